/*
 * Callback that delivers the orderNumTip text as one string argument.
 */
package com.valvolix.homexpress.fahuobao.face;

/**
 *  首页获取orderNumTip
 */
public interface OrderNumTipFace {
    void handOrderNumTip(String orderNumTip);
}
