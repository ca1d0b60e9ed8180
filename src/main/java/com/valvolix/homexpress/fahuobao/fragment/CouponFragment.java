/*
 * Coupon list screen inside CouponActivity, with pull-to-refresh and load-more paging. onEnter
 * unpacks the entry map into type, coupons and limitMoney. onCreateView then runs init, which
 * builds a CouponListData from those values, binds it to a paged adapter, registers an event
 * handler and triggers the first refresh. CouponListData's queries are answered through events;
 * each result event ends the refresh and, depending on the outcome, updates the footer or the
 * list. Tapping an item either returns it to the calling activity in select mode or opens
 * CouponDetailsFragment with it.
 */
package com.valvolix.homexpress.fahuobao.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvolix.homexpress.fahuobao.CouponActivity;
import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.event.ErrorMessageDataEvent;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
import com.valvolix.homexpress.fahuobao.event.SimpleEventHandler;
import com.valvolix.homexpress.fahuobao.model.CouponListData;
import com.valvolix.homexpress.fahuobao.model.CouponListInfo;
import com.valvolix.homexpress.fahuobao.server.holders.CouponListHolder;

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
import java.util.Map;

/**
 * 优惠券
 */
public class CouponFragment extends CubeFragment {


	private ListView lv_coupon;
	private PtrFrameLayout refresh;
	private LoadMoreListViewContainer loadMore;
	private CouponListData couponListData;
	private PagedListViewDataAdapter<CouponListInfo> mAdapter;
	private CouponActivity couponActivity;
	private String type;
	private String[] coupons;
	/**
	 * The bill's amount in select mode; without one (the drawer's list) no coupon is over it.
	 */
	private double limitMoney = Double.MAX_VALUE;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_coupon, container, false);

		// init runs from onCreateView, not onViewCreated, and reads type, coupons and limitMoney;
		// they take effect only if onEnter set them before this point, otherwise they are null,
		// null and Double.MAX_VALUE.
		init(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Unchecked cast: this fragment only works inside CouponActivity, which init also uses as
		// the inflation context for the empty view.
		couponActivity = (CouponActivity) activity;
	}
	
	@SuppressLint("InflateParams")
	private void init(View view) {

		// 获取控件id
		lv_coupon = (ListView) findView(view, R.id.lv_coupon);
		refresh = (PtrFrameLayout) findView(view, R.id.refresh_trunkLineOnRoad);
		loadMore = (LoadMoreListViewContainer) findView(view,
				R.id.loadMore_trunkLineOnRoad);

		//当ListView的数据为空时显示ListView的emptyView
		View couponIsNull = LayoutInflater.from(couponActivity).inflate(R.layout
				.coupon_isnull, null);
		((ViewGroup) lv_coupon.getParent()).addView(couponIsNull);
		// The empty view has to be added to the ListView's parent because setEmptyView only
		// toggles visibility; it does not insert the view into the hierarchy.
		lv_coupon.setEmptyView(couponIsNull);


		couponListData = new CouponListData(getContext(),coupons,limitMoney);
		 // 初始化ViewHolder
		mAdapter = new PagedListViewDataAdapter<CouponListInfo>();
		mAdapter.setViewHolderClass(this, CouponListHolder.class,type);
		// 设置PagedListInfo
		mAdapter.setListPageInfo(couponListData.getListPageInfo());
		// 设置头部刷新布局
		refresh.setLoadingMinTime(100);
		refresh.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						lv_coupon, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Pulling down restarts from the first page; results come back as events to
				// handler rather than as a return value.
				couponListData.queryFirstPage();
			}
		});
		View headerMarginView = new View(getContext());
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20));
		headerMarginView.setLayoutParams(layoutParams);
		// This 20dp spacer is the ListView's only header, so getHeaderViewsCount() is 1 and
		// positions in onItemClick are shifted by one.
		lv_coupon.addHeaderView(headerMarginView);
		// 设置底部加载更多view
		loadMore.useDefaultFooter();
		// 为列表设置适配器
		lv_coupon.setAdapter(mAdapter);
		// 设置加载更多事件
		loadMore.setLoadMoreHandler(new LoadMoreHandler() {

			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				couponListData.queryNextPage();
			}
		});

		// 注册事件绑定handler
		EventCenter.bindContainerAndHandler(this, handler).tryToRegisterIfNot();
		// 开始
		refresh.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Runs 150 ms after init and starts the first load through the refresh header
				// instead of calling queryFirstPage directly.
				refresh.autoRefresh(true);
			}
		}, 150);
		lv_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
									long id) {
				// Positions below the header count belong to the spacer. For example, with one
				// header, position 0 is ignored and position 3 maps to adapter item 2.
				if (position > lv_coupon.getHeaderViewsCount() - 1) {
					CouponListInfo data = mAdapter.getItem(position - lv_coupon.getHeaderViewsCount());


					//这是如果当前为选择优惠券的话就把当前优惠券的信息返回
					if("select".equals(type)) {
						// In select mode the tapped coupon goes back as the "coupon" extra with
						// RESULT_OK and the hosting activity finishes, so no detail page opens.
						Intent resultIntent = new Intent();
						resultIntent.putExtra("coupon", data);
						getActivity().setResult(Activity.RESULT_OK,resultIntent);
						getActivity().finish();
						return;
					}
					// 查看优惠券详情
					couponActivity.pushFragmentToBackStack(CouponDetailsFragment.class,
							data);
				}
			}

		});
	}


	/**
	 * 监听事件
	 */
	@SuppressWarnings({ "unchecked" })
	private SimpleEventHandler handler = new SimpleEventHandler() {
		// 类型匹配则执行
		public void onEvent(RequestJsonDataEvent<List<CouponListInfo>> event) {
			// Both outcomes end the pull-to-refresh animation; only a successful load updates the
			// footer, passing whether the list is empty and whether more pages remain.
			if (event.success) {
				refresh.refreshComplete();
				loadMore.loadMoreFinish(
						couponListData.getListPageInfo().isEmpty(),
						couponListData.getListPageInfo().hasMore());
				mAdapter.notifyDataSetChanged();

			} else {
				refresh.refreshComplete();
				mAdapter.notifyDataSetChanged();
			}
		}

		// 失败
		public void onEvent(ErrorMessageDataEvent event) {
			refresh.refreshComplete();
			// Errors also end the refresh and show the message in the load-more footer; the list
			// data is left as it was.
			loadMore.loadMoreError(0, event.message);
		}

	};

	@Override
	public void onEnter(Object data) {
		super.onEnter(data);

		Map<String, Object> map = (Map<String, Object>) data;
		// Concatenation turns a missing type into the string "null", which never equals "select",
		// so such a fragment opens the details page on tap.
		type = map.get("type")+"";
		// coupons must be a String[] or absent; any other value throws ClassCastException.
		coupons  = (String[]) map.get("coupons");

		Object orderLimitMoney = map.get("limitMoney");
		// When the key is absent, limitMoney keeps its previous value, Double.MAX_VALUE on a fresh
		// fragment.
		// Parsing toString() accepts a Number or a numeric String, and anything else throws
		// NumberFormatException.
		if(orderLimitMoney != null){
			limitMoney = Double.parseDouble(orderLimitMoney.toString());
		}
	}


}
