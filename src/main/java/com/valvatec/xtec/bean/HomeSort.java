/*
 * Response bean that adds a ServicePro list to CommonResp's fields. It has a plain getter and
 * setter and no default, so the list is null until set.
 */
package com.valvatec.xtec.bean;

import com.valvatec.xtec.bean.resp.CommonResp;

import java.util.List;

/** Product groups with their fault types. */
public class HomeSort extends CommonResp {

    private List<ServicePro> servicePros;

    public List<ServicePro> getServicePros() {
        return servicePros;
    }

    public void setServicePros(List<ServicePro> servicePros) {
        this.servicePros = servicePros;
    }
}
