/*
 * Draws a bar chart of one server-supplied series inside an IndexFragment parent. When the view is
 * created, the fragment's container id picks which URL to load. Gson parses the reply into
 * BarModel items, which are summed into total, and the largest value sets the y-axis top. The
 * parent is then told that the total changed and can read it through getTotal. After that, a bar
 * view is added to the LinearLayout built in onCreateView.
 */
package com.valvolix.homexpress.fahuobao.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;
import com.valvolix.homexpress.fahuobao.utils.RequestExceptionHandler;
import com.valvolix.homexpress.fahuobao.utils.ToastUtils;

import in.srain.cube.app.CubeFragment;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.SimpleRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 *  图表报表  公共fragment
 */
public class BarChartFragment extends CubeFragment {
    private String title;
    private List<BarModel> datas;
    private LinearLayout parentView;
    private IndexFragment indexFragment;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    private void initCompont() {

        datas = new ArrayList<BarModel>();
        // The chart depends on the id the fragment was placed under; any other id sends no
        // request, and the chart stays empty.
        switch (getId()) {
            case R.id.salesBarChart:
                initData(HttpUrls.COUNTBRANCHMONEY());
                break;
            case R.id.serviceBarChart:
                initData(HttpUrls.COUNTTOTALMONEY());
                break;
        }
        title = "TITLE";
    }

    /**
     * Largest bar value seen so far, kept across replies and raised by one eighth before drawing;
     * it becomes the y-axis maximum.
     */
    private double maxValue = 0d;
    private BigDecimal total = new BigDecimal(0);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The parent must be an IndexFragment, since totalChange is called on it after each load.
        indexFragment = (IndexFragment) getParentFragment();
    }

    public void initData(String url) {
        RequestHandler<LoadResult<List<BarModel>>> requestHandler = new RequestHandler<LoadResult<List<BarModel>>>() {
            @Override
            public void onRequestFinish(LoadResult<List<BarModel>> result) {
                // A reply that comes after this chart has left the screen is dropped.
                if (!isAdded()) {
                    return;
                }
                if (result.isSuccess()) {
                    // An empty or missing list draws nothing and leaves total unchanged.
                    if (result.getData() != null && result.getData().size() > 0) {
                        datas.addAll(result.getData());
                        // Recomputed from every stored item, so total covers all of datas and not
                        // only this reply.
                        total = new BigDecimal(0);
                        for (BarModel information : datas) {
                            total = total.add(new BigDecimal(information.value));
                            if (information.value > maxValue) {
                                maxValue = information.value;
                            }
                        }

                        // Lets the parent re-read getTotal now that the sum is final.
                        indexFragment.totalChange();

                        // Adds headroom above the tallest bar: a maximum of 80 becomes 80 + 10 =
                        // 90, which setChartSettings then uses as the y-axis top.
                        maxValue += maxValue / 8d;
                        View view = ChartFactory.getBarChartView(getContext(), getBarDataset(datas), getBarRenderer(datas), BarChart.Type.DEFAULT);
                        // Each successful reply appends another chart view to the layout returned
                        // by onCreateView.
                        parentView.addView(view);
                    }
                } else {
                    ToastUtils.toast(getContext(), result.getMessage());
                }
            }

            @Override
            public LoadResult<List<BarModel>> processOriginData(JsonData jsonData) {
                super.processOriginData(jsonData);
                Gson gson = new Gson();
                // Turns the raw JSON text into the typed result; the TypeToken keeps the nested
                // List<BarModel> type that a plain class literal would lose.
                LoadResult<List<BarModel>> result = gson.fromJson(jsonData.toString(), new TypeToken<LoadResult<List<BarModel>>>() {
                }.getType());
                return result;
            }

            @Override
            public void onRequestFail(FailData failData) {
                super.onRequestFail(failData);
                // Failures go to the shared exception handler, and no chart is added.
                RequestExceptionHandler handler = new RequestExceptionHandler(getContext());
                handler.handlerException(failData);
            }
        };
        SimpleRequest<LoadResult<List<BarModel>>> request = new SimpleRequest<>(requestHandler);
        RequestData requestData = request.getRequestData();
        requestData.setRequestUrl(url);
        request.send();
    }

    public XYMultipleSeriesRenderer getBarRenderer(List<BarModel> datas) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

        XYSeriesRenderer xyRenderer = new XYSeriesRenderer();
        xyRenderer.setColor(Color.rgb(119, 210, 229));
        renderer.addSeriesRenderer(xyRenderer);
        setChartSettings(renderer, datas);
        return renderer;
    }

    private void setChartSettings(XYMultipleSeriesRenderer renderer, List<BarModel> datas) {
        // The x range 0.5 to 30.5 leaves room for 30 bars centred on 1 through 30; with panning
        // off, further items fall outside the view.
        renderer.setXAxisMin(0.5);
        renderer.setXAxisMax(30.5);
        renderer.setXAxesPadding(5);
        renderer.setXLabelsPadding(5);
        renderer.setYAxisMin(0);
        // Reads maxValue already padded in onRequestFinish, because getBarRenderer is called after
        // the padding step.
        renderer.setYAxisMax(maxValue);
        renderer.setYLabelsPadding(10);

        renderer.setShowGrid(false);
        renderer.setXLabels(30);
        renderer.setBarSpacing(0.5);
        renderer.setZoomButtonsVisible(false);
        renderer.setAxesColor(Color.TRANSPARENT);
        renderer.setPanEnabled(false, false);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setMarginsColor(getResources().getColor(R.color.white_bg));
        renderer.setXLabelsColor(getResources().getColor(R.color.gray_text));
        renderer.setYLabelsColor(0, getResources().getColor(R.color.gray_text));
        renderer.setXAxisColor(getResources().getColor(R.color.gray_text));

        renderer.setShowTickMarks(false);
        renderer.setShowAxes(true);
        renderer.setRound(8);
        renderer.setMargins(new int[]{0, 60, 0, 0});//int[] {上边的间距,左边间距,底部间距,右边间距}
        renderer.setXEffect(true);
        renderer.setShowLegend(false);



        // Labels bars 1 to n: index is read as the x position, then the same value is printed and
        // incremented, giving (1,"1"), (2,"2") and so on.
        int index = 1;
        for (BarModel information : datas) {
            renderer.addXTextLabel(index, String.valueOf(index++));
        }
    }

    private XYMultipleSeriesDataset getBarDataset(List<BarModel> datas) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // datas is non-empty here because the caller only draws when the reply had items; the unit
        // text comes from the first item's legend.
        CategorySeries series = new CategorySeries(title + " (单位：" + datas.get(0).legend + ")");
        for (BarModel information : datas) {
            series.add(information.value);
        }
        dataset.addSeries(series.toXYSeries());
        return dataset;

    }


    /**
     * Gson fills value and unit from the JSON keys named in the annotations, and legend by its
     * field name.
     */
    class BarModel {
        @SerializedName("value")
        double value;
        @SerializedName("unit")
        String unit;
        String legend;

        public BarModel(String unit, double value, String legend) {
            this.legend = legend;
            this.value = value;
            this.unit = unit;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets datas and starts the request for this chart each time the view is created.
        initCompont();
        // A plain container that fills the parent; chart views are added to it later.
        parentView = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parentView.setLayoutParams(params);

        return parentView;
    }

    /**
     * Zero until a reply with items has arrived.
     */
    public BigDecimal getTotal() {
        return total;
    }
}
