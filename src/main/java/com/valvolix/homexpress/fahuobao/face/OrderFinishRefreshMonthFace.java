package com.valvolix.homexpress.fahuobao.face;

public interface OrderFinishRefreshMonthFace {
    /**
     * Passes the chosen month code so the finished-order view can refresh.
     */
    void handOrderFinishRefreshMonth(int month);
}
