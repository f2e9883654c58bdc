// Stand-in for youth-banner, which no registry here serves: its ImageLoader (loader package),
// under the obfuscated name the callers use; a(...) is displayImage.
package com.youth.banner.b;

import android.content.Context;
import android.widget.ImageView;

public abstract class a_2 {

    public abstract void a(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
