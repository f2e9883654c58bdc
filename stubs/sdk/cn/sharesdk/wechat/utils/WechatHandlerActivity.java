// Stand-in for ShareSDK (Mob), which no registry here serves:
// WechatHandlerActivity, the activity WeChat calls back into. With no WeChat behind the stand-in
// there is no request to hand to the two callbacks, so it closes at once.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
