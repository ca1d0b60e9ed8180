/*
 * Loads the wait-confirm list page by page from the server and feeds it to the cube paged-list
 * model. The base class calls doQueryData for the next page or refreshData to reload, and both go
 * through queryData, which builds a SimpleRequest carrying start and size. The handler's
 * processOriginData parses the JSON and records the outcome in the shared event and count fields.
 * Then onRequestFinish reads them to either hand the page to setRequestResult or mark failure,
 * posting an event on EventCenter either way.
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

public class WaitConfirmListData extends PagedListDataModel<WaitConfirmListInfo> {
	/**
	 * Total row count reported by the server; it is kept between calls, so a successful reply
	 * without a datas list leaves the previous total in place.
	 */
	private int count ;
	private Context context;
	private RequestJsonDataEvent<List<WaitConfirmListInfo>> event;

	public WaitConfirmListData(Context context)   //构造函数
	{
		// Each page asks for 20 rows, the size doQueryData sends.
		mListPageInfo = new ListPageInfo<WaitConfirmListInfo>(20);		
		this.context = context;
	}

	@Override
	protected void doQueryData() {
		queryData(mListPageInfo.getStart(), mListPageInfo.getNumPerPage());
	}

	@Override
	protected void refreshData() {
		// Reloads every row held so far in one request: with 40 rows loaded, this sends start=0,
		// size=40.
		queryData(0, mListPageInfo.getListLength());
	}

	public void queryData(int start, int size) {
		Log.d("开始获取待确认列表数据", "********");
		// A fresh event per call; processOriginData fills it and onRequestFinish reads its success
		// flag, so the parse must run before the finish callback.
		event = new RequestJsonDataEvent<List<WaitConfirmListInfo>>();
		RequestHandler<List<WaitConfirmListInfo>> requestHandler = new RequestHandler<List<WaitConfirmListInfo>>() {
			@Override
			public void onRequestFinish(List<WaitConfirmListInfo> adapterData) {
				if (event.success) {
					setRequestResult(adapterData, count);
					EventCenter.getInstance().post(new RequestJsonDataEvent<List<WaitConfirmListInfo>>().setSuccessData(0,adapterData));
				} else {
					setRequestFail();
					EventCenter.getInstance().post(event);
					
				}
			}

			@Override
			public List<WaitConfirmListInfo> processOriginData(JsonData jsonData) {
				super.processOriginData(jsonData);
				Log.d("获取待确认列表数据中",jsonData.toString());
				// Starts empty so a reply without data still returns a non-null list to
				// onRequestFinish.
				List<WaitConfirmListInfo> listInfos = new ArrayList<WaitConfirmListInfo>();
				LoadResult<PagerModel<List<WaitConfirmListInfo>>> result = new Gson()
				.fromJson(jsonData.toString(),
						new TypeToken<LoadResult<PagerModel<List<WaitConfirmListInfo>>>>() {
				}.getType());

				if (result != null && result.isSuccess() && result!=null&& result.getData()!=null&&result.getData().getDatas()!=null) {

					count = result.getData().getCount();
					listInfos = result.getData().getDatas();
				}
				if(result!=null){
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
				RequestExceptionHandler handler = new RequestExceptionHandler(context);
				handler.handlerException(failData);		
			}
		};
		SimpleRequest<List<WaitConfirmListInfo>> request = new SimpleRequest<List<WaitConfirmListInfo>>(
				requestHandler);
		RequestData requestData = request.getRequestData();
		requestData.setRequestUrl(HttpUrls.WAIT_CONFIRM());
		// Both date bounds are always sent blank, so only start and size change between calls.
		requestData.addQueryData("startDate", "");
		requestData.addQueryData("endDate", "");
		requestData.addQueryData("start", start);
		requestData.addQueryData("size", size);

		request.send();

	}

}
