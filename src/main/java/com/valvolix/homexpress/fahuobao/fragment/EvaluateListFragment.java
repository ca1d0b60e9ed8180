/*
 * Shows a paged, pull-to-refresh list of evaluations inside EvaluateActivity, with rows built by
 * EvaluateListHolder. onAttach keeps the activity, onEnter stores an Integer tag, and
 * onViewCreated wires the list, the refresh header and the load-more footer to an EvaluateListData
 * that does the querying. Pulling down calls queryFirstPage and reaching the bottom calls
 * queryNextPage. Results come back as events on the handler field, which ends the refresh, updates
 * the footer and redraws the adapter. A refresh starts automatically 150 ms after the view is
 * created, so the first page loads without any user action.
 */
package com.valvolix.homexpress.fahuobao.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.valvolix.homexpress.fahuobao.EvaluateActivity;
import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.event.ErrorMessageDataEvent;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
import com.valvolix.homexpress.fahuobao.event.SimpleEventHandler;
import com.valvolix.homexpress.fahuobao.model.EvaluateListData;
import com.valvolix.homexpress.fahuobao.model.EvaluateListInfo;
import com.valvolix.homexpress.fahuobao.server.holders.EvaluateListHolder;

import in.srain.cube.app.CubeFragment;
import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.list.PagedListViewDataAdapter;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 评价系列界面
 */

public class EvaluateListFragment extends CubeFragment {

    private EvaluateActivity evaluateActivity;
    private ListView lv_evaluate;
    private PtrFrameLayout refresh;
    private LoadMoreListViewContainer loadMore;
    private EvaluateListData evaluateListData;
    private PagedListViewDataAdapter<EvaluateListInfo> mAdapter;
    /**
     * The Integer passed to onEnter, handed to the adapter as an extra argument for
     * EvaluateListHolder when the view is set up.
     */
    private Integer tag;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is kept as an EvaluateActivity, so a host of any other type throws
        // ClassCastException here.
        evaluateActivity = (EvaluateActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.evaluate_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv_evaluate = (ListView) findView(view, R.id.lv_evaluate);
        refresh = (PtrFrameLayout) findView(view, R.id.refresh_evaluate);
        loadMore = (LoadMoreListViewContainer) findView(view, R.id.loadMore_evaluate);

        evaluateListData = new EvaluateListData(evaluateActivity);

        mAdapter = new PagedListViewDataAdapter<>();
        mAdapter.setViewHolderClass(this, EvaluateListHolder.class, tag);
        // The adapter reads the same page-info object that EvaluateListData fills, so calling
        // notifyDataSetChanged in the handler is enough to show new rows.
        mAdapter.setListPageInfo(evaluateListData.getListPageInfo());

        // Keeps the refresh header visible for at least 100 ms, even when the reply arrives
        // sooner.
        refresh.setLoadingMinTime(100);
        refresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list cannot scroll further up, so a downward drag in
                // the middle of the list scrolls it instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_evaluate, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                evaluateListData.queryFirstPage();
            }
        });

        View headerMarginView = new View(evaluateActivity);
        headerMarginView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20)));
        // A blank 20 dp row acts as top spacing. It is added before setAdapter, which older
        // ListView versions require for header views.
        lv_evaluate.addHeaderView(headerMarginView);

        loadMore.useDefaultFooter();
        lv_evaluate.setAdapter(mAdapter);

        loadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                evaluateListData.queryNextPage();
            }
        });

        // The handler field is initialized when the fragment is constructed, so it already exists
        // here. Registering it lets its onEvent methods receive the query results.
        EventCenter.bindContainerAndHandler(this, handler).tryToRegisterIfNot();

        refresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh.autoRefresh(true);
            }
        }, 150);
    }

    private SimpleEventHandler handler = new SimpleEventHandler() {
        public void onEvent(RequestJsonDataEvent<List<EvaluateListData>> event) {
            if (event.success) {
                refresh.refreshComplete();
                // The first argument tells the footer whether the list is empty, and the second
                // whether more pages remain, so the footer stops offering load-more on the last
                // page.
                loadMore.loadMoreFinish(evaluateListData.getListPageInfo().isEmpty(), evaluateListData.getListPageInfo().hasMore());
                mAdapter.notifyDataSetChanged();
            }
            else {
                refresh.refreshComplete();
                mAdapter.notifyDataSetChanged();
            }
        }

        public void onEvent(ErrorMessageDataEvent event) {
            refresh.refreshComplete();
            // Ends any pull-to-refresh and shows the event's message in the footer with error code
            // 0.
            loadMore.loadMoreError(0, event.message);
        }
    };

    @Override
    public void onEnter(Object data) {
        super.onEnter(data);
        tag = (Integer) data;
    }
}
