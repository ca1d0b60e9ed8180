/*
 * Callback that hands over a whole list of LabelInfo items at once.
 */
package com.valvolix.homexpress.fahuobao.face;

import com.valvolix.homexpress.fahuobao.model.LabelInfo;

import java.util.List;

public interface LabelFace {
    void handLabel(List<LabelInfo> labelList);
}
