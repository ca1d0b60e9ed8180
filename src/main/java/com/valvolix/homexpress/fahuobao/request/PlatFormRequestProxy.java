/*
 * Plugs into the cube request library as both the proxy factory and the proxy itself.
 * createProxyForRequest adds session, user-code and client headers to each request and returns the
 * shared instance. That instance's onRequestFail turns the failure type into a user-facing message
 * and posts it as an ErrorMessageDataEvent on EventCenter. Server responses go through default
 * processing unchanged.
 */
package com.valvolix.homexpress.fahuobao.request;

import android.content.res.Resources;
import android.text.TextUtils;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.app.SpeedApplication;
import com.valvolix.homexpress.fahuobao.event.ErrorMessageDataEvent;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.utils.LogUtils;

import in.srain.cube.request.DefaultRequestProxy;
import in.srain.cube.request.FailData;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.IRequestProxy;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestBase;
import in.srain.cube.request.RequestProxyFactory;

public class PlatFormRequestProxy extends DefaultRequestProxy implements RequestProxyFactory {
    /**
     * Created on the first call of either getter, and every later call returns this same object.
     */
    private static PlatFormRequestProxy sInstance = null;

    public static IRequestProxy getInstance() {
        return getPlatFormInstance();
    }

	public static PlatFormRequestProxy getPlatFormInstance() {
        if (sInstance == null) {
            sInstance = new PlatFormRequestProxy();
        }
        return sInstance;
    }

    @Override
    public void onRequestFail(RequestBase request, FailData failData) {
        if (null == failData) {
            LogUtils.e("PlatFormRequestProxy", "未知错误");
        } else {
            int errorType = failData.getErrorType();
            Resources res = SpeedApplication.instance.getResources();
            String message = null;
            // An error type not listed here leaves message null, so no event is posted for it.
            switch(errorType) {
                case FailData.ERROR_NETWORK:
                    message = res.getString(R.string.demo_request_error_network);
                    break;
                case FailData.ERROR_DATA_FORMAT:
                    message = res.getString(R.string.demo_request_error_data_format);
                    break;
                case FailData.ERROR_UNKNOWN:
                    message = res.getString(R.string.demo_request_error_unknown);
                    break;
                case FailData.ERROR_INPUT:
                    message = res.getString(R.string.demo_request_error_input);
                    break;
                case FailData.ERROR_CUSTOMIZED:
                    // A customized failure carries its own text as its data, and that text is used
                    // instead of a resource string.
                    message = failData.getData(String.class);
                    break;
            }
            // An empty customized text is dropped the same way as a null message.
            if(!TextUtils.isEmpty(message)) {
                ErrorMessageDataEvent event = new ErrorMessageDataEvent(request.getFailData(), request.getRequestData().getTag(), message);
                EventCenter.getInstance().post(event);
            }
        }
    }

    @Override
    public JsonData processOriginDataFromServer(RequestBase request, JsonData data) {
        // No extra processing; the library default handles the server data.
        return super.processOriginDataFromServer(request, data);
    }

    @Override
    public IRequestProxy createProxyForRequest(IRequest request) {
        Resources res = SpeedApplication.instance.getResources();
        // Without a logged-in user both identity headers are sent as empty strings. With a user,
        // the session id and user id are sent as stored.
        request.getRequestData().addHeader("SESSIONID", SpeedApplication.instance.getUserInfo()==null?"":SpeedApplication.instance.getUserInfo().getSessionId());
        request.getRequestData().addHeader("USERCODE",SpeedApplication.instance.getUserInfo()==null?"":SpeedApplication.instance.getUserInfo().getUserid());
        request.getRequestData().addHeader("CLIENT-POINT","android");
        // One shared proxy serves every request, so headers go on the request itself rather than
        // into proxy state.
        return getPlatFormInstance();
    }
}
