/*
 * Callback for a two-choice prompt, with one method for cancel and one for confirm.
 */
package com.valvolix.homexpress.fahuobao.face;

public interface CommonDoubleFace {
    void handCommonDoubleCancel();

    void handCommonDoubleOk();
}
