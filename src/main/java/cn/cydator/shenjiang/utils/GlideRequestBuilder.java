package cn.cydator.shenjiang.utils;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.e_2;

public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.k<TranscodeType> {
    GlideRequestBuilder(e_2 glide, com.bumptech.glide.l requestManager, Class<TranscodeType> transcodeClass) {
        super(glide, requestManager, transcodeClass);
    }

    public GlideRequestBuilder<TranscodeType> centerCrop() {
        b = f() instanceof GlideRequestOptions ? ((GlideRequestOptions) f()) : new GlideRequestOptions().apply(b);
        b = ((GlideRequestOptions) b).centerCrop();
        return this;
    }

    public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        b = f() instanceof GlideRequestOptions ? ((GlideRequestOptions) f()) : new GlideRequestOptions().apply(b);
        b = ((GlideRequestOptions) b).placeholder(drawable);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> loadObject(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.b(model);
    }

    public GlideRequestBuilder<TranscodeType> loadString(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.b(string);
    }

    public GlideRequestBuilder<TranscodeType> addListener(com.bumptech.glide.f.e<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.b(requestListener);
    }

    public GlideRequestBuilder<TranscodeType> applyOptions(com.bumptech.glide.f.f options) {
        return (GlideRequestBuilder<TranscodeType>) super.b(options);
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.c.b.h diskCacheStrategy) {
        b = f() instanceof GlideRequestOptions ? ((GlideRequestOptions) f()) : new GlideRequestOptions().apply(b);
        b = ((GlideRequestOptions) b).diskCacheStrategy(diskCacheStrategy);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> error(int errorResId) {
        b = f() instanceof GlideRequestOptions ? ((GlideRequestOptions) f()) : new GlideRequestOptions().apply(b);
        b = ((GlideRequestOptions) b).error(errorResId);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> setTransition(com.bumptech.glide.m<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.b(transitionOptions);
    }

    public GlideRequestBuilder<TranscodeType> centerInside() {
        b = f() instanceof GlideRequestOptions ? ((GlideRequestOptions) f()) : new GlideRequestOptions().apply(b);
        b = ((GlideRequestOptions) b).centerInside();
        return this;
    }

    public GlideRequestBuilder<TranscodeType> fallback(int fallbackResId) {
        b = f() instanceof GlideRequestOptions ? ((GlideRequestOptions) f()) : new GlideRequestOptions().apply(b);
        b = ((GlideRequestOptions) b).fallback(fallbackResId);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        b = f() instanceof GlideRequestOptions ? ((GlideRequestOptions) f()) : new GlideRequestOptions().apply(b);
        b = ((GlideRequestOptions) b).optionalFitCenter();
        return this;
    }

    public GlideRequestBuilder<TranscodeType> copy() {
        return (GlideRequestBuilder<TranscodeType>) super.e();
    }

    @Override
    public com.bumptech.glide.k b(com.bumptech.glide.f.e requestListener) {
        return addListener(requestListener);
    }

    @Override
    public com.bumptech.glide.k b(com.bumptech.glide.f.f options) {
        return applyOptions(options);
    }

    @Override
    public com.bumptech.glide.k b(com.bumptech.glide.m transitionOptions) {
        return setTransition(transitionOptions);
    }

    @Override
    public com.bumptech.glide.k b(Object model) {
        return loadObject(model);
    }

    @Override
    public com.bumptech.glide.k b(String string) {
        return loadString(string);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public com.bumptech.glide.k e() {
        return copy();
    }
}
