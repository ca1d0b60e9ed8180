/*
 * Renders one activity message row from a MessageOrder, using the message_order_item layout and
 * the same binding as MessageOrderListItemHolder. createView inflates the layout, keeps its
 * Context for colour lookup and caches six TextViews. showData writes title, two dates, source and
 * content, and marks the read state.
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

public class MessageHuodongListItemHolder extends ViewHolderBase<MessageOrder> {
	
	private TextView tv_title,tv_foundTime,tv_sendTime,tv_source,tv_content,tv_isRead;
	private Context context;

	@SuppressLint("InflateParams") @Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.message_order_item, null);
		// The Context is needed later to resolve the read-state colours.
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
		// The creation time shows a two-digit year and seconds, while the send time below shows
		// only month and day with Chinese units.
		tv_foundTime.setText(DateUtils.getInstance().format(messageOrder.getFoundTime(), "yy.MM.dd HH:mm:ss"));
		tv_sendTime.setText(DateUtils.getInstance().format(messageOrder.getSendtime(), "MM月dd日"));
		tv_source.setText(messageOrder.getSource());
		tv_content.setText(messageOrder.getContent());
		// A state of 0 shows "未读" (unread) in green, and 1 shows "已读" (read) in grey. Any other
		// value leaves the text and colour from the row's previous binding.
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
