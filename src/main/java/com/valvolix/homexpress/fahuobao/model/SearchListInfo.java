/*
 * Carries one search-result row, which Gson fills in SearchListData from the server's JSON, so
 * each field name must match its JSON key. sumvolume, num, weight and totalfee are kept as strings
 * and must be parsed before any arithmetic; status is an int and foundTime a long.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

/**
 *
 * 查询信息
 */
public class SearchListInfo  implements Serializable {
    /**
     * Fixed at 1, so adding or removing fields does not change the serialization id that is
     * checked when an old copy is read back.
     */
    private static final long serialVersionUID = 1L;

    private int status;//订单状态
    private String serviceno;//单号
    private String servicetype;//订单类型
    private String receivername;//客户姓名
    /**
     * Text here, while TrunkLineOnRoadListInfo holds sumvolume as a double.
     */
    private String sumvolume;
    private String num;//订单数量
    private String city;
    private String weight;//重量

    private String totalfee;//运费金额

    private long foundTime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getReceivername() {
        return receivername;
    }

    public void setReceivername(String receivername) {
        this.receivername = receivername;
    }

    public String getSumvolume() {
        return sumvolume;
    }

    public void setSumvolume(String sumvolume) {
        this.sumvolume = sumvolume;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getTotalfee() {
        return totalfee;
    }

    public void setTotalfee(String totalfee) {
        this.totalfee = totalfee;
    }

    public long getFoundTime() {
        return foundTime;
    }

    public void setFoundTime(long foundTime) {
        this.foundTime = foundTime;
    }
}
