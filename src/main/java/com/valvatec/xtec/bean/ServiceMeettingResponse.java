/*
 * Paging holder for meetings: list holds one page, while count holds the total matching, which can
 * exceed list's size.
 */
package com.valvatec.xtec.bean;

import java.util.List;

/** One page of ServiceMeetting; count = all matching. */
public class ServiceMeettingResponse {

    private List<ServiceMeetting> list;
    private int count;

    public List<ServiceMeetting> getList() {
        return list;
    }

    public void setList(List<ServiceMeetting> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
