package com.valvolix.homexpress.fahuobao.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valvolix.homexpress.fahuobao.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

import in.srain.cube.app.lifecycle.LifeCycleComponentManager;

/**
 * 事件中心：把 post 的事件交给已注册的处理者。
 * Every public onEvent method with one parameter that accepts the event is called, on the main
 * thread. Generic type arguments are erased, so onEvent(RequestJsonDataEvent&lt;List&lt;A&gt;&gt;)
 * also receives a RequestJsonDataEvent posted for another list.
 */
public class EventCenter {

    private static final String TAG = "EventCenter";

    private static EventCenter sInstance;

    private final CopyOnWriteArrayList<Object> mSubscribers = new CopyOnWriteArrayList<Object>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized EventCenter getInstance() {
        if (sInstance == null) {
            sInstance = new EventCenter();
        }
        return sInstance;
    }

    /**
     * Ties the handler to the lifecycle of the container (a CubeFragment or an XActivity) and
     * returns it; registering is left to the caller's tryToRegisterIfNot().
     */
    public static SimpleEventHandler bindContainerAndHandler(Object componentContainer, SimpleEventHandler handler) {
        LifeCycleComponentManager.tryAddComponentToContainer(handler, componentContainer, true);
        return handler;
    }

    void register(Object subscriber) {
        mSubscribers.addIfAbsent(subscriber);
    }

    void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

    private void dispatch(Object event) {
        for (Object subscriber : mSubscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                if (!method.getName().equals("onEvent") || method.getParameterTypes().length != 1
                        || !method.getParameterTypes()[0].isAssignableFrom(event.getClass())) {
                    continue;
                }
                try {
                    // the handlers are anonymous classes of other packages
                    method.setAccessible(true);
                    method.invoke(subscriber, event);
                } catch (InvocationTargetException e) {
                    LogUtils.e(TAG, Log.getStackTraceString(e.getCause()));
                } catch (IllegalAccessException e) {
                    LogUtils.e(TAG, Log.getStackTraceString(e));
                }
            }
        }
    }
}
