/*
 * Renders one coupon row from a CouponListInfo, with an action label chosen by the mode string
 * given at construction. Unlike the other holders, the TextView lookups happen in setItemData
 * rather than createView, so setItemData must run before showData or every field is still null.
 */
package com.valvolix.homexpress.fahuobao.server.holders;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.model.CouponListInfo;
import com.valvolix.homexpress.fahuobao.utils.DateUtils;

import in.srain.cube.views.list.ViewHolderBase;

public class CouponListHolder extends ViewHolderBase<CouponListInfo> {
	private TextView tv_deductionmoney,tv_memo,tv_act,tv_couponname,tv_useendtime;
	private String type;
	
	/**
	 * Only the exact value "select" changes behaviour; any other value, including null, gives the
	 * details label.
	 */
	public CouponListHolder(String type){
		this.type = type;
	}

	@SuppressLint("InflateParams") @Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.coupon_list_holder, null);
		return view;
	}

	@Override
	public void setItemData(int position, View convertView) {
		super.setItemData(position, convertView);
		// These lookups repeat on every setItemData call, re-binding the fields to whichever view
		// is being shown.
		tv_act = (TextView)convertView.findViewById(R.id.act);
		tv_deductionmoney = (TextView)convertView.findViewById(R.id.tv_deductionmoney);
		tv_useendtime = (TextView)convertView.findViewById(R.id.tv_useendtime);
		tv_memo = (TextView)convertView.findViewById(R.id.tv_memo);
		tv_couponname = (TextView)convertView.findViewById(R.id.tv_couponname);
		
	}

	@Override
	public void showData(int position, CouponListInfo couponListInfo) {
		tv_deductionmoney.setText(couponListInfo.getDeductionmoney());
		tv_memo.setText(couponListInfo.getMemo());
		tv_couponname.setText(couponListInfo.getCouponname());
		// Calling equals on the literal keeps a null type from throwing; "select" shows "点击使用"
		// (tap to use), otherwise "查看详情" (view details).
		tv_act.setText("select".equals(type) ? "点击使用" : "查看详情");
		// Prefixes "有效期：截止" (valid until) to a year-month-day date, for example 2024.05.31.
		tv_useendtime.setText("有效期：截止"+DateUtils.getInstance().format(couponListInfo.getUseendtime(), "yyyy.MM.dd"));
	}


}
