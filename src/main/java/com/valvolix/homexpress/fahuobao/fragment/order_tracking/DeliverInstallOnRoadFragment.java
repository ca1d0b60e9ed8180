/*
 * Shows a paged, pull-to-refresh list of delivery and installation orders on the road, filtered by
 * a status that the host sets through handDInstallRefreshStatus. List loads go through
 * deliverInstallOnRaodListData. Their result events reach the EventCenter handler, which ends the
 * refresh and load-more states, redraws the adapter and reports the row count through
 * orderNumTipFace. That interface comes from the Map passed to onEnter, and it must be set before
 * the first successful load or the handler throws NullPointerException. Tapping a row fetches the
 * general details for its service number and opens OrderDetailsActivity. The details request fills
 * eventGeneralDetails in processOriginData, and onRequestFinish then reads it.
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
import com.valvolix.homexpress.fahuobao.face.DInstallRefreshStatusFace;
import com.valvolix.homexpress.fahuobao.face.OrderNumTipFace;
import com.valvolix.homexpress.fahuobao.model.DeliverInstallOnRoadListData;
import com.valvolix.homexpress.fahuobao.model.DeliverInstallOnRoadListInfo;
import com.valvolix.homexpress.fahuobao.model.GeneralDetailsInfo;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.model.OrderStatus;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;
import com.valvolix.homexpress.fahuobao.server.holders.DeliverInstallOnRoadListHolder;
import com.valvolix.homexpress.fahuobao.utils.LogUtils;
import com.valvolix.homexpress.fahuobao.utils.RequestExceptionHandler;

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
 * Implements DInstallRefreshStatusFace so the host can switch the status filter and trigger a
 * reload.
 */
public class DeliverInstallOnRoadFragment extends CubeFragment implements View.OnClickListener, DInstallRefreshStatusFace{
    private ListView listView;
    private PtrFrameLayout refresh;
    private LoadMoreListViewContainer loadMore;
    private ImageLoader mImageLoader;
    private PagedListViewDataAdapter<DeliverInstallOnRoadListInfo> mAdapter;
    private DeliverInstallOnRoadListData deliverInstallOnRaodListData;
    private TitleBaseActivity titleBase;
    private CustomProgressDialog progressDialog;
    /**
     * Result holder for the latest details request, replaced on each tap. processOriginData writes
     * it and onRequestFinish reads it, so overlapping requests share whichever instance was
     * created last.
     */
    private RequestJsonDataEvent<GeneralDetailsInfo> eventGeneralDetails;
    /**
     * Null until onEnter runs.
     */
    private OrderNumTipFace orderNumTipFace;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a TitleBaseActivity, or this cast throws ClassCastException.
        titleBase=(TitleBaseActivity)activity;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.deliverinstall_onroad_fragment,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }
    private void init(View view){
        progressDialog=new CustomProgressDialog(titleBase,"正在加载中",R.anim.frame);
        listView=(ListView)findView(view,R.id.list_deliverInstallOnRoad);
        refresh=(PtrFrameLayout)findView(view,R.id.refresh_deliverInstallOnRoad);
        loadMore=(LoadMoreListViewContainer)findView(view,R.id.loadMore_deliverInstallOnRoad);
        mImageLoader= ImageLoaderFactory.create(titleBase).attachToCubeFragment(this);
        deliverInstallOnRaodListData=new DeliverInstallOnRoadListData(getContext());
        mAdapter=new PagedListViewDataAdapter<>();
        mAdapter.setViewHolderClass(this, DeliverInstallOnRoadListHolder.class,mImageLoader);
        // The adapter reads rows from the same page-info object the data class fills, so a load
        // needs only notifyDataSetChanged to show.
        mAdapter.setListPageInfo(deliverInstallOnRaodListData.getListPageInfo());
        refresh.setLoadingMinTime(100);
        refresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                deliverInstallOnRaodListData.queryFirstPage();
            }
        });

        View headerMarginView=new View(getContext());
        headerMarginView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20)));
        // The spacer takes list position 0, so order rows start at position 1.
        listView.addHeaderView(headerMarginView);

        loadMore.useDefaultFooter();
        listView.setAdapter(mAdapter);
        loadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                deliverInstallOnRaodListData.queryNextPage();
            }
        });
        // Registered before the delayed auto-refresh so the first page's result event has a
        // handler to reach.
        EventCenter.bindContainerAndHandler(this, handler).tryToRegisterIfNot();

        refresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh.autoRefresh(true);
            }
        }, 150);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // skip clicks on the header margin view
               if (position>(listView.getHeaderViewsCount()-1)){
                   // Converts the list position to an adapter index, e.g. position 1 with one
                   // header becomes item 0.
                   DeliverInstallOnRoadListInfo deliverInstallOnRoadListInfo= mAdapter.getItem(position-listView.getHeaderViewsCount());
                   getGeneralDetailsInfo(deliverInstallOnRoadListInfo.getServiceno());
               }
            }
        });
    }
    /**
     * Sends a details request for one service number. The library calls processOriginData first,
     * which parses the JSON and fills eventGeneralDetails. onRequestFinish then branches on the
     * success flag set there. Transport failures go to onRequestFail instead.
     */
    private void getGeneralDetailsInfo(String serviceno) {
        Log.d("==DataMODEL=","开始获取通用详情信息");
        eventGeneralDetails=new RequestJsonDataEvent<>();
        RequestHandler<GeneralDetailsInfo> generalDetailsInfoRequestHandler=new RequestHandler<GeneralDetailsInfo>() {
            @Override
            public void onRequestFinish(GeneralDetailsInfo dataModel) {
                // Dismissed on both outcomes so the dialog shown before sending never stays open.
                progressDialog.dismiss();
                if (eventGeneralDetails.success){
                    Bundle generalBundle=new Bundle();
                    generalBundle.putSerializable("GeneralDetailsInfo",dataModel);
                    generalBundle.putString("Fragment","DeliverInstallOnRoadFragment");
                    Intent intent=new Intent(titleBase, OrderDetailsActivity.class);
                    intent.putExtras(generalBundle);
                    startActivity(intent);
                    switchAnim();
                }else{
                    // On a server-side failure the event, carrying the server message, is posted
                    // to EventCenter instead of opening the details screen.
                    EventCenter.getInstance().post(eventGeneralDetails);
                }
            }
            @Override
            public GeneralDetailsInfo processOriginData(JsonData jsonData) {
                super.processOriginData(jsonData);
                LogUtils.d("获取通用详情信息中",jsonData.toString());
                GeneralDetailsInfo info=new GeneralDetailsInfo();
                Gson gson=new Gson();
                // The TypeToken keeps the generic LoadResult<GeneralDetailsInfo> type, so Gson
                // builds a GeneralDetailsInfo for data instead of a plain map.
                LoadResult<GeneralDetailsInfo> loadResult=gson.fromJson(jsonData.toString(),new
                        TypeToken<LoadResult<GeneralDetailsInfo>>() {}.getType());
                // Only a successful result with non-null data replaces the empty placeholder info.
                if (loadResult!=null&& loadResult.isSuccess()&&loadResult!=null){
                    if (loadResult.getData()!=null){
                        info=loadResult.getData();
                    }
                }
                // When Gson yields null, the event keeps the fields it was created with and
                // onRequestFinish branches on those.
                if (loadResult!=null){
                    eventGeneralDetails.data=info;
                    eventGeneralDetails.success=loadResult.isSuccess();
                    eventGeneralDetails.message=loadResult.getMessage();
                }
                // Returns an empty GeneralDetailsInfo rather than null when parsing found no data.
                return info;
            }
            @Override
            public void onRequestFail(FailData failData) {
                super.onRequestFail(failData);
                // Error reporting is delegated to RequestExceptionHandler; onRequestFinish does
                // not run on this path, so the dialog is dismissed here.
                RequestExceptionHandler handler=new RequestExceptionHandler(titleBase);
                handler.handlerException(failData);
                progressDialog.dismiss();
            }
        };
        // Shown before sending; both onRequestFinish and onRequestFail dismiss it.
        progressDialog.show();
        SimpleRequest<GeneralDetailsInfo> request=new SimpleRequest<>(generalDetailsInfoRequestHandler);
        RequestData requestData=request.getRequestData();
        requestData.setRequestUrl(HttpUrls.GENERAL_DETAILS_INFO());
        // Sent as the "serviceno" query parameter on the details URL.
        requestData.addQueryData("serviceno",serviceno);
        request.send();
    }
    private SimpleEventHandler handler=new SimpleEventHandler(){
        public void onEvent(RequestJsonDataEvent<List<DeliverInstallOnRoadListInfo>> event) {
            if (event.success){
                refresh.refreshComplete();
                loadMore.loadMoreFinish(deliverInstallOnRaodListData.getListPageInfo().isEmpty(), deliverInstallOnRaodListData.getListPageInfo().hasMore());
                mAdapter.notifyDataSetChanged();
                // Counts the rows the adapter now holds, which covers every page loaded so far.
                int size=mAdapter.getCount();
                if (size>0){
                    // Example: 12 loaded rows give "共12笔订单"; zero rows give "暂无订单".
                    orderNumTipFace.handOrderNumTip("共"+size+"笔订单");
                }else{
                    orderNumTipFace.handOrderNumTip("暂无订单");
                }
            }else{
                // On failure only the pull animation ends; the load-more footer is left unchanged.
                refresh.refreshComplete();
                mAdapter.notifyDataSetChanged();
            }
        }
        public void onEvent(ErrorMessageDataEvent event) {
            refresh.refreshComplete();
            // Shows the server message in the footer with error code 0.
            loadMore.loadMoreError(0,event.message);
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    @Override
    public void handDInstallRefreshStatus(int status) {
        int refreshStatus=0;
        switch (status){
            case 0:
                refreshStatus= OrderStatus.ALL.getValue();
                break;
            case 1:
                refreshStatus=OrderStatus.PICK_GOODS.getValue();
                break;
            case 2:
                refreshStatus=OrderStatus.NET_APPOINTMENT.getValue();
                break;
            case 3:
                refreshStatus=OrderStatus.NET_DELIVERY.getValue();
                break;
            case 4:
                refreshStatus=OrderStatus.NET_SIGN.getValue();
                break;
        }
        // The status is set before the refresh starts, so queryFirstPage reloads with the new
        // filter.
        deliverInstallOnRaodListData.setStatus(refreshStatus);
        refresh.autoRefresh(true);
    }

    @Override
    public void onEnter(Object data) {
        super.onEnter(data);
        Map<String, Object> mData= (Map<String, Object>)data;
        orderNumTipFace=(OrderNumTipFace)mData.get("OrderNumTipFace");
        Log.d("传递过来的数据",mData+"");
    }
}
