/*
 * Serves one fragment per share poster bitmap, drawing any missing poster on first request and
 * storing it back into the list the caller supplied.
 */
package cn.cydator.shenjiang.adapter;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.cydator.shenjiang.activity.ShareInviteCodeActivity;
import cn.cydator.shenjiang.fragment.ShareInviteCodeFragment;
import cn.cydator.shenjiang.mobShare.ShareBitmapUtils;
import cn.cydator.shenjiang.utils.common.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class GralleryAdapter extends FragmentPagerAdapter {
    private List<Bitmap> bitmaps = new ArrayList<>();

    public GralleryAdapter(FragmentManager fm,List<Bitmap> bitmaps) {
        super(fm);
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return bitmaps==null?0:bitmaps.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Folds the position into the list range; any position below getCount is unchanged, e.g.
        // with 3 bitmaps position 2 stays 2.
        int realPosition = position%bitmaps.size();
        Bitmap bitmap = bitmaps.get(realPosition);
        if (bitmap ==null) {
            // shareImageIds needs an entry at every bitmap index, because this lookup and the
            // fragment creation below both use realPosition.
            bitmap = ShareBitmapUtils.drawSharePoster(ShareInviteCodeActivity.shareImageIds.get(realPosition), "android", true);
            // Written back so later requests for this position reuse the drawn poster.
            bitmaps.set(realPosition,bitmap);
            LogUtils.debug("lzzz","GralleryAdapter -> getItem -> bitmap=null , position = "+position);
        }
        Fragment fragment = ShareInviteCodeFragment.newInstance(bitmap, ShareInviteCodeActivity.shareImageIds.get(realPosition));
        return fragment;
    }
}
