package cn.cydator.shenjiang.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseFragment;

/**
 * Shows a single bitmap passed in from outside.
 */
public class ShareInviteCodeFragment extends BaseFragment {
    private Bitmap bitmap;

    public static ShareInviteCodeFragment newInstance(Bitmap bitmap) {
        Bundle args = new Bundle();
        ShareInviteCodeFragment fragment = new ShareInviteCodeFragment();
        // The bitmap lives only in this field, not in the arguments Bundle, so a fragment
        // recreated by the system shows no image.
        fragment.bitmap = bitmap;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRequestCode() {
        return R.layout.fragment_share_invite_code;
    }

    @Override
    public void showLoading() {
        toolbarHelper.setImageBitmap(R.id.img_grallery, bitmap);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void hideLoading() {

    }
}
