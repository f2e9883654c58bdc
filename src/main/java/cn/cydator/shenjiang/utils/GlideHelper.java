/*
 * Returns Glide's request manager for a context or activity, cast to GlideRequestManager; the cast
 * succeeds only if Glide is set up to create that subclass.
 */
package cn.cydator.shenjiang.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideHelper {
    public static GlideRequestManager with(Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    public static GlideRequestManager with(FragmentActivity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }
}
