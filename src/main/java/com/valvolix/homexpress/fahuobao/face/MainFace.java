/*
 * Single no-argument callback that asks the implementer to toggle.
 */
package com.valvolix.homexpress.fahuobao.face;

public interface MainFace {
    void toggle();
}
