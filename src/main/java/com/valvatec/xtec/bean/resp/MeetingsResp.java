/*
 * Wraps one ServiceMeettingResponse page object on top of CommonResp; the page is stored and read
 * through the plain page accessors.
 */
package com.valvatec.xtec.bean.resp;

import com.valvatec.xtec.bean.ServiceMeettingResponse;

/**
 * Meetings page response
 */
public class MeetingsResp extends CommonResp {

    private ServiceMeettingResponse page;

    public ServiceMeettingResponse getPage() {
        return page;
    }

    public void setPage(ServiceMeettingResponse page) {
        this.page = page;
    }
}
