/*
 * Single no-argument callback, invoked through handCompareVersionsBFace.
 */
package com.valvolix.homexpress.fahuobao.face;

public interface CompareVersionsBFace {

    void handCompareVersionsBFace();
}
