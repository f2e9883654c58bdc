/*
 * Holds four task entries, each a TaskBean stored in its own field (mrfx, mrsd, mryq, mrll), with
 * plain getters and setters. TaskBean keeps its counts and amounts as Strings and only status as
 * an int, so any progress figure must be parsed by the caller.
 */
package cn.cydator.shenjiang.bean.check;

public class IntegrationTask {

    /**
     * Each of the four fields is null until its setter runs, so callers need a null check before
     * reading a TaskBean.
     */
    private TaskBean mrfx;
    private TaskBean mrsd;
    private TaskBean mryq;
    private TaskBean mrll;

    public TaskBean getMrfx() {
        return mrfx;
    }

    public TaskBean getMrsd() {
        return mrsd;
    }

    public TaskBean getMryq() {
        return mryq;
    }

    public TaskBean getMrll() {
        return mrll;
    }

    public void setMrfx(TaskBean mrfx) {
        this.mrfx = mrfx;
    }

    public void setMrsd(TaskBean mrsd) {
        this.mrsd = mrsd;
    }

    public void setMryq(TaskBean mryq) {
        this.mryq = mryq;
    }

    public void setMrll(TaskBean mrll) {
        this.mrll = mrll;
    }

    public static class TaskBean {

        private String task_type;
        private String title;
        /**
         * total_num and finish_num are Strings; compared as text, "10" sorts before "3", so they
         * need parsing to numbers before any comparison.
         */
        private String total_num;
        private String jifen;
        private String money;
        private String finish_num;
        private String total_jifen;
        /**
         * status is the one int field and reads 0 until set; this class gives its values no
         * meaning.
         */
        private int status;

        public String getTask_type() {
            return task_type;
        }

        public String getTitle() {
            return title;
        }

        public String getTotal_num() {
            return total_num;
        }

        public String getJifen() {
            return jifen;
        }

        public String getMoney() {
            return money;
        }

        public String getFinish_num() {
            return finish_num;
        }

        public String getTotal_jifen() {
            return total_jifen;
        }

        public int getStatus() {
            return status;
        }

        public void setTask_type(String task_type) {
            this.task_type = task_type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotal_num(String total_num) {
            this.total_num = total_num;
        }

        public void setJifen(String jifen) {
            this.jifen = jifen;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setFinish_num(String finish_num) {
            this.finish_num = finish_num;
        }

        public void setTotal_jifen(String total_jifen) {
            this.total_jifen = total_jifen;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
