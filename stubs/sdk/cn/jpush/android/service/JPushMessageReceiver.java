// Stand-in for the JPush Android client, which no registry here serves: JPushMessageReceiver,
// the base of the app's message receiver. The stand-in pushes nothing, so nothing is dispatched.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
