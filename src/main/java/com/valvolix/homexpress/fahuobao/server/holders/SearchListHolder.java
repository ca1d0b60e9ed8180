/*
 * Binds one search result to a list row: createView inflates the item layout and passes it to
 * initView, which caches the text views in fields, and showData writes the item's values into
 * them. BackOrderStatusUtil turns the status into text, and DateUtils formats the creation time as
 * yyyy.MM.dd HH:mm. Because the views are only assigned in initView, createView must run before
 * showData on the same holder.
 */
package com.valvolix.homexpress.fahuobao.server.holders;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.model.SearchListInfo;
import com.valvolix.homexpress.fahuobao.utils.BackOrderStatusUtil;
import com.valvolix.homexpress.fahuobao.utils.DateUtils;

import in.srain.cube.views.list.ViewHolderBase;

public class SearchListHolder extends ViewHolderBase<SearchListInfo> {

	private TextView tv_city;
	private TextView tv_receivername;
	private TextView tv_foundTime;
	private TextView tv_sumvolume;
	private TextView tv_weight;
	private TextView tv_num;
	private TextView tv_serviceno;
	private TextView tv_servicetype;
	private TextView tv_totalfee;
	private TextView tv_orderStutas;

	/**
	 * The annotation silences the lint warning about inflating with a null root; with no parent
	 * given, the layout's root layout attributes are not resolved against one.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.search_item, null);

		initView(view);
		
		return view;
	}

	private void initView(View view) {
		tv_city = (TextView) view.findViewById(R.id.tv_city);
		tv_receivername = (TextView) view.findViewById(R.id.tv_receivername);
		tv_foundTime = (TextView) view.findViewById(R.id.tv_foundTime);
		tv_sumvolume = (TextView) view.findViewById(R.id.tv_sumvolume);
		tv_weight = (TextView) view.findViewById(R.id.tv_weight);
		tv_num = (TextView) view.findViewById(R.id.tv_num);
		tv_serviceno = (TextView) view.findViewById(R.id.tv_serviceno);
		tv_servicetype = (TextView) view.findViewById(R.id.tv_servicetype);
		tv_totalfee = (TextView) view.findViewById(R.id.tv_totalfee);
		tv_orderStutas = (TextView) view.findViewById(R.id.tv_orderStutas);
	}
	
	/**
	 * Delegates to the base implementation and adds no behavior of its own.
	 */
	@Override
	public void setItemData(int position, View view) {
		super.setItemData(position, view);
	}

	@Override
	public void showData(final int position, final SearchListInfo itemData) {

		tv_city.setText(itemData.getCity());
		tv_receivername.setText(itemData.getReceivername());
		tv_foundTime.setText(DateUtils.getInstance().format(itemData.getFoundTime(), "yyyy.MM.dd HH:mm"));
		// Volume, weight, count and fee are passed straight to setText with no unit suffix
		// appended.
		tv_sumvolume.setText(itemData.getSumvolume());
		tv_weight.setText(itemData.getWeight());
		tv_num.setText(itemData.getNum());
		tv_serviceno.setText(itemData.getServiceno());
		tv_servicetype.setText(itemData.getServicetype());
		tv_totalfee.setText(itemData.getTotalfee());
		tv_orderStutas.setText(BackOrderStatusUtil.getInstance().backStatusText(itemData.getStatus()));
	}
	
}
