/*
 * Shows the order-tracking fault list as a paged ListView with pull-to-refresh and a load-more
 * footer. init shares OrderCrashListData's page info with the adapter, so the adapter shows
 * whatever the data object loads. Pulling down calls queryFirstPage and reaching the footer calls
 * queryNextPage. Results come back through EventCenter to the handler field, which ends the
 * refresh, updates the footer and redraws the list. Tapping an item opens OrderDetailsActivity.
 */
package com.valvolix.homexpress.fahuobao.fragment.order_tracking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvolix.homexpress.fahuobao.OrderDetailsActivity;
import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.dialog.CustomProgressDialog;
import com.valvolix.homexpress.fahuobao.event.ErrorMessageDataEvent;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
import com.valvolix.homexpress.fahuobao.event.SimpleEventHandler;
import com.valvolix.homexpress.fahuobao.model.OrderCrashListData;
import com.valvolix.homexpress.fahuobao.model.OrderCrashListInfo;
import com.valvolix.homexpress.fahuobao.server.holders.OrderCrashListHolder;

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

/**
 * 功能：订单追踪-故障页面
 */
public class OrderCrashFragment extends  CubeFragment implements View.OnClickListener{

	private TitleBaseActivity titleBase;
	private CustomProgressDialog progressDialog;
	private PtrFrameLayout refresh;
	private LoadMoreListViewContainer loadMore;
	private ListView listView;
	private PagedListViewDataAdapter<OrderCrashListInfo> mAdapter;
	private OrderCrashListData orderCrashListData;
	private ImageLoader mImageLoader;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must be a TitleBaseActivity or this cast throws; titleBase is then the
		// context for the dialog, the image loader and the launched intent.
		titleBase = (TitleBaseActivity) activity;

	}


	@Override
	protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		// Returns null; the layout is inflated in onCreateView instead.
		return null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.ordercrash_fragment, container, false);
    }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// init looks up views in the inflated layout, so it has to run after onCreateView has
		// returned that layout.
		init(view);
	}
	
	private void init(View view){
		
		progressDialog = new CustomProgressDialog(titleBase, "正在加载中", R.anim.frame);
		listView = findView(view, R.id.list_orderCrash);
		refresh = findView(view, R.id.refresh_orderCrash);
		loadMore = findView(view, R.id.loadMore_orderCrash);
		
		mImageLoader = ImageLoaderFactory.create(titleBase).attachToCubeFragment(this);

		orderCrashListData = new OrderCrashListData(getContext());
		mAdapter = new PagedListViewDataAdapter<OrderCrashListInfo>();
		mAdapter.setViewHolderClass(this, OrderCrashListHolder.class, mImageLoader);
		// The adapter and the data object share one page-info object, so rows appear once queries
		// fill it and notifyDataSetChanged is called.
		mAdapter.setListPageInfo(orderCrashListData.getListPageInfo());
		
		// Keeps the refresh header visible for at least 100 ms even when the query returns sooner.
		refresh.setLoadingMinTime(100);
		refresh.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A refresh can start only when the list is at its top; pulling down mid-list
				// scrolls it instead.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				orderCrashListData.queryFirstPage();
			}
		});
		
		// add header margin
		View headerMarginView = new View(getContext());
		// A 20 dp spacer, converted to pixels for the screen density; as a header view it shifts
		// every item position by one.
		headerMarginView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20))); 
		listView.addHeaderView(headerMarginView);
		
		// add foot more view
		loadMore.useDefaultFooter();
		
		listView.setAdapter(mAdapter);
		
		loadMore.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				orderCrashListData.queryNextPage();
			}
		});
		
		// Registers handler so that list results and error events posted to EventCenter reach this
		// fragment and finish its refresh and footer.
		EventCenter.bindContainerAndHandler(this, handler).tryToRegisterIfNot();
		
		refresh.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Starts the first load: autoRefresh triggers onRefreshBegin, which calls
				// queryFirstPage.
				refresh.autoRefresh(true);
			}
		}, 150);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					
				// Skips header rows: with the one spacer header, position 0 is ignored and
				// position 1 maps to adapter item 0.
				if(position > listView.getHeaderViewsCount()-1){
					OrderCrashListInfo item=mAdapter.getItem(position-listView.getHeaderViewsCount());
					
					Bundle orderCrashbundle = new Bundle();
					orderCrashbundle.putString("Fragment", "OrderCrashFragment");//先设置需要转换的Fragment标识符
					Intent intent = new Intent(titleBase, OrderDetailsActivity.class);
					intent.putExtras(orderCrashbundle);
					startActivity(intent);
					switchAnim();
				}
			}
		});
		
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}
	
	private SimpleEventHandler handler = new SimpleEventHandler() {
        public void onEvent(RequestJsonDataEvent<List<OrderCrashListInfo>> e) {
            if (e.success) {
            	refresh.refreshComplete();
            	// Passes whether the list is empty and whether more pages remain, so the footer
            	// can show its empty, more or end state.
            	loadMore.loadMoreFinish(orderCrashListData.getListPageInfo().isEmpty(), orderCrashListData.getListPageInfo().hasMore());
                mAdapter.notifyDataSetChanged();
            } else {
                // On an unsuccessful result only the refresh header is closed and the footer is
                // left in its current state.
                refresh.refreshComplete();
                mAdapter.notifyDataSetChanged();
            }
        }
        
        public void onEvent(ErrorMessageDataEvent e) {
        	refresh.refreshComplete();
        	// Shows the event's message in the load-more footer with error code 0.
        	loadMore.loadMoreError(0 , e.message);
		}
    };
	
}
