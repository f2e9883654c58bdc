/*
 * Holds team-size figures: a total team_num, a prev_first_num count, and per-layer counts and
 * earnings for seven layers, each group kept in its own nested object. The accessors copy values
 * in and out with no checks. The int fields start at 0, and the two layer objects start as null
 * until set. The layer classes are inner rather than static, so each instance is tied to an
 * enclosing MyTeamMembersBean.
 */
package cn.cydator.shenjiang.bean;

public class MyTeamMembersBean {
    /**
     * Null until setLayer_money is called, so code that reads an earnings value through it needs a
     * null check first.
     */
    private Layer_moneyEntity layer_money;
    private Layer_numEntity layer_num;
    private int prev_first_num;
    private int team_num;

    public Layer_moneyEntity getLayer_money() {
        return layer_money;
    }

    public Layer_numEntity getLayer_num() {
        return layer_num;
    }

    public int getPrev_first_num() {
        return prev_first_num;
    }

    public int getTeam_num() {
        return team_num;
    }

    public void setLayer_money(Layer_moneyEntity layer_money) {
        this.layer_money = layer_money;
    }

    public void setLayer_num(Layer_numEntity layer_num) {
        this.layer_num = layer_num;
    }

    public void setPrev_first_num(int prev_first_num) {
        this.prev_first_num = prev_first_num;
    }

    public void setTeam_num(int team_num) {
        this.team_num = team_num;
    }

    /**
     * As a non-static inner class it can only be created from an existing outer instance, for
     * example outer.new Layer_numEntity(). Its implicit constructor takes that outer instance as a
     * hidden parameter, so the class has no true no-argument constructor.
     */
    public class Layer_numEntity {
        /**
         * Seven per-layer counts, one field for each layer from first to seventh. The name
         * forth_num is spelled as given, and every count defaults to 0.
         */
        private int fifth_num;
        private int first_num;
        private int forth_num;
        private int second_num;
        private int seventh_num;
        private int sixth_num;
        private int third_num;

        public int getFifth_num() {
            return fifth_num;
        }

        public int getFirst_num() {
            return first_num;
        }

        public int getForth_num() {
            return forth_num;
        }

        public int getSecond_num() {
            return second_num;
        }

        public int getSeventh_num() {
            return seventh_num;
        }

        public int getSixth_num() {
            return sixth_num;
        }

        public int getThird_num() {
            return third_num;
        }

        public void setFifth_num(int fifth_num) {
            this.fifth_num = fifth_num;
        }

        public void setFirst_num(int first_num) {
            this.first_num = first_num;
        }

        public void setForth_num(int forth_num) {
            this.forth_num = forth_num;
        }

        public void setSecond_num(int second_num) {
            this.second_num = second_num;
        }

        public void setSeventh_num(int seventh_num) {
            this.seventh_num = seventh_num;
        }

        public void setSixth_num(int sixth_num) {
            this.sixth_num = sixth_num;
        }

        public void setThird_num(int third_num) {
            this.third_num = third_num;
        }
    }

    /**
     * Follows the same inner-class rule as Layer_numEntity: an instance needs an enclosing
     * MyTeamMembersBean, e.g. outer.new Layer_moneyEntity().
     */
    public class Layer_moneyEntity {
        /**
         * Earnings are floats, which hold only about seven significant digits; for example
         * 123456.78 is stored as 123456.78125. The seventh layer's field is named seven_earnings,
         * unlike the _num fields.
         */
        private float fifth_earnings;
        private float first_earnings;
        private float forth_earnings;
        private float second_earnings;
        private float seven_earnings;
        private float sixth_earnings;
        private float third_earnings;

        public float getFifth_earnings() {
            return fifth_earnings;
        }

        public float getFirst_earnings() {
            return first_earnings;
        }

        public float getForth_earnings() {
            return forth_earnings;
        }

        public float getSecond_earnings() {
            return second_earnings;
        }

        public float getSeven_earnings() {
            return seven_earnings;
        }

        public float getSixth_earnings() {
            return sixth_earnings;
        }

        public float getThird_earnings() {
            return third_earnings;
        }

        public void setFifth_earnings(float fifth_earnings) {
            this.fifth_earnings = fifth_earnings;
        }

        public void setFirst_earnings(float first_earnings) {
            this.first_earnings = first_earnings;
        }

        public void setForth_earnings(float forth_earnings) {
            this.forth_earnings = forth_earnings;
        }

        public void setSecond_earnings(float second_earnings) {
            this.second_earnings = second_earnings;
        }

        public void setSeven_earnings(float seven_earnings) {
            this.seven_earnings = seven_earnings;
        }

        public void setSixth_earnings(float sixth_earnings) {
            this.sixth_earnings = sixth_earnings;
        }

        public void setThird_earnings(float third_earnings) {
            this.third_earnings = third_earnings;
        }
    }
}
