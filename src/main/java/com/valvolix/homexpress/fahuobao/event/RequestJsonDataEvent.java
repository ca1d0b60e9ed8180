/*
 * Carries one request outcome: each setter marks success or failure, stores the payload or message
 * plus the caller's flag, and returns this same event so calls can be chained.
 */
package com.valvolix.homexpress.fahuobao.event;

public class RequestJsonDataEvent<T> {

    public boolean success;

    public String message;

    public T data;

    public int flag;

    public RequestJsonDataEvent<T> setSuccessData(int flag,T jsonData) {
        this.success=true;
        this.data = jsonData;
        this.flag=flag;
        return this;
    }

    public RequestJsonDataEvent<T> setFailMessage(int flag,String message) {
        this.success = false;
        this.message = message;
        this.flag=flag;
        return this;
    }
}
