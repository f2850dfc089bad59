/*
 * Connects BlankActivity to its layout. The constructor finds the WebView and title TextView by id
 * and stores them in the activity's fields. It also gives the back button a debounced listener
 * that forwards to the activity's onClick. unbind clears all of this, and can run only once.
 */
package com.telnetro.bus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnetro.bus.R;

public class BlankActivity_ViewBinding implements Unbinder {
  private BlankActivity target;

  private View mTitleBackView;

  @UiThread
  public BlankActivity_ViewBinding(BlankActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlankActivity_ViewBinding(final BlankActivity target, View source) {
    this.target = target;

    target.mWvContent = Utils.findRequiredViewAsType(source, R.id.wv, "field 'mWvContent'", WebView.class);
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'mTvTitleText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnTitleBack, "method 'onClick'");
    mTitleBackView = view;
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
    BlankActivity target = this.target;
    // A second call to unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWvContent = null;
    target.mTvTitleText = null;

    // The listener is removed so the button no longer refers back to the activity.
    mTitleBackView.setOnClickListener(null);
    mTitleBackView = null;
  }
}
