/*
 * Shows a pull-to-refresh, load-more list of orders awaiting confirmation, lets the user check
 * rows, and pays for the checked rows either through AliPayUtil or from the wallet balance.
 * WaitConfirmListData fills a page info shared with the adapter, and events delivered through
 * EventCenter tell the handler to finish the refresh or load-more and redraw. Every selection
 * change ends in already(), which recomputes the checked count, the amount shown and the
 * select-all state. The OK button opens PayDialog, whose confirm() callback starts a wallet
 * password check and then the chosen payment request, which sends the checked rows' clearing
 * numbers and coupons read from the adapter at send time.
 */
package com.valvolix.homexpress.fahuobao.fragment.order_receive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.FindPwdActivity;
import com.valvolix.homexpress.fahuobao.OrderDetailsActivity;
import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.dialog.CustomProgressDialog;
import com.valvolix.homexpress.fahuobao.dialog.PayDialog;
import com.valvolix.homexpress.fahuobao.dialog.WalletCodeDialog;
import com.valvolix.homexpress.fahuobao.event.ErrorMessageDataEvent;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
import com.valvolix.homexpress.fahuobao.event.SimpleEventHandler;
import com.valvolix.homexpress.fahuobao.face.PayDialogFace;
import com.valvolix.homexpress.fahuobao.face.WaitConfirmRefreshCheckedFace;
import com.valvolix.homexpress.fahuobao.face.WalletGetpwdFace;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.model.PagerModel;
import com.valvolix.homexpress.fahuobao.model.WaitConfirmItemInfo;
import com.valvolix.homexpress.fahuobao.model.WaitConfirmListData;
import com.valvolix.homexpress.fahuobao.model.WaitConfirmListInfo;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;
import com.valvolix.homexpress.fahuobao.server.holders.WaitConfirmListHolder;
import com.valvolix.homexpress.fahuobao.utils.AliPayUtil;
import com.valvolix.homexpress.fahuobao.utils.LogUtils;
import com.valvolix.homexpress.fahuobao.utils.RequestExceptionHandler;
import com.valvolix.homexpress.fahuobao.utils.ToastUtils;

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

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaitConfirmFragment extends CubeFragment implements
		View.OnClickListener,WaitConfirmRefreshCheckedFace,PayDialogFace
{

	/**
	 * Host activity, set in onAttach; used as the Context for dialogs, toasts, intents and the
	 * image loader.
	 */
	private TitleBaseActivity titleBase;

	private ImageLoader mImageLoader;

	// 组合控件
	private ListView listView;
	private PtrFrameLayout refresh;
	private LoadMoreListViewContainer loadMore;
	/**
	 * Reads its rows from waitConfirmListData's page info, so the data object's queries fill what
	 * this adapter shows once notifyDataSetChanged runs.
	 */
	private PagedListViewDataAdapter<WaitConfirmListInfo> mAdapter;
	private WaitConfirmListData waitConfirmListData;

	private ImageView chooseIcon;// 全选
	private TextView chooseText;
	private TextView totalMoney;// 总金额
	private TextView selectOrderNum;// 已选择订单数
	private TextView ok;

	// 状态
	private boolean isChooseAll;
	/**
	 * Count of checked rows from the last already() call; the OK button uses it to decide whether
	 * the pay dialog may open.
	 */
	private int num;
	/**
	 * Last row returned by OrderDetailsActivity in onActivityResult.
	 */
	private WaitConfirmListInfo list;
	/**
	 * One shared progress indicator: every request here shows it before sending and dismisses it
	 * on finish or failure, so overlapping requests share it.
	 */
	private CustomProgressDialog progressDialog;

	/**
	 * Filled by the details request's processOriginData and read in its onRequestFinish.
	 */
	private RequestJsonDataEvent<List<WaitConfirmItemInfo>> eventWaitConfirmDetailsInfo;
	/**
	 * Filled by the wallet check's processOriginData and read in its onRequestFinish to decide
	 * whether to open password setup.
	 */
	private RequestJsonDataEvent<Map<String, Object>> eventWalletCodeIsExist;

	/**
	 * Kept as a field so confirm() can dismiss it and read which payment option was checked.
	 */
	private PayDialog dialog;

	/**
	 * Registered with EventCenter in init for as long as the fragment is bound; one method takes
	 * list result events, the other error events.
	 */
	private SimpleEventHandler handler = new SimpleEventHandler()
	{
		/**
		 * 请求值的回调方法
		 * 
		 * @param event
		 */
		public void onEvent(RequestJsonDataEvent<List<WaitConfirmListInfo>> event)
		{
			// On success the load-more footer learns from the shared page info whether the list is
			// empty and whether another page exists, and totals are recomputed only when there are
			// rows.
			if (event.success)
			{
				refresh.refreshComplete();
				loadMore.loadMoreFinish(waitConfirmListData.getListPageInfo().isEmpty(), waitConfirmListData.getListPageInfo().hasMore());
				mAdapter.notifyDataSetChanged();
				if (mAdapter.getCount() > 0)
				{
					already();
				}
			} else
			{
				// A failed result only ends the pull refresh; the load-more footer is left in its
				// current state.
				refresh.refreshComplete();
				mAdapter.notifyDataSetChanged();
			}
		}

		/**
		 * 请求值的失败后回调方法
		 * 
		 * @param event
		 */
		public void onEvent(ErrorMessageDataEvent event)
		{
			refresh.refreshComplete();
			// The load-more footer shows the error message with code 0.
			loadMore.loadMoreError(0, event.message);

		}

	};

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The host must be a TitleBaseActivity, otherwise this cast throws ClassCastException when
		// the fragment is attached.
		titleBase = (TitleBaseActivity) activity;
	}

	/**
	 * The fragment's view comes from onCreateView below, which inflates the layout directly; this
	 * required override returns no view.
	 */
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.wait_confirm_fragment, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		init(view);

	}

	/**
	 * Order matters here: the data source and adapter must exist before the refresh and load-more
	 * handlers can call them, and the event handler is registered before the delayed auto refresh
	 * starts the first query.
	 */
	private void init(View v)
	{
		progressDialog = new CustomProgressDialog(titleBase, "正在加载中", R.anim.frame);

		listView = (ListView) findView(v, R.id.list_waitConfirm);
		refresh = (PtrFrameLayout) findView(v, R.id.refresh_waitConfirm);
		loadMore = (LoadMoreListViewContainer) findView(v, R.id.loadMore_waitConfirm);
		chooseIcon = (ImageView) findView(v, R.id.chooseIcon_waitConfirm);
		chooseText = (TextView) findView(v, R.id.chooseText_waitConfirm);
		totalMoney = (TextView) findView(v, R.id.totalMoney_waitConfirm);
		selectOrderNum = (TextView) findView(v, R.id.selectOrderNum_waitConfirm);
		ok = (TextView) findView(v, R.id.ok_waitConfirm);

		chooseIcon.setOnClickListener(this);
		ok.setOnClickListener(this);
		// The image loader is tied to this fragment's lifecycle and handed to every row holder the
		// adapter creates.
		mImageLoader = ImageLoaderFactory.create(titleBase).attachToCubeFragment(this);

		waitConfirmListData = new WaitConfirmListData(getContext());

		
		mAdapter = new PagedListViewDataAdapter<WaitConfirmListInfo>();
		// Each row is drawn by WaitConfirmListHolder, which gets the image loader and this
		// fragment as its callback for checkbox taps.
		mAdapter.setViewHolderClass(this, WaitConfirmListHolder.class, mImageLoader,this);
		mAdapter.setListPageInfo(waitConfirmListData.getListPageInfo());

		refresh.setLoadingMinTime(100);
		refresh.setPtrHandler(new PtrHandler()
		{

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header)
			{
				// Pull-down is tested against the list itself, so a refresh starts only when the
				// list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame)
			{
				waitConfirmListData.queryFirstPage();
			}
		});

		// A blank 20 dp header adds a top margin; it is added before setAdapter, which older
		// Android versions require for header views, and it shifts every data row's ListView
		// position by one.
		View headerMarginView = new View(getContext());
		headerMarginView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20)));
		listView.addHeaderView(headerMarginView);

		loadMore.useDefaultFooter();

		listView.setAdapter(mAdapter);

		loadMore.setLoadMoreHandler(new LoadMoreHandler()
		{
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer)
			{
				waitConfirmListData.queryNextPage();
			}
		});

		EventCenter.bindContainerAndHandler(this, handler).tryToRegisterIfNot();

		// The first page loads through an auto refresh 150 ms after setup, so the pull header
		// shows while onRefreshBegin calls queryFirstPage.
		refresh.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				refresh.autoRefresh(true);
			}
		}, 150);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Skips taps on header rows; with the one header, position 1 maps to data row 0.
				if (position > listView.getHeaderViewsCount() - 1)
				{
					// Gathers the coupon ids of every row in the adapter, checked or not, and
					// passes them to the details screen as the "cs" string array beside the tapped
					// row.
					List<String> coupons = new ArrayList<String>();
					for (int i = 0; i < mAdapter.getCount(); i++)
					{
						WaitConfirmListInfo list = mAdapter.getItem(i);
						List<WaitConfirmItemInfo> items = list.getInfo();
						for(WaitConfirmItemInfo item : items)
						{
							if(item.getCoupon() != null)
							{
								coupons.add(item.getCoupon().getCouponid()); 
							} 
						}
					}
					String[] cs = new String[coupons.size()];
					for(int i = 0; i < cs.length; i++)
					{
						cs[i] = coupons.get(i);
					}
					WaitConfirmListInfo item = mAdapter.getItem(position - listView.getHeaderViewsCount());
					Bundle bundle = new Bundle();
					bundle.putSerializable("WaitConfirmListInfo", item);
					bundle.putStringArray("cs", cs);
					bundle.putString("Fragment", "WaitConfirmFragment");
					Intent intent = new Intent(titleBase, OrderDetailsActivity.class);
					intent.putExtras(bundle);
					
					// Request code 1 is matched in onActivityResult to merge the edited row back.
					startActivityForResult(intent, 1);
					switchAnim();
				}	
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK)
		{
			// The returned row replaces the info list of every adapter row with the same clearing
			// number; totals are recomputed afterwards because the row's coupons may have changed.
			list = (WaitConfirmListInfo) data.getExtras().getSerializable("item");
			for (int i = 0; i < mAdapter.getCount(); i++)
			{
				if (list.getClearingno().equals(mAdapter.getItem(i).getClearingno()))
				{
					mAdapter.getItem(i).setInfo(list.getInfo());
					mAdapter.notifyDataSetChanged();
				}
			}
			already();

		}
	}

	/**
	 * 当listView点击数据或者全选数据时，对总价钱的判断以及已选订单数的改变
	 */
	private void already()
	{
		// Recomputed from scratch each call, so it holds the checked count even after rows are
		// reloaded or toggled.
		num = 0;
		BigDecimal totalMoney_Money = new BigDecimal(0);
		BigDecimal couponMoney = new BigDecimal(0);
		for (int i = 0; i < mAdapter.getCount(); i++)
		{
			if (mAdapter.getItem(i).isChecked())
			{
				num++;
				totalMoney_Money = totalMoney_Money.add(BigDecimal.valueOf(mAdapter.getItem(i).getTotalfee()));
				for(WaitConfirmItemInfo info : mAdapter.getItem(i).getInfo())
				{
					if(info.getCoupon() != null)
					{
						couponMoney = couponMoney.add(new BigDecimal(info.getCoupon().getDeductionmoney()));
					}
				}
			}
		} 
		// Total = sum of checked rows' totalfee minus their coupon deductions, truncated (not
		// rounded) to 2 decimals. Example: totalfee 120.5 and 30 with coupons 10 and 5.25 gives
		// 150.5 - 15.25 = 135.25. BigDecimal.valueOf keeps each amount's decimal value, so
		// ROUND_DOWN only cuts digits past the cents.
		totalMoney.setText(""+totalMoney_Money.subtract(couponMoney).setScale(2, BigDecimal.ROUND_DOWN));
		selectOrderNum.setText(num + "");
		// With zero rows, num and the count are both 0, so the select-all state is shown.
		if (num == mAdapter.getCount())
		{
			chooseIcon.setImageResource(R.drawable.check);
			chooseText.setText("取消");
			isChooseAll = true;
		} else
		{
			chooseIcon.setImageResource(R.drawable.uncheck);
			chooseText.setText("全选");
			isChooseAll = false;
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.chooseIcon_waitConfirm:
			if (mAdapter.getCount() > 0)
			{
				// Toggles from the last state set by already(), then applies it to every row, so a
				// partly checked list becomes fully checked and a full one fully cleared.
				isChooseAll = !isChooseAll;
				for (int i = 0; i < mAdapter.getCount(); i++)
				{
					mAdapter.getItem(i).setChecked(isChooseAll);
				}
				mAdapter.notifyDataSetChanged();
				already();
			}
			break;
		case R.id.ok_waitConfirm:
			if (num > 0)
			{
				// The amount passed to the dialog is the text already() last wrote, not a fresh
				// sum.
				dialog = new PayDialog(getActivity(), this, totalMoney.getText().toString());
				dialog.show();
			} else
			{
				ToastUtils.toast(getActivity(), "请选择要支付的订单");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 请求发送
	 */
	private void pay()
	{

		// On success the server's data string is used as the payment id, and the amount is again
		// read from the total shown on screen.
		RequestHandler<LoadResult<String>> requestHandler = new RequestHandler<LoadResult<String>>()
		{

			@Override
			public void onRequestFinish(LoadResult<String> info)
			{
				progressDialog.dismiss();
				if (info.isSuccess())
				{
					String payId = info.getData();
					AliPayUtil aliPayUtil = new AliPayUtil(titleBase, totalMoney.getText().toString(), payId,
							"订单支付", "支付订单");
					aliPayUtil.pay();
					mAdapter.notifyDataSetChanged();
				} else
				{
					ToastUtils.toast(titleBase, info.getMessage());
				}
			}

			@Override
			public LoadResult<String> processOriginData(JsonData data)
			{
				// The whole JSON body is parsed by Gson as a LoadResult of String, whose success
				// flag onRequestFinish checks.
				super.processOriginData(data);

				LogUtils.d("获取支付信息======", data.toString());
				Gson gson = new Gson();

				Type type = new TypeToken<LoadResult<String>>()
				{}.getType();

				LoadResult<String> r = gson.fromJson(data.toString(), type);

				return r;
			}

			@Override
			public void onRequestFail(FailData failData)
			{
				super.onRequestFail(failData);
				RequestExceptionHandler handler = new RequestExceptionHandler(titleBase);
				handler.handlerException(failData);
				progressDialog.dismiss();
			}
		};

		progressDialog.show();
		SimpleRequest<LoadResult<String>> request = new SimpleRequest<LoadResult<String>>(
				requestHandler);
		RequestData requestData = request.getRequestData();

		requestData.setRequestUrl(HttpUrls.CargoCanvassingPay());
		List<Model> models =  new ArrayList<Model>();
		String cleraingNo = "";
		// Coupons from every checked row go into listMap, and cleraingNo holds the checked rows'
		// clearing numbers joined by commas.
		for (int i = 0; i < mAdapter.getCount(); i++)
		{
			WaitConfirmListInfo info = mAdapter.getItem(i);
			if (info.isChecked())
			{
				cleraingNo = TextUtils.isEmpty(cleraingNo) ? info.getClearingno() : cleraingNo + "," + info.getClearingno();
				List<WaitConfirmItemInfo> items = info.getInfo();
				for(WaitConfirmItemInfo item : items)
				{
					if(item.getCoupon() != null)
					{
						Model model = new Model();
						model.couponId = item.getCoupon().getCouponid();
						model.serviceNo = item.getServiceno(); 
						models.add(model);
					}
				} 
			}
		}
		// Nothing checked means no request is sent; the progress indicator shown above is
		// dismissed here.
		if (TextUtils.isEmpty(cleraingNo))
		{
			ToastUtils.toast(getContext(), "请选择需要支付的订单");
			progressDialog.dismiss();
		} else
		{
			requestData.setRequestUrl(HttpUrls.CargoCanvassingPay());
			requestData.addQueryData("cleraingNo", cleraingNo);
			requestData.addQueryData("listMap", new Gson().toJson(models)); 
			request.send();
		} 
	}

	/**
	 * 刷新已选择item项
	 */
	@Override
	public void handWaitConfirmRefreshChecked(int position)
	{

		mAdapter.notifyDataSetChanged();
		List<WaitConfirmListInfo> datas = mAdapter.getListPageInfo().getDataList();
		for (WaitConfirmListInfo info : datas)
		{
			info.setChecked(false);
		}
		datas.get(position).setChecked(true);
		already();
	}

	/**
	 * Serialized by Gson into the listMap query value, giving a JSON array of objects with
	 * couponId and serviceNo keys, one per coupon on a checked row.
	 */
	private class Model
	{
		private String couponId;
		private String serviceNo;
	}

	/**
	 * Fetches the detail items for one clearing number and, when the server reports success with a
	 * list, builds the extras for OrderDetailsActivity.
	 */
	private void getWaitConfirmDetailsInfo(String clearingno,
			final WaitConfirmListInfo waitConfirmListInfo)
	{
		Log.d("==DataMODEL=", "开始获取待确认详情信息");
		eventWaitConfirmDetailsInfo = new RequestJsonDataEvent<List<WaitConfirmItemInfo>>();

		RequestHandler<List<WaitConfirmItemInfo>> requestHandler = new RequestHandler<List<WaitConfirmItemInfo>>()
		{

			@Override
			public void onRequestFinish(List<WaitConfirmItemInfo> info)
			{
				progressDialog.dismiss();
				// The success flag read here was stored in the event by processOriginData, so this
				// depends on that parse having run for the same response.
				if (eventWaitConfirmDetailsInfo.success)
				{
					if (info != null)
					{
						Bundle bundle = new Bundle();
						bundle.putSerializable("WaitConfirmListInfo",waitConfirmListInfo);
	    				bundle.putSerializable("WaitConfirmItem", (Serializable) info);
	    				bundle.putString("Fragment", "WaitConfirmFragment");
    					Intent intent = new Intent(titleBase,OrderDetailsActivity.class);
    					intent.putExtras(bundle);
    					switchAnim();
					} else
					{
						ToastUtils.toast(titleBase, "该单详情缺失");
					}
				} else
				{
					// A failed fetch is posted through EventCenter, where the fragment's handler
					// takes it as a list result event.
					EventCenter.getInstance().post(eventWaitConfirmDetailsInfo);
				}
			}

			@Override
			public List<WaitConfirmItemInfo> processOriginData(JsonData data)
			{
				super.processOriginData(data);

				LogUtils.d("获取待确认详情信息中", data.toString());
				List<WaitConfirmItemInfo> info = new ArrayList<WaitConfirmItemInfo>();
				Gson gson = new Gson();

				// Details arrive paged; only the inner datas list is kept, and an unsuccessful
				// reply leaves an empty list.
				Type type = new TypeToken<LoadResult<PagerModel<List<WaitConfirmItemInfo>>>>()
				{}.getType();

				LoadResult<PagerModel<List<WaitConfirmItemInfo>>> r = gson.fromJson(
						data.toString(), type);
				if (r != null && r.isSuccess())
				{
					if (r != null && r.getData() != null)
					{
						info = r.getData().getDatas();
					}
				}
				// The event is updated only when the body parsed into a result; otherwise its
				// fields are left unchanged.
				if (r != null)
				{
					eventWaitConfirmDetailsInfo.data = info;
					eventWaitConfirmDetailsInfo.success = r.isSuccess();
					eventWaitConfirmDetailsInfo.message = r.getMessage();
				}
				return info;
			}

			@Override
			public void onRequestFail(FailData failData)
			{
				super.onRequestFail(failData);
				RequestExceptionHandler handler = new RequestExceptionHandler(titleBase);
				handler.handlerException(failData);
				progressDialog.dismiss();
			}
		};

		progressDialog.show();
		SimpleRequest<List<WaitConfirmItemInfo>> request = new SimpleRequest<List<WaitConfirmItemInfo>>(
				requestHandler);
		RequestData requestData = request.getRequestData();

		requestData.setRequestUrl(HttpUrls.WAITCONFIRM_DETAILSINFO());
		requestData.addQueryData("clearingno", clearingno);

		request.send();
	}
	
	/**
	 * 钱包余额付款 
	 */
	private void balancePay(String pwd)
	{

		// Same shape as pay(), but sent to the balance endpoint; success ends with a toast instead
		// of starting another payment flow.
		RequestHandler<LoadResult<String>> requestHandler = new RequestHandler<LoadResult<String>>()
		{

			@Override
			public void onRequestFinish(LoadResult<String> info)
			{
				progressDialog.dismiss();
				if (info.isSuccess())
				{ 
					ToastUtils.toast(getActivity(), "支付成功！");
					mAdapter.notifyDataSetChanged();
				} else
				{
					ToastUtils.toast(getActivity(), info.getMessage());
				}
			}

			@Override
			public LoadResult<String> processOriginData(JsonData data)
			{
				super.processOriginData(data);

				LogUtils.d("获取余额支付信息======", data.toString());
				Gson gson = new Gson();

				Type type = new TypeToken<LoadResult<String>>()
				{}.getType();

				LoadResult<String> r = gson.fromJson(data.toString(), type);

				return r;
			}

			@Override
			public void onRequestFail(FailData failData)
			{
				super.onRequestFail(failData);
				RequestExceptionHandler handler = new RequestExceptionHandler(getActivity());
				handler.handlerException(failData);
				progressDialog.dismiss();
			}
		};

		progressDialog.show();
		SimpleRequest<LoadResult<String>> request = new SimpleRequest<LoadResult<String>>(
				requestHandler);
		RequestData requestData = request.getRequestData();

		requestData.setRequestUrl(HttpUrls.CargoCanvassingPay());
		List<Model> models =  new ArrayList<Model>();
		String cleraingNo = "";
		// Builds the same clearing number string and coupon list as pay(); for example checked
		// rows A and B give "A,B".
		for (int i = 0; i < mAdapter.getCount(); i++)
		{
			WaitConfirmListInfo info = mAdapter.getItem(i);
			if (info.isChecked())
			{
				cleraingNo = TextUtils.isEmpty(cleraingNo) ? info.getClearingno() : cleraingNo + "," + info.getClearingno();
				List<WaitConfirmItemInfo> items = info.getInfo();
				for(WaitConfirmItemInfo item : items)
				{
					if(item.getCoupon() != null)
					{
						Model model = new Model();
						model.couponId = item.getCoupon().getCouponid();
						model.serviceNo = item.getServiceno(); 
						models.add(model);
					}
				} 
			}
		}
		if (TextUtils.isEmpty(cleraingNo))
		{
			ToastUtils.toast(getContext(), "请选择需要支付的订单");
			progressDialog.dismiss();
		} else
		{
			requestData.setRequestUrl(HttpUrls.BalancePay());
			requestData.addQueryData("cleraingNo", cleraingNo);
			requestData.addQueryData("listMap", new Gson().toJson(models)); 
			// The wallet password is posted in the form body, out of the URL, beside the query's
			// clearing numbers and coupons.
			requestData.addPostData("pwd", pwd);
			request.send();
		} 
	}

	/**
	 * 选择付款方式确定付款后的接口
	 */
	@Override
	public void confirm()
	{
		// The wallet password check is sent on every confirm, before branching on the option
		// checked in the dialog; option 0 pays through pay(), option 2 asks for the wallet
		// password, and any other value sends no payment request.
		dialog.dismiss();
		walletCodeIsExist();
		int checked = dialog.getChecked();
		if(checked == 0)
		{
			pay();
		}else if(2 == checked)
		{
			// This local dialog shadows the PayDialog field; the password it collects goes
			// straight to balancePay.
			WalletCodeDialog dialog = new WalletCodeDialog(getActivity(),false,
					new WalletGetpwdFace()
			{

				@Override
				public void walletPwd(String pwd)
				{
					balancePay(pwd);
				}
			});
			dialog.show();
		}
	}

	/**
	 * 查询钱包密码是否存在
	 */
	public void walletCodeIsExist()
	{
		// Asks the server whether a wallet password is set; an unsuccessful reply is treated as
		// none being set.
		Log.d("==DataMODEL=", "开始查询钱包密码是否存在");
		eventWalletCodeIsExist = new RequestJsonDataEvent<Map<String,Object>>();

		RequestHandler<Map<String, Object>> requestHandler = new RequestHandler<Map<String, Object>>()
		{

			@Override
			public void onRequestFinish(Map<String, Object> map)
			{
				progressDialog.dismiss();
				// When the check fails, the event is posted and the user is sent to
				// FindPwdActivity with the "setWalletPwd" tag to create a password.
				if(!eventWalletCodeIsExist.success)
				{
					EventCenter.getInstance().post(eventWalletCodeIsExist);
					Bundle bundle = new Bundle();
					bundle.putSerializable("tag", "setWalletPwd");
					Intent intent = new Intent(getContext(), FindPwdActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					switchAnim();
				}
			}

			@Override
			public Map<String, Object> processOriginData(JsonData data)
			{
				super.processOriginData(data);
				LogUtils.d("查询钱包密码是否存在选中", data.toString());
				Map<String, Object> map = new HashMap<String, Object>();
				Gson gson = new Gson();
				
				Type type = new TypeToken<LoadResult<Map<String, Object>>>(){}.getType();
				
				LoadResult<Map<String, Object>> r = gson.fromJson(data.toString(), type);

				// Only a successful reply with data replaces the empty map; the success flag and
				// message go into the event for onRequestFinish.
				if (r != null && r.isSuccess())
				{
					if (r != null && r.getData() != null)
					{
						map = r.getData();
					}
				}

				if (r != null)
				{
					eventWalletCodeIsExist.data = map;
					eventWalletCodeIsExist.success = r.isSuccess();
					eventWalletCodeIsExist.message = r.getMessage();
				}

				return map;
			}

			@Override
			public void onRequestFail(FailData failData)
			{
				super.onRequestFail(failData);
				RequestExceptionHandler handler = new RequestExceptionHandler(getContext());
				handler.handlerException(failData);
				progressDialog.dismiss();
			}
		};

		progressDialog.show();
		SimpleRequest<Map<String, Object>> request = new SimpleRequest<Map<String, Object>>(
				requestHandler);
		RequestData requestData = request.getRequestData();

		requestData.setRequestUrl(HttpUrls.WALLET_ISEXIST());

		request.send();

	}

}
