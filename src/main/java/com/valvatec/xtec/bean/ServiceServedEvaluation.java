/*
 * Serializable rating a customer gives a finished bill: two star scores, one for attitude and one
 * for quality, plus a free-text opinion. All three can be read and written.
 */
package com.valvatec.xtec.bean;

import java.io.Serializable;

/** The customer's rating of a finished bill. */
public class ServiceServedEvaluation implements Serializable {

    /**
     * A float, so half stars such as 3.5 fit; no range is checked here, so any float value,
     * negatives included, is accepted.
     */
    private float serviceAttitudeStar;
    private float serviceQualityStar;
    private String opinionProposal;

    public float getServiceAttitudeStar() {
        return serviceAttitudeStar;
    }

    public void setServiceAttitudeStar(float serviceAttitudeStar) {
        this.serviceAttitudeStar = serviceAttitudeStar;
    }

    public float getServiceQualityStar() {
        return serviceQualityStar;
    }

    public void setServiceQualityStar(float serviceQualityStar) {
        this.serviceQualityStar = serviceQualityStar;
    }

    public String getOpinionProposal() {
        return opinionProposal;
    }

    public void setOpinionProposal(String opinionProposal) {
        this.opinionProposal = opinionProposal;
    }
}
