/*
 * Paging holder for questions: list holds one page, while count holds the total matching, which
 * can be larger than list's size.
 */
package com.valvatec.xtec.bean;

import java.util.List;

/** One page of ServiceAskedQuestions; count = all matching. */
public class PageServiceAskedQuestions {

    private List<ServiceAskedQuestions> list;
    private int count;

    public List<ServiceAskedQuestions> getList() {
        return list;
    }

    public void setList(List<ServiceAskedQuestions> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
