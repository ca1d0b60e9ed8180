/*
 * Lists goods waiting for online delivery, where the user can check single rows or all loaded rows
 * at once. Loading uses the same scheme as the message list: pull-to-refresh and load-more drive
 * OnLineDeliverGoodsListData, which shares its ListPageInfo with the adapter, and results arrive
 * as EventCenter events. Each item's checked flag lives on the item itself. alreadyNum recounts
 * those flags after every change and keeps the counter, the select-all icon and label, and
 * isChooseAll in step with them.
 */
package com.valvolix.homexpress.fahuobao.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.dialog.CustomProgressDialog;
import com.valvolix.homexpress.fahuobao.event.ErrorMessageDataEvent;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
import com.valvolix.homexpress.fahuobao.event.SimpleEventHandler;
import com.valvolix.homexpress.fahuobao.model.OnLineDeliverGoodsListData;
import com.valvolix.homexpress.fahuobao.model.OnLineDeliverGoodsListInfo;
import com.valvolix.homexpress.fahuobao.server.holders.OnLineDeliverGoodsListHolder;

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

import java.util.List;

public class OnLineDeliverGoodsFragment extends CubeFragment implements View.OnClickListener {
	
	/**
	 * Host activity, set in onAttach. The cast throws if the fragment is placed in any other kind
	 * of activity. It supplies the context for the dialog and the image loader.
	 */
	private TitleBaseActivity titleBase;
	private CustomProgressDialog progressDialog;
	private ListView listView;
	private PtrFrameLayout refresh;
	private LoadMoreListViewContainer loadMore;
	private OnLineDeliverGoodsListData onLineDeliverGoodsListData;
	private PagedListViewDataAdapter<OnLineDeliverGoodsListInfo> mAdapter;
    private ImageLoader mImageLoader;
    private ImageView chooseIcon;
    private TextView chooseText,chooseNum,total,dGoods;
    /**
     * Whether every loaded item is checked, as last computed by alreadyNum. The select-all click
     * flips it and applies it to every item.
     */
    private boolean isChooseAll;
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		titleBase = (TitleBaseActivity) activity;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.online_delivergoods_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init(view);
	}

	private void init(View view) {

		progressDialog = new CustomProgressDialog(titleBase, "正在加载中",R.anim.frame);
		listView = (ListView) findView(view, R.id.list_onLineDeliverGoods);
		refresh = (PtrFrameLayout) findView(view, R.id.refresh_onLineDeliverGoods);
		loadMore = (LoadMoreListViewContainer) findView(view, R.id.loadMore_onLineDeliverGoods);
		chooseIcon = (ImageView) findView(view, R.id.chooseIcon_onLineDeliverGoods);
		chooseText = (TextView) findView(view, R.id.chooseText_onLineDeliverGoods);
		chooseNum = (TextView) findView(view, R.id.chooseNum_onLineDeliverGoods);
		total = (TextView) findView(view, R.id.total_onLineDeliverGoods);
		dGoods = (TextView) findView(view, R.id.dGoods_onLineDeliverGoods);
		chooseIcon.setOnClickListener(this);
		dGoods.setOnClickListener(this);
		// The loader is tied to this fragment's lifecycle and handed to each row holder through
		// the adapter, so rows can load their images.
		mImageLoader = ImageLoaderFactory.create(titleBase).attachToCubeFragment(this);

		onLineDeliverGoodsListData=new OnLineDeliverGoodsListData(getContext());
		mAdapter = new PagedListViewDataAdapter<>();
        mAdapter.setViewHolderClass(this, OnLineDeliverGoodsListHolder.class, mImageLoader);
        mAdapter.setListPageInfo(onLineDeliverGoodsListData.getListPageInfo());

        refresh.setLoadingMinTime(100);
		refresh.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				onLineDeliverGoodsListData.queryFirstPage();
			}
		});

		View headerMarginView = new View(getContext());
		headerMarginView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20)));
		// The spacer header must be added before setAdapter. It shifts row positions by one, which
		// the click listener subtracts again.
		listView.addHeaderView(headerMarginView);
		loadMore.useDefaultFooter();
		listView.setAdapter(mAdapter);

		loadMore.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				onLineDeliverGoodsListData.queryNextPage();
			}
		});

		EventCenter.bindContainerAndHandler(this, handler).tryToRegisterIfNot();
		// Starts the first load 150 ms later. autoRefresh triggers onRefreshBegin, which asks for
		// the first page.
		refresh.postDelayed(new Runnable() {
			@Override
			public void run() {
				refresh.autoRefresh(true);
			}
		}, 150);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				if (position > listView.getHeaderViewsCount() - 1) {
					// Tapping a row flips that item's checked flag. The list is then redrawn and
					// alreadyNum recounts the selection.
					mAdapter.getItem(position - listView.getHeaderViewsCount()).setChecked(
							!mAdapter.getItem(position - listView.getHeaderViewsCount()).isChecked());
					mAdapter.notifyDataSetChanged();
					alreadyNum();
				}
			}
		});

	}
	
	private SimpleEventHandler handler = new SimpleEventHandler() {

		public void onEvent(RequestJsonDataEvent<List<OnLineDeliverGoodsListInfo>> event) {

			if (event.success) {
				refresh.refreshComplete();
				loadMore.loadMoreFinish(onLineDeliverGoodsListData.getListPageInfo().isEmpty(), onLineDeliverGoodsListData.getListPageInfo().hasMore());
				mAdapter.notifyDataSetChanged();
				// The total is the number of rows loaded so far, so it grows as further pages
				// arrive.
				total.setText(mAdapter.getCount()+"");
				// Skipped on an empty list, because there 0 checked equals 0 items and alreadyNum
				// would show the select-all state.
				if (mAdapter.getCount()>0) {
					alreadyNum();
				}
			} else {
				refresh.refreshComplete();
				mAdapter.notifyDataSetChanged();
			}
		}

		public void onEvent(ErrorMessageDataEvent event) {

			refresh.refreshComplete();
			loadMore.loadMoreError(0, event.message);
		}

	};
	
	/**
	 * Counts checked items and picks the toggle state from the result. For example, with 3 items
	 * and 2 checked, the counter shows 2, the unchecked icon and the select-all label are used,
	 * and isChooseAll becomes false. With all 3 checked, the icon and label switch to cancel and
	 * the flag becomes true.
	 */
	private void alreadyNum(){
		int num=0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			if (mAdapter.getItem(i).isChecked()) {
				num++;
			}
		}
		chooseNum.setText(num+"");
		
		if (num==mAdapter.getCount()) {
			chooseIcon.setImageResource(R.drawable.check);
			chooseText.setText("取消");
			isChooseAll=true;
		}else {
			chooseIcon.setImageResource(R.drawable.uncheck);
			chooseText.setText("全选");
			isChooseAll=false;
		}
	}

	@Override
	public void onClick(View v) {
		// The select-all icon does nothing on an empty list. Otherwise it applies the flipped flag
		// to every loaded item, and alreadyNum then confirms the flag from the real count.
		switch (v.getId()) {
		case R.id.chooseIcon_onLineDeliverGoods:
			if (mAdapter.getCount()>0) {
				isChooseAll=!isChooseAll;
				for (int i = 0; i < mAdapter.getCount(); i++) {
					mAdapter.getItem(i).setChecked(isChooseAll);
				}
				mAdapter.notifyDataSetChanged();
				alreadyNum();
			}
			break;
		default:
			break;
		}
	}

}
