/*
 * A button that counts down after a verification code is sent. It shows a toast with the validity
 * time; then a CountDownTimer disables clicks and shows the remaining time on each tick, and on
 * finish it restores a retry label and re-enables clicks. The counting flag is shared by the timer
 * and the public methods, and it lets resetButton skip relabeling while a countdown runs.
 */
package cn.cydator.shenjiang.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import cn.cydator.shenjiang.utils.common.ToastUtil;

public class CodeCountDownView extends AppCompatButton {

    private boolean counting = false;
    private ButtonCountDownTimer timer;

    public CodeCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Under a minute gives seconds only, and whole minutes drop the seconds: 45000 ms gives 45s,
     * 120000 ms gives 2min, and 90000 ms gives 1min30s.
     */
    private String formatTime(long millis) {
        long seconds = millis / 1000;
        if (seconds < 60) {
            return seconds % 60 + "s";
        }
        long second = seconds % 60;
        if (second == 0) {
            return seconds / 60 + "min";
        }
        long minute = seconds / 60;
        return minute + "min" + second + "s";
    }

    public void startCountDown() {
        startTimer(60 * 1000, 1000);
    }

    public void startCountDownSeconds(int timeout) {
        // Timeouts of zero or less, and timeouts above 20000 seconds, both fall back to 60
        // seconds.
        if (timeout <= 0) {
            timeout = 60;
        }
        if (timeout > 20000) {
            timeout = 60;
        }
        startTimer(timeout * 1000, 1000);
    }

    public void startTimer(long len, long interval) {
        ToastUtil.show("验证码已发送, " + formatTime(len) + "内有效, 请注意查看短信!");
        counting = true;
        if (null == timer) {
            timer = new ButtonCountDownTimer(len, interval);
        }
        timer.start();
    }

    public void cancelCountDown() {
        if (timer != null) {
            timer.cancel();
        }
        counting = false;
    }

    public void markVerified() {
        if (timer != null) {
            timer.cancel();
        }
        counting = false;
        setText("已校验成功!");
    }

    /**
     * Relabels only when no countdown is active, so a running countdown keeps its label.
     */
    public void resetButton() {
        if (!counting) {
            setClickable(true);
            setText("请重新获取");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        counting = false;
        cancelCountDown();
    }

    class ButtonCountDownTimer extends CountDownTimer {
        public ButtonCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            CodeCountDownView.this.setText("请重新获取");
            CodeCountDownView.this.setClickable(true);
            counting = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is set off on every tick, and the label shows the remaining time
            // followed by the retry text.
            CodeCountDownView.this.setClickable(false);
            CodeCountDownView.this.setText(formatTime(millisUntilFinished) + "重新获取");
        }
    }

}
