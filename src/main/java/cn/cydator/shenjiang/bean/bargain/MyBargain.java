/*
 * Nests a Good class holding an int id, a title, and a countdown and an end time as longs.
 */
package cn.cydator.shenjiang.bean.bargain;

public class MyBargain {

    public static class Good {

        private int id;
        private String title;
        private long countdown;
        private long endTime;

        /**
         * Leaves endTime at 0, so it reads 0 until setEndTime is called; countdown can be replaced
         * later through setCountdown.
         */
        public Good(int id, String title, long countdown) {
            this.id = id;
            this.title = title;
            this.countdown = countdown;
        }

        public int getId() {
            return id;
        }

        public long getCountdown() {
            return countdown;
        }

        public void setCountdown(long countdown) {
            this.countdown = countdown;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }
}
