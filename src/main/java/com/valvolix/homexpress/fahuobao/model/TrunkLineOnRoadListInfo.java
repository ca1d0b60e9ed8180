/*
 * Holds one row of the trunk-line in-transit list, which Gson builds in TrunkLineOnRoadListData,
 * so field names must match the JSON keys. Besides fee, weight, volume and count figures, it
 * carries startcity and city, a clearing number, a timebar string, the packagestatus code, a
 * nested TrunkUserInfo and a list of ListBusiLogistics. Serializing a row fails unless each of
 * those nested objects that is not null is also Serializable.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;
import java.util.List;

/**
 * 干线里列表的 model
 */
public class TrunkLineOnRoadListInfo implements Serializable {

    private String servicetype;
    /**
     * totalfee and weight are doubles here, unlike the string forms kept in SearchListInfo.
     */
    private double totalfee;
    private double weight;
    private String clearingno;
    private String timebar;
    private long foundTime;
    private int num; //订单数量

    private int reservat1; //长途
    private String startcity;
    private String city;
    /**
     * An int code read straight from the response; this class makes no check against OrderStatus
     * values.
     */
    private int packagestatus; //揽件状态
    private double sumvolume;
    private TrunkUserInfo trunkUserInfo;
    private List<ListBusiLogistics> listBusiLogistics;

    /**
     * A double separate from totalfee; nothing in this class derives one from the other.
     */
    private double trunkmony;


    public List<ListBusiLogistics> getListBusiLogistics() {
        return listBusiLogistics;
    }

    public void setListBusiLogistics(List<ListBusiLogistics> listBusiLogistics) {
        this.listBusiLogistics = listBusiLogistics;
    }

    public TrunkUserInfo getTrunkUserInfo() {
        return trunkUserInfo;
    }

    public void setTrunkUserInfo(TrunkUserInfo trunkUserInfo) {
        this.trunkUserInfo = trunkUserInfo;
    }

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    public double getTotalfee() {
        return totalfee;
    }

    public void setTotalfee(double totalfee) {
        this.totalfee = totalfee;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getClearingno() {
        return clearingno;
    }

    public void setClearingno(String clearingno) {
        this.clearingno = clearingno;
    }

    public String getTimebar() {
        return timebar;
    }

    public void setTimebar(String timebar) {
        this.timebar = timebar;
    }

    public long getFoundTime() {
        return foundTime;
    }

    public void setFoundTime(long foundTime) {
        this.foundTime = foundTime;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getReservat1() {
        return reservat1;
    }

    public void setReservat1(int reservat1) {
        this.reservat1 = reservat1;
    }

    public String getStartcity() {
        return startcity;
    }

    public void setStartcity(String startcity) {
        this.startcity = startcity;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getPackagestatus() {
        return packagestatus;
    }

    public void setPackagestatus(int packagestatus) {
        this.packagestatus = packagestatus;
    }

    public double getSumvolume() {
        return sumvolume;
    }

    public void setSumvolume(double sumvolume) {
        this.sumvolume = sumvolume;
    }

    public double getTrunkmony() {
        return trunkmony;
    }

    public void setTrunkmony(double trunkmony) {
        this.trunkmony = trunkmony;
    }
}
