/*
 * Glide RequestOptions subclass whose setters return GlideRequestOptions, so chains keep the
 * subclass type. Each typed method calls the base implementation through super and casts the
 * result. The casts rely on the base methods returning this or a clone, which keeps the runtime
 * class. Several base methods are overridden to forward to wrappers with other names, so a call by
 * either name ends up in the same base code.
 */
package cn.cydator.shenjiang.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class GlideRequestOptions extends com.bumptech.glide.request.RequestOptions {
    public GlideRequestOptions copy() {
        // The copy stays a GlideRequestOptions because clone keeps the runtime class.
        return (GlideRequestOptions) super.clone();
    }

    public GlideRequestOptions resourceClass(Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    /**
     * Generic form of optionalTransform, limited to the given resource type; the two-argument base
     * override near the end routes here.
     */
    public <T> GlideRequestOptions transformFor(Class<T> desiredType, com.bumptech.glide.load.Transformation<T> transform) {
        return (GlideRequestOptions) super.optionalTransform(desiredType, transform);
    }

    public GlideRequestOptions placeholder(Drawable placeholder) {
        return (GlideRequestOptions) super.placeholder(placeholder);
    }

    /**
     * Passes the flag to skipMemoryCache; true makes loads bypass the memory cache.
     */
    public GlideRequestOptions useAnimation(boolean animation) {
        return (GlideRequestOptions) super.skipMemoryCache(animation);
    }

    public GlideRequestOptions apply(com.bumptech.glide.request.RequestOptions arg) {
        return (GlideRequestOptions) super.apply(arg);
    }

    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public GlideRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * Passes the key to signature, the key that tells cached entries apart.
     */
    public GlideRequestOptions decodeFormat(com.bumptech.glide.load.Key decodeFormat) {
        return (GlideRequestOptions) super.signature(decodeFormat);
    }

    public GlideRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    public GlideRequestOptions priority(com.bumptech.glide.Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    public <T> GlideRequestOptions set(com.bumptech.glide.load.Option<T> option, T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    public GlideRequestOptions error(int errorId) {
        return (GlideRequestOptions) super.error(errorId);
    }

    public GlideRequestOptions overrideSize(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    public GlideRequestOptions transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    public GlideRequestOptions fallback(int fallbackId) {
        return (GlideRequestOptions) super.fallback(fallbackId);
    }

    public GlideRequestOptions optionalTransform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    public GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    public GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    public GlideRequestOptions lock() {
        return (GlideRequestOptions) super.lock();
    }

    /**
     * Passes to autoClone, which makes later setters on locked options work on a copy.
     */
    public GlideRequestOptions noTransform() {
        return (GlideRequestOptions) super.autoClone();
    }

    /**
     * Each override below sends a base method to its typed wrapper, which calls super, so they
     * don't loop. For example, skipMemoryCache(true) goes to useAnimation(true), which calls
     * super.skipMemoryCache(true).
     */
    @Override
    public com.bumptech.glide.request.RequestOptions override(int width, int height) {
        return overrideSize(width, height);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions signature(com.bumptech.glide.load.Key decodeFormat) {
        return decodeFormat(decodeFormat);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions decode(Class resourceClass) {
        return resourceClass(resourceClass);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions optionalTransform(Class desiredType, com.bumptech.glide.load.Transformation transform) {
        return transformFor(desiredType, transform);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions skipMemoryCache(boolean animation) {
        return useAnimation(animation);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions autoClone() {
        return noTransform();
    }

    /**
     * Routed through copy, so clone by either name returns a GlideRequestOptions.
     */
    @Override
    public com.bumptech.glide.request.RequestOptions clone() {
        return copy();
    }
}
