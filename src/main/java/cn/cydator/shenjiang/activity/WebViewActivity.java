/*
 * Loads the page named by the url extra in a WebView with JavaScript enabled. Whenever a page
 * finishes loading, its HTML is passed back to Java through the local_obj bridge. JsBridge parses
 * that HTML with jsoup and collects order numbers from div class names that contain both "module"
 * and "orderop". It stops at the order number saved on the previous run, saves the newest one, and
 * uploads each new number in its own request. The activity finishes once every upload has
 * answered, or right away when nothing new was found.
 */
package cn.cydator.shenjiang.activity;

import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.util.ArrayList;

import org.jsoup.nodes.Element;

import rx.Subscriber;

public class WebViewActivity extends BaseActivity{


    private String url;
    private WebView webView;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void showLoading() {
        // The target address comes only from the Intent extra "url"; no other extra is read.
        url = getIntent().getStringExtra("url");
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // The name local_obj must match the name used by the script that WebClient.onPageFinished
        // injects.
        webView.addJavascriptInterface(new JsBridge(), "local_obj");
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Counts every answered upload, successes and errors alike, and is compared with
     * orderList.size() to tell when all uploads are done.
     */
    private int errorCount = 0;
    /**
     * Starts at 1 and goes up by one per match; the current value is stripped from the class text,
     * so the nth match is expected to carry the number n.
     */
    private int orderIndex =1;  //当前订单在页面中的序号
    private ArrayList<String> orderList = new ArrayList<>();
    final class JsBridge{

        @JavascriptInterface
        public void showSource(String html){

            // getAllElements visits every element, and select("div").attr("class") returns the
            // class of the first div with a class at or below that element, so an ancestor can
            // report a descendant's div.
            for (Element element : org.jsoup.Jsoup.parse(html).getAllElements()) {
                String module = element.select("div").attr("class");
                if (module.contains("module")&&module.contains("orderop")) {
                    // Worked example: with orderIndex 1, the class "module12345 1 orderop" loses
                    // "module", giving "12345 1 orderop", then loses "1 orderop", and trims to
                    // "12345".
                    String orderNum = module.replace("module", "").replace(orderIndex+" orderop","").trim();

                    //第orderIndex个订单号
                    orderIndex++;
                    LogUtils.info(tag,"15条订单号:"+orderNum);
                    //取出的第一个订单号节点 用来判断截止点
                    String firstNum = (String) SecurePrefs.getOrDefault("firstOrderNum","不对订单");
                    if (firstNum.equals(orderNum)) {   //订单号到达第一个节点时跳出
                        break;
                    }
                    LogUtils.info(tag,"orderList执行次数;"+(orderIndex-1));
                    //放入数据
                    orderList.add(orderNum);
                }
            }

            LogUtils.info(tag,"orderList大小:"+orderList.size());
            //过滤掉已上传的订单后 如果订单中还存在不为空的订单就上传,为空直接退出
            if (orderList.size()!=0) {

                //将最新订单号保存到sp中
                SecurePrefs.remove("firstOrderNum");
                // The first number collected becomes the stop marker for the next time this page
                // is scanned.
                SecurePrefs.put("firstOrderNum",orderList.get(0));

                // Sends one request per order number; the number of answers, not their outcome,
                // decides when to finish.
                for (int i = 0; i < orderList.size(); i++) {
                    RequestParams requestParams = new RequestParams();

                    requestParams
                            .addParam("device_id", AppConstants.ItemConstants.storagePath)
                            .addParam("stime", RequestParams.getServerTime())
                            .addParam("user_id", SecurePrefs.getOrDefault("user_id",0))
                            .addParam("order_list", orderList.get(i));

                    addSubscription(ApiClient.getInstance().uploadOrder(requestParams.toParamString(), new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                            LogUtils.info(tag, "onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.info(tag,"新订单上传onError");
                            errorCount++;

                            // Errors count toward completion too. For example, with 3 orders, two
                            // successes and then one error bring the count to 3 here, and the
                            // activity finishes without the success toast.
                            if (errorCount == orderList.size()) {
                                LogUtils.info(tag,"新订单上传onError>>>>> "+errorCount);
                                finish();
                            }
                        }

                        @Override
                        public void onNext(Object object) {
                            LogUtils.info(tag,"新订单上传success:   "+object);
                            errorCount++;

                            // The success toast appears only when the last answer to arrive is a
                            // success.
                            if (errorCount == orderList.size()) {
                                LogUtils.info(tag,"新订单上传success>>>>> "+errorCount);
                                Toast.makeText(WebViewActivity.this, "订单跟踪成功,请耐心等待3-5分钟\n超过10分钟未同步请联系客服", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }
                    }));
                }
            }else{
                LogUtils.info(tag, "无新订单需要上传");
                ToastUtil.show("暂无可同步的新订单");
                finish();
            }

        }
    }

    final class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Sends the inner HTML of the html element to JsBridge.showSource; this runs after
            // every finished page, including pages opened through shouldOverrideUrlLoading.
            view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
            super.onPageFinished(view, url);
        }

        /**
         * Loads the URL in this same WebView and returns true, so navigation stays here instead of
         * opening a browser.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
            view.loadUrl(url);
            //相应完成返回true
            return true;
        }

    }
}
