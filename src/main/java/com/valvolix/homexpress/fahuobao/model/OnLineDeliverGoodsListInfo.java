/*
 * One row of the online-shipment list, built by Gson from the datas array of a paged response, so
 * each field name must match its JSON key. The getters and setters only copy values; none of them
 * validate or convert.
 */
package com.valvolix.homexpress.fahuobao.model;

/**
 * Plain holder with no constructor logic; Gson fills the fields directly by reflection, bypassing
 * the setters.
 */
public class OnLineDeliverGoodsListInfo{

    /**
     * Selection state for the row; Gson sets it only if the JSON has a checked key, otherwise it
     * starts false, and setChecked changes it locally.
     */
    private boolean checked;

    //总体积
    private double sumvolume;
    //商品总金额
    private double totalfee;
    //商家订单号
    private String tid;
    //城市
    private String city;

    //接收人手机号码
    private String receivermobile;
    //买家昵称
    private String buyernick;
    //县/市辖区
    private String dstrict;
    //包裹/细单数量
    private int num;
    //父单号,订单号,信息主单号
    private String serviceno;
    //干线名称
    private String trunkname;
    //集单商家
    private String assemblingmerchant;

    /**
     * Kept as the raw string from the JSON; nothing here maps it to fixed values.
     */
    private String servicetype;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public double getSumvolume() {
        return sumvolume;
    }

    public void setSumvolume(double sumvolume) {
        this.sumvolume = sumvolume;
    }

    public double getTotalfee() {
        return totalfee;
    }

    public void setTotalfee(double totalfee) {
        this.totalfee = totalfee;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getReceivermobile() {
        return receivermobile;
    }

    public void setReceivermobile(String receivermobile) {
        this.receivermobile = receivermobile;
    }

    public String getBuyernick() {
        return buyernick;
    }

    public void setBuyernick(String buyernick) {
        this.buyernick = buyernick;
    }

    public String getDstrict() {
        return dstrict;
    }

    public void setDstrict(String dstrict) {
        this.dstrict = dstrict;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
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

    public String getServiceno() {
        return serviceno;
    }

    public void setServiceno(String serviceno) {
        this.serviceno = serviceno;
    }

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }
}
