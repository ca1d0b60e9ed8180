package com.valvolix.homexpress.fahuobao.face;

/**
 * One callback per home page order list; statusSelect reports the state of each view.
 */
public interface TopOrderTrackingFace {
    void orderCrash();//首页异常list

    void orderFinish();//首页完成list

    void trunkLineOnRoad();//首页干线在途list

    void deliverInstallOnRoad();//首页派送安装在途list

    void statusSelect(int viewFlag, int statusTag);//（首页）1、0、-1 选中、无数据、未选中
                                                  //viewFlag 0 干线在途 分数string title ，1 派送安装在途 分数string tip  ，2 异常（可能有二笔数据） 分别为数量              ，3 完成    分别为数量
}
