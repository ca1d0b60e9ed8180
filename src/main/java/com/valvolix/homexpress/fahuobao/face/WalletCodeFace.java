/*
 * Callback that hands a WalletBaseInfo object to the implementer.
 */
package com.valvolix.homexpress.fahuobao.face;

import com.valvolix.homexpress.fahuobao.model.WalletBaseInfo;

public interface WalletCodeFace {
    void userWalletInfo(WalletBaseInfo walletInfo);
}
