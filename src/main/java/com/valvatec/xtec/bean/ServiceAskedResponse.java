/*
 * Response bean that adds one PageServiceAskedQuestions to CommonResp's fields; page is null until
 * set.
 */
package com.valvatec.xtec.bean;

import com.valvatec.xtec.bean.resp.CommonResp;

/** One page of questions. */
public class ServiceAskedResponse extends CommonResp {

    private PageServiceAskedQuestions page;

    public PageServiceAskedQuestions getPage() {
        return page;
    }

    public void setPage(PageServiceAskedQuestions page) {
        this.page = page;
    }
}
