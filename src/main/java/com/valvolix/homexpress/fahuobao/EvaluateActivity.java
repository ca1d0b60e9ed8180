/*
 * Shows the signed-in user's evaluations. The header holds the user's avatar and name plus
 * per-category counts. The counts come from one request, parsed with Gson in countResult. The list
 * is paged through EvaluateListData: pull-to-refresh asks for the first page and load-more asks
 * for the next. Results come back as events to `handler`. That handler is registered with
 * EventCenter before the automatic refresh fires 150 ms later. The same page-info object drives
 * both the adapter contents and the load-more footer state.
 */
package com.valvolix.homexpress.fahuobao;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.app.SpeedApplication;
import com.valvolix.homexpress.fahuobao.event.ErrorMessageDataEvent;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
import com.valvolix.homexpress.fahuobao.event.SimpleEventHandler;
import com.valvolix.homexpress.fahuobao.model.EvaluateCount;
import com.valvolix.homexpress.fahuobao.model.EvaluateListData;
import com.valvolix.homexpress.fahuobao.model.EvaluateListInfo;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;
import com.valvolix.homexpress.fahuobao.server.holders.EvaluateListHolder;
import com.valvolix.homexpress.fahuobao.utils.LogUtils;
import com.valvolix.homexpress.fahuobao.utils.RequestExceptionHandler;
import com.valvolix.homexpress.fahuobao.utils.ToastUtils;
import com.valvolix.homexpress.fahuobao.view.CircleImageView;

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

import java.util.List;

public class EvaluateActivity extends MessageTitleBaseActivity {

	private CircleImageView user_header;
	private TextView tv_user_name, tv_evaluate_count;
	private RadioButton rb_trunkcount, rb_peizhuang, rb_main;
	private ListView lv_evaluate;

	private LoadMoreListViewContainer loadMore;
	private PtrFrameLayout refresh;

	/**
	 * Created in initListView. Its page info is shared with mAdapter and read by the handler on
	 * success, so it must exist before any list event arrives.
	 */
	private EvaluateListData evaluateListData;

	/**
	 * Builds rows with EvaluateListHolder from the page info attached in initListView.
	 */
	private PagedListViewDataAdapter<EvaluateListInfo> mAdapter = new PagedListViewDataAdapter<EvaluateListInfo>();

	private ImageLoader mImageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		setHeaderTitle("评价");

		mImageLoader = ImageLoaderFactory.create(this);
		user_header = (CircleImageView) findViewById(R.id.user_header);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_evaluate_count = (TextView) findViewById(R.id.tv_evaluate_count);
		rb_trunkcount = (RadioButton) findViewById(R.id.rb_trunkcount);
		rb_peizhuang = (RadioButton) findViewById(R.id.rb_peizhuang);
		rb_main = (RadioButton) findViewById(R.id.rb_main);
		lv_evaluate = (ListView) findViewById(R.id.lv_evaluate);
		refresh = (PtrFrameLayout) findViewById(R.id.refresh_evaluate);
		loadMore = (LoadMoreListViewContainer) findViewById(R.id.loadMore_evaluate);

		// Avatar and name come from the application-wide user info, which must already be set,
		// meaning a user is signed in, before this screen opens.
		user_header.loadImage(mImageLoader, SpeedApplication.instance
				.getUserInfo().getAvatar());
		tv_user_name.setText(SpeedApplication.instance.getUserInfo().getName());

		initListView();
		countResult();
		
		String test = "1234567890123456789";
		if(test.length()==19){
			String pString = test.substring(0, 4)+" "+test.substring(5, 9)+test.substring(10, 14)+" "+test.substring(15, 19);
			Log.i("******************", pString);
		}
		
	}

	/**
	 * Receives the list results that evaluateListData's queries post through EventCenter. It is
	 * bound to this activity in initListView.
	 */
	private SimpleEventHandler handler = new SimpleEventHandler() {

		public void onEvent(
				RequestJsonDataEvent<List<EvaluateListData>> event) {
			if (event.success) {
				refresh.refreshComplete();
				// Tells the footer whether the list is empty and whether another page exists. When
				// hasMore is false, scrolling down no longer triggers onLoadMore.
				loadMore.loadMoreFinish(evaluateListData.getListPageInfo()
						.isEmpty(), evaluateListData.getListPageInfo()
						.hasMore());

				mAdapter.notifyDataSetChanged();
			} else {
				// A failed result only stops the pull-down spinner and redraws. The load-more
				// footer is left as it was.
				refresh.refreshComplete();
				mAdapter.notifyDataSetChanged();
			}
		}

		public void onEvent(ErrorMessageDataEvent event) {
			refresh.refreshComplete();
			// Error events show the server message in the load-more footer, with code 0.
			loadMore.loadMoreError(0, event.message);
		}
	};

	private void initListView() {

		// Must come before setListPageInfo, because the adapter reads this object's page info.
		evaluateListData = new EvaluateListData(this);
		mAdapter.setViewHolderClass(this, EvaluateListHolder.class);
		mAdapter.setListPageInfo(evaluateListData.getListPageInfo());

		// Keeps the refresh header visible for at least 100 ms, even when the data returns sooner.
		refresh.setLoadingMinTime(100);
		refresh.setPtrHandler(new PtrHandler() {
					@Override
					public boolean checkCanDoRefresh(PtrFrameLayout frame,
							View content, View header) {
						// A pull starts a refresh only when lv_evaluate is scrolled to its top.
						// The list is passed instead of the content argument.
						return PtrDefaultHandler.checkContentCanBePulledDown(
								frame, lv_evaluate, header);
					}

					@Override
					public void onRefreshBegin(PtrFrameLayout frame) {
						// Pull-to-refresh restarts paging from the first page. refreshComplete is
						// called later, from the handler.
						evaluateListData.queryFirstPage();
					}
				});

		lv_evaluate.setAdapter(mAdapter);// 设置list的布局和数据
		// Blank header row, 20 dp tall, that adds space above the first evaluation.
		View headerMarginView = new View(this);
		headerMarginView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, LocalDisplay
						.dp2px(20)));
		lv_evaluate.addHeaderView(headerMarginView);

		loadMore.useDefaultFooter();
		loadMore.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				evaluateListData.queryNextPage();
			}
		});

		// Registered before the delayed autoRefresh, so the first page's event reaches the
		// handler.
		EventCenter.bindContainerAndHandler(this, handler).tryToRegisterIfNot();
		// The first load is triggered programmatically after 150 ms, so the list shows the same
		// refresh header a manual pull would.
		refresh.postDelayed(new Runnable() {
			@Override
			public void run() {
				refresh.autoRefresh(true);
			}
		}, 150);

	}

	/**
	 * Fetches the per-category evaluation counts. processOriginData turns the raw JSON into
	 * LoadResult<EvaluateCount>. onRequestFinish then fills the header on success or toasts the
	 * server message. Network-level failures go to onRequestFail instead.
	 */
	private void countResult() {
		RequestHandler<LoadResult<EvaluateCount>> requestHandler = new RequestHandler<LoadResult<EvaluateCount>>() {

			@Override
			public void onRequestFinish(LoadResult<EvaluateCount> datas) {
				if (datas.isSuccess()) {// 请求成功
					EvaluateCount evaluateCount = datas.getData();
					tv_evaluate_count.setText(evaluateCount.getSum());
					// Each tab shows its count above its label, for example a count of 12 renders
					// as "12\n干线评价".
					rb_trunkcount.setText(evaluateCount.getTrunkcount()
							+ "\n干线评价");
					rb_peizhuang.setText(evaluateCount.getBicount()
							+ "\n配装评价");
					rb_main.setText(evaluateCount.getMycount()
							+ "\n我的评价");
				} else {// 请求失败
					ToastUtils.toast(EvaluateActivity.this.getApplicationContext(),
							datas.getMessage());
				}
			}

			@Override
			public LoadResult<EvaluateCount> processOriginData(
					JsonData jsonData) {
				super.processOriginData(jsonData);
				LogUtils.d("评价总数获取中", jsonData.toString());
				// The anonymous TypeToken subclass keeps the generic argument, so Gson builds an
				// EvaluateCount inside LoadResult instead of a raw map.
				return new Gson().fromJson(jsonData.toString(),
						new TypeToken<LoadResult<EvaluateCount>>() {
						}.getType());
			}

			@Override
			public void onRequestFail(FailData failData) {// 请求失败时的处理
				super.onRequestFail(failData);
				RequestExceptionHandler requestExceptionHandler = new RequestExceptionHandler(
						EvaluateActivity.this.getApplicationContext());
				requestExceptionHandler.handlerException(failData);
			}
		};
		SimpleRequest<LoadResult<EvaluateCount>> request = new SimpleRequest<LoadResult<EvaluateCount>>(
				requestHandler);
		RequestData requestData = request.getRequestData();
		requestData.setRequestUrl(HttpUrls.EVALUATE_COUNT());
		request.send();
	}

}
