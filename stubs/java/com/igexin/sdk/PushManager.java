/*
 * Stand-in for the Getui push SDK's com.igexin.sdk.PushManager, which is not served. It has only
 * what the app calls. As the SDK does, initialize() hands the app a client id: it broadcasts
 * action 10002 (get client id) with the extra "clientid" to the app's receiver.PushReceiver.
 */
package com.igexin.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {

    private static PushManager instance;

    /**
     * Made on the first initialize() and kept, so every later call hands out the same id.
     */
    private String clientId;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, packageName + ".receiver.PushReceiver"));
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", clientId);
        context.sendBroadcast(intent);
    }
}
