/*
 * Extends CommonResp with three independent slots for ServiceAffiche data: a plain list, a single
 * item and a PageServiceAffiche page. Each has its own getter and setter and nothing ties them
 * together. Any slot that a response does not fill stays null, so callers must check the one they
 * expect.
 */
package com.valvatec.xtec.bean.resp;

import com.valvatec.xtec.bean.PageServiceAffiche;
import com.valvatec.xtec.bean.ServiceAffiche;

import java.util.List;

/**
 * ServiceAffiche response
 */
public class ServiceAfficheResponse extends CommonResp {

   private List<ServiceAffiche> afficheList;

   private ServiceAffiche affiche;

   private PageServiceAffiche page;

    public List<ServiceAffiche> getAfficheList() {
        return afficheList;
    }

    public void setAfficheList(List<ServiceAffiche> afficheList) {
        this.afficheList = afficheList;
    }

    public ServiceAffiche getAffiche() {
        return affiche;
    }

    public void setAffiche(ServiceAffiche affiche) {
        this.affiche = affiche;
    }

    public PageServiceAffiche getPage() {
        return page;
    }

    public void setPage(PageServiceAffiche page) {
        this.page = page;
    }
}
