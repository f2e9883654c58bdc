/*
 * Pairs a bitmap with a selected flag. PopInviteFriendAdapter reads both to draw each image and
 * its checkmark, and updates the flag when an image is tapped.
 */
package cn.cydator.shenjiang.adapter;

import android.graphics.Bitmap;

public class SelectableBitmap {

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private Bitmap bitmap;

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
