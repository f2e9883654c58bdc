/*
 * Builds request parameter strings and encrypts them for sending, and also holds static helpers
 * for sign-in state, stored user data and display. An instance collects name/value pairs in
 * insertion order and keeps a list of entries and a running "name=value&..." buffer in step.
 * buildSignedRequest appends the fixed fields and hashes the buffer with MD5. It then rebuilds the
 * buffer with the app_secret entry swapped for that hash, RSA-encrypts it with the public key from
 * the "strsa.crt" asset and returns Base64 text. The static helpers read and write SecurePrefs
 * keys, so saveUserInfo, clearUserData, isSignedIn and the getters share that store.
 */
package cn.cydator.shenjiang.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.PreLoginActivty;
import cn.cydator.shenjiang.activity.SignInActivity;
import cn.cydator.shenjiang.application.BaseApp;
import cn.cydator.shenjiang.base.BaseFragment;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.UserInfoResultBean;
import cn.cydator.shenjiang.bean.sign.SignIn;
import cn.cydator.shenjiang.config.UserSession;
import cn.cydator.shenjiang.mobShare.ShareHelper;
import cn.cydator.shenjiang.utils.common.AesCipher;
import cn.cydator.shenjiang.utils.common.Base64Utils;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.Md5Utils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求参数
 */
public class RequestParams {
    /**
     * MD5 of the raw buffer, set by computeSignature; it stays null until that runs, and
     * buildParamString writes it in place of any app_secret entry.
     */
    private String signature;
    /**
     * Running query string that addParam appends to as entries arrive; buildParamString replaces
     * it with a rebuilt copy.
     */
    private StringBuffer paramBuffer = new StringBuffer();
    /**
     * Entries in insertion order with duplicates kept; this list, not the buffer, is the source
     * when the string is rebuilt.
     */
    private List<ParamEntry> paramList = new ArrayList<>();

    /**
     * Non-static inner class pairing a parameter name with its value, which addParam has already
     * turned from null into an empty string.
     */
    class ParamEntry {
        public String name;
        public Object value;

        public ParamEntry(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String toString() {
            return "{" + name + "=" + value + "}";
        }
    }

    /**
     * Maps a platform code, ignoring case, to its label drawable; "tb", null and any unknown code
     * all end with the initial default.
     */
    public static int getPlatformIcon(String platform) {
        int res = R.drawable.index_lab_tao;
        if ("tb".equalsIgnoreCase(platform)) {
            res = R.drawable.index_lab_tao;
        } else if ("tm".equalsIgnoreCase(platform)) {
            res = R.drawable.index_lab_tianmao;
        } else if ("jd".equalsIgnoreCase(platform)) {
            res = R.drawable.index_lab_jingdong;
        } else if ("pdd".equalsIgnoreCase(platform)) {
            res = R.drawable.index_lab_pinduoduo;
        }
        return res;
    }


    /**
     * Splits on '&' and then '=', keeps only pieces that yield exactly two fields, and puts the
     * given token in place of access_token's value. Example: "a=1&access_token=old&flag&k=" with
     * token "T" collects "a=1&access_token=T". "flag" gives one field, and so does "k=", because
     * split drops trailing empty strings.
     */
    public static String rebuildQuery(String query, String accessToken) {
        String[] params = query.split("&");
        RequestParams requestParams = new RequestParams();
        for (String param : params) {
            String[] fields = param.split("=");
            if (fields == null || fields.length != 2) {
                continue;
            }
            String key = fields[0];
            String value = fields[1];
            if ("access_token".equals(fields[0])) {
                requestParams.addParam(key, accessToken);
            } else {
                requestParams.addParam(key, value);
            }
        }
        // Rebuilds the string from the collected entries and returns it RSA-encrypted as Base64.
        String req = requestParams.encryptParamString();
        return req;
    }

    /**
     * Encrypts a body either with AesCipher or with RSA using the asset public key; a body that
     * StringUtils.isEmpty accepts returns an empty string without encrypting.
     */
    public static String encryptParams(String body, boolean useAES) throws Exception {
        LogUtils.error("lzzz", "getEncryptParams -> params = " + body);
        LogUtils.error("lzzz", "getEncryptParams -> isAes = " + useAES);
        if (StringUtils.isEmpty(body)) {
            return "";
        }
        if (useAES) {
            String encrypted = AesCipher.encrypt(body);
            // The decrypted copy is only logged; the encrypted text is what is returned.
            String decrypted = AesCipher.decrypt(encrypted);
            LogUtils.error("lzzz", "getEncryptParams -> isAes : " + decrypted);
            return encrypted;
        } else {
            PublicKey publicKey = null;
            try {
                // RSA请求公钥
                publicKey = RsaUtils.loadPublicKey(BaseApp.getInstance().getResources().getAssets().open("strsa.crt"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The body is encoded with the platform default charset before RSA encryption, and the
            // cipher bytes are then Base64-encoded.
            byte[] encryptBytes = RsaUtils.encrypt(body.getBytes(), publicKey);
            String encryptStr = Base64Utils.encode(encryptBytes);
            return encryptStr;
        }

    }

    public static void startPreLogin(Context context) {
        Intent intent = new Intent(context, PreLoginActivty.class);
        context.startActivity(intent);

    }

    /**
     * Adds extra space after each line break by inserting a 1-pixel-wide image span of computed
     * height. Each "\n" becomes "\n\r" and the span covers the "\r", so that image's height pushes
     * the next paragraph down. Text without a newline is set as-is.
     */
    public static void setTextWithParagraphSpace(Context context, TextView textView, String text, double line, double textSize) {
        if (!text.contains("\n")) {
            textView.setText(text);
            return;
        }
        String replaceStr = text.replace("\n", "\n\r");
        int nrIndex = replaceStr.indexOf("\n\r");
        List<Integer> indexList = new ArrayList<>();
        // The text contains "\n", so the first indexOf is never -1, and searching from nrIndex + 2
        // steps past the pair just found. For "a\nb\nc", which becomes "a\n\rb\n\rc", the indexes
        // are 1 and 4.
        while (true) {
            indexList.add(nrIndex);
            nrIndex = replaceStr.indexOf("\n\r", nrIndex + 2);
            if (nrIndex == -1) {
                break;
            }
        }
        int lineHeight = textView.getLineHeight();
        SpannableString spannableString = new SpannableString(replaceStr);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.paragraph_space);
        double density = context.getResources().getDisplayMetrics().density;
        drawable.setBounds(0, 0, 1, (int) ((lineHeight - density * textSize) / 1.2 + (line - textSize) * density));
        for (int index : indexList) {
            // Every span wraps the same drawable instance and replaces the "\r" at index + 1.
            spannableString.setSpan(new ImageSpan(drawable), index + 1, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
    }

    public static void gotoSignIn(PageView page) {
        // Same as the two-argument form with is_refresh_access_token false.
        gotoSignIn(page, false);
    }

    /**
     * 启动登录界面
     *
     * @param page
     */
    public static void gotoSignIn(PageView page, boolean is_refresh_access_token) {
        // Stored user data is cleared before any early return, so the session ends even when the
        // sign-in screen is already resumed or no page is found.
        clearUserData();
        if (SignInActivity.isResumed) {
            return;
        }
        // A null page falls back to the current top activity, cast to PageView.
        if (page == null) {
            page = (PageView) BaseApp.getTopActivity();
        }
        if (page == null) {
            LogUtils.error("lzzz", "gotoSignIn -> 启动登录界面失败! ");
            return;
        }

        ToastUtil.show("请先登录");


        String phone = SecurePrefs.getOrDefault("user_phone", "");
        // All three branches launch the pre-login screen with the same extras and request code
        // 100. The Activity and BaseFragment branches receive the result on the page itself, and
        // the last branch receives it on the top activity.
        if (page instanceof Activity) {
            Intent intent1 = new Intent((Activity) page, PreLoginActivty.class);
            intent1.putExtra("isGotoSignIn", true);
            intent1.putExtra("is_refresh_access_token", is_refresh_access_token);
            ((Activity) page).startActivityForResult(intent1, 100);
        } else if (page instanceof BaseFragment) {
            Intent intent1 = new Intent(((BaseFragment) page).getContext(), PreLoginActivty.class);
            intent1.putExtra("isGotoSignIn", true);
            intent1.putExtra("is_refresh_access_token", is_refresh_access_token);
            ((BaseFragment) page).startActivityForResult(intent1, 100);
        } else {
            Activity context = BaseApp.getTopActivity();
            if (context == null) {
                return;
            }
            Intent intent1 = new Intent(context, PreLoginActivty.class);
            intent1.putExtra("isGotoSignIn", true);
            intent1.putExtra("is_refresh_access_token", is_refresh_access_token);
            context.startActivityForResult(intent1, 100);
        }

    }

    public static void saveUserInfo(UserInfoResultBean.UserInfoBean user) {
        // user_id is stored first so that getUserId on the last line builds the XuanPinKuTag key
        // from the new id, which resets that key to 0.
        SecurePrefs.put("user_id", user.getUser_id());
        SecurePrefs.put("user_name", user.getUsername());
        SecurePrefs.put("nickname", user.getNickname());
        SecurePrefs.put("tbmoney", user.getTbmoney());
        SecurePrefs.put("is_director", user.getStatus() == 2); // level 2 is the director (总监)
        SecurePrefs.put("is_user_sign_in", true);
        SecurePrefs.put("invite_code", user.getInvite_code());
        SecurePrefs.put("XuanPinKuTag" + getUserId(), 0);
    }

    public static void saveSignIn(SignIn signIn) {
        // Token and expiry are stored before the user fields, and the bean returned by getUserInfo
        // is dereferenced, so it must be non-null.
        SecurePrefs.put("user_token", signIn.getUser_token());
        SecurePrefs.put("user_expires", signIn.getExpires());
        saveUserInfo(signIn.getUserInfo());
    }

    /**
     * Same mapping as getPlatformIcon but keyed by the ids "0" to "3"; any other id gives the
     * default icon.
     */
    public static int getPlatformIconById(String platform_id) {
        int res = R.drawable.index_lab_tao;
        if ("0".equalsIgnoreCase(platform_id)) {
            res = R.drawable.index_lab_tao;
        } else if ("1".equalsIgnoreCase(platform_id)) {
            res = R.drawable.index_lab_tianmao;
        } else if ("2".equalsIgnoreCase(platform_id)) {
            res = R.drawable.index_lab_jingdong;
        } else if ("3".equalsIgnoreCase(platform_id)) {
            res = R.drawable.index_lab_pinduoduo;
        }
        return res;
    }

    private void appendParam(String name, Object value) {
        // The '&' separator is added only once the buffer has content, so the first pair has no
        // leading '&'.
        if (paramBuffer.toString().length() != 0) {
            paramBuffer.append("&");
        }
        paramBuffer.append(name).append("=").append(value);
    }

    /**
     * Only "jd" and "pdd" are recognised, ignoring case; every other value, including "tm" and
     * null, returns the default name.
     */
    public static String getPlatformName(String platformName) {
        if ("jd".equalsIgnoreCase(platformName)) {
            return "京东";
        } else if ("pdd".equalsIgnoreCase(platformName)) {
            return "拼多多";
        } else {
            return "淘宝";
        }
    }

    public static boolean isSignedIn() {
        return SecurePrefs.getOrDefault("is_user_sign_in", false);
    }

    /**
     * Removes session, account and cached keys and clears UserSession's user info; isSignedIn then
     * returns false because is_user_sign_in is gone and its default is false.
     */
    public static void clearUserData() {
        SecurePrefs.remove("user_token");
        SecurePrefs.remove("user_name");
        SecurePrefs.remove("nickname");
        SecurePrefs.remove("is_user_sign_in");
        SecurePrefs.remove("user_expires");
        SecurePrefs.remove("user_power");

        SecurePrefs.remove("yw_user_name");
        SecurePrefs.remove("yw_user_pwd");

        SecurePrefs.remove("shareLibs");
        SecurePrefs.remove("qq");
        SecurePrefs.remove("finishEveryday");
        SecurePrefs.remove("everyDayShowGoods");


        // user_id is not removed above, so getUserId still returns the last id and finds the
        // per-user key that saveUserInfo wrote.
        SecurePrefs.remove("XuanPinKuTag" + getUserId());
        SecurePrefs.remove("invite_code");
        UserSession.setUserInfo((UserInfoResultBean.UserInfoBean) null);
    }

    public static String getUserId() {
        return SecurePrefs.getOrDefault("user_id", "");
    }

    public static String getNickname() {
        return SecurePrefs.getOrDefault("nickname", "未登录");
    }

    public static boolean isDirector() {
        return SecurePrefs.getOrDefault("is_director", false);
    }

    public static String getCoinName() {
        return SecurePrefs.getOrDefault("tbmoney", "守兔币");
    }

    public static int getServerTime() {
        // Estimated server time in whole seconds is local epoch seconds plus the stored
        // time_difference offset, or 0 if none is stored. Example: 1,700,000,000,123 ms with an
        // offset of 5 gives 1,700,000,005.
        return ((int) (System.currentTimeMillis() / 1000)) + SecurePrefs.getOrDefault("time_difference", 0);
    }

    private void buildParamString() {
        // Rebuilds the buffer from paramList in order and writes any entry named app_secret, in
        // any case, as signature=<signature field>, so the secret's own value is absent from the
        // rebuilt string. Example: entries a=1 and app_secret=S with signature H give
        // "a=1&signature=H".
        paramBuffer = new StringBuffer();
        int size = paramList.size();
        int i = 0;
        while (i < size) {
            String name;
            Object value;
            if (paramList.get(i).name.equalsIgnoreCase("app_secret")) {
                name = "signature";
                value = signature;
                LogUtils.info("CustomUtils -> buildParams4RSA", "md5 = " + signature);
            } else {
                name = paramList.get(i).name;
                value = paramList.get(i).value;
            }

            appendParam(name, value);
            i++;
        }
        LogUtils.error("CustomUtils -> buildParams4RSA", "params = " + paramBuffer.toString());
    }

    private String encryptParamString() {
        // Rebuilding first means the signed form is what gets encrypted, and the buffer stays in
        // that rebuilt form afterwards.
        buildParamString();
        PublicKey publicKey = null;
        try {
            // RSA请求公钥
            publicKey = RsaUtils.loadPublicKey(BaseApp.getInstance().getResources().getAssets().open("strsa.crt"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.info("未加密请求参数", paramBuffer.toString());
        byte[] encryptBytes = RsaUtils.encrypt(paramBuffer.toString().getBytes(), publicKey);
        String encryptStr = Base64Utils.encode(encryptBytes);
        LogUtils.debug("加密请求参数", "encrypt = " + encryptStr);
        return encryptStr;
    }

    /**
     * 添加请求参数
     *
     * @param name  参数名称
     * @param value 参数值
     */
    public RequestParams addParam(String name, Object value) {
        // A null value is stored and appended as an empty string, giving "name=".
        if (value == null) {
            value = "";
        }
        // List and buffer are updated together, so the buffer stays the raw query that
        // computeSignature hashes.
        paramList.add(new ParamEntry(name, value));
        appendParam(name, value);
        return this;
    }

    public String getShareTitle(ShareHelper.ShareType type) {
        // The three known share types get fixed titles. Any other type reads a key name from
        // share_title_key (default share_title_info) and returns the title stored under it, or an
        // empty string.
        switch (type) {
            case INVITE_CODE:
                return "分享邀请海报至";
            case GOODS_CODE:
                return "分享图片至";
            case INVITE:
                return "分享邀请链接至";
            default:
                String key = SecurePrefs.getOrDefault("share_title_key", "share_title_info");
                String title = SecurePrefs.getOrDefault(key, "");
                return title;
        }
    }

    public void computeSignature() {
        // Hashes the buffer as it stands, which still holds the raw app_secret pair; this must run
        // before encryptParamString, which replaces the buffer and writes this value in.
        signature = Md5Utils.md5(paramBuffer.toString());
        LogUtils.debug("CustomUtils -> md5Signature", "md5 = " + signature);
    }

    /**
     * 创建请求参数
     */
    public String toParamString() {
        LogUtils.info("Retrofit", "params:" + paramBuffer + "  请求参数:   " + paramBuffer.toString());
        // Returns the buffer in its current form: raw while parameters are being added, and the
        // signed, rebuilt form after encryptParamString.
        return paramBuffer.toString();
    }

    public String buildSignedRequest() {
        // The fixed fields go after whatever the caller added, so the signature covers all of
        // them; calling this again on the same instance appends them a second time.
        addParam("app_id", "YOUR_APP_ID")
                .addParam("app_secret", "YOUR_APP_SECRET")
                .addParam("device_id", DeviceUuid.getDeviceUuid(BaseApp.getInstance()))
                .addParam("rand_str", randomNonce())
                .addParam("stime", getServerTime());
        computeSignature();
        String encryptStr = encryptParamString();
        return encryptStr;
    }

    /**
     * 生成随机数
     */
    public String randomNonce() {
        // A 12-character string from RandomUtils, sent as rand_str.
        return RandomUtils.randomString(12);
    }

    public String getAccessToken() {
        return SecurePrefs.getOrDefault("accessToken", "");
    }

    public String getUserToken() {
        return SecurePrefs.getOrDefault("user_token", "");
    }

}
