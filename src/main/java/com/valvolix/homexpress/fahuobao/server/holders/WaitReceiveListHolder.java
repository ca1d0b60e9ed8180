/*
 * Row binder for a list adapter. createView inflates the row layout and caches its text views, and
 * showData writes one item's city, counts, volume, weight, fee, deduction and time into those
 * cached views, so createView must run first. It sets no click listeners of its own.
 */
package com.valvolix.homexpress.fahuobao.server.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.model.WaitReceiveListInfo;
import com.valvolix.homexpress.fahuobao.utils.DateUtils;

import in.srain.cube.image.ImageLoader;
import in.srain.cube.views.list.ViewHolderBase;

/**
 * Binds a WaitReceiveListInfo to the wait_receive_item row. Row clicks are handled by the
 * fragment's list.
 */
public class WaitReceiveListHolder extends ViewHolderBase<WaitReceiveListInfo> {

	private ImageLoader loader;

	private Context context;

	private TextView city;
	private TextView count;
	private TextView num;
	private TextView sumvolume;
	private TextView weight;
	private TextView totalfee;
	private TextView deductionmoney;
	private TextView updateTime;
	private DateUtils dateUtils;

	public WaitReceiveListHolder(ImageLoader imageLoader) {
		this.loader = imageLoader;
		// All rows share the one DateUtils instance from getInstance.
		dateUtils = DateUtils.getInstance();
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		context = layoutInflater.getContext();
		// With a null parent, the root's layout parameters are not applied when the view is
		// inflated.
		View view = layoutInflater.inflate(R.layout.wait_receive_item, null);

		city = (TextView) view.findViewById(R.id.city_waitReceiveItem);
		count = (TextView) view.findViewById(R.id.count_waitReceiveItem);
		num = (TextView) view.findViewById(R.id.num_waitReceiveItem);
		sumvolume = (TextView) view.findViewById(R.id.sumvolume_waitReceiveItem);
		weight = (TextView) view.findViewById(R.id.weight_waitReceiveItem);
		totalfee = (TextView) view.findViewById(R.id.totalfee_waitReceiveItem);
		deductionmoney = (TextView) view.findViewById(R.id.deductionmoney_waitReceiveItem);
		updateTime = (TextView) view.findViewById(R.id.updateTime_waitReceiveItem);

		return view;
	}

	@Override
	public void showData(int position, WaitReceiveListInfo itemData) {
		city.setText(itemData.getCity());
		// Values are joined to unit suffixes, so a count of 2 shows as 2单.
		count.setText(itemData.getCount() + "单");
		num.setText(itemData.getNum() + "件");
		sumvolume.setText(itemData.getSumvolume() + "m³");
		weight.setText(itemData.getWeight() + "kg");
		totalfee.setText(itemData.getTotalfee() + "");
		// A deduction of 0 or less shows as 无; a deduction of 8 shows as -8元.
		if (itemData.getDeductionmoney() > 0) {
			deductionmoney.setText("-" + itemData.getDeductionmoney() + "元");
		} else {
			deductionmoney.setText("无");
		}
		// The same pattern as the wait-confirm row keeps both lists showing times alike.
		updateTime.setText(dateUtils.format(itemData.getFoundTime(), "yyyy.MM.dd HH:mm"));
	}

}
