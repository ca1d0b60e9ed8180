/*
 * Shows a paged, pull-to-refresh list of deliver-and-install orders awaiting completion, built the
 * same way as the collection list. Pull-down and the load-more footer call queryFirstPage and
 * queryNextPage on DeliverInstallWaitOkListData, whose page info the adapter shares. List events
 * from EventCenter reach handler, which closes the header or footer. A tap records the row
 * position and asks LabelUtils for labels; the fragment is passed to it as LabelFace, so handLabel
 * is where the chosen row and labels open OrderOkActivity. Any return from that activity triggers
 * a fresh reload.
 */
package com.valvolix.homexpress.fahuobao.fragment.order_signok;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvolix.homexpress.fahuobao.OrderOkActivity;
import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.dialog.CustomProgressDialog;
import com.valvolix.homexpress.fahuobao.event.ErrorMessageDataEvent;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
import com.valvolix.homexpress.fahuobao.event.SimpleEventHandler;
import com.valvolix.homexpress.fahuobao.face.LabelFace;
import com.valvolix.homexpress.fahuobao.model.DeliverInstallWaitOkListData;
import com.valvolix.homexpress.fahuobao.model.DeliverInstallWaitOkListInfo;
import com.valvolix.homexpress.fahuobao.model.LabelInfo;
import com.valvolix.homexpress.fahuobao.server.holders.DeliverInstallWaitOkListHolder;
import com.valvolix.homexpress.fahuobao.utils.LabelUtils;

import in.srain.cube.app.CubeFragment;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.mints.base.TitleBaseActivity;
import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.list.PagedListViewDataAdapter;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.List;

/**
 * description：获取配送揽收完成的fragment
 */
public class DeliverInstallWaitOkFragment extends CubeFragment implements View.OnClickListener,LabelFace {
    private TitleBaseActivity titleBase;  //activity对象
    private ListView listView;   //列表
    private PtrFrameLayout refresh;  //下拉刷新头部对象
    private DeliverInstallWaitOkListData deliverInstallWaitOkListData;
    private PagedListViewDataAdapter<DeliverInstallWaitOkListInfo> mAdapter;
    private ImageLoader mImageLoader;  //图像加载对象
    private LoadMoreListViewContainer loadMore;   //上拉加载对象
    /**
     * The raw ListView position of the last tapped row, header included; handLabel subtracts the
     * header count when it reads it later.
     */
    private int index;
    /**
     * 进度对话框
     */
    private CustomProgressDialog progressDialog;
    /**
     * Needs progressDialog already built, which is why both are created in onViewCreated before
     * init.
     */
    private LabelUtils labelUtils;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cast to TitleBaseActivity, so any other host type throws ClassCastException here.
        titleBase = (TitleBaseActivity) activity;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.deliverinstall_waitok_fragment, container,
                false);

        return layoutView;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        progressDialog = new CustomProgressDialog(titleBase, "正在加载中", R.anim.frame);
        // The fragment passes itself as the LabelFace, so label results come back through
        // handLabel.
        labelUtils= new LabelUtils(titleBase,progressDialog,this);
        init(root);
    }

    /**
     * description：初始化对象
     */
    private void init(View view) {

        listView = (ListView) findView(view,
                R.id.list_deliverInstallWaitOk);
        refresh = (PtrFrameLayout) findView(view,
                R.id.refresh_deliverInstallWaitOk);
        loadMore = (LoadMoreListViewContainer) findView(
                view, R.id.loadMore_deliverInstallWaitOk);

        /**
         * 图像加载类
         */
        mImageLoader = ImageLoaderFactory.create(titleBase)
                .attachToCubeFragment(this);
        deliverInstallWaitOkListData = new DeliverInstallWaitOkListData(getContext());
        mAdapter = new PagedListViewDataAdapter<DeliverInstallWaitOkListInfo>();
        mAdapter.setViewHolderClass(this, DeliverInstallWaitOkListHolder.class, mImageLoader);
        // The adapter and the data object share one page info, so redraws show what the queries
        // have loaded.
        mAdapter.setListPageInfo(deliverInstallWaitOkListData.getListPageInfo());

        /**
         * 下拉刷新的处理，注册它
         */
        refresh.setLoadingMinTime(100);
        refresh.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // A refresh starts only when the list is already at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads from page one; handler receives the outcome.
                deliverInstallWaitOkListData.queryFirstPage();
            }
        });

        View headerMarginView = new View(getContext());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20));
        headerMarginView.setLayoutParams(layoutParams);
        // A 20dp blank header that offsets click positions by one, added before setAdapter as
        // older ListView versions require.
        listView.addHeaderView(headerMarginView);
        /**
         * 加载更多的处理，注册它
         */
        loadMore.useDefaultFooter();
        listView.setAdapter(mAdapter);
        loadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Fetches the next page; handler later updates the footer state.
                deliverInstallWaitOkListData.queryNextPage();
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
                // Triggers onRefreshBegin programmatically so the first page loads on open.
                refresh.autoRefresh(true);
            }
        }, 150);

        /**
         * 绑定关联
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击head时position为0
                if (position > listView.getHeaderViewsCount() - 1) {
                    //此处点击事件要加一步取Item
                    index=position;
                    // Only the position is kept here; the row is read after the labels arrive, in
                    // handLabel.
                    labelUtils.getLabel("bi");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every id falls to default, so clicks have no effect.
        switch (v.getId()) {
            default:
                break;
        }
    }


    /**
     * 事件处理器
     */
    private SimpleEventHandler handler = new SimpleEventHandler() {

        public void onEvent(RequestJsonDataEvent<List<DeliverInstallWaitOkListInfo>> event) {
            /**
             * 请求成功处理
             */
            if (event.success) {
                refresh.refreshComplete();
                loadMore.loadMoreFinish(
                        deliverInstallWaitOkListData.getListPageInfo().isEmpty(),
                        deliverInstallWaitOkListData.getListPageInfo().hasMore());
                mAdapter.notifyDataSetChanged();

            } else {
                // Unlike ErrorMessageDataEvent, an unsuccessful reply leaves the footer state
                // untouched and only redraws the list.
                refresh.refreshComplete();
                mAdapter.notifyDataSetChanged();
            }
        }

        public void onEvent(ErrorMessageDataEvent event) {
            refresh.refreshComplete();
            // Network errors release the header and show the message in the footer with code 0.
            loadMore.loadMoreError(0, event.message);
        }

    };
    @Override
    public void handLabel(List<LabelInfo> labelInfoS) {
                // With one header, a stored index of 4 reads adapter item 3; this assumes the list
                // has not reloaded since the tap.
                DeliverInstallWaitOkListInfo item = mAdapter.getItem((index - listView.getHeaderViewsCount()));
                Bundle dInstallBundle = new Bundle();
                dInstallBundle.putSerializable("DeliverInstallWaitOkListInfo", item);
                dInstallBundle.putString("Fragment", "DeliverInstallWaitOkFragment");
        // The label list is attached alongside the row so the completion screen gets both.
        dInstallBundle.putSerializable("labelInfoS",(Serializable)labelInfoS);
                Intent intent = new Intent(titleBase, OrderOkActivity.class);
                intent.putExtras(dInstallBundle);

                // Request code 0 is never checked; any return lands in onActivityResult.
                startActivityForResult(intent,0);
                switchAnim();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the first page whatever the request and result codes are, so the list reflects
        // changes made on the completion screen.
        refresh.autoRefresh(true);
    }
}
