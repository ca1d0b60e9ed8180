/*
 * Callback with one no-argument method per bottom menu action.
 */
package com.valvolix.homexpress.fahuobao.face;

public interface BottomMenuFace {
    void ok();

    void index();

    void shipments();

    void trace();

    void delivery();
}
