/*
 * Loads a paged list of DeliverInstallOnRoadListInfo rows from HttpUrls.DELIVERINSTALL_ONROAD(),
 * filtered by a status value the caller can change. queryData sends fixed date and range
 * parameters plus status, start and size. processOriginData parses the reply with Gson, saving the
 * total in count and filling the shared event. onRequestFinish then reports the page and posts a
 * new event, or marks failure and posts the parsed one. Request failures go to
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
public class DeliverInstallOnRoadListData extends PagedListDataModel<DeliverInstallOnRoadListInfo> {

    /**
     * 请求结果（专用于前端页面取得结果）
     */
    private RequestJsonDataEvent<List<DeliverInstallOnRoadListInfo>> event;

    /**
     * Used only to build the RequestExceptionHandler when a request fails.
     */
    private Context context;
    /**
     * 数据总条数
     */
    private int count;
    /**
     * 状态
     */
    private int status = OrderStatus.ALL.getValue();

    /**
     * 构造函数
     *
     * @param context
     */
    public DeliverInstallOnRoadListData(Context context) {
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
        Log.d("开始获取配装在途列表数据", "********");
        // Replaced on every call; the handler methods read this field, so processOriginData and
        // onRequestFinish of a request share it.
        event = new RequestJsonDataEvent<>();
        RequestHandler<List<DeliverInstallOnRoadListInfo>> handle = new RequestHandler<List<DeliverInstallOnRoadListInfo>>() {

            @Override
            public void onRequestFinish(List<DeliverInstallOnRoadListInfo> data) {
                // success was set from the server's flag in processOriginData, so a reply that
                // reports failure takes the else branch.
                if (event.success) {
                    // count is the total saved while parsing this reply.
                    setRequestResult(data, count);
                    EventCenter.getInstance().post(new RequestJsonDataEvent<List<DeliverInstallOnRoadListInfo>>()
                            .setSuccessData(0, data));
                } else {
                    // The posted event carries the server message when the body parsed into a
                    // failed result.
                    setRequestFail();
                    EventCenter.getInstance().post(event);
                }
            }

            @Override
            public List<DeliverInstallOnRoadListInfo> processOriginData(JsonData jsonData) {
                super.processOriginData(jsonData);
                Log.d("获取配装在途列表数据中", jsonData.toString());
                List<DeliverInstallOnRoadListInfo> datas = new ArrayList<>();
                Type type = new TypeToken<LoadResult<PagerModel<List<DeliverInstallOnRoadListInfo>>>>() {
                }.getType();
                // The TypeToken keeps the nested generic types so Gson can build LoadResult around
                // a PagerModel holding the total and the rows.
                LoadResult<PagerModel<List<DeliverInstallOnRoadListInfo>>> result = new Gson().fromJson(jsonData.toString(), type);
                // count and rows are taken only from a successful result whose row list is
                // present; otherwise the empty list above is returned.
                if (result != null && result.isSuccess() && result != null && result.getData() != null && result
                        .getData().getDatas() != null) {
                    count = result.getData().getCount();
                    datas = result.getData().getDatas();
                }
                // event is filled whenever a result parsed, failed or not, so onRequestFinish can
                // see the flag and message.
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
                // No event is posted on this path; the handler gets the context and the failure
                // data.
                setRequestFail();
                RequestExceptionHandler requestExceptionHandler = new RequestExceptionHandler(context);
                requestExceptionHandler.handlerException(failData);
            }
        };

        SimpleRequest<List<DeliverInstallOnRoadListInfo>> req = new SimpleRequest<>(handle);
        RequestData reqData = req.getRequestData();
        reqData.setRequestUrl(HttpUrls.DELIVERINSTALL_ONROAD());
        // The two dates and the nearbydate and farornearby values are the same on every request;
        // only status and paging vary.
        reqData.addQueryData("startDate", "");
        reqData.addQueryData("endDate", "");
        // Read at send time, so a setStatus call before the next query changes which rows are
        // asked for.
        reqData.addQueryData("status", status);
        reqData.addQueryData("nearbydate", 0);
        reqData.addQueryData("farornearby", 1);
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

    public int getStatus() {
        return status;
    }

    /**
     * Only stores the value; nothing reloads until the next queryData, doQueryData or refreshData.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
