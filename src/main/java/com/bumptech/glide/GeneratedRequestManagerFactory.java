package com.bumptech.glide;

// The app's generated Glide glue: what glide 4.0.0's annotation processor (glide compiler) writes
// next to GeneratedAppGlideModuleImpl. Every RequestManager Glide.with(...) returns is the app's
// GlideRequestManager, which GlideHelper.with(...) casts to.

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import cn.cydator.shenjiang.utils.GlideRequestManager;

final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode) {
        // Glide builds every RequestManager through this factory, so each one is a
        // GlideRequestManager.
        return new GlideRequestManager(glide, lifecycle, treeNode);
    }
}
