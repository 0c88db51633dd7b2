/*
 * Paging holder that pairs one page of repair bills with the total count. count is independent of
 * list and can exceed its size.
 */
package com.valvatec.xtec.bean;

import java.util.List;

/** One page of ServiceRepairBill; count = all matching. */
public class PageServiceRepairBill {

    private List<ServiceRepairBill> list;
    private int count;

    public List<ServiceRepairBill> getList() {
        return list;
    }

    public void setList(List<ServiceRepairBill> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
