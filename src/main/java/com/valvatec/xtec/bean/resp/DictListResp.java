/*
 * Reply that adds a list of Dict entries to the common success, error code and message fields.
 */
package com.valvatec.xtec.bean.resp;

import com.valvatec.xtec.bean.Dict;

import java.util.List;

/** Dictionary entries of one type. */
public class DictListResp extends CommonResp {

    private List<Dict> dicts;

    public List<Dict> getDicts() {
        return dicts;
    }

    public void setDicts(List<Dict> dicts) {
        this.dicts = dicts;
    }
}
