/*
 * Binds SetToolSetActivity's title bar and label views by id, hooks the back button to the
 * activity's onClick, and clears all of it on unbind. Every lookup is required, so a layout
 * lacking any of these ids fails at bind time with an exception naming the field. Only the back
 * button gets a listener, and it is kept in view2131296331 so unbind can remove it.
 */
package com.telnetro.bus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnetro.bus.R;

public class SetToolSetActivity_ViewBinding implements Unbinder {
  private SetToolSetActivity target;

  private View view2131296331;

  @UiThread
  public SetToolSetActivity_ViewBinding(SetToolSetActivity target) {
    // The decor view is the search root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetToolSetActivity_ViewBinding(final SetToolSetActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding, which is why the error text names
    // the field and the method together.
    view = Utils.findRequiredView(source, R.id.btnTitleBack, "field 'mBtnTitleBack' and method 'onClick'");
    target.mBtnTitleBack = Utils.castView(view, R.id.btnTitleBack, "field 'mBtnTitleBack'", ImageButton.class);
    view2131296331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBtnTitleMenu = Utils.findRequiredViewAsType(source, R.id.btnTitleMenu, "field 'mBtnTitleMenu'", ImageButton.class);
    target.mBtnTitleMore = Utils.findRequiredViewAsType(source, R.id.btnTitleMore, "field 'mBtnTitleMore'", ImageButton.class);
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'mTvTitleText'", TextView.class);
    target.mTvFlushSpeed = Utils.findRequiredViewAsType(source, R.id.tvFlushSpeed, "field 'mTvFlushSpeed'", TextView.class);
    target.mTvModules = Utils.findRequiredViewAsType(source, R.id.tvModules, "field 'mTvModules'", TextView.class);
    target.mTvVibrate = Utils.findRequiredViewAsType(source, R.id.tvVibrate, "field 'mTvVibrate'", TextView.class);
    target.mTvIsClose = Utils.findRequiredViewAsType(source, R.id.tvIsClose, "field 'mTvIsClose'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetToolSetActivity target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnTitleBack = null;
    target.mBtnTitleMenu = null;
    target.mBtnTitleMore = null;
    target.mTvTitleText = null;
    target.mTvFlushSpeed = null;
    target.mTvModules = null;
    target.mTvVibrate = null;
    target.mTvIsClose = null;

    // Detaching the listener drops its reference to the activity, which the constructor captured
    // as final.
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
  }
}
