package com.valvolix.homexpress.fahuobao.face;

/**
 *     到站 发车 干线
 */
public interface OkTrunkLineFace {
    /**
     * Called after an arrival, departure or trunk line action is confirmed.
     */
    void handOkTrunkLine();
}
