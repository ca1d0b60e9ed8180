/*
 * Shows a paged, pull-to-refresh list of search results for the service number passed in the
 * intent, and opens order details for a tapped row. SearchListData holds the current query and the
 * page info that the adapter also reads. A pull-down calls queryFirstPage and reaching the list
 * end calls queryNextPage. Results come back as events through EventCenter to the handler, which
 * ends the refresh or load-more animation and redraws the list. A row tap sends a separate details
 * request, and the search box's right drawable swaps the query and refreshes.
 */
package com.valvolix.homexpress.fahuobao;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.dialog.CustomProgressDialog;
import com.valvolix.homexpress.fahuobao.event.ErrorMessageDataEvent;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
import com.valvolix.homexpress.fahuobao.event.SimpleEventHandler;
import com.valvolix.homexpress.fahuobao.model.GeneralDetailsInfo;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.model.SearchListData;
import com.valvolix.homexpress.fahuobao.model.SearchListInfo;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;
import com.valvolix.homexpress.fahuobao.server.holders.SearchListHolder;
import com.valvolix.homexpress.fahuobao.utils.LogUtils;
import com.valvolix.homexpress.fahuobao.utils.RequestExceptionHandler;
import com.valvolix.homexpress.fahuobao.view.AdvanceEditText;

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

public class SearchActivity extends MessageTitleBaseActivity implements AdvanceEditText.DrawableRightListener {
    private ListView lv_search;
    private PtrFrameLayout refresh;
    private LoadMoreListViewContainer loadMore;
    private PagedListViewDataAdapter<SearchListInfo> mAdapter;
    private SearchListData searchListData;
    private AdvanceEditText et_search;
    private CustomProgressDialog progressDialog;
    private RequestJsonDataEvent<GeneralDetailsInfo> eventGeneralDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        this.setHeaderTitle("全局搜索");
        progressDialog = new CustomProgressDialog(this,"正在加载中",R.anim.frame);
        lv_search = (ListView) findViewById(R.id.lv_search);
        refresh = (PtrFrameLayout) findViewById(R.id.refresh_evaluate);
        loadMore = (LoadMoreListViewContainer) findViewById(R.id.loadMore_evaluate);
        String serviceno = getIntent().getStringExtra("serviceno");
        searchListData = new SearchListData(this,serviceno);
        //头部搜索
        et_search = (AdvanceEditText) findViewById(R.id.et_search);
        et_search.setText(serviceno);
        et_search.setDrawableRightListener(this);
        mAdapter = new PagedListViewDataAdapter<SearchListInfo>();
        mAdapter.setViewHolderClass(this, SearchListHolder.class);
        // The adapter reads its rows from the same page info that searchListData fills. Query
        // results therefore appear after notifyDataSetChanged without being handed over one by
        // one.
        mAdapter.setListPageInfo(searchListData.getListPageInfo());
        refresh.setLoadingMinTime(100);
        refresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when lv_search can be pulled down at its top, so
                // scrolling up inside the list is not taken as a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_search, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                searchListData.queryFirstPage();
            }
        });
        // 添加 header，调整 ListView
        View headerMarginView = new View(this);
        // This 20 dp spacer is a list header, so it shifts every item position by one; the click
        // listener below undoes that shift.
        headerMarginView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20)));
        lv_search.addHeaderView(headerMarginView);
        // 使用默认的 footer
        loadMore.useDefaultFooter();
        lv_search.setAdapter(mAdapter);
        loadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                searchListData.queryNextPage();
            }
        });
        // The handler is registered before the delayed auto-refresh fires, so the first page's
        // result event is not missed.
        EventCenter.bindContainerAndHandler(this,handler).tryToRegisterIfNot();
        // After 150 ms this starts an animated refresh, which calls onRefreshBegin and so loads
        // the first page with the intent's service number.
        refresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh.autoRefresh(true);
            }
        }, 150);
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below the header count belong to header views and are ignored. For
                // example, with one header, a tap at position 3 reads adapter item 2, and a tap at
                // 0 does nothing.
                if (position > lv_search.getHeaderViewsCount() - 1) {
                    position = position-lv_search.getHeaderViewsCount();
                    SearchListInfo item = mAdapter.getItem(position);
                    getGeneralDetailsInfo(item.getServiceno());
                }
            }
        });

    }

    @Override
    public void onDrawableRightClick(View view) {
        // The new text is stored before autoRefresh so that queryFirstPage uses it. Empty text is
        // passed on as it is.
        String serviceNo = et_search.getText().toString();
        searchListData.setServiceno(serviceNo);
        refresh.autoRefresh();
    }
    /**
     * The handler is dispatched by event type. One onEvent takes list-result events and the other
     * takes error-message events.
     */
    private SimpleEventHandler handler = new SimpleEventHandler() {
        public void onEvent(RequestJsonDataEvent<List<SearchListInfo>> event) {
            if (event.success) {// 成功
                refresh.refreshComplete();
                // Both the empty flag and the has-more flag go to the footer, so it can show an
                // empty result, more pages or the end of the list.
                loadMore.loadMoreFinish(searchListData.getListPageInfo().isEmpty(), searchListData.getListPageInfo().hasMore());
                mAdapter.notifyDataSetChanged();
            } else {// 失败
                // On failure only the pull-down refresh is ended, and the list is redrawn with
                // whatever the page info holds.
                refresh.refreshComplete();
                mAdapter.notifyDataSetChanged();
            }
        }

        public void onEvent(ErrorMessageDataEvent event) {
            refresh.refreshComplete();
            // The error message is shown in the load-more footer with code 0.
            loadMore.loadMoreError(0, event.message);
        }
    };

    //获取订单的详细信息
    private void getGeneralDetailsInfo(final String serviceno) {
        Log.d("==DataMODEL=","开始获取通用详情信息");
        // Each tap gets a fresh event object. processOriginData fills it, and onRequestFinish then
        // reads its success flag.
        eventGeneralDetails = new RequestJsonDataEvent<>();
        RequestHandler<GeneralDetailsInfo> requestHandler = new RequestHandler<GeneralDetailsInfo>() {
            @Override
            public void onRequestFinish(GeneralDetailsInfo originData) {
                progressDialog.dismiss();
                // success was set in processOriginData from the parsed result, not from the HTTP
                // outcome.
                if(eventGeneralDetails.success){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("GeneralDetailsInfo", originData);
                    bundle.putString("Fragment", "DeliverInstallOnRoadFragment");
                    Intent intent = new Intent(SearchActivity.this, OrderDetailsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    switchAnim();
                }else {
                    // A result the server marks unsuccessful is posted to EventCenter so
                    // subscribers can show its message.
                    EventCenter.getInstance().post(eventGeneralDetails);
                }
            }
            @Override
            public GeneralDetailsInfo processOriginData(JsonData jsonData) {
                super.processOriginData(jsonData);
                LogUtils.d("获取通用详情信息中", jsonData.toString());
                GeneralDetailsInfo orderInfo = new GeneralDetailsInfo();
                //解析LoadResult，请求成功且有数据时取出订单信息
                LoadResult<GeneralDetailsInfo> orderResult = new Gson().fromJson(jsonData.toString(), new TypeToken<LoadResult<GeneralDetailsInfo>>() {
                }.getType());
                // Data is taken only when the result is successful and has data. Otherwise the
                // empty GeneralDetailsInfo made above is returned.
                if(orderResult !=null && orderResult.isSuccess() && orderResult != null && orderResult.getData() != null){
                    orderInfo = orderResult.getData();
                }
                // If parsing yields null, the event keeps its previous fields.
                if(orderResult != null){
                    eventGeneralDetails.data = orderInfo;
                    eventGeneralDetails.success = orderResult.isSuccess();
                    eventGeneralDetails.message = orderResult.getMessage();
                }
                return orderInfo;
            }
            @Override
            public void onRequestFail(FailData failData) {
                super.onRequestFail(failData);
                // On a transport failure the error handler reports it and the dialog is closed. No
                // event is posted.
                RequestExceptionHandler errorHandler = new RequestExceptionHandler(SearchActivity.this);
                errorHandler.handlerException(failData);
                progressDialog.dismiss();
            }
        };
        // The dialog is shown before sending and is closed in either onRequestFinish or
        // onRequestFail.
        progressDialog.show();
        SimpleRequest<GeneralDetailsInfo> simpleRequest = new SimpleRequest<>(requestHandler);
        RequestData requestData = simpleRequest.getRequestData();
        requestData.setRequestUrl(HttpUrls.GENERAL_DETAILS_INFO());
        // The tapped row's service number is sent as the serviceno query parameter.
        requestData.addQueryData("serviceno", serviceno);
        simpleRequest.send();
    }
}
