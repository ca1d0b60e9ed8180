/*
 * Renders one evaluation row from an EvaluateListInfo: eight text fields for service, receiver,
 * quantity, volume, company and two amounts, plus three ColoredRatingBar grades. createView
 * inflates the layout and initView caches all eleven views once. showData then fills them for each
 * item it is given.
 */
package com.valvolix.homexpress.fahuobao.server.holders;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.model.EvaluateListInfo;
import com.valvolix.homexpress.fahuobao.view.ColoredRatingBar;

import in.srain.cube.views.list.ViewHolderBase;

public class EvaluateListHolder extends ViewHolderBase<EvaluateListInfo> {

	
	private TextView tv_serviceType,tv_receiverName,tv_num,tv_sumVolume,tv_companyname,tv_branchMony,
			tv_trunkMony,tv_assemblingmerchant;
	/**
	 * Three separate rating bars, each fed by its own grade getter in showData.
	 */
	private ColoredRatingBar coloredRatingBar_mine,coloredRatingBar_trunk,coloredRatingBar3_bi;
	
	@SuppressLint("InflateParams") @Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.evaluate_list_holder, null);
		initView(view);
		return view;
	}

	private void initView(View view){
		tv_serviceType = (TextView)view.findViewById(R.id.tv_serviceType);
		tv_receiverName = (TextView)view.findViewById(R.id.tv_receiverName);
		tv_num = (TextView)view.findViewById(R.id.tv_num);
		tv_sumVolume = (TextView)view.findViewById(R.id.tv_sumVolume);
		tv_companyname = (TextView)view.findViewById(R.id.tv_companyname);
		tv_branchMony = (TextView)view.findViewById(R.id.tv_branchMony);
		tv_trunkMony = (TextView)view.findViewById(R.id.tv_trunkMony);
		tv_assemblingmerchant = (TextView)view.findViewById(R.id.tv_assemblingmerchant);
		coloredRatingBar_mine = (ColoredRatingBar)view.findViewById(R.id.coloredRatingBar_mine);
		coloredRatingBar_trunk = (ColoredRatingBar)view.findViewById(R.id.coloredRatingBar_trunk);
		coloredRatingBar3_bi = (ColoredRatingBar)view.findViewById(R.id.coloredRatingBar3_bi);
	}
	
	@Override
	public void setItemData(int position, View convertView) {
		// View lookup already happened in createView, so nothing beyond the base call is required.
		super.setItemData(position, convertView);
		
	}

	@Override
	public void showData(int position, EvaluateListInfo evaluateListInfo) {
		// A null item leaves every view showing whatever it held before, so a recycled row keeps
		// its previous contents.
		if(null != evaluateListInfo){
			tv_serviceType.setText(evaluateListInfo.getServicetype());
			tv_receiverName.setText(evaluateListInfo.getReceivername());
			tv_num.setText(evaluateListInfo.getNum());
			tv_sumVolume.setText(evaluateListInfo.getSumvolume());
			tv_branchMony.setText(evaluateListInfo.getBranchmony());
			tv_assemblingmerchant.setText(evaluateListInfo.getAssemblingmerchant());
			tv_trunkMony.setText(evaluateListInfo.getTrunkMony());
			tv_companyname.setText(evaluateListInfo.getCompanyname());
			// Each grade goes straight to setRating with no scaling, so its range must fit the
			// bar's configured maximum.
			coloredRatingBar_mine.setRating(evaluateListInfo.getMygrade());
			coloredRatingBar_trunk.setRating(evaluateListInfo.getTrunkgrade());
			coloredRatingBar3_bi.setRating(evaluateListInfo.getBigrade());
		}
	}


}
