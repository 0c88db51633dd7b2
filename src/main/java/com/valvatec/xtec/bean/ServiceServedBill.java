/*
 * Serializable record of service done on a repair bill: the products serviced, a served-record
 * text, exmReport and a situation label. The id and product list are settable; the three text
 * fields have getters only.
 */
package com.valvatec.xtec.bean;

import java.io.Serializable;
import java.util.List;

/** The service record of a repair bill. */
public class ServiceServedBill implements Serializable {

    private String id;
    /**
     * Each ServicePro carries its own fault type list, so this nests two levels of lists.
     */
    private List<ServicePro> servicePros;
    private String servedRecord;
    private String exmReport;
    private String repairsituationLabel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<ServicePro> getServicePros() {
        return servicePros;
    }

    public void setServicePros(List<ServicePro> servicePros) {
        this.servicePros = servicePros;
    }

    public String getServedRecord() {
        return servedRecord;
    }

    public String getExmReport() {
        return exmReport;
    }

    public String getRepairsituationLabel() {
        return repairsituationLabel;
    }
}
