package com.valvatec.xtec.utils;

import com.bumptech.glide.module.AppGlideModule;

/**
 * glide 加载图片
 */
public final class ImageLoader extends AppGlideModule {

}
