/*
 * Connects LoadUrlActivity's fields to views in its layout by id, and routes clicks on the title
 * back button and the type selector to the activity's onClick. unbind reverses all of it. The
 * one-argument constructor searches the window's decor view, so the activity's content view must
 * be set first. Each required lookup fails with an exception quoting the field or method
 * description when an id is missing or has the wrong type.
 */
package com.telnetro.bus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnetro.bus.R;

public class LoadUrlActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws.
   */
  private LoadUrlActivity target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View viewBtnTitleBack, viewTvSelType;

  @UiThread
  public LoadUrlActivity_ViewBinding(LoadUrlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadUrlActivity_ViewBinding(final LoadUrlActivity target, View source) {
    this.target = target;

    View view;
    target.mWvContent = Utils.findRequiredViewAsType(source, R.id.wvContent, "field 'mWvContent'", WebView.class);
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'mTvTitleText'", TextView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'mLlBottom'", LinearLayout.class);
    target.mLlSelType = Utils.findRequiredViewAsType(source, R.id.ll_sel_type, "field 'mLlSelType'", LinearLayout.class);
    // tv_sel_type is both a bound field and a click source, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_sel_type, "field 'mTvSelType' and method 'onClick'");
    target.mTvSelType = Utils.castView(view, R.id.tv_sel_type, "field 'mTvSelType'", TextView.class);
    viewTvSelType = view;
    // The debouncing listener filters rapid repeat clicks before forwarding them to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTitleBack, "method 'onClick'");
    viewBtnTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the target's fields be cleared after this.target is set to null.
    LoadUrlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWvContent = null;
    target.mTvTitleText = null;
    target.mLlBottom = null;
    target.mLlSelType = null;
    target.mTvSelType = null;

    // Removing the listeners drops the views' references back to the activity.
    viewTvSelType.setOnClickListener(null);
    viewTvSelType = null;
    viewBtnTitleBack.setOnClickListener(null);
    viewBtnTitleBack = null;
  }
}
