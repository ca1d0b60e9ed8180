/*
 * Shows a paged bill list with pull-to-refresh and load-more. BillListData loads the pages and
 * owns the page info that the adapter reads. Pulling down asks for the first page, and reaching
 * the end asks for the next one. Results come back as events through EventCenter to the handler
 * field, which ends the refresh animation, updates the load-more footer and redraws the list.
 */
package com.valvolix.homexpress.fahuobao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.event.ErrorMessageDataEvent;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
import com.valvolix.homexpress.fahuobao.event.SimpleEventHandler;
import com.valvolix.homexpress.fahuobao.model.BillListData;
import com.valvolix.homexpress.fahuobao.model.BillListInfo;
import com.valvolix.homexpress.fahuobao.server.holders.BillListHolder;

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

public class BillListFragment extends CubeFragment {
    private PagedListViewDataAdapter<BillListInfo> mAdapter;
    private PtrFrameLayout refresh;
    private LoadMoreListViewContainer loadMore;
    private ListView lv_bill_list;
    private BillListData billListData;
    private RequestJsonDataEvent<BillListInfo> eventBillList;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null; the view comes from onCreateView below.
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bill_list_fragment, container, false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lv_bill_list = (ListView) findView(view, R.id.lv_bill_list);
        refresh = (PtrFrameLayout) findView(view, R.id.refresh_evaluate);
        loadMore = (LoadMoreListViewContainer) findView(view, R.id.loadMore_evaluate);

        billListData = new BillListData(getContext());
        mAdapter = new PagedListViewDataAdapter<BillListInfo>();
        mAdapter.setViewHolderClass(BillListFragment.this, BillListHolder.class);
        // The adapter and billListData share one page-info object, so pages that billListData
        // loads appear once notifyDataSetChanged runs.
        mAdapter.setListPageInfo(billListData.getListPageInfo());

        // The refresh header stays visible for at least 100 ms, even if the reply comes back
        // sooner.
        refresh.setLoadingMinTime(100);
        refresh.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 默认实现
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_bill_list, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //执行点击下拉刷新 ---- 进行请求网络刷新
                billListData.queryFirstPage();
            }
        });

        // 添加头布局
        View headerMarginView = new View(getContext());
        // A 20 dp blank header spaces the first row from the top.
        headerMarginView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20)));
        lv_bill_list.addHeaderView(headerMarginView);

        //为list添加底部加载尾布局设计
        loadMore.useDefaultFooter();

        lv_bill_list.setAdapter(mAdapter);

        loadMore.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                billListData.queryNextPage();
            }
        });

        // Registers the handler below so that this fragment receives the result events.
        EventCenter.bindContainerAndHandler(this, handler).tryToRegisterIfNot();

        // After 150 ms the refresh starts on its own, which calls onRefreshBegin and loads the
        // first page.
        refresh.postDelayed(new Runnable() {

            @Override
            public void run() {
                refresh.autoRefresh(true);
            }
        }, 150);


    }




    private SimpleEventHandler handler = new SimpleEventHandler() {
        //接收结果接口
        public void onEvent(RequestJsonDataEvent<List<BillListInfo>> event) {
            if (event.success) {
                refresh.refreshComplete();
                // loadMoreFinish is told whether the list is empty and whether more pages remain,
                // which decides what the footer shows.
                loadMore.loadMoreFinish(billListData.getListPageInfo().isEmpty(), billListData.getListPageInfo().hasMore());
                mAdapter.notifyDataSetChanged();
            } else {
                // On failure only the pull animation stops, and the footer is left as it was.
                refresh.refreshComplete();
                mAdapter.notifyDataSetChanged();
            }
        }
        public void onEvent(ErrorMessageDataEvent event) {

            // Any error event stops the pull animation and shows its message in the load-more
            // footer, with 0 as the error code.
            refresh.refreshComplete();
            loadMore.loadMoreError(0, event.message);
        }
    };

}
