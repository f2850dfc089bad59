/*
 * Binds OfficalCarActivity's title text view into its field and routes back-button clicks to
 * target.onClick through a debouncing listener; unbind clears the field and the listener.
 */
package com.telnetro.bus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnetro.bus.R;

public class OfficalCarActivity_ViewBinding implements Unbinder {
  private OfficalCarActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View btnTitleBackView;

  @UiThread
  public OfficalCarActivity_ViewBinding(OfficalCarActivity target) {
    // Uses the window's decor view as the search root when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfficalCarActivity_ViewBinding(final OfficalCarActivity target, View source) {
    this.target = target;

    View view;
    // Fails when tvTitleText is missing or is not a TextView.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnTitleBack, "method 'onClick'");
    btnTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficalCarActivity target = this.target;
    // Calling unbind twice throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;

    btnTitleBackView.setOnClickListener(null);
    btnTitleBackView = null;
  }
}
