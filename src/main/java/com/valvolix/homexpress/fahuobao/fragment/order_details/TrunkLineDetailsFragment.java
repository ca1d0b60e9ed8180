/*
 * Shows one trunk-line order: a header of its totals, status and deadline countdown, plus a list
 * of its sub-orders, each of which can be tapped to open its general details. onEnter must run
 * before the view is built, since it stores the values from the passed map (listInfo, sendTime and
 * listTrunkLineItem) that init, the adapter and the click handler read. Tapping a row sends a
 * request for that sub-order's serviceno. processOriginData parses the reply into the shared
 * eventGeneralDetails. onRequestFinish then either pushes GeneralDetailsFragment with the data or
 * posts the event.
 */
package com.valvolix.homexpress.fahuobao.fragment.order_details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.dialog.CustomProgressDialog;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
import com.valvolix.homexpress.fahuobao.model.GeneralDetailsInfo;
import com.valvolix.homexpress.fahuobao.model.ListBusiLogistics;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.model.OrderStatus;
import com.valvolix.homexpress.fahuobao.model.TrunkLineDetailsInfo;
import com.valvolix.homexpress.fahuobao.model.TrunkLineItem;
import com.valvolix.homexpress.fahuobao.model.TrunkLineOnRoadListInfo;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;
import com.valvolix.homexpress.fahuobao.utils.BackOrderStatusUtil;
import com.valvolix.homexpress.fahuobao.utils.DateUtils;
import com.valvolix.homexpress.fahuobao.utils.LogUtils;
import com.valvolix.homexpress.fahuobao.utils.RequestExceptionHandler;

import in.srain.cube.mints.base.MintsBaseActivity;
import in.srain.cube.mints.base.TitleBaseFragment;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.SimpleRequest;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Header values all come from listInfo, while the rows come from listTrunkLineItem; both are
 * filled by onEnter.
 */
public class TrunkLineDetailsFragment extends TitleBaseFragment {

	// 主线路项目条目listView
	private ListView listView;

	// 布局所需的UI
	private TextView reservat1;// 订单数量
	private TextView startcity;// 始发城市
	private TextView city;// 目的城市
	private TextView trunkmony;// 支付费用
	private TextView sumvolume;// 总体积
	private TextView weight;// 总重量
	private TextView num;// 总件数
	private TextView servicetype;// 服务类别
	private TextView companyname;// 所属公司
	private TextView timeText;// 时间文字
	private TextView time;// 参考时间
	private TextView timebar;// 订单限制时间
	private TextView trunkLineTime;// 时间差
	private TextView packagestatus;// 订单状态

	// 布局所需的数据
	private TrunkLineOnRoadListInfo listInfo;// 传递过来的数据，获取通用显示

	/**
	 * Backs both the adapter's row count and the click handler's position lookup, so it must be
	 * set before the list is shown.
	 */
	private List<TrunkLineItem> listTrunkLineItem;// 主线路详细条目

	// 提醒框
	private CustomProgressDialog progressDialog;

	// 时间
	private long sendTime;// 主线路时间，由onEnter传入
	private DateUtils dateUtils;
	/**
	 * Shared with getDays, which overwrites its time on every call.
	 */
	private Calendar calendar;

	private MintsBaseActivity mintsBase;

	private BaseAdapter adapter;

	/**
	 * Replaced for each request; processOriginData fills it and onRequestFinish reads its success
	 * flag to choose between navigating and posting it.
	 */
	private RequestJsonDataEvent<GeneralDetailsInfo> eventGeneralDetails;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.trunkline_details, container,
				false);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host must be a MintsBaseActivity, or this cast throws; the reference is later used
		// for navigation, inflation and the dialog.
		mintsBase = (MintsBaseActivity) activity;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setHeaderTitle("订单详情");

		dateUtils = DateUtils.getInstance();
		calendar = Calendar.getInstance();

		// Built here rather than in onAttach so it uses the activity already stored there.
		progressDialog = new CustomProgressDialog(mintsBase, "正在加载中",
				R.anim.frame);

		init(view);

	}

	// ================初始化操作===================//

	private void init(View view) {
		listView = (ListView) findView(view, R.id.listView_trunkLineDetails);

		reservat1 = (TextView) findView(view, R.id.reservat1_trunkLineDetails);
		startcity = (TextView) findView(view, R.id.startcity_trunkLineDetails);
		city = (TextView) findView(view, R.id.city_trunkLineDetails);
		timeText = (TextView) findView(view, R.id.timeText_trunkLineDetails);
		time = (TextView) findView(view, R.id.time_trunkLineDetails);
		num = (TextView) findView(view, R.id.num_trunkLineDetails);
		weight = (TextView) findView(view, R.id.weight_trunkLineDetails);
		sumvolume = (TextView) findView(view, R.id.sumvolume_trunkLineDetails);
		servicetype = (TextView) findView(view, R.id.servicetype_trunkLineDetails);
		companyname = (TextView) findView(view, R.id.companyname_trunkLineDetails);
		timebar = (TextView) findView(view, R.id.timebar_trunkLineDetails);
		trunkLineTime = (TextView) findView(view, R.id.trunkLineTime_trunkLineDetails);
		trunkmony = (TextView) findView(view, R.id.trunkmony_trunkLineDetails);
		packagestatus = (TextView) findView(view, R.id.packagestatus_trunkLineDetails);

		adapter = getBaseAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The row position indexes straight into listTrunkLineItem, the same list the
				// adapter draws from.
				getGeneralDetailsInfo(listTrunkLineItem.get(position)
						.getServiceno());

			}
		});

		// Counts, volume and weight get unit suffixes by string concatenation; trunkmony is shown
		// without one.
		reservat1.setText(listInfo.getReservat1() + "单");
		startcity.setText(listInfo.getStartcity());
		city.setText(listInfo.getCity());
		trunkmony.setText(listInfo.getTrunkmony() + "");
		sumvolume.setText(listInfo.getSumvolume() + "m³");
		weight.setText(listInfo.getWeight() + "kg");
		num.setText(listInfo.getNum() + "件");
		servicetype.setText(listInfo.getServicetype());

		// Without trunk user info the company field keeps its layout default.
		if (listInfo.getTrunkUserInfo() != null) {
			companyname.setText(listInfo.getTrunkUserInfo().getCompanyname());
		}

		packagestatus.setText(BackOrderStatusUtil.getInstance().backStatusText(
				listInfo.getPackagestatus()));
		timeText.setText(backTimeText(listInfo.getPackagestatus()));
		time.setText(backTime(listInfo.getPackagestatus(),
				listInfo.getListBusiLogistics()));

		// timebar is the allowed number of days; a non-numeric value makes parseInt throw and
		// stops init. For example "5" makes the deadline five days after sendTime.
		int days = 3;// 默认时间3天
		if (listInfo.getTimebar() != null) {
			days = Integer.parseInt(listInfo.getTimebar());
		}
		// The send time goes through the same pattern that getDays parses, so the two must stay
		// identical.
		String endTime = getDays(
				dateUtils.format(sendTime, "yyyy-MM-dd HH:mm:ss"), days);

		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// The current time uses the same second-precision pattern, so misTime compares like with
		// like.
		String curTime = formatter.format(new Date());

		timebar.setText(days + "天");
		// Shows only the largest non-zero unit of time left until the deadline.
		trunkLineTime.setText(misTime(endTime, curTime));

	}

	// 返回day天后的日期
	private String getDays(String appointDate, int days) {

		// Adds whole days through Calendar, so month and year rollover are handled. On a parse
		// failure it returns the error text, which misTime then fails to parse, leaving the
		// countdown empty.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(appointDate);

			calendar.setTime(date);
			calendar.add(Calendar.DAY_OF_MONTH, days);

			date = calendar.getTime();

			return sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "日期错误";
	}

	private String misTime(String endTime, String curTime) {

		Log.d("时间", "endTime=" + endTime + "curTime=" + curTime);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String msg = "";

		try {
			Date d1 = sdf.parse(endTime);
			Date d2 = sdf.parse(curTime);

			long diff = d1.getTime() - d2.getTime();

			// One day is 86,400,000 ms, which still fits in int arithmetic. For a diff of
			// 98,400,000 ms, days is 1, hours is 3 and minutes is 20, shown as "1天". For 9,000,000
			// ms, days is 0 and hours is 2, shown as "2小时".
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff - days * (1000 * 60 * 60 * 24))
					/ (1000 * 60 * 60);
			long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
					* (1000 * 60 * 60))
					/ (1000 * 60);

			Log.d("时间差", days + "天" + hours + "小时" + minutes + "分");

			// After the deadline the diff is negative and division truncates toward zero, so 90
			// minutes overdue gives days 0 and hours -1, shown as "-1小时".
			if (days != 0) {
				msg = days + "天";
			} else if (days == 0 && hours != 0) {
				msg = hours + "小时";
			} else if (days == 0 && hours == 0) {
				msg = minutes + "分";
			}

		} catch (Exception e) {

		}

		// Any parse exception is swallowed, so the caller gets an empty string.
		return msg;
	}

	// 根据不同的状态返回不同的时间
	private String backTime(int orderStatus, List<ListBusiLogistics> logistics) {

		String time = "";

		// Scans every logistics entry, so when several match the status the last one's found time
		// wins. A null list or no match gives "".
		if (logistics != null) {
			for (int j = 0; j < logistics.size(); j++) {
				if (orderStatus == logistics.get(j).getStatus()) {
					time = dateUtils.format(logistics.get(j).getFoundtime(),
							"yyyy.MM.dd HH:mm");
				}
			}
		}

		return time;
	}

	// 根据不同的状态返回不同的文字
	private String backTimeText(int orderStatus) {
		String timeTip = "";

		// Only these three statuses get a label; any other status leaves the label empty.
		if (OrderStatus.MAKE_UP.getValue() == orderStatus) {
			timeTip = "支付时间：";
		} else if (OrderStatus.TRUNK_START.getValue() == orderStatus) {
			timeTip = "发出时间：";
		} else if (OrderStatus.TRUNK_END.getValue() == orderStatus) {
			timeTip = "到达时间：";
		}

		return timeTip;
	}

	private BaseAdapter getBaseAdapter() {

		BaseAdapter adapter = new BaseAdapter() {

			@Override
			public int getCount() {

				// Rows are drawn straight from listTrunkLineItem by position; getItem and
				// getItemId are not used by this fragment.
				return listTrunkLineItem.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@SuppressLint("NewApi")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// Recycled rows are reused and only fresh ones are inflated; the views are looked
				// up again on each call.
				if (convertView == null) {

					LayoutInflater inflater = LayoutInflater
							.from(mintsBase);

					convertView = inflater.inflate(
							R.layout.trunklinedetails_item, null);

				}

				TextView city = (TextView) convertView
						.findViewById(R.id.city_trunkLineDetailsItem);
				TextView receivername = (TextView) convertView
						.findViewById(R.id.receivername_trunkLineDetailsItem);
				TextView sumvolume = (TextView) convertView
						.findViewById(R.id.sumvolume_trunkLineDetailsItem);
				TextView weight = (TextView) convertView
						.findViewById(R.id.weight_trunkLineDetailsItem);
				TextView num = (TextView) convertView
						.findViewById(R.id.num_trunkLineDetailsItem);
				TextView assemblingmerchant = (TextView) convertView
						.findViewById(R.id.assemblingmerchant_trunkLineDetailsItem);
				TextView dInstall = (TextView) convertView
						.findViewById(R.id.dInstall_trunkLineDetailsItem);
				TextView serviceno = (TextView) convertView
						.findViewById(R.id.serviceno_trunkLineDetailsItem);
				TextView packagestatus = (TextView) convertView
						.findViewById(R.id.packagestatus_trunkLineDetailsItem);
				TextView timeText = (TextView) convertView
						.findViewById(R.id.timeText_trunkLineDetailsItem);
				TextView time = (TextView) convertView
						.findViewById(R.id.time_trunkLineDetailsItem);

				city.setText(listTrunkLineItem.get(position).getCity());
				receivername.setText(listTrunkLineItem.get(position)
						.getReceivername());
				sumvolume.setText(listTrunkLineItem.get(position)
						.getClearning().getSumvolume()
						+ "m³");
				weight.setText(listTrunkLineItem.get(position).getClearning()
						.getWeight()
						+ "kg");
				num.setText(listTrunkLineItem.get(position).getClearning()
						.getNum()
						+ "件");
				assemblingmerchant.setText(listTrunkLineItem.get(position)
						.getAssemblingmerchant());

				// The branch and install amounts are added as BigDecimal and truncated, not
				// rounded, to two places. For fractional amounts, 12.345 plus 3.1 gives 15.445,
				// shown as "15.44".
				dInstall.setText(BigDecimal.valueOf(listTrunkLineItem
						.get(position).getClearning().getBranchMony())
						.add(BigDecimal.valueOf(listTrunkLineItem.get(position).getClearning()
								.getInstallMony())).setScale(2,
						BigDecimal.ROUND_DOWN)
						+ "");
				serviceno.setText(listTrunkLineItem.get(position).getServiceno());
				// Each row shows the parent order's status and time, not a per-item value, so
				// every row carries the same text.
				packagestatus.setText(BackOrderStatusUtil.getInstance()
						.backStatusText(listInfo.getPackagestatus()));
				timeText.setText(backTimeText(listInfo.getPackagestatus()));
				time.setText(backTime(listInfo.getPackagestatus(),
						listInfo.getListBusiLogistics()));

				return convertView;
			}
		};
		return adapter;
	}

	// 获取该子订单通用详情
	private void getGeneralDetailsInfo(String serviceno) {

		Log.d("==DataMODEL=", "开始获取通用详情信息");

		// A fresh event per request, so success and message from an earlier tap do not carry over.
		eventGeneralDetails = new RequestJsonDataEvent<GeneralDetailsInfo>();

		RequestHandler<GeneralDetailsInfo> requestHandler = new RequestHandler<GeneralDetailsInfo>() {

			@Override
			public void onRequestFinish(GeneralDetailsInfo requestSuccessData) {

				// The dialog shown before send is dismissed on both the finish path and the fail
				// path.
				progressDialog.dismiss();

				// The flag was set in processOriginData from the parsed response, so a reply the
				// server marks unsuccessful does not navigate.
				if (eventGeneralDetails.success) {

					mintsBase.pushFragmentToBackStack(
							GeneralDetailsFragment.class,
							requestSuccessData);
				}else {
					// Posts the event carrying the server message so an EventCenter listener can
					// report the failure.
					EventCenter.getInstance().post(eventGeneralDetails);
				}

			}

			@Override
			public GeneralDetailsInfo processOriginData(JsonData jsonData) {

				super.processOriginData(jsonData);

				LogUtils.d("获取通用详情信息中", jsonData.toString());

				// Starts from an empty object, so the returned value is non-null even when the
				// response is unsuccessful or has no data.
				GeneralDetailsInfo requestSuccessData = new GeneralDetailsInfo();

				Gson gson = new Gson();
				// Parses the raw JSON text into the LoadResult wrapper, using TypeToken to keep
				// the generic GeneralDetailsInfo type.
				LoadResult<GeneralDetailsInfo> r = gson.fromJson(
						jsonData.toString(),
						new TypeToken<LoadResult<GeneralDetailsInfo>>() {
						}.getType());

				if (r != null && r.isSuccess()) {
					if (r != null && r.getData() != null) {
						requestSuccessData = r.getData();
					}
				}

				// When parsing yields null, the event is left as constructed and onRequestFinish
				// reads its default flag.
				if (r != null) {
					eventGeneralDetails.data = requestSuccessData;
					eventGeneralDetails.success = r.isSuccess();
					eventGeneralDetails.message = r.getMessage();
				}

				return requestSuccessData;
			}

			@Override
			public void onRequestFail(FailData failData) {
				super.onRequestFail(failData);
				// Transport failures go to RequestExceptionHandler, and the event is not posted on
				// this path.
				RequestExceptionHandler requestExceptionHandler = new RequestExceptionHandler(
						mintsBase);
				requestExceptionHandler.handlerException(failData);

				progressDialog.dismiss();
			}

		};

		// The dialog is shown before sending so that either callback can dismiss it.
		progressDialog.show();
		SimpleRequest<GeneralDetailsInfo> request = new SimpleRequest<GeneralDetailsInfo>(
				requestHandler);

		RequestData requestData = request.getRequestData();

		requestData.setRequestUrl(HttpUrls.GENERAL_DETAILS_INFO());
		// The tapped row's serviceno is the only query parameter.
		requestData.addQueryData("serviceno", serviceno);

		request.send();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onEnter(Object data) {
		super.onEnter(data);

		// Expects a Map holding "listInfo" and "detailsInfo"; a different object makes these casts
		// throw.
		Map<String, Object> map = (Map<String, Object>) data;

		listInfo = (TrunkLineOnRoadListInfo) map.get("listInfo");

		TrunkLineDetailsInfo detailsInfo = (TrunkLineDetailsInfo) map
				.get("detailsInfo");

		// Both values come from detailsInfo, while the header text comes from listInfo.
		sendTime = detailsInfo.getTrunkLineTime();
		listTrunkLineItem = detailsInfo.getTrunkLineItem();

		Log.d("传递过来的数据", "" + map);

	}

}
