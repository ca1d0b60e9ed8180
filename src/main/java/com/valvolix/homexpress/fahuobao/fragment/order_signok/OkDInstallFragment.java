/*
 * Shows one order whose assembly is not yet confirmed, lets the user rate service, speed and
 * quality with three star bars and pick praise labels matched to those scores, then sends the
 * confirmation to the server. Data arrives through onEnter as a map holding the order and the full
 * label list. init fills the read-only fields from that order, so onEnter must set listInfo before
 * onViewCreated runs. Each rating change writes its score into a text view and calls
 * gradeShowLabel, which reads all three scores back, rebuilds labelSelet and resets chckedLabel,
 * the two lists the grid adapter draws from. The confirm button opens OkServiceDialog, which
 * receives this fragment as its OkDInstallFace; handOkDInstall checks the comment, collects the
 * selected labels into okLabel, and okDInstall posts everything and finishes the activity when the
 * server returns 1.
 */
package com.valvolix.homexpress.fahuobao.fragment.order_signok;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.dialog.CustomProgressDialog;
import com.valvolix.homexpress.fahuobao.dialog.OkServiceDialog;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
import com.valvolix.homexpress.fahuobao.face.OkDInstallFace;
import com.valvolix.homexpress.fahuobao.model.DeliverInstallWaitOkListInfo;
import com.valvolix.homexpress.fahuobao.model.LabelInfo;
import com.valvolix.homexpress.fahuobao.model.ListBusiLogistics;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.model.OrderStatus;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;
import com.valvolix.homexpress.fahuobao.utils.BackOrderStatusUtil;
import com.valvolix.homexpress.fahuobao.utils.DateUtils;
import com.valvolix.homexpress.fahuobao.utils.LogUtils;
import com.valvolix.homexpress.fahuobao.utils.RequestExceptionHandler;
import com.valvolix.homexpress.fahuobao.utils.ToastUtils;
import com.valvolix.homexpress.fahuobao.view.MyGridView;

import in.srain.cube.mints.base.MintsBaseActivity;
import in.srain.cube.mints.base.TitleBaseFragment;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.SimpleRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 一键发货配装未完成详情 确认完成配装
 */
public class OkDInstallFragment extends TitleBaseFragment implements RatingBar.OnRatingBarChangeListener,OkDInstallFace,View.OnClickListener{

	//城市
	private TextView city;
	//客户姓名
	private TextView receivername;
	//状态
	private TextView status;
	//时间文字
	private TextView timeText;
	//时间
	private TextView time;
	//体积
	private TextView sumvolume;
	//重量
	private TextView weight;
	//件数
	private TextView num;
	//服务单号
	private TextView serviceno;
	//服务类型
	private TextView servicetype;
	//承运方
	private TextView companyname;
	//干线费
	private TextView trunkmony;
	//组装商
	private TextView assemblingmerchant;
	//配装费
	private TextView dInstall;
	//扣款费
	private TextView deductionmoney;
	//发货费
	private TextView totalfee;
	//服务评星
	private RatingBar serviceStar;
	//服务评分
	private TextView serviceText; 
	//速度评星
	private RatingBar speedStar;
	//速度评分
	private TextView speedText;
	//质量评星
	private RatingBar qualityStar; 
	//质量评分
	private TextView qualityText;
	//标签GridView
	private MyGridView labelGV;
	//评价内容
	private EditText evaluateContent;
	//确认完成按钮
	private TextView ok;
	
	/**
	 * Each flag is set to true the first time its rating bar reports a change and is not reset
	 * anywhere here.
	 */
	private  boolean isService,isSpeed,isQuality;
	
	/**
	 * Shared formatter that backTime uses to render logistics timestamps.
	 */
	private DateUtils dateUtils;
	/**
	 * Loading dialog shown just before the confirm request is sent; it is dismissed on both the
	 * finish path and the failure path.
	 */
	private CustomProgressDialog progressDialog;
	
	/**
	 * Host activity, cast in onAttach; used as the context for dialogs, toasts and inflation, and
	 * finished after a successful confirmation.
	 */
	private MintsBaseActivity mintsBase;
	 
	/**
	 * Confirmation dialog built with this fragment as its OkDInstallFace, so handOkDInstall is the
	 * callback it is handed.
	 */
	private OkServiceDialog okServiceDialog;
	
	
	/**父ScrollView*/
	private ScrollView scrollView;
	
	/**上个页面所带过来的数据*/
	private  DeliverInstallWaitOkListInfo listInfo;
	/**点击评分的标签byte*/
	private boolean[] chckedLabel;
	/**点赞标签数据*/
	private List<Map<String, Object>> labelSelet; 
	/**储存标签信息*/
	private List<LabelInfo> labelInfoS;
	/**
	 * Grid adapter over labelSelet and chckedLabel; each rebuild of the list and each toggle of a
	 * selection calls notifyDataSetChanged on it.
	 */
	private BaseAdapter adapter;
	/**
	 * Carries the outcome of the latest confirm request: processOriginData fills it and
	 * onRequestFinish reads it.
	 */
	private RequestJsonDataEvent<Integer> eventOkDInstall;
	/**要上传的标签信息*/
	private JSONArray okLabel;
	
	
	
	
	/**
	 * Only inflates the layout; views are looked up and filled later in init, which onViewCreated
	 * calls.
	 */
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ok_dinstall, container, false);
		return view;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment can only live in a MintsBaseActivity; any other host throws
		// ClassCastException here.
		mintsBase = (MintsBaseActivity) activity;
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		//初始化标题及加载框
		setHeaderTitle("确认完成");
		// The dialogs use the activity stored in onAttach, which the fragment lifecycle runs
		// before onViewCreated.
		progressDialog = new CustomProgressDialog(mintsBase, "正在加载中", R.anim.frame);
		dateUtils = DateUtils.getInstance();
		okServiceDialog = new OkServiceDialog(mintsBase,1,this);
		
		// Starts empty, so the grid shows no labels until a rating produces matching ones.
		labelSelet = new ArrayList<Map<String, Object>>();
		
		
		// init dereferences listInfo, which onEnter must already have set.
		init(view);
		
	}

	
	/*初始化视图*/
	private void init(View view){
		//城市
		city = (TextView) findView(view, R.id.city_okDInstall);
		//客户姓名
		receivername = (TextView) findView(view, R.id.receivername_okDInstall);
		//状态
		status = (TextView) findView(view, R.id.status_okDInstall);
		//时间文字
		timeText = (TextView) findView(view, R.id.timeText_okDInstall);
		//时间
		time = (TextView) findView(view, R.id.time_okDInstall);
		//体积
		sumvolume = (TextView) findView(view, R.id.sumvolume_okDInstall);
		//重量
		weight = (TextView) findView(view, R.id.weight_okDInstall);
		//件数
		num = (TextView) findView(view, R.id.num_okDInstall);
		//服务单号
		serviceno = (TextView) findView(view, R.id.serviceno_okDInstall);
		//服务类型
		servicetype = (TextView) findView(view, R.id.servicetype_okDInstall);
		//承运方
		companyname = (TextView) findView(view, R.id.companyname_okDInstall);
		//干线费
		trunkmony = (TextView) findView(view, R.id.trunkmony_okDInstall);
		//组装商
		assemblingmerchant = (TextView) findView(view, R.id.assemblingmerchant_okDInstall);
		//配装费
		dInstall = (TextView) findView(view, R.id.dInstall_okDInstall);
		//扣款费
		deductionmoney = (TextView) findView(view, R.id.deductionmoney_okDInstall);
		//发货费
		totalfee = (TextView) findView(view, R.id.totalfee_okDInstall);
		
		//服务评星
		serviceStar = (RatingBar) findView(view, R.id.serviceStar_okDInstall);
		//服务评分
		serviceText = (TextView) findView(view, R.id.serviceText_okDInstall);
		//速度评星
		speedStar = (RatingBar) findView(view, R.id.speedStar_okDInstall);
		//速度评分
		speedText = (TextView) findView(view, R.id.speedText_okDInstall);
		//质量评星
		qualityStar = (RatingBar) findView(view, R.id.qualityStar_okDInstall);
		//质量评分
		qualityText = (TextView) findView(view, R.id.qualityText_okDInstall);
		//标签GridView
		labelGV = (MyGridView) findView(view, R.id.labelGV_okDInstall);
		//评价内容
		evaluateContent = (EditText) findView(view, R.id.evaluateContent_okDInstall);
		//确认配装完成按钮
		ok = (TextView) findView(view, R.id.ok_okDInstall);
		
		
		//父ScrollView
		scrollView = (ScrollView) findView(view, R.id.scrollView_okDInstall);
		// Keeps the page at its top when first shown.
		scrollView.smoothScrollTo(0, 0);

		//城市
		city.setText(listInfo.getCity());
		//客户姓名
		receivername.setText(listInfo.getReceivername());
		//状态
		status.setText(BackOrderStatusUtil.getInstance().backStatusText(listInfo.getStatus()));
		//时间文字
		timeText.setText(backTimeText(listInfo.getStatus()));
		//时间
		time.setText(backTime(listInfo.getStatus(),listInfo.getListBusiLogistics()));
		//体积
		sumvolume.setText(listInfo.getSumvolume() + "m³");
		//重量
		weight.setText(listInfo.getWeight() + "kg");
		//件数
		num.setText(listInfo.getNum() + "件");
		//服务单号
		serviceno.setText(listInfo.getServiceno());
		//服务类型
		servicetype.setText(listInfo.getServicetype());
		//承运方
		companyname.setText(listInfo.getCompanyname());
		//干线费
		trunkmony.setText(listInfo.getTrunkmony() + "元");
		//组装商
		assemblingmerchant.setText(listInfo.getAssemblingmerchant());
		//配装费（保留两位小数，舍去多余位）
		dInstall.setText(BigDecimal.valueOf(listInfo.getBranchMony()).add(BigDecimal.valueOf(listInfo.getInstallMony())).setScale(2, BigDecimal.ROUND_DOWN) + "元");
		//扣款费
		if (listInfo.getDeductionmoney() > 0) {
			// Only a positive deduction is shown, with a leading minus; zero or a negative value
			// shows the no-deduction text instead.
			deductionmoney.setText("-" + listInfo.getDeductionmoney() + "元");
		}else {
			deductionmoney.setText("无");
		}
		//发货费
		totalfee.setText(listInfo.getTotalfee() +"");
		
		//注册确认按钮事件
		ok.setOnClickListener(this);
		//注册评分星星事件
		serviceStar.setOnRatingBarChangeListener(this);
		// All three bars share one listener; onRatingChanged tells them apart by view id.
		speedStar.setOnRatingBarChangeListener(this);
		qualityStar.setOnRatingBarChangeListener(this);
		
		//标签初始化
		adapter = getBaseAdapter();
		// The adapter reads labelSelet and chckedLabel live, so it reports zero items until
		// gradeShowLabel fills them.
		labelGV.setAdapter(adapter);
		labelGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Toggles the tapped label. Whenever labelSelet is non-empty, chckedLabel has the
				// same length, so any clickable position is in range.
				chckedLabel[position] = !chckedLabel[position];
				// Redraws so the tapped cell switches between its praise and unpraise backgrounds.
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	
	/*返回时间相关的TimeText*/
	private String backTimeText(int status){
		String timeTip = "";
		// Only the outlet-sign status gets a time caption; any other status yields an empty
		// caption.
		if (OrderStatus.NET_SIGN.getValue() == status) {
			//网点签收
			timeTip = "签收时间：";
		}
		return timeTip;
	}
	
	
	
	/*返回时间*/
	private String backTime(int status,List<ListBusiLogistics> listBusiLogistics){
		String time = "";
		// A null list leaves the time empty.
		if (listBusiLogistics != null) {
			for (int i = 0; i < listBusiLogistics.size(); i++) {
				// There is no break, so when several entries share the status, the last one in the
				// list wins.
				if (status == listBusiLogistics.get(i).getStatus()) {
					time = dateUtils.format(listBusiLogistics.get(i).getFoundtime(),"yyyy.MM.dd HH:mm");
				}
			}
		}
		// Stays empty when no logistics entry matches the order's status.
		return time;
	}
	
	
	//标签文本得到getView
	private BaseAdapter getBaseAdapter(){
		BaseAdapter adapter = new BaseAdapter(){
			@Override
			public int getCount() {
				// The count follows labelSelet. Selection is tracked by position in chckedLabel,
				// not through getItem or getItemId.
				return labelSelet.size();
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
			public View getView(final int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// Inflates a cell only when there is no recycled view; a recycled view is
					// rebound below with the text and background for this position.
					convertView = LayoutInflater.from(mintsBase).inflate(R.layout.label_item_text, null);
				}
				TextView labelText = (TextView) convertView.findViewById(R.id.labelText_labelItem);
				labelText.setText(labelSelet.get(position).get("label").toString());
				// Selected labels get the praise drawable and the rest the unpraise one, so a
				// recycled cell never keeps a stale background.
				if (chckedLabel[position]) {
					labelText.setBackgroundResource(R.drawable.praise);
				}else{
					labelText.setBackgroundResource(R.drawable.unpraise);
				}
				return convertView;
			}
		};
		return adapter;
		
	}
	
	

	/**
	 * 根据评论的心级数显示标签
	 */
	private void gradeShowLabel(){
		// Rebuilds the label list from scratch on every rating change, so labels chosen for an
		// earlier score do not linger.
		labelSelet.clear();
		
		// Scores are parsed back from the texts that onRatingChanged writes, for example 3.5分
		// gives 3.5. All three texts must hold a number before the unit when this runs, or
		// parseDouble throws.
		double serviceGrade = Double.parseDouble(serviceText.getText().toString().replace("分", ""));
		double speedGrade = Double.parseDouble(speedText.getText().toString().replace("分", ""));
		double qualityGrade = Double.parseDouble(qualityText.getText().toString().replace("分", ""));
		
		// Each label is matched against the score of its own category. Above 0 and below 3 picks
		// grade 1 and 2 labels, 3 up to below 4 picks grade 3, and 4 or more picks grades 4 and 5.
		// A score of 0 picks none. For example, a speed score of 3.5 keeps only the grade-3 speed
		// labels.
		for (int i = 0; i < labelInfoS.size(); i++) {
			if (labelInfoS.get(i).getEvaluatetype().equals("服务")) {
				if (serviceGrade > 0 && serviceGrade < 3) {
					if (labelInfoS.get(i).getGrade() == 1 || labelInfoS.get(i).getGrade() == 2) {
						// Each entry keeps the display text plus the evaluateObj and labelId that
						// handOkDInstall later sends.
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("label", labelInfoS.get(i).getLabel());
						map.put("evaluateObj", labelInfoS.get(i).getEvaluateobj());
						map.put("labelId", labelInfoS.get(i).getId());
						labelSelet.add(map);
					}
				} else if (serviceGrade >= 3 && serviceGrade < 4) {
					if (labelInfoS.get(i).getGrade() == 3) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("label", labelInfoS.get(i).getLabel());
						map.put("evaluateObj", labelInfoS.get(i).getEvaluateobj());
						map.put("labelId", labelInfoS.get(i).getId());
						labelSelet.add(map);
					}
				}else if (serviceGrade >= 4) {
					if (labelInfoS.get(i).getGrade() == 4 || labelInfoS.get(i).getGrade() == 5) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("label", labelInfoS.get(i).getLabel());
						map.put("evaluateObj", labelInfoS.get(i).getEvaluateobj());
						map.put("labelId", labelInfoS.get(i).getId());
						labelSelet.add(map);
					}
				}
			}
				
				
				
				
			// The three category checks are separate ifs, so a label whose type matches none of
			// the three names is skipped.
			if (labelInfoS.get(i).getEvaluatetype().equals("速度")) {
				if (speedGrade > 0 && speedGrade < 3) {
					if (labelInfoS.get(i).getGrade() == 1 || labelInfoS.get(i).getGrade() == 2) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("label", labelInfoS.get(i).getLabel());
						map.put("evaluateObj", labelInfoS.get(i).getEvaluateobj());
						map.put("labelId", labelInfoS.get(i).getId());
						labelSelet.add(map);
					}
				} else if (speedGrade >= 3 && speedGrade < 4) {
					if (labelInfoS.get(i).getGrade() == 3) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("label", labelInfoS.get(i).getLabel());
						map.put("evaluateObj", labelInfoS.get(i).getEvaluateobj());
						map.put("labelId", labelInfoS.get(i).getId());
						labelSelet.add(map);
					}
				}else if (speedGrade >= 4) {
					if (labelInfoS.get(i).getGrade() == 4 || labelInfoS.get(i).getGrade() == 5) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("label", labelInfoS.get(i).getLabel());
						map.put("evaluateObj", labelInfoS.get(i).getEvaluateobj());
						map.put("labelId", labelInfoS.get(i).getId());
						labelSelet.add(map);
					}
				}
			}
				
			// Same banding as service and speed, applied to the quality score.
			if (labelInfoS.get(i).getEvaluatetype().equals("质量")) {
				if (qualityGrade > 0 && qualityGrade < 3) {
					if (labelInfoS.get(i).getGrade() == 1 || labelInfoS.get(i).getGrade() == 2) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("label", labelInfoS.get(i).getLabel());
						map.put("evaluateObj", labelInfoS.get(i).getEvaluateobj());
						map.put("labelId", labelInfoS.get(i).getId());
						labelSelet.add(map);
					}
				} else if (qualityGrade >= 3 && qualityGrade < 4) {
					if (labelInfoS.get(i).getGrade() == 3) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("label", labelInfoS.get(i).getLabel());
						map.put("evaluateObj", labelInfoS.get(i).getEvaluateobj());
						map.put("labelId", labelInfoS.get(i).getId());
						labelSelet.add(map);
					}
				}else if (qualityGrade >= 4) {
					if (labelInfoS.get(i).getGrade() == 4 || labelInfoS.get(i).getGrade() == 5) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("label", labelInfoS.get(i).getLabel());
						map.put("evaluateObj", labelInfoS.get(i).getEvaluateobj());
						map.put("labelId", labelInfoS.get(i).getId());
						labelSelet.add(map);
					}
				}
			}
		}
		
		// The adapter's count now follows the rebuilt list.
		adapter.notifyDataSetChanged();
		// A fresh array clears every earlier selection. When nothing matches, the old array is
		// kept, but the grid shows no cells because the count is zero.
		if (labelSelet.size() > 0) {
			chckedLabel = new boolean[labelSelet.size()];
		}
	}
	
	
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// The score is written as the float followed by the unit, for example 4 stars becomes
		// 4.0分, which gradeShowLabel and okDInstall both parse back.
		switch (ratingBar.getId()) {
		case R.id.serviceStar_okDInstall:
			//服务评星
			serviceText.setText(rating + "分");
			isService = true;
			break;
		case R.id.speedStar_okDInstall:
			//速度评星
			speedText.setText(rating + "分");
			isSpeed = true;
			break;
		case R.id.qualityStar_okDInstall:
			//质量评星
			qualityText.setText(rating + "分");
			isQuality = true;
			break;
		}
		// Runs for every change on any bar, whether or not fromUser is set.
		gradeShowLabel();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The confirm button only opens the dialog; the request itself is sent from
		// handOkDInstall.
		case R.id.ok_okDInstall:
			//确认配装完成
			okServiceDialog.show();
			break;
		}
	}
	
	
	
	
	@Override
	public void handOkDInstall() {
		// A comment longer than 60 characters blocks sending and only shows a toast; exactly 60 is
		// accepted.
		if (evaluateContent.getText().toString().length() <= 60) {
			//(标签)lb:[{evaluateObj:’已选择的会变的评价对象1’（可无）,
			//labelId：’已选择标签id1’},{evaluateObj:’已选择会变的评价对象2’
			//（可无）,labelId：’已选择标签id2’}]
			okLabel = new JSONArray();
			// Rebuilt on each confirm so it holds only the labels selected right now, each as an
			// object with evaluateObj and labelId.
			for (int i = 0; i < labelSelet.size(); i++) {
				// chckedLabel is indexed in step with labelSelet, as gradeShowLabel sets it up.
				if (chckedLabel[i]) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("evaluateObj", labelSelet.get(i).get("evaluateObj"));
						jsonObject.put("labelId", labelSelet.get(i).get("labelId"));
						okLabel.put(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Called only after okLabel is built, because okDInstall sends it as the lb parameter.
			okDInstall();
		}else {
			ToastUtils.toast(mintsBase, "评价内容不得超过60个字符");
		}
	}
	
	
	/*确认完成配装*/
	private void okDInstall(){
		Log.d("==DataMODEL=", "开始确认完成配装服务");
		// A fresh event per request, so values from an earlier attempt are not reused.
		eventOkDInstall = new RequestJsonDataEvent<Integer>();
		RequestHandler< Integer> requestHandler = new RequestHandler<Integer>() {
			
			@Override
			public void onRequestFinish(Integer info) {
				progressDialog.dismiss();
				
				// success mirrors the server's result flag set in processOriginData. Only a
				// successful result whose data is 1 counts as confirmed and closes the activity;
				// any other data shows a failure toast.
				if (eventOkDInstall.success) {
					if (info == 1) {
						ToastUtils.toast(mintsBase, "确认成功");
						mintsBase.finish();
					}else{
						ToastUtils.toast(mintsBase, "确认失败");
					}
				} else {
					
					// An unsuccessful result is posted to EventCenter with the server's message
					// instead of being handled here.
					EventCenter.getInstance().post(eventOkDInstall);
				}
			}
			
			
			@Override
			public Integer processOriginData(JsonData jsonData) {
				super.processOriginData(jsonData);
				LogUtils.d("确认完成配装服务中", jsonData.toString());
				// Defaults to 0 when the response carries no data, which onRequestFinish treats as
				// a failed confirmation.
				Integer info = new Integer(0);
				LoadResult<Integer> result = null;
				Gson gson = new Gson();
				// Parses the raw JSON into LoadResult<Integer>; the TypeToken keeps the generic
				// type visible to Gson.
				result = gson.fromJson(jsonData.toString(),
						new TypeToken<LoadResult<Integer>>() {
				}.getType());
				if (result != null && result.isSuccess()) {
					if (result != null) {
						if (result.getData() != null) {
							info =result.getData();
						} 
					}
				}
				// When parsing yields null, the event is left as it was created.
				if (result != null) {
					eventOkDInstall.data = info;
					eventOkDInstall.success = result.isSuccess();
					eventOkDInstall.message = result.getMessage();
				}
				return info;
			}

			
			@Override
			public void onRequestFail(FailData failData) {
				super.onRequestFail(failData);
				RequestExceptionHandler handler = new RequestExceptionHandler(
						mintsBase);
				handler.handlerException(failData);
				// The loading dialog is dismissed after the failure has been passed to
				// RequestExceptionHandler.
				progressDialog.dismiss();
			}
		};
		// Shown before sending; onRequestFinish and onRequestFail both dismiss it.
		progressDialog.show();
		SimpleRequest<Integer> request = new SimpleRequest<Integer>(requestHandler);
		RequestData requestData = request.getRequestData();
		// Parameters go as query data: the service number, the three scores parsed back from the
		// rating texts as in gradeShowLabel, the comment, the selected label array as lb, and the
		// app marker.
		requestData.setRequestUrl(HttpUrls.OK_DInstall());

		// 服务单号
		requestData.addQueryData("serviceno", listInfo.getServiceno());
		// 服务评分
		requestData.addQueryData("serviceinfo", Double.parseDouble(serviceText.getText().toString().replace("分", "")));
		// 速度评分
		requestData.addQueryData("velocityinfo", Double.parseDouble(speedText.getText().toString().replace("分", "")));
		// 质量评分
		requestData.addQueryData("qualityinfo", Double.parseDouble(qualityText.getText().toString().replace("分", "")));
		// 留言评论
		requestData.addQueryData("memo", evaluateContent.getText().toString());
		//标签
		requestData.addQueryData("lb", okLabel);
		// 是否是app的标识（app）
		requestData.addQueryData("isApp", "app");
		
		// The response comes back through processOriginData and then onRequestFinish, or through
		// onRequestFail.
		request.send();
		
	}

	
	@Override
	public void onEnter(Object data) {
		super.onEnter(data);
		// Expects a map with listInfo and labelInfoS. The casts are unchecked, and init and
		// gradeShowLabel dereference both values, so both must be present.
		Map<String, Object> map = (Map<String, Object>) data;
		listInfo = (DeliverInstallWaitOkListInfo) map.get("listInfo");
		labelInfoS = (List<LabelInfo>) map.get("labelInfoS");
		Log.d("传递过来的数据", map+"");
	}

	
}
