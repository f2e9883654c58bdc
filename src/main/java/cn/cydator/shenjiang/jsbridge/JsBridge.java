/*
 * Exposes a few activity actions to JavaScript running in a WebView: showing and hiding the
 * loading dialog and the no-data layout, finishing the activity, toasts and in-app navigation.
 * Every call acts on the BaseActivity passed to the constructor, and only methods marked
 * @JavascriptInterface are callable from page scripts.
 */
package cn.cydator.shenjiang.jsbridge;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import com.alibaba.android.arouter.launcher.ARouter;

public final class JsBridge {
    public JsBridge(BaseActivity activity) {
        this.activity = activity;
    }

    private BaseActivity activity;

    /**
     * Not annotated, so page scripts cannot call it; it does the same as dimissDialog for Java
     * callers.
     */
    public void dismissLoading() {
        if (activity != null) {
            activity.dismissDialog();
        }
    }


    @JavascriptInterface
    public void dimissDialog() {
        if (activity != null) {
            activity.dismissDialog();
        }
    }


    @JavascriptInterface
    public void finish() {
        if (activity != null) {
            activity.finish();
        }
    }


    @JavascriptInterface
    public void gotoPage(String url) {
        // Only URLs beginning with the app's own scheme and host are routed through ARouter; any
        // other URL is silently ignored.
        if (url.startsWith("linkapp://m.linkapp.example")) {
            ARouter.getInstance().build(Uri.parse(url)).navigation(activity);
        }
    }

    @JavascriptInterface
    public void showDialog() {
        if (activity != null) {
            activity.showMessage("数据加载ing");
        }
    }

    @JavascriptInterface
    public void showErrorLayout() {
        activity.showNoData(R.drawable.meiyoushuju, "没有相关数据~");
    }

    @JavascriptInterface
    public void showLayout() {
        activity.hideNoData();
    }

    @JavascriptInterface
    public void showToast(Object object) {
        // String.valueOf turns whatever value the script passes into text, and a null into the
        // text "null".
        ToastUtil.show(String.valueOf(object));
    }
}
