package com.valvatec.xtec.utils;

/**
 * glide 加载图片
 */
public final class ImageLoader extends com.bumptech.glide.module.AppGlideModule {

}
