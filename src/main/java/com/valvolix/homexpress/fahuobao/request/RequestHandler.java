/*
 * Base for typed request handlers; unless a subclass overrides processOriginData, parsed results
 * are null.
 */
package com.valvolix.homexpress.fahuobao.request;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestDefaultHandler;

public abstract class RequestHandler<T> extends RequestDefaultHandler<T> {

    @Override
    public T processOriginData(JsonData jsonData) {
        return null;
    }

}
