/*
 * Shows one batch of orders waiting for pickup: the summary fields come from a WaitReceiveListInfo
 * and the rows come from a list of WaitReceiveDetailsInfo. Both objects arrive through onEnter in
 * a map under the keys "listInfo" and "detailsInfo". init and the adapter read these fields, so
 * onEnter must fill them before the view is built. Tapping a row sends a details request for that
 * row's serviceno. A progress dialog is shown before the request and dismissed on finish or
 * failure. On success the parsed GeneralDetailsInfo is pushed as a GeneralDetailsFragment;
 * otherwise the filled-in event is posted to EventCenter.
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
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.model.WaitReceiveDetailsInfo;
import com.valvolix.homexpress.fahuobao.model.WaitReceiveListInfo;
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
import java.util.List;
import java.util.Map;

public class WaitReceiveDetailsFragment extends TitleBaseFragment {

	private ListView listView;
	
	private TextView count;
	
	private TextView sumvolume;
	
	private TextView weight;
	
	private TextView num;
	
	private TextView trunkmony;
	
	private TextView startsite;
	
	private TextView endsite;
	
	private TextView foundTime;
	
	private TextView companyname;
	
	private TextView servicetype;
	
	private BaseAdapter adapter;
	
	private DateUtils dateUtils;
	
	/**
	 * Batch summary set by onEnter. init reads it for the header fields, and every row reads its
	 * foundTime.
	 */
	private WaitReceiveListInfo listInfo;
	
	/**
	 * Created anew for each request. processOriginData fills it and onRequestFinish reads it to
	 * choose between navigating and posting.
	 */
	private RequestJsonDataEvent<GeneralDetailsInfo> eventGeneralDetails;
	
	/**
	 * Backing list for the adapter and the click handler. Both index it by position, so a null
	 * list throws as soon as the ListView asks for a count.
	 */
	private List<WaitReceiveDetailsInfo> listWaitReceiveItem;
	
	private CustomProgressDialog progressDialog;
	
	/**
	 * Host activity, used as the Context for the dialog, the inflater and the exception handler,
	 * and to push the next fragment.
	 */
	private MintsBaseActivity mintsBase;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.waitreceive_details, container, false);
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to an activity that is
		// not a MintsBaseActivity.
		mintsBase = (MintsBaseActivity) activity;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setHeaderTitle("待揽收");
		progressDialog = new CustomProgressDialog(mintsBase, "正在加载中", R.anim.frame);
		dateUtils = DateUtils.getInstance();
		init(view);
	}

	private void init(View view) {
		listView = (ListView) findView(view, R.id.listView_waitReceiveDetails);
		count = (TextView) findView(view, R.id.count_waitReceiveDetails);
		sumvolume = (TextView) findView(view, R.id.sumvolume_waitReceiveDetails);
		weight = (TextView) findView(view, R.id.weight_waitReceiveDetails);
		num = (TextView) findView(view, R.id.num_waitReceiveDetails);
		trunkmony = (TextView) findView(view, R.id.trunkmony_waitReceiveDetails);
		startsite = (TextView) findView(view, R.id.startsite_waitReceiveDetails);
		endsite = (TextView) findView(view, R.id.endsite_waitReceiveDetails);
		foundTime = (TextView) findView(view, R.id.foundTime_waitReceiveDetails);
		companyname = (TextView) findView(view, R.id.companyname_waitReceiveDetails);
		servicetype = (TextView) findView(view, R.id.servicetype_waitReceiveDetails);
		// Units are appended as plain text after each value, e.g. a count of 3 shows as "3单".
		count.setText(listInfo.getCount() + "单");
		sumvolume.setText(listInfo.getSumvolume() + "m³");
		weight.setText(listInfo.getWeight() + "kg");
		num.setText(listInfo.getNum() + "件");
		// Concatenating with "" turns the amount into text before it is set.
		trunkmony.setText(listInfo.getTrunkmony() + "");	
		startsite.setText(listInfo.getStartsite());
		endsite.setText(listInfo.getEndsite());
		// The batch creation time is shown as year.month.day hour:minute.
		foundTime.setText(dateUtils.format(listInfo.getFoundTime(), "yyyy.MM.dd HH:mm"));
		companyname.setText(listInfo.getCompanyname());
		servicetype.setText(listInfo.getServicetype());
		adapter = getBaseAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 发送serviceno
				getGeneralDetailsInfo(listWaitReceiveItem.get(position).getServiceno());
			}
		});
	}
	
	private BaseAdapter getBaseAdapter() {
		BaseAdapter adapter = new BaseAdapter() {
			
			@Override
			@SuppressLint({"NewApi", "InflateParams"})
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row view is reused, but its child views are looked up again on every
				// call.
				if (convertView == null) {
					convertView = LayoutInflater.from(mintsBase).inflate(R.layout.waitreceivedetails_item, null);
				}
				TextView city = (TextView) convertView.findViewById(R.id.city_waitReceiveDetailsItem);
				TextView receivername = (TextView) convertView.findViewById(R.id.receivername_waitReceiveDetailsItem);
				TextView sumvolume = (TextView) convertView.findViewById(R.id.sumvolume_waitReceiveDetailsItem);
				TextView weight = (TextView) convertView.findViewById(R.id.weight_waitReceiveDetailsItem);
				TextView num = (TextView) convertView.findViewById(R.id.num_waitReceiveDetailsItem);
				TextView assemblingmerchant = (TextView) convertView.findViewById(R.id.assemblingmerchant_waitReceiveDetailsItem);
				TextView dInstall = (TextView) convertView.findViewById(R.id.dInstall_waitReceiveDetailsItem);
				TextView serviceno = (TextView) convertView.findViewById(R.id.serviceno_waitReceiveDetailsItem);
				TextView foundTime = (TextView) convertView.findViewById(R.id.foundTime_waitReceiveDetailsItem);
				TextView status = (TextView) convertView.findViewById(R.id.tv_status);
				city.setText(listWaitReceiveItem.get(position).getCity());
				receivername.setText(listWaitReceiveItem.get(position).getReceivername());
				sumvolume.setText(listWaitReceiveItem.get(position).getSumvolume() + "m³");
				weight.setText(listWaitReceiveItem.get(position).getWeight() + "kg");
				num.setText(listWaitReceiveItem.get(position).getNum() + "件");
				assemblingmerchant.setText(listWaitReceiveItem.get(position).getAssemblingmerchant());
				// Branch and install amounts are added as BigDecimal and cut to two decimals with
				// ROUND_DOWN. For example, a sum of 17.545 shows as 17.54, and a sum of 17 shows
				// as 17.00.
				dInstall.setText((BigDecimal.valueOf(listWaitReceiveItem.get(position).getBranchMony()).add(BigDecimal.valueOf(listWaitReceiveItem.get(position).getInstallMony())).setScale(2, BigDecimal.ROUND_DOWN))  + "");
				serviceno.setText(listWaitReceiveItem.get(position).getServiceno());
				foundTime.setText(dateUtils.format(listInfo.getFoundTime(), "yyyy.MM.dd HH:mm"));
				// The numeric status code is turned into display text by BackOrderStatusUtil.
				status.setText(BackOrderStatusUtil.getInstance().backStatusText(listWaitReceiveItem.get(position).getStatu()));
				return convertView;
			}
			
			@Override
			public long getItemId(int position) {
				// The click handler reads listWaitReceiveItem by position directly, so it does not
				// use this id or getItem.
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				// Row count follows the list size, so an empty list shows no rows.
				return listWaitReceiveItem.size();
			}
		};
		return adapter;
	}
	
	// 获取详情
	private void getGeneralDetailsInfo(String serviceno) {
		Log.d("==DataMODEL=","开始获取通用详情信息");
		eventGeneralDetails = new RequestJsonDataEvent<GeneralDetailsInfo>();
		RequestHandler<GeneralDetailsInfo> requestHandler = new RequestHandler<GeneralDetailsInfo>() {
			@Override
			public void onRequestFinish(GeneralDetailsInfo info) {
				progressDialog.dismiss();
				// The success flag was copied from the parsed response in processOriginData. If
				// the response could not be parsed, the flag keeps its default, and the event is
				// posted.
				if (eventGeneralDetails.success) {
					mintsBase.pushFragmentToBackStack(GeneralDetailsFragment.class, info);
				}else{
					EventCenter.getInstance().post(eventGeneralDetails);
				}
			}

			@Override
			public GeneralDetailsInfo processOriginData(JsonData jsonData) {
				// The info returned here is the value handed to onRequestFinish.
				super.processOriginData(jsonData);
				LogUtils.d("获取通用详情信息中", jsonData.toString());
				// The info starts as an empty object, so the return value is not null even when
				// the call failed or carried no data.
				GeneralDetailsInfo info=new GeneralDetailsInfo();
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic type, so Gson can build the
				// nested GeneralDetailsInfo inside LoadResult.
				TypeToken<LoadResult<GeneralDetailsInfo>> type = new TypeToken<LoadResult<GeneralDetailsInfo>>() {
				};
				LoadResult<GeneralDetailsInfo> r = gson.fromJson(
						jsonData.toString(), type.getType());
				if(r != null && r.isSuccess()){
					if(r != null && r.getData() != null){
						info =  r.getData();
					}
				}
				// A null parse result, such as from an empty body, leaves the event's data,
				// success and message untouched.
				if(r != null) {
					eventGeneralDetails.data = info;
					eventGeneralDetails.success = r.isSuccess();
					eventGeneralDetails.message = r.getMessage();
				}
				return info;
			}

			@Override
			public void onRequestFail(FailData failData) {
				super.onRequestFail(failData);
				// Failures go to RequestExceptionHandler for user feedback. The dialog is then
				// dismissed here, because onRequestFinish handles only the success path.
				RequestExceptionHandler exceptionHandler=new RequestExceptionHandler(mintsBase);
				exceptionHandler.handlerException(failData);
				progressDialog.dismiss();
			}

		};
		// The dialog is shown before sending and dismissed in both onRequestFinish and
		// onRequestFail.
		progressDialog.show();
		SimpleRequest<GeneralDetailsInfo> request = new SimpleRequest<GeneralDetailsInfo>(
				requestHandler);
		RequestData requestData = request.getRequestData();
		requestData.setRequestUrl(HttpUrls.GENERAL_DETAILS_INFO());
		// 发送参数 serviceno
		requestData.addQueryData("serviceno", serviceno);
		request.send();
	}
	
	@Override
	public void onEnter(Object data) {
		super.onEnter(data);
		// The map's values are cast without checks; a wrong type under either key throws
		// ClassCastException here.
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) data;
		listInfo = (WaitReceiveListInfo) map.get("listInfo");
		listWaitReceiveItem = (List<WaitReceiveDetailsInfo>) map.get("detailsInfo");
		Log.d("传递过来的数据", map + "");
	}
}
