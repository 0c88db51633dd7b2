/*
 * Adds one ServiceEngineerTrace object, read and written through getEngineerTrace and
 * setEngineerTrace, to the fields of CommonResp.
 */
package com.valvatec.xtec.bean.resp;

import com.valvatec.xtec.bean.ServiceEngineerTrace;

public class ServiceEngineerTraceResp extends CommonResp {
    private ServiceEngineerTrace engineerTrace;

    public ServiceEngineerTrace getEngineerTrace() {
        return engineerTrace;
    }

    public void setEngineerTrace(ServiceEngineerTrace engineerTrace) {
        this.engineerTrace = engineerTrace;
    }
}
