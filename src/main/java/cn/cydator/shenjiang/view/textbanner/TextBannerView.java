/*
 * Shows a list of bounty entries as a banner that flips from one row to the next on a timer. The
 * constructor reads the styled attributes, builds a ViewFlipper child and starts a self-reposting
 * FlipRunnable. setData later fills the flipper with one horizontal row per item: an avatar image
 * followed by a styled text line. The running and detached flags are shared by startFlipping,
 * stopFlipping, the runnable and the window attach callbacks, so flipping pauses while the view is
 * detached and resumes on reattach. A tap on the flipper reports the text and index of the row on
 * display.
 */
package cn.cydator.shenjiang.view.textbanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.AnimRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.bean.InviteFriendZhuanMoney;
import cn.cydator.shenjiang.utils.GlideHelper;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 带有文本切换动画的View控件
 */

public class TextBannerView extends RelativeLayout {

    private boolean singleLine = false; // TextView是否单行显示
    private int textSize = 16; // TextView字体大小
    private int textColor = Color.BLACK; // TextView字体颜色
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL; // TextView中字体的对齐方式
    private int delay = 3000; // 每条文字展示时间
    private boolean hasAnimation = false; // 是否自定义文字轮播动画
    private int animationType = 0; // 动画类型（type分别为：0=[bottom_in,top_out]、1=[top_in,bottom_out]、2=[right_in,left_out]、3=[left_in,right_out]）
    @AnimRes
    private int inAnimRes = R.anim.anim_right_in, outAnimRes = R.anim.anim_left_out;
    private boolean hasDuration = false; // 自定义动画是否有时长
    /**
     * Also added to delay when scheduling the next flip, and forced onto both animations whether
     * or not hasDuration is set.
     */
    private int animDuration = 1500; // 自定义动画时长
    /**
     * Holds the raw attribute value only while readAttributes runs; after that it holds the Paint
     * flag bits applied to every TextView.
     */
    private int paintFlags = -1; // 自定义TextView画笔样式
    private int textStyle = Typeface.NORMAL; // TextView中字体样式

    private ViewFlipper flipper;

    /**
     * Flipper child i is built from element i, so the click handler can use the displayed child
     * index as the list index.
     */
    private List<InviteFriendZhuanMoney.TjrBountyListBean> items;

    /**
     * True while a flip is scheduled; startFlipping and stopFlipping check it so the task is never
     * posted twice or removed when nothing is pending.
     */
    private boolean running;
    /**
     * Set between onDetachedFromWindow and onAttachedToWindow; while it is set, startFlipping
     * posts nothing.
     */
    private boolean detached;
    /**
     * A single shared instance, so removeCallbacks in stopFlipping can find and drop the pending
     * post.
     */
    private FlipRunnable flipTask = new FlipRunnable();
    private ItemClickListener itemClickListener;

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reading attributes also creates the flipper and schedules the first flip, so the flipper
        // exists before setData can be called.
        readAttributes(context, attrs, 0);
    }

    /**
     * Each run loads fresh animations, advances the flipper to its next child and reposts itself.
     * With the defaults the first flip comes 3000 ms after startFlipping and each later one 3000 +
     * 1500 = 4500 ms after the previous, so a row stays still for delay once its animation ends.
     */
    private class FlipRunnable implements Runnable {

        @Override
        public void run() {
            if (!running) {
                // The task is not reposted on this branch, which ends the loop.
                stopFlipping();
            } else {
                // 设置View切换动画
                setFlipAnimations(inAnimRes, outAnimRes);
                // 切换到下一条文字
                flipper.showNext();
                // 循环调用此Runnable对象，达到无限切换的效果
                postDelayed(this, delay + animDuration);
            }
        }
    }

    /**
     * Animations are loaded anew on every call and both set to animDuration, overriding whatever
     * length the anim resource declares.
     */
    private void setFlipAnimations(@AnimRes int inAnimId, @AnimRes int outAnimId) {
        // 构造动画
        Animation in = AnimationUtils.loadAnimation(getContext(), inAnimId);
        in.setDuration(animDuration);
        this.flipper.setInAnimation(in);
        Animation out = AnimationUtils.loadAnimation(getContext(), outAnimId);
        out.setDuration(animDuration);
        this.flipper.setOutAnimation(out);
    }

    /**
     * 读取自定义属性
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextBannerViewStyle, defStyleAttr, 0);

        this.delay = a.getInteger(R.styleable.TextBannerViewStyle_tb_delay, delay);
        this.singleLine = a.getBoolean(R.styleable.TextBannerViewStyle_tb_singleLine, false);
        this.textColor = a.getColor(R.styleable.TextBannerViewStyle_tb_textColor, textColor);
        // Only a size that is set replaces the default 16; the pixel value from getDimension goes
        // through TextBannerUtils.toPx before bindItem passes it to setTextSize.
        if (a.hasValue(R.styleable.TextBannerViewStyle_tb_textSize)) {
            textSize = (int) a.getDimension(R.styleable.TextBannerViewStyle_tb_textSize, textSize);
            // 注意：外部传入的px
            textSize = TextBannerUtils.toPx(context, textSize);
        }
        // Values other than 0, 1 and 2 match no case and keep the left, vertically centred
        // default.
        int textGravity = a.getInt(R.styleable.TextBannerViewStyle_tb_textGravity, 0);
        switch (textGravity) {
            case 0:
                this.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL; // 数值越小越靠左边
                break;
            case 1:
                this.gravity = Gravity.CENTER;
                break;
            case 2:
                this.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL; // 数值越大越靠右边
                break;
        }
        // hasDuration only records whether the attribute was present; animDuration keeps 1500 when
        // it is absent.
        this.hasDuration = a.hasValue(R.styleable.TextBannerViewStyle_tb_animDuration);
        this.animDuration = a.getInt(R.styleable.TextBannerViewStyle_tb_animDuration, animDuration);
        this.hasAnimation = a.hasValue(R.styleable.TextBannerViewStyle_tb_animationType);
        this.animationType = a.getInt(R.styleable.TextBannerViewStyle_tb_animationType, animationType);
        // 判断有无自定义动画
        if (hasAnimation) {
            // A type outside 0 to 3 matches no case and leaves the right-in, left-out pair from
            // the field initialiser.
            switch (animationType) {
                case 0:
                    this.inAnimRes = R.anim.anim_bottom_in;
                    this.outAnimRes = R.anim.anim_top_out;
                    break;
                case 1:
                    this.inAnimRes = R.anim.anim_top_in;
                    this.outAnimRes = R.anim.anim_bottom_out;
                    break;
                case 2:
                    this.inAnimRes = R.anim.anim_right_in;
                    this.outAnimRes = R.anim.anim_left_out;
                    break;
                case 3:
                    this.inAnimRes = R.anim.anim_left_in;
                    this.outAnimRes = R.anim.anim_right_out;
                    break;
            }
        } else {
            this.inAnimRes = R.anim.anim_right_in;
            this.outAnimRes = R.anim.anim_left_out;
        }
        // 自定义textView的画笔属性
        this.paintFlags = a.getInt(R.styleable.TextBannerViewStyle_tb_paintFlags, paintFlags);
        // The local shadows the field. Anti-aliasing is always on, 0 adds strike-through, 1 adds
        // underline, and any other value, including the default -1, adds nothing.
        int paintFlags = Paint.ANTI_ALIAS_FLAG; // 默认消除锯齿flag
        switch (this.paintFlags) {
            case 0:
                paintFlags |= Paint.STRIKE_THRU_TEXT_FLAG; // 设置删除线
                break;
            case 1:
                paintFlags |= Paint.UNDERLINE_TEXT_FLAG; // 设置下划线
                break;
            default:
                break;
        }
        // From here on the field holds flag bits, not the attribute code.
        this.paintFlags = paintFlags;
        this.textStyle = a.getInt(R.styleable.TextBannerViewStyle_tb_textStyle, textStyle);
        // Codes 1 to 3 map to the matching Typeface style; 0 and any other value are kept as read
        // and passed to setTypeface.
        switch (this.textStyle) {
            case 1:
                this.textStyle = Typeface.BOLD; // 加粗
                break;
            case 2:
                this.textStyle = Typeface.ITALIC; // 倾斜
                break;
            case 3:
                this.textStyle = Typeface.BOLD_ITALIC; // 加粗+倾斜
                break;
        }

        // 初始化View切换器
        flipper = new ViewFlipper(getContext());
        // Fills this RelativeLayout; the flipper is the only child added here.
        flipper.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(flipper);
        // Called from the constructor while detached is still false, so the first flip is posted
        // now; onAttachedToWindow then finds running already true and does not post again.
        startFlipping();

        // 注意事件分发机制
        flipper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The child index equals the list index because setData adds rows in list order.
                // The size check drops an index that no longer fits after items was replaced by a
                // shorter or empty list.
                int currentIndex = flipper.getDisplayedChild();
                if (itemClickListener != null && items != null && currentIndex < items.size()) {
                    itemClickListener.onItemClick(items.get(currentIndex).getUser_string(), currentIndex);
                }
            }
        });
    }

    /**
     * Applies the text of the element at position and every style value read in readAttributes;
     * setTextSize(float) reads textSize as scaled pixels.
     */
    private void bindItem(TextView itemTv, int position) {
        itemTv.setText(items.get(position).getUser_string());
        itemTv.setSingleLine(singleLine);
        itemTv.setEllipsize(TextUtils.TruncateAt.END);
        itemTv.setTextColor(textColor);
        itemTv.setTextSize(textSize);
        itemTv.setGravity(gravity);
        // setFlags replaces the paint's whole flag set with the bits built in readAttributes.
        itemTv.getPaint().setFlags(paintFlags);
        itemTv.setTypeface(null, textStyle);
    }

    /**
     * Cancels the pending flip; does nothing when no flip is scheduled.
     */
    public void stopFlipping() {
        if (!running) {
            return;
        }
        removeCallbacks(flipTask);
        running = false;
    }

    /**
     * The three sizes are in dp and are converted to pixels with rounding. At density 3, a 10 dp
     * margin gives (int)(30 + 0.5) = 30 px; at density 2.75 it gives (int)(27.5 + 0.5) = 28 px.
     */
    public void setData(List<InviteFriendZhuanMoney.TjrBountyListBean> items,int moneyMarginLeft ,int imgWidth,int textMarginLeft) {
        this.items = items;
        // When the list counts as empty this returns after storing it and before removeAllViews.
        // Earlier rows therefore stay on display, while the click handler's null and size checks
        // report no taps.
        if (TextBannerUtils.isEmpty(this.items)) {
            return;
        }
        flipper.removeAllViews();
        float scale = getResources().getDisplayMetrics().density;
        int moneyLeft = (int) (moneyMarginLeft * scale + 0.5f);
        int textLeft = (int) (textMarginLeft * scale + 0.5f);
        int imgRealWidth = (int) (imgWidth * scale + 0.5f);
        for (int i = 0; i < this.items.size(); i++) {
            ImageView money = new ImageView(getContext());
            // Translation moves only the drawing, not the layout. The image is drawn moneyLeft px
            // to the right of its laid-out place, and the text is shifted by moneyLeft + textLeft,
            // which leaves textLeft px between them on screen.
            money.setTranslationX(moneyLeft);
            // The avatar is cropped to a circle; head_icon shows while it loads and when loading
            // fails.
            GlideHelper.with(getContext()).loadObject(items.get(i).getLogo_img()).applyOptions(RequestOptions.circleCropTransform()).placeholder(R.drawable.head_icon).error(R.drawable.head_icon).into(money);
            TextView itemTv = new TextView(getContext());
            itemTv.setTranslationX(moneyLeft + textLeft);
            itemTv.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            bindItem(itemTv, i);
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setGravity(gravity);
            line.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The avatar is a square of imgRealWidth px on each side.
            line.addView(money, imgRealWidth, imgRealWidth);
            line.addView(itemTv);
            // Inserting at i keeps child order equal to list order.
            flipper.addView(line, i);
        }
    }

    /**
     * Returns early when a flip is already scheduled or the view is detached, so repeated calls
     * never stack several flip loops. The first flip waits only delay, without animDuration.
     */
    public void startFlipping() {
        if (running || detached) {
            return;
        }
        running = true;
        postDelayed(flipTask, delay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 回复前一次 detachFromWindow 的状态
        detached = false;
        // Resumes the loop that onDetachedFromWindow stopped; the running check prevents a second
        // post when it was never stopped.
        startFlipping();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Setting detached before stopping keeps any startFlipping call from rescheduling until
        // the next attach.
        detached = true;
        stopFlipping();
    }

    /**
     * A null listener turns tap reporting off.
     */
    public void setItemOnClickListener(ItemClickListener p) {
        this.itemClickListener = p;
    }
}
