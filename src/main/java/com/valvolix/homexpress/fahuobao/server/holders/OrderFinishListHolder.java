/*
 * Binds one finished order to a list row: createView inflates the layout and caches the child
 * views, and showData fills them from the item, its nested clearing data and its logistics
 * records. BackOrderStatusUtil turns the numeric status into text. The shown time comes from
 * backTime, which looks up the logistics record whose status matches the order's current status.
 * createView must run before showData, since the cached views are only assigned there.
 */
package com.valvolix.homexpress.fahuobao.server.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.model.ListBusiLogistics;
import com.valvolix.homexpress.fahuobao.model.OrderFinishListInfo;
import com.valvolix.homexpress.fahuobao.utils.BackOrderStatusUtil;
import com.valvolix.homexpress.fahuobao.utils.DateUtils;

import in.srain.cube.image.ImageLoader;
import in.srain.cube.views.list.ViewHolderBase;

import java.util.List;

public class OrderFinishListHolder extends ViewHolderBase<OrderFinishListInfo> {
	
	private ImageLoader loader;
	
	private Context context;
	
	private TextView receivername;
	private TextView status;
	private TextView sumvolume;
	private TextView num;
	private TextView servicetype;
	private TextView time;
	private TextView serviceno;
	private TextView totalfee;
	private TextView city;
	private TextView weight;
	private DateUtils dateUtils;
	
	public OrderFinishListHolder(ImageLoader imageLoader) {
		this.loader = imageLoader;
		// Fetched once here and reused by backTime on every bind.
		dateUtils = DateUtils.getInstance();
	}
	
	@Override
	public View createView(LayoutInflater layoutInflater) {
		context = layoutInflater.getContext();
		View view = layoutInflater.inflate(R.layout.orderfinish_item, null);
		
		receivername = (TextView) view.findViewById(R.id.receivername_orderFinishItem);
		status = (TextView) view.findViewById(R.id.status_orderFinishItem);
		sumvolume = (TextView) view.findViewById(R.id.sumvolume_orderFinishItem);
		num = (TextView) view.findViewById(R.id.num_orderFinishItem);
		servicetype = (TextView) view.findViewById(R.id.servicetype_orderFinishItem);
		time = (TextView) view.findViewById(R.id.time_orderFinishItem);
		serviceno = (TextView) view.findViewById(R.id.serviceno_orderFinishItem);
		totalfee = (TextView) view.findViewById(R.id.totalfee_orderFinishItem);
		city = (TextView) view.findViewById(R.id.city_orderFinishItem);
		weight = (TextView) view.findViewById(R.id.weight_orderFinishItem);
		
		return view;
	}

	@Override
	public void showData(int position, OrderFinishListInfo itemData) {

		receivername.setText(itemData.getReceivername());
		status.setText(BackOrderStatusUtil.getInstance().backStatusText(itemData.getStatus()));
		// Volume, piece count, fee and weight all come from the nested clearing object, so the
		// item must carry one. The units m³, 件 (pieces) and kg are appended as literal text.
		sumvolume.setText(itemData.getClearning().getSumvolume()+"m³");
		num.setText(itemData.getClearning().getNum()+"件");
		servicetype.setText(itemData.getServicetype());
		time.setText(backTime(itemData.getStatus(), itemData.getListBusiLogistics()));
		serviceno.setText(itemData.getServiceno());
		totalfee.setText(itemData.getClearning().getTotalfee()+"");
		city.setText(itemData.getCity());
		weight.setText(itemData.getClearning().getWeight()+"kg");
	}
	
	/**
	 * Returns the time of the logistics record whose status equals orderStatus, formatted as
	 * yyyy.MM.dd HH:mm. The loop does not stop at a match, so the last match wins: with records of
	 * status 3, 5 and 5 and an order status of 5, the third record's time is used. A null list or
	 * no match returns an empty string, which leaves the time view blank.
	 */
	private String backTime(int orderStatus,List<ListBusiLogistics> listLogistics){
		String time = "";
		if(listLogistics != null){
			for(int i=0;i<listLogistics.size();i++){
				if(orderStatus == listLogistics.get(i).getStatus()){
					//订单状态时间
					time = dateUtils.format(listLogistics.get(i).getFoundtime(), "yyyy.MM.dd HH:mm");
				}
			}
		}
		
		return time;
	}

}
