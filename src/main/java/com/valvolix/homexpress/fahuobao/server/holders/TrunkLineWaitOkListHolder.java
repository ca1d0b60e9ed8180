/*
 * Binds one order to a list row: createView inflates the layout and caches the child views, and
 * showData fills them from the item, its nested clearing data and its logistics records. The order
 * status drives three views: the status text from BackOrderStatusUtil, the label from backTimeText
 * and the time from backTime. The label and the time therefore refer to the same status.
 * createView must run before showData, since the cached views are only assigned there.
 */
package com.valvolix.homexpress.fahuobao.server.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.model.ListBusiLogistics;
import com.valvolix.homexpress.fahuobao.model.OrderStatus;
import com.valvolix.homexpress.fahuobao.model.TrunkLineWaitOkListInfo;
import com.valvolix.homexpress.fahuobao.utils.BackOrderStatusUtil;
import com.valvolix.homexpress.fahuobao.utils.DateUtils;

import in.srain.cube.image.ImageLoader;
import in.srain.cube.views.list.ViewHolderBase;

import java.util.List;

public class TrunkLineWaitOkListHolder extends ViewHolderBase<TrunkLineWaitOkListInfo> {
	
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
	private TextView timeText;
	private DateUtils dateUtils;
	
	public TrunkLineWaitOkListHolder(ImageLoader imageLoader) {
		this.loader = imageLoader;
		// Fetched once here and reused by backTime on every bind.
		dateUtils = DateUtils.getInstance();
	}
	
	@Override
	public View createView(LayoutInflater layoutInflater) {
		context = layoutInflater.getContext();
		View view = layoutInflater.inflate(R.layout.trunkline_waitok_item, null);
		
		receivername = (TextView) view.findViewById(R.id.receivername_trunkLineWaitOkItem);
		status = (TextView) view.findViewById(R.id.status_trunkLineWaitOkItem);
		sumvolume = (TextView) view.findViewById(R.id.sumvolume_trunkLineWaitOkItem);
		num = (TextView) view.findViewById(R.id.num_trunkLineWaitOkItem);
		servicetype = (TextView) view.findViewById(R.id.servicetype_trunkLineWaitOkItem);
		timeText = (TextView) view.findViewById(R.id.timeText_trunkLineWaitOkItem);
		time = (TextView) view.findViewById(R.id.time_trunkLineWaitOkItem);
		serviceno = (TextView) view.findViewById(R.id.serviceno_trunkLineWaitOkItem);
		totalfee = (TextView) view.findViewById(R.id.totalfee_trunkLineWaitOkItem);
		city = (TextView) view.findViewById(R.id.city_trunkLineWaitOkItem);
		weight = (TextView) view.findViewById(R.id.weight_trunkLineWaitOkItem);
		
		return view;
	}

	@Override
	public void showData(int position, TrunkLineWaitOkListInfo itemData) {

		receivername.setText(itemData.getReceivername());
		status.setText(BackOrderStatusUtil.getInstance().backStatusText(itemData.getStatus()));
		// Volume, count, fee and weight come from the nested clearing data, so the item must carry
		// it. The units m³, 件 (pieces) and kg are appended as literal text.
		sumvolume.setText(itemData.getClearningData().getSumvolume()+"m³");
		num.setText(itemData.getClearningData().getNum()+"件");
		servicetype.setText(itemData.getServicetype());
		timeText.setText(backTimeText(itemData.getStatus()));
		time.setText(backTime(itemData.getStatus(), itemData.getListBusiLogistics()));
		serviceno.setText(itemData.getServiceno());
		totalfee.setText(itemData.getClearningData().getTotalfee()+"");
		city.setText(itemData.getCity());
		weight.setText(itemData.getClearningData().getWeight()+"kg");
	}
	
	/**
	 * Returns the time of the logistics record whose status equals orderStatus, formatted as
	 * yyyy.MM.dd HH:mm. The loop does not break, so the last match in the list wins: with records
	 * of status 2, 4 and 4 and an order status of 4, the third record's time is returned. A null
	 * list or no match yields an empty string.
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
	
	/**
	 * Maps three statuses to a label: NET_APPOINTMENT gives 提货时间： (pickup time), NET_DELIVERY
	 * gives 派件时间： (delivery time) and NET_SIGN gives 签收时间： (signed-for time). Every other status
	 * returns an empty string, so the label shows blank.
	 */
	private String backTimeText(int orderStatus){
		String  timeTip="";
		if(OrderStatus.NET_APPOINTMENT.getValue()==orderStatus){
			timeTip= "提货时间：";
		}else if(OrderStatus.NET_DELIVERY.getValue()==orderStatus){
			timeTip= "派件时间：";
		}else if(OrderStatus.NET_SIGN.getValue()==orderStatus){
			timeTip= "签收时间：";
		}
		return timeTip;
	}

}
