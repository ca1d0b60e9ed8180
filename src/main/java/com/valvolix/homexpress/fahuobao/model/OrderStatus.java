package com.valvolix.homexpress.fahuobao.model;

/**
 * Codes are sparse and differ from ordinal(); getValue() is what goes to the server, e.g. ALL
 * gives 1 while its ordinal is 0.
 */
public enum OrderStatus {
    ALL(1),//全部
    SYNC(100),//同步到揽
    SUBMITTED(150),//已提交
    ORDER_RECEIVING(200),//揽件中
    CARGO_CANVASSING(300),//货物揽收
    MAKE_UP(400),//已制单
    TRUNK_START(601),//发干线发车
    TRUNK_END(651),//干线到车
    NET_APPOINTMENT(701),//网点约定
    PICK_GOODS(751),//备货
    NET_DELIVERY(801),//网点派送
    NET_SIGN(851),//网点签收
    OVER_FINISH(951);//完成揽件

    private int value;

    public int getValue() {
        return value;
    }

    OrderStatus(int value) {
        this.value = value;
    }

}
