/*
 * Serializable fault-type bean with only getters, apart from servicePro, whose setter lets a
 * service product be attached after the object is built.
 */
package com.valvatec.xtec.bean;

import java.io.Serializable;

/** A fault type; on a bill it carries its service product. */
public class FaultType implements Serializable {

    private String id;
    private String name;
    private String parentName;
    private String proPhotoUrl;
    /**
     * Serializing a FaultType whose servicePro is set works only if ServicePro is itself
     * Serializable.
     */
    private ServicePro servicePro;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentName() {
        return parentName;
    }

    public String getProPhotoUrl() {
        return proPhotoUrl;
    }

    public ServicePro getServicePro() {
        return servicePro;
    }

    public void setServicePro(ServicePro servicePro) {
        this.servicePro = servicePro;
    }
}
