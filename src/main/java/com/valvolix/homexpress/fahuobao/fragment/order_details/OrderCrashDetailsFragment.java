/*
 * Shows a fixed order-exception details screen and can fetch an order's general details to open
 * GeneralDetailsFragment. onViewCreated builds the progress dialog, then init fills a horizontal
 * strip with four copies of one layout and attaches a list adapter with a fixed count of three
 * rows. getGeneralDetailsInfo sends a request keyed by service number. processOriginData parses
 * the JSON and fills a shared event, and onRequestFinish reads that event to either push
 * GeneralDetailsFragment with the parsed data or post the event to EventCenter.
 */
package com.valvolix.homexpress.fahuobao.fragment.order_details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.dialog.CustomProgressDialog;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
import com.valvolix.homexpress.fahuobao.model.GeneralDetailsInfo;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;
import com.valvolix.homexpress.fahuobao.utils.DateUtils;
import com.valvolix.homexpress.fahuobao.utils.LogUtils;
import com.valvolix.homexpress.fahuobao.utils.RequestExceptionHandler;
import com.valvolix.homexpress.fahuobao.view.MyListView;

import in.srain.cube.mints.base.MintsBaseActivity;
import in.srain.cube.mints.base.TitleBaseFragment;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.SimpleRequest;

import java.lang.reflect.Type;

public class OrderCrashDetailsFragment extends TitleBaseFragment {

	private MyListView listView;
	private LinearLayout hLL;
	private BaseAdapter adapter;
	private MintsBaseActivity mintsBase;
	private ScrollView scrollView;
	private DateUtils dateUtils;
	// 进度条
	private CustomProgressDialog progressDialog;
	/**
	 * A new event is created for each request; processOriginData writes it and onRequestFinish
	 * reads its success flag.
	 */
	private RequestJsonDataEvent<GeneralDetailsInfo> eventGeneralDetails;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ordercrash_details, container, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mintsBase = (MintsBaseActivity) activity;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setHeaderTitle("订单详情");
		dateUtils = DateUtils.getInstance();
		// The dialog is built here so it exists before getGeneralDetailsInfo shows and dismisses
		// it.
		progressDialog = new CustomProgressDialog(mintsBase, "正在加载中",
				R.anim.frame);
		init(view);
	}

	private void init(View view) {
		scrollView = (ScrollView) findView(view,
				R.id.scrollView_orderCrashDetails);
		listView = (MyListView) findView(view, R.id.listView_orderCrashDetails);
		hLL = (LinearLayout) findView(view, R.id.hLL_orderCrashDetails);

		scrollView.smoothScrollTo(0, 0);
		LayoutInflater inflater = LayoutInflater.from(mintsBase);
		// Four identical copies are added with no data bound to them.
		for (int i = 0; i < 4; i++) {
			View hLV = inflater.inflate(R.layout.hlv_big_list_ordercrash, null);
			hLL.addView(hLV);
		}
		adapter = getBaseAdapter();
		listView.setAdapter(adapter);
	}

	private BaseAdapter getBaseAdapter() {
		// Rows carry no data, only styling: row 0 is blue, rows 1 and 2 are gray.
		BaseAdapter ad = new BaseAdapter() {
			@SuppressLint("NewApi")
			@Override
			public View getView(int index, View contentView, ViewGroup parent) {
				if (contentView == null) {
					contentView = LayoutInflater.from(mintsBase).inflate(
							R.layout.crash_hand_list_item, null);
				}
				ImageView tipImg = (ImageView) contentView
						.findViewById(R.id.tipImg_crashHandListItem);
				TextView tipTextBack = (TextView) contentView
						.findViewById(R.id.tipTextBack_crashHandListItem);
				TextView handler = (TextView) contentView
						.findViewById(R.id.handler_crashHandListItem);
				TextView handTime = (TextView) contentView
						.findViewById(R.id.handTime_crashHandListItem);
				TextView handInfo = (TextView) contentView
						.findViewById(R.id.handInfo_crashHandListItem);
				if (index == 0) {
					tipImg.setImageResource(R.drawable.logistics_blue2x);
					handler.setTextColor(Color.parseColor("#3fbbf4"));
					handTime.setTextColor(Color.parseColor("#3fbbf4"));
					handInfo.setTextColor(Color.parseColor("#3fbbf4"));
				} else {
					tipImg.setImageResource(R.drawable.logistics_gray2x);
					handler.setTextColor(Color.parseColor("#666666"));
					handTime.setTextColor(Color.parseColor("#666666"));
					handInfo.setTextColor(Color.parseColor("#666666"));
				}
				// Index 2 is the last of the three rows that getCount reports, so its connector is
				// hidden; this check is tied to that fixed count.
				if (index == 2) {
					tipTextBack.setVisibility(View.INVISIBLE);
				} else {
					tipTextBack.setVisibility(View.VISIBLE);
				}

				return contentView;
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public int getCount() {
				return 3;
			}
		};
		return ad;
	}

	private void getGeneralDetailsInfo(String serviceno) {
		Log.d("==DataMODEL=", "开始获取通用详情信息");
		eventGeneralDetails = new RequestJsonDataEvent<GeneralDetailsInfo>();
		RequestHandler<GeneralDetailsInfo> requestHandler = new RequestHandler<GeneralDetailsInfo>() {

			// 加载之后的回调
			@Override
			public void onRequestFinish(GeneralDetailsInfo responseData) {
				// The dialog is closed whether the result succeeded or not.
				progressDialog.dismiss();
				// 判断是否传递成功
				if (eventGeneralDetails.success) {
					// responseData reaches GeneralDetailsFragment through its onEnter, which casts
					// it back to GeneralDetailsInfo.
					mintsBase.pushFragmentToBackStack(
							GeneralDetailsFragment.class, responseData);
				} else {
					EventCenter.getInstance().post(eventGeneralDetails);
				}
			}

			@Override
			public GeneralDetailsInfo processOriginData(JsonData originData) {
				super.processOriginData(originData);

				LogUtils.d("获取通用详情信息中", originData.toString());

				GeneralDetailsInfo generalDetailsInfo = new GeneralDetailsInfo();
				// The TypeToken keeps the generic argument so Gson builds a LoadResult holding a
				// GeneralDetailsInfo.
				Type type = new TypeToken<LoadResult<GeneralDetailsInfo>>() {
				}.getType();
				Gson gson = new Gson();
				LoadResult<GeneralDetailsInfo> result = gson.fromJson(
						originData.toString(), type);
				// Only a successful result with non-null data replaces the empty default; a failed
				// result or missing data returns an empty GeneralDetailsInfo.
				if (result != null && result.isSuccess()) {
					if (result != null && result.getData() != null) {
						generalDetailsInfo = result.getData();
					}
				}
				// Gson returns null for empty input; then the event fields are left as the event
				// was constructed, and onRequestFinish reads that state.
				if (result != null) {
					eventGeneralDetails.data = generalDetailsInfo;
					eventGeneralDetails.success = result.isSuccess();
					eventGeneralDetails.message = result.getMessage();
				}
				return generalDetailsInfo;
			}

			@Override
			public void onRequestFail(FailData failData) {
				super.onRequestFail(failData);

				// Request failures go to RequestExceptionHandler with the activity as context, and
				// the dialog is dismissed afterwards.
				RequestExceptionHandler requestExceptionHandler = new RequestExceptionHandler(
						mintsBase);
				requestExceptionHandler.handlerException(failData);

				progressDialog.dismiss();
			}
		};
		// Shown before sending; both the finish and the fail callbacks dismiss it.
		progressDialog.show();
		SimpleRequest<GeneralDetailsInfo> request = new SimpleRequest<GeneralDetailsInfo>(
				requestHandler);
		RequestData requestData = request.getRequestData();
		requestData.setRequestUrl(HttpUrls.GENERAL_DETAILS_INFO());
		// The service number is sent as the "serviceno" query parameter.
		requestData.addQueryData("serviceno", serviceno);
		request.send();
	}

	@Override
	public void onEnter(Object data) {
		super.onEnter(data);

	}
}
