/*
 * Connects FollowFragment's annotated fields and click handler to its inflated layout. The
 * constructor looks up each id in the source view, casts it to the field's type and assigns it;
 * the string naming the field is used in the error raised if a required view is absent. The title
 * back button and the add-follow row also get listeners that forward to target.onClick. unbind
 * reverses all of this once, clearing the fragment's fields and both listeners.
 */
package com.telnetro.bus.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnetro.bus.R;
import com.telnetro.bus.widget.SegmentControlView;

public class FollowFragment_ViewBinding implements Unbinder {
  private FollowFragment target;

  /**
   * Both clickable views are kept so unbind can remove their listeners.
   */
  private View btnTitleBackView;
  private View llytAddAttentionView;

  @UiThread
  public FollowFragment_ViewBinding(final FollowFragment target, View source) {
    this.target = target;

    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'mTvTitleText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnTitleBack, "field 'mIvTitleBack' and method 'onClick'");
    target.mIvTitleBack = Utils.castView(view, R.id.btnTitleBack, "field 'mIvTitleBack'", ImageView.class);
    btnTitleBackView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlytStationAttention = Utils.findRequiredViewAsType(source, R.id.llytStationAttention, "field 'mLlytStationAttention'", LinearLayout.class);
    target.mLlytTransferAttention = Utils.findRequiredViewAsType(source, R.id.llytTransferAttention, "field 'mLlytTransferAttention'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llytAddAttention, "field 'mLlytAddAttention' and method 'onClick'");
    target.mLlytAddAttention = Utils.castView(view, R.id.llytAddAttention, "field 'mLlytAddAttention'", LinearLayout.class);
    llytAddAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAttentionlst = Utils.findRequiredViewAsType(source, R.id.lvAttention, "field 'mAttentionlst'", ListView.class);
    target.mTransferAttention = Utils.findRequiredViewAsType(source, R.id.lvTransferAttention, "field 'mTransferAttention'", ListView.class);
    target.mScView = Utils.findRequiredViewAsType(source, R.id.sc_view, "field 'mScView'", SegmentControlView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowFragment target = this.target;
    // target is nulled on the first call, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitleText = null;
    target.mIvTitleBack = null;
    target.mLlytStationAttention = null;
    target.mLlytTransferAttention = null;
    target.mLlytAddAttention = null;
    target.mAttentionlst = null;
    target.mTransferAttention = null;
    target.mScView = null;

    // Removing the listeners stops the views from holding the fragment after unbinding.
    btnTitleBackView.setOnClickListener(null);
    btnTitleBackView = null;
    llytAddAttentionView.setOnClickListener(null);
    llytAddAttentionView = null;
  }
}
