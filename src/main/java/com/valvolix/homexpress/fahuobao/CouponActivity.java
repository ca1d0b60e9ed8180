/*
 * Opens the coupon screen and passes the caller's intent extras on to CouponFragment. onCreate
 * copies "type", "coupons" and "limitMoney" into a map and pushes the fragment with it. When the
 * intent has no extras, the map stays empty, and the fragment gets no keys at all, not nulls.
 */
package com.valvolix.homexpress.fahuobao;

import android.os.Bundle;

import com.valvolix.homexpress.fahuobao.fragment.CouponFragment;

import java.util.HashMap;
import java.util.Map;

public class CouponActivity extends MessageTitleBaseActivity {

	/**
	 * Request code that callers can use when starting this screen to pick a coupon and get a
	 * result back.
	 */
	public static final int SELECTCOUPONREQUESTCODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderTitle("优惠券");
		setContentView(R.layout.container);
		Map<String, Object> map = new HashMap<String, Object>();
		// Bundle getters fill in missing keys: getString and getStringArray give null, and
		// getDouble gives 0.0. So an extras bundle without "limitMoney" still puts 0.0 into the
		// map.
		if(getIntent()!=null&&getIntent().getExtras()!=null){
			String type = getIntent().getExtras().getString("type");
			String[] coupons = getIntent().getExtras().getStringArray("coupons");
			double limitMoney = getIntent().getExtras().getDouble("limitMoney");		
			map.put("type", type);
			map.put("coupons", coupons);
			map.put("limitMoney", limitMoney);
		}
		
		
		pushFragmentToBackStack(CouponFragment.class, map);
	}

	@Override
	protected int getFragmentContainerId() {
		return R.id.container;
	}
}
