// Stand-in for the app's backend: server time, access tokens, sign-in / sign-up / password and
// SMS-code calls, WeChat sign-in, sign-out and the user's own profile.
package stubserver;

import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiException;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Msg;

/**
 * Registers request handlers on a StubServer by path; each handler reads parameters from a Req and
 * returns a map or a Msg with text and data, or throws an ApiException carrying a code and a
 * message. Password sign-in, registration, password reset, WeChat sign-in and phone binding all
 * finish through signInResult, which issues a user token and embeds userInfo. Registration, reset,
 * binding and the sub=1 verification step first pass checkSms and then consume the code, while
 * verifyCode only checks it. The access-token handler swaps the signature parameter back to the
 * app secret in the raw query, compares the MD5 of that string case-insensitively, and rejects an
 * stime more than 600 seconds from now. Alipay binding in updateUserInfo needs the certKey set by
 * the verification handler and clears it after one use, and every handler changes the Store.User
 * objects from r.store in place.
 */
class Account {

    static void register(StubServer s) {
        s.get("5b5e63c694a4d", new Handler() { // getServerTime
            public Object handle(Req r) {
                return Store.map("stime", Store.now());
            }
        });
        Handler accessToken = new Handler() { // getAccessToken / getAccessTokenCall
            public Object handle(Req r) throws ApiException {
                return accessToken(r);
            }
        };
        s.post("5b5fd3be1eb04", accessToken);
        Handler signIn = new Handler() { // login / signIn (password), register (password + smscode)
            public Object handle(Req r) throws ApiException {
                return r.has("smscode") ? registerAccount(r) : signIn(r);
            }
        };
        s.get("5b5fdd395cc93", signIn);
        s.get("5b5e6530bb8b2", signIn);
        Handler thirdParty = new Handler() { // thirdPartySignIn (WeChat open_id)
            public Object handle(Req r) throws ApiException {
                return thirdPartySignIn(r);
            }
        };
        s.get("5b839d054667c", thirdParty);
        s.get("5b96022e0e422", thirdParty);
        s.get("5b9611d27875a", new Handler() { // registerWithInvite: phone + code, binds an open_id
            public Object handle(Req r) throws ApiException {
                return bindPhone(r);
            }
        });
        s.get("5b97723918352", new Handler() { // resetPassword
            public Object handle(Req r) throws ApiException {
                return resetPassword(r);
            }
        });
        s.get("5b63d2e98e27f", new Handler() { // getSmsCode / sendSmsCode
            public Object handle(Req r) throws ApiException {
                return sendSms(r);
            }
        });
        s.get("5b64237093b25", new Handler() { // verifyCode
            public Object handle(Req r) throws ApiException {
                String mobile = r.require("mobile", "请输入手机号");
                checkSms(r, mobile);
                return new Msg("验证成功", null);
            }
        });
        s.get("user/59f6ee4476e94", new Handler() { // postRequest: check old password / change it
            public Object handle(Req r) throws ApiException {
                return changePassword(r);
            }
        });
        s.get("5b6d0a29546be", new Handler() { // $uploadLogo from Settings: sign out
            public Object handle(Req r) throws ApiException {
                String token = r.p("user_token");
                r.user();
                r.store.dropUserToken(token);
                return new Msg("已退出登录", null);
            }
        });
        s.get("5b6b9a2029fb5", new Handler() { // getUserInfo
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                u.lastActive = Store.now();
                return Store.map("userInfo", userInfo(r, u));
            }
        });
        s.get("5b6ea57c80dce", new Handler() { // updateUserInfo (nickname) / submitCertify (Alipay)
            public Object handle(Req r) throws ApiException {
                return updateUserInfo(r);
            }
        });
        s.post("5b6ea57c80dce", new Handler() { // uploadLogo (form field logo_img)
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                u.logoImg = r.require("logo_img", "请选择头像");
                return new Msg("头像已更新", accountInfo(u));
            }
        });
        s.get("5c8771ee593e4", new Handler() { // getUserInfoById
            public Object handle(Req r) throws ApiException {
                Store.User u = r.userOrNull();
                if (u == null) {
                    throw new ApiException("-1", "用户不存在");
                }
                return accountInfo(u);
            }
        });
        s.get("5c9889e86d4a2", new Handler() { // requestVerification: sub=0 load, sub=1 check code
            public Object handle(Req r) throws ApiException {
                Store.User u = r.user();
                String key = "";
                if (r.integer("sub", 0) == 1) {
                    checkSms(r, u.mobile);
                    r.store.consumeSms(u.mobile);
                    u.certKey = Store.randomToken();
                    key = u.certKey;
                }
                return Store.map("mobile", u.mobile, "key", key);
            }
        });
    }

    private static Object accessToken(Req r) throws ApiException {
        if (!StubServer.APP_ID.equals(r.p("app_id"))) {
            throw new ApiException("-995", "app_id无效");
        }
        String signature = r.p("signature");
        if (signature == null) {
            throw new ApiException("-995", "缺少签名");
        }
        // The app signs "app_id=…&app_secret=…&device_id=…&rand_str=…&stime=…" and sends the
        // signature in the place of app_secret.
        String signed = r.plain.replace("signature=" + signature, "app_secret=" + StubServer.APP_SECRET);
        if (!StubServer.md5(signed).equalsIgnoreCase(signature)) {
            throw new ApiException("-995", "签名错误");
        }
        long stime = r.integer("stime", 0);
        if (Math.abs(Store.now() - stime) > 600) {
            throw new ApiException("-995", "请求时间无效");
        }
        return Store.map("access_token", r.store.issueAccessToken(), "expires_in", StubServer.ACCESS_TOKEN_EXPIRES);
    }

    private static Object signIn(Req r) throws ApiException {
        String mobile = r.require("mobile", "请输入手机号");
        Store.User u = r.store.userByMobile(mobile);
        if (u == null) {
            throw new ApiException("-1004", "该手机号还未注册");
        }
        if (!u.password.equalsIgnoreCase(r.str("password", ""))) {
            throw new ApiException("-1003", "密码错误");
        }
        u.registrationId = r.p("registrationId");
        return new Msg("登录成功", signInResult(r, u));
    }

    private static Object registerAccount(Req r) throws ApiException {
        String mobile = r.require("mobile", "请输入手机号");
        if (r.store.userByMobile(mobile) != null) {
            throw new ApiException("50029", "该手机号已注册");
        }
        String password = r.require("password", "请输入密码");
        checkSms(r, mobile);
        String inviteCode = r.str("invite_code", null);
        if (inviteCode != null && r.store.userByInviteCode(inviteCode) == null) {
            throw new ApiException("-1", "邀请码不存在");
        }
        r.store.consumeSms(mobile);
        Store.User u = r.store.createUser(mobile, password, inviteCode);
        u.registrationId = r.p("registrationId");
        return new Msg("注册成功", signInResult(r, u));
    }

    private static Object resetPassword(Req r) throws ApiException {
        String mobile = r.require("mobile", "请输入手机号");
        Store.User u = r.store.userByMobile(mobile);
        if (u == null) {
            throw new ApiException("-1004", "该手机号还未注册");
        }
        String password = r.require("password", "请输入新密码");
        checkSms(r, mobile);
        r.store.consumeSms(mobile);
        u.password = password;
        return new Msg("密码重置成功", signInResult(r, u));
    }

    private static Object thirdPartySignIn(Req r) throws ApiException {
        String openId = r.require("open_id", "授权失败");
        Store.User u = r.store.userByOpenId(openId);
        if (u == null) {
            throw new ApiException("37", "该微信还未绑定手机号");
        }
        u.registrationId = r.p("registrationId");
        return new Msg("登录成功", signInResult(r, u));
    }

    /** Signs in by phone and SMS code; a new phone gets an account. Binds open_id if given. */
    private static Object bindPhone(Req r) throws ApiException {
        String mobile = r.require("mobile", "请输入手机号");
        checkSms(r, mobile);
        r.store.consumeSms(mobile);
        Store.User u = r.store.userByMobile(mobile);
        if (u == null) {
            u = r.store.createUser(mobile, r.str("password", ""), r.str("invite_code", null));
        }
        if (r.has("open_id")) {
            Store.User other = r.store.userByOpenId(r.p("open_id"));
            if (other != null && other != u) {
                throw new ApiException("-1", "该微信已绑定其它手机号");
            }
            u.openId = r.p("open_id");
        }
        if (r.has("nickname")) {
            u.nickname = r.p("nickname");
        }
        if (r.has("head_img")) {
            u.logoImg = r.p("head_img");
        }
        u.registrationId = r.p("registrationId");
        return new Msg("登录成功", signInResult(r, u));
    }

    private static Object sendSms(Req r) throws ApiException {
        String mobile = r.require("mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiException("-1", "手机号格式不正确");
        }
        String type = r.str("type", "");
        boolean registered = r.store.userByMobile(mobile) != null;
        if ("0".equals(type) && registered) {
            throw new ApiException("50029", "该手机号已注册");
        }
        if ("1".equals(type) && !registered) {
            throw new ApiException("-1004", "该手机号还未注册");
        }
        r.store.sendSms(mobile, type);
        return new Msg("验证码已发送", Store.map("time", 60));
    }

    static void checkSms(Req r, String mobile) throws ApiException {
        String error = r.store.checkSms(mobile, r.str("smscode", ""));
        if ("40021".equals(error)) {
            throw new ApiException(error, "验证码错误");
        } else if ("40217".equals(error)) {
            throw new ApiException(error, "验证码已过期，请重新获取");
        } else if (error != null) {
            throw new ApiException(error, "请先获取验证码");
        }
    }

    private static Object changePassword(Req r) throws ApiException {
        Store.User u = r.user();
        if (!u.password.equalsIgnoreCase(r.str("oldpassword", ""))) {
            throw new ApiException("-1003", "原密码错误");
        }
        if (r.integer("sub", 0) != 1) {
            return new Msg("原密码正确", null);
        }
        String newPassword = r.require("newpassword", "请输入新密码");
        u.password = newPassword;
        return new Msg("密码修改成功", null);
    }

    private static Object updateUserInfo(Req r) throws ApiException {
        Store.User u = r.user();
        if (r.integer("sub", 0) == 1) {
            if (r.has("key") || r.has("alipay") || r.has("realname")) {
                if (u.certKey == null || !u.certKey.equals(r.p("key"))) {
                    throw new ApiException("-1", "验证已失效，请重新验证手机号");
                }
                String alipay = r.require("alipay", "请输入支付宝账号");
                String realname = r.require("realname", "请输入真实姓名");
                u.alipay = alipay;
                u.realname = realname;
                u.certKey = null;
                return new Msg("支付宝绑定成功", accountInfo(u));
            }
            String nickname = r.require("nickname", "请输入昵称");
            if (nickname.length() > 16) {
                throw new ApiException("-1", "昵称不能超过16个字");
            }
            u.nickname = nickname;
            u.nicknameSet = true;
            return new Msg("修改成功", accountInfo(u));
        }
        return accountInfo(u);
    }

    /** bean/UserInfoBean */
    static Map<String, Object> accountInfo(Store.User u) {
        return Store.map("nickname", u.nickname, "alipay", u.alipay, "mobile", u.mobile);
    }

    /** bean/sign/SignIn */
    static Map<String, Object> signInResult(Req r, Store.User u) {
        String token = r.store.issueUserToken(u);
        return Store.map("expires_in", StubServer.USER_TOKEN_EXPIRES, "user_token", token,
                "userInfo", userInfo(r, u));
    }

    /** bean/UserInfoResultBean.UserInfoBean */
    static Map<String, Object> userInfo(Req r, Store.User u) {
        List<Store.User> team = r.store.invitees(u);
        boolean active = Member.isActive(u);
        double missed = active ? 0 : Member.teamCommission(r.store, u, 30);
        return Store.map(
                "user_id", u.id,
                "username", u.nicknameSet ? u.nickname : u.username(),
                "nickname", u.nickname,
                "logo_img", u.logoImg,
                "mobile", u.mobile,
                "alipay", u.alipay,
                "invite_code", u.inviteCode,
                "tbmoney", coinName(r),
                "jifen", String.valueOf(u.jifen),
                "status", u.status,
                "leave_level", String.valueOf(u.leaveLevel),
                "user_type_name", Member.levelName(r.store, u.status),
                "team_num", String.valueOf(team.size()),
                "leiji_money", money(u.leijiMoney),
                "missed_money", money(missed),
                "user_is_active", active ? 1 : 0,
                "last_active_time", Store.format("yyyy-MM-dd HH:mm", u.lastActive),
                "ad_list", r.store.catalog.get("person_ad_list"));
    }

    static String coinName(Req r) {
        return r.store.catalog.get("coin_name").getAsString();
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }
}
