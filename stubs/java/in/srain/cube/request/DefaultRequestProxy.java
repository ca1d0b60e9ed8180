/*
 * Stands in for in.srain.cube.request.DefaultRequestProxy (with its nested task classes) of cube-sdk
 * 1.0.44, written from its callers, not from its source. It keeps getInstance() (RequestManager), the
 * protected constructor, the static doSyncRequest, requestSync and sendRequest.
 * Added for this app: onRequestFail(RequestBase, FailData), run on every failure before the request's
 * own onRequestFail, and processOriginDataFromServer(RequestBase, JsonData), which returns the data
 * unchanged (the served request classes parse the server data themselves and do not call it).
 */
package in.srain.cube.request;

import in.srain.cube.concurrent.SimpleExecutor;
import in.srain.cube.concurrent.SimpleTask;
import in.srain.cube.request.sender.BaseRequestSender;
import in.srain.cube.request.sender.RequestSenderFactory;
import in.srain.cube.util.CLog;
import in.srain.cube.util.CubeDebug;

public class DefaultRequestProxy implements IRequestProxy {

    private static IRequestProxy sInstance;

    private SimpleExecutor mSimpleExecutor = SimpleExecutor.create("cube-request-", 2, 4);

    protected DefaultRequestProxy() {
    }

    public static IRequestProxy getInstance() {
        if (sInstance == null) {
            sInstance = new DefaultRequestProxy();
        }
        return sInstance;
    }

    /**
     * Sends the request and hands the response to request.onDataFromServer. Returns null, with the fail
     * data set on the request, when sending or parsing fails.
     */
    protected static <T> T doSyncRequest(IRequest<T> request) {
        T data = null;
        try {
            StringBuilder sb = new StringBuilder();
            RequestData requestData = request.getRequestData();
            if (CubeDebug.DEBUG_REQUEST) {
                CLog.d(CubeDebug.DEBUG_REQUEST_LOG_TAG, "%s", requestData);
            }
            BaseRequestSender sender = RequestSenderFactory.create(request);
            if (sender != null) {
                sender.send();
                sender.getResponse(sb);
                if (CubeDebug.DEBUG_REQUEST) {
                    CLog.d(CubeDebug.DEBUG_REQUEST_LOG_TAG, "%s: %s", requestData, sb.toString());
                }
                data = request.onDataFromServer(sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            request.setFailData(FailData.networkError(request));
        }
        return data;
    }

    @Override
    public <T> T requestSync(final IRequest<T> request) {
        final T data = doSyncRequest(request);
        SimpleTask.post(new Runnable() {
            @Override
            public void run() {
                notifyResult(request, data);
            }
        });
        return data;
    }

    @Override
    public <T> void sendRequest(IRequest<T> request) {
        mSimpleExecutor.execute(new DoRequestTask<T>(request));
    }

    /**
     * Called on every failed request, before the request's own onRequestFail.
     */
    public void onRequestFail(RequestBase request, FailData failData) {
    }

    public JsonData processOriginDataFromServer(RequestBase request, JsonData data) {
        return data;
    }

    private <T> void notifyResult(IRequest<T> request, T data) {
        if (data == null) {
            onRequestFail((RequestBase) request, request.getFailData());
            request.onRequestFail(request.getFailData());
        } else {
            request.onRequestSuccess(data);
        }
    }

    private class DoRequestTask<T> extends SimpleTask {

        private IRequest<T> mRequest;
        private T mData;

        private DoRequestTask(IRequest<T> request) {
            mRequest = request;
        }

        @Override
        public void doInBackground() {
            mData = doSyncRequest(mRequest);
        }

        @Override
        public void onFinish(boolean canceled) {
            notifyResult(mRequest, mData);
        }
    }
}
