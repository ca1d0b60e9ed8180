/*
 * Callback that receives one settings explanation text as a string.
 */
package com.valvolix.homexpress.fahuobao.face;

/**
 * 设置信息
 */
public interface BaseSetExplainFace {
    void handBaseSetExplain(String handBaseSetExplain);
}
