/*
 * Message type codes; SYSTEM is the only constant, carrying 1.
 */
package com.valvolix.homexpress.fahuobao.model;

public enum MessageTypeEnum {

    SYSTEM(1);

    private int value;

    MessageTypeEnum(int value){
       this.value = value;
    }

    public int getValue() {
        return value;
    }
}
