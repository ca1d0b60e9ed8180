/*
 * Stand-in for the Baidu Mobstat analytics SDK's com.baidu.mobstat.StatService, which is not
 * served. It has only the call the app makes, and it sends no statistics anywhere.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
    }
}
