/*
 * EditText whose right compound drawable acts as a clear button. The icon shows only while the
 * field has focus and holds text, and it is refreshed after every text or focus change. An
 * ACTION_UP touch inside the right padding area empties the text. A right drawable set in the
 * layout is reused as the icon, otherwise a platform clear icon is used, sized to the text height.
 */
package com.telnetro.bus.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** EditText showing a clear icon at its right end while focused and not empty; tapping the icon empties it. */
public class ClearEditText extends EditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 is the right drawable. It is kept as the icon and then hidden until the field
        // has both focus and text.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null)
            mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        mClearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // Also reached from the super constructor, before the icon is set.
        if (mClearDrawable == null)
            return;
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are kept, and only the right slot toggles.
        setCompoundDrawables(d[0], d[1], hasFocus() && length() > 0 ? mClearDrawable : null, d[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the drawable's width, so the hit area covers the icon and
        // the right padding. The touch still passes on to super.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight())
            setText("");
        return super.onTouchEvent(event);
    }
}
