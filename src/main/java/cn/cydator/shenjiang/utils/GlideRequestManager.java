/*
 * Glide RequestManager subclass that returns GlideRequestBuilder instances and keeps its default
 * options typed as GlideRequestOptions. as(Class) is overridden to build a GlideRequestBuilder, so
 * inherited helpers that go through it produce the typed builder that the casts here expect.
 */
package cn.cydator.shenjiang.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

public class GlideRequestManager extends com.bumptech.glide.RequestManager {
    public GlideRequestManager(
            Glide glide,
            com.bumptech.glide.manager.Lifecycle lifecycle,
            com.bumptech.glide.manager.RequestManagerTreeNode treeNode) {
        super(glide, lifecycle, treeNode);
    }

    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast relies on the inherited asBitmap creating its builder through the overridden
        // as(Class).
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(glide, this, resourceClass);
    }

    public GlideRequestBuilder<Drawable> loadObject(Object model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    protected void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions options) {
        // Plain options are copied into a new GlideRequestOptions, so builders created later
        // always start from the typed class.
        if (!(options instanceof GlideRequestOptions)) {
            options = new GlideRequestOptions().apply(options);
        }
        super.setRequestOptions(options);
    }

    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public com.bumptech.glide.RequestBuilder as(Class resourceClass) {
        return asType(resourceClass);
    }

    @Override
    public com.bumptech.glide.RequestBuilder load(Object model) {
        return loadObject(model);
    }
}
