/*
 * Renders one bill row: createView inflates the bill_list layout and caches its five TextViews
 * through initView, and showData copies a BillListInfo's payment, account, creation time, amount
 * and memo into them. The cached fields are filled once per inflated view, so every later showData
 * on that holder writes into the same row.
 */
package com.valvolix.homexpress.fahuobao.server.holders;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.model.BillListInfo;
import com.valvolix.homexpress.fahuobao.utils.DateUtils;

import in.srain.cube.views.list.ViewHolderBase;

public class BillListHolder extends ViewHolderBase<BillListInfo> {
	private TextView tv_payment,tv_account,tv_foundTime,tv_money,tv_memo;

	/**
	 * The null parent means the layout's root params are not applied against a list parent; the
	 * annotation only silences the lint check for that.
	 */
	@SuppressLint("InflateParams") @Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.bill_list, null);
		initView(view);
		return view;
	}
	
	private void initView(View view){
		tv_payment = (TextView)view.findViewById(R.id.tv_payment);
		tv_account = (TextView)view.findViewById(R.id.tv_account);
		tv_foundTime = (TextView)view.findViewById(R.id.tv_foundTime);
		tv_money = (TextView)view.findViewById(R.id.tv_money);
		tv_memo = (TextView)view.findViewById(R.id.tv_memo);
	}

	@Override
	public void setItemData(int position, View convertView) {
		// Views were already looked up in createView, so only the base bookkeeping is needed here.
		super.setItemData(position, convertView);
	}

	@Override
	public void showData(int position, BillListInfo billListInfo) {
		tv_payment.setText(billListInfo.getPayment());
		tv_account.setText(billListInfo.getAccount());
		// The pattern drops the year, so a time such as 7 March 14:05:09 shows as 03.07 14:05:09.
		tv_foundTime.setText(DateUtils.getInstance().format(billListInfo.getFoundTime(), "MM.dd HH:mm:ss"));
		tv_money.setText(billListInfo.getMoney());
		tv_memo.setText(billListInfo.getMemo());
	}


}
