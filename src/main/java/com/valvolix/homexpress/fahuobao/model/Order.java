/*
 * Order record holding address, receiver, size and routing fields, each reached through a plain
 * getter and setter pair. It implements Serializable so an instance can pass through Java
 * serialization, as when it is placed in an Android Intent extra or Bundle.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

/**
 * Every field is private and non-final, so any holder of a reference can change it through the
 * setters, and none of them validate input.
 */
public class Order implements Serializable {
    //总体积
    private double sumvolume;
    //商家订单号
    private String serviceno;
    //状态
    private int status;
    //城市
    private String city;
    //省份
    private String province;
    //县/市辖区
    private String dstrict;
    //收货地址
    private String address;
    //包裹数量
    private int num;
    //配送类型
    private String servicetype;
    //收货人手机号
    private String receivermobile;
    //买家昵称
    private String buyernick;
    //收货人名字
    private String receivername;
    //干线名称
    private String trunkname;
    //集单商家
    private String assemblingmerchant;
    //重量
    private double weight;
    //找到订单未接收时长
    private long foundTime;
    //订单来源
    private String orderCome;

    /**
     * orderCome is a free string; no check ties it to a fixed set of sources.
     */
    public String getOrderCome() {
        return orderCome;
    }

    public void setOrderCome(String orderCome) {
        this.orderCome = orderCome;
    }

    public String getBuyernick() {
        return buyernick;
    }

    public void setBuyernick(String buyernick) {
        this.buyernick = buyernick;
    }

    public String getReceivername() {
        return receivername;
    }

    public void setReceivername(String receivername) {
        this.receivername = receivername;
    }

    /**
     * Returned exactly as stored; nothing here converts units, so writers and readers must agree
     * on the unit of this duration.
     */
    public long getFoundTime() {
        return foundTime;
    }

    public void setFoundTime(long foundTime) {
        this.foundTime = foundTime;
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


    public String getServiceno() {
        return serviceno;
    }

    public void setServiceno(String serviceno) {
        this.serviceno = serviceno;
    }

    /**
     * Raw int status; this class does not map it to named constants, and setStatus accepts any
     * value.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Volume and weight are doubles set as given, so zero or negative values pass through
     * unchanged.
     */
    public double getSumvolume() {
        return sumvolume;
    }

    public void setSumvolume(double sumvolume) {
        this.sumvolume = sumvolume;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getTrunkname() {
        return trunkname;
    }

    public void setTrunkname(String trunkname) {
        this.trunkname = trunkname;
    }

    public String getAssemblingmerchant() {
        return assemblingmerchant;
    }

    public void setAssemblingmerchant(String assemblingmerchant) {
        this.assemblingmerchant = assemblingmerchant;
    }
}
