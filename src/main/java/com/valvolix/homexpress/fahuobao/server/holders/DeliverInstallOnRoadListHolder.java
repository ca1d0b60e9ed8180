/*
 * Renders one in-transit delivery/installation order row from a DeliverInstallOnRoadListInfo.
 * createView inflates the layout and caches eleven TextViews once. showData fills them, reading
 * volume, piece count, fee and weight from the nested getClearning() object. The order status
 * picks both the time label (backTimeText) and the time value (backTime), which it looks up in the
 * order's logistics history.
 */
package com.valvolix.homexpress.fahuobao.server.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.model.DeliverInstallOnRoadListInfo;
import com.valvolix.homexpress.fahuobao.model.ListBusiLogistics;
import com.valvolix.homexpress.fahuobao.model.OrderStatus;
import com.valvolix.homexpress.fahuobao.utils.BackOrderStatusUtil;
import com.valvolix.homexpress.fahuobao.utils.DateUtils;

import in.srain.cube.image.ImageLoader;
import in.srain.cube.views.list.ViewHolderBase;

import java.util.List;

public class DeliverInstallOnRoadListHolder extends ViewHolderBase<DeliverInstallOnRoadListInfo> {

	private TextView receivername, status, sumvolume, num, servicetype,timeText, time,
			serviceno, totalfee, city, weight;
	private ImageLoader loader;
	private Context context;
	/**
	 * Cached once per holder so backTime does not fetch the DateUtils instance for every log
	 * entry.
	 */
	private DateUtils dateUtils;

	public DeliverInstallOnRoadListHolder(ImageLoader loader) {
		this.loader = loader;
		dateUtils = DateUtils.getInstance();
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		context = layoutInflater.getContext();
		View view = layoutInflater.inflate(R.layout.deliverinstall_onroad_item,
				null);

		receivername = (TextView) view
				.findViewById(R.id.receivername_dInstallOnRoadItem);
		status = (TextView) view.findViewById(R.id.status_dInstallOnRoadItem);
		sumvolume = (TextView) view
				.findViewById(R.id.sumvolume_dInstallOnRoadItem);
		num = (TextView) view.findViewById(R.id.num_dInstallOnRoadItem);
		servicetype = (TextView) view
				.findViewById(R.id.servicetype_dInstallOnRoadItem);
		timeText = (TextView) view
				.findViewById(R.id.timeText_dInstallOnRoadItem);
		time = (TextView) view.findViewById(R.id.time_dInstallOnRoadItem);
		serviceno = (TextView) view
				.findViewById(R.id.serviceno_dInstallOnRoadItem);
		totalfee = (TextView) view
				.findViewById(R.id.totalfee_dInstallOnRoadItem);
		city = (TextView) view.findViewById(R.id.city_dInstallOnRoadItem);
		weight = (TextView) view.findViewById(R.id.weight_dInstallOnRoadItem);

		return view;
	}

	@Override
	public void showData(int position, DeliverInstallOnRoadListInfo itemData) {
		receivername.setText(itemData.getReceivername());
		status.setText(BackOrderStatusUtil.getInstance().backStatusText(
				itemData.getStatus()));
		// getClearning() must be non-null here and in the three lines that use it below; units are
		// appended as text, for example 2.5 becomes 2.5m³.
		sumvolume.setText(itemData.getClearning().getSumvolume() + "m³");
		num.setText(itemData.getClearning().getNum() + "件");
		servicetype.setText(itemData.getServicetype());
		// Label and value are both keyed on the same status, so a status without a label also gets
		// only the matching logged time.
		timeText.setText(backTimeText(itemData.getStatus()));
		time.setText(backTime(itemData.getStatus(),itemData.getListBusiLogistics()));
		serviceno.setText(itemData.getServiceno());
		// Concatenating with an empty string turns the fee into a String, so setText receives text
		// rather than a number.
		totalfee.setText(itemData.getClearning().getTotalfee() + "");
		city.setText(itemData.getCity());
		weight.setText(itemData.getClearning().getWeight() + "kg");
	}

	/**
	 * Scans the whole list and keeps the last entry whose status matches, because later matches
	 * overwrite earlier ones: for entry statuses [3, 5, 3] and status 3, the third entry's found
	 * time is returned. A null list or no match returns an empty string.
	 */
	private String backTime(int status, List<ListBusiLogistics> busiLogistics) {
		String time = "";
		if (null != busiLogistics) {
			for (int i = 0; i < busiLogistics.size(); i++) {
				if (status == busiLogistics.get(i).getStatus()) {
					time = dateUtils.format(busiLogistics.get(i).getFoundtime(),
							"yyyy.MM.dd HH:mm");
				}
			}
		}
		return time;
	}
	
	/**
	 * Maps four OrderStatus values to labels: pick-up, appointment, dispatch and sign-off time.
	 * Any other status yields an empty label.
	 */
	private String backTimeText(int status){
		String time = "";
		
		if(OrderStatus.PICK_GOODS.getValue()==status){
			time = "提货时间：";
		}else if(OrderStatus.NET_APPOINTMENT.getValue() == status){
			time = "预约时间：";
		}else if(OrderStatus.NET_DELIVERY.getValue() == status){
			time = "派件时间：";
		}else if(OrderStatus.NET_SIGN.getValue() == status){
			time = "签收时间：";
		}
		
		return time;
	}

}
