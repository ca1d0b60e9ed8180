/*
 * Shows a paged, pull-to-refresh list of trunk-line orders waiting for sign-off and opens the
 * sign-off screen for a tapped row once its labels have been fetched. Pulling down or auto-refresh
 * asks trunkLineWaitOkListData for the first page, and scrolling to the end asks for the next.
 * Results come back as events to the EventCenter handler, which ends the refresh and load-more
 * states and redraws the adapter. The adapter shares its page info with the data object. A tap
 * stores the row position in index and calls labelUtils.getLabel("trunk"); the handLabel callback
 * later reads index to pick the row, so the two must stay paired.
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

import com.valvolix.homexpress.fahuobao.IndexActivity;
import com.valvolix.homexpress.fahuobao.OrderOkActivity;
import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.dialog.CustomProgressDialog;
import com.valvolix.homexpress.fahuobao.event.ErrorMessageDataEvent;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
import com.valvolix.homexpress.fahuobao.event.SimpleEventHandler;
import com.valvolix.homexpress.fahuobao.face.LabelFace;
import com.valvolix.homexpress.fahuobao.model.LabelInfo;
import com.valvolix.homexpress.fahuobao.model.TrunkLineWaitOkListData;
import com.valvolix.homexpress.fahuobao.model.TrunkLineWaitOkListInfo;
import com.valvolix.homexpress.fahuobao.server.holders.TrunkLineWaitOkListHolder;
import com.valvolix.homexpress.fahuobao.utils.LabelUtils;

import in.srain.cube.app.CubeFragment;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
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
 * Implements LabelFace so that the LabelUtils built in onViewCreated can hand fetched labels back
 * through handLabel.
 */
public class TrunkLineWaitOkFragment extends CubeFragment implements View.OnClickListener,LabelFace,Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Raw ListView position, header included; handLabel subtracts the header count before reading
     * the adapter. A second tap before labels arrive overwrites it.
     */
    private int index;
    private ListView listView;
    private PtrFrameLayout refresh;
    private LoadMoreListViewContainer loadMore;
    private ImageLoader mImageLoader;
    private PagedListViewDataAdapter<TrunkLineWaitOkListInfo> mAdapter;
    private TrunkLineWaitOkListData trunkLineWaitOkListData;
    private IndexActivity titleBase;
    private CustomProgressDialog progressDialog;
    private LabelUtils labelUtils;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an IndexActivity, or this cast throws ClassCastException; every later
        // use of titleBase depends on it.
        titleBase=(IndexActivity)activity;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation is done in onCreateView, which this class overrides, so this hook returns no
        // view.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trunkline_waitok_fragment,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here rather than in init because LabelUtils below needs the same dialog
        // instance.
        progressDialog=new CustomProgressDialog(titleBase,"正在加载中",R.anim.frame);
        labelUtils=new LabelUtils(titleBase,progressDialog,this);
        init(view);
    }
    private void init(View view) {
        listView=(ListView)findView(view,R.id.list_trunkLineWaitOk);
        refresh=(PtrFrameLayout)findView(view,R.id.refresh_trunkLineWaitOk);
        loadMore=(LoadMoreListViewContainer)findView(view,R.id.loadMore_trunkLineWaitOk);
        mImageLoader= ImageLoaderFactory.create(titleBase).attachToCubeFragment(this);
        trunkLineWaitOkListData=new TrunkLineWaitOkListData(getContext());
        mAdapter=new PagedListViewDataAdapter<>();
        mAdapter.setViewHolderClass(this,TrunkLineWaitOkListHolder.class,mImageLoader);
        // Adapter and data object share one page-info object, so rows loaded by queryFirstPage or
        // queryNextPage appear once notifyDataSetChanged runs.
        mAdapter.setListPageInfo(trunkLineWaitOkListData.getListPageInfo());
        refresh.setLoadingMinTime(100);
        refresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                trunkLineWaitOkListData.queryFirstPage();
            }
        });
        // This 20 dp spacer becomes list position 0, which shifts every order row down by one; the
        // click check and handLabel both account for it.
        View headerMarginView=new View(getContext());
        headerMarginView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20)));
        listView.addHeaderView(headerMarginView);
        loadMore.useDefaultFooter();
        listView.setAdapter(mAdapter);
        loadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                trunkLineWaitOkListData.queryNextPage();
            }
        });
        // Registered before the delayed auto-refresh below, so the first page's result event has a
        // handler to reach.
        EventCenter.bindContainerAndHandler(this, handler).tryToRegisterIfNot();
        // Starts the first load 150 ms after setup without needing the user to pull.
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
                  index=position;
                  labelUtils.getLabel("trunk");
              }
            }
        });
    }

    @Override
    public void handLabel(List<LabelInfo> labelInfoS) {
        // Example: a tap at position 3 with one header reads adapter item 2.
        TrunkLineWaitOkListInfo trunkLineWaitOkListInfo=mAdapter.getItem(index-listView.getHeaderViewsCount());
        Bundle trunkLinebundle=new Bundle();
        trunkLinebundle.putSerializable("TrunkLineWaitOkListInfo",trunkLineWaitOkListInfo);
        trunkLinebundle.putString("Fragment","TrunkLineWaitOkFragment");
        // The cast throws ClassCastException if the list LabelUtils supplies is not a Serializable
        // implementation.
        trunkLinebundle.putSerializable("labelInfoS",(Serializable)labelInfoS);
        Intent intent=new Intent(titleBase,OrderOkActivity.class);
        intent.putExtras(trunkLinebundle);
        // Request code 0; onActivityResult ignores both the code and the result.
        startActivityForResult(intent,0);
        switchAnim();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from OrderOkActivity reloads the first page, whatever the result.
        refresh.autoRefresh(true);
    }

    /**
     * EventCenter routes each event to the onEvent overload whose parameter type matches it.
     */
    private SimpleEventHandler handler=new SimpleEventHandler(){
        public void onEvent(RequestJsonDataEvent<List<TrunkLineWaitOkListInfo>> event) {
            if (event.success){
                refresh.refreshComplete();
                // Passes the empty and has-more flags so the footer can show an empty or no-more
                // state instead of offering another page.
                loadMore.loadMoreFinish(trunkLineWaitOkListData.getListPageInfo().isEmpty(), trunkLineWaitOkListData.getListPageInfo().hasMore());
                mAdapter.notifyDataSetChanged();
            }else{
                refresh.refreshComplete();
                mAdapter.notifyDataSetChanged();
            }
        }
        public void onEvent(ErrorMessageDataEvent event) {
            // Ends the pull animation as well, since the failed request may have been a first-page
            // refresh.
            refresh.refreshComplete();
            // Shows the server message in the footer with error code 0.
            loadMore.loadMoreError(0,event.message);
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
