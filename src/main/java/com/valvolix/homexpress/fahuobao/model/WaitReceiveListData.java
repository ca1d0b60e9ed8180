/*
 * Pages the wait-receive list from the server into the cube PagedListDataModel. doQueryData asks
 * for the next page and refreshData reloads everything held; both go through queryData, which
 * sends start and size to HttpUrls.WAIT_RECEIVE. Inside the handler, processOriginData turns the
 * JSON into a LoadResult and stores the verdict in the event and count fields. onRequestFinish
 * then uses them to pass the page to setRequestResult or call setRequestFail, posting to
 * EventCenter in both branches, while transport errors go to onRequestFail instead.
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

public class WaitReceiveListData extends PagedListDataModel<WaitReceiveListInfo> {

	private Context context;
	/**
	 * Server total used for paging; only a successful reply that includes datas overwrites it, and
	 * any other reply keeps the last value.
	 */
	private int count ;
	private RequestJsonDataEvent<List<WaitReceiveListInfo>> event;

	public WaitReceiveListData(Context context)   //构造函数
	{
		// Pages hold 20 rows each, the value doQueryData sends as size.
		mListPageInfo = new ListPageInfo<WaitReceiveListInfo>(20);
		this.context = context;
		
	}

	@Override
	protected void doQueryData() {
		queryData(mListPageInfo.getStart(), mListPageInfo.getNumPerPage());
	}

	@Override
	protected void refreshData() {
		// Re-fetches from the top with the current list length as size, so 60 rows held gives
		// start=0, size=60.
		queryData(0, mListPageInfo.getListLength());
	}

	public void queryData(int start, int size) {
		Log.d("开始获取待揽收列表数据", "********");
		// Replaced on every call; the finish branch depends on the success flag that
		// processOriginData sets here, so parsing has to precede onRequestFinish.
		event = new RequestJsonDataEvent<List<WaitReceiveListInfo>>();
		RequestHandler<List<WaitReceiveListInfo>> requestHandler = new RequestHandler<List<WaitReceiveListInfo>>() {
			@Override
			public void onRequestFinish(List<WaitReceiveListInfo> adapterData) {
				if (event.success) {
					setRequestResult(adapterData, count);
					EventCenter.getInstance().post(new RequestJsonDataEvent<List<WaitReceiveListInfo>>().setSuccessData(0,adapterData));
				} else {
					setRequestFail();
					EventCenter.getInstance().post(event);
				}

			}

			@Override
			public List<WaitReceiveListInfo> processOriginData(JsonData jsonData) {
				super.processOriginData(jsonData);
				Log.d("获取待揽收列表数据中",jsonData.toString());
				// Starts empty so a failed or empty reply still hands back a non-null list.
				List<WaitReceiveListInfo> listInfos = new ArrayList<WaitReceiveListInfo>();
				LoadResult<PagerModel<List<WaitReceiveListInfo>>> result = new Gson()
				.fromJson(jsonData.toString(),
						new TypeToken<LoadResult<PagerModel<List<WaitReceiveListInfo>>>>() {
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
		SimpleRequest<List<WaitReceiveListInfo>> request = new SimpleRequest<List<WaitReceiveListInfo>>(
				requestHandler);
		RequestData requestData = request.getRequestData();
		requestData.setRequestUrl(HttpUrls.WAIT_RECEIVE());
		requestData.addQueryData("startDate","");
		requestData.addQueryData("endDate","");
		requestData.addQueryData("start",start);
		requestData.addQueryData("size",size);
		request.send();

	}

}
