/*
 * Turns each banner item into an image request for an ImageView. The item's type decides where the
 * image comes from: each slide bean type gives its getImg() value, ad items may go through
 * ImageLoader's rounded ad loader, and any other object is handed to Glide as the model itself.
 * Every Glide path shows the index_banner drawable when the load fails or the model is null.
 */
package cn.cydator.shenjiang.utils.image;

import android.content.Context;
import android.widget.ImageView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.bean.AdListBean;
import cn.cydator.shenjiang.bean.JDPalateBean;
import cn.cydator.shenjiang.bean.TaoBaoPlateBean;
import cn.cydator.shenjiang.bean.index.IndexBanner;
import cn.cydator.shenjiang.bean.index.IndexHomeData;
import cn.cydator.shenjiang.bean.pdd.PddGoodsList;
import cn.cydator.shenjiang.utils.GlideHelper;
import cn.cydator.shenjiang.utils.common.LogUtils;

/**
 * 轮播图加载
 */
public class BannerImageLoader extends com.youth.banner.b.a_2 {
    /**
     * Only read for AdListBean items. The no-argument constructor leaves it false, so ads then
     * take the rounded loadAdImage path.
     */
    private boolean useGlide;

    public BannerImageLoader() {
        super();
    }

    public BannerImageLoader(boolean useGlide) {
        this.useGlide = useGlide;
    }

    /**
     * Checks the item against each known bean type in turn, and the first match wins. Unmatched
     * objects go straight to Glide and are the only ones given centerCrop here.
     */
    @Override
    public void a(Context context, Object path, ImageView imageView) {

        if (path instanceof IndexBanner.SlidesBean) {
            GlideHelper.with(context).loadObject(((IndexBanner.SlidesBean) path).getImg()).error(R.drawable.index_banner).fallback(R.drawable.index_banner).into(imageView);
        } else if (path instanceof IndexHomeData.SlidesBean) {
            GlideHelper.with(context).loadObject(((IndexHomeData.SlidesBean) path).getImg()).error(R.drawable.index_banner).fallback(R.drawable.index_banner).into(imageView);
        } else if (path instanceof AdListBean) {
            AdListBean mAdListBean = (AdListBean) path;
            LogUtils.info("dev111", mAdListBean.getImg());
            if (!useGlide) {
                // Ads get corners rounded with a radius of 4 and the ad placeholder instead of
                // index_banner. The return skips the Glide branch below.
                ImageLoader.getInstance().loadAdImage(context, mAdListBean.getImg(), imageView, 4);
                return;
            } else {
                GlideHelper.with(context).loadObject(mAdListBean.getImg()).error(R.drawable.index_banner).fallback(R.drawable.index_banner).into(imageView);
            }
        } else if (path instanceof TaoBaoPlateBean.SlidesBean) {
            GlideHelper.with(context).loadObject(((TaoBaoPlateBean.SlidesBean) path).getImg()).error(R.drawable.index_banner).fallback(R.drawable.index_banner).into(imageView);
        } else if (path instanceof PddGoodsList.SlidesListBean) {
            GlideHelper.with(context).loadObject(((PddGoodsList.SlidesListBean) path).getImg()).error(R.drawable.index_banner).fallback(R.drawable.index_banner).into(imageView);
        } else if (path instanceof JDPalateBean.SlidesBean) {
            GlideHelper.with(context).loadObject(((JDPalateBean.SlidesBean) path).getImg()).error(R.drawable.index_banner).fallback(R.drawable.index_banner).into(imageView);
        } else {
            GlideHelper.with(context).loadObject(path).error(R.drawable.index_banner).fallback(R.drawable.index_banner).centerCrop().into(imageView);
        }
    }
}
