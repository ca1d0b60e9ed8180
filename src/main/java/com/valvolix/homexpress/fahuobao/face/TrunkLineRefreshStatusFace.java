/*
 * Callback that passes one integer status for a TrunkLine refresh.
 */
package com.valvolix.homexpress.fahuobao.face;

/**
 *      TrunkLine 干线
 */

public interface TrunkLineRefreshStatusFace {
    void handTrunkLineRefreshStatus(int status);
}
