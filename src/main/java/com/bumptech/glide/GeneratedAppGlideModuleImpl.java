package com.bumptech.glide;

// The app's generated Glide glue: what glide 4.0.0's annotation processor (glide compiler) writes
// for the app's AppGlideModule (cn.cydator.shenjiang.utils.GlideAppModule). Glide looks this class
// up by name; it hands Glide the app module and the factory that builds GlideRequestManager.

import android.content.Context;

import cn.cydator.shenjiang.utils.GlideAppModule;

import java.util.Collections;
import java.util.Set;

/**
 * Each call goes straight to the app module; only the excluded modules and the request manager
 * factory are decided here.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideAppModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new GlideAppModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // No manifest modules are excluded.
        return Collections.emptySet();
    }

    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // Each call returns a new factory; the factory holds no state.
        return new GeneratedRequestManagerFactory();
    }
}
