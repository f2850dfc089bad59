/*
 * Lays out two children, the main content and a bottom panel, and places the panel by mState
 * alone, with no animation. setPanelState stores the state, requests a layout and reports to each
 * listener an offset of 1 or 0 and the old and new states. onMeasure and onLayout read mState and
 * mPanelHeight to size and place both children. drawChild darkens the main content above an open
 * panel, and the touch methods turn a tap on the right region into expanding the panel or a fade
 * click.
 */
package com.telnetro.bus.widget.slidingbottompanel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Main content (first child) above a bottom panel (second child): collapsed shows the panel's top
 * panelHeight, expanded or anchored all of it over a faded main content, hidden none of it.
 * A tap on the collapsed panel expands it; a tap on the faded content goes to the fade click listener.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState { EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING }

    private final List<PanelSlideListener> mListeners = new ArrayList<>();
    private PanelState mState = PanelState.COLLAPSED;
    private int mPanelHeight;
    private OnClickListener mFadeOnClickListener;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPanelHeight = (int) (68 * getResources().getDisplayMetrics().density);
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        mListeners.add(listener);
    }

    public void setFadeOnClickListener(OnClickListener listener) {
        mFadeOnClickListener = listener;
    }

    public void setPanelHeight(int height) {
        mPanelHeight = height;
        requestLayout();
    }

    public void setPanelState(PanelState state) {
        if (state == mState)
            return;
        PanelState previous = mState;
        mState = state;
        requestLayout();
        View panel = getChildAt(1);
        for (PanelSlideListener listener : mListeners) {
            // Offset is 1 for expanded or anchored and 0 for every other state, including
            // DRAGGING, since the state jumps straight to its end.
            listener.onPanelSlide(panel, isOpen() ? 1f : 0f);
            listener.onPanelStateChanged(panel, previous, state);
        }
    }

    private boolean isOpen() {
        return mState == PanelState.EXPANDED || mState == PanelState.ANCHORED;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The main content gets the full height only when the panel is hidden and otherwise leaves
        // room for the peek height; max keeps the spec from going negative.
        int mainHeight = mState == PanelState.HIDDEN ? height : height - mPanelHeight;
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(mainHeight, 0), MeasureSpec.EXACTLY));
        View panel = getChildAt(1);
        int panelHeight = panel.getLayoutParams().height;
        // An exact panel height is kept; MATCH_PARENT gets the whole height exactly, and
        // WRAP_CONTENT gets at most the whole height.
        panel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), panelHeight >= 0
                ? MeasureSpec.makeMeasureSpec(panelHeight, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(height, panelHeight == LayoutParams.MATCH_PARENT
                ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View main = getChildAt(0), panel = getChildAt(1);
        main.layout(0, 0, r - l, main.getMeasuredHeight());
        // When open the panel shows its full measured height, when hidden none, and otherwise the
        // peek height; e.g. in a 1000 px layout with a 136 px peek, the collapsed panel's top is
        // at 864.
        int shown = isOpen() ? panel.getMeasuredHeight() : mState == PanelState.HIDDEN ? 0 : mPanelHeight;
        int top = b - t - shown;
        panel.layout(0, top, r - l, top + panel.getMeasuredHeight());
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == getChildAt(0) && isOpen()) {
            canvas.save();
            // Clipped to the area above the panel's top so the translucent black covers only the
            // visible main content.
            canvas.clipRect(0, 0, getWidth(), getChildAt(1).getTop());
            canvas.drawColor(0x99000000);
            canvas.restore();
        }
        return result;
    }

    private boolean isTapTarget(float y) {
        boolean onPanel = y >= getChildAt(1).getTop();
        // When collapsed, a touch on the panel is a target; when open, only a touch on the faded
        // area, and only if a fade listener is set; when hidden or dragging, nothing.
        return mState == PanelState.COLLAPSED ? onPanel : isOpen() && !onPanel && mFadeOnClickListener != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking the down event here keeps the children, the panel's views among them, from
        // handling a tap the layout acts on itself.
        return ev.getAction() == MotionEvent.ACTION_DOWN && isTapTarget(ev.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            return isTapTarget(ev.getY());
        // A down outside the targets returned false, so no up arrives for it; an up therefore
        // expands a collapsed panel, and in open states it is the fade click.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (mState == PanelState.COLLAPSED)
                setPanelState(PanelState.EXPANDED);
            else if (mFadeOnClickListener != null)
                mFadeOnClickListener.onClick(this);
        }
        return true;
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }
}
