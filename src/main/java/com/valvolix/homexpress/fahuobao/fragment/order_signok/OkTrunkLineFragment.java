/*
 * Shows a finished trunk-line service order and lets the user rate it, tag it and confirm
 * completion. onAttach keeps the host activity, onEnter stores the order and the label catalogue
 * from its map argument, and onViewCreated fills the order fields and wires the rating bars, label
 * grid and confirm button. Each rating change rebuilds the visible label list from the catalogue
 * and resets the tick state. The confirm button opens OkServiceDialog, which is given this
 * fragment as its OkTrunkLineFace. handOkTrunkLine checks the comment length, gathers the ticked
 * labels and sends the confirmation request, whose result closes the activity or reports failure.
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
import com.valvolix.homexpress.fahuobao.face.OkTrunkLineFace;
import com.valvolix.homexpress.fahuobao.model.LabelInfo;
import com.valvolix.homexpress.fahuobao.model.ListBusiLogistics;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.model.OrderStatus;
import com.valvolix.homexpress.fahuobao.model.TrunkLineWaitOkListInfo;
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

/**
 * 确认完成干线
 */
public class OkTrunkLineFragment extends TitleBaseFragment implements RatingBar.OnRatingBarChangeListener, View.OnClickListener, OkTrunkLineFace {

    /**
     * 评分控件 评分显示 标签 确认完成 滚动条
     */
    private RatingBar serviceStar, speedStar;
    private TextView serviceText, speedText;
    private MyGridView labelGV;
    private boolean isService, isSpeed;
    /**
     * Ticked labels as objects with evaluateObj and labelId, rebuilt on each handOkTrunkLine call
     * and sent as the lb query value.
     */
    private JSONArray okLabel;
    private TextView ok;
    private ScrollView scrollView;

    /**
     * 订单信息显示
     */
    private DateUtils dateUtils;
    private TextView city, receivername, status, timeText, time,
            sumvolume, weight, num, serviceno, servicetype, assemblingmerchant,
            trunkmony, dInstall, totalfee, companyname, deductionmoney;
    /**
     * Labels shown in the grid for the current ratings, each a map with keys label, evaluateObj
     * and labelId; the adapter count and the chckedLabel indexes both follow this list.
     */
    private List<Map<String, Object>> labelSelet;
    private EditText evaluateContent;
    /**
     * Tick state per entry of labelSelet, by position; it stays null until a rating change first
     * yields at least one label, and is replaced with all-false values whenever a change yields a
     * non-empty list.
     */
    private boolean[] chckedLabel;
    private BaseAdapter adapter;
    /**
     * Full label catalogue from onEnter; gradeShowLabel filters it by type and grade.
     */
    private List<LabelInfo> labelInfoS;
    private CustomProgressDialog progressDialog;
    private MintsBaseActivity mintsBase;
    /**
     * Order being confirmed, set in onEnter; init and okTrunkLine read it without a null check, so
     * it must be present before the view is created.
     */
    private TrunkLineWaitOkListInfo listInfo;
    /**
     * A new event is made for each request; processOriginData fills it and onRequestFinish reads
     * it.
     */
    private RequestJsonDataEvent<Integer> eventOkTrunkLine;
    private OkServiceDialog okServiceDialog;

    public OkTrunkLineFragment() {
        super();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ok_trunkline, container, false);
        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is a MintsBaseActivity; the dialogs,
        // toasts and adapter inflation all use this reference, so it must be set before
        // onViewCreated.
        mintsBase = (MintsBaseActivity) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHeaderTitle("确认完成");
        dateUtils = DateUtils.getInstance();
        progressDialog = new CustomProgressDialog(mintsBase, "正在加载中", R.anim.frame);
        dateUtils = DateUtils.getInstance();
        // The fragment passes itself as the dialog's OkTrunkLineFace, whose handOkTrunkLine method
        // does the actual submission.
        okServiceDialog = new OkServiceDialog(mintsBase, 0, this);
        labelSelet = new ArrayList<Map<String, Object>>();
        init(view);
    }

    private void init(View v) {
        city = (TextView) findView(v, R.id.city_okTrunkLine);
        receivername = (TextView) findView(v, R.id.receivername_okTrunkLine);
        status = (TextView) findView(v, R.id.status_okTrunkLine);
        timeText = (TextView) findView(v, R.id.timeText_okTrunkLine);
        time = (TextView) findView(v, R.id.time_okTrunkLine);
        sumvolume = (TextView) findView(v, R.id.sumvolume_okTrunkLine);
        weight = (TextView) findView(v, R.id.weight_okTrunkLine);
        num = (TextView) findView(v, R.id.num_okTrunkLine);
        serviceno = (TextView) findView(v, R.id.serviceno_okTrunkLine);
        servicetype = (TextView) findView(v, R.id.servicetype_okTrunkLine);
        companyname = (TextView) findView(v, R.id.companyname_okTrunkLine);
        trunkmony = (TextView) findView(v, R.id.trunkmony_okTrunkLine);
        assemblingmerchant = (TextView) findView(v, R.id.assemblingmerchant_okTrunkLine);
        dInstall = (TextView) findView(v, R.id.dInstall_okTrunkLine);
        deductionmoney = (TextView) findView(v, R.id.deductionmoney_okTrunkLine);
        totalfee = (TextView) findView(v, R.id.totalfee_okTrunkLine);
        serviceStar = (RatingBar) findView(v, R.id.serviceStar_okTrunkLine);
        serviceText = (TextView) findView(v, R.id.serviceText_okTrunkLine);
        speedStar = (RatingBar) findView(v, R.id.speedStar_okTrunkLine);
        speedText = (TextView) findView(v, R.id.speedText_okTrunkLine);
        labelGV = (MyGridView) findView(v, R.id.labelGV_okTrunkLine);
        evaluateContent = (EditText) findView(v, R.id.evaluateContent_okTrunkLine);
        ok = (TextView) findView(v, R.id.ok_okTrunkLine);
        scrollView = (ScrollView) findView(v, R.id.scrollView_okTrunkLine);
        // Starts the form at the top of the scroll view.
        scrollView.smoothScrollTo(0, 0);
        // 显示订单信息
        city.setText(listInfo.getCity());
        receivername.setText(listInfo.getReceivername());
        status.setText(BackOrderStatusUtil.getInstance().backStatusText(listInfo.getStatus()));
        timeText.setText(backTimeText(listInfo.getStatus()));
        time.setText(backTime(listInfo.getStatus(), listInfo.getListBusiLogistics()));
        servicetype.setText(listInfo.getServicetype());
        serviceno.setText(listInfo.getServiceno());
        assemblingmerchant.setText(listInfo.getAssemblingmerchant());
        // Without clearing data every money, volume, count and company field is blanked instead of
        // filled.
        if (listInfo.getClearningData() != null) {
            sumvolume.setText(listInfo.getClearningData().getSumvolume() + "m³");
            num.setText(listInfo.getClearningData().getNum() + "件");
            weight.setText(listInfo.getClearningData().getWeight() + "kg");
            trunkmony.setText(listInfo.getClearningData().getTrunkmony() + "元");
            // Branch and install fees are added as BigDecimal and cut to two decimals without
            // rounding up; for example 12.345 and 3.1 add to 15.445 and show as 15.44元.
            dInstall.setText(BigDecimal.valueOf(listInfo.getClearningData().getBranchmony()).add(BigDecimal.valueOf(listInfo.getClearningData().getInstallmony())).setScale(2, BigDecimal.ROUND_DOWN) + "元");
            totalfee.setText(listInfo.getClearningData().getTotalfee() + "");
            companyname.setText(listInfo.getClearningData().getCompanyname());
            // Only a positive deduction is shown, with a leading minus; zero or negative shows 无.
            if (listInfo.getClearningData().getDeductionmoney() > 0) {
                deductionmoney.setText("-" + listInfo.getClearningData().getDeductionmoney() + "元");
            } else {
                deductionmoney.setText("无");
            }
        } else {
            sumvolume.setText("");
            num.setText("");
            totalfee.setText("");
            weight.setText("");
            trunkmony.setText("");
            dInstall.setText("");
            deductionmoney.setText("");
            companyname.setText("");
        }
        ok.setOnClickListener(this);
        serviceStar.setOnRatingBarChangeListener(this);
        speedStar.setOnRatingBarChangeListener(this);
        adapter = getBaseAdapter();
        labelGV.setAdapter(adapter);
        // Tapping a label flips its tick and redraws the grid so its background changes between
        // praise and unpraise.
        labelGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chckedLabel[position] = !chckedLabel[position];
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Walks every logistics record and keeps the found time of the last one whose status equals
     * the order status; for example records with statuses 2, 3, 3 and an order status of 3 give
     * the time of the third record. A null list or no match gives an empty string.
     */
    private String backTime(int epressState, List<ListBusiLogistics> listBusiLogisticses) {
        String time = "";
        if (listBusiLogisticses != null) {
            for (int i = 0; i < listBusiLogisticses.size(); i++) {
                if (epressState == listBusiLogisticses.get(i).getStatus()) {
                    time = dateUtils.format(listBusiLogisticses.get(i).getFoundtime(), "yyyy.MM.dd HH:mm");
                }
            }
            return time;
        } else {
            return time;
        }
    }

    /**
     * Picks the caption for the time field from the order status: pickup, dispatch or sign time
     * for the three network statuses, empty for any other.
     */
    private String backTimeText(int epressState) {
        String timeTip = "";
        if (OrderStatus.NET_APPOINTMENT.getValue() == epressState) {
            timeTip = "提货时间：";
        } else if (OrderStatus.NET_DELIVERY.getValue() == (epressState)) {
            timeTip = "派件时间：";
        } else if (OrderStatus.NET_SIGN.getValue() == (epressState)) {
            timeTip = "签收时间：";
        }

        return timeTip;
    }

    /**
     * Grid adapter backed by labelSelet and chckedLabel; getItem and getItemId return placeholders
     * because the click handler works by position only.
     */
    private BaseAdapter getBaseAdapter() {
        final BaseAdapter adapter = new BaseAdapter() {

            @Override
            public int getCount() {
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
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a row only when there is no recycled view, then rebinds text and
                // background every time so recycled rows do not keep an old tick state.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mintsBase).inflate(R.layout.label_item_text, null);
                }
                TextView labelText = (TextView) convertView.findViewById(R.id.labelText_labelItem);
                labelText.setText(labelSelet.get(position).get("label").toString());
                if (chckedLabel[position]) {
                    labelText.setBackgroundResource(R.drawable.praise);
                } else {
                    labelText.setBackgroundResource(R.drawable.unpraise);
                }
                return convertView;
            }

        };
        return adapter;
    }

    /**
     * Rebuilds labelSelet from the catalogue using the numbers shown in serviceText and speedText,
     * so the text views, not the rating bars, are the source of the grades. Service labels are
     * matched against the service grade and speed labels against the speed grade. Each grade has
     * three ranges: above 0 and below 3 keeps labels of grade 1 or 2, 3 up to below 4 keeps grade
     * 3, and 4 or more keeps grade 4 or 5; a grade of 0 keeps none. For example service 3.5 and
     * speed 4.0 show service labels of grade 3 plus speed labels of grade 4 or 5.
     */
    private void gradeShowLabel() {
        labelSelet.clear();
        // Strips the 分 suffix that onRatingChanged appends, so "3.5分" parses back to 3.5.
        double serviceGrade = Double.parseDouble(serviceText.getText().toString().replace("分", ""));
        double speedGrade = Double.parseDouble(speedText.getText().toString().replace("分", ""));
        for (int i = 0; i < labelInfoS.size(); i++) {
            if (labelInfoS.get(i).getEvaluatetype().equals("服务")) {
                if (serviceGrade > 0 && serviceGrade < 3) {
                    if (labelInfoS.get(i).getGrade() == 1 || labelInfoS.get(i).getGrade() == 2) {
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
                } else if (serviceGrade >= 4) {
                    if (labelInfoS.get(i).getGrade() == 4 || labelInfoS.get(i).getGrade() == 5) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("label", labelInfoS.get(i).getLabel());
                        map.put("evaluateObj", labelInfoS.get(i).getEvaluateobj());
                        map.put("labelId", labelInfoS.get(i).getId());
                        labelSelet.add(map);
                    }
                }
            }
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
                    if (labelInfoS.get(i).getGrade() == 3.0) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("label", labelInfoS.get(i).getLabel());
                        map.put("evaluateObj", labelInfoS.get(i).getEvaluateobj());
                        map.put("labelId", labelInfoS.get(i).getId());
                        labelSelet.add(map);
                    }
                } else if (speedGrade >= 4) {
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
        // Refreshes the grid before the tick array is replaced below.
        adapter.notifyDataSetChanged();
        // A new array discards every earlier tick, so changing either rating clears the user's
        // label choices; an empty result keeps the previous array.
        if (labelSelet.size() > 0) {
            chckedLabel = new boolean[labelSelet.size()];
        }
    }

    /**
     * 显示评分
     */

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The rating is written as float text plus 分, e.g. 4.0 becomes "4.0分", which
        // gradeShowLabel and okTrunkLine later parse back.
        switch (ratingBar.getId()) {
            case R.id.serviceStar_okTrunkLine:
                // 显示服务评分
                serviceText.setText(rating + "分");
                isService = true;
                break;
            case R.id.speedStar_okTrunkLine:
                // 显示速度评分
                speedText.setText(rating + "分");
                isSpeed = true;
                break;
        }

        // Runs for either bar, so the label list always reflects both current grades.
        gradeShowLabel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_okTrunkLine:
                // 确定评价
                okServiceDialog.show();
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void handOkTrunkLine() {
        // The comment must be at most 60 characters; longer text only shows a toast and nothing is
        // sent.
        if (evaluateContent.getText().toString().length() <= 60) {
            okLabel = new JSONArray();
            // Only ticked labels are added; with no labels shown the array stays empty and is
            // still sent.
            for (int i = 0; i < labelSelet.size(); i++) {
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
            // okLabel must be built before this call because okTrunkLine sends it as is.
            okTrunkLine();
        } else {
            ToastUtils.toast(mintsBase, "评价内容不得超过60个字符");
        }
    }

    /**
     * 确认完成 具体操作
     */
    private void okTrunkLine() {
        // Sends the confirmation for listInfo's service number with both grades, the comment and
        // the ticked labels, showing the progress dialog until a result or failure arrives.
        Log.d("==DataMODEL=", "开始确认完成干线服务");
        eventOkTrunkLine = new RequestJsonDataEvent<Integer>();
        RequestHandler<Integer> requestHandler = new RequestHandler<Integer>() {

            @Override
            public void onRequestFinish(Integer info) {
                progressDialog.dismiss();
                // Success with data 1 closes the activity; success with any other value, including
                // the default 0, only reports failure; an unsuccessful result is posted to
                // EventCenter for shared handling.
                if (eventOkTrunkLine.success) {
                    if (info == 1) {
                        ToastUtils.toast(mintsBase, "确认成功");
                        mintsBase.finish();
                    } else {
                        ToastUtils.toast(mintsBase, "确认失败");
                    }
                } else {
                    EventCenter.getInstance().post(eventOkTrunkLine);
                }

            }

            @Override
            public Integer processOriginData(JsonData jsonData) {
                super.processOriginData(jsonData);
                LogUtils.d("确认完成干线服务中", jsonData.toString());
                // Stays 0 unless the reply is successful and carries data, so onRequestFinish
                // treats a missing value as failure.
                Integer info = new Integer(0);
                Gson gson = new Gson();
                LoadResult<Integer> loadResult = gson.fromJson(jsonData.toString(), new TypeToken<LoadResult<Integer>>() {
                }.getType());
                if (loadResult != null && loadResult.isSuccess() && loadResult != null && loadResult.getData() != null) {
                    info = loadResult.getData();
                }
                // 请求事件 赋值
                if (loadResult != null) {
                    eventOkTrunkLine.data = info;
                    eventOkTrunkLine.success = loadResult.isSuccess();
                    eventOkTrunkLine.message = loadResult.getMessage();
                }

                return info;
            }

            @Override
            public void onRequestFail(FailData failData) {
                super.onRequestFail(failData);
                // Network or server failures are passed to the shared handler, and the progress
                // dialog is closed here because onRequestFinish is not relied on for this path.
                RequestExceptionHandler handler = new RequestExceptionHandler(mintsBase);
                handler.handlerException(failData);
                progressDialog.dismiss();
            }

        };
        // Shown before sending and dismissed in both onRequestFinish and onRequestFail.
        progressDialog.show();
        SimpleRequest<Integer> request = new SimpleRequest<Integer>(requestHandler);
        RequestData requestData = request.getRequestData();
        requestData.setRequestUrl(HttpUrls.OK_TRUNKLINE());
        // 服务单号
        requestData.addQueryData("serviceno", listInfo.getServiceno());
        // 服务评分
        requestData.addQueryData("serviceinfo", Double.parseDouble(serviceText.getText().toString().replace("分", "")));
        // 速度评分
        requestData.addQueryData("velocityinfo", Double.parseDouble(speedText.getText().toString().replace("分", "")));
        // 评论
        requestData.addQueryData("memo", evaluateContent.getText().toString());
        // Sends the JSON array built in handOkTrunkLine.
        requestData.addQueryData("lb", okLabel);
        requestData.addQueryData("isApp", "app");

        request.send();
    }

    @Override
    public void onEnter(Object data) {
        super.onEnter(data);
        // Expects a map holding listInfo as a TrunkLineWaitOkListInfo and labelInfoS as a list of
        // LabelInfo; other types fail the casts, and missing keys leave the fields null for init
        // and gradeShowLabel.
        Map<String, Object> map = (Map<String, Object>) data;
        listInfo = (TrunkLineWaitOkListInfo) map.get("listInfo");
        labelInfoS = (List<LabelInfo>) map.get("labelInfoS");
        Log.d("传递过来的数据", map + "");
    }
}
