package cn.cydator.shenjiang.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class GlideRequestOptions extends com.bumptech.glide.f.f {
    public GlideRequestOptions copy() {
        return (GlideRequestOptions) super.t();
    }

    public GlideRequestOptions resourceClass(Class<?> resourceClass) {
        return (GlideRequestOptions) super.b(resourceClass);
    }

    public <T> GlideRequestOptions transformFor(Class<T> desiredType, com.bumptech.glide.c.m<T> transform) {
        return (GlideRequestOptions) super.b(desiredType, transform);
    }

    public GlideRequestOptions placeholder(Drawable placeholder) {
        return (GlideRequestOptions) super.b(placeholder);
    }

    public GlideRequestOptions useAnimation(boolean animation) {
        return (GlideRequestOptions) super.b(animation);
    }

    public GlideRequestOptions apply(com.bumptech.glide.f.f arg) {
        return (GlideRequestOptions) super.b(arg);
    }

    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.b(sizeMultiplier);
    }

    public GlideRequestOptions diskCacheStrategy(com.bumptech.glide.c.b.h diskCacheStrategy) {
        return (GlideRequestOptions) super.b(diskCacheStrategy);
    }

    public GlideRequestOptions decodeFormat(com.bumptech.glide.c.h decodeFormat) {
        return (GlideRequestOptions) super.b(decodeFormat);
    }

    public GlideRequestOptions downsample(com.bumptech.glide.c.d.a.l downsampleStrategy) {
        return (GlideRequestOptions) super.b(downsampleStrategy);
    }

    public GlideRequestOptions priority(com.bumptech.glide.i priority) {
        return (GlideRequestOptions) super.b(priority);
    }

    public <T> GlideRequestOptions set(com.bumptech.glide.c.i<T> option, T value) {
        return (GlideRequestOptions) super.b(option, value);
    }

    public GlideRequestOptions error(int errorId) {
        return (GlideRequestOptions) super.d(errorId);
    }

    public GlideRequestOptions overrideSize(int width, int height) {
        return (GlideRequestOptions) super.b(width, height);
    }

    public GlideRequestOptions transform(com.bumptech.glide.c.m<Bitmap> transformation) {
        return (GlideRequestOptions) super.d(transformation);
    }

    public GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.s();
    }

    public GlideRequestOptions fallback(int fallbackId) {
        return (GlideRequestOptions) super.c(fallbackId);
    }

    public GlideRequestOptions optionalTransform(com.bumptech.glide.c.m<Bitmap> transformation) {
        return (GlideRequestOptions) super.c(transformation);
    }

    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.r();
    }

    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.q();
    }

    public GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.p();
    }

    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.o();
    }

    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.n();
    }

    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.m();
    }

    public GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.l();
    }

    public GlideRequestOptions noTransform() {
        return (GlideRequestOptions) super.k();
    }

    @Override
    public com.bumptech.glide.f.f b(float sizeMultiplier) {
        return sizeMultiplier(sizeMultiplier);
    }

    @Override
    public com.bumptech.glide.f.f b(int width, int height) {
        return overrideSize(width, height);
    }

    @Override
    public com.bumptech.glide.f.f b(Drawable placeholder) {
        return placeholder(placeholder);
    }

    @Override
    public com.bumptech.glide.f.f b(com.bumptech.glide.c.b.h diskCacheStrategy) {
        return diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public com.bumptech.glide.f.f b(com.bumptech.glide.c.d.a.l downsampleStrategy) {
        return downsample(downsampleStrategy);
    }

    @Override
    public com.bumptech.glide.f.f b(com.bumptech.glide.c.h decodeFormat) {
        return decodeFormat(decodeFormat);
    }

    @Override
    public com.bumptech.glide.f.f b(com.bumptech.glide.c.i option, Object value) {
        return set(option, value);
    }

    @Override
    public com.bumptech.glide.f.f b(com.bumptech.glide.f.f arg) {
        return apply(arg);
    }

    @Override
    public com.bumptech.glide.f.f b(com.bumptech.glide.i priority) {
        return priority(priority);
    }

    @Override
    public com.bumptech.glide.f.f b(Class resourceClass) {
        return resourceClass(resourceClass);
    }

    @Override
    public com.bumptech.glide.f.f b(Class desiredType, com.bumptech.glide.c.m transform) {
        return transformFor(desiredType, transform);
    }

    @Override
    public com.bumptech.glide.f.f b(boolean animation) {
        return useAnimation(animation);
    }

    @Override
    public com.bumptech.glide.f.f c(int fallbackId) {
        return fallback(fallbackId);
    }

    @Override
    public com.bumptech.glide.f.f c(com.bumptech.glide.c.m transformation) {
        return optionalTransform(transformation);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public com.bumptech.glide.f.f d(int errorId) {
        return error(errorId);
    }

    @Override
    public com.bumptech.glide.f.f d(com.bumptech.glide.c.m transformation) {
        return transform(transformation);
    }

    @Override
    public com.bumptech.glide.f.f k() {
        return noTransform();
    }

    @Override
    public com.bumptech.glide.f.f l() {
        return circleCrop();
    }

    @Override
    public com.bumptech.glide.f.f m() {
        return optionalFitCenter();
    }

    @Override
    public com.bumptech.glide.f.f n() {
        return optionalCenterInside();
    }

    @Override
    public com.bumptech.glide.f.f o() {
        return optionalCenterCrop();
    }

    @Override
    public com.bumptech.glide.f.f p() {
        return centerInside();
    }

    @Override
    public com.bumptech.glide.f.f q() {
        return fitCenter();
    }

    @Override
    public com.bumptech.glide.f.f r() {
        return centerCrop();
    }

    @Override
    public com.bumptech.glide.f.f s() {
        return dontAnimate();
    }

    @Override
    public com.bumptech.glide.f.f t() {
        return copy();
    }
}
