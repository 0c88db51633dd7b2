/*
 * Extends CommonResp with two independent slots, a page of repair bills and a single
 * ServiceRepairBill. Nothing links them, so a response that fills only one leaves the other null.
 */
package com.valvatec.xtec.bean.resp;

import com.valvatec.xtec.bean.PageServiceRepairBill;
import com.valvatec.xtec.bean.ServiceRepairBill;

/**
 * Repair bill response
 */
public class RepairBillResponse extends CommonResp {

    private PageServiceRepairBill page;

    private ServiceRepairBill serviceRepairBill;

    public PageServiceRepairBill getPage() {
        return page;
    }

    public void setPage(PageServiceRepairBill page) {
        this.page = page;
    }

    public ServiceRepairBill getServiceRepairBill() {
        return serviceRepairBill;
    }

    public void setServiceRepairBill(ServiceRepairBill serviceRepairBill) {
        this.serviceRepairBill = serviceRepairBill;
    }
}
