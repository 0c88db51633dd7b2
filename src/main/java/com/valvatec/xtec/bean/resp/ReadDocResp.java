/*
 * Holds a single ReadDocResponse payload in the data field, next to whatever CommonResp already
 * carries.
 */
package com.valvatec.xtec.bean.resp;

import com.valvatec.xtec.bean.ReadDocResponse;

/**
 * Document read response
 */
public class ReadDocResp extends CommonResp {

    private ReadDocResponse data;

    public ReadDocResponse getData() {
        return data;
    }

    public void setData(ReadDocResponse data) {
        this.data = data;
    }
}
