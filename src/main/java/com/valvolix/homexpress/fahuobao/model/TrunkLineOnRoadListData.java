/*
 * Loads the trunk-line in-transit list page by page into a cube PagedListDataModel, 20 rows per
 * page, filtered by a package status code. doQueryData asks for the next page and refreshData
 * reloads from offset 0; both go through queryData, which sends a SimpleRequest to
 * HttpUrls.TRUNKLINE_ONROAD(). processOriginData parses the reply and fills the shared event and
 * count. onRequestFinish then stores the page and posts success, or records a failure and posts
 * event.
 */
package com.valvolix.homexpress.fahuobao.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;
import com.valvolix.homexpress.fahuobao.utils.RequestExceptionHandler;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.SimpleRequest;
import in.srain.cube.views.list.ListPageInfo;
import in.srain.cube.views.list.PagedListDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 干线--在途列表的 model 层。
 */
public class TrunkLineOnRoadListData extends PagedListDataModel<TrunkLineOnRoadListInfo>{

    /**
     * A new event is created on each queryData call; processOriginData writes it and
     * onRequestFinish reads it, so those two must run in that order for each reply.
     */
    private RequestJsonDataEvent<List<TrunkLineOnRoadListInfo>> event;
    private Context context;
    /**
     * Total rows reported by the server, kept from the last successful reply and passed to
     * setRequestResult.
     */
    private int count;

    //包裹状态
    private int packagestatus = OrderStatus.ALL.getValue();

    public TrunkLineOnRoadListData(Context context) {
        mListPageInfo = new ListPageInfo<>(20);
        this.context = context;
    }

    @Override
    protected void doQueryData() {
        queryData(mListPageInfo.getStart(), mListPageInfo.getNumPerPage());
    }

    @Override
    protected void refreshData() {
        // Reloads every loaded row at once: with 40 rows shown, this requests start 0 and size 40.
        queryData(0, mListPageInfo.getListLength());
    }

    public void queryData(int start, int size) {
        Log.d("开始获取干线在途列表数据","********");
        event = new RequestJsonDataEvent<>();
        RequestHandler<List<TrunkLineOnRoadListInfo>> requestHandler = new RequestHandler<List<TrunkLineOnRoadListInfo>>() {

            @Override
            public void onRequestFinish(List<TrunkLineOnRoadListInfo> datas) {

                // success mirrors the server's flag set in processOriginData, so a reply flagged
                // as failed goes to setRequestFail.
                if (event.success){
                    setRequestResult(datas, count);
                    // Observers receive a new event that holds just the rows from setSuccessData,
                    // not the shared one.
                    EventCenter.getInstance().post(new RequestJsonDataEvent<List<TrunkLineOnRoadListInfo>>().setSuccessData(0, datas));
                }else {
                    setRequestFail();
                    EventCenter.getInstance().post(event);
                }

            }

            // 像下面这样覆盖处理原始数据的方法，即将原始的 JSON 数据转换为一个 Model 的 List。
            @Override
            public List<TrunkLineOnRoadListInfo> processOriginData(JsonData jsonData) {
                super.processOriginData(jsonData);
                Log.d("获取干线在途列表数据中",jsonData.toString());
                List<TrunkLineOnRoadListInfo> listInfos = new ArrayList<>();
                LoadResult<PagerModel<List<TrunkLineOnRoadListInfo>>> result = new Gson().fromJson(jsonData.toString(),
                        new TypeToken<LoadResult<PagerModel<List<TrunkLineOnRoadListInfo>>>>() {
                        }.getType());
                if (result!=null&&result.isSuccess()) {
                    if (result != null && result.getData()!=null && result.getData().getDatas()!=null) {
                        // The list and the total change only on a successful reply with data and
                        // datas present; otherwise the empty list made above is returned.
                        count = result.getData().getCount();
                        listInfos = result.getData().getDatas();
                    }
                }

                if (result!=null) {
                    //event的数据传递
                    event.data = listInfos;
                    event.success = result.isSuccess();
                    event.message = result.getMessage();
                }

                return listInfos;
            }

            //异常的统一处理
            @Override
            public void onRequestFail(FailData failData) {
                super.onRequestFail(failData);
                // Transport failure: the page load is marked failed and RequestExceptionHandler
                // deals with failData; no EventCenter event is posted on this path.
                setRequestFail();

                RequestExceptionHandler handler = new RequestExceptionHandler(context);
                handler.handlerException(failData);

            };
        };
        SimpleRequest<List<TrunkLineOnRoadListInfo>> request = new SimpleRequest<List<TrunkLineOnRoadListInfo>>(requestHandler);


        RequestData requestData = request.getRequestData();

        //请求地址
        requestData.setRequestUrl(HttpUrls.TRUNKLINE_ONROAD());

        //自定义的查询时间段，放空不用
        requestData.addQueryData("startDate", "");
        requestData.addQueryData("endDate", "");

        //揽件状态
        requestData.addQueryData("packagestatus", packagestatus);
        requestData.addQueryData("start", start);
        requestData.addQueryData("size", size);

        request.send();
    }


    public int getPackagestatus() {
        return packagestatus;
    }

    /**
     * Takes effect from the next queryData call; the field starts at OrderStatus.ALL, value 1.
     */
    public void setPackagestatus(int packagestatus) {
        this.packagestatus = packagestatus;
    }
}
