/*
 * Banner that pages through ad images in a ViewPager, with a row of dots overlaid at the bottom
 * center. setImageResources must be called first: it stores the ad list and listener, builds one
 * dot per ad and installs a fresh adapter whose pages ask the listener to load each image and
 * report taps. Auto-advance is a Runnable that reposts itself on a Handler every four seconds.
 * startImageCycle schedules it, and pushImageCycle or detaching from the window cancels it. Every
 * page selection, by swipe or by timer, recolors the dots.
 */
package com.telnetro.bus.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnetro.bus.bean.ADInfo;

import java.util.ArrayList;

/** Paging image banner with position dots; pages advance every few seconds between startImageCycle and pushImageCycle. */
public class ImageCycleView extends LinearLayout {

    /**
     * Milliseconds before the first advance and between later ones.
     */
    private static final long CYCLE_DELAY = 4000;

    private final ViewPager mPager;
    private final LinearLayout mDots;
    private final Handler mHandler = new Handler();
    private ArrayList<ADInfo> mInfos = new ArrayList<>();
    private ImageCycleViewListener mListener;

    /**
     * Wraps to page 0 after the last page, so 3 ads go 0,1,2,0. With one ad or none it only
     * reposts itself, and the loop keeps running until cancelled.
     */
    private final Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            if (mInfos.size() > 1)
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mInfos.size());
            mHandler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout frame = new FrameLayout(context);
        mPager = new ViewPager(context);
        frame.addView(mPager);
        mDots = new LinearLayout(context);
        frame.addView(mDots, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Selections from swipes and from the timer both land here, so the white dot follows the
        // selected page.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public void setImageResources(ArrayList<ADInfo> infos, ImageCycleViewListener listener) {
        mInfos = infos;
        mListener = listener;
        mDots.removeAllViews();
        // 6 dp converted to pixels, used as the dot diameter and the vertical margin, with half of
        // it as the margin on each side.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < infos.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            mDots.addView(new View(getContext()), lp);
        }
        // A new adapter on each call makes the pager build its pages again from the new list.
        mPager.setAdapter(new CyclePagerAdapter());
        // Marks the dot for page 0, where the new adapter starts.
        selectDot(0);
    }

    public void startImageCycle() {
        // Removing first keeps a single pending run, even when this is called repeatedly.
        mHandler.removeCallbacks(mCycle);
        mHandler.postDelayed(mCycle, CYCLE_DELAY);
    }

    public void pushImageCycle() {
        mHandler.removeCallbacks(mCycle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-reposting Runnable once the view leaves the window.
        pushImageCycle();
    }

    private void selectDot(int index) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == index ? Color.WHITE : Color.GRAY);
            // Each dot gets a new oval, white for the selected index and gray for the rest.
            mDots.getChildAt(i).setBackground(dot);
        }
    }

    private class CyclePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the ImageView itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The pager creates pages as it scrolls, so displayImage runs again for an ad whenever
            // its page is rebuilt.
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs a non-null listener. The position is fixed when the page is built.
                    mListener.onImageClick(mInfos.get(position), position, v);
                }
            });
            container.addView(imageView);
            mListener.displayImage(mInfos.get(position).getUrl(), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(ADInfo info, int position, View imageView);
    }
}
