/*
 * Callback that passes one integer status for a DInstall refresh.
 */
package com.valvolix.homexpress.fahuobao.face;

public interface DInstallRefreshStatusFace {
    void handDInstallRefreshStatus(int status);
}
