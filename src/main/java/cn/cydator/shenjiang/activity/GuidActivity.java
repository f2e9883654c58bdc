/*
 * Runs the first-launch guide as a horizontally swiped series of full-screen images with a row of
 * indicator points under them. The page count, the point count and the test for the last page all
 * come from the length of the image array, so the adapter, the points and the page listener stay
 * in step. Selecting a page resizes and recolours the points and, on the last page, swaps the skip
 * button for the finish button. Either button stores two preference flags, returns result code 0
 * and closes the screen, while the back key is swallowed.
 */
package cn.cydator.shenjiang.activity;

import android.Manifest;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.utils.common.ScreenUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.permission6Utils.PermissionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页界面
 */
public class GuidActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * 引导页图片
     */
    private int[] guideImages = AppConstants.IconResources.iconResIds;

    /**
     * 图片集合
     */
    private List<ImageView> imageViews = new ArrayList<>();

    /**
     * 小红点集合
     */
    private List<View> pointViews = new ArrayList<>();

    /**
     * 小红点父布局
     */
    private LinearLayout pointGroup;

    /**
     * Skip button, shown on every page except the last; a click ends the guide exactly as the
     * finish button does.
     */
    private TextView passTextView;

    /**
     * 完成
     */
    private TextView goTextView;

    /**
     * 选中的定位
     */
    private LinearLayout.LayoutParams selectedParams;

    /**
     * 未选中的定位
     */
    private LinearLayout.LayoutParams unselectedParams;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_guid;
    }


    @Override
    public void showLoading() {


        // Both buttons route to this activity's onClick, which treats their two ids alike.
        passTextView = (TextView) findViewById(R.id.guide_pass_tv);
        passTextView.setOnClickListener(this);
        goTextView = (TextView) findViewById(R.id.go_tv);
        goTextView.setOnClickListener(this);

        // Selected points are 14dp wide and unselected ones 7dp, both 7dp high, so the current
        // page's point is twice as wide as the rest. These must exist before initPager, which
        // hands them to the points as it creates them.
        selectedParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_14), getResources().getDimensionPixelOffset(R.dimen.dp_7));
        unselectedParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_7), getResources().getDimensionPixelOffset(R.dimen.dp_7));
        initPager();

    }


    @Override
    public void onRetry() {

    }

    private void initPager() {
        viewPager = (ViewPager) findViewById(R.id.view_pager_guide);
        viewPager.setAdapter(new ViewPagerAdapter());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Fires after each page change, so by then pointViews already holds one view per
            // image.
            @Override
            public void onPageSelected(int position) {
                //当前小红点被选中
                for (int i = 0; i < guideImages.length; i++) {
                    // Every point is reset first so the point of the page just left loses its
                    // wider size and selected background; only the new position is widened
                    // afterwards.
                    pointViews.get(i).setLayoutParams(unselectedParams);
                    pointViews.get(i).setBackgroundResource(R.drawable.splashactivity_unselected_point);
                }
                pointViews.get(position).setLayoutParams(selectedParams);
                pointViews.get(position).setBackgroundResource(R.drawable.splashactivity_selected_point);
                if (position != 0) {
                    ScreenUtils.setMargins2(pointViews.get(position), 0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_7), 0);
                }
                // The last page hides the skip button and the points and shows the finish button;
                // swiping back to an earlier page restores them.
                if (position == guideImages.length - 1) {
                    goTextView.setVisibility(View.VISIBLE);
                    passTextView.setVisibility(View.GONE);
                    pointGroup.setVisibility(View.GONE);
                } else {
                    goTextView.setVisibility(View.GONE);
                    passTextView.setVisibility(View.VISIBLE);
                    pointGroup.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        pointGroup = (LinearLayout) findViewById(R.id.point_group);
        // One point per image; point 0 starts selected to match the pager's first page, which no
        // onPageSelected call reports.
        for (int i = 0; i < guideImages.length; i++) {

            // Each point is an empty TextView whose look comes entirely from its background
            // drawable and its layout size.
            TextView imageView = new TextView(hostActivity);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.splashactivity_selected_point);
                imageView.setLayoutParams(selectedParams);
            } else {
                imageView.setBackgroundResource(R.drawable.splashactivity_unselected_point);
                imageView.setLayoutParams(unselectedParams);
            }


            // Every point except the last gets a 7dp right margin, spacing the points without
            // leaving a gap after the final one.
            if (i != guideImages.length - 1)
                ScreenUtils.setMargins2(imageView, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_7), 0);

            pointViews.add(imageView);
            pointGroup.addView(imageView);
        }
    }

    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so matching a view to
            // its page is a plain identity check.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(hostActivity);
            imageView.setImageResource(guideImages[position]);
            // CENTER_CROP fills the whole page and crops whatever part of the image doesn't fit
            // its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView);
            // Views are appended in creation order and removed from this list in destroyItem.
            imageViews.add(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Keeps imageViews limited to the pages the pager currently holds attached.
            imageViews.remove(object);
        }
    }

    @Override
    public void hideLoading() {
        // Asks for storage and camera access here; the granted callback is empty, so nothing in
        // the guide waits on the answer.
        String[] requestPermissionStrs = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        requestPermissions3(new PermissionActivity.PermissionCallback() {
            @Override
            public void onGranted() {

            }
        }, requestPermissionStrs);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.guide_pass_tv:
            case R.id.go_tv:
                // Both buttons end up here: the two flags are stored, result code 0 goes back to
                // the starting activity, and the guide closes.
                SecurePrefs.put("is_guided", true);
                SecurePrefs.put("is_first_install", true);
                setResult(0);
                finish();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //引导页拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Returning true consumes the back key, so the guide can't be left through it; other
            // keys take the normal path.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Scales and fades pages by their offset from the centre: -1 is one full page to the left, 0
     * is centred, 1 is one full page to the right.
     */
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();
            // Pages further than one page away are fully transparent.
            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 1) {
                // Scale shrinks with distance but never below 0.85: an offset of 0.1 gives 0.9,
                // and any offset of 0.15 or more gives 0.85.
                float scaleFactor = Math.max(0.85f, 1 - Math.abs(position));

                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    // The shift pulls the shrunken page back toward the centre. With a 1080x1920
                    // page at scale 0.9, horzMargin is 54, vertMargin is 96, so the page moves 54
                    // - 48 = 6px right when left of centre and 6px left when right of it.
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                // Maps scale 0.85..1 linearly onto alpha 0.5..1; scale 0.9 gives 0.5 + (0.05 /
                // 0.15) * 0.5, about 0.67.
                view.setAlpha(0.5f + (scaleFactor - 0.85f) / (1 - 0.85f) * (1 - 0.5f));
            } else {
                view.setAlpha(0);
            }
        }
    }
}
