package cn.cydator.shenjiang.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.e_2;

public class GlideRequestManager extends com.bumptech.glide.l {
    public GlideRequestManager(
            e_2 glide,
            com.bumptech.glide.manager.h lifecycle,
            com.bumptech.glide.manager.l treeNode) {
        super(glide, lifecycle, treeNode);
    }

    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.d();
    }

    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(a, this, resourceClass);
    }

    public GlideRequestBuilder<Drawable> loadObject(Object model) {
        return (GlideRequestBuilder<Drawable>) super.b(model);
    }

    @Override
    protected void a(@NonNull com.bumptech.glide.f.f options) {
        if (!(options instanceof GlideRequestOptions)) {
            options = new GlideRequestOptions().apply(options);
        }
        super.a(options);
    }

    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.c();
    }

    @Override
    public com.bumptech.glide.k b(Class resourceClass) {
        return asType(resourceClass);
    }

    @Override
    public com.bumptech.glide.k b(Object model) {
        return loadObject(model);
    }

    @Override
    public com.bumptech.glide.k c() {
        return asDrawable();
    }

    @Override
    public com.bumptech.glide.k d() {
        return asBitmap();
    }
}
