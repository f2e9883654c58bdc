/*
 * Subclass of Glide's RequestBuilder whose chained calls return GlideRequestBuilder, so callers
 * can chain typed calls without casts. The option setters first move the builder's options into a
 * GlideRequestOptions and then change them. The overrides at the bottom send the base-class
 * methods to the typed wrappers, so calls by either name behave the same. Each wrapper reaches the
 * base behaviour through super.
 */
package cn.cydator.shenjiang.utils;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> {
    /**
     * Package-private; instances are created by GlideRequestManager.asType.
     */
    GlideRequestBuilder(Glide glide, com.bumptech.glide.RequestManager requestManager, Class<TranscodeType> transcodeClass) {
        super(glide, requestManager, transcodeClass);
    }

    public GlideRequestBuilder<TranscodeType> centerCrop() {
        // If the mutable options are already GlideRequestOptions they are edited in place.
        // Otherwise a new GlideRequestOptions copies the current options through apply, so nothing
        // set earlier is lost. The result is stored back, so later setters see the typed instance;
        // every option setter below follows this same pattern.
        requestOptions = getMutableOptions() instanceof GlideRequestOptions ? ((GlideRequestOptions) getMutableOptions()) : new GlideRequestOptions().apply(requestOptions);
        requestOptions = ((GlideRequestOptions) requestOptions).centerCrop();
        return this;
    }

    public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        requestOptions = getMutableOptions() instanceof GlideRequestOptions ? ((GlideRequestOptions) getMutableOptions()) : new GlideRequestOptions().apply(requestOptions);
        requestOptions = ((GlideRequestOptions) requestOptions).placeholder(drawable);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        requestOptions = getMutableOptions() instanceof GlideRequestOptions ? ((GlideRequestOptions) getMutableOptions()) : new GlideRequestOptions().apply(requestOptions);
        requestOptions = ((GlideRequestOptions) requestOptions).placeholder(resourceId);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> loadObject(Object model) {
        // The cast relies on the inherited load returning this same builder.
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    public GlideRequestBuilder<TranscodeType> loadString(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    public GlideRequestBuilder<TranscodeType> addListener(com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    public GlideRequestBuilder<TranscodeType> applyOptions(com.bumptech.glide.request.RequestOptions options) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        requestOptions = getMutableOptions() instanceof GlideRequestOptions ? ((GlideRequestOptions) getMutableOptions()) : new GlideRequestOptions().apply(requestOptions);
        requestOptions = ((GlideRequestOptions) requestOptions).diskCacheStrategy(diskCacheStrategy);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> error(int errorResId) {
        requestOptions = getMutableOptions() instanceof GlideRequestOptions ? ((GlideRequestOptions) getMutableOptions()) : new GlideRequestOptions().apply(requestOptions);
        requestOptions = ((GlideRequestOptions) requestOptions).error(errorResId);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> setTransition(com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    public GlideRequestBuilder<TranscodeType> fitCenter() {
        requestOptions = getMutableOptions() instanceof GlideRequestOptions ? ((GlideRequestOptions) getMutableOptions()) : new GlideRequestOptions().apply(requestOptions);
        requestOptions = ((GlideRequestOptions) requestOptions).fitCenter();
        return this;
    }

    public GlideRequestBuilder<TranscodeType> fallback(int fallbackResId) {
        requestOptions = getMutableOptions() instanceof GlideRequestOptions ? ((GlideRequestOptions) getMutableOptions()) : new GlideRequestOptions().apply(requestOptions);
        requestOptions = ((GlideRequestOptions) requestOptions).fallback(fallbackResId);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> circleCrop() {
        requestOptions = getMutableOptions() instanceof GlideRequestOptions ? ((GlideRequestOptions) getMutableOptions()) : new GlideRequestOptions().apply(requestOptions);
        requestOptions = ((GlideRequestOptions) requestOptions).circleCrop();
        return this;
    }

    public GlideRequestBuilder<TranscodeType> copy() {
        // The cast relies on the inherited clone keeping the runtime class, as Object.clone does,
        // so the copy is still a GlideRequestBuilder.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * These overrides hand the base methods to the typed wrappers, and the wrappers call super
     * directly, so the two never call each other. If a wrapper dropped its super prefix, the pair
     * would recurse until the stack overflows.
     */
    @Override
    public com.bumptech.glide.RequestBuilder listener(com.bumptech.glide.request.RequestListener requestListener) {
        return addListener(requestListener);
    }

    @Override
    public com.bumptech.glide.RequestBuilder apply(com.bumptech.glide.request.RequestOptions options) {
        return applyOptions(options);
    }

    @Override
    public com.bumptech.glide.RequestBuilder transition(com.bumptech.glide.TransitionOptions transitionOptions) {
        return setTransition(transitionOptions);
    }

    @Override
    public com.bumptech.glide.RequestBuilder load(Object model) {
        return loadObject(model);
    }

    @Override
    public com.bumptech.glide.RequestBuilder load(String string) {
        return loadString(string);
    }

    @Override
    public com.bumptech.glide.RequestBuilder clone() {
        return copy();
    }
}
