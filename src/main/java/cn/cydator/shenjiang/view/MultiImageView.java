/*
 * Lays out a list of photos as a grid of square, center-cropped thumbnails inside this vertical
 * LinearLayout, with one horizontal LinearLayout per row. setList stores the list, derives
 * thumbnail sizes from the static containerWidth and rebuilds the children through populateLayout,
 * which calls createImageView once per photo. containerWidth is shared by every instance and stays
 * 0 until the first onMeasure with a usable width sets it and reruns setList. Until then, a list
 * given before measurement renders as one empty View. Each thumbnail reports taps to the
 * ItemClickListener with its index in the list.
 */
package cn.cydator.shenjiang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.bean.PhotoInfo;
import cn.cydator.shenjiang.utils.DisplayUtils;
import cn.cydator.shenjiang.utils.common.ScreenUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 九宫格图片
 */
public class MultiImageView extends LinearLayout {
    // 照片的Url列表
    private List<PhotoInfo> photoList;
    // 长度 单位为Pixel
    private int minImageWidth = 0;
    /**
     * Upper bound on the width of an aspect-preserving image, set by setList to two thirds of
     * containerWidth.
     */
    private int maxImageWidth;
    private LayoutParams wrapParams;
    private LayoutParams firstColumnParams;
    private LayoutParams spacedParams;
    private LayoutParams fullWidthParams;
    // 宽度 单位为Pixel
    public static int containerWidth;
    // 最大宽度
    private int maxWidth;
    // 图片间的间距
    private int spacing = SystemUtils.dpToPx(getContext(), 3.0F);
    // 每行的列数
    private int columnCount = 3;
    private ItemClickListener itemClickListener;

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor sets maxWidth, to screen width minus 24dp, and onMeasure copies it
        // into the shared containerWidth; the one-argument constructor leaves it 0.
        maxWidth = DisplayUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 24.0F);
    }

    /**
     * Returns the spec size under EXACTLY and AT_MOST; UNSPECIFIED gives 0.
     */
    private int resolveMeasureSize(int size) {
        int result = 0;
        int specMode = MeasureSpec.getMode(size);
        int specSize = MeasureSpec.getSize(size);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        }
        return result;
    }

    /**
     * Builds one thumbnail for photoList[pos]. cropToGrid gives a square of minImageWidth;
     * otherwise the view keeps the photo's aspect ratio. It relies on setList having already built
     * the layout params.
     */
    private ImageView createImageView(int pos, boolean cropToGrid) {
        PhotoInfo photoInfo = photoList.get(pos);
        ImageView imageView = new PressDimImageView(getContext());

        if (cropToGrid) {// 裁剪为九宫格方图

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The first cell of each row has no left margin, so a row of three is exactly three
            // cells plus two spacings wide, which is how minImageWidth was derived.
            LayoutParams params = pos % columnCount == 0 ? firstColumnParams : spacedParams;
            imageView.setLayoutParams(params);

        } else {// 按比例显示图（拿到宽高之后进行一个等比例缩放 避免长图、宽图影响UI）

            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int h = photoInfo.h;
            int w = photoInfo.w;

            // Without known dimensions the view simply wraps whatever Glide loads.
            if (w == 0 ||h == 0) {
                imageView.setLayoutParams(wrapParams);

            } else {

                // Example: a 1000x500 photo with maxImageWidth 600 gives scale 0.5, so it is shown
                // at 600x300; widths already within range are kept as given.
                float scale = (float) h / (float) w;
                if (w > maxImageWidth) {// 宽超过最大值
                    w = maxImageWidth;
                    h = (int) (scale * w);
                } else if (w < minImageWidth) {// 宽小于最小值
                    w = minImageWidth;
                    h = (int) (scale * w);
                }
                imageView.setLayoutParams(new LayoutParams(w, h));
            }
        }

        // The id comes from the URL's hash, so two photos with the same URL get the same id.
        imageView.setId(photoInfo.url.hashCode());
        imageView.setOnClickListener(new PositionClickListener(pos));

        // The background color shows while Glide is still loading the image.
        imageView.setBackgroundColor(getResources().getColor(R.color.im_font_color_text_hint));

        RequestOptions mRequestOptions = new RequestOptions().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(getContext())
                .load(photoInfo.url)
                .apply(mRequestOptions)
                .into(imageView);
        return imageView;
    }

    /**
     * Must run after minImageWidth is computed, since the cell params take its value at creation
     * time.
     */
    private void initLayoutParams() {
        wrapParams = new LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

        firstColumnParams = new LayoutParams(minImageWidth, minImageWidth);

        spacedParams = new LayoutParams(minImageWidth, minImageWidth);
        spacedParams.setMargins(spacing, 0, 0, 0);

        fullWidthParams = new LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 填充布局
     */
    private void populateLayout() {

        setOrientation(LinearLayout.VERTICAL);

        // 每次调用首先移除所有的View
        removeAllViews();

        // A containerWidth of 0 means no measurement yet; a placeholder child is added, and
        // setList's rerun from onMeasure later builds the real grid.
        if (MultiImageView.containerWidth == 0) {
            addView(new View(getContext()));// 如果宽度为0 直接添加一个空的View
            return;
        }

        if (null == photoList) return;
        int TotalSize = photoList.size();
        if (TotalSize == 0) return;// 无图片情况

        else if (TotalSize == 1) {// 一张图片情况
            ImageView iv = createImageView(0, true);
            addView(iv);

        } else {// 多张图片 四张时两列，其余三列
            // Four photos use a 2x2 grid; any other count from two up uses three columns.
            columnCount = TotalSize == 4 ? 2 : 3;
            // Ceiling division: 7 photos in 3 columns give 2 + 1 = 3 rows.
            int line = TotalSize / columnCount + (TotalSize % columnCount > 0 ? 1 : 0);// 共多少行
            for (int i = 0; i < line; i++) {
                LinearLayout columnLayout = new LinearLayout(getContext());
                columnLayout.setOrientation(HORIZONTAL);
                columnLayout.setLayoutParams(fullWidthParams);
                // Rows after the first get top padding equal to spacing, matching the horizontal
                // gap.
                if (0 != i) columnLayout.setPadding(0, spacing, 0, 0);

                // Only the last row may be short: with 7 photos it holds 7 % 3 = 1 image, and
                // every other row holds a full columnCount.
                int columnSize = TotalSize % columnCount == 0 ? columnCount : TotalSize % columnCount;// 计算每行的列数
                if (i != line - 1) {// 不是最后一行
                    columnSize = columnCount;
                }
                addView(columnLayout);
                int rowOffset = i * columnCount;
                for (int j = 0; j < columnSize; j++) {
                    columnLayout.addView(createImageView(j + rowOffset, true));
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs only while the shared width is still 0 and the parent offers a non-zero width;
        // setList then recomputes the sizes and replaces the placeholder.
        if (0 == MultiImageView.containerWidth && resolveMeasureSize(widthMeasureSpec) > 0) {
            MultiImageView.containerWidth = maxWidth;
            if (photoList != null && photoList.size() > 0) {
                setList(photoList);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 添加内容图片
     *
     * @param photoList
     * @throws IllegalArgumentException
     */
    public void setList(List<PhotoInfo> photoList) throws IllegalArgumentException {

        // null is rejected, while an empty list is accepted and leaves no children.
        if (photoList == null) {
            throw new IllegalArgumentException("imageList is null...");
        }
        this.photoList = photoList;

        if (MultiImageView.containerWidth > 0) {
            // Example: containerWidth 900 and spacing 9 give cells of (900 - 18) / 3 = 294 pixels.
            minImageWidth = (MultiImageView.containerWidth - 2 * spacing) / 3;// 控件总宽度减去两个间距后的三等分
            maxImageWidth = MultiImageView.containerWidth * 2 / 3;
            initLayoutParams();
        }

        populateLayout();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private class PositionClickListener implements OnClickListener {
        // 位置从0开始
        private int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Taps that arrive before a listener is set are ignored.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
