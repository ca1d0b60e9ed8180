/*
 * Loads the crash-order list through a fixed sequence: queryData makes a fresh event and handler,
 * and processOriginData parses the JSON, saves the server total in count and fills the event.
 * onRequestFinish then either passes the rows and total to setRequestResult and posts a success
 * event, or marks the page failed and reposts the event. Before any request, the constructor seeds
 * the paging info with placeholder rows so the list is not empty.
 */
package com.valvolix.homexpress.fahuobao.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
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
 * Paged list of crash orders, 20 per page. Its request sets no url; it sends the two date filters
 * and the page asked for.
 */
public class OrderCrashListData extends PagedListDataModel<OrderCrashListInfo> {

    private int count;

    private Context context;

    private RequestJsonDataEvent<List<OrderCrashListInfo>> event;

    public OrderCrashListData(Context context) {
        mListPageInfo = new ListPageInfo<>(20);
        // One empty instance is added three times, so all three placeholder rows are the same
        // object, and changing one changes all.
        OrderCrashListInfo emptyInfo = new OrderCrashListInfo();
        List<OrderCrashListInfo> dataList = new ArrayList<>();
        dataList.add(emptyInfo);
        dataList.add(emptyInfo);
        dataList.add(emptyInfo);
        // The total passed is 3, matching the seeded rows until a response replaces them.
        mListPageInfo.updateListInfo(dataList,3);
        this.context = context;
    }
    @Override
    protected void doQueryData() {
        queryData(mListPageInfo.getStart(),mListPageInfo.getNumPerPage());
    }

    @Override
    protected void refreshData() {
        // Refresh asks for offset 0 and as many rows as the list currently holds.
        queryData(0,mListPageInfo.getListLength());
    }

    public void queryData(int offset, int limit) {
        Log.d("开始获取异常订单列表数据","********");
        event = new RequestJsonDataEvent<>();

        RequestHandler<List<OrderCrashListInfo>> requestHandler = new RequestHandler<List<OrderCrashListInfo>>() {

            @Override
            public void onRequestFinish(List<OrderCrashListInfo> datas) {
                // Reads the success flag that processOriginData stored on the event for this
                // response.
                if (event.success) {
                    setRequestResult(datas, count);
                    EventCenter.getInstance().post(new RequestJsonDataEvent<List<OrderCrashListInfo>>().setSuccessData(0, datas));
                } else {
                    setRequestFail();
                    EventCenter.getInstance().post(event);
                }
            }


            @Override
            public List<OrderCrashListInfo> processOriginData(JsonData jsonData) {
                super.processOriginData(jsonData);
                Log.d("获取异常订单列表数据中",jsonData.toString());
                List<OrderCrashListInfo> listInfos = new ArrayList<>();

                LoadResult<PagerModel<List<OrderCrashListInfo>>> result = new Gson().fromJson(jsonData.toString(), new TypeToken<LoadResult<PagerModel<List<OrderCrashListInfo>>>>() {
                }.getType());

                if (result != null && result.isSuccess()) {
                    if (result != null && result.getData()!= null && result.getData().getDatas() != null) {
                        // count changes only on a successful response with data; otherwise the
                        // prior total, starting at 0, is kept.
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
                // Marks the page failed before handing the failure to RequestExceptionHandler,
                // matching the non-success branch of onRequestFinish.
                setRequestFail();
                RequestExceptionHandler exceptionHandler = new RequestExceptionHandler(context);
                exceptionHandler.handlerException(failData);
            }

        };

        SimpleRequest<List<OrderCrashListInfo>> request = new SimpleRequest<>(requestHandler);
        RequestData requestData = request.getRequestData();
        // start and size carry the offset and limit given to queryData; doQueryData, for example,
        // passes the paging info's start and its 20-row page size.
        requestData.addQueryData("startDate", "");
        requestData.addQueryData("endDate", "");
        requestData.addQueryData("start", offset);
        requestData.addQueryData("size", limit);
        request.send();
    }

}
