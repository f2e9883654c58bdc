// Stand-in for the JD Kepler SDK, which no registry here serves (names as the obfuscated callers write them):
// com.kepler.jd.b.a_2, the API manager: a(Application, key, secret, listener) initialises and
// succeeds; a() gives the instance whose a(Context, url, params, listener) hands the JD page on as
// an ACTION_VIEW intent for its URL.
package com.kepler.jd.b;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kepler.jd.a.b_2;
import com.kepler.jd.a.d;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static void a(Application application, String appKey, String keySecret, b_2 listener) {
        listener.a();
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Context context, String url, com.kepler.jd.sdk.a.b_2 params, d listener) {
        listener.a(1, url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            listener.a(0, url);
        } catch (ActivityNotFoundException e) {
            listener.a(3, url);
        }
    }
}
