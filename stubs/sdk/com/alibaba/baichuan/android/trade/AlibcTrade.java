// Stand-in for the Alibaba Baichuan trade SDK, which no registry here serves:
// AlibcTrade. A page is handed on as an ACTION_VIEW intent for its URL; no trade result comes back,
// so only a failure to open the page is reported.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {

    public static void show(Activity activity, AlibcPage page, AlibcShowParams showParams,
                            AlibcTaokeParams taokeParams, Map<String, String> exParams,
                            AlibcTradeCallback callback) {
        try {
            // taokeParams and exParams are ignored here, while Baichuan applies them when opening
            // the page.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page.genOpenUrl())));
        } catch (ActivityNotFoundException e) {
            callback.onFailure(-1, e.getMessage());
        }
    }
}
