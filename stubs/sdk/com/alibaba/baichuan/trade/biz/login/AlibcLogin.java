// Stand-in for the Alibaba Baichuan trade SDK, which no registry here serves:
// AlibcLogin. Signing in answers with a local identity made once per install and kept, with the
// signed-in state, in SharedPreferences.
package com.alibaba.baichuan.trade.biz.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;

import java.util.UUID;

public class AlibcLogin {

    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = AlibcTradeSDK.getContext();
        return context == null ? null : context.getSharedPreferences("alibc_login", Context.MODE_PRIVATE);
    }

    public void showLogin(AlibcLoginCallback callback) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            callback.onFailure(-1, "AlibcTradeSDK not initialised");
            return;
        }
        if (!prefs.contains("userid")) {
            String id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit()
                    .putString("userid", id.substring(0, 12))
                    .putString("openId", id)
                    .putString("nick", "tb_" + id.substring(0, 8))
                    .putString("avatarUrl", "")
                    .apply();
        }
        prefs.edit().putBoolean("login", true).apply();
        // Success is reported at once with code 0 and no sign-in page, unlike Baichuan, which
        // first opens the Taobao authorization page.
        callback.onSuccess(0);
    }

    public void logout(AlibcLoginCallback callback) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            callback.onFailure(-1, "AlibcTradeSDK not initialised");
            return;
        }
        prefs.edit().putBoolean("login", false).apply();
        callback.onSuccess(0);
    }

    public boolean isLogin() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean("login", false);
    }

    /**
     * The identity of this install; its fields are null before the first sign-in.
     */
    public Session getSession() {
        Session session = new Session();
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            session.userid = prefs.getString("userid", null);
            session.openId = prefs.getString("openId", null);
            session.nick = prefs.getString("nick", null);
            session.avatarUrl = prefs.getString("avatarUrl", null);
        }
        return session;
    }
}
