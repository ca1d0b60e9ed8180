/*
 * Fetches EvaluateListInfo pages from the TRUNK_EVALUATE endpoint for the cube paged list, twenty
 * per page. doQueryData asks for the next page and refreshData re-requests everything already
 * shown, both through queryData. Inside the request handler, processOriginData uses Gson to turn
 * the JSON into a LoadResult of PagerModel, storing the total in count and the outcome in event.
 * onRequestFinish depends on that and branches on event.success to feed setRequestResult or to
 * mark failure, posting an event through EventCenter either way.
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

public class EvaluateListData extends PagedListDataModel<EvaluateListInfo> {
	private RequestJsonDataEvent<List<EvaluateListInfo>> event;
	private Context context;

	/**
	 * Server-side total from PagerModel, passed with each page to setRequestResult; it is left
	 * unchanged when a response has no data.
	 */
	private int count;

	public EvaluateListData(Context context) {
		this.mListPageInfo = new ListPageInfo<EvaluateListInfo>(20);
		this.context = context;
	}

	@Override
	protected void doQueryData() {
		this.queryData(mListPageInfo.getStart(), mListPageInfo.getNumPerPage());
	}

	@Override
	protected void refreshData() {
		// Uses start 0 with the current list length as size, so with 20 items shown this calls
		// queryData(0, 20) and one request covers every loaded item.
		this.queryData(0, mListPageInfo.getListLength());
	}

	public void queryData(int start, int size) {

		Log.d("获取干线评价", "********");
		event = new RequestJsonDataEvent<List<EvaluateListInfo>>();
		RequestHandler<List<EvaluateListInfo>> requestHandler = new RequestHandler<List<EvaluateListInfo>>() {
			@Override
			public void onRequestFinish(List<EvaluateListInfo> data) {
				if (event.success) {
					EvaluateListData.this.setRequestResult(data, count);
					// Posts a new event built from the page data instead of the one
					// processOriginData filled.
					EventCenter.getInstance().post(
							new RequestJsonDataEvent<List<EvaluateListInfo>>()
									.setSuccessData(0, data));
				} else {
					setRequestFail();
					EventCenter.getInstance().post(event);
				}
			}

			@Override
			public List<EvaluateListInfo> processOriginData(JsonData jsonData) {
				super.processOriginData(jsonData);
				Log.d("获取干线评价中", jsonData.toString());

				List<EvaluateListInfo> listInfos = new ArrayList<EvaluateListInfo>();
				Gson gson = new Gson();
				LoadResult<PagerModel<List<EvaluateListInfo>>> result = gson
						.fromJson(
								jsonData.toString(),
								new TypeToken<LoadResult<PagerModel<List<EvaluateListInfo>>>>() {
								}.getType());
				// count and the item list are taken only when the server reports success and both
				// the PagerModel and its list are present.
				if (result != null && result.isSuccess()) {
					if (result != null && result.getData() != null
							&& result.getData().getDatas() != null) {
						EvaluateListData.this.count = result.getData().getCount();
						listInfos = result.getData().getDatas();
					}
				}
				// The event is filled whenever the JSON parsed, even on server failure, so the
				// else branch in onRequestFinish can post the server message.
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

		SimpleRequest<List<EvaluateListInfo>> getTrunkEvaluateListData = new SimpleRequest<List<EvaluateListInfo>>(
				requestHandler);
		RequestData requestData = getTrunkEvaluateListData.getRequestData();
		requestData.setRequestUrl(HttpUrls.TRUNK_EVALUATE());
		requestData.addQueryData("start", start);
		requestData.addQueryData("size", size);
		getTrunkEvaluateListData.send();
	}
}
