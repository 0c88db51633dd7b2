/*
 * Serializable holder for one service product: its name, parent group name, display colour, photo
 * link and the fault types under it. Only the fault type list can be replaced through a method;
 * the other fields have getters alone.
 */
package com.valvatec.xtec.bean;

import java.io.Serializable;
import java.util.List;

/** A service product (group) and its fault types. */
public class ServicePro implements Serializable {

    private String id;
    private String name;
    private String parentName;
    private String proColor;
    private String proPhotoUrl;
    /**
     * Held by reference: setFaultTypes stores the caller's list without copying, and getFaultTypes
     * hands back that same list.
     */
    private List<FaultType> faultTypes;

    public String getName() {
        return name;
    }

    public String getParentName() {
        return parentName;
    }

    public String getProColor() {
        return proColor;
    }

    public String getProPhotoUrl() {
        return proPhotoUrl;
    }

    public List<FaultType> getFaultTypes() {
        return faultTypes;
    }

    public void setFaultTypes(List<FaultType> faultTypes) {
        this.faultTypes = faultTypes;
    }
}
