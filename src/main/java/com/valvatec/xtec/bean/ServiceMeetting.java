/*
 * Serializable, read-only meeting bean with id, name, start time, host and address all stored as
 * strings. Being Serializable, it can be passed whole, for example as an Intent extra.
 */
package com.valvatec.xtec.bean;

import java.io.Serializable;

/** A meeting. */
public class ServiceMeetting implements Serializable {

    private String id;
    private String name;
    private String startDate;
    private String host;
    private String address;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getHost() {
        return host;
    }

    public String getAddress() {
        return address;
    }
}
