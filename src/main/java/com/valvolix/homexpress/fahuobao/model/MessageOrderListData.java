/*
 * Loads the message list as a paged model of 20 rows per page and keeps only entries whose subtype
 * is below 8. Each queryData call creates a fresh event and handler, then sends a request to the
 * find-message url. processOriginData parses the JSON and records success, data and message on the
 * event. onRequestFinish then reads that event and either hands the filtered rows to
 * setRequestResult and posts a success event, or reposts the failed event. Transport failures go
 * to RequestExceptionHandler.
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

public class MessageOrderListData extends PagedListDataModel<MessageOrder> {

    /**
     * Holds the number of rows that passed the subtype filter, which setRequestResult receives as
     * the total; it reflects only the current response.
     */
    private int count;

    private Context context;

    /**
     * Replaced by every queryData call; the handler reads this field, not a local, so it sees the
     * event created by the latest call.
     */
    private RequestJsonDataEvent<List<MessageOrder>> event;

    public MessageOrderListData(Context context) {
        mListPageInfo = new ListPageInfo<>(20);
        this.context = context;
    }
    @Override
    protected void doQueryData() {
        queryData(mListPageInfo.getStart(),mListPageInfo.getNumPerPage());
    }

    @Override
    protected void refreshData() {
        queryData(0,mListPageInfo.getListLength());
    }

    public void queryData(int offset, int limit) {
        Log.d("获取订单信息","********");
        event = new RequestJsonDataEvent<>();

        RequestHandler<List<MessageOrder>> requestHandler = new RequestHandler<List<MessageOrder>>() {

            @Override
            public void onRequestFinish(List<MessageOrder> datas) {
                // processOriginData filled this event for the current response; if Gson returned
                // null, the event stays as newly constructed.
                if (event.success) {
                    /***
                     * 只要小于8，就获取
                     */

                    List<MessageOrder> data = new ArrayList<MessageOrder>();
                    for(int i = 0; i< datas.size(); i++)
                    {
                        String subtype = datas.get(i).getSubtype();
                        // Subtype is a string parsed here, so a null or non-numeric value throws;
                        // with subtypes 3, 8 and 12, only the 3 entry stays and count becomes 1.
                        if(Integer.parseInt(subtype)<8)
                        {
                            data.add(datas.get(i));
                        }

                    }
                    count = data.size();
                    setRequestResult(data, count);
                    EventCenter.getInstance().post(new RequestJsonDataEvent<List<MessageOrder>>().setSuccessData(0, data));

                } else {
                    EventCenter.getInstance().post(event);
                }
            }


            @Override
            public List<MessageOrder> processOriginData(JsonData jsonData) {
                super.processOriginData(jsonData);
                Log.d("获取订单消息中=======",jsonData.toString());
                List<MessageOrder> listInfos = new ArrayList<>();

                // The TypeToken keeps the nested generic type so Gson can build the LoadResult,
                // the PagerModel and the MessageOrder list.
                LoadResult<PagerModel<List<MessageOrder>>> result = new Gson().fromJson(jsonData.toString(), new TypeToken<LoadResult<PagerModel<List<MessageOrder>>>>() {
                }.getType());

                if (result != null && result.isSuccess()) {
                    if (result != null && result.getData()!= null && result.getData().getDatas() != null) {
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
                RequestExceptionHandler exceptionHandler = new RequestExceptionHandler(context);
                exceptionHandler.handlerException(failData);
            }
        };

        SimpleRequest<List<MessageOrder>> request = new SimpleRequest<>(requestHandler);
        RequestData requestData = request.getRequestData();
        requestData.setRequestUrl(HttpUrls.FIND_MESSAGE());
        request.send();
    }

}
