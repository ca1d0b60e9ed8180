/*
 * Not in cube-sdk 1.0.44: a factory asked for the proxy of each request (see RequestManager, which
 * stands in for the served class). The app's PlatFormRequestProxy implements it to add its headers.
 */
package in.srain.cube.request;

public interface RequestProxyFactory {

    IRequestProxy createProxyForRequest(IRequest request);
}
