/*
 * Response bean that adds a list of ServiceEngineerTrace to CommonResp. The list order is kept
 * exactly as given, so oldest-first order depends on whoever fills it.
 */
package com.valvatec.xtec.bean;

import com.valvatec.xtec.bean.resp.CommonResp;

import java.util.List;

/** An engineer's recorded positions, oldest first. */
public class ServiceEngineerTraces extends CommonResp {

    private List<ServiceEngineerTrace> engineerTraces;

    public List<ServiceEngineerTrace> getEngineerTraces() {
        return engineerTraces;
    }

    public void setEngineerTraces(List<ServiceEngineerTrace> engineerTraces) {
        this.engineerTraces = engineerTraces;
    }
}
