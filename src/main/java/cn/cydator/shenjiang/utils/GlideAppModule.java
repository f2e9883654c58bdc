/*
 * Empty subclass of Glide's AppGlideModule that overrides none of its defaults.
 */
package cn.cydator.shenjiang.utils;

public final class GlideAppModule extends com.bumptech.glide.module.AppGlideModule {
}
