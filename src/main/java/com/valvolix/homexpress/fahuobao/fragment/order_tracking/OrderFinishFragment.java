/*
 * Shows completed orders as a paged list with pull-to-refresh, load-more and a month filter, and
 * opens details for a tapped order. OrderFinishListData fills the page info it shares with the
 * adapter, and EventCenter delivers list results to handler, which also reports the order count
 * upward through orderNumTipFace. handOrderFinishRefreshMonth stores a month on the data object
 * and restarts the refresh. A tap sends a separate details request by service number and starts
 * OrderDetailsActivity with the result. onEnter must supply orderNumTipFace before a list load
 * succeeds, because handler calls it.
 */
package com.valvolix.homexpress.fahuobao.fragment.order_tracking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valvolix.homexpress.fahuobao.face.OrderFinishRefreshMonthFace;
import com.valvolix.homexpress.fahuobao.face.OrderNumTipFace;
import com.valvolix.homexpress.fahuobao.model.GeneralDetailsInfo;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.model.OrderFinishListData;
import com.valvolix.homexpress.fahuobao.model.OrderFinishListInfo;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;
import com.valvolix.homexpress.fahuobao.server.holders.OrderFinishListHolder;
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

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 功能：订单追踪-已完成页面
 */
public class OrderFinishFragment extends CubeFragment implements View.OnClickListener ,OrderFinishRefreshMonthFace{

	private TitleBaseActivity titleBase;
	private CustomProgressDialog progressDialog;
	private PtrFrameLayout refresh;
	private LoadMoreListViewContainer loadMore;
	private ListView listView;
	private PagedListViewDataAdapter<OrderFinishListInfo> mAdapter;
	private OrderFinishListData orderFinishListData;
	private ImageLoader mImageLoader;
	/**
	 * Holds the outcome of the latest details request: processOriginData fills it, and
	 * onRequestFinish reads it to decide between opening details and posting it as an event.
	 */
	private RequestJsonDataEvent<GeneralDetailsInfo> eventGeneralDetails;
	private OrderNumTipFace orderNumTipFace;//该接口用于传递已完成订单数量给上一层

	/**
	 * Captured once when the view is created, so the month filter counts from that moment, not
	 * from the time of each filter call.
	 */
	private Calendar calendar;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		titleBase = (TitleBaseActivity) activity;

	}
	
	@Override
	protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		return null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.orderfinish_fragment, container, false);
    }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// calendar must be set before any handOrderFinishRefreshMonth call, because that method
		// reads it.
		calendar=Calendar.getInstance();
		init(view);
	}
	
	private void init(View view){
		
		progressDialog = new CustomProgressDialog(titleBase, "正在加载中", R.anim.frame);
		listView = findView(view, R.id.list_orderFinish);
		refresh = findView(view, R.id.refresh_orderFinish);
		loadMore = findView(view, R.id.loadMore_orderFinish);
		
		mImageLoader = ImageLoaderFactory.create(titleBase).attachToCubeFragment(this);

		orderFinishListData = new OrderFinishListData(getContext());
		mAdapter = new PagedListViewDataAdapter<OrderFinishListInfo>();
		mAdapter.setViewHolderClass(this, OrderFinishListHolder.class, mImageLoader);
		mAdapter.setListPageInfo(orderFinishListData.getListPageInfo());
		
		refresh.setLoadingMinTime(100);
		refresh.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A refresh can start only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				orderFinishListData.queryFirstPage();
			}
		});
		
		// add header margin
		View headerMarginView = new View(getContext());
		headerMarginView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20))); 
		listView.addHeaderView(headerMarginView);
		
		// add foot more view
		loadMore.useDefaultFooter();
		
		listView.setAdapter(mAdapter);
		
		loadMore.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				orderFinishListData.queryNextPage();
			}
		});
		
		// Registers handler with EventCenter; list results and error events reach this fragment
		// only through it.
		EventCenter.bindContainerAndHandler(this, handler).tryToRegisterIfNot();
		
		refresh.postDelayed(new Runnable() {
			@Override
			public void run() {
				// autoRefresh runs onRefreshBegin, which requests the first page.
				refresh.autoRefresh(true);
			}
		}, 150);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					
				// Position 0 is the 20 dp spacer header, so list position 1 maps to adapter item
				// 0; that item's service number keys the details request.
				if(position > listView.getHeaderViewsCount()-1){
					OrderFinishListInfo item=mAdapter.getItem(position-listView.getHeaderViewsCount());

					getGeneralDetailsInfo(item.getServiceno());
					
				}
			}
		});
		
	}
	
	/**
	 * 获取通用详情信息
	 * @param serviceno
	 */
	private void getGeneralDetailsInfo(String serviceno){
		Log.d("==DataMODEL=", "开始获取通用详情信息");
		// The callbacks share eventGeneralDetails: processOriginData parses the reply and stores
		// the outcome, then onRequestFinish acts on it together with the parsed result.
		final RequestHandler<GeneralDetailsInfo> requestHandler = new RequestHandler<GeneralDetailsInfo>() {

			@Override
			public void onRequestFinish(GeneralDetailsInfo result) {
				progressDialog.dismiss();
				// The flag comes from the server's LoadResult, so a reply that parsed but reported
				// failure is posted to EventCenter instead of opening details.
				if (eventGeneralDetails.success) {
					Bundle orderFinishbundle = new Bundle();
					orderFinishbundle.putSerializable("GeneralDetailsInfo", result);
					orderFinishbundle.putString("Fragment", "DeliverInstallOnRoadFragment");//先设置需要转换的Fragment标识符
					Intent intent = new Intent(titleBase, OrderDetailsActivity.class);
					intent.putExtras(orderFinishbundle);
					startActivity(intent);
					switchAnim();
				} else {
					// 将 hold 住的 event post 给 EventCenter
					EventCenter.getInstance().post(eventGeneralDetails);
				}
			}
	
			@Override
			public GeneralDetailsInfo processOriginData(JsonData originData) {
				super.processOriginData(originData);
				LogUtils.d("获取通用详情信息中", originData.toString());
				GeneralDetailsInfo info = new GeneralDetailsInfo();
				// Parses the raw JSON into a LoadResult of GeneralDetailsInfo, using a TypeToken
				// so the generic data type survives parsing.
				LoadResult<GeneralDetailsInfo> loadResult = new Gson().fromJson(originData.toString()
						, new TypeToken<LoadResult<GeneralDetailsInfo>>() {
						}.getType());

				if(loadResult!=null&&loadResult.isSuccess()&&loadResult!=null&&loadResult.getData()!=null){
					// If the reply failed or carried no data, info stays an empty
					// GeneralDetailsInfo, so the result handed on is never null.
					info=loadResult.getData();
				}
				// 将请求回来的数据装入 hold 住的 event
				if(loadResult!=null){
					eventGeneralDetails.data = info;
					eventGeneralDetails.success = loadResult.isSuccess();
					eventGeneralDetails.message = loadResult.getMessage();
				}
				return info;
			}
	
			@Override
			public void onRequestFail(FailData failData) {
				super.onRequestFail(failData);
				// RequestExceptionHandler reports the failure against the host activity, and then
				// the dialog opened before sending is closed.
				RequestExceptionHandler exceptionHandler = new RequestExceptionHandler(titleBase);
				exceptionHandler.handlerException(failData);
				progressDialog.dismiss();
			}
		};

		// A fresh event is created for each request before send, because processOriginData writes
		// into it.
		eventGeneralDetails = new RequestJsonDataEvent<>();
		// The dialog stays up until onRequestFinish or onRequestFail dismisses it.
		progressDialog.show();
		final SimpleRequest<GeneralDetailsInfo> request = new SimpleRequest<>(requestHandler);
		
		RequestData requestData = request.getRequestData();
		requestData.setRequestUrl(HttpUrls.GENERAL_DETAILS_INFO());
		// The service number is sent as the serviceno query parameter on the details URL.
		requestData.addQueryData("serviceno", serviceno);
		request.send();
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}
	
	private SimpleEventHandler handler = new SimpleEventHandler() {
        public void onEvent(RequestJsonDataEvent<List<OrderFinishListInfo>> e) {
            if (e.success) {
            	refresh.refreshComplete();
            	loadMore.loadMoreFinish(orderFinishListData.getListPageInfo().isEmpty(), orderFinishListData.getListPageInfo().hasMore());
                mAdapter.notifyDataSetChanged();
				// Counts the rows the adapter holds after the update; for example 12 rows gives
				// 共12笔订单, and zero gives 暂无订单.
				int count=mAdapter.getCount();
				if(count>0){
					orderNumTipFace.handOrderNumTip("共"+count+"笔订单");
				}else{
					orderNumTipFace.handOrderNumTip("暂无订单");
				}
            } else {
                refresh.refreshComplete();
                mAdapter.notifyDataSetChanged();
            }
        }
        
        public void onEvent(ErrorMessageDataEvent e) {
        	refresh.refreshComplete();
        	loadMore.loadMoreError(0 , e.message);
		}
    };


	@Override
	public void handOrderFinishRefreshMonth(final int month) {
		// Calendar.MONTH is zero-based, so adding 1 gives 1 for January through 12 for December.
		int curMonth=calendar.get(Calendar.MONTH)+1;
		// 0 means no month filter, and it is also what any month value other than 1 to 3 sends.
		int chooseMonth=0;
		switch (month){
			case 0://全部
				chooseMonth=0;
				break;
			case 1://当月
				chooseMonth=curMonth;
				break;
			case 2://上月
				// Wraps across the year: in January curMonth 1 gives 0, which becomes 12.
				chooseMonth=curMonth-1;
				if(chooseMonth==0){
					chooseMonth=12;
				}
				break;
			case 3://上上月
				// Two months back: in February 2 - 2 = 0 becomes 12, in January 1 - 2 = -1 becomes
				// 11, and March gives 1.
				chooseMonth=curMonth-2;
				if(chooseMonth==0){
					chooseMonth=12;
				}
				if(chooseMonth==-1){
					chooseMonth=11;
				}
				break;
		}
		// The month is stored before autoRefresh, whose onRefreshBegin calls queryFirstPage on the
		// same data object.
		orderFinishListData.setMonth(chooseMonth);
		refresh.autoRefresh(true);
	}

	@Override
	public void onEnter( Object data) {
		super.onEnter( data);
		// data must be a Map; its OrderNumTipFace entry is the callback that handler uses for the
		// count text.
		Map<String,Object> map=(Map<String, Object>) data;
		orderNumTipFace=(OrderNumTipFace)map.get("OrderNumTipFace");
		Log.d("传递过来的数据",""+map);
	}
}
