/*
 * Lets the banner library load its images through Glide, skipping the load when the Activity is
 * finishing.
 */
package com.alrato.wuzhongbudeng.main.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner Glide加载图片
 */
public class GlideImageLoader extends ImageLoader {


    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        // 仅在Activity未关闭时加载图片
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            // A context that is not an Activity fails the check as well, so nothing is loaded for
            // it.
            Glide.with(context).load(path).into(imageView);
        }
    }
}
