/*
 * Marks messages as read on the server and turns a JSON parameter string into a Bundle. Both
 * setRead overloads send a request to the message-detail URL with the message id as the messageid
 * query value. Gson parses the reply into a LoadResult in processOriginData, and onRequestFinish
 * acts on its success flag. The first overload updates the passed message and its list adapter on
 * success. The second only reacts to failure, opening the login screen when the server reports
 * notLogin. Transport failures in both go to RequestExceptionHandler for a toast.
 */
package com.valvolix.homexpress.fahuobao.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.LoginActivity;
import com.valvolix.homexpress.fahuobao.model.LoadResult;
import com.valvolix.homexpress.fahuobao.model.MessageOrder;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.SimpleRequest;

import java.util.Iterator;
import java.util.Set;

public class ManageMsgUtil {
	private static ManageMsgUtil sInstance;

	public static ManageMsgUtil getInstance() {
		return sInstance == null ? new ManageMsgUtil() : sInstance;
	}

	// 设置消息已读
	public void setRead(final MessageOrder message, final Context context, final BaseAdapter adapter) {
		// The handler's callbacks capture message, context and adapter and use them when the reply
		// or failure arrives, after this method has returned.
		RequestHandler<LoadResult<MessageOrder>> requestHandler = new RequestHandler<LoadResult<MessageOrder>>() {
			@Override
			public void onRequestFinish(LoadResult<MessageOrder> data) {
				// Nothing changes on failure, so the message keeps its earlier state. On success
				// the list is redrawn so the row shows it read.
				if (data.isSuccess()) {
					message.setState(1);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public LoadResult<MessageOrder> processOriginData(JsonData jsonData) {
				super.processOriginData(jsonData);

				// The raw reply is logged before parsing, so the server's answer is recorded even
				// if Gson then throws on it.
				LogUtils.d("标记消息已读=====", jsonData.toString());

				// The TypeToken keeps the generic MessageOrder type, so Gson builds a typed
				// LoadResult rather than raw maps.
				LoadResult<MessageOrder> r = new Gson().fromJson(
						jsonData.toString(),
						new TypeToken<LoadResult<MessageOrder>>() {
						}.getType());

				return r;
			}

			@Override
			public void onRequestFail(FailData failData) {
				super.onRequestFail(failData);
				// Shows a toast only for a null failure or a network error; other failure types
				// show nothing.
				RequestExceptionHandler exception = new RequestExceptionHandler(context);
				exception.handlerException(failData);
			}
		};

		SimpleRequest<LoadResult<MessageOrder>> request = new SimpleRequest<LoadResult<MessageOrder>>(
				requestHandler);
		RequestData requestData = request.getRequestData();
		// Marking as read reuses the message-detail URL; the message id is the only parameter
		// added here.
		requestData.setRequestUrl(HttpUrls.MESSAGE_DETAIL());
		requestData.addQueryData("messageid", message.getMessageid());
		request.send();
	}

	// 设置消息已读
	public void setRead(String messageId, final Context context) {
		RequestHandler<LoadResult<MessageOrder>> requestHandler = new RequestHandler<LoadResult<MessageOrder>>() {
			@Override
			public void onRequestFinish(LoadResult<MessageOrder> data) {
				// Only failure is handled here; success needs no local update because no message
				// object or adapter is held.
				if (!data.isSuccess()) {
					String core = data.getCore();
					if ("notLogin".equals(core)) {
						// MessageManageActivity passes the application context, so a new task is needed.
						Intent intent = new Intent(context, LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			}

			@Override
			public LoadResult<MessageOrder> processOriginData(JsonData jsonData) {
				super.processOriginData(jsonData);

				LogUtils.d("标记消息已读=====", jsonData.toString());

				LoadResult<MessageOrder> r = new Gson().fromJson(
						jsonData.toString(),
						new TypeToken<LoadResult<MessageOrder>>() {
						}.getType());

				return r;
			}

			@Override
			public void onRequestFail(FailData failData) {
				super.onRequestFail(failData);
				RequestExceptionHandler exception = new RequestExceptionHandler(context);
				exception.handlerException(failData);
			}
		};

		SimpleRequest<LoadResult<MessageOrder>> request = new SimpleRequest<LoadResult<MessageOrder>>(
				requestHandler);
		RequestData requestData = request.getRequestData();
		requestData.setRequestUrl(HttpUrls.MESSAGE_DETAIL());
		requestData.addQueryData("messageid", messageId);
		request.send();
	}

	/**
	 * Parses a JSON object with string values into a Bundle holding one string entry per key. For
	 * example, {"a":"1","b":"2"} gives a Bundle with a=1 and b=2. Returns null when the input is
	 * null or Gson parses it to null.
	 */
	public Bundle getBundle(String parameter) {
		if (parameter != null) {
			LinkedTreeMap<String, String> parameterMap = new Gson().fromJson(
					parameter,
					new TypeToken<LinkedTreeMap<String, String>>() {
					}.getType());
			if (parameterMap != null) {
				Bundle bundle = new Bundle();
				Set<String> set = parameterMap.keySet();
				Iterator<String> it = set.iterator();
				while (it.hasNext()) {
					String key = it.next();
					String value = parameterMap.get(key);
					bundle.putString(key, value);
				}
				return bundle;
			}
		}
		return null;
	}

}
