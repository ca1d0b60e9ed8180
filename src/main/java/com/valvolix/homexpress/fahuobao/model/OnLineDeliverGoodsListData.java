/*
 * Loads the online-shipment list as a paged model of 20 rows per page. queryData builds a fresh
 * event and handler, then sends the start and size values to the online-deliver-goods url, along
 * with empty startDate and endDate filters. processOriginData parses the JSON, stores the server's
 * total in count and fills the event. onRequestFinish then either passes the rows and that total
 * to setRequestResult and posts a success event, or marks the page failed and posts the failed
 * event. Transport failures also mark the page failed before RequestExceptionHandler runs.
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

public class OnLineDeliverGoodsListData extends PagedListDataModel<OnLineDeliverGoodsListInfo> {

    /**
     * Server-reported total, updated only when a successful response carries data, so a response
     * without data leaves the previous total in place.
     */
    private int count;

    private Context context;

    private RequestJsonDataEvent<List<OnLineDeliverGoodsListInfo>> event;

    public OnLineDeliverGoodsListData(Context context) {
        mListPageInfo = new ListPageInfo<>(20);
        this.context = context;
    }
    @Override
    protected void doQueryData() {
        queryData(mListPageInfo.getStart(),mListPageInfo.getNumPerPage());
    }

    @Override
    protected void refreshData() {
        // Reloads from offset 0, asking for as many rows as the list already has.
        queryData(0,mListPageInfo.getListLength());
    }

    public void queryData(int offset, int limit) {
        Log.d("开始获取线上发货列表数据","********");
        event = new RequestJsonDataEvent<>();

        RequestHandler<List<OnLineDeliverGoodsListInfo>> requestHandler = new RequestHandler<List<OnLineDeliverGoodsListInfo>>() {

            @Override
            public void onRequestFinish(List<OnLineDeliverGoodsListInfo> datas) {
                // event.success was written by processOriginData for this response; when parsing
                // yields null, it stays as the new event was constructed.
                if (event.success) {
                    setRequestResult(datas, count);
                    EventCenter.getInstance().post(new RequestJsonDataEvent<List<OnLineDeliverGoodsListInfo>>().setSuccessData(0, datas));
                } else {
                    setRequestFail();
                    EventCenter.getInstance().post(event);
                }
            }


            @Override
            public List<OnLineDeliverGoodsListInfo> processOriginData(JsonData jsonData) {
                super.processOriginData(jsonData);
                Log.d("获取线上发货列表数据中",jsonData.toString());
                List<OnLineDeliverGoodsListInfo> listInfos = new ArrayList<>();

                LoadResult<PagerModel<List<OnLineDeliverGoodsListInfo>>> result = new Gson().fromJson(jsonData.toString(), new TypeToken<LoadResult<PagerModel<List<OnLineDeliverGoodsListInfo>>>>() {
                }.getType());

                if (result != null && result.isSuccess()) {
                    if (result != null && result.getData()!= null && result.getData().getDatas() != null) {
                        count = result.getData().getCount();
                        listInfos = result.getData().getDatas();
                    }
                }

                if(result != null)
                {

                    event.data = listInfos;
                    event.success = result.isSuccess();
                    event.message = result.getMessage();
                }

                return listInfos;
            }

            @Override
            public void onRequestFail(FailData failData) {
                super.onRequestFail(failData);
                setRequestFail();
                RequestExceptionHandler exceptionHandler = new RequestExceptionHandler(context);
                exceptionHandler.handlerException(failData);
            }

        };

        SimpleRequest<List<OnLineDeliverGoodsListInfo>> request = new SimpleRequest<>(requestHandler);
        RequestData requestData = request.getRequestData();
        requestData.setRequestUrl(HttpUrls.ONLINE_DELIVERGOODS());
        // Both date filters go out as empty strings on every call.
        requestData.addQueryData("startDate", "");
        requestData.addQueryData("endDate", "");
        // offset and limit from doQueryData or refreshData become the start and size parameters; a
        // refresh with a list length of 40 sends start 0 and size 40.
        requestData.addQueryData("start", offset);
        requestData.addQueryData("size", limit);
        request.send();
    }

}
