/*
 * Serializable view of one repair bill as the backend describes it. It holds the reporting person,
 * the current state, the current service record, fault types and the accepting user. It also holds
 * address and coordinates, the description and voice link, timing strings, rating flags and
 * photos. Unlike ServiceRepair it nests whole objects (ServiceServedBill, User,
 * ServiceServedEvaluation, Photo) rather than ids alone. Every field has a getter and all but
 * actualToDoorTime have a setter, so that one time can only be read.
 */
package com.valvatec.xtec.bean;

import java.io.Serializable;
import java.util.List;

/** A repair bill as the backend shows it. */
public class ServiceRepairBill implements Serializable {

    private String id;
    private String repairPersonId;
    private String sysUserName;
    private String currentStateCode;
    /**
     * Both the id of the current service record and the record object itself are kept. Nothing in
     * this class keeps them in step, so code that replaces one should update the other.
     */
    private String currentServedBillId;
    private ServiceServedBill currentServedBill;
    private List<FaultType> faultTypes;
    private User acceptPerson;
    private String detailedAddress;
    private String houseNum;
    private double traceLatitudes;
    private double traceLongitudes;
    private String faultDescription;
    private String voiceURI;
    private String recoveryTimeRequirement;
    /**
     * These times are plain strings, not parsed dates, so any ordering or arithmetic on them needs
     * parsing first.
     */
    private String actualToDoorTime;
    private String completedTime;
    private String createDate;
    /**
     * Boxed Boolean, so it can be null when unknown; hurryAble below is a primitive and is false
     * until set.
     */
    private Boolean custIsEvaluate;
    private boolean hurryAble;
    private ServiceServedEvaluation evaluation;
    /**
     * Photos here are typed Photo objects, unlike the raw maps ServiceRepair submits.
     */
    private List<Photo> photos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRepairPersonId() {
        return repairPersonId;
    }

    public void setRepairPersonId(String repairPersonId) {
        this.repairPersonId = repairPersonId;
    }

    public String getSysUserName() {
        return sysUserName;
    }

    public void setSysUserName(String sysUserName) {
        this.sysUserName = sysUserName;
    }

    public String getCurrentStateCode() {
        return currentStateCode;
    }

    public void setCurrentStateCode(String currentStateCode) {
        this.currentStateCode = currentStateCode;
    }

    public String getCurrentServedBillId() {
        return currentServedBillId;
    }

    public void setCurrentServedBillId(String currentServedBillId) {
        this.currentServedBillId = currentServedBillId;
    }

    public ServiceServedBill getCurrentServedBill() {
        return currentServedBill;
    }

    public void setCurrentServedBill(ServiceServedBill currentServedBill) {
        this.currentServedBill = currentServedBill;
    }

    public List<FaultType> getFaultTypes() {
        return faultTypes;
    }

    public void setFaultTypes(List<FaultType> faultTypes) {
        this.faultTypes = faultTypes;
    }

    public User getAcceptPerson() {
        return acceptPerson;
    }

    public void setAcceptPerson(User acceptPerson) {
        this.acceptPerson = acceptPerson;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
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

    public String getFaultDescription() {
        return faultDescription;
    }

    public void setFaultDescription(String faultDescription) {
        this.faultDescription = faultDescription;
    }

    public String getVoiceURI() {
        return voiceURI;
    }

    public void setVoiceURI(String voiceURI) {
        this.voiceURI = voiceURI;
    }

    public String getRecoveryTimeRequirement() {
        return recoveryTimeRequirement;
    }

    public void setRecoveryTimeRequirement(String recoveryTimeRequirement) {
        this.recoveryTimeRequirement = recoveryTimeRequirement;
    }

    public String getActualToDoorTime() {
        return actualToDoorTime;
    }

    public String getCompletedTime() {
        return completedTime;
    }

    public void setCompletedTime(String completedTime) {
        this.completedTime = completedTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Returns the boxed value as is; using it directly in an if condition throws
     * NullPointerException when the field is null.
     */
    public Boolean isCustIsEvaluate() {
        return custIsEvaluate;
    }

    public void setCustIsEvaluate(Boolean custIsEvaluate) {
        this.custIsEvaluate = custIsEvaluate;
    }

    public boolean isHurryAble() {
        return hurryAble;
    }

    public void setHurryAble(boolean hurryAble) {
        this.hurryAble = hurryAble;
    }

    public ServiceServedEvaluation getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(ServiceServedEvaluation evaluation) {
        this.evaluation = evaluation;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }
}
