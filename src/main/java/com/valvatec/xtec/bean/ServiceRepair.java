/*
 * Mutable request object for a new repair bill. It records who reports it and where, as province,
 * city and area ids, address, house number and coordinates. It also holds the costs, the chosen
 * service products, the required recovery time, photos, a voice item and a text fault description.
 * Callers fill it through setters. Several fields, among them the ids, both costs, the phone and
 * act, have setters but no getters, so Java code can write them but never read them back.
 */
package com.valvatec.xtec.bean;

import java.util.List;
import java.util.Map;

/** A new repair bill as the app submits it (JSON body of saveRepairBill). */
public class ServiceRepair {

    private String repairPersonId;
    private String provinceId;
    private String cityId;
    private String areaId1;
    private String detailedAddress;
    /**
     * Boxed Double, so an unset cost stays null rather than 0.0, unlike the primitive coordinates
     * below.
     */
    private Double serviceCost;
    private Double totalCost;
    private String repairPersonTel;
    private String repairPersonName;
    /**
     * A single String, not a list like photos, so several products must be encoded into it by
     * whoever sets it.
     */
    private String serviceProes;
    private String recoveryTimeRequirement;
    private String act;
    private String houseNum;
    /**
     * Primitive double: an unset coordinate reads as 0.0, which cannot be told apart from a real
     * zero latitude or longitude.
     */
    private double traceLatitudes;
    private double traceLongitudes;
    /**
     * Raw Map elements carry no key or value types, so the keys each photo entry uses go unchecked
     * at compile time; setPhotos keeps the caller's list itself, not a copy.
     */
    private List<Map> photos;
    private String voicePreDecode;
    private String faultDescription;

    public void setRepairPersonId(String repairPersonId) {
        this.repairPersonId = repairPersonId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setAreaId1(String areaId1) {
        this.areaId1 = areaId1;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public void setServiceCost(Double serviceCost) {
        this.serviceCost = serviceCost;
    }

    public void setTotalCost(Double totalCost) {
        this.totalCost = totalCost;
    }

    public void setRepairPersonTel(String repairPersonTel) {
        this.repairPersonTel = repairPersonTel;
    }

    public String getRepairPersonName() {
        return repairPersonName;
    }

    public void setRepairPersonName(String repairPersonName) {
        this.repairPersonName = repairPersonName;
    }

    public String getServiceProes() {
        return serviceProes;
    }

    public void setServiceProes(String serviceProes) {
        this.serviceProes = serviceProes;
    }

    public String getRecoveryTimeRequirement() {
        return recoveryTimeRequirement;
    }

    public void setRecoveryTimeRequirement(String recoveryTimeRequirement) {
        this.recoveryTimeRequirement = recoveryTimeRequirement;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    public double getTraceLatitudes() {
        return traceLatitudes;
    }

    public void setTraceLatitudes(double traceLatitudes) {
        this.traceLatitudes = traceLatitudes;
    }

    public double getTraceLongitudes() {
        return traceLongitudes;
    }

    public void setTraceLongitudes(double traceLongitudes) {
        this.traceLongitudes = traceLongitudes;
    }

    public List<Map> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Map> photos) {
        this.photos = photos;
    }

    public String getVoicePreDecode() {
        return voicePreDecode;
    }

    public void setVoicePreDecode(String voicePreDecode) {
        this.voicePreDecode = voicePreDecode;
    }

    public String getFaultDescription() {
        return faultDescription;
    }

    public void setFaultDescription(String faultDescription) {
        this.faultDescription = faultDescription;
    }
}
