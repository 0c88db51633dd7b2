/*
 * Carries a list of meeting persons on top of whatever CommonResp holds, so a parsed response
 * exposes the attendees through getList and setList.
 */
package com.valvatec.xtec.bean.resp;

import com.valvatec.xtec.bean.MeetingPerson;

import java.util.List;

/**
 * Meeting persons response
 */
public class MeetingPersonResp extends CommonResp {

    private List<MeetingPerson> list;

    public List<MeetingPerson> getList() {
        return list;
    }

    public void setList(List<MeetingPerson> list) {
        this.list = list;
    }
}
