/*
 * Shows one order's full details. onEnter stores the order, goods, log entries, clearing and
 * deduction data taken from a GeneralDetailsInfo. onViewCreated then sorts the log entries newest
 * first, binds the views and fills them. The order's source value picks the layout: for "TB" it
 * shows buyer nick, creation date, receiver tips, goods with pictures and prices, and a payment
 * total; otherwise those rows are hidden and goods show only title and count. Both lists sit
 * inside a ScrollView, so each is given a fixed height equal to its measured rows, and the fields
 * set in onEnter must be in place before onViewCreated reads them.
 */
package com.valvolix.homexpress.fahuobao.fragment.order_details;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.model.Clearing;
import com.valvolix.homexpress.fahuobao.model.GeneralDetailsInfo;
import com.valvolix.homexpress.fahuobao.model.Goods;
import com.valvolix.homexpress.fahuobao.model.LogInfo;
import com.valvolix.homexpress.fahuobao.model.Order;
import com.valvolix.homexpress.fahuobao.model.Receive;
import com.valvolix.homexpress.fahuobao.utils.BackOrderStatusUtil;
import com.valvolix.homexpress.fahuobao.utils.DateUtils;
import com.valvolix.homexpress.fahuobao.utils.LogUtils;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.mints.base.MintsBaseActivity;
import in.srain.cube.mints.base.TitleBaseFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 订单通用详情的fragment
 */
public class GeneralDetailsFragment extends TitleBaseFragment implements
		View.OnClickListener {

	private Order order;
	private List<Goods> goods;
	private List<LogInfo> logInfo;
	private String sTag;
	/**
	 * Created in onViewCreated from the host activity before init runs, so the goods adapter has a
	 * loader before any row is drawn.
	 */
	public ImageLoader mImageLoader;
	private ScrollView scrollView;
	private ListView listLogistics, listGoods;
	private BaseAdapter adapterLogistics, adapterGoods;
	/**
	 * Host activity cast in onAttach and used as the context for every inflater and the image
	 * loader; a host that is not a MintsBaseActivity makes the cast throw ClassCastException.
	 */
	private MintsBaseActivity mintsBase;
	private boolean isShowMoreLogistics;
	private LinearLayout showLogistics;
	private TextView buyernick, receivername, foundTime, receivermobile, pcd,
			address, serviceno, status, servicetype, num, sumvolume, weight,
			trunkname, assemblingmerchant, trunkMony, deductionmoney,
			totalfee, dInstallMony;
	private TextView receivermobileTip, receivernameTip;
	private LinearLayout buyernickLL, foundTimeLL, salesLL;
	/**
	 * May be null; then the three fee fields keep whatever text the layout gives them.
	 */
	private Clearing clearing;
	/**
	 * Copied from the order in onEnter; the exact value "TB" selects the synced-goods adapter, the
	 * sales total and the buyer rows, and any other value, including null, selects the plain
	 * layout.
	 */
	private String orderCome;
	private TextView sales;

	// 时间转换工具
	private DateUtils dateUtils;
	// 扣款信息
	private Receive Receive;


	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.general_details, container, false);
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
		// Runs before init because init's visibility check and the logistics adapter read the
		// reordered logInfo list.
		logCompareTo();
		mImageLoader = ImageLoaderFactory.create(mintsBase);
		init(view);
		// Scrolls back to the top after the lists have been resized by init.
		scrollView.smoothScrollTo(0, 0);
	}

	private void init(View view) {
		scrollView = (ScrollView) findView(view, R.id.scrollView_generalDetails);
		listLogistics = (ListView) findView(view, R.id.listLogistics_generalDetails);
		listGoods = (ListView) findView(view, R.id.listGoods_generalDetails);
		
		salesLL=(LinearLayout) findView(view, R.id.salesLL_generalDetails);
		sales=(TextView) findView(view, R.id.sales_generalDetails);
		
		showLogistics = (LinearLayout) findView(view,
				R.id.showLogistics_generalDetails);
		// 判断如果有物流信息则显示
		if (logInfo.size() > 0) {
			showLogistics.setVisibility(View.VISIBLE);
		}
		adapterLogistics = getLogisticsAdapter();
		// Only the synced layout has picture and price rows, so only it gets the payment total.
		if ("TB".equals(orderCome)) {
			adapterGoods = getSynchGoodsAdapter();
			salesLL.setVisibility(View.VISIBLE);
			
			//先计算销售额,如果淘宝订单才执行
			 BigDecimal count=BigDecimal.ZERO;
	         for(int i =0; i<goods.size(); i++){	
	        	 count=count.add(BigDecimal.valueOf(goods.get(i).getPayment()));
			 }
	         // Payments are summed as decimals and then cut, not rounded, to two places. For
	         // example, 12.50 + 7.499 = 19.999 shows as 19.99.
	         sales.setText(""+(count.setScale(2, BigDecimal.ROUND_DOWN)));
		}else {
			adapterGoods = getImEnGoodsAdapter();
			salesLL.setVisibility(View.GONE);
		}
		listLogistics.setAdapter(adapterLogistics);
		listGoods.setAdapter(adapterGoods);
		// Heights are set after setAdapter because the helper reads the adapter and returns
		// without change when none is set.
		setListViewHeightBasedOnChildren(listGoods);
		setListViewHeightBasedOnChildren(listLogistics);
		buyernick = (TextView) findView(view, R.id.buyernick_generalDetails);
		receivername = (TextView) findView(view,
				R.id.receivername_generalDetails);
		foundTime = (TextView) findView(view, R.id.foundTime_generalDetails);
		receivermobile = (TextView) findView(view,
				R.id.receivermobile_generalDetails);
		pcd = (TextView) findView(view, R.id.pcd_generalDetails);
		address = (TextView) findView(view, R.id.address_generalDetails);

		buyernickLL = (LinearLayout) findView(view,
				R.id.buyernickLL_generalDetails);
		foundTimeLL = (LinearLayout) findView(view,
				R.id.foundTimeLL_generalDetails);
		receivermobileTip = (TextView) findView(view,
				R.id.receivermobileTip_generalDetails);
		receivernameTip = (TextView) findView(view,
				R.id.receivernameTip_generalDetails);

		serviceno = (TextView) findView(view, R.id.serviceno_generalDetails);
		status = (TextView) findView(view, R.id.status_generalDetails);
		servicetype = (TextView) findView(view, R.id.servicetype_generalDetails);
		num = (TextView) findView(view, R.id.num_generalDetails);
		sumvolume = (TextView) findView(view, R.id.sumvolume_generalDetails);
		weight = (TextView) findView(view, R.id.weight_generalDetails);
		trunkname = (TextView) findView(view, R.id.trunkname_generalDetails);
		assemblingmerchant = (TextView) findView(view,
				R.id.assemblingmerchant_generalDetails);

		trunkMony = (TextView) findView(view, R.id.trunkMony_generalDetails);
		dInstallMony = (TextView) findView(view, R.id.dInstallMony_generalDetails);
		deductionmoney = (TextView) findView(view,
				R.id.deductionmoney_generalDetails);
		totalfee = (TextView) findView(view, R.id.totalfee_generalDetails);

		if ("TB".equals(orderCome)) {
			buyernick.setText(order.getBuyernick());
			foundTime.setText(dateUtils
					.format(order.getFoundTime(), "yyyy.MM.dd"));
			buyernickLL.setVisibility(View.VISIBLE);
			foundTimeLL.setVisibility(View.VISIBLE);
			receivermobileTip.setVisibility(View.VISIBLE);
			receivernameTip.setVisibility(View.VISIBLE);
		} else {
			buyernickLL.setVisibility(View.GONE);
			foundTimeLL.setVisibility(View.GONE);
			receivermobileTip.setVisibility(View.GONE);
			receivernameTip.setVisibility(View.GONE);
		}
		receivername.setText(order.getReceivername());
		receivermobile.setText(order.getReceivermobile());
		// The three parts are joined with no separator between them.
		pcd.setText(order.getProvince() + order.getCity() + order.getDstrict());
		address.setText(order.getAddress());

		serviceno.setText(order.getServiceno());
		// The raw status code is turned into display text by BackOrderStatusUtil.
		status.setText(BackOrderStatusUtil.getInstance().backStatusText(
				order.getStatus()));
		servicetype.setText(order.getServicetype());
		num.setText(order.getNum() + "件");
		sumvolume.setText(order.getSumvolume() + "m³");
		weight.setText(order.getWeight() + "kg");
		trunkname.setText(order.getTrunkname());
		assemblingmerchant.setText(order.getAssemblingmerchant());

		if (clearing != null) {
			trunkMony.setText(clearing.getTrunkmony() + "元");
			// Branch and install money are added as decimals and cut to two places, for example
			// 10.005 + 5.2 = 15.205 shows as 15.20元.
			dInstallMony.setText(BigDecimal.valueOf(clearing.getBranchMony()).add(BigDecimal.valueOf(clearing.getInstallMony())).setScale(2,BigDecimal.ROUND_DOWN)+ "元");
			// Unlike the other fee fields, the total is shown as is, with no 元 suffix.
			totalfee.setText(clearing.getTotalfee()+"");
		}

		if(Receive != null){
			// The stored deduction is shown with a leading minus, for example 30 becomes -30元;
			// with no Receive the field reads 无.
			deductionmoney.setText("-"+Receive.getDeductionmoney()+"元");
		}else {
			deductionmoney.setText("无");
		}
	}

	// 把日志按时间从新到旧排序
	private void logCompareTo() {
		// Copies the times into an array, sorts them ascending, then walks from the end so the
		// newest time comes first. For times [5, 9, 5] the sorted array is [5, 5, 9]: i=2 collects
		// the entry at 9, i=1 collects both entries at 5 in their original order, and i=0 is
		// skipped as a repeat, giving all three entries newest first.
		long[] tiems = new long[logInfo.size()];
		for (int i = 0; i < tiems.length; i++) {
			tiems[i] = logInfo.get(i).getFoundtime();
		}
		Arrays.sort(tiems);
		List<LogInfo> log = new ArrayList<LogInfo>();
		for (int i = tiems.length - 1; i >= 0; i--) {
			// 相同时间的日志只收集一次
			if (i < tiems.length - 1 && tiems[i] == tiems[i + 1]) {
				continue;
			}
			for (int j = 0; j < logInfo.size(); j++) {
				if (tiems[i] == logInfo.get(j).getFoundtime()) {
					LogInfo info = logInfo.get(j);
					log.add(info);
				}
			}
		}
		logInfo.clear();
		// The field now points at the new sorted list, which is the one the adapters created later
		// read.
		logInfo = log;
	}

	private BaseAdapter getLogisticsAdapter() {
		// Reads logInfo on every call, so it follows the sorted list. Row 0, the newest entry, is
		// drawn in blue and the rest in gray; getItem and getItemId return null and 0 for every
		// position.
		BaseAdapter ad = new BaseAdapter() {
			@Override
			public View getView(int index, View contentView, ViewGroup parent) {
				// A recycled row is reused, but its child views are looked up again on each call
				// because no holder is kept.
				if (contentView == null) {
					contentView = LayoutInflater.from(mintsBase).inflate(
							R.layout.logistics_list_item, null);
				}
				ImageView tipImg = (ImageView) contentView
						.findViewById(R.id.tipImg_logisticsListItem);
				TextView tipTextBack = (TextView) contentView
						.findViewById(R.id.tipTextBack_logisticsListItem);
				TextView logisticsTime = (TextView) contentView
						.findViewById(R.id.logisticsTime_logisticsListItem);

				TextView logisticsInfo = (TextView) contentView
						.findViewById(R.id.logisticsInfo_logisticsListItem);
				logisticsTime.setText(dateUtils.format(logInfo.get(index)
						.getFoundtime(), "yyyy.MM.dd HH:mm"));
				logisticsInfo.setText("快件已" + logInfo.get(index).getMenssage());

				if (index == 0) {
					tipImg.setImageResource(R.drawable.logistics_blue2x);
					logisticsTime.setTextColor(Color.parseColor("#3fbbf4"));
					logisticsInfo.setTextColor(Color.parseColor("#3fbbf4"));
				} else {
					tipImg.setImageResource(R.drawable.logistics_gray2x);
					logisticsTime.setTextColor(Color.parseColor("#666666"));
					logisticsInfo.setTextColor(Color.parseColor("#666666"));
				}
				// The last row hides its connector so the timeline stops at the oldest entry.
				if (index == logInfo.size() - 1) {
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
				return logInfo.size();
			}
		};
		return ad;
	}

	private BaseAdapter getSynchGoodsAdapter() {
		// Used for "TB" orders; each row shows title with count, the payment with 元, the goods
		// attribute and a picture loaded through mImageLoader.
		BaseAdapter ad = new BaseAdapter() {
			@Override
			public View getView(int index, View contentView, ViewGroup parent) {
				if (contentView == null) {
					contentView = LayoutInflater.from(mintsBase).inflate(
							R.layout.goods_list_item, null);
				}
				CubeImageView goodsPic = (CubeImageView) contentView
						.findViewById(R.id.goodsPic_goodsListItem);
				TextView titleAndNum = (TextView) contentView
						.findViewById(R.id.titleAndNum_goodsListItem);
				TextView price = (TextView) contentView
						.findViewById(R.id.price_goodsListItem);
				TextView goodsAttribute = (TextView) contentView
						.findViewById(R.id.goodsAttribute_goodsListItem);
				titleAndNum.setText(goods.get(index).getTitle()
						+ "        x" + goods.get(index).getNum());
				price.setText(goods.get(index).getPayment() + "元");
				goodsPic.loadImage(mImageLoader, goods.get(index).getPicpath());
				goodsAttribute.setText(goods.get(index).getGoodsAttribute());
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
				return goods.size();
			}
		};
		return ad;
	}

	private BaseAdapter getImEnGoodsAdapter() {
		// Used for non-"TB" orders; each row shows only title and count, with the top line shown
		// on the first row only and the bottom line hidden on the last row only.
		BaseAdapter ad = new BaseAdapter() {
			@Override
			public View getView(int index, View contentView, ViewGroup parent) {
				if (contentView == null) {
					contentView = LayoutInflater.from(mintsBase).inflate(
							R.layout.goods2_list_item, null);
				}
				TextView topLine = (TextView) contentView
						.findViewById(R.id.topLine_goods2ListItem);
				TextView title = (TextView) contentView
						.findViewById(R.id.title_goods2ListItem);
				TextView num = (TextView) contentView
						.findViewById(R.id.num_goods2ListItem);
				TextView bottomLine = (TextView) contentView
						.findViewById(R.id.bottomLine_goods2ListItem);
				title.setText(goods.get(index).getTitle());
				num.setText("x" + goods.get(index).getNum());
				if (index == 0) {
					topLine.setVisibility(View.VISIBLE);
				} else {
					topLine.setVisibility(View.GONE);
				}
				if (index == goods.size() - 1) {
					bottomLine.setVisibility(View.GONE);
				} else {
					bottomLine.setVisibility(View.VISIBLE);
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
				return goods.size();
			}
		};
		return ad;
	}

	// 解决ListView和Scrollview冲突的问题
	// 动态修改ListView的大小，解决与Scrollview的滑动冲突的情况
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的适配器，通过适配器的count计算高度
		ListAdapter listAdapter = listView.getAdapter();
		// No adapter means nothing to measure, so the list keeps its current layout height.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;// 总高度
		int len = listAdapter.getCount();// listAdapter的总项
		for (int i = 0; i < len; i++) {
			// 把每个item(linearLayout)进行度量
			View listItem = listAdapter.getView(i, null, listView);
			// Both measure specs are 0, which is UNSPECIFIED mode, so each row reports its natural
			// height.
			listItem.measure(0, 0);
			// 每个item测量后的高度累计相加
			totalHeight += listItem.getMeasuredHeight();
		}
		// 得到listview的参数
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 把高度给listview参数
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// 给listview设置新的参数
		listView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onEnter(Object data) {
		super.onEnter(data);
		// The data must be a GeneralDetailsInfo; any other type throws ClassCastException, and
		// null fails on the next line.
		GeneralDetailsInfo generalDetailsInfo = (GeneralDetailsInfo) data;
		order = generalDetailsInfo.getOrder();
		goods = generalDetailsInfo.getGoods();
		logInfo = generalDetailsInfo.getLog();
		clearing = generalDetailsInfo.getClearing();
		// Read from the order again, so a null order here throws NullPointerException.
		orderCome = generalDetailsInfo.getOrder().getOrderCome();
		Receive = generalDetailsInfo.getReceive();
		LogUtils.d("传递过来的数据", generalDetailsInfo + "");
	}
}
