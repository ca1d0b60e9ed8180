/*
 * Loads MessageOrder entries from FIND_MESSAGE for the cube paged list and keeps only those whose
 * subtype is above 7. doQueryData and refreshData both call queryData, but the request sends only
 * the URL, so start and size never reach the server. processOriginData parses the whole reply with
 * Gson and fills the shared event. onRequestFinish then filters the list, uses the filtered size
 * as count and hands both to setRequestResult before posting a success event.
 */
package com.valvolix.homexpress.fahuobao.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;
import com.valvolix.homexpress.fahuobao.request.RequestHandler;
import com.valvolix.homexpress.fahuobao.utils.RequestExceptionHandler;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.SimpleRequest;
import in.srain.cube.views.list.ListPageInfo;
import in.srain.cube.views.list.PagedListDataModel;

import java.util.ArrayList;
import java.util.List;

public class MessageHuodongListData extends PagedListDataModel<MessageOrder> {

	/**
	 * Recreated on each queryData call and read by the callbacks, so they see the latest call's
	 * event.
	 */
	private RequestJsonDataEvent<List<MessageOrder>> event;
	private Context context;

	/**
	 * Set from the filtered list size in onRequestFinish, not from the server's PagerModel count.
	 */
	private int count;

	public MessageHuodongListData(Context context) {
		this.mListPageInfo = new ListPageInfo<MessageOrder>(20);
		this.context = context;
	}

	@Override
	protected void doQueryData() {
		this.queryData(mListPageInfo.getStart(), mListPageInfo.getNumPerPage());
	}

	@Override
	protected void refreshData() {
		this.queryData(0, mListPageInfo.getListLength());
	}

	public void queryData(int start, int size) {
		Log.d("获取订单信息", "********");
		event = new RequestJsonDataEvent<List<MessageOrder>>();
		RequestHandler<List<MessageOrder>> requestHandler = new RequestHandler<List<MessageOrder>>() {
			@Override
			public void onRequestFinish(List<MessageOrder> data) {
				if (event.success) {
					// keep only activity messages (subtype above 7)
					List<MessageOrder> activityMessages = new ArrayList<MessageOrder>();
					// Each subtype is parsed with Integer.parseInt, so a null or non-numeric
					// subtype throws NumberFormatException; for subtypes 3, 8 and 12 the list
					// keeps 8 and 12 and count becomes 2.
					for (int i = 0; i < data.size(); i++) {
						String subtype = data.get(i).getSubtype();
						if (Integer.parseInt(subtype) > 7) {
							activityMessages.add(data.get(i));
						}
					}
					MessageHuodongListData.this.count = activityMessages.size();
					MessageHuodongListData.this.setRequestResult(activityMessages, count);
					EventCenter.getInstance().post(
							new RequestJsonDataEvent<List<MessageOrder>>()
									.setSuccessData(0, activityMessages));
				} else {
					// On server failure the event, with the server message, is posted and nothing
					// is passed to the page model.
					EventCenter.getInstance().post(event);
				}
			}

			@Override
			public List<MessageOrder> processOriginData(JsonData jsonData) {
				super.processOriginData(jsonData);
				Log.d("获取系统消息中======", jsonData.toString());

				List<MessageOrder> listInfos = new ArrayList<MessageOrder>();
				Gson gson = new Gson();
				LoadResult<PagerModel<List<MessageOrder>>> result = gson
						.fromJson(
								jsonData.toString(),
								new TypeToken<LoadResult<PagerModel<List<MessageOrder>>>>() {
								}.getType());
				// No count is taken here, unlike in the other list models; the reply's items go to
				// the event unfiltered.
				if (result != null && result.isSuccess()) {
					if (result != null && result.getData() != null
							&& result.getData().getDatas() != null) {
						listInfos = result.getData().getDatas();
					}
				}
				if (result != null) {
					event.data = listInfos;
					event.success = result.isSuccess();
					event.message = result.getMessage();
				}
				return listInfos;
			}

			@Override
			public void onRequestFail(FailData failData) {
				super.onRequestFail(failData);
				RequestExceptionHandler exceptionHandler = new RequestExceptionHandler(
						context);
				exceptionHandler.handlerException(failData);
			}
		};

		SimpleRequest<List<MessageOrder>> request = new SimpleRequest<List<MessageOrder>>(
				requestHandler);
		RequestData requestData = request.getRequestData();
		requestData.setRequestUrl(HttpUrls.FIND_MESSAGE());
		request.send();
	}
}
