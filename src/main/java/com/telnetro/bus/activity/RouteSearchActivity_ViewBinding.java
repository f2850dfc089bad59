/*
 * Binds RouteSearchActivity's title bar, history list and delete-all button to its fields, and
 * forwards clicks on btnTitleBack, ibDelHistory and tvRouteNumber to its onClick. The three
 * clickable views are kept in view7f09004b, view7f0900b8 and view7f090298 so that unbind can
 * remove their listeners. unbind clears every field and listener and may be called only once.
 */
package com.telnetro.bus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnetro.bus.R;

public class RouteSearchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and then refuses to run again.
   */
  private RouteSearchActivity target;

  private View view7f09004b;

  private View view7f0900b8;

  private View view7f090298;

  @UiThread
  public RouteSearchActivity_ViewBinding(RouteSearchActivity target) {
    // Views are searched in the window's decor view, which requires the content view to be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouteSearchActivity_ViewBinding(final RouteSearchActivity target, View source) {
    this.target = target;

    View view;
    // A missing btnTitleBack, or one that is not an ImageButton, makes construction throw with the
    // quoted description.
    view = Utils.findRequiredView(source, R.id.btnTitleBack, "field 'mBtnTitleBack' and method 'onClick'");
    target.mBtnTitleBack = Utils.castView(view, R.id.btnTitleBack, "field 'mBtnTitleBack'", ImageButton.class);
    view7f09004b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBtnTitleMenu = Utils.findRequiredViewAsType(source, R.id.btnTitleMenu, "field 'mBtnTitleMenu'", ImageButton.class);
    target.mBtnTitleMore = Utils.findRequiredViewAsType(source, R.id.btnTitleMore, "field 'mBtnTitleMore'", ImageButton.class);
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'mTvTitleText'", TextView.class);
    target.mLvHistory = Utils.findRequiredViewAsType(source, R.id.lvHistory, "field 'mLvHistory'", ListView.class);
    view = Utils.findRequiredView(source, R.id.ibDelHistory, "field 'mIbDelHistory' and method 'onClick'");
    target.mIbDelHistory = Utils.castView(view, R.id.ibDelHistory, "field 'mIbDelHistory'", ImageButton.class);
    view7f0900b8 = view;
    // The activity's onCreate sets its own listener on this button after binding, so this one is
    // replaced and does not stay active.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvRouteNumber has a click handler but no field, so it is only looked up, not cast.
    view = Utils.findRequiredView(source, R.id.tvRouteNumber, "method 'onClick'");
    view7f090298 = view;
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
    RouteSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnTitleBack = null;
    target.mBtnTitleMenu = null;
    target.mBtnTitleMore = null;
    target.mTvTitleText = null;
    target.mLvHistory = null;
    target.mIbDelHistory = null;

    // Listeners are removed so the views stop referencing the activity.
    view7f09004b.setOnClickListener(null);
    view7f09004b = null;
    view7f0900b8.setOnClickListener(null);
    view7f0900b8 = null;
    view7f090298.setOnClickListener(null);
    view7f090298 = null;
  }
}
