/*
 * Shows a settlement that is waiting for payment: a summary header, one row per waybill with its
 * own coupon, the payable total, and entry points to a waybill's details or to payment. The data
 * arrives through onEnter as a WaitConfirmInfoParam and must be there before onViewCreated calls
 * init, which fills the header and binds the adapter directly to the item list. Tapping a row's
 * coupon area stores that row in position and opens CouponActivity; onActivityResult puts the
 * returned coupon on that row, hands the updated list back to the host activity and recomputes the
 * total. The pay button opens PayDialog, whose confirm callback starts either aliPay or, after a
 * wallet password prompt, balancePay. Both payment methods send the clearing number plus each
 * chosen coupon with its waybill. All three network calls share one progress dialog, which is
 * shown before sending and dismissed when the request finishes or fails.
 */
package com.valvolix.homexpress.fahuobao.fragment.order_details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.valvolix.homexpress.fahuobao.CouponActivity;
import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.dialog.CustomProgressDialog;
import com.valvolix.homexpress.fahuobao.dialog.PayDialog;
import com.valvolix.homexpress.fahuobao.dialog.WalletCodeDialog;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
import com.valvolix.homexpress.fahuobao.face.PayDialogFace;
import com.valvolix.homexpress.fahuobao.face.WalletGetpwdFace;
import com.valvolix.homexpress.fahuobao.model.CouponListInfo;
import com.valvolix.homexpress.fahuobao.model.GeneralDetailsInfo;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.model.WaitConfirmInfoParam;
import com.valvolix.homexpress.fahuobao.model.WaitConfirmItemInfo;
import com.valvolix.homexpress.fahuobao.model.WaitConfirmListInfo;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;
import com.valvolix.homexpress.fahuobao.utils.AliPayUtil;
import com.valvolix.homexpress.fahuobao.utils.BackOrderStatusUtil;
import com.valvolix.homexpress.fahuobao.utils.DateUtils;
import com.valvolix.homexpress.fahuobao.utils.LogUtils;
import com.valvolix.homexpress.fahuobao.utils.RequestExceptionHandler;
import com.valvolix.homexpress.fahuobao.utils.ToastUtils;

import in.srain.cube.mints.base.MintsBaseActivity;
import in.srain.cube.mints.base.TitleBaseFragment;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.SimpleRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WaitConfirmDetailsFragment extends TitleBaseFragment implements
		View.OnClickListener, PayDialogFace {

	private WaitConfirmListInfo waitConfirmListInfo;// 试算清单
	private List<WaitConfirmItemInfo> listWaitConfirmItem;// 试算清单Item

	private ListView listView;
	private TextView ok_waitConfirmDetail;
	private TextView count;// 总单数
	private TextView sumvolume;// 体积
	private TextView weight;// 重量
	private TextView num;// 件数
	private TextView trunkmony;// 干线运费
	private TextView servicetype;// 干线运输方式
	private TextView companyname;// 承运商
	private TextView foundTime;// 生产时间
	private TextView endsite;// 目的城市
	private TextView totalMoney;// 应付金额
	private BaseAdapter adapter;
	private DateUtils dateUtils;
	/**
	 * Index of the row whose coupon area was tapped last; onActivityResult writes the returned
	 * coupon to this row, so it must be set before CouponActivity starts.
	 */
	private int position;
	private MintsBaseActivity mintsBase;

	private CustomProgressDialog progressDialog;

	/**
	 * Filled by processOriginData on the network side and then read by onRequestFinish; each
	 * details request replaces it with a new event.
	 */
	private RequestJsonDataEvent<GeneralDetailsInfo> eventGeneralDetails;
	/**
	 * Kept as a field so confirm can dismiss the same dialog and read which payment option was
	 * chosen.
	 */
	private PayDialog dialog;

	/**
	 * Never null after onEnter; its entries are appended after the selected coupon ids in the
	 * "coupons" extra sent to CouponActivity.
	 */
	private String cs[];

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.waitconfirm_details, container,
				false);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MintsBaseActivity, or this cast throws ClassCastException; the
		// reference is used later for dialogs, toasts and pushing the details fragment.
		mintsBase = (MintsBaseActivity) activity;
	};

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setHeaderTitle("待支付");
		dateUtils = DateUtils.getInstance();
		progressDialog = new CustomProgressDialog(mintsBase, "正在加载中",
				R.anim.frame);
		// 初始化组件
		init(view);
	}

	/**
	 * Looks up the views and fills them from waitConfirmListInfo, so onEnter must already have
	 * stored it; if it is still null, the first setText call here throws NullPointerException.
	 */
	private void init(View view) {
		listView = (ListView) findView(view, R.id.listView_waitConfirmDetails);
		count = (TextView) findView(view, R.id.count_waitConfirmDetails);
		sumvolume = (TextView) findView(view, R.id.sumvolume_waitConfirmDetails);
		weight = (TextView) findView(view, R.id.weight_waitConfirmDetails);
		num = (TextView) findView(view, R.id.num_waitConfirmDetails);
		trunkmony = (TextView) findView(view, R.id.trunkmony_waitConfirmDetails);
		servicetype = (TextView) findView(view,
				R.id.servicetype_waitConfirmDetails);
		companyname = (TextView) findView(view,
				R.id.companyname_waitConfirmDetails);
		foundTime = (TextView) findView(view, R.id.foundTime_waitConfirmDetails);
		endsite = (TextView) findView(view, R.id.endsite_waitConfirmDetails);
		totalMoney = (TextView) findView(view,
				R.id.totalMoney_waitConfirmDetails);
		ok_waitConfirmDetail = (TextView) findView(view,
				R.id.ok_waitConfirmDetail);

		ok_waitConfirmDetail.setOnClickListener(this);

		count.setText(waitConfirmListInfo.getCount() + "单");
		sumvolume.setText(waitConfirmListInfo.getSumvolume() + "m³");
		weight.setText(waitConfirmListInfo.getWeight() + "kg");
		num.setText(waitConfirmListInfo.getNum() + "件");
		trunkmony.setText(waitConfirmListInfo.getTrunkmony() + "");
		servicetype.setText(waitConfirmListInfo.getServicetype() + "");
		companyname.setText(waitConfirmListInfo.getCompanyname() + "");
		foundTime.setText(dateUtils.format(waitConfirmListInfo.getFoundTime(),
				"yyyy.MM.dd HH:mm"));
		endsite.setText(waitConfirmListInfo.getCity());
		resetTotalMoney();
		adapter = getBaseAdapter();
		listView.setAdapter(adapter);
		// A tap on a row body, as opposed to its coupon area, loads that waybill's general details
		// and opens them in a new fragment.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				getGeneralDetailsInfo(listWaitConfirmItem.get(position)
						.getServiceno());
			}
		});

	}

	/**
	 * Payable total = list total minus the deductions of all coupons on the rows, rounded to 2
	 * places with HALF_DOWN. Example: total 100 with coupons of 10 and 5.5 gives 100 - 15.5 =
	 * 84.50. Rows without a coupon add nothing.
	 */
	private void resetTotalMoney() {
		BigDecimal totalfee = new BigDecimal(waitConfirmListInfo.getTotalfee());
		BigDecimal couponMoney = new BigDecimal(0);
		for (WaitConfirmItemInfo info : waitConfirmListInfo.getInfo()) {
			if (info.getCoupon() != null) {
				couponMoney = couponMoney.add(new BigDecimal(info.getCoupon()
						.getDeductionmoney()));
			}
		}
		// The payment dialog and AliPayUtil later read this text as the amount to charge, so it
		// must be refreshed after any coupon change.
		totalMoney.setText(totalfee.subtract(couponMoney)
				.setScale(2, BigDecimal.ROUND_HALF_DOWN).toString());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This only reacts to the coupon picker started with SELECTCOUPONREQUESTCODE, and only when a
		// coupon was actually returned.
		if (requestCode == CouponActivity.SELECTCOUPONREQUESTCODE && resultCode == Activity.RESULT_OK) {
			// The coupon is updated in place on the list object passed in through onEnter, and
			// that same object is then returned to the host activity under "item".
			CouponListInfo info = (CouponListInfo) data.getExtras()
					.getSerializable("coupon");
			listWaitConfirmItem.get(position).setCoupon(info);
			Intent intent = new Intent();
			intent.putExtra("item", waitConfirmListInfo);
			getActivity().setResult(Activity.RESULT_OK, intent);
			adapter.notifyDataSetChanged();
			// 更改汇总价格
			resetTotalMoney();
		}
	}

	/**
	 * Each row shows one WaitConfirmItemInfo; getCount follows listWaitConfirmItem, so
	 * notifyDataSetChanged is enough to redraw after a coupon change.
	 */
	private BaseAdapter getBaseAdapter() {
		BaseAdapter adapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return listWaitConfirmItem.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@SuppressLint({ "NewApi", "InflateParams" })
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				WaitConfirmItemInfo item = listWaitConfirmItem.get(position);
				// A recycled row view is reused as is, so every field below is set again on each
				// call to overwrite the previous row's values.
				if (convertView == null) {
					LayoutInflater inflater = LayoutInflater
							.from(mintsBase);
					convertView = inflater.inflate(
							R.layout.waitconfirmdetails_item, null);
				}
				// 初始化组件
				TextView city = (TextView) convertView
						.findViewById(R.id.count_waitConfirmDetailsItemItem);
				TextView receivername = (TextView) convertView
						.findViewById(R.id.receivername_waitConfirmDetailsItem);
				TextView sumvolume = (TextView) convertView
						.findViewById(R.id.sumvolume_waitConfirmDetailsItem);
				TextView weight = (TextView) convertView
						.findViewById(R.id.weight_waitConfirmDetailsItem);
				TextView num = (TextView) convertView
						.findViewById(R.id.num_waitConfirmDetailsItem);
				TextView assemblingmerchant = (TextView) convertView
						.findViewById(R.id.assemblingmerchant_waitConfirmDetailsItem);
				TextView dInstall = (TextView) convertView
						.findViewById(R.id.dInstall_waitConfirmDetailsItem);
				TextView serviceno = (TextView) convertView
						.findViewById(R.id.serviceno_waitConfirmDetailsItem);
				TextView foundTime = (TextView) convertView
						.findViewById(R.id.foundTime_waitConfirmDetailsItem);
				TextView couponName = (TextView) convertView
						.findViewById(R.id.coupon_name);
				TextView couponMoney = (TextView) convertView
						.findViewById(R.id.coupon_money);
				TextView status = (TextView) convertView
						.findViewById(R.id.tv_status);
				// The status text comes from the row's business order status mapped by
				// BackOrderStatusUtil.
				status.setText(BackOrderStatusUtil.getInstance()
						.backStatusText(item.getBusiOrder().getStatus()));

				// 设置数据
				city.setText(item.getCity());
				couponName.setText(item.getCoupon() == null ? "" : item
						.getCoupon().getCouponname());
				// With no coupon the row shows "未选择"; otherwise it shows the deduction with a
				// minus sign, e.g. "-10元".
				couponMoney
						.setText(item.getCoupon() == null ? "未选择"
								: "-"
										+ item.getCoupon().getDeductionmoney()
										+ "元");
				// Every row shows the same list-wide creation time, not a time of its own.
				foundTime.setText(dateUtils.format(
						waitConfirmListInfo.getFoundTime(), "yyyy.MM.dd HH:mm"));
				receivername.setText(listWaitConfirmItem.get(position)
						.getReceivername());
				sumvolume.setText(listWaitConfirmItem.get(position)
						.getSumvolume() + "m³");
				weight.setText(listWaitConfirmItem.get(position).getWeight()
						+ "kg");
				num.setText(listWaitConfirmItem.get(position).getNum() + "件");
				assemblingmerchant.setText(listWaitConfirmItem.get(position)
						.getAssemblingmerchant());
				// Shown as branch fee plus install fee, cut to 2 places with ROUND_DOWN. Example:
				// 12.345 + 3.1 = 15.445, shown as 15.44.
				dInstall.setText(BigDecimal.valueOf(listWaitConfirmItem
						.get(position).getBranchmony())
						.add(BigDecimal.valueOf(listWaitConfirmItem.get(position).getInstallmony()))
						.setScale(2, BigDecimal.ROUND_DOWN) + "");
				serviceno.setText(listWaitConfirmItem.get(position)
						.getServiceno());
				// The listener is replaced on every getView call, so a recycled view always
				// captures the position it currently shows.
				convertView.findViewById(R.id.ll_coupon).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Gathers the ids of coupons already taken by any row so that
								// CouponActivity receives them together with the cs entries.
								List<String> coupons = new ArrayList<String>();
								for (WaitConfirmItemInfo item : listWaitConfirmItem) {
									if (item.getCoupon() != null) {
										coupons.add(item.getCoupon()
												.getCouponid());
									}
								}
								WaitConfirmDetailsFragment.this.position = position;
								Intent intent = new Intent(getContext(),
										CouponActivity.class);
								intent.putExtra("type", "select");
								// Joins the two id sets into one array. Example: coupons [A, B]
								// and cs [X] give length 3; k ends at 2, so the result is [A, B,
								// X]. With no coupons, k stays 0 and cs fills from index 0.
								String new_cs[] = new String[coupons.size()
										+ cs.length];
								int k = 0;
								for (int i = 0; i < coupons.size(); i++) {
									new_cs[i] = coupons.get(i);
									k = i + 1;
								}
								for (int j = 0; j < cs.length; j++) {
									new_cs[k + j] = cs[j];
								}
								intent.putExtra("coupons", new_cs);
								// The list total is passed as limitMoney, along with "select" as
								// the type.
								intent.putExtra("limitMoney",
										waitConfirmListInfo.getTotalfee());
								// The request code must match the check in onActivityResult.
								startActivityForResult(intent, CouponActivity.SELECTCOUPONREQUESTCODE);
							}
						});
				return convertView;
			}
		};
		return adapter;
	}

	/**
	 * 获取运单通用详情信息
	 * 
	 * @param serviceno
	 */
	private void getGeneralDetailsInfo(String serviceno) {
		Log.d("==DataMODEL=", "开始获取通用详情信息");
		eventGeneralDetails = new RequestJsonDataEvent<GeneralDetailsInfo>();
		RequestHandler<GeneralDetailsInfo> requestHandler = new RequestHandler<GeneralDetailsInfo>() {

			@Override
			public void onRequestFinish(GeneralDetailsInfo info) {
				progressDialog.dismiss();
				// success was set by processOriginData just before; on failure the event, with the
				// server message, is posted to EventCenter instead of opening the page.
				if (eventGeneralDetails.success) {

					mintsBase.pushFragmentToBackStack(
							GeneralDetailsFragment.class, info);
				} else {
					EventCenter.getInstance().post(eventGeneralDetails);
				}
			}

			@Override
			public GeneralDetailsInfo processOriginData(JsonData jsonData) {
				super.processOriginData(jsonData);
				LogUtils.d("获取通用详情信息中", jsonData.toString());
				GeneralDetailsInfo info = new GeneralDetailsInfo();
				Gson gson = new Gson();
				// Parses the body as LoadResult; the data is used only on success, otherwise an
				// empty GeneralDetailsInfo is returned. If parsing gives null, the event fields
				// are left unset.
				LoadResult<GeneralDetailsInfo> r = gson.fromJson(
						jsonData.toString(),
						new TypeToken<LoadResult<GeneralDetailsInfo>>() {
						}.getType());
				if (r != null && r.isSuccess() && r != null
						&& r.getData() != null) {
					info = r.getData();
				}
				if (r != null) {
					eventGeneralDetails.data = info;
					eventGeneralDetails.success = r.isSuccess();
					eventGeneralDetails.message = r.getMessage();
				}
				return info;
			}

			@Override
			public void onRequestFail(FailData failData) {
				super.onRequestFail(failData);
				RequestExceptionHandler handler = new RequestExceptionHandler(
						mintsBase);
				handler.handlerException(failData);
				progressDialog.dismiss();
			}

		};
		// Shown before sending and dismissed in both onRequestFinish and onRequestFail.
		progressDialog.show();
		SimpleRequest<GeneralDetailsInfo> request = new SimpleRequest<GeneralDetailsInfo>(
				requestHandler);
		RequestData requestData = request.getRequestData();
		requestData.setRequestUrl(HttpUrls.GENERAL_DETAILS_INFO());
		requestData.addQueryData("serviceno", serviceno);
		request.send();
	}

	@Override
	public void onEnter(Object data) {
		super.onEnter(data);
		// 获取传入参数
		WaitConfirmInfoParam param = (WaitConfirmInfoParam) data;
		// listWaitConfirmItem is the list returned by getInfo here, so coupons set on its rows are
		// seen through waitConfirmListInfo as well.
		waitConfirmListInfo = param.getListInfo();
		listWaitConfirmItem = waitConfirmListInfo.getInfo();
		cs = param.getCs();
		// Replaced with an empty array so the merge in the coupon click handler can read cs.length
		// without a null check.
		if (cs == null) {
			cs = new String[0];
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ok_waitConfirmDetail:
			// The amount shown in the dialog is the current text of totalMoney, i.e. after coupon
			// deductions; this fragment receives the confirm callback.
			dialog = new PayDialog(getActivity(), this, totalMoney.getText()
					.toString());
			dialog.show();
			break;

		default:
			break;
		}

	}

	/**
	 * Asks the server for a payment id for this clearing number and the chosen coupons; on success
	 * AliPayUtil charges the displayed total under that id, otherwise the server message is shown.
	 */
	private void aliPay() {
		RequestHandler<LoadResult<String>> requestHandler = new RequestHandler<LoadResult<String>>() {

			@Override
			public void onRequestFinish(LoadResult<String> info) {
				progressDialog.dismiss();
				if (info.isSuccess()) {
					String payId = info.getData();
					AliPayUtil aliPayUtil = new AliPayUtil(getActivity(),
							totalMoney.getText().toString(), payId, "订单支付",
							"支付订单");
					aliPayUtil.pay();
				} else {
					ToastUtils.toast(mintsBase, info.getMessage());
				}
			}

			@Override
			public LoadResult<String> processOriginData(JsonData jsonData) {
				super.processOriginData(jsonData);
				LogUtils.d("获取支付信息======", jsonData.toString());
				Gson gson = new Gson();
				LoadResult<String> r = gson.fromJson(jsonData.toString(),
						new TypeToken<LoadResult<String>>() {
						}.getType());
				return r;
			}

			@Override
			public void onRequestFail(FailData failData) {
				super.onRequestFail(failData);
				RequestExceptionHandler handler = new RequestExceptionHandler(
						getActivity());
				handler.handlerException(failData);
				progressDialog.dismiss();
			}

		};
		progressDialog.show();
		SimpleRequest<LoadResult<String>> request = new SimpleRequest<LoadResult<String>>(
				requestHandler);
		RequestData requestData = request.getRequestData();
		requestData.setRequestUrl(HttpUrls.CargoCanvassingPay());
		// One entry per row that has a coupon; Gson serializes the list by field name, e.g.
		// [{"couponId":"c1","serviceNo":"s1"}], and sends it as listMap.
		List<Model> models = new ArrayList<Model>();

		String cleraingNo = waitConfirmListInfo.getClearingno();
		for (WaitConfirmItemInfo item : waitConfirmListInfo.getInfo()) {
			if (item.getCoupon() != null) {
				Model model = new Model();
				model.couponId = item.getCoupon().getCouponid();
				model.serviceNo = item.getServiceno();
				models.add(model);
			}
		}
		// Without a clearing number nothing is sent, and the progress dialog shown above is
		// dismissed again.
		if (TextUtils.isEmpty(cleraingNo)) {
			progressDialog.dismiss();
			ToastUtils.toast(getContext(), "请选择需要支付的订单");
		} else {
			requestData.setRequestUrl(HttpUrls.CargoCanvassingPay());
			requestData.addQueryData("cleraingNo", cleraingNo);
			requestData.addQueryData("listMap", new Gson().toJson(models));
			request.send();
		}
	}

	/**
	 * Pays from the wallet balance with the password entered in WalletCodeDialog, sending the same
	 * clearing number and coupon list as aliPay; a successful result shows a success toast.
	 */
	private void balancePay(String pwd) {
		RequestHandler<LoadResult<String>> requestHandler = new RequestHandler<LoadResult<String>>() {

			@Override
			public void onRequestFinish(LoadResult<String> info) {
				progressDialog.dismiss();
				if (info.isSuccess()) {
					ToastUtils.toast(mintsBase, "支付成功！");
				}
			}

			@Override
			public LoadResult<String> processOriginData(JsonData jsonData) {
				super.processOriginData(jsonData);
				LogUtils.d("获取余额支付信息======", jsonData.toString());
				Gson gson = new Gson();
				LoadResult<String> r = gson.fromJson(jsonData.toString(),
						new TypeToken<LoadResult<String>>() {
						}.getType());
				return r;
			}

			@Override
			public void onRequestFail(FailData failData) {
				super.onRequestFail(failData);
				RequestExceptionHandler handler = new RequestExceptionHandler(
						getActivity());
				handler.handlerException(failData);
				progressDialog.dismiss();
			}

		};
		progressDialog.show();
		SimpleRequest<LoadResult<String>> request = new SimpleRequest<LoadResult<String>>(
				requestHandler);
		RequestData requestData = request.getRequestData();
		requestData.setRequestUrl(HttpUrls.CargoCanvassingPay());
		List<Model> models = new ArrayList<Model>();
		String cleraingNo = waitConfirmListInfo.getClearingno();
		for (WaitConfirmItemInfo item : waitConfirmListInfo.getInfo()) {
			if (item.getCoupon() != null) {
				Model model = new Model();
				model.couponId = item.getCoupon().getCouponid();
				model.serviceNo = item.getServiceno();
				models.add(model);
			}
		}

		if (TextUtils.isEmpty(cleraingNo)) {
			progressDialog.dismiss();
			ToastUtils.toast(getContext(), "请选择需要支付的订单");
		} else {
			// Replaces the URL set above, so this request goes to the balance payment endpoint.
			requestData.setRequestUrl(HttpUrls.BalancePay());
			requestData.addQueryData("cleraingNo", cleraingNo);
			requestData.addQueryData("listMap", new Gson().toJson(models));
			// The wallet password is posted in the form body, out of the URL; the clearing number
			// and the coupon list go as query data.
			requestData.addPostData("pwd", pwd);
			request.send();
		}
	}

	@Override
	public void confirm() {
		dialog.dismiss();
		int checked = dialog.getChecked();
		if (checked == 0) {
			aliPay();
		} else if (1 == checked) {

		} else if (2 == checked) {
			WalletCodeDialog dialog = new WalletCodeDialog(mintsBase, false,
					new WalletGetpwdFace() {

						@Override
						public void walletPwd(String pwd) {
							balancePay(pwd);
						}
					});
			dialog.show();
		}
	}

	/**
	 * Only the field names matter: Gson turns each instance into an object with couponId and
	 * serviceNo for the listMap parameter.
	 */
	private class Model {
		private String couponId;
		private String serviceNo;
	}

}
