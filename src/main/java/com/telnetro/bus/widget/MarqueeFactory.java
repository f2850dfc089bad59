/*
 * Base for marquee item factories. setData rebuilds the view list by asking the subclass for one
 * view per data item and wrapping each view in a ViewHolder with its data and index. Each view's
 * click goes to the item listener that is set at tap time, so setOnItemClickListener can be called
 * before or after setData. The package-private view list is what the marquee reads.
 */
package com.telnetro.bus.widget;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Makes the item views a MarqueeView flips through, one per data item; a tap on an item reports its holder. */
public abstract class MarqueeFactory<T extends View, E> {

    protected Context mContext;
    private final List<T> mViews = new ArrayList<>();
    private OnItemClickListener<T, E> mOnItemClickListener;

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    public abstract T generateMarqueeItemView(E data);

    public void setData(List<E> datas) {
        // Earlier views are dropped, and each holder is kept only by its view's click listener.
        mViews.clear();
        for (int i = 0; i < datas.size(); i++) {
            final ViewHolder<T, E> holder = new ViewHolder<>();
            holder.data = datas.get(i);
            holder.position = i;
            holder.mView = generateMarqueeItemView(holder.data);
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked when the tap happens, so taps made before any listener is set are
                    // ignored.
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClickListener(holder);
                }
            });
            mViews.add(holder.mView);
        }
    }

    List<T> getMarqueeViews() {
        return mViews;
    }

    public void setOnItemClickListener(OnItemClickListener<T, E> listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener<V extends View, E> {
        void onItemClickListener(ViewHolder<V, E> holder);
    }

    public static class ViewHolder<V extends View, E> {
        public V mView;
        public E data;
        public int position;
    }
}
