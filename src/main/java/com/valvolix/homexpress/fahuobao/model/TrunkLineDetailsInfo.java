/*
 * Groups a trunkLineTime long with a list of TrunkLineItem entries; Java serialization of this
 * object also writes every item in the list, so TrunkLineItem must stay Serializable.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;
import java.util.List;

/**
 * 干线详情的 model
 */
public class TrunkLineDetailsInfo implements Serializable {

    private long trunkLineTime;
    private List<TrunkLineItem> trunkLineItem;

    public List<TrunkLineItem> getTrunkLineItem() {
        return trunkLineItem;
    }

    public void setTrunkLineItem(List<TrunkLineItem> trunkLineItem) {
        this.trunkLineItem = trunkLineItem;
    }

    public long getTrunkLineTime() {
        return trunkLineTime;
    }

    public void setTrunkLineTime(long trunkLineTime) {
        this.trunkLineTime = trunkLineTime;
    }
}
