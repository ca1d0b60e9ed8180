/*
 * Handles broadcasts from a push service, using the "action" extra to choose between showing a
 * pushed message and recording a new client id. A message payload is Base64-decoded to JSON and
 * parsed into CoreSaveMessage. It may then be shown as a notification that opens
 * MessageManageActivity with the message's parameters. IndexActivity.ACTION_INTENT_RECEIVER is
 * broadcast afterwards whether or not a notification was shown. A new client id is stored on
 * SpeedApplication.instance and sent to the server through PushUtils only when a user with a
 * non-empty session id is present.
 */
package com.valvolix.homexpress.fahuobao.receiver;

import java.lang.reflect.Type;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.IndexActivity;
import com.valvolix.homexpress.fahuobao.MessageManageActivity;
import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.app.SpeedApplication;
import com.valvolix.homexpress.fahuobao.model.CoreSaveMessage;
import com.valvolix.homexpress.fahuobao.utils.ManageMsgUtil;
import com.valvolix.homexpress.fahuobao.utils.PushUtils;

public class PushReceiver extends BroadcastReceiver {
	/**
	 * Bit mask tested against the message's send channel: a channel value of 12 (binary 1100)
	 * contains 8 and shows a notification, while 4 (binary 0100) does not.
	 */
	private int  bar=8;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// A bundle without "action" gives 0 from getInt, which falls to default and does
			// nothing.
			switch (bundle.getInt("action")) {
			case 10001:
				byte[] payload = bundle.getByteArray("payload");
				if (payload != null) {
					// The payload arrives as Base64 bytes, and the decoded bytes become a String
					// in the platform default charset.
					payload = Base64.decode(payload, Base64.DEFAULT);
					String data = new String(payload);
					Gson gson = new Gson();
					// Parse the pushed message JSON
					Type type = new TypeToken<CoreSaveMessage>() {
					}.getType();
					CoreSaveMessage coreSaveMessage = gson
							.fromJson(data, type);
					// Only the notification depends on this mask; the broadcast after this block
					// runs for every parsed message.
					if ((coreSaveMessage.getSendchannel()&bar)==bar) {
						// The notification's id is also its PendingIntent's request code, so each
						// notification opens its own message.
						int notifyId = SpeedApplication.instance.getNotify_id();
						NotificationManager mNotificationManager = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						// Stays null when jump is empty, so the notification then has no content
						// action and only shows text.
						PendingIntent pintent = null;
						if (!TextUtils.isEmpty(coreSaveMessage.getJump())) {
							Intent mIntent = new Intent(context,
									MessageManageActivity.class);
							// With a null parameter the intent carries no extras at all, not even
							// jump or messageid.
							if (coreSaveMessage.getParameter() != null) {
								Bundle messageBundle = ManageMsgUtil
										.getInstance().getBundle(
												coreSaveMessage.getParameter());
								messageBundle.putString("jump",
										coreSaveMessage.getJump());
								messageBundle.putString("messageid",
										coreSaveMessage.getMessageid());
								mIntent.putExtras(messageBundle);
							}
							// FLAG_ONE_SHOT lets this PendingIntent be sent only once.
							pintent=PendingIntent.getActivity(
									context,
									 notifyId,
									 mIntent,
									 PendingIntent.FLAG_ONE_SHOT);
						}
						Notification baseNF = new Notification.Builder(context) 
						        .setAutoCancel(true) 
						        .setContentTitle(coreSaveMessage.getTitle()) 
						        .setContentText(coreSaveMessage.getContent()) 
						        .setTicker(coreSaveMessage.getTitle())
						        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE) 
						        .setContentIntent(pintent) 
						        .setSmallIcon(R.drawable.bar_icon) 
						        .setWhen(System.currentTimeMillis())
						        .build();
						mNotificationManager.notify(notifyId, baseNF);
					}
					Intent mIntent = new Intent(IndexActivity.ACTION_INTENT_RECEIVER);
					context.sendBroadcast(mIntent);
					Log.e("PUSH", data);
				}
				break;
			case 10002:
				String cid = bundle.getString("clientid");
				// The id is kept on the application instance even when no user is logged in, so it
				// is available before any upload.
				SpeedApplication.instance.cid=cid;

				Log.d("个推id-----", cid);
				// The id is uploaded only for a logged-in user, meaning getUserInfo is non-null
				// and its session id is non-empty.
				if (SpeedApplication.instance.getUserInfo()!=null&&!TextUtils.isEmpty(SpeedApplication.instance.getUserInfo().getSessionId())) {
					PushUtils.getInstance().updatePushClientId(context, cid);
				}
				break;
			default:
				break;
			}
		}
	}

}
