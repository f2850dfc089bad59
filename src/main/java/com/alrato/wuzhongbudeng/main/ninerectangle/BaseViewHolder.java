/*
 * Caches a row's child views in a SparseArray kept as the row's tag, so each view id costs only
 * one findViewById per row.
 */
package com.alrato.wuzhongbudeng.main.ninerectangle;

import android.util.SparseArray;
import android.view.View;

/**
 * ViewHolder模式
 */
public class BaseViewHolder {

    public static <T extends View> T get(View convertView, int viewId) {

        // 第一次初始化
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            convertView.setTag(holder);
        }

        // 刚开始取的时候肯定取不到
        View childView = holder.get(viewId);
        // A null result is cached as well, so an id missing from the row is looked up again on
        // every call.
        if (childView == null) {
            childView = convertView.findViewById(viewId);
            holder.put(viewId, childView);
        }

        return (T) childView;

    }
}
