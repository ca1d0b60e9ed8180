/*
 * Binds one order to a list row: createView inflates the item layout once and caches its child
 * views in fields, and showData copies the order's id, receiver, place, volume, service, fee and
 * checked flag into those cached views on each bind. createView must run before showData on the
 * same holder, since the fields are only assigned there. Each showData call sets every cached
 * view, including the check icon in both branches, so a reused row keeps nothing from the item it
 * showed before.
 */
package com.valvolix.homexpress.fahuobao.server.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.model.OnLineDeliverGoodsListInfo;

import in.srain.cube.image.ImageLoader;
import in.srain.cube.views.list.ViewHolderBase;

public class OnLineDeliverGoodsListHolder extends ViewHolderBase<OnLineDeliverGoodsListInfo> {
	
	private ImageLoader loader;
	
	private Context context;
	
	private TextView tid;
	private TextView receivermobile;
	private TextView buyernick;
	private TextView address;
	private TextView num;
	private TextView sumvolume;
	private TextView trunkname;
	private TextView assemblingmerchant;
	private TextView serviceno;
	private TextView servicetype;
	private TextView totalfee;
	private ImageView checked;
	
	public OnLineDeliverGoodsListHolder(ImageLoader imageLoader) {
		this.loader = imageLoader;
	}
	
	@Override
	public View createView(LayoutInflater layoutInflater) {
		context = layoutInflater.getContext();
		View view = layoutInflater.inflate(R.layout.online_delivergoods_item, null);
		
		tid = (TextView) view.findViewById(R.id.tid_onLineDeliverGoodsItem);
		receivermobile = (TextView) view.findViewById(R.id.receivermobile_onLineDeliverGoodsItem);
		buyernick = (TextView) view.findViewById(R.id.buyernick_onLineDeliverGoodsItem);
		address = (TextView) view.findViewById(R.id.address_onLineDeliverGoodsItem);
		num = (TextView) view.findViewById(R.id.num_onLineDeliverGoodsItem);
		sumvolume = (TextView) view.findViewById(R.id.sumvolume_onLineDeliverGoodsItem);
		trunkname = (TextView) view.findViewById(R.id.trunkname_onLineDeliverGoodsItem);
		assemblingmerchant = (TextView) view.findViewById(R.id.assemblingmerchant_onLineDeliverGoodsItem);
		serviceno = (TextView) view.findViewById(R.id.serviceno_onLineDeliverGoodsItem);
		servicetype = (TextView) view.findViewById(R.id.servicetype_onLineDeliverGoodsItem);
		totalfee = (TextView) view.findViewById(R.id.totalfee_onLineDeliverGoodsItem);
		checked = (ImageView) view.findViewById(R.id.checked_onLineDeliverGoodsItem);
		
		return view;
	}

	@Override
	public void showData(int position, OnLineDeliverGoodsListInfo itemData) {

		tid.setText(itemData.getTid());
		receivermobile.setText(itemData.getReceivermobile());
		buyernick.setText(itemData.getBuyernick());
		// City and district are joined with a hyphen, so city X and district Y show as X-Y.
		address.setText(itemData.getCity()+"-"+itemData.getDstrict());
		// Concatenation turns the value into a String, so the CharSequence form of setText is
		// used.
		num.setText(itemData.getNum()+"");
		sumvolume.setText(itemData.getSumvolume()+"");
		trunkname.setText(itemData.getTrunkname());
		assemblingmerchant.setText(itemData.getAssemblingmerchant());
		serviceno.setText(itemData.getServiceno());
		servicetype.setText(itemData.getServicetype());
		// The yuan sign 元 is appended as text, so a fee of 12 shows as 12元.
		totalfee.setText(itemData.getTotalfee()+"元");
		// The flag picks the drawable, and because both branches set one, a reused row's old icon
		// is always replaced.
		if(itemData.isChecked()){
			checked.setImageResource(R.drawable.check);
		}else{
			checked.setImageResource(R.drawable.uncheck);
		}
	}

}
