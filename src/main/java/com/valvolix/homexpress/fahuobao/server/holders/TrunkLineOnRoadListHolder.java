/*
 * Binds one trunk-line shipment to a list row: createView inflates the layout and caches the child
 * views, and showData fills them from the item. The package status drives three views: the status
 * text from BackOrderStatusUtil, a label from backTimeText, and a time that backTime picks from
 * the logistics records. The label and the time therefore both refer to the same status.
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
import com.valvolix.homexpress.fahuobao.model.TrunkLineOnRoadListInfo;
import com.valvolix.homexpress.fahuobao.utils.BackOrderStatusUtil;
import com.valvolix.homexpress.fahuobao.utils.DateUtils;

import in.srain.cube.image.ImageLoader;
import in.srain.cube.views.list.ViewHolderBase;

import java.util.List;

public class TrunkLineOnRoadListHolder extends ViewHolderBase<TrunkLineOnRoadListInfo> {
	
	private ImageLoader loader;
	
	private Context context;
	
	private TextView reservat1;
	private TextView startcity;
	private TextView city;
	private TextView packagestatus;
	private TextView sumvolume;
	private TextView weight;
	private TextView num;
	private TextView time;
	private TextView timeText;
	private TextView servicetype;
	private TextView totalfee;
	private DateUtils dateUtils;
	
	public TrunkLineOnRoadListHolder(ImageLoader imageLoader) {
		this.loader = imageLoader;
		// Fetched once here and reused by backTime on every bind.
		dateUtils = DateUtils.getInstance();
	}
	
	@Override
	public View createView(LayoutInflater layoutInflater) {
		context = layoutInflater.getContext();
		View view = layoutInflater.inflate(R.layout.trunkline_onroad_item, null);
		
		
		reservat1 = (TextView) view.findViewById(R.id.reservat1_trunkLineOnRoadItem);
		startcity = (TextView) view.findViewById(R.id.startcity_trunkLineOnRoadItem);
		city = (TextView) view.findViewById(R.id.city_trunkLineOnRoadItem);
		packagestatus = (TextView) view.findViewById(R.id.packagestatus_trunkLineOnRoadItem);
		sumvolume = (TextView) view.findViewById(R.id.sumvolume_trunkLineOnRoadItem);
		weight = (TextView) view.findViewById(R.id.weight_trunkLineOnRoadItem);
		num = (TextView) view.findViewById(R.id.num_trunkLineOnRoadItem);
		time = (TextView) view.findViewById(R.id.time_trunkLineOnRoadItem);
		timeText = (TextView) view.findViewById(R.id.timeText_trunkLineOnRoadItem);
		servicetype = (TextView) view.findViewById(R.id.servicetype_trunkLineOnRoadItem);
		totalfee = (TextView) view.findViewById(R.id.totalfee_trunkLineOnRoadItem);
		
		return view;
	}
	
	

	@Override
	public void showData(int position, TrunkLineOnRoadListInfo itemData) {
		// Each number is followed by its unit as literal text: 单 for the order count, m³ for
		// volume, kg for weight and 件 for pieces.
		reservat1.setText(itemData.getReservat1()+"单");
		startcity.setText(itemData.getStartcity());
		city.setText(itemData.getCity());
		sumvolume.setText(itemData.getSumvolume()+"m³");
		weight.setText(itemData.getWeight()+"kg");
		num.setText(itemData.getNum()+"件");
		//订单状态
		packagestatus.setText(BackOrderStatusUtil.getInstance().backStatusText(itemData.getPackagestatus()));
		servicetype.setText(itemData.getServicetype());
		totalfee.setText(itemData.getTotalfee()+"");
		timeText.setText(backTimeText(itemData.getPackagestatus()));
		time.setText(backTime(itemData.getPackagestatus(), itemData.getListBusiLogistics()));
	}
	
	/**
	 * Returns the time of the last logistics record whose status equals orderStatus, formatted as
	 * yyyy.MM.dd HH:mm. The loop overwrites the result on each match, so with two matching records
	 * the later one in the list is shown. A null list or no match returns an empty string.
	 */
	private String backTime(int orderStatus,List<ListBusiLogistics> listBusiLogistics){
		String time = "";
		if(listBusiLogistics != null){
			for(int i=0;i<listBusiLogistics.size();i++){
				if(orderStatus == listBusiLogistics.get(i).getStatus()){
					//订单状态时间
					time = dateUtils.format(listBusiLogistics.get(i).getFoundtime(), "yyyy.MM.dd HH:mm");
				}
			}
		}
		
		return time;
	}
	
	/**
	 * Maps three package statuses to a label: MAKE_UP gives 支付时间： (payment time), TRUNK_START
	 * gives 发出时间： (dispatch time) and TRUNK_END gives 到达时间： (arrival time). Any other status
	 * returns an empty string, which leaves the label blank while backTime may still fill in a
	 * time.
	 */
	private String backTimeText(int orderStatus){
		String  timeTip="";
		if(OrderStatus.MAKE_UP.getValue()==orderStatus){
			timeTip= "支付时间：";
		}else if(OrderStatus.TRUNK_START.getValue()==orderStatus){
			timeTip= "发出时间：";
		}else if(OrderStatus.TRUNK_END.getValue()==orderStatus){
			timeTip= "到达时间：";
		}
		return timeTip;
	}
	

}
