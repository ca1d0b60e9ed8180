/*
 * Stands in for in.srain.cube.request.RequestManager of cube-sdk 1.0.44 (written from its callers, not
 * from its source). It keeps getInstance(), setRequestProxy(IRequestProxy) and getRequestProxy(), which
 * the served SimpleRequest and CacheAbleRequest call for every send.
 * Added for this app: setRequestProxyFactory(IRequestProxy). A proxy that is also a RequestProxyFactory
 * is asked once per request for the proxy that sends it.
 */
package in.srain.cube.request;

public class RequestManager {

    private static RequestManager sInstance;

    private IRequestProxy mProxy;
    private RequestProxyFactory mProxyFactory;

    /**
     * Returned by getRequestProxy() while a factory is set: it asks the factory for each request,
     * so the served request classes go through the factory without knowing it.
     */
    private final IRequestProxy mFactoryProxy = new IRequestProxy() {

        @Override
        public <T> T requestSync(IRequest<T> request) {
            return mProxyFactory.createProxyForRequest(request).requestSync(request);
        }

        @Override
        public <T> void sendRequest(IRequest<T> request) {
            mProxyFactory.createProxyForRequest(request).sendRequest(request);
        }
    };

    public static RequestManager getInstance() {
        if (sInstance == null) {
            sInstance = new RequestManager();
        }
        return sInstance;
    }

    public void setRequestProxy(IRequestProxy proxy) {
        mProxy = proxy;
    }

    /**
     * Sets the proxy; when it is a RequestProxyFactory too, it also becomes the factory asked for the
     * proxy of each request.
     */
    public void setRequestProxyFactory(IRequestProxy proxy) {
        mProxy = proxy;
        mProxyFactory = proxy instanceof RequestProxyFactory ? (RequestProxyFactory) proxy : null;
    }

    public IRequestProxy getRequestProxy() {
        if (mProxyFactory != null) {
            return mFactoryProxy;
        }
        if (mProxy == null) {
            return DefaultRequestProxy.getInstance();
        }
        return mProxy;
    }
}
