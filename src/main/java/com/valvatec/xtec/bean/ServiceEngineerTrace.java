/*
 * Read-only bean holding one latitude and longitude pair as doubles, each 0.0 when never set.
 */
package com.valvatec.xtec.bean;

/** One recorded position of an engineer. */
public class ServiceEngineerTrace {

    private double traceLatitudes;
    private double traceLongitudes;

    public double getTraceLatitudes() {
        return traceLatitudes;
    }

    public double getTraceLongitudes() {
        return traceLongitudes;
    }
}
