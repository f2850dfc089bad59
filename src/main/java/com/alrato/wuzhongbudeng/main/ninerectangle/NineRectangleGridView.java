/*
 * A GridView that measures itself at the full height of all its rows instead of scrolling inside a
 * limited height.
 */
package com.alrato.wuzhongbudeng.main.ninerectangle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 自定义GridView 用于九宫格的展现
 */
public class NineRectangleGridView extends GridView {
    public NineRectangleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NineRectangleGridView(Context context) {
        super(context);
    }

    public NineRectangleGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 高度不受限制，展开全部内容
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is shifted right by two because a MeasureSpec stores its mode in the top two
        // bits; AT_MOST with this huge bound lets the grid report the height of every row.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
