/*
 * Loads DeliverInstallWaitOkListInfo items page by page for the cube paged list. The base model
 * calls doQueryData for the next page and refreshData for a reload, and both send one request
 * through queryData. processOriginData parses the JSON with Gson and fills the shared event and
 * count fields. onRequestFinish then reads event.success and either hands the items and total to
 * setRequestResult and posts a success event, or marks the page failed and posts the filled event.
 * Transport failures skip both and go to onRequestFail.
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

public class DeliverInstallWaitOkListData extends PagedListDataModel<DeliverInstallWaitOkListInfo> {
	/**
	 * Replaced on every queryData call; the handler's callbacks read this field rather than a
	 * copy, so they see the event created by the latest call.
	 */
	private RequestJsonDataEvent<List<DeliverInstallWaitOkListInfo>> event;
	private Context context;
	/**
	 * Total item count from the server's PagerModel; it is updated only when a successful response
	 * carries data, otherwise the previous value is reused.
	 */
	private int count;

	public DeliverInstallWaitOkListData(Context context) {
		this.mListPageInfo = new ListPageInfo<DeliverInstallWaitOkListInfo>(
				20);
		this.context = context;
	}

	@Override
	protected void doQueryData() {
		this.queryData(mListPageInfo.getStart(), mListPageInfo.getNumPerPage());
	}

	@Override
	protected void refreshData() {
		// Reloads everything currently shown in one request: with 40 items loaded, this calls
		// queryData(0, 40).
		this.queryData(0, mListPageInfo.getListLength());
	}

	public void queryData(int start, int size) {
		Log.d("开始获取配装待确认列表数据", "********");
		event = new RequestJsonDataEvent<List<DeliverInstallWaitOkListInfo>>();
		RequestHandler<List<DeliverInstallWaitOkListInfo>> requestHandler = new RequestHandler<List<DeliverInstallWaitOkListInfo>>() {
			@Override
			public void onRequestFinish(List<DeliverInstallWaitOkListInfo> data) {
				if (event.success) {
					DeliverInstallWaitOkListData.this
							.setRequestResult(data, count);
					EventCenter.getInstance().post(
							new RequestJsonDataEvent<List<DeliverInstallWaitOkListInfo>>()
									.setSuccessData(0, data));
				} else {
					// The server reported failure, so the page is marked failed and the event,
					// carrying the server message, is posted.
					setRequestFail();
					EventCenter.getInstance().post(event);
				}
			}

			@Override
			public List<DeliverInstallWaitOkListInfo> processOriginData(
					JsonData jsonData) {
				super.processOriginData(jsonData);
				Log.d("获取配装待确认列表数据中", jsonData.toString());

				// Starts empty so a failed or data-less response returns an empty list, never
				// null.
				List<DeliverInstallWaitOkListInfo> listInfos = new ArrayList<DeliverInstallWaitOkListInfo>();
				Gson gson = new Gson();
				LoadResult<PagerModel<List<DeliverInstallWaitOkListInfo>>> result = gson
						.fromJson(
								jsonData.toString(),
								new TypeToken<LoadResult<PagerModel<List<DeliverInstallWaitOkListInfo>>>>() {
								}.getType());
				if (result != null && result.isSuccess()) {
					if (result != null && result.getData() != null
							&& result.getData().getDatas() != null) {
						DeliverInstallWaitOkListData.this.count = result.getData()
								.getCount();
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
				setRequestFail();
				RequestExceptionHandler exceptionHandler = new RequestExceptionHandler(
						context);
				exceptionHandler.handlerException(failData);
			}
		};

		SimpleRequest<List<DeliverInstallWaitOkListInfo>> getWaitOkListRequest = new SimpleRequest<List<DeliverInstallWaitOkListInfo>>(
				requestHandler);
		RequestData requestData = getWaitOkListRequest.getRequestData();
		requestData.setRequestUrl(HttpUrls.DINSTALL_WAITOK_LISTINFO());
		requestData.addQueryData("startDate", "");
		requestData.addQueryData("endDate", "");
		requestData.addQueryData("start", start);
		requestData.addQueryData("size", size);
		getWaitOkListRequest.send();
	}
}
