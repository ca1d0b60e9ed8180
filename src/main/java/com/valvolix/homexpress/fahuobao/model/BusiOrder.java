/*
 * Plain serializable holder for one order's buyer, receiver and address strings, a long founder
 * and an int status. Each field has a getter and setter, with no logic or checks, so any value,
 * null included, is stored as given.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

/**
 * <b>功能描述：</b>数据源<br>
 */
public class BusiOrder implements Serializable {
    /**
     * Fixed at 1 so serialized copies stay readable across compatible field changes; without it
     * Java derives a value from the class shape.
     */
    private static final long serialVersionUID = 1L;
    private long founder;
    private String province;
    private String dstrict;
    private String street;
    private String address;
    private String buyernick;
    private String city;
    private String receivername;
    private String receivermobile;
    /**
     * No range check; any int is stored.
     */
    private int status;




    public long getFounder() {
        return founder;
    }

    public void setFounder(long founder) {
        this.founder = founder;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDstrict() {
        return dstrict;
    }

    public void setDstrict(String dstrict) {
        this.dstrict = dstrict;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    public String getBuyernick() {
        return buyernick;
    }

    public void setBuyernick(String buyernick) {
        this.buyernick = buyernick;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getReceivername() {
        return receivername;
    }

    public void setReceivername(String receivername) {
        this.receivername = receivername;
    }

    public String getReceivermobile() {
        return receivermobile;
    }

    public void setReceivermobile(String receivermobile) {
        this.receivermobile = receivermobile;
    }


    public String getAssemblingmerchant() {
        return assemblingmerchant;
    }

    public void setAssemblingmerchant(String assemblingmerchant) {
        this.assemblingmerchant = assemblingmerchant;
    }

    /**
     * Declared below its accessors, which Java allows; they use it like any other field.
     */
    private String assemblingmerchant;



    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
