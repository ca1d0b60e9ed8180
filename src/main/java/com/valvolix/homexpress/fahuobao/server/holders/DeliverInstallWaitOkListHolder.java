/*
 * Renders one awaiting-confirmation delivery/installation order row from a
 * DeliverInstallWaitOkListInfo. createView inflates the layout and caches ten TextViews. showData
 * reads volume, count, fee and weight directly from the item and adds a time taken from the
 * logistics entry that matches the current status. There is no time label, only the time value.
 */
package com.valvolix.homexpress.fahuobao.server.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.model.DeliverInstallWaitOkListInfo;
import com.valvolix.homexpress.fahuobao.model.ListBusiLogistics;
import com.valvolix.homexpress.fahuobao.utils.BackOrderStatusUtil;
import com.valvolix.homexpress.fahuobao.utils.DateUtils;

import in.srain.cube.image.ImageLoader;
import in.srain.cube.views.list.ViewHolderBase;

import java.util.List;

public class DeliverInstallWaitOkListHolder extends
		ViewHolderBase<DeliverInstallWaitOkListInfo> {

	private TextView receivername, status, sumvolume, num, servicetype, time,
			serviceno, totalfee, city, weight;
	private ImageLoader loader;
	private Context context;
	private DateUtils dateUtils;

	public DeliverInstallWaitOkListHolder(ImageLoader loader) {
		this.loader = loader;
		// Cached per holder for repeated formatting in backTime.
		dateUtils = DateUtils.getInstance();
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		context = layoutInflater.getContext();
		View view = layoutInflater.inflate(R.layout.deliverinstall_waitok_item,
				null);

		receivername = (TextView) view
				.findViewById(R.id.receivername_dInstallWaitOkItem);
		status = (TextView) view.findViewById(R.id.status_dInstallWaitOkItem);
		sumvolume = (TextView) view
				.findViewById(R.id.sumvolume_dInstallWaitOkItem);
		num = (TextView) view.findViewById(R.id.num_dInstallWaitOkItem);
		servicetype = (TextView) view
				.findViewById(R.id.servicetype_dInstallWaitOkItem);
		time = (TextView) view.findViewById(R.id.time_dInstallWaitOkItem);
		serviceno = (TextView) view
				.findViewById(R.id.serviceno_dInstallWaitOkItem);
		totalfee = (TextView) view
				.findViewById(R.id.totalfee_dInstallWaitOkItem);
		city = (TextView) view.findViewById(R.id.city_dInstallWaitOkItem);
		weight = (TextView) view.findViewById(R.id.weight_dInstallWaitOkItem);

		return view;
	}

	@Override
	public void showData(int position, DeliverInstallWaitOkListInfo itemData) {
		receivername.setText(itemData.getReceivername());
		status.setText(BackOrderStatusUtil.getInstance().backStatusText(
				itemData.getStatus()));
		// Units are appended as text, for example 12 becomes 12件 for the piece count.
		sumvolume.setText(itemData.getSumvolume() + "m³");
		num.setText(itemData.getNum() + "件");
		servicetype.setText(itemData.getServicetype());
		time.setText(backTime(itemData.getStatus(),itemData.getListBusiLogistics()));
		serviceno.setText(itemData.getServiceno());
		// The empty-string concatenation hands setText a String instead of the raw fee value.
		totalfee.setText(itemData.getTotalfee() + "");
		city.setText(itemData.getCity());
		weight.setText(itemData.getWeight() + "kg");
	}

	/**
	 * The last list entry whose status equals the order's status wins, since each match overwrites
	 * time. A null list or no match gives "", which leaves the time field blank.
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

}
