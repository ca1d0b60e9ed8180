/*
 * Serializable holder for one deductionmoney value, a double read and written through a plain
 * getter and setter.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

public class Receive implements Serializable {

    private double deductionmoney;

    public double getDeductionmoney() {
        return deductionmoney;
    }

    public void setDeductionmoney(double deductionmoney) {
        this.deductionmoney = deductionmoney;
    }
}
