/*
 * Binds NumberSearchActivity's views and clicks. Each id is looked up in the source view, cast to
 * the field's type and written into the activity's fields. The back, speak and search buttons get
 * click listeners that forward to target.onClick. Those three views are kept so unbind can detach
 * their listeners. unbind clears every field and may run only once.
 */
package com.telnetro.bus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnetro.bus.R;

public class NumberSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null marks bindings that are already cleared.
   */
  private NumberSearchActivity target;

  /**
   * Each of these three is kept only so unbind can remove its listener.
   */
  private View btnTitleBackView;
  private View btnSpeakView;
  private View btnNumberSearchView;

  @UiThread
  public NumberSearchActivity_ViewBinding(NumberSearchActivity target) {
    // With no source given, the window's decor view is the root, so ids are searched across the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NumberSearchActivity_ViewBinding(final NumberSearchActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is not in the layout; the description string names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.btnTitleBack, "field 'mBtnTitleBack' and method 'onClick'");
    target.mBtnTitleBack = Utils.castView(view, R.id.btnTitleBack, "field 'mBtnTitleBack'", ImageButton.class);
    btnTitleBackView = view;
    // ButterKnife's debouncing listener collapses rapid repeat taps into one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Looks up and casts in one step; a missing view or a wrong type fails here instead of at
    // first use.
    target.mBtnTitleMenu = Utils.findRequiredViewAsType(source, R.id.btnTitleMenu, "field 'mBtnTitleMenu'", ImageButton.class);
    target.mBtnTitleMore = Utils.findRequiredViewAsType(source, R.id.btnTitleMore, "field 'mBtnTitleMore'", ImageButton.class);
    target.mTvNumberSearchPrompt = Utils.findRequiredViewAsType(source, R.id.tvNumberSearchPrompt, "field 'mTvNumberSearchPrompt'", TextView.class);
    target.mActvBusNumber = Utils.findRequiredViewAsType(source, R.id.actvBusNumber, "field 'mActvBusNumber'", AutoCompleteTextView.class);
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'mTvTitleText'", TextView.class);
    target.mLvHistory = Utils.findRequiredViewAsType(source, R.id.lvHistory, "field 'mLvHistory'", ListView.class);
    target.mIbDelHistory = Utils.findRequiredViewAsType(source, R.id.ibDelHistory, "field 'mIbDelHistory'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.btnSpeak, "method 'onClick'");
    btnSpeakView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNumberSearch, "method 'onClick'");
    btnNumberSearchView = view;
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
    NumberSearchActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnTitleBack = null;
    target.mBtnTitleMenu = null;
    target.mBtnTitleMore = null;
    target.mTvNumberSearchPrompt = null;
    target.mActvBusNumber = null;
    target.mTvTitleText = null;
    target.mLvHistory = null;
    target.mIbDelHistory = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous classes.
    btnTitleBackView.setOnClickListener(null);
    btnTitleBackView = null;
    btnSpeakView.setOnClickListener(null);
    btnSpeakView = null;
    btnNumberSearchView.setOnClickListener(null);
    btnNumberSearchView = null;
  }
}
