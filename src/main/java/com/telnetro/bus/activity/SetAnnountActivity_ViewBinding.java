/*
 * Fills SetAnnountActivity's widget fields from a root view and sends back-button clicks to the
 * activity's onClick; unbind later undoes both. The one-argument constructor uses the window's
 * decor view as that root, and the two-argument constructor looks up each required id and casts it
 * to the field's widget type. The back-button view is kept in a field so unbind can detach its
 * listener, and unbind can succeed only once.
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

public class SetAnnountActivity_ViewBinding implements Unbinder {
  private SetAnnountActivity target;

  /**
   * Keeps the back-button view after binding so unbind can remove the listener set on it; it is
   * null again after unbind.
   */
  private View view2131296331;

  @UiThread
  public SetAnnountActivity_ViewBinding(SetAnnountActivity target) {
    // Searches the whole window for the ids, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetAnnountActivity_ViewBinding(final SetAnnountActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnTitleBack, "field 'mBtnTitleBack' and method 'onClick'");
    target.mBtnTitleBack = Utils.castView(view, R.id.btnTitleBack, "field 'mBtnTitleBack'", ImageButton.class);
    view2131296331 = view;
    // The debouncing listener drops rapid repeat taps before forwarding a click to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mBtnTitleMenu = Utils.findRequiredViewAsType(source, R.id.btnTitleMenu, "field 'mBtnTitleMenu'", ImageButton.class);
    target.mBtnTitleMore = Utils.findRequiredViewAsType(source, R.id.btnTitleMore, "field 'mBtnTitleMore'", ImageButton.class);
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'mTvTitleText'", TextView.class);
    target.mTvAnnountNews = Utils.findRequiredViewAsType(source, R.id.tvAnnountNews, "field 'mTvAnnountNews'", TextView.class);
    target.mTvAnnountNotice = Utils.findRequiredViewAsType(source, R.id.tvAnnountNotice, "field 'mTvAnnountNotice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetAnnountActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what marks the bindings as cleared for any later unbind call.
    this.target = null;

    target.mBtnTitleBack = null;
    target.mBtnTitleMenu = null;
    target.mBtnTitleMore = null;
    target.mTvTitleText = null;
    target.mTvAnnountNews = null;
    target.mTvAnnountNotice = null;

    // Detaching the listener removes the view's reference to the anonymous listener, which holds
    // the activity.
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
  }
}
