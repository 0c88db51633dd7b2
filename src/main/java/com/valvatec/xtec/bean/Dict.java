package com.valvatec.xtec.bean;

/** A dictionary entry (e.g. type elec_adv: value = banner image file name). */
public class Dict {

    private String label;
    private String value;
    private String type;
    private int sort;

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }
}
