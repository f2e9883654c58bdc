/*
 * Holds check-in data: a root CheckIn with strings, a today_is_sign int exposed as a boolean, a
 * nested SignInfoBean holding a list of SignBean entries, and a TipsBean. Most accessors pass
 * fields through, but two kinds of getter convert: int flags become booleans by comparing with 1,
 * and reg_time is stored as a String yet read back as a long. The nested classes are static, so
 * they can be created without a CheckIn instance.
 */
package cn.cydator.shenjiang.bean.check;

import android.util.Log;

import java.util.List;

public class CheckIn {


    private String open;
    private String sign_str;
    private String jifen_str;
    private int today_is_sign;
    private SignInfoBean sign_info;
    private TipsBean tips;
    private boolean is_show = false;



    /**
     * Starts as "0" so an object that has not had setReg_time called still parses to 0.
     */
    private String reg_time = "0";

    /**
     * Null gives 0; otherwise the trimmed text is parsed, e.g. " 1700 " gives 1700, while "12.5",
     * plain text or a number beyond long range throws NumberFormatException, which is logged with
     * the raw value and also yields 0. A result of 0 therefore can't tell a real 0 from bad input.
     */
    public long getReg_time() {
        if(reg_time == null){
            return 0;
        }

        try{
            return Long.parseLong(reg_time.trim());
        }catch (NumberFormatException e){

            Log.e("签到接口, 注册时间给错啦", reg_time);
        }

        return 0;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public boolean isIs_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }

    public String getOpen() {
        return open;
    }

    public String getSign_str() {
        return sign_str;
    }

    public String getJifen_str() {
        return jifen_str;
    }

    /**
     * True only when the stored int is exactly 1; 0, 2 or -1 all read as false.
     */
    public boolean getToday_is_sign() {
        return today_is_sign == 1;
    }

    public SignInfoBean getSign_info() {
        return sign_info;
    }

    public TipsBean getTips() {
        return tips;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setSign_str(String sign_str) {
        this.sign_str = sign_str;
    }

    public void setJifen_str(String jifen_str) {
        this.jifen_str = jifen_str;
    }

    public void setToday_is_sign(int today_is_sign) {
        this.today_is_sign = today_is_sign;
    }

    public void setSign_info(SignInfoBean sign_info) {
        this.sign_info = sign_info;
    }

    public void setTips(TipsBean tips) {
        this.tips = tips;
    }

    public static class SignInfoBean {

        private String txt_1;
        private String txt_2;
        private List<SignBean> sign;

        public String getTxt_1() {
            return txt_1;
        }

        public String getTxt_2() {
            return txt_2;
        }

        public List<SignBean> getSign() {
            return sign;
        }

        public void setTxt_1(String txt_1) {
            this.txt_1 = txt_1;
        }

        public void setTxt_2(String txt_2) {
            this.txt_2 = txt_2;
        }

        public void setSign(List<SignBean> sign) {
            this.sign = sign;
        }

        public static class SignBean {

            /**
             * The explicit default 0 means an entry that is not given is_sign reads as not signed
             * through getIs_sign.
             */
            private int is_sign = 0;
            private String sign_day;
            private String value;

            public boolean getIs_sign() {
                return is_sign == 1;
            }

            public String getSign_day() {
                return sign_day;
            }

            public String getValue() {
                return value;
            }

            public void setIs_sign(int is_sign) {
                this.is_sign = is_sign;
            }

            public void setSign_day(String sign_day) {
                this.sign_day = sign_day;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    public static class TipsBean {

        private String msg;
        private String jifen;

        public String getMsg() {
            return msg;
        }

        public String getJifen() {
            return jifen;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setJifen(String jifen) {
            this.jifen = jifen;
        }
    }
}
