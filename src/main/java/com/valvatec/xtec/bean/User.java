/*
 * Serializable user record with id, display name, login name, mobile number and photo link. Only
 * the name can be changed through a setter; the other fields are read-only in this class.
 */
package com.valvatec.xtec.bean;

import java.io.Serializable;

/** A user (customer or engineer). */
public class User implements Serializable {

    private String id;
    private String name;
    private String loginName;
    private String mobile;
    private String photo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhoto() {
        return photo;
    }
}
