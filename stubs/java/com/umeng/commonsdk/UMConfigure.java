// Stand-in for the Umeng analytics SDK's UMConfigure. The served com.umeng.umsdk:common classes fail
// the JVM's bytecode verifier here, so this one only records the pre-initialisation in the log.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static void preInit(Context context, String appkey, String channel) {
        Log.i("UMConfigure", "preInit appkey=" + appkey + " channel=" + channel);
    }
}
