/*
 * Shows a paged list of trunk lines with pull-to-refresh and load-more, and opens a detail screen
 * when a row is tapped. Pulling down calls trunkLineOnRaodListData.queryFirstPage() and scrolling
 * to the end calls queryNextPage(). Results come back as events on EventCenter to the handler
 * field, which ends the refresh, updates the footer, redraws the adapter and reports a summary
 * through orderNumTipFace. A tap fetches the line's details by its clearing number and, on
 * success, starts OrderDetailsActivity with the row and its details in one Bundle. The host must
 * be a TitleBaseActivity and must call onEnter with the tip callback before list events arrive;
 * handTrunkLineRefreshStatus changes the status filter and reloads the list.
 */
package com.valvolix.homexpress.fahuobao.fragment.order_tracking;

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
import com.valvolix.homexpress.fahuobao.OrderDetailsActivity;
import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.dialog.CustomProgressDialog;
import com.valvolix.homexpress.fahuobao.event.ErrorMessageDataEvent;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
import com.valvolix.homexpress.fahuobao.event.SimpleEventHandler;
import com.valvolix.homexpress.fahuobao.face.OrderNumTipFace;
import com.valvolix.homexpress.fahuobao.face.TrunkLineRefreshStatusFace;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.model.OrderStatus;
import com.valvolix.homexpress.fahuobao.model.TrunkLineDetailsInfo;
import com.valvolix.homexpress.fahuobao.model.TrunkLineOnRoadListData;
import com.valvolix.homexpress.fahuobao.model.TrunkLineOnRoadListInfo;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;
import com.valvolix.homexpress.fahuobao.server.holders.TrunkLineOnRoadListHolder;
import com.valvolix.homexpress.fahuobao.utils.LogUtils;
import com.valvolix.homexpress.fahuobao.utils.RequestExceptionHandler;
import com.valvolix.homexpress.fahuobao.utils.ToastUtils;

import in.srain.cube.app.CubeFragment;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.mints.base.TitleBaseActivity;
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

import java.util.List;
import java.util.Map;

/**
 * Description:在途中未完成的干线
 */

public class TrunkLineOnRoadFragment extends CubeFragment implements View.OnClickListener,TrunkLineRefreshStatusFace{

    /**
     * Host activity, set in onAttach; used as the Context for the dialog, toasts, image loader and
     * the detail Intent.
     */
    private TitleBaseActivity titleBase;
    private PtrFrameLayout refresh;
    private ListView listView;
    private LoadMoreListViewContainer loadMore;
    //调用该Fragment方法在Activity中带过来的参数，是用来通知外界，此时查询到的订单数目
    private OrderNumTipFace orderNumTipFace;
    //干线在途当前列表需要使用的显示信息模型
    private TrunkLineOnRoadListData trunkLineOnRaodListData;
    //干线在途列表适配器
    private PagedListViewDataAdapter<TrunkLineOnRoadListInfo> mAdapter;
    //点击传入下一级订单详情页面的信息数据
    private Bundle trunkLinebundle;
    //干线在途列表点击事件需要请求用的
    private CustomProgressDialog progressDialog;
    //获取在途干线干线详情消息
    private RequestJsonDataEvent<TrunkLineDetailsInfo> eventTrunkLineDetailsInfo;
    //干线在途列表图片加载器
    private ImageLoader mImageLoader;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any activity that is
        // not a TitleBaseActivity.
        titleBase= (TitleBaseActivity) activity;
    }
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // Builds nothing; the layout is inflated in onCreateView below instead.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.trunkline_onroad_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after inflation so that findView can find the list, refresh and load-more views in
        // the tree.
        init(view);
    }

    private void init(final View view) {

        // Created once here and reused, shown before each detail request and dismissed in its
        // callbacks.
        progressDialog=new CustomProgressDialog(titleBase,"正在加载中", R.anim.frame);

        listView = (ListView) findView(view, R.id.list_trunkLineOnRoad);
        refresh = (PtrFrameLayout) findView(view, R.id.refresh_trunkLineOnRoad);
        loadMore = (LoadMoreListViewContainer) findView(view, R.id.loadMore_trunkLineOnRoad);
        mImageLoader = ImageLoaderFactory.create(titleBase).attachToCubeFragment(this);

        trunkLineOnRaodListData=new TrunkLineOnRoadListData(getContext());
        mAdapter=new PagedListViewDataAdapter<>();
        // Rows are built by TrunkLineOnRoadListHolder, which receives this fragment and the image
        // loader.
        mAdapter.setViewHolderClass(this, TrunkLineOnRoadListHolder.class,mImageLoader);
        // The adapter reads the page info owned by the list data object, so a query only needs
        // notifyDataSetChanged afterwards and no rows are copied.
        mAdapter.setListPageInfo(trunkLineOnRaodListData.getListPageInfo());

        // Keeps the refresh header visible for at least 100 ms even when the query returns sooner.
        refresh.setLoadingMinTime(100);
        refresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                trunkLineOnRaodListData.queryFirstPage();
            }
        });

        // A 20 dp spacer added as a list header; it shifts list positions by one relative to
        // adapter positions, which onItemClick corrects.
        final View headerMarginView = new View(getContext());
        headerMarginView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20)));
        listView.addHeaderView(headerMarginView);
        loadMore.useDefaultFooter();
        listView.setAdapter(mAdapter);
        loadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                trunkLineOnRaodListData.queryNextPage();
            }
        });
        // Registers handler so its onEvent methods receive the list and error events; the call
        // registers only if not registered yet.
        EventCenter.bindContainerAndHandler(this, handler).tryToRegisterIfNot();
        // The first load is started 150 ms after init, through autoRefresh, which runs
        // onRefreshBegin and so queryFirstPage.
        refresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh.autoRefresh(true);
            }
        }, 150);

        //点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips taps on header rows. With the single spacer header, position 0 is ignored
                // and position 3 maps to adapter item 2.
                if (position > listView.getHeaderViewsCount() - 1) {
                    TrunkLineOnRoadListInfo item = mAdapter.getItem(position - listView.getHeaderViewsCount());
                    // Kept in a field because the detail callback adds to it later; a second tap
                    // before the first reply replaces it.
                    trunkLinebundle = new Bundle();
                    trunkLinebundle.putSerializable("TrunkLineOnRoadListInfo", item);
                    //请求干线在途详情信息，相关数据传递在这个方法里面的回调方法里进行
                    getTrunkLineDetailsInfo(item.getClearingno());
                }
            }
        });
    }
     /**
      * Sends a request for one line's details; processOriginData parses the reply and fills the
      * event, then onRequestFinish reads that event to choose between opening the detail screen
      * and posting the failure.
      */
     private void getTrunkLineDetailsInfo(String clearingno) {
        Log.d("==DataMODEL=", "开始获取干线在途详情信息");
         eventTrunkLineDetailsInfo = new RequestJsonDataEvent<>();

        RequestHandler<TrunkLineDetailsInfo> requestHandler = new RequestHandler<TrunkLineDetailsInfo>(){

            @Override
            public void onRequestFinish(TrunkLineDetailsInfo data) {
                progressDialog.dismiss();
                // success was set in processOriginData; if the reply could not be parsed it stays
                // at its initial value and the else branch runs.
                if(eventTrunkLineDetailsInfo.success){
                    // data is never null here, since processOriginData always returns an object,
                    // but it is empty when the reply had no data, which leads to the toast.
                    if(data.getTrunkLineItem()!=null) {
                        trunkLinebundle.putSerializable("TrunkLineDetailsInfo", data);
                        trunkLinebundle.putString("Fragment", "TrunkLineOnRoadFragment");
                        Intent intent = new Intent(titleBase, OrderDetailsActivity.class);
                        intent.putExtras(trunkLinebundle);
                        startActivity(intent);
                        switchAnim();
                    }else {
                        ToastUtils.toast(titleBase, "该单详情缺失");
                    }
                }else {
                    // The failed event, with the server message, is posted on EventCenter instead
                    // of being shown here.
                    EventCenter.getInstance().post(eventTrunkLineDetailsInfo);
                }
            }
            @Override
            public TrunkLineDetailsInfo processOriginData(JsonData jsonData) {
                super.processOriginData(jsonData);
                LogUtils.d("获取干线在途详情信息中",jsonData.toString());
                TrunkLineDetailsInfo info = new TrunkLineDetailsInfo();
                // The TypeToken keeps the generic type so Gson builds LoadResult with
                // TrunkLineDetailsInfo as its data.
                LoadResult<TrunkLineDetailsInfo> infoLoadResult = new Gson().fromJson(jsonData.toString(), new TypeToken<LoadResult<TrunkLineDetailsInfo>>() {}.getType());
                // Only a successful reply with data replaces the empty default; otherwise an empty
                // TrunkLineDetailsInfo is returned.
                if(infoLoadResult!=null && infoLoadResult.isSuccess()&& infoLoadResult !=null &&  infoLoadResult.getData()!=null){
                    info = infoLoadResult.getData();
                }
                // The event is filled even for an unsuccessful reply, so onRequestFinish still has
                // the message to post.
                if(infoLoadResult!=null){
                    eventTrunkLineDetailsInfo.data = info;
                    eventTrunkLineDetailsInfo.success = infoLoadResult.isSuccess();
                    eventTrunkLineDetailsInfo.message = infoLoadResult.getMessage();
                }
                return info;
            }

            @Override
            public void onRequestFail(FailData failData) {
                super.onRequestFail(failData);
                // Transport failures go to RequestExceptionHandler; the dialog is dismissed here
                // because onRequestFinish is not the one closing it.
                RequestExceptionHandler handler = new RequestExceptionHandler(titleBase);
                handler.handlerException(failData);
                progressDialog.dismiss();
            }
        };
        //发送请求后立刻显示对话框，隐藏在接口回调里面
        progressDialog.show();
        // The dialog has already been shown, so each path through the callbacks must dismiss it.
        SimpleRequest<TrunkLineDetailsInfo> req = new SimpleRequest<TrunkLineDetailsInfo>(requestHandler);
        RequestData requestData = req.getRequestData();
        requestData.setRequestUrl(HttpUrls.TRUNKLINE_DETAILSINFO());
        // The row's clearing number is sent as the serviceno query parameter.
        requestData.addQueryData("serviceno", clearingno);
        req.send();
    }

    /**
     * 本类使用 handler，负责响应事件
     */
    private SimpleEventHandler handler = new SimpleEventHandler() {
        // Handles list query results; on success it ends the refresh and tells the footer whether
        // the list is empty and whether more pages remain.
        public void onEvent(RequestJsonDataEvent<List<TrunkLineOnRoadListInfo>> event) {
            if (event.success) {
                refresh.refreshComplete();
                loadMore.loadMoreFinish(trunkLineOnRaodListData.getListPageInfo().isEmpty(), trunkLineOnRaodListData.getListPageInfo().hasMore());
                mAdapter.notifyDataSetChanged();

                // The tip counts rows in this event and sums getReservat1 over them; for three
                // rows with 2, 5 and 1 it reads "3条干线在途，共包含8笔订单". orderNumTipFace must have been
                // set by onEnter first.
                int orderNum = event.data.size();
                if(orderNum>0) {
                    int count = 0;
                    for (int i = 0; i < orderNum; i++) {
                        count += event.data.get(i).getReservat1();
                    }
                    orderNumTipFace.handOrderNumTip(orderNum + "条干线在途，共包含" + count + "笔订单");
                }else {
                    orderNumTipFace.handOrderNumTip("暂无订单");
                }
            } else {
                // A failed query still ends the refresh animation, but leaves the load-more footer
                // and the tip unchanged.
                refresh.refreshComplete();
                mAdapter.notifyDataSetChanged();
            }
        }

        // Error events stop the refresh and show the message on the load-more footer with error
        // code 0.
        public void onEvent(ErrorMessageDataEvent event) {
            refresh.refreshComplete();
            loadMore.loadMoreError(0, event.message);
        }
    };

    /**
     * No view ids are handled, so every click is ignored.
     */
    public void onClick(final View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * 本类实现TrunkLineRefreshStatusFace接口的方法，接收切换选中时传出的状态信息，然后更新干线列表
     * @param orderStatus 订单状态
     */
    @Override
    public void handTrunkLineRefreshStatus(int orderStatus) {
       // Maps the selected tab index to a status value: 0 to ALL, 1 to MAKE_UP, 2 to TRUNK_START,
       // 3 to TRUNK_END; any other index leaves 0.
       int packagestatus=0;
        switch (orderStatus) {
            case 0:
                packagestatus= OrderStatus.ALL.getValue();
                break;
            case 1:
                packagestatus=OrderStatus.MAKE_UP.getValue();
                break;
            case 2:
                packagestatus=OrderStatus.TRUNK_START.getValue();
                break;
            case 3:
                packagestatus=OrderStatus.TRUNK_END.getValue();
                break;
        }
        trunkLineOnRaodListData.setPackagestatus(packagestatus);
        // Reloads from the first page under the new status through onRefreshBegin.
        refresh.autoRefresh(true);
    }

    /**
     * 接收外部传过来的参数
     */
    @Override
    public void onEnter(Object data) {
        super.onEnter(data);
        // data must be a Map whose "OrderNumTipFace" entry implements OrderNumTipFace; the casts
        // throw ClassCastException otherwise.
        Map<String,Object> map= (Map<String, Object>) data;
        orderNumTipFace= (OrderNumTipFace)map.get("OrderNumTipFace");
        Log.d("传递过来的数据",""+map);
    }
}
