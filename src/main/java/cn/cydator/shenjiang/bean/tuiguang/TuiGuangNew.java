/*
 * Holds day and interval figures, each split into seven float amounts plus a total, along with
 * leiji_money, regtime and tbmoney. The outer object holds one DayEntity and one IntervalEntity
 * reference, and both stay null until setDay or setInterval runs. The two nested types share the
 * same eight-field layout. No method computes anything: each getter returns its stored field and
 * each setter overwrites it, so consistency between the parts rests with whoever fills them.
 */
package cn.cydator.shenjiang.bean.tuiguang;

/**
 * 推广能赚的钱
 */
public class TuiGuangNew {
    private DayEntity day;
    private IntervalEntity interval;
    /**
     * Kept as text, so callers must parse it before doing arithmetic; null until set.
     */
    private String leiji_money;
    /**
     * Held as an int, unlike the long used for the same name in Tuiguang; it defaults to 0 when
     * never set.
     */
    private int regtime;
    /**
     * Text like leiji_money; no conversion happens here.
     */
    private String tbmoney;

    /**
     * Returns the stored reference, which is null until setDay is called, so callers must check it
     * before reading amounts.
     */
    public DayEntity getDay() {
        return day;
    }

    public IntervalEntity getInterval() {
        return interval;
    }

    public String getLeiji_money() {
        return leiji_money;
    }

    public int getRegtime() {
        return regtime;
    }

    public String getTbmoney() {
        return tbmoney;
    }

    public void setDay(DayEntity day) {
        this.day = day;
    }

    public void setInterval(IntervalEntity interval) {
        this.interval = interval;
    }

    public void setLeiji_money(String leiji_money) {
        this.leiji_money = leiji_money;
    }

    public void setRegtime(int regtime) {
        this.regtime = regtime;
    }

    public void setTbmoney(String tbmoney) {
        this.tbmoney = tbmoney;
    }

    /**
     * A non-static inner class, so code that creates one needs an enclosing instance, as in
     * outer.new DayEntity(); each field defaults to 0.0f.
     */
    public class DayEntity {
        private float first_money;
        private float second_money;
        private float third_money;
        private float fourth_money;
        private float fifth_money;
        private float sixth_money;
        private float seventh_money;
        /**
         * Stored on its own: nothing here adds up the seven amounts, so it equals their sum only
         * if it was set that way, e.g. seven values of 1.5f with a total set to 10.5f.
         */
        private float total_money;

        public float getFifth_money() {
            return fifth_money;
        }

        public float getFirst_money() {
            return first_money;
        }

        public float getFourth_money() {
            return fourth_money;
        }

        public float getSecond_money() {
            return second_money;
        }

        public float getSeventh_money() {
            return seventh_money;
        }

        public float getSixth_money() {
            return sixth_money;
        }

        public float getThird_money() {
            return third_money;
        }

        public float getTotal_money() {
            return total_money;
        }

        public void setFifth_money(float fifth_money) {
            this.fifth_money = fifth_money;
        }

        public void setFirst_money(float first_money) {
            this.first_money = first_money;
        }

        public void setFourth_money(float fourth_money) {
            this.fourth_money = fourth_money;
        }

        public void setSecond_money(float second_money) {
            this.second_money = second_money;
        }

        public void setSeventh_money(float seventh_money) {
            this.seventh_money = seventh_money;
        }

        public void setSixth_money(float sixth_money) {
            this.sixth_money = sixth_money;
        }

        public void setThird_money(float third_money) {
            this.third_money = third_money;
        }

        public void setTotal_money(float total_money) {
            this.total_money = total_money;
        }
    }

    /**
     * Same eight fields as DayEntity but a separate type, so a DayEntity cannot be passed where an
     * IntervalEntity is expected; it is also non-static and needs an enclosing TuiGuangNew
     * instance to be created.
     */
    public class IntervalEntity {
        private float first_money;
        private float second_money;
        private float third_money;
        private float fourth_money;
        private float fifth_money;
        private float sixth_money;
        private float seventh_money;
        /**
         * Like DayEntity's total, a stored value that is never recomputed from the other seven.
         */
        private float total_money;

        public float getFifth_money() {
            return fifth_money;
        }

        public float getFirst_money() {
            return first_money;
        }

        public float getFourth_money() {
            return fourth_money;
        }

        public float getSecond_money() {
            return second_money;
        }

        public float getSeventh_money() {
            return seventh_money;
        }

        public float getSixth_money() {
            return sixth_money;
        }

        public float getThird_money() {
            return third_money;
        }

        public float getTotal_money() {
            return total_money;
        }

        public void setFifth_money(float fifth_money) {
            this.fifth_money = fifth_money;
        }

        public void setFirst_money(float first_money) {
            this.first_money = first_money;
        }

        public void setFourth_money(float fourth_money) {
            this.fourth_money = fourth_money;
        }

        public void setSecond_money(float second_money) {
            this.second_money = second_money;
        }

        public void setSeventh_money(float seventh_money) {
            this.seventh_money = seventh_money;
        }

        public void setSixth_money(float sixth_money) {
            this.sixth_money = sixth_money;
        }

        public void setThird_money(float third_money) {
            this.third_money = third_money;
        }

        public void setTotal_money(float total_money) {
            this.total_money = total_money;
        }
    }
}
