/*
 * Shows a paged, pull-to-refresh list of items waiting to be collected, and opens a detail screen
 * for the row the user taps. Pulling down calls queryFirstPage and reaching the footer calls
 * queryNextPage on WaitReceiveListData. That object shares its page info with the adapter. The
 * handler receives the list events from EventCenter, closes the refresh header or load-more footer
 * and redraws the adapter. A tap stores the item in a Bundle and requests its details by clearing
 * number. Gson parses the reply, and on success OrderDetailsActivity opens with both the item and
 * its details. onAttach must run before init, because init uses titleBase.
 */
package com.valvolix.homexpress.fahuobao.fragment.order_receive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.IndexActivity;
import com.valvolix.homexpress.fahuobao.OrderDetailsActivity;
import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.dialog.CustomProgressDialog;
import com.valvolix.homexpress.fahuobao.event.ErrorMessageDataEvent;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
import com.valvolix.homexpress.fahuobao.event.SimpleEventHandler;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.model.PagerModel;
import com.valvolix.homexpress.fahuobao.model.WaitReceiveDetailsInfo;
import com.valvolix.homexpress.fahuobao.model.WaitReceiveListData;
import com.valvolix.homexpress.fahuobao.model.WaitReceiveListInfo;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;
import com.valvolix.homexpress.fahuobao.server.holders.WaitReceiveListHolder;
import com.valvolix.homexpress.fahuobao.utils.LogUtils;
import com.valvolix.homexpress.fahuobao.utils.RequestExceptionHandler;
import com.valvolix.homexpress.fahuobao.utils.ToastUtils;

import in.srain.cube.app.CubeFragment;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.SimpleRequest;
import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.list.PagedListViewDataAdapter;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * description：获取待揽收列表的fragment
 */
public class WaitReceiveFragment extends CubeFragment implements View.OnClickListener {
    /**
     * Set in onAttach by casting the host, so this fragment can only live in an IndexActivity; any
     * other host throws ClassCastException there.
     */
    private IndexActivity titleBase;  //activity对象
    private ImageLoader mImageLoader;  //图像加载对象
    private ListView listView;   //待揽收列表
    private PagedListViewDataAdapter<WaitReceiveListInfo> mAdapter;
    private PtrFrameLayout refresh;  //下拉刷新头部对象
    private LoadMoreListViewContainer loadMore;   //上拉加载对象
    /**
     * Owns the paging state whose page info the adapter also reads, so a query result becomes
     * visible once the adapter is notified.
     */
    private WaitReceiveListData waitReceiveListData;
    /**
     * Recreated for every detail request; processOriginData fills its data, success and message,
     * and onRequestFinish then reads its success flag.
     */
    private RequestJsonDataEvent<List<WaitReceiveDetailsInfo>> eventWaitReceiveDetailsInfo;  //揽货详情对象
    /**
     * 进度对话框
     */
    private CustomProgressDialog progressDialog;
    /**
     * Created anew on each row tap and filled further by the detail callback, so a second tap
     * before the first reply arrives replaces the bundle that reply will use.
     */
    private Bundle waitReceivebundle;  //用作数据载体

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        titleBase = (IndexActivity) activity;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated in onCreateView instead, so this hook returns nothing.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View layoutView = inflater.inflate(R.layout.wait_receive_fragment, container,
                false);

        return layoutView;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // init needs both the inflated root and the activity captured earlier in onAttach.
        init(root);
    }

    /**
     * description：初始化对象
     */
    private void init(View view) {
        // Shown just before a detail request is sent, and dismissed in both the finish and fail
        // callbacks.
        progressDialog = new CustomProgressDialog(titleBase, "正在加载中", R.anim.frame);

        listView = (ListView) findView(view,
                R.id.list_waitReceive);
        refresh = (PtrFrameLayout) findView(view,
                R.id.refresh_waitReceive);
        loadMore = (LoadMoreListViewContainer) findView(
                view, R.id.loadMore_waitReceive);

        /**
         * 图像加载类
         */
        mImageLoader = ImageLoaderFactory.create(titleBase)
                .attachToCubeFragment(this);

        waitReceiveListData = new WaitReceiveListData(getContext());
        mAdapter = new PagedListViewDataAdapter<WaitReceiveListInfo>();
        mAdapter.setViewHolderClass(this, WaitReceiveListHolder.class, mImageLoader);
        // The adapter and the data object hold the same page info, so notifyDataSetChanged shows
        // whatever the queries have loaded.
        mAdapter.setListPageInfo(waitReceiveListData.getListPageInfo());

        /**
         * 下拉刷新的处理，注册它
         */
        refresh.setLoadingMinTime(100);
        refresh.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads from the first page; the outcome arrives later as an event in handler.
                waitReceiveListData.queryFirstPage();
            }
        });

        View headerMarginView = new View(getContext());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20));
        headerMarginView.setLayoutParams(layoutParams);
        // A blank 20dp header row, which makes getHeaderViewsCount 1 and shifts every click
        // position by one.
        listView.addHeaderView(headerMarginView);
        /**
         * 加载更多的处理，注册它
         */
        loadMore.useDefaultFooter();
        // The header is added before the adapter is set, an order that older ListView versions
        // require.
        listView.setAdapter(mAdapter);
        loadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Appends the next page; handler then updates the footer from hasMore and isEmpty.
                waitReceiveListData.queryNextPage();
            }
        });

        /**
         * 绑定并且注册
         */
        EventCenter.bindContainerAndHandler(this, handler).tryToRegisterIfNot();

        /**
         * 自动开始刷新，延迟150ms
         */
        refresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starts a refresh as if the user had pulled, which calls onRefreshBegin and loads
                // the first page without any gesture.
                refresh.autoRefresh(true);
            }
        }, 150);

        /**
         * 绑定关联
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Positions below the header count are header rows and are ignored; with one header,
            // position 3 maps to adapter item 3 - 1 = 2.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击head时position为0
                if (position > listView.getHeaderViewsCount() - 1) {
                    //此处点击事件要加一步取Item
                    WaitReceiveListInfo item = mAdapter.getItem((position - listView.getHeaderViewsCount()));
                    waitReceivebundle = new Bundle();
                    // The tapped row travels to the detail screen under this key, alongside the
                    // details added once they load.
                    waitReceivebundle.putSerializable("WaitReceiveListInfo", item);

                    //请求到的详情信息对象
                    getWaitReceiveDetailsInfo(item.getClearingno());  //获取对应的详情列表
                }
            }
        });
    }

    /**
     * 获取待揽收详情页面的信息
     */
    private void getWaitReceiveDetailsInfo(String clearingno) {
        Log.d("==DataMODEL=", "开始获取待揽收详情信息");
        // A fresh event per request keeps one reply's status from mixing with another's.
        eventWaitReceiveDetailsInfo = new RequestJsonDataEvent<List<WaitReceiveDetailsInfo>>();  //事件

        /**
         * 请求处理
         */
        RequestHandler<List<WaitReceiveDetailsInfo>> requestHandler = new RequestHandler<List<WaitReceiveDetailsInfo>>() {
            @Override
            public void onRequestFinish(List<WaitReceiveDetailsInfo> info) {
                // The dialog is closed first so it goes away whatever the outcome below.
                progressDialog.dismiss();
                //说明请求成功,且解析成功
                if (eventWaitReceiveDetailsInfo.success) {
                    // infoS starts as an empty list, so info is null only when the server's data
                    // object holds a null list; an empty list still opens the detail screen.
                    if (info != null) {
                        // Gson builds List fields as ArrayList, which is Serializable, so the cast
                        // holds for parsed data.
                        waitReceivebundle.putSerializable("WaitReceiveDetailsInfo", (Serializable) info);
                        // Marks which screen launched the detail page.
                        waitReceivebundle.putString("Fragment", "WaitReceiveFragment");
                        Intent intent = new Intent(titleBase, OrderDetailsActivity.class);
                        intent.putExtras(waitReceivebundle);

                        //跳转到订单详情页
                        startActivity(intent);
                        switchAnim();
                    } else {
                        ToastUtils.toast(titleBase, "该单详情缺失");
                    }

                    //说明请求成功,但是解析失败
                } else {
                    // A reply that was not successful, or that could not be parsed into a result,
                    // is posted to EventCenter so subscribers can show its message.
                    EventCenter.getInstance().post(eventWaitReceiveDetailsInfo);
                }

            }

            /**
             * 接受到网络请求返回的数据并处理,解析数据
             */
            @Override
            public List<WaitReceiveDetailsInfo> processOriginData(JsonData jsonData) {
                // The returned list is what onRequestFinish later receives as info.
                super.processOriginData(jsonData);

                LogUtils.d("获取待揽收详情信息中", jsonData.toString());

                /**
                 * 解析返回结果
                 */
                List<WaitReceiveDetailsInfo> infoS = new ArrayList<WaitReceiveDetailsInfo>();
                // Stays null if Gson returns nothing for the reply, and then the event fields
                // below are never set.
                LoadResult<PagerModel<List<WaitReceiveDetailsInfo>>> results = null;

                Gson gson = new Gson();
                results = gson.fromJson(jsonData.toString(),
                        new TypeToken<LoadResult<PagerModel<List<WaitReceiveDetailsInfo>>>>() {
                        }.getType());

                // Only a successful result with a non-null data object replaces the empty list.
                if (results != null && results.isSuccess()) {
                    if (results != null && results.getData() != null) {
                        infoS = results.getData()
                                .getDatas();
                    }
                }

                if (results != null) {
                    // The event is filled even on failure, so the success flag and message reach
                    // onRequestFinish.
                    eventWaitReceiveDetailsInfo.data = infoS;
                    eventWaitReceiveDetailsInfo.success = results.isSuccess();
                    eventWaitReceiveDetailsInfo.message = results.getMessage();
                }
                return infoS;

            }

            @Override
            public void onRequestFail(FailData failData) {
                super.onRequestFail(failData);
                // The shared exception handler reports the network failure, and the dialog is then
                // closed.
                new RequestExceptionHandler(titleBase).handlerException(failData);
                progressDialog.dismiss();
            }
        };

        // Shown before send so it covers the whole request.
        progressDialog.show();

        SimpleRequest<List<WaitReceiveDetailsInfo>> simpleRequest = new SimpleRequest<List<WaitReceiveDetailsInfo>>(requestHandler);
        RequestData requestData = simpleRequest.getRequestData();
        requestData.setRequestUrl(HttpUrls.WAITRECEIVE_DETAILSINFO());
        // The details are looked up by the row's clearing number, sent as the clearingNo query
        // parameter.
        requestData.addQueryData("clearingNo", clearingno); //发送请求
        simpleRequest.send();

    }

    @Override
    public void onClick(View v) {
        // No view ids are handled; every click falls through to default.
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * 事件处理器
     */
    private SimpleEventHandler handler = new SimpleEventHandler() {

        // Both branches call refreshComplete so the pull header is always released once a page
        // reply arrives.
        public void onEvent(RequestJsonDataEvent<List<WaitReceiveListInfo>> event) {
            /**
             * 请求成功处理
             */
            if (event.success) {
                refresh.refreshComplete();
                // Lets the footer show an empty list or stop offering more pages, based on the
                // shared page info.
                loadMore.loadMoreFinish(
                        waitReceiveListData.getListPageInfo().isEmpty(),
                        waitReceiveListData.getListPageInfo().hasMore());
                // Redraws from the shared page info that the query has just updated.
                mAdapter.notifyDataSetChanged();

            } else {
                // On failure the pull header is released and the load-more footer marked failed.
                refresh.refreshComplete();
                // 0 is passed as the error code, with the event's message shown in the footer.
                loadMore.loadMoreError(0, event.message);
                mAdapter.notifyDataSetChanged();
            }
        }

        // Network-level errors close the header and mark the footer failed, without redrawing the
        // list, since no page data changed.
        public void onEvent(ErrorMessageDataEvent event) {
            refresh.refreshComplete();
            loadMore.loadMoreError(0, event.message);
        }

    };

}
