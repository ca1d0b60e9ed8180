package com.valvolix.homexpress.fahuobao.face;

public interface OrderFinishRefreshMonthFace {
    /**
     * Passes a day number so the finished-order view can refresh.
     */
    void handOrderFinishRefreshMonth(int day);
}
