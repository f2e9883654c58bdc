/*
 * Shows a share poster image. The image comes either from a bitmap passed to newInstance or, when
 * that field is empty, from one redrawn from the poster drawable kept in the arguments.
 */
package cn.cydator.shenjiang.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseFragment;
import cn.cydator.shenjiang.mobShare.ShareBitmapUtils;

public class ShareInviteCodeFragment extends BaseFragment {
    private Bitmap bitmap;

    public static ShareInviteCodeFragment newInstance(Bitmap bitmap, int posterRes) {
        Bundle args = new Bundle();
        ShareInviteCodeFragment fragment = new ShareInviteCodeFragment();
        // The bitmap lives only in this field; the arguments keep the poster's drawable, so a
        // fragment recreated by the system draws the poster again.
        args.putInt("posterRes", posterRes);
        fragment.bitmap = bitmap;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_share_invite_code;
    }

    @Override
    public void showLoading() {
        // When no bitmap was handed in, the poster is redrawn from posterRes; without arguments
        // the image is set to null.
        if (bitmap == null && getArguments() != null) {
            bitmap = ShareBitmapUtils.drawSharePoster(getArguments().getInt("posterRes"), "android", true);
        }
        toolbarHelper.setImageBitmap(R.id.img_grallery, bitmap);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void hideLoading() {

    }
}
