/*
 * Binds SearchActivity's search box, result and history lists and related buttons to its fields,
 * and forwards clicks on ibSpeak and iv_back to the activity's onClick. Only these two views get
 * listeners here; mIbSearch and mIbDelHistory are bound as fields alone. The clickable views are
 * kept so that unbind can detach their listeners before dropping them.
 */
package com.telnetro.bus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnetro.bus.R;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value afterwards makes a further unbind throw.
   */
  private SearchActivity target;

  private View view7f0900be;

  private View view7f0900fe;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Without an explicit source, lookups start from the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ibSpeak, "field 'mIbSpeak' and method 'onClick'");
    target.mIbSpeak = Utils.castView(view, R.id.ibSpeak, "field 'mIbSpeak'", ImageButton.class);
    view7f0900be = view;
    // The debouncing listener filters quick repeat taps on the speak button before onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The search box must be an AutoCompleteTextView or the cast fails.
    target.mActvSearch = Utils.findRequiredViewAsType(source, R.id.actvSearch, "field 'mActvSearch'", AutoCompleteTextView.class);
    target.mIvSp = Utils.findRequiredViewAsType(source, R.id.ivSp, "field 'mIvSp'", ImageView.class);
    target.mLvSearch = Utils.findRequiredViewAsType(source, R.id.lvSearch, "field 'mLvSearch'", ListView.class);
    target.mIbSearch = Utils.findRequiredViewAsType(source, R.id.ibSearch, "field 'mIbSearch'", ImageButton.class);
    target.mLlytHistory = Utils.findRequiredViewAsType(source, R.id.llytHistory, "field 'mLlytHistory'", LinearLayout.class);
    target.mLvHistory = Utils.findRequiredViewAsType(source, R.id.lvHistory, "field 'mLvHistory'", ListView.class);
    target.mIbDelHistory = Utils.findRequiredViewAsType(source, R.id.ibDelHistory, "field 'mIbDelHistory'", ImageButton.class);
    target.mLlytStationHistory = Utils.findRequiredViewAsType(source, R.id.llytStationHistory, "field 'mLlytStationHistory'", LinearLayout.class);
    // iv_back is wired for clicks only and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f0900fe = view;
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
    SearchActivity target = this.target;
    // A null target means unbind already ran, and this call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbSpeak = null;
    target.mActvSearch = null;
    target.mIvSp = null;
    target.mLvSearch = null;
    target.mIbSearch = null;
    target.mLlytHistory = null;
    target.mLvHistory = null;
    target.mIbDelHistory = null;
    target.mLlytStationHistory = null;

    // Listeners are removed so the views no longer hold the activity.
    view7f0900be.setOnClickListener(null);
    view7f0900be = null;
    view7f0900fe.setOnClickListener(null);
    view7f0900fe = null;
  }
}
