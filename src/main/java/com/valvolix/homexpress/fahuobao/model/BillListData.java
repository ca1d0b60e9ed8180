/*
 * Loads a paged bill list from HttpUrls.BILL() and feeds each page to the PagedListDataModel base
 * class. queryData sends start and size. processOriginData then parses the reply with Gson, saves
 * the total in count and fills the shared event field. onRequestFinish reads that event: on
 * success it reports the page and posts a new event on EventCenter, otherwise it marks the model
 * failed and posts the parsed event. Request failures go through onRequestFail to
 * RequestExceptionHandler, and doQueryData and refreshData are the base-class hooks that start a
 * query.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：</b>列表数据源<br>
 */
public class BillListData extends PagedListDataModel<BillListInfo> {

    /**
     * 请求结果（专用于前端页面取得结果）
     */
    private RequestJsonDataEvent<List<BillListInfo>> event;

    /**
     * 数据总条数
     */
    private int count;

    private Context context;

    /**
     * 构造函数
     *
     * @param context
     */
    public BillListData(Context context) {
        // Pages are requested 20 rows at a time; doQueryData reads this size back through
        // getNumPerPage.
        this.mListPageInfo = new ListPageInfo<>(20);
        this.context = context;
    }

    /**
     * 请求数据
     *
     * @param start
     * @param size
     */
    public void queryData(int start, int size) {
        Log.d("获取干线评价", "********");
        // Replaced on every call; the handler methods read this field, so processOriginData and
        // onRequestFinish of a request share it.
        event = new RequestJsonDataEvent<List<BillListInfo>>();
        RequestHandler<List<BillListInfo>> handle =
                new RequestHandler<List<BillListInfo>>() {

                    @Override
                    public void onRequestFinish(
                            List<BillListInfo> data) {
                        // success comes from the server's flag set in processOriginData, so a
                        // reply that arrived but reports failure takes the else branch.
                        if (event.success) {
                            // count is the total saved while parsing this reply.
                            setRequestResult(data, count);
                            EventCenter.getInstance().post(
                                    new RequestJsonDataEvent<List<BillListInfo>>()
                                            .setSuccessData(0, data));
                        } else {
                            // The posted event carries the server message when the body parsed
                            // into a failed result.
                            setRequestFail();
                            EventCenter.getInstance().post(event);
                        }
                    }

                    @Override
                    public List<BillListInfo> processOriginData(JsonData jsonData) {
                        super.processOriginData(jsonData);
                        Log.d("获取干线评价中", jsonData.toString());
                        List<BillListInfo> datas = new ArrayList<BillListInfo>();
                        Type type = new TypeToken<LoadResult<PagerModel<List<BillListInfo>>>>() {
                        }.getType();
                        // The TypeToken keeps the nested generic types so Gson can build
                        // LoadResult around a PagerModel holding the total and the rows.
                        LoadResult<PagerModel<List<BillListInfo>>> result = new Gson().fromJson(jsonData.toString(), type);
                        // count and rows are taken only from a successful result with data;
                        // otherwise the empty list above is returned.
                        if (result != null && result.isSuccess() && result != null && result.getData() != null && result.getData() != null) {
                            count = result.getData().getCount();
                            datas = result.getData().getDatas();
                        }
                        // event is filled whenever a result parsed, failed or not, so
                        // onRequestFinish can see the flag and message.
                        if (result != null) {
                            event.data = datas;
                            event.success = result.isSuccess();
                            event.message = result.getMessage();
                        }

                        return datas;
                    }

                    @Override
                    public void onRequestFail(FailData failData) {
                        super.onRequestFail(failData);
                        // No event is posted on this path; the handler gets the context and the
                        // failure data.
                        setRequestFail();
                        RequestExceptionHandler handler = new RequestExceptionHandler(context);
                        handler.handlerException(failData);
                    }
                };
        SimpleRequest<List<BillListInfo>> req = new SimpleRequest<List<BillListInfo>>(handle);
        RequestData reqData = req.getRequestData();
        reqData.setRequestUrl(HttpUrls.BILL());
        reqData.addQueryData("start", start);
        reqData.addQueryData("size", size);
        req.send();
    }


    @Override
    protected void doQueryData() {
        queryData(mListPageInfo.getStart(), mListPageInfo.getNumPerPage());
    }

    @Override
    protected void refreshData() {
        // Reloads from row 0 with as many rows as the list holds now, so one request covers
        // everything shown so far.
        queryData(0, mListPageInfo.getListLength());
    }
}
