/*
 * Fills a list row with a horizontal strip of sub-rows: createView inflates the item layout and
 * keeps the strip container and the inflater's context, and showData uses that context to inflate
 * four copies of the sub-row layout into the strip.
 */
package com.valvolix.homexpress.fahuobao.server.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.model.OrderCrashListInfo;

import in.srain.cube.image.ImageLoader;
import in.srain.cube.views.list.ViewHolderBase;

public class OrderCrashListHolder extends ViewHolderBase<OrderCrashListInfo> {

	private ImageLoader loader;
	
	private Context context;
	private LinearLayout hLL;
	
	public OrderCrashListHolder(ImageLoader imageLoader) {
		this.loader = imageLoader;
	}
	
	@Override
	public View createView(LayoutInflater layoutInflater) {
		context = layoutInflater.getContext();
		View view = layoutInflater.inflate(R.layout.ordercrash_item, null);
		hLL = (LinearLayout) view.findViewById(R.id.hLL_orderCrashItem);
		return view;
	}
	
	@Override
	public void showData(int position, OrderCrashListInfo itemData) {
		LayoutInflater inflater= LayoutInflater.from(context);
		// Clearing first is needed because a reused row still holds the children from its last
		// bind; without it the strip would grow by four on each bind, giving 4, then 8, then 12.
		hLL.removeAllViews();
		for(int i=0;i<4;i++){
			//inflater解析布局文件，生成View
			View view = inflater.inflate(R.layout.hlv_list_ordercrash, null);
			hLL.addView(view);
		}
	}

}
