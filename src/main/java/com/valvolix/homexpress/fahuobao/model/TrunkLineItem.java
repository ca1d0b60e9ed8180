/*
 * Holds one order on a trunk line: service number, assembling merchant, receiver name, city,
 * dstrict, street, a nested Clearning object and the trunkname. The accessors store and return
 * values without any checks.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

/**
 * 干线
 */
public class TrunkLineItem implements Serializable {

    private String serviceno;
    private String assemblingmerchant;
    private String receivername;
    private String city;
    private String dstrict;
    private String street;

    /**
     * Because this class is Serializable, serializing an item also writes this object, which
     * throws NotSerializableException unless Clearning is Serializable or the field is null.
     */
    private Clearning clearning;
    private String trunkname;

    public String getAssemblingmerchant() {
        return assemblingmerchant;
    }

    public void setAssemblingmerchant(String assemblingmerchant) {
        this.assemblingmerchant = assemblingmerchant;
    }

    public String getReceivername() {
        return receivername;
    }

    public void setReceivername(String receivername) {
        this.receivername = receivername;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public Clearning getClearning() {
        return clearning;
    }

    public void setClearning(Clearning clearning) {
        this.clearning = clearning;
    }

    public String getServiceno() {
        return serviceno;
    }

    public void setServiceno(String serviceno) {
        this.serviceno = serviceno;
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

    public String getTrunkname() {
        return trunkname;
    }

    public void setTrunkname(String trunkname) {
        this.trunkname = trunkname;
    }

}
