/*
 * Wraps one root view and offers chainable helpers that find its children by id and set their
 * text, colors, images, listeners, visibility and backgrounds. Child lookups go through findView,
 * which keeps found views in a SparseArray keyed by id, so the root's subtree should stay the same
 * for the helper's lifetime. When the view or a checked argument is missing, a setter logs and
 * returns this, so a chain keeps going instead of throwing. Network images go through ImageLoader
 * with the application instance from BaseApp, while color resources are resolved through the
 * context given to the constructor.
 */
package cn.cydator.shenjiang.utils.uiUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydator.shenjiang.application.BaseApp;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.image.ImageLoader;

import com.bumptech.glide.request.RequestListener;

/**
 * UI辅助工具
 */
public class UIHelper {

    private Context context;

    /**
     * Maps each view id to the view found under rootView. findView fills it lazily and nothing
     * clears it, so it holds those references for as long as the helper lives.
     */
    private SparseArray<View> views;

    private View rootView;

    /**
     * rootView must be non-null, since every child lookup and the root click listener go through
     * it.
     */
    public UIHelper(Context context, View rootView) {
        init(context, rootView);
    }

    private void init(Context context, View rootView) {
        this.context = context;
        this.views = new SparseArray<>();
        this.rootView = rootView;
    }

    /**
     * 错误信息打印
     */
    private void logError(@NonNull String text) {
        Log.e("lzzz", "throwRuntimeException -> err: " + text);
    }

    public Context getContext() {
        return context;
    }

    /**
     * 根据id查找view
     */
    public <T extends View> T findView(@IdRes int viewId) {
        // A cache hit skips the tree walk. A miss stores whatever findViewById returned, including
        // null, and SparseArray.get gives null back again, so a missing id is searched and logged
        // on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            if (view == null) {
                logError("UIHelper  --> getViewById  Fail\nview == null, please check your viewId");
            }
            views.put(viewId, view);
        }
        // The cast is unchecked: T comes from the type the caller assigns to. An id whose view is
        // of another class throws ClassCastException where the result is assigned, e.g.
        // setButtonText on an id that holds a plain TextView.
        return (T) view;
    }

    /**
     * 设置子view的透明度
     */
    public UIHelper setAlpha(@IdRes int viewId, float alpha) {
        View img = findView(viewId);
        if (img == null) {
            logError("UIHelper  --> setAlpha  Fail\nimg == null, please check your viewId");
            return this;
        }
        img.setAlpha(alpha);
        return this;
    }

    /**
     * 设置TextView的文字大小
     */
    public UIHelper setTextSize(@IdRes int viewId, int size) {
        TextView tv = findView(viewId);
        if (tv == null) {
            logError("UIHelper  --> setSize4Tv  Fail\ntv == null, please check your textViewId");
            return this;
        }
        // The size is read as scaled pixels, so 14 becomes 14sp and grows with the user's font
        // scale setting.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public UIHelper setImageBitmap(@IdRes int viewId, Bitmap bitmap) {
        ImageView img = findView(viewId);
        if (img == null) {
            logError("UIHelper  --> setImage4Img  Fail\nimg == null, please check your imageViewId");
            return this;
        }
        // A null bitmap is rejected, so the current image stays rather than being cleared.
        if (bitmap == null) {
            logError("UIHelper  --> setImage4Img  Fail\nbitmap == null, please check your bitmap resource");
            return this;
        }
        img.setImageBitmap(bitmap);
        return this;
    }

    /**
     * 设置子view的背景
     */
    public UIHelper setBackgroundDrawable(@IdRes int viewId, Drawable drawable) {
        View edt = findView(viewId);
        if (edt == null) {
            logError("UIHelper  --> setBackgroundDrawable  Fail\nedt == null, please check your edtId");
            return this;
        }
        // drawable is not checked, and passing null removes the background.
        edt.setBackgroundDrawable(drawable);
        return this;
    }

    /**
     * 设置TextView的内容
     */
    public UIHelper setText(@IdRes int viewId, SpannableStringBuilder spannableStringBuilder) {
        CharSequence text = spannableStringBuilder;
        TextView tv = findView(viewId);
        if (tv == null) {
            logError("UIHelper  --> setText4Tv  Fail\ntv == null, please check your textViewId");
            return this;
        }
        // Null shows as empty text. Otherwise the builder is passed on as a CharSequence, so its
        // spans keep their styling.
        tv.setText(spannableStringBuilder == null ? "" : text);
        return this;
    }

    /**
     * 设置子view的点击事件
     */
    public UIHelper setOnClickListener2(@IdRes int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        if (view == null) {
            logError("UIHelper  --> setOnClickListener  Fail\nview == null, please check your viewId");
            return this;
        }
        // A null listener is rejected, so this method cannot clear a listener that is already set.
        if (listener == null) {
            logError("UIHelper  --> setOnClickListener  Fail\nlistener == null, please check your listener");
            return this;
        }
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置TextView的内容
     */
    public UIHelper setText(@IdRes int viewId, String text) {
        TextView tv = findView(viewId);
        if (tv == null) {
            logError("UIHelper  --> setText4Tv  Fail\ntv == null, please check your textViewId");
            return this;
        }
        // Null becomes empty text rather than being rejected, unlike setEditText.
        tv.setText(text == null ? "" : text);
        return this;
    }

    /**
     * 设置ImageView的网络图片
     */
    public UIHelper setUrl(@IdRes int viewId, String url, int defaultImgId) {
        ImageView img = findView(viewId);
        if (img == null) {
            logError("UIHelper  --> setUrl4Img  Fail\nimg == null, please check your imageViewId");
            return this;
        }
        // A null url is passed on as an empty string, so the loader never receives null and still
        // gets the corner radius (dp).
        if (url == null) {
            ImageLoader.getInstance().loadRoundedImage((Context) BaseApp.getInstance(), "", img, defaultImgId);
        } else {
            ImageLoader.getInstance().loadRoundedImage((Context) BaseApp.getInstance(), url, img, defaultImgId);
        }
        return this;
    }

    public UIHelper setUrl(@IdRes int viewId, String url, RequestListener options) {
        ImageView img = findView(viewId);
        if (img == null) {
            logError("UIHelper  --> setUrl4Img  Fail\nimg == null, please check your imageViewId");
            return this;
        }
        // Same null-to-empty mapping as the overload above, with a Glide request listener used
        // instead of a corner radius.
        if (url == null) {
            ImageLoader.getInstance().loadImageWithListener(BaseApp.getInstance(), "", img, options);
        } else {
            ImageLoader.getInstance().loadImageWithListener(BaseApp.getInstance(), url, img, options);
        }
        return this;
    }

    /**
     * 设置子view状态
     */
    public UIHelper setEnabled(@IdRes int viewId, boolean state) {
        // Any view type is accepted, since setEnabled exists on every View.
        View edt = findView(viewId);
        if (edt == null) {
            logError("UIHelper  --> setEnabled  Fail\nedt == null, please check your edtId");
            return this;
        }
        edt.setEnabled(state);
        return this;
    }

    /**
     * 设置子项目的监听器
     */
    public UIHelper setRootOnClickListener(View.OnClickListener listener) {
        if (listener == null) {
            logError("UIHelper  --> setOnItemClickListener  Fail\nlistener == null, please check your listener");
            return this;
        }
        // Acts on the root itself, so no findView lookup or cache entry is involved.
        getRootView().setOnClickListener(listener);
        return this;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * 设置TextView字体的颜色
     */
    public UIHelper setTextColor(@IdRes int viewId, @ColorRes int color) {
        TextView tv = findView(viewId);
        if (tv == null) {
            logError("UIHelper  --> setColorRes4Tv  Fail\ntv == null, please check your textViewId");
            return this;
        }
        // color must be a color resource id, not an ARGB value. It is resolved through the
        // constructor's context, and an unknown id throws Resources.NotFoundException.
        tv.setTextColor(context.getResources().getColor(color));
        return this;
    }

    public UIHelper setImageDrawable(@IdRes int viewId, Drawable drawable) {
        ImageView img = findView(viewId);
        if (img == null) {
            logError("UIHelper  --> setImage4Img  Fail\nimg == null, please check your imageViewId");
            return this;
        }
        // As in setImageBitmap, null is rejected and the old image stays shown.
        if (drawable == null) {
            logError("UIHelper  --> setImage4Img  Fail\nbitmap == null, please check your bitmap resource");
            return this;
        }
        img.setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置Button的内容
     */
    public UIHelper setButtonText(@IdRes int viewId, String text) {
        Button btn = findView(viewId);
        if (btn == null) {
            logError("UIHelper  --> setText4Btn  Fail\nbtn == null, please check your btnId");
            return this;
        }
        // Any text that StringUtils.isEmpty accepts is replaced by an empty string.
        btn.setText(StringUtils.isEmpty(text) ? "" : text);
        return this;
    }

    public String getEditText(@IdRes int viewId) {
        View view = findView(viewId);
        if (view == null) {
            logError("UIHelper  --> getEdtText  Fail\nview == null, please check your edtId");
            return "";
        } else if (!(view instanceof EditText)) {
            logError("UIHelper  --> getEdtText  Fail\nview is no an EditText, please check your edtId");
            return "";
        }
        return ((EditText) view).getText().toString();
    }

    /**
     * 设置Button字体的颜色
     */
    public UIHelper setButtonColor(@IdRes int viewId, @ColorRes int color) {
        Button btn = findView(viewId);
        if (btn == null) {
            logError("UIHelper  --> setColorRes4Btn  Fail\ntv == null, please check your buttonId");
            return this;
        }
        btn.setTextColor(context.getResources().getColor(color));
        return this;
    }

    public UIHelper setEditText(@IdRes int viewId, String text) {
        EditText edt = findView(viewId);
        if (edt == null) {
            logError("UIHelper  --> setText4Edt  Fail\nedt == null, please check your edtId");
            return this;
        }
        // Unlike setText, a null string is logged and skipped, so the field keeps its current
        // content.
        if (text == null) {
            logError("UIHelper  --> setHint4Edt  Fail\ntext == null, please check your text");
            return this;
        }
        edt.setText(text);
        return this;
    }

    public String getEditTextTrimmed(@IdRes int BtnId) {
        // getEditText returns "" on each of its failure paths, so trim is still applied to a
        // string in those cases.
        return getEditText(BtnId).trim();
    }

    /**
     * 设置EditText字体的颜色
     */
    public UIHelper setEditTextColor(@IdRes int viewId, @ColorRes int color) {
        EditText tv = findView(viewId);
        if (tv == null) {
            logError("UIHelper  --> setColorRes4Edt  Fail\ntv == null, please check your textViewId");
            return this;
        }
        tv.setTextColor(context.getResources().getColor(color));
        return this;
    }

    public UIHelper setImageUrl(@IdRes int viewId, String url) {
        ImageView img = findView(viewId);
        if (img == null) {
            logError("UIHelper  --> setUrl4Img  Fail\nimg == null, please check your imageViewId");
            return this;
        }
        // Same null-to-empty mapping as setUrl, but through loadGlideImage with no extra argument.
        if (url == null) {
            ImageLoader.getInstance().loadGlideImage((Context) BaseApp.getInstance(), "", img);
        } else {
            ImageLoader.getInstance().loadGlideImage((Context) BaseApp.getInstance(), url, img);
        }
        return this;
    }

    public String getTextViewText(@IdRes int tvId) {
        View view = findView(tvId);
        if (view == null) {
            logError("UIHelper  --> getTvText  Fail\nview == null, please check your tvId");
            return "";
        } else if (!(view instanceof TextView)) {
            logError("UIHelper  --> getTvText  Fail\nview is no an EditText, please check your tvId");
            return "";
        }
        return ((TextView) view).getText().toString();
    }

    /**
     * Delegates with a fixed corner radius of 4 dp.
     */
    public UIHelper setImageUrl2(@IdRes int viewId, String url) {
        return setUrl(viewId, url, 4);
    }

    /**
     * 设置ImageView的图片
     */
    public UIHelper setImageResource(@IdRes int viewId, @DrawableRes int drawableId) {
        ImageView img = findView(viewId);
        if (img == null) {
            logError("UIHelper  --> setImage4Img  Fail\nimg == null, please check your imageViewId");
            return this;
        }
        img.setImageResource(drawableId);
        return this;
    }

    public UIHelper setImageUrl3(@IdRes int viewId, String url) {
        ImageView img = findView(viewId);
        if (img == null) {
            logError("UIHelper  --> setUrl4Img  Fail\nimg == null, please check your imageViewId");
            return this;
        }
        // Unlike the other URL setters, a null url is rejected here and no load starts.
        if (url == null) {
            logError("UIHelper  --> setUrl4Img  Fail\nbitmap == null, please check your url resource");
            return this;
        }
        ImageLoader.getInstance();
        ImageLoader.loadIntoUseFitWidth(BaseApp.getInstance(), url, img);
        return this;
    }

    /**
     * 改变视图的隐藏状态
     */
    public UIHelper setVisibility(@IdRes int viewId, int visibility) {
        View view = findView(viewId);
        if (view == null) {
            logError("UIHelper  --> setVisibility  Fail\nview == null, please check your viewId");
            return this;
        }
        // VISIBLE, INVISIBLE and GONE pass through unchanged. Any other value, e.g. 5, falls to
        // the last branch and shows the view.
        if(visibility == View.VISIBLE) {
            visibility = View.VISIBLE;
        } else if(visibility == View.INVISIBLE) {
            visibility = View.INVISIBLE;
        } else if(visibility == View.GONE) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        view.setVisibility(visibility);
        return this;
    }

    /**
     * 设置子view的背景
     */
    public UIHelper setBackgroundResource(@IdRes int viewId, @DrawableRes int bg) {
        View view = findView(viewId);
        if (view == null) {
            logError("UIHelper  --> setBackGround  Fail\nview == null, please check your viewId");
            return this;
        }
        view.setBackgroundResource(bg);
        return this;
    }
}
