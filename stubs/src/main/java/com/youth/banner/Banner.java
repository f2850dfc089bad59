// Stand-in for youth banner 1.x's Banner: shows the images through its ImageLoader, one at a time,
// turning to the next every 2.5 s.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Images are stacked and made visible one at a time; unlike youth banner's ViewPager-based Banner,
 * there is no swiping and no indicator or title.
 */
public class Banner extends FrameLayout {
    private ImageLoader imageLoader;
    private List<?> images = new ArrayList<>();
    private int current;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show(current + 1);
            postDelayed(this, 2500);
        }
    };

    public Banner(Context context, AttributeSet attrs) { super(context, attrs); }

    public Banner setImageLoader(ImageLoader imageLoader) { this.imageLoader = imageLoader; return this; }

    public Banner setImages(List<?> images) { this.images = images; return this; }

    public Banner start() {
        removeCallbacks(next);
        removeAllViews();
        for (Object path : images) {
            ImageView view = imageLoader.createImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageLoader.displayImage(getContext(), path, view);
        }
        show(0);
        if (images.size() > 1) postDelayed(next, 2500);
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(next);
    }

    private void show(int i) {
        current = getChildCount() == 0 ? 0 : i % getChildCount();
        for (int k = 0; k < getChildCount(); k++) getChildAt(k).setVisibility(k == current ? VISIBLE : GONE);
    }
}
