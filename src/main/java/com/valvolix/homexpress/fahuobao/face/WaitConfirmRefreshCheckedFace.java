package com.valvolix.homexpress.fahuobao.face;

public interface WaitConfirmRefreshCheckedFace {
    /**
     * Passes the position of the row to check.
     */
    void handWaitConfirmRefreshChecked(int position);
}
