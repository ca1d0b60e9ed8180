/*
 * Home screen fragment inside IndexActivity: a banner of two local images, an order-number search
 * box, a ViewSwitcher with a sales and a service bar chart selected by a radio group, and three
 * order-count shortcuts. onViewCreated wires the views and listeners, starts the banner and calls
 * getData, whose reply fills in the three counts. Switching charts updates the total text from the
 * chart fragment now shown. The shortcut clicks and toasts go through the host activity kept from
 * onAttach.
 */
package com.valvolix.homexpress.fahuobao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.IndexActivity;
import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.SearchActivity;
import com.valvolix.homexpress.fahuobao.model.IndeAllData;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;
import com.valvolix.homexpress.fahuobao.utils.LogUtils;
import com.valvolix.homexpress.fahuobao.utils.ToastUtils;
import com.valvolix.homexpress.fahuobao.view.AdvanceEditText;
import com.valvolix.homexpress.fahuobao.view.SliderBannerController;

import in.srain.cube.app.CubeFragment;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.SimpleRequest;
import in.srain.cube.views.banner.SliderBanner;

import java.math.RoundingMode;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexFragment extends CubeFragment implements View.OnClickListener, AdvanceEditText.DrawableRightListener, RadioGroup.OnCheckedChangeListener {
	private TextView tv_total,tv_zhifuCount,tv_zaituCount,tv_qianshouCount;
	private RadioGroup radioGroup;
    private SliderBanner banner;
    private AdvanceEditText et_search;
    private ViewSwitcher switcher;
    private LinearLayout qianshouLL,zaituLL,zhifuLL;
    /**
     * Host activity, set in onAttach and used for the shortcut actions and for toasts.
     */
    private IndexActivity index;

    @Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.index_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tv_total = (TextView) findView(view, R.id.total);
        banner = (SliderBanner) findView(view, R.id.banner);
        et_search = (AdvanceEditText) findView(view, R.id.search);
        // Tapping the search field's right drawable runs onDrawableRightClick instead of a
        // separate search button.
        et_search.setDrawableRightListener(this);
        switcher = (ViewSwitcher) findView(view, R.id.switcher);
        // Starting animations for the first switch, from sales to service; onCheckedChanged swaps
        // them after every switch.
        switcher.setInAnimation(getContext(), R.anim.in_from_right);
        switcher.setOutAnimation(getContext(), R.anim.out_to_left);
        radioGroup = (RadioGroup) findView(view, R.id.radio_group);

        tv_zhifuCount = (TextView) findView(view, R.id.tv_zhifuCount);
        tv_zaituCount = (TextView) findView(view, R.id.tv_zaituCount);
        tv_qianshouCount = (TextView) findView(view, R.id.tv_qianshouCount);

        zhifuLL = (LinearLayout) findView(view, R.id.zhifuLL);
        zaituLL = (LinearLayout) findView(view, R.id.zaituLL);
        qianshouLL = (LinearLayout) findView(view, R.id.qianshouLL);
        zhifuLL.setOnClickListener(this);
        zaituLL.setOnClickListener(this);
        qianshouLL.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        // Each banner entry is a JSON object whose "pic" holds a drawable resource id and whose
        // "text" holds a caption.
        SliderBannerController controller = new SliderBannerController(banner);
        try {
            JSONArray datas = new JSONArray();

            //添加第一个图片广告
            JSONObject j1 = new JSONObject();
            j1.put("pic", R.drawable.banner);
            j1.put("text", "111111111111");
            datas.put(j1);

            //添加第二个图片广告
            JSONObject j2 = new JSONObject();
            j2.put("pic", R.drawable.banner2);
            j2.put("text", "2222222222");
            datas.put(j2);
            // JSONObject.put declares JSONException, which the catch below takes; then the banner
            // is not started.
            controller.play(JsonData.create(datas));
        } catch (Exception e) {

        }
        // The counts load only once, when the view is created.
        getData();
	}

    /**
     * Same switch and total update as onCheckedChanged, but it keeps the animations unchanged and
     * skips the total when the chart fragment is missing.
     */
    public void totalChange() {
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.sales:
                this.switcher.showPrevious();
                BarChartFragment saleFragment = (BarChartFragment) this.getChildFragmentManager().findFragmentById(R.id.salesBarChart);
                if (saleFragment != null) {
                    // setScale with HALF_DOWN keeps two decimals and rounds an exact half down:
                    // 12.345 shows as 12.34, while 12.346 shows as 12.35.
                    this.tv_total.setText(saleFragment.getTotal().setScale(2, RoundingMode.HALF_DOWN).toString());
                }
                break;
            default:
                this.switcher.showNext();
                BarChartFragment serviceFragment = (BarChartFragment) this.getChildFragmentManager().findFragmentById(R.id.serviceBarChart);
                if (serviceFragment != null) {
                    this.tv_total.setText(serviceFragment.getTotal().setScale(2, RoundingMode.HALF_DOWN).toString());
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity active) {
        super.onAttach(active);

        this.index = (IndexActivity) active;
    }

    @Override
    public void onClick(View view) {
        // Each count block calls the matching IndexActivity action; clicks from other views are
        // ignored.
        switch (view.getId()) {
            case R.id.zhifuLL:
                this.index.pay();
                break;
            case R.id.zaituLL:
                this.index.orderTracking();
                break;
            case R.id.qianshouLL:
                this.index.signOk();
                break;
        }
    }

    @Override
    public void onDrawableRightClick(View view) {
        switch (view.getId()) {
            case R.id.search:
                // The field's text is taken as the order number to search for.
                String serviceno = this.et_search.getText().toString();
                if (!TextUtils.isEmpty(serviceno)) {
                    Intent intent = new Intent(this.getActivity(), SearchActivity.class);
                    intent.putExtra("serviceno", serviceno);

                    this.startActivity(intent);
                    // The field is cleared once the search screen has been started, so returning
                    // shows an empty box.
                    this.et_search.setText("");
                } else {
                    ToastUtils.toast(this.index, "请输入订单号");
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        BarChartFragment chartFragment;
        // With two children, showPrevious brings back the sales chart and showNext brings in the
        // service chart; every id other than sales counts as service.
        switch (id) {
            case R.id.sales:
                this.switcher.showPrevious();
                chartFragment = (BarChartFragment) this.getChildFragmentManager().findFragmentById(R.id.salesBarChart);
                // The animations are set after the switch so they apply to the next one: after
                // showing sales the next switch goes to service and slides in from the right, and
                // after showing service the next one slides back from the left.
                switcher.setInAnimation(getContext(), R.anim.in_from_right);
                switcher.setOutAnimation(getContext(), R.anim.out_to_left);
                break;
            default:
                this.switcher.showNext();
                chartFragment = (BarChartFragment) this.getChildFragmentManager().findFragmentById(R.id.serviceBarChart);
                switcher.setInAnimation(getContext(), R.anim.in_from_left);
                switcher.setOutAnimation(getContext(), R.anim.out_to_right);
                break;
        }
        // Both cases assign chartFragment, so it is read here after the switch.
        this.tv_total.setText(chartFragment.getTotal().setScale(2, RoundingMode.HALF_DOWN).toString());
    }

    /**
     * 获取首页信息
     */
    public void getData() {
         RequestHandler<LoadResult<IndeAllData>> requestHandler = new
            RequestHandler<LoadResult<IndeAllData>>() {

             @Override
             public void onRequestFinish(LoadResult<IndeAllData> data) {
            	 
                 if (data.isSuccess()) {
                	 IndeAllData indeAllData = data.getData();
                	 // If either count is null, the three count texts keep their previous values.
                	 if (indeAllData.getZhifuCount() == null || indeAllData.getDailanshou() == null) {
					}else {
						// The first shortcut shows two server counts added together: "3" and "2"
						// show 5. Both strings must parse as integers.
						int zhifuCount = Integer.parseInt(indeAllData.getZhifuCount())+Integer.parseInt(indeAllData.getDailanshou());
						 tv_zhifuCount.setText(zhifuCount+"");
						 tv_zaituCount.setText(indeAllData.getZaituCount());
						 tv_qianshouCount.setText(indeAllData.getQianshouCount());
					}
                	 
                 }
             }

             @Override
             public LoadResult<IndeAllData> processOriginData(JsonData jsonData) {
                 super.processOriginData(jsonData);
                 // Logs the raw reply before parsing.
                 LogUtils.d("首页数据======", jsonData.toString());
                 LoadResult<IndeAllData> result = new Gson().fromJson(jsonData.toString(), new TypeToken<LoadResult<IndeAllData>>() {
                 }.getType());
                 return result;

             }

             // A failed request leaves the counts as they are.
             @Override
             public void onRequestFail(FailData failData) {
                 super.onRequestFail(failData);

             }

         };
        SimpleRequest<LoadResult<IndeAllData>> simpleRequest = new SimpleRequest<>(requestHandler);
        RequestData requestData = simpleRequest.getRequestData();

        // The request carries no parameters.
        requestData.setRequestUrl(HttpUrls.INDEX_ALLDATA());
        simpleRequest.send();
    }
	
}
