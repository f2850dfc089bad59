/*
 * Draws a two-segment switch on a canvas and keeps which half is selected in mSelectedIndex,
 * starting at 0. onDraw fills a white rounded rectangle, repaints it in COLOR clipped to the
 * selected half, outlines it, then centres the two labels, the selected one in white. A touch that
 * ends on the other half changes the index, redraws and notifies the listener. Sizes, the stroke
 * and the text all scale with screen density.
 */
package com.telnetro.bus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Two-segment switch, 0 routes and 1 transfers; tapping the other segment selects it and tells the listener. */
public class SegmentControlView extends View {

    private static final int COLOR = 0xFF1E88E5;
    private final String[] mTexts = {"线路", "换乘"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private int mSelectedIndex;
    private OnSegmentChangedListener mListener;

    public SegmentControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(14 * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSegmentChangedListener(OnSegmentChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 160 x 32 dp; resolveSize keeps this unless the parent's spec is exact or
        // smaller, e.g. at density 2 the wish is 320 x 64 px.
        setMeasuredDimension(resolveSize((int) (160 * mDensity), widthMeasureSpec),
                resolveSize((int) (32 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = getWidth() / 2f, radius = 4 * mDensity;
        // Inset by one dp because the outline stroked later is one dp wide and centred on this
        // edge, so it stays inside the view.
        RectF rect = new RectF(mDensity, mDensity, getWidth() - mDensity, getHeight() - mDensity);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(rect, radius, radius, mPaint);
        mPaint.setColor(COLOR);
        canvas.save();
        // Clipping to one half lets the same rounded rectangle colour only the selected segment:
        // index 1 clips from half to the full width, keeping the right corners rounded and the
        // middle edge straight.
        canvas.clipRect(half * mSelectedIndex, 0, half * (mSelectedIndex + 1), getHeight());
        canvas.drawRoundRect(rect, radius, radius, mPaint);
        canvas.restore();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDensity);
        canvas.drawRoundRect(rect, radius, radius, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // Ascent is negative, so subtracting the mean of descent and ascent moves the text's
        // vertical centre onto the view's centre line.
        float y = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2;
        for (int i = 0; i < mTexts.length; i++) {
            mPaint.setColor(i == mSelectedIndex ? Color.WHITE : COLOR);
            canvas.drawText(mTexts[i], half * i + half / 2, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = event.getX() < getWidth() / 2f ? 0 : 1;
            if (index != mSelectedIndex) {
                mSelectedIndex = index;
                invalidate();
                if (mListener != null)
                    mListener.onSegmentChanged(index);
            }
        }
        // Returns true for every action so the view keeps getting events up to ACTION_UP; only the
        // up position counts, and a tap on the already selected half changes nothing.
        return true;
    }

    public interface OnSegmentChangedListener {
        void onSegmentChanged(int newSelectedIndex);
    }
}
