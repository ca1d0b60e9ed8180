/*
 * Callback that passes the wallet's payment-password value as one string.
 */
package com.valvolix.homexpress.fahuobao.face;

/**
 * 钱包账户 是否有支付密码
 */
public interface WalletGetpwdFace {
    void walletPwd(String pwd);
}
