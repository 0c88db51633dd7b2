package com.valvatec.xtec.bean;

import java.io.Serializable;

/** A photo attached to a repair bill. */
public class Photo implements Serializable {

    private String photoURI;

    public String getPhotoURI() {
        return photoURI;
    }

    public void setPhotoURI(String photoURI) {
        this.photoURI = photoURI;
    }
}
