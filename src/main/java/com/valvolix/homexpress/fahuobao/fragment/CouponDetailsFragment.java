/*
 * Coupon detail page. onEnter stores the CouponListInfo it is given, and onViewCreated finds six
 * TextViews and fills them from that object, formatting the found and use-end times with
 * DateUtils. The fields are filled only in onViewCreated, so onEnter must have delivered the
 * coupon before the view is created; otherwise data is null when it is read.
 */
package com.valvolix.homexpress.fahuobao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.model.CouponListInfo;
import com.valvolix.homexpress.fahuobao.utils.DateUtils;

import in.srain.cube.app.CubeFragment;

/**
 * 优惠券详情
 *
 */
public class CouponDetailsFragment extends CubeFragment {

	private TextView tv_useendtime;
	private TextView tv_deductionmoney;
	private TextView tv_memo;
	private TextView tv_endtime;
	private TextView tv_couponname;
	private TextView tv_minlimitmoney;
	//数据容器
	private CouponListInfo data;

	/**
	 * View creation is handled by onCreateView below, so this hook returns null.
	 */
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.coupon_details_fragment, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		//获取布局
		tv_useendtime = (TextView) findView(view, R.id.tv_useendtime);
		tv_deductionmoney = (TextView) findView(view, R.id.tv_deductionmoney);
		tv_memo = (TextView) findView(view, R.id.tv_memo);
		tv_endtime = (TextView) findView(view, R.id.tv_endtime);
		tv_couponname = (TextView) findView(view, R.id.tv_couponname);
		tv_minlimitmoney = (TextView) findView(view, R.id.tv_minlimitmoney);

		//使用结束时间即有效时间
		tv_useendtime.setText("有效期：截止" + DateUtils.getInstance().format(data
				.getUseendtime(), "yyyy.MM.dd"));
		//显示有效期
		tv_endtime.setText(DateUtils.getInstance().format(data.getFoundTime(),
				"yyyy年MM月dd日") + "——" + DateUtils.getInstance().format(data
				.getUseendtime(), "yyyy年MM月dd日"));
		//抵扣金额
		tv_deductionmoney.setText(data.getDeductionmoney());
		//备注
		tv_memo.setText(data.getMemo());
		//优惠券名称
		tv_couponname.setText(data.getCouponname());
		//最低抵扣金额
		tv_minlimitmoney.setText(data.getMinlimitmoney());
	}

	@Override
	public void onEnter(Object data) {
		super.onEnter(data);
		// The cast expects a CouponListInfo, which CouponFragment passes when an item is tapped
		// outside select mode; any other type throws ClassCastException.
		this.data = (CouponListInfo) data;
	}
}
