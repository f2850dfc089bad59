/*
 * Wires the views and click handlers of TansferSolutionDetailActivity by resource id. The
 * one-argument constructor searches the activity's decor view. The two-argument constructor
 * assigns each annotated field, failing if a required view is missing or of the wrong type. It
 * also attaches debouncing click listeners that forward to the activity's onClick. unbind reverses
 * all of this and may run only once.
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

public class TansferSolutionDetailActivity_ViewBinding implements Unbinder {
  private TansferSolutionDetailActivity target;

  private View btnTitleBackView;
  /**
   * The exchange icon has no field in the activity. It is kept here only so that unbind can detach
   * its listener.
   */
  private View ivExchangeView;

  @UiThread
  public TansferSolutionDetailActivity_ViewBinding(TansferSolutionDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TansferSolutionDetailActivity_ViewBinding(final TansferSolutionDetailActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnTitleBack, "field 'mBtnTitleBack' and method 'onClick'");
    target.mBtnTitleBack = Utils.castView(view, R.id.btnTitleBack, "field 'mBtnTitleBack'", ImageButton.class);
    btnTitleBackView = view;
    // The back button is both a bound field and a click source, so the same looked-up view is cast
    // and given a listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBtnTitleMenu = Utils.findRequiredViewAsType(source, R.id.btnTitleMenu, "field 'mBtnTitleMenu'", ImageButton.class);
    target.mBtnTitleMore = Utils.findRequiredViewAsType(source, R.id.btnTitleMore, "field 'mBtnTitleMore'", ImageButton.class);
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'mTvTitleText'", TextView.class);
    target.mTvStationFrom = Utils.findRequiredViewAsType(source, R.id.tvStationFrom, "field 'mTvStationFrom'", TextView.class);
    target.mTvStationTo = Utils.findRequiredViewAsType(source, R.id.tvStationTo, "field 'mTvStationTo'", TextView.class);
    target.mLvStation = Utils.findRequiredViewAsType(source, R.id.lvStation, "field 'mLvStation'", ListView.class);
    // Looked up only to attach a click handler, so no cast or field assignment is needed.
    view = Utils.findRequiredView(source, R.id.ivExchange, "method 'onClick'");
    ivExchangeView = view;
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
    TansferSolutionDetailActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnTitleBack = null;
    target.mBtnTitleMenu = null;
    target.mBtnTitleMore = null;
    target.mTvTitleText = null;
    target.mTvStationFrom = null;
    target.mTvStationTo = null;
    target.mLvStation = null;

    // Detaching the listeners drops their references to the activity through the captured target.
    btnTitleBackView.setOnClickListener(null);
    btnTitleBackView = null;
    ivExchangeView.setOnClickListener(null);
    ivExchangeView = null;
  }
}
