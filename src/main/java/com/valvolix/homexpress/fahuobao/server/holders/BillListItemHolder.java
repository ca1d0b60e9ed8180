/*
 * Inflates the trunkline_onroad_item layout for a UserInfo row and keeps the inflater's Context
 * and the given ImageLoader. showData writes nothing, so each row appears exactly as inflated.
 */
package com.valvolix.homexpress.fahuobao.server.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.model.UserInfo;

import in.srain.cube.image.ImageLoader;
import in.srain.cube.views.list.ViewHolderBase;

public class BillListItemHolder extends ViewHolderBase<UserInfo> {
	private ImageLoader loader;
	private Context context;

	public BillListItemHolder(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		// Taken from the inflater so the row's Context is available after creation.
		context = layoutInflater.getContext();
		View view = layoutInflater.inflate(R.layout.trunkline_onroad_item, null);
		
		return view;
	}


	@Override
	public void showData(int position, UserInfo itemData) {
	}





}
