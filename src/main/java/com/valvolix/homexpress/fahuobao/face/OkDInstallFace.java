/*
 * Single no-argument callback, handOkDInstall, for the DInstall action.
 */
package com.valvolix.homexpress.fahuobao.face;

/**
 * DInstall 派件或安装
 */
public interface OkDInstallFace {
    void handOkDInstall();
}
