/*
 * Runs a chain of interceptors that the page class declares in an @Interceptors annotation. The
 * constructor casts the page to InterceptCallback, creates each listed interceptor class through
 * its no-argument constructor, and at once calls runNext. runNext hands control to the first
 * interceptor whose isSatisfied check fails. onResult handles the result of the interceptor's
 * request: result code 101 re-runs the chain and RESULT_CANCELED reports the interception. release
 * clears and nulls every field.
 */
package cn.cydator.shenjiang.base;

import android.app.Activity;
import android.content.Intent;

import cn.cydator.shenjiang.interceptor.InterceptCallback;
import cn.cydator.shenjiang.interceptor.Interceptor;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.utils.common.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FlowController {

    /**
     * Interceptors are kept in annotation order, and runNext checks them in that order.
     */
    private List<Interceptor> plugins = new ArrayList<Interceptor>();
    private InterceptCallback host = null;
    /**
     * This flag makes sure host.onPassed is reported at most once per controller.
     */
    private boolean done = false;
    private PageView view = null;

    public FlowController(PageView view) {
        this.view = view;
        // A page that does not also implement InterceptCallback makes this cast throw
        // ClassCastException.
        this.host = (InterceptCallback) view;
        if (plugins.size() == 0) {
            loadPlugins();
            // With no annotation the list is empty, so runNext calls view.onFlowEnd while the
            // constructor is still running.
            runNext();
        }
    }

    private void loadPlugins() {
        this.plugins.clear();
        Interceptors interceptors = host.getClass().getAnnotation(Interceptors.class);
        if (interceptors != null) {
            Class<? extends Interceptor>[] cls = interceptors.value();
            for (Class<? extends Interceptor> lcl : cls) {
                try {
                    // A class that cannot be instantiated is logged and left out, and the chain
                    // goes on without it.
                    plugins.add(lcl.newInstance());
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 取下一个plugin执行
     */
    private void runNext() {
        // An empty chain ends with onFlowEnd, not onPassed.
        if (plugins.isEmpty()) {
            view.onFlowEnd();
            return;
        }
        // Example with interceptors A and B: if A is satisfied and B is not, B.handle runs and the
        // method returns. On a later pass where both are satisfied, the loop reaches the last
        // index and calls onPassed(B) once. Passes after that do nothing.
        for (int i = 0; i < plugins.size(); i++) {
            Interceptor plugin = plugins.get(i);
            if (!plugin.isSatisfied(host)) {
                plugin.handle(host);
                return;
            } else if (i == plugins.size() - 1) {
                if (!done) {
                    done = true;
                    host.onPassed(plugin);
                    return;
                }
            }
        }
    }

    /**
     * This does nothing when no interceptors were loaded, so a page without the annotation only
     * gets the onFlowEnd call made from the constructor.
     */
    public void resume() {
        if (plugins.size() != 0) {
            runNext();
        }
    }

    /**
     * 处理上一个拦截器的返回结果
     *
     * @param requestCode
     * @param resultCode
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        LogUtils.error("xdev 类: " + view.getClass().getSimpleName(), "onActivityResult -> requestCode=" + requestCode + ",resultCode=" + resultCode);
        // The 100/101 pair triggers onRetry before the loop, and the loop still runs after it for
        // any interceptor whose request code matches.
        if (requestCode == 100 && resultCode == 101) {
            view.onRetry();
        }
        // The first interceptor with a matching request code decides the outcome. Result 101
        // re-checks the whole chain from the start, and cancel reports that interceptor as
        // intercepted. Any other result code leaves the flow where it is.
        for (Interceptor plugin : plugins) {
            if (plugin.getRequestCode() == requestCode) {
                if (resultCode == 101) {
                    runNext();
                    return;
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    host.onIntercepted(plugin);
                    return;
                }
            }
        }
    }

    /**
     * After this call the fields are null, so runNext, resume or onResult would throw
     * NullPointerException.
     */
    public void release() {
        plugins.clear();
        plugins = null;
        host = null;
        view = null;
    }

}
