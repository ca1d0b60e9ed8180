/*
 * Holds one completed-order entry: service type and number, assembling merchant, receiver name and
 * mobile, a split address, item count, summed volume, status, a nested Clearning object and a list
 * of ListBusiLogistics records. Every accessor is a plain get or set with no checks, so null or
 * any number is stored and returned as given. It does not implement Serializable, unlike
 * SearchListInfo and TrunkLineOnRoadListInfo, so Java serialization of an instance fails.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.util.List;

/**
 * 已完成订单列表的 model
 */
public class OrderFinishListInfo {


    private String servicetype;
    private String serviceno;
    private String assemblingmerchant;
    private String receivermobile;
    /**
     * The getter hands back the stored list itself rather than a copy, so edits made by a caller
     * change this object's contents.
     */
    private List<ListBusiLogistics> listBusiLogistics;
    private String province;
    private String city;
    private String dstrict;
    private String address;
    /**
     * num is an int and sumvolume a double here, whereas SearchListInfo keeps both as strings.
     */
    private int num;
    private double sumvolume;
    private Clearning clearning;
    private String receivername;
    /**
     * A plain int code; nothing in this class ties it to OrderStatus or checks its range.
     */
    private int status;

    public List<ListBusiLogistics> getListBusiLogistics() {
        return listBusiLogistics;
    }

    public void setListBusiLogistics(List<ListBusiLogistics> listBusiLogistics) {
        this.listBusiLogistics = listBusiLogistics;
    }

    public Clearning getClearning() {
        return clearning;
    }

    public void setClearning(Clearning clearning) {
        this.clearning = clearning;
    }

    public String getReceivername() {
        return receivername;
    }

    public void setReceivername(String receivername) {
        this.receivername = receivername;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getSumvolume() {
        return sumvolume;
    }

    public void setSumvolume(double sumvolume) {
        this.sumvolume = sumvolume;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    public String getServiceno() {
        return serviceno;
    }

    public void setServiceno(String serviceno) {
        this.serviceno = serviceno;
    }

    public String getAssemblingmerchant() {
        return assemblingmerchant;
    }

    public void setAssemblingmerchant(String assemblingmerchant) {
        this.assemblingmerchant = assemblingmerchant;
    }

    public String getReceivermobile() {
        return receivermobile;
    }

    public void setReceivermobile(String receivermobile) {
        this.receivermobile = receivermobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDstrict() {
        return dstrict;
    }

    public void setDstrict(String dstrict) {
        this.dstrict = dstrict;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
