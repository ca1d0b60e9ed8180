/*
 * Message subtype codes; ORDER_LOGISTICS carries 1, read back through getValue.
 */
package com.valvolix.homexpress.fahuobao.model;

public enum MessageSubTypeEnum {

    ORDER_LOGISTICS(1);

    private int value;

    MessageSubTypeEnum(int value){
       this.value = value;
    }

    public int getValue() {
        return value;
    }
}
