/*
 * Renders one order message row from a MessageOrder. createView inflates message_order_item, keeps
 * the view's Context and caches six TextViews. showData fills title, creation and send dates,
 * source and content, then sets a read or unread marker whose colour comes from resources through
 * the stored Context.
 */
package com.valvolix.homexpress.fahuobao.server.holders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.model.MessageOrder;
import com.valvolix.homexpress.fahuobao.utils.DateUtils;

import in.srain.cube.views.list.ViewHolderBase;

public class MessageOrderListItemHolder extends ViewHolderBase<MessageOrder> {
	
	private TextView tv_title,tv_foundTime,tv_sendTime,tv_source,tv_content,tv_isRead;
	private Context context;

	@SuppressLint("InflateParams") @Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.message_order_item, null);
		// Stored so showData can resolve colour resources without another Context source.
		context = view.getContext();
		initView(view);
		return view;
	}
	
	private void initView(View view){
		tv_title = (TextView)view.findViewById(R.id.tv_title);
		tv_foundTime = (TextView)view.findViewById(R.id.tv_foundTime);
		tv_sendTime = (TextView)view.findViewById(R.id.tv_sendTime);
		tv_source = (TextView)view.findViewById(R.id.tv_source);
		tv_content = (TextView)view.findViewById(R.id.tv_content);
		tv_isRead = (TextView)view.findViewById(R.id.tv_isRead);
	}

	@Override
	public void showData(int position, MessageOrder messageOrder) {
		tv_title.setText(messageOrder.getTitle());
		// Two formats are used: yy.MM.dd HH:mm:ss for creation time and MM月dd日 for the send date,
		// for example 03月07日.
		tv_foundTime.setText(DateUtils.getInstance().format(messageOrder.getFoundTime(), "yy.MM.dd HH:mm:ss"));
		tv_sendTime.setText(DateUtils.getInstance().format(messageOrder.getSendtime(), "MM月dd日"));
		tv_source.setText(messageOrder.getSource());
		tv_content.setText(messageOrder.getContent());
		// Only 0 (unread, green) and 1 (read, grey) change the marker. Other values keep whatever
		// a recycled row last showed.
		int state = messageOrder.getState();
		if(state==0){
			tv_isRead.setText("未读");
			tv_isRead.setTextColor(context.getResources().getColor(R.color.green_color));
		}else if(1==state){
			tv_isRead.setText("已读");
			tv_isRead.setTextColor(context.getResources().getColor(R.color.gray_text));
		}
		
	}


}
