/*
 * Handles a VIEW intent that carries a URI: it logs the URI's parts, parses a JSON payload from
 * the "info" query value into three bean types, then routes the same URI through ARouter. The path
 * and parsed beans are kept in fields so the navigation callback can read them later. On arrival,
 * one bean is posted on the EventBus, chosen by exact match on the URI path. Every callback
 * outcome (found, lost, arrived, interrupted) finishes this activity, so it never stays on screen.
 */
package cn.cydator.shenjiang.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.cydator.shenjiang.application.MyApplication;
import cn.cydator.shenjiang.bean.SchemeFilterBean;
import cn.cydator.shenjiang.bean.eventBus.SchemeFilterBean2;
import cn.cydator.shenjiang.bean.eventBus.SchemeFilterBean3;
import cn.cydator.shenjiang.utils.common.LogUtils;

import com.google.gson.Gson;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;

public class SchemeFilterActivity extends Activity {

    /**
     * URI path saved in onCreate and compared in onArrival to choose which bean to post.
     */
    private String path;
    private SchemeFilterBean filterBean;
    private SchemeFilterBean2 filterBean2;
    private SchemeFilterBean3 filterBean3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri data = getIntent().getData();
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && data != null) {
            String host = data.getHost();
            String dataString = getIntent().getDataString();
            String id = data.getQueryParameter("id");
            path = data.getPath();
            String path1 = data.getEncodedPath();
            String queryString = data.getQuery();
            String json = data.getEncodedQuery();

            LogUtils.error("SchemeFilterActivity", "url  :   " + data.toString());
            LogUtils.error("SchemeFilterActivity", "host:   " + host);
            LogUtils.error("SchemeFilterActivity", "dataString:    " + dataString);
            LogUtils.error("SchemeFilterActivity", "id:   " + id);
            LogUtils.error("SchemeFilterActivity", "path:   " + path);
            LogUtils.error("SchemeFilterActivity", "path1   :" + path1);
            LogUtils.error("SchemeFilterActivity", "queryString:   " + queryString);
            LogUtils.error("SchemeFilterActivity", "json:   " + json);
            // The query is split on every "=", not parsed as key/value pairs; for a query
            // "info={...}" the split yields ["info", "{...}"], so the element after "info" is the
            // JSON text.
            if (queryString != null) {
                String[] s = queryString.split("=");
                for (int i = 0; i < s.length; i++) {
                    if (s[i].equals("info")) {
                        String s1 = s[i + 1];
                        // The same JSON string is parsed three times, once per bean class, so each
                        // receiver gets its own type.
                        filterBean = new Gson().fromJson(s1, SchemeFilterBean.class);
                        filterBean2 = new Gson().fromJson(s1, SchemeFilterBean2.class);
                        filterBean3 = new Gson().fromJson(s1, SchemeFilterBean3.class);
                    }
                }
            }
        }
        // ARouter is initialised with the application instance before any navigation is built.
        ARouter.init(MyApplication.getInstance());
        // Navigation runs whether or not the VIEW/data check above passed, using the raw intent
        // data URI as the route.
        ARouter.getInstance().build(data)
                .navigation(SchemeFilterActivity.this, new NavigationCallback() {
                    @Override
                    public void onFound(Postcard postcard) {
                        LogUtils.info("SchemeFilterActivity", "onFound");
                        finish();
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        LogUtils.info("SchemeFilterActivity", "onLost");
                        finish();
                    }

                    @Override
                    public void onArrival(Postcard postcard) {
                        // Posting requires both filterBean and filterBean2 to be parsed, even on
                        // the branch that posts filterBean3; with no "info" value nothing is
                        // posted and the activity just finishes.
                        if (filterBean != null && filterBean2 != null) {
                            // Paths are matched exactly and case-sensitively; any other path falls
                            // through to posting filterBean2.
                            if (path.equals("/activity/tbdetailactivity")) {
                                EventBus.getDefault().post(filterBean);
                            } else if (path.equals("/activity/tianmaoactivity")) {
                                EventBus.getDefault().post(filterBean3);
                            } else {

                                EventBus.getDefault().post(filterBean2);
                            }
                        }
                        LogUtils.info("SchemeFilterActivity", "onArrival");
                        finish();
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                        LogUtils.info("SchemeFilterActivity", "onInterrupt");
                        finish();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
