package com.valvolix.homexpress.fahuobao.face;

public interface WaitConfirmRefreshCheckedFace {
    /**
     * Passes the checked state as an int.
     */
    void handWaitConfirmRefreshChecked(int checked);
}
