/*
 * Loads finished orders from the deliver-install on-road url as a paged list of 20 rows per page,
 * filtered by the finished status and a month value. queryData makes a fresh event and handler,
 * and processOriginData parses the JSON, stores the server total and fills the event.
 * onRequestFinish then either passes the rows and total to setRequestResult and posts a success
 * event, or marks the page failed and reposts the event. setMonth must run before a query for its
 * value to be sent, because month is read while the request is built.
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

public class OrderFinishListData extends PagedListDataModel<OrderFinishListInfo> {





    /**
     * Server-reported total, kept from the last successful response that had data.
     */
    private int count;

    private Context context;

    /**
     * Sent as the nearbydate parameter; it is 0 until setMonth is called.
     */
    private int month;

    private RequestJsonDataEvent<List<OrderFinishListInfo>> event;

    public OrderFinishListData(Context context) {
        mListPageInfo = new ListPageInfo<>(20);

        this.context = context;
    }
    @Override
    protected void doQueryData() {
        queryData(mListPageInfo.getStart(),mListPageInfo.getNumPerPage());
    }

    @Override
    protected void refreshData() {
        // Refetches from offset 0 with the current list length as the limit, so the chosen month
        // also applies to the refreshed rows.
        queryData(0,mListPageInfo.getListLength());
    }

    public void queryData(int offset, int limit) {
        Log.d("开始获取已完成订单列表数据","********");
        event = new RequestJsonDataEvent<>();

        RequestHandler<List<OrderFinishListInfo>> requestHandler = new RequestHandler<List<OrderFinishListInfo>>() {

            @Override
            public void onRequestFinish(List<OrderFinishListInfo> datas) {
                if (event.success) {
                    // Uses the count from processOriginData, which ran for this same response and
                    // updated count only on success with data.
                    setRequestResult(datas, count);
                    EventCenter.getInstance().post(new RequestJsonDataEvent<List<OrderFinishListInfo>>().setSuccessData(0, datas));
                } else {
                    setRequestFail();
                    EventCenter.getInstance().post(event);
                }
            }


            @Override
            public List<OrderFinishListInfo> processOriginData(JsonData jsonData) {
                super.processOriginData(jsonData);
                Log.d("获取已完成订单列表数据中",jsonData.toString());
                List<OrderFinishListInfo> listInfos = new ArrayList<>();

                LoadResult<PagerModel<List<OrderFinishListInfo>>> result = new Gson().fromJson(jsonData.toString(), new TypeToken<LoadResult<PagerModel<List<OrderFinishListInfo>>>>() {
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

        SimpleRequest<List<OrderFinishListInfo>> request = new SimpleRequest<>(requestHandler);
        RequestData requestData = request.getRequestData();
        requestData.setRequestUrl(HttpUrls.DELIVERINSTALL_ONROAD());
        requestData.addQueryData("startDate", "");
        requestData.addQueryData("endDate", "");
        // Status is fixed to the OVER_FINISH code, so this model only ever asks for that one
        // status.
        requestData.addQueryData("status",OrderStatus.OVER_FINISH.getValue());
        requestData.addQueryData("nearbydate",month);
        // farornearby is always sent as 1, alongside nearbydate.
        requestData.addQueryData("farornearby",1);
        requestData.addQueryData("start",offset);
        requestData.addQueryData("size",limit);
        request.send();
    }


    public int getMonth() {
        return month;
    }

    /**
     * Takes effect on the next queryData; a request already sent keeps the month it was built
     * with.
     */
    public void setMonth(int month) {
        this.month = month;
    }
}
