/*
 * Fetches search results for a serviceno keyword into a cube PagedListDataModel of SearchListInfo,
 * 20 rows per page. doQueryData and refreshData both call queryData, which sends serviceno, start
 * and size to HttpUrls.SEARCH(). processOriginData parses the reply with Gson, stores the server
 * total in count and fills event. onRequestFinish then reads event and either stores the page and
 * posts success on EventCenter, or marks a failure and posts event.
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
 * 数据的 model 层。
 */
public class SearchListData extends PagedListDataModel<SearchListInfo> {

    private RequestJsonDataEvent<List<SearchListInfo>> event;

    private Context context;

    /**
     * Keyword used by doQueryData and refreshData; it is null after the one-argument constructor
     * until setServiceno is called.
     */
    private String serviceno;

    /**
     * Server total from the last successful reply, handed to setRequestResult with each page.
     */
    private int count;

    public void setServiceno(String serviceno) {
        this.serviceno = serviceno;
    }


    public SearchListData(Context context, String serviceno){
        mListPageInfo = new ListPageInfo<>(20);
        this.context = context;
        this.serviceno = serviceno;
    }

    public SearchListData(Context context){
        mListPageInfo = new ListPageInfo<>(20);
        this.context = context;
    }

    /**
     * 加载下一页的数据
     */
    @Override
    protected void doQueryData() {
        queryData(mListPageInfo.getStart(), mListPageInfo.getNumPerPage(), serviceno);
    }

    /**
     * 刷新数据
     */
    @Override
    protected void refreshData() {
        // Reloads everything shown in one request: with 60 rows loaded, this asks for start 0 and
        // size 60.
        queryData(0, mListPageInfo.getListLength(), serviceno);
    }

    /**
     * 加载数据的具体实现，通过网络请求获取。
     *
     * @param start 加载数据的起始位置
     * @param size  期望加载的数据条数
     * @param serviceno  搜索关键字
     */
    public void queryData(int start, int size, String serviceno) {
        Log.d("获取查询信息","********");
        // A new event for each call; processOriginData fills it and onRequestFinish reads it
        // through the field, so those two must run in that order.
        event = new RequestJsonDataEvent<>();
        RequestHandler<List<SearchListInfo>> requestHandler = new RequestHandler<List<SearchListInfo>>() {

            @Override
            public void onRequestFinish(List<SearchListInfo> datas) {

                // success is the server's own flag, so a reply that arrived but is marked as
                // failed still ends in setRequestFail.
                if (event.success){
                    setRequestResult(datas, count);
                    // Observers get a new event holding only the rows, not the shared one with its
                    // message.
                    EventCenter.getInstance().post(new RequestJsonDataEvent<List<SearchListInfo>>().setSuccessData(0, datas));
                }else {
                    setRequestFail();
                    EventCenter.getInstance().post(event);
                }

            }

            // 像下面这样覆盖处理原始数据的方法，即将原始的 JSON 数据转换为一个 Model 的 List。
            @Override
            public List<SearchListInfo> processOriginData(JsonData jsonData) {
                super.processOriginData(jsonData);
                Log.d("获取查询信息",jsonData.toString());
                List<SearchListInfo> listInfos = new ArrayList<>();
                LoadResult<PagerModel<List<SearchListInfo>>> result = new Gson().fromJson(jsonData.toString(),
                        new TypeToken<LoadResult<PagerModel<List<SearchListInfo>>>>() {
                        }.getType());
                if (result!=null&&result.isSuccess()) {
                    if (result != null && result.getData()!=null && result.getData().getDatas()!=null) {
                        // count and the list change only for a successful reply with data and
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

            @Override
            public void onRequestFail(FailData failData) {
                super.onRequestFail(failData);
                // Transport failure: no EventCenter event is posted, and only
                // RequestExceptionHandler runs, built with the stored context.
                setRequestFail();

                //异常的统一处理
                RequestExceptionHandler handler = new RequestExceptionHandler(context);
                handler.handlerException(failData);

            };
        };
        SimpleRequest<List<SearchListInfo>> request = new SimpleRequest<List<SearchListInfo>>(requestHandler);


        RequestData requestData = request.getRequestData();
        //url中的参数拼接
        requestData.setRequestUrl(HttpUrls.SEARCH());
        // Sends the method's serviceno parameter, which shadows the field, so direct callers of
        // queryData choose the keyword themselves.
        requestData.addQueryData("serviceno", serviceno);
        requestData.addQueryData("start", start);
        requestData.addQueryData("size", size);
        request.send();
    }
}
