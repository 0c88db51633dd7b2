package com.valvatec.xtec.bean;

/** One step of a repair bill; startDate in epoch milliseconds. */
public class TimeLine {

    private String name;
    private long startDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }
}
