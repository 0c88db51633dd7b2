/*
 * Paging holder that pairs one page of notices with the total count. count is set separately from
 * list and can exceed its size when more pages remain.
 */
package com.valvatec.xtec.bean;

import java.util.List;

/** One page of ServiceAffiche; count = all matching. */
public class PageServiceAffiche {

    private List<ServiceAffiche> list;
    private int count;

    public List<ServiceAffiche> getList() {
        return list;
    }

    public void setList(List<ServiceAffiche> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
