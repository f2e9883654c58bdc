package cn.cydator.shenjiang.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.e_2;

public final class GlideHelper {
    public static GlideRequestManager with(Context context) {
        return (GlideRequestManager) e_2.b(context);
    }

    public static GlideRequestManager with(FragmentActivity activity) {
        return (GlideRequestManager) e_2.a(activity);
    }
}
