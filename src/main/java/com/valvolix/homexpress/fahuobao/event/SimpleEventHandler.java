package com.valvolix.homexpress.fahuobao.event;

import in.srain.cube.app.lifecycle.LifeCycleComponent;

/**
 * Base of the event handlers: subclasses declare public onEvent(X) methods. Bound to a container
 * by EventCenter.bindContainerAndHandler, it stops receiving while the container is totally
 * invisible and for good once it is destroyed.
 */
public class SimpleEventHandler implements LifeCycleComponent {

    private boolean mRegistered;

    public synchronized SimpleEventHandler tryToRegisterIfNot() {
        if (!mRegistered) {
            EventCenter.getInstance().register(this);
            mRegistered = true;
        }
        return this;
    }

    public synchronized void tryToUnregister() {
        if (mRegistered) {
            EventCenter.getInstance().unregister(this);
            mRegistered = false;
        }
    }

    @Override
    public void onBecomesPartiallyInvisible() {
    }

    @Override
    public void onBecomesVisible() {
    }

    @Override
    public void onBecomesTotallyInvisible() {
        tryToUnregister();
    }

    @Override
    public void onBecomesVisibleFromTotallyInvisible() {
        tryToRegisterIfNot();
    }

    @Override
    public void onDestroy() {
        tryToUnregister();
    }
}
