/*
 * Single no-argument callback invoked when the pay dialog confirms.
 */
package com.valvolix.homexpress.fahuobao.face;

public interface PayDialogFace {
    void confirm();
}
