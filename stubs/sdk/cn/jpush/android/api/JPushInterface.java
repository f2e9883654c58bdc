// Stand-in for the JPush Android client, which no registry here serves: JPushInterface.
// init makes a registration id once per install, keeps it in SharedPreferences and announces it
// with the REGISTRATION broadcast; setAlias keeps the alias there too. Nothing is pushed.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.contains("registration_id")) {
            return;
        }
        String registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        prefs.edit().putString("registration_id", registrationId).apply();
        Intent intent = new Intent("cn.jpush.android.intent.REGISTRATION");
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra("cn.jpush.android.REGISTRATION_ID", registrationId);
        context.sendBroadcast(intent);
    }

    /**
     * Empty until init has run on this install.
     */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        // Ignores sequence and reports no result; JPush reports the outcome back by sequence.
        prefs(context).edit().putString("alias", alias).apply();
    }
}
