/*
 * Loads coupons page by page from HttpUrls.COUPON() and drops unusable ones before a page reaches
 * the PagedListDataModel base. The constructor takes a list of excluded coupon ids and an amount
 * limit. processOriginData parses the reply with Gson, saving the total in count and filling the
 * shared event. onRequestFinish then filters the page, lowers count, reports whether more rows
 * remain and posts the filtered list on EventCenter. A server-side failure posts the parsed event,
 * while a request failure goes to RequestExceptionHandler.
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
 * <b>功能描述：</b>优惠券列表数据源<br>
 */
public class CouponListData extends PagedListDataModel<CouponListInfo> {
    /**
     * 请求结果（专用于前端页面取得结果）
     */
    private RequestJsonDataEvent<List<CouponListInfo>> event;

    private Context context;
    /**
     * 数据总条数
     */
    private int count;

    /**
     * Ids of coupons to leave out of every page; compared by equals with each coupon's couponid.
     */
    private String[] coupons;

    /**
     * Amount a coupon's limitmoney must not exceed, unless that limitmoney is zero.
     */
    private double limitMoney;

    /**
     * 构造函数
     *
     * @param context
     */
    public CouponListData(Context context, String[] coupons, double limitMoney) {
        this.mListPageInfo = new ListPageInfo<>(20);
        this.context = context;
        // A null array becomes an empty one so the filter loop can iterate without a null check.
        if (coupons != null)
            this.coupons = coupons;
        else
            this.coupons = new String[]{};
        this.limitMoney = limitMoney;
    }

    /**
     * 请求数据
     *
     * @param start
     * @param size
     */
    public void queryData(int start, int size) {
        Log.d("开始获取优惠券列表数据", "********");
        event = new RequestJsonDataEvent<List<CouponListInfo>>();
        RequestHandler<List<CouponListInfo>> handle =
                new RequestHandler<List<CouponListInfo>>() {

                    @Override
                    public void onRequestFinish(
                            List<CouponListInfo> data) {
                        if (event.success) {
                            //过滤数据
                            int removed = 0;
                            // i advances only when a coupon is kept, because remove shifts later
                            // rows down: with [A, B, C] and B excluded, i goes 0 to 1, B is
                            // removed, and C, now at 1, is checked next.
                            for (int i = 0; i < data.size(); ) {
                                CouponListInfo info = data.get(i);
                                boolean usable = true;
                                for (String tmpId : coupons) {
                                    if (tmpId.equals(info.getCouponid())) {
                                        usable = false;
                                        break;
                                    }
                                }
                                // With limitMoney 100, a coupon limit of "150" is removed, while
                                // "80" and "0" are kept; a non-numeric or null limit makes
                                // parseDouble throw.
                                if (Double.parseDouble(info.getLimitmoney()) > limitMoney && Double.parseDouble(info
                                        .getLimitmoney()) !=
                                        0) {
                                    usable = false;
                                }
                                if (usable == false) {
                                    data.remove(i);
                                    removed++;
                                } else
                                    i++;
                            }
                            // The total is lowered by the rows removed from this page; the server
                            // has more rows while this page ends before its total.
                            count -= removed;
                            // With start 0, 20 rows returned, 3 removed and a total of 45, count
                            // becomes 42 and 17 < 42 tells the base model more rows exist.
                            setRequestResult(data, start + data.size() < count);
                            EventCenter.getInstance().post(
                                    new RequestJsonDataEvent<List<CouponListInfo>>()
                                            .setSuccessData(0, data));
                        } else {
                            setRequestFail();
                            EventCenter.getInstance().post(event);
                        }
                    }

                    @Override
                    public List<CouponListInfo> processOriginData(JsonData jsonData) {
                        super.processOriginData(jsonData);
                        Log.d("获取优惠券列表数据中===============", jsonData.toString());
                        List<CouponListInfo> datas = new ArrayList<CouponListInfo>();
                        Type type = new TypeToken<LoadResult<PagerModel<List<CouponListInfo>>>>() {
                        }.getType();
                        LoadResult<PagerModel<List<CouponListInfo>>> result = new Gson().fromJson(jsonData.toString(), type);
                        // count and rows are taken only from a successful result whose row list is
                        // present; otherwise an empty list is returned and filtered.
                        if (result != null && result.isSuccess() && result != null && result.getData() != null &&
                                result.getData().getDatas() != null) {
                            count = result.getData().getCount();
                            datas = result.getData().getDatas();
                        }
                        // event is filled whenever a result parsed, so onRequestFinish sees the
                        // success flag and message.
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
                        RequestExceptionHandler requestExceptionHandler = new RequestExceptionHandler(context);
                        requestExceptionHandler.handlerException(failData);
                    }
                };

        SimpleRequest<List<CouponListInfo>> req = new SimpleRequest<List<CouponListInfo>>(handle);
        RequestData reqData = req.getRequestData();
        reqData.setRequestUrl(HttpUrls.COUPON());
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
        // Reloads from row 0 with as many rows as the list holds now; start is then 0 in the
        // more-rows test.
        queryData(0, mListPageInfo.getListLength());
    }
}
