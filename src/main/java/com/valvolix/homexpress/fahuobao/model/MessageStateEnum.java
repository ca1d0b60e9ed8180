/*
 * Message states as integer codes: CREATE is -1, SENT 0, READ 1.
 */
package com.valvolix.homexpress.fahuobao.model;

public enum MessageStateEnum {

    CREATE(-1),SENT(0),READ(1);

    MessageStateEnum(int value){
       this.value = value;
    }

    private int value;

    public int getValue() {
        return value;
    }
}
