/*
 * Connects LastGuideActivity to its layout. The only binding is a debounced click listener on the
 * rl_to_main view, which forwards to the activity's onClick. unbind removes that listener and can
 * be called only once.
 */
package com.telnetro.bus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnetro.bus.R;

public class LastGuideActivity_ViewBinding implements Unbinder {
  private LastGuideActivity target;

  private View mRlToMainView;

  @UiThread
  public LastGuideActivity_ViewBinding(LastGuideActivity target) {
    // The lookup starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LastGuideActivity_ViewBinding(final LastGuideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if rl_to_main is missing from the layout.
    view = Utils.findRequiredView(source, R.id.rl_to_main, "method 'onClick'");
    mRlToMainView = view;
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
    LastGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Calling unbind a second time throws here, because target is already null.
    this.target = null;

    mRlToMainView.setOnClickListener(null);
    mRlToMainView = null;
  }
}
