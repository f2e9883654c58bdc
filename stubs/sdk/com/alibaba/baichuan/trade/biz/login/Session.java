// Stand-in for the Alibaba Baichuan trade SDK, which no registry here serves:
// the Taobao session fields AlibcLogin.getSession() gives.
package com.alibaba.baichuan.trade.biz.login;

public class Session {

    public String nick;

    public String avatarUrl;

    public String openId;

    public String userid;
}
