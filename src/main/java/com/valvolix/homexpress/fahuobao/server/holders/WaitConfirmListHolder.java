/*
 * Row binder for a list adapter. createView inflates the row layout and caches its views in
 * fields, then showData fills those cached views for each item, so createView has to run before
 * showData on the same holder. Numbers get unit suffixes, a deduction of zero or less shows as 无,
 * and the time goes through the shared DateUtils instance. Clicking the choose area calls the
 * fragment passed to the constructor with the row's position.
 */
package com.valvolix.homexpress.fahuobao.server.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.fragment.order_receive.WaitConfirmFragment;
import com.valvolix.homexpress.fahuobao.model.WaitConfirmListInfo;
import com.valvolix.homexpress.fahuobao.utils.DateUtils;

import in.srain.cube.image.ImageLoader;
import in.srain.cube.views.list.ViewHolderBase;

/**
 * Binds a WaitConfirmListInfo to the wait_confirm_item row. The choose control hands the row's
 * data position to the fragment, which makes it the only checked row.
 */
public class WaitConfirmListHolder extends ViewHolderBase<WaitConfirmListInfo> {

	private ImageLoader loader;

	private Context context;

	private WaitConfirmFragment fragment;

	private TextView city;
	private TextView count;
	private TextView num;
	private TextView sumvolume;
	private TextView weight;
	private TextView totalfee;
	private TextView deductionmoney;
	private TextView updateTime;
	private ImageView chooseImg;
	private LinearLayout chooseLL;
	private DateUtils dateUtils;

	/**
	 * The parameter types must stay exactly these: the adapter looks the constructor up by the
	 * runtime classes of its arguments.
	 */
	public WaitConfirmListHolder(ImageLoader imageLoader, WaitConfirmFragment fragment) {
		this.loader = imageLoader;
		this.fragment = fragment;
		// Every row formats its time with the one instance that getInstance returns.
		dateUtils = DateUtils.getInstance();
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		context = layoutInflater.getContext();
		// With a null parent, the layout root's own layout parameters are not applied when the
		// view is inflated.
		View view = layoutInflater.inflate(R.layout.wait_confirm_item, null);

		city = (TextView) view.findViewById(R.id.city_waitConfirmItem);
		count = (TextView) view.findViewById(R.id.count_waitConfirmItem);
		num = (TextView) view.findViewById(R.id.num_waitConfirmItem);
		sumvolume = (TextView) view.findViewById(R.id.sumvolume_waitConfirmItem);
		weight = (TextView) view.findViewById(R.id.weight_waitConfirmItem);
		totalfee = (TextView) view.findViewById(R.id.totalfee_waitConfirmItem);
		deductionmoney = (TextView) view.findViewById(R.id.deductionmoney_waitConfirmItem);
		updateTime = (TextView) view.findViewById(R.id.updateTime_waitConfirmItem);
		chooseImg = (ImageView) view.findViewById(R.id.chooseImg_waitConfirmItem);
		chooseLL = (LinearLayout) view.findViewById(R.id.chooseLL_waitConfirmItem);

		return view;
	}

	@Override
	public void showData(final int position, WaitConfirmListInfo itemData) {
		city.setText(itemData.getCity());
		// Each value is joined to its unit suffix; for example, a count of 3 shows as 3单 and a num
		// of 5 shows as 5件.
		count.setText(itemData.getCount() + "单");
		num.setText(itemData.getNum() + "件");
		sumvolume.setText(itemData.getSumvolume() + "m³");
		weight.setText(itemData.getWeight() + "kg");
		// Concatenating with an empty string only turns the fee into text; no unit is added.
		totalfee.setText(itemData.getTotalfee() + "");
		// Only a strictly positive deduction is shown, so 5 becomes -5元, while 0 or a negative
		// value falls through to 无.
		if (itemData.getDeductionmoney() > 0) {
			deductionmoney.setText("-" + itemData.getDeductionmoney() + "元");
		} else {
			deductionmoney.setText("无");
		}
		// HH is the 24-hour clock, so an afternoon time shows as 15:30, not 3:30.
		updateTime.setText(dateUtils.format(itemData.getFoundTime(), "yyyy.MM.dd HH:mm"));
		// Both states are set because rows are reused.
		if (itemData.isChecked()) {
			chooseImg.setImageResource(R.drawable.check);
		} else {
			chooseImg.setImageResource(R.drawable.uncheck);
		}
		// position is the data index (no header offset), as handWaitConfirmRefreshChecked expects.
		chooseLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each showData installs a new listener and replaces the one from an earlier bind
				// of this reused row, so the captured position is always the one bound last.
				fragment.handWaitConfirmRefreshChecked(position);
			}
		});
	}

}
