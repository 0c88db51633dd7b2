package com.valvatec.xtec.bean.resp;

import com.valvatec.xtec.bean.TimeLine;

import java.util.List;

/** The steps a repair bill went through. */
public class TimeLinesResp extends CommonResp {

    private List<TimeLine> data;

    public List<TimeLine> getData() {
        return data;
    }

    public void setData(List<TimeLine> data) {
        this.data = data;
    }
}
