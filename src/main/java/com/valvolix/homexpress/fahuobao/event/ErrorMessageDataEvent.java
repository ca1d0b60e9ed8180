package com.valvolix.homexpress.fahuobao.event;

import in.srain.cube.request.FailData;

/**
 * A request that failed before any reply could be used; message is the text shown to the user.
 */
public class ErrorMessageDataEvent {

    public FailData failData;

    public String tag;

    public String message;

    public ErrorMessageDataEvent(FailData failData, String tag, String message) {
        this.failData = failData;
        this.tag = tag;
        this.message = message;
    }
}
