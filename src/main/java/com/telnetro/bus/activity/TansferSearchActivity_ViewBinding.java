/*
 * Binds the transfer-search screen's views onto the fields of a TansferSearchActivity and connects
 * eight of them to its onClick method. The constructor looks up each view by resource id under a
 * root view, casts it to the declared widget type and assigns it to the activity field. Each
 * clickable view is also kept in a field of this object. unbind must run after binding and only
 * once: it nulls the activity's fields and then detaches each stored click listener.
 */
package com.telnetro.bus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnetro.bus.R;

public class TansferSearchActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, and that is how a second unbind
   * call is detected.
   */
  private TansferSearchActivity target;

  /**
   * These fields hold only the views that were given a click listener, so that unbind can remove
   * those listeners later. Views bound without a listener need no entry here.
   */
  private View btnTitleMoreView;
  private View rbHotpoisView;
  private View rbHistoryView;
  private View ibDelHistoryView;
  private View ivStationExchangeView;
  private View tvFromStationView;
  private View tvToStationView;
  private View btnTransferSearchView;

  @UiThread
  public TansferSearchActivity_ViewBinding(TansferSearchActivity target) {
    // The window's decor view is used as the root, so every id below is searched across the whole
    // window. The activity's content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TansferSearchActivity_ViewBinding(final TansferSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws instead of returning null when the id is absent. The quoted
    // description names the field in that error message.
    target.mBtnTitleBack = Utils.findRequiredViewAsType(source, R.id.btnTitleBack, "field 'mBtnTitleBack'", ImageButton.class);
    target.mBtnTitleMenu = Utils.findRequiredViewAsType(source, R.id.btnTitleMenu, "field 'mBtnTitleMenu'", ImageButton.class);
    // For clickable views the lookup and the cast are done separately, so the same uncast View can
    // be stored and given a listener. The description names both the field and the method, because
    // a missing view breaks both.
    view = Utils.findRequiredView(source, R.id.btnTitleMore, "field 'mBtnTitleMore' and method 'onClick'");
    target.mBtnTitleMore = Utils.castView(view, R.id.btnTitleMore, "field 'mBtnTitleMore'", ImageButton.class);
    btnTitleMoreView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run the re-enable
    // it posts after a click, so a rapid double tap reaches onClick once. Every clickable view
    // forwards to the same onClick, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'mTvTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rbHotpois, "field 'mRbHotpois' and method 'onClick'");
    target.mRbHotpois = Utils.castView(view, R.id.rbHotpois, "field 'mRbHotpois'", RadioButton.class);
    rbHotpoisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbHistory, "field 'mRbHistory' and method 'onClick'");
    target.mRbHistory = Utils.castView(view, R.id.rbHistory, "field 'mRbHistory'", RadioButton.class);
    rbHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These containers and lists get no listener, so none of them needs a stored View field.
    target.mLlytHotpois = Utils.findRequiredViewAsType(source, R.id.llytHotpois, "field 'mLlytHotpois'", LinearLayout.class);
    target.mLlytHistory = Utils.findRequiredViewAsType(source, R.id.llytHistory, "field 'mLlytHistory'", LinearLayout.class);
    target.mLvHotpois = Utils.findRequiredViewAsType(source, R.id.lvHotpois, "field 'mLvHotpois'", ListView.class);
    target.mLvHistory = Utils.findRequiredViewAsType(source, R.id.lvHistory, "field 'mLvHistory'", ListView.class);
    view = Utils.findRequiredView(source, R.id.ibDelHistory, "field 'mIbDelHistory' and method 'onClick'");
    target.mIbDelHistory = Utils.castView(view, R.id.ibDelHistory, "field 'mIbDelHistory'", ImageButton.class);
    ibDelHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivStationExchange, "field 'mIvStationExchange' and method 'onClick'");
    target.mIvStationExchange = Utils.castView(view, R.id.ivStationExchange, "field 'mIvStationExchange'", ImageView.class);
    ivStationExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFromStation, "field 'mTvFromStation' and method 'onClick'");
    target.mTvFromStation = Utils.castView(view, R.id.tvFromStation, "field 'mTvFromStation'", TextView.class);
    tvFromStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvToStation, "field 'mTvToStation' and method 'onClick'");
    target.mTvToStation = Utils.castView(view, R.id.tvToStation, "field 'mTvToStation'", TextView.class);
    tvToStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTransferSearch, "field 'mBtnTransferSearch' and method 'onClick'");
    target.mBtnTransferSearch = Utils.castView(view, R.id.btnTransferSearch, "field 'mBtnTransferSearch'", Button.class);
    btnTransferSearchView = view;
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
    TansferSearchActivity target = this.target;
    // target is nulled before anything else is cleared, so a repeated unbind fails here with a
    // clear message instead of on the already-null View fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnTitleBack = null;
    target.mBtnTitleMenu = null;
    target.mBtnTitleMore = null;
    target.mTvTitleText = null;
    target.mRbHotpois = null;
    target.mRbHistory = null;
    target.mLlytHotpois = null;
    target.mLlytHistory = null;
    target.mLvHotpois = null;
    target.mLvHistory = null;
    target.mIbDelHistory = null;
    target.mIvStationExchange = null;
    target.mTvFromStation = null;
    target.mTvToStation = null;
    target.mBtnTransferSearch = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so a view
    // that outlives the activity no longer keeps it reachable.
    btnTitleMoreView.setOnClickListener(null);
    btnTitleMoreView = null;
    rbHotpoisView.setOnClickListener(null);
    rbHotpoisView = null;
    rbHistoryView.setOnClickListener(null);
    rbHistoryView = null;
    ibDelHistoryView.setOnClickListener(null);
    ibDelHistoryView = null;
    ivStationExchangeView.setOnClickListener(null);
    ivStationExchangeView = null;
    tvFromStationView.setOnClickListener(null);
    tvFromStationView = null;
    tvToStationView.setOnClickListener(null);
    tvToStationView = null;
    btnTransferSearchView.setOnClickListener(null);
    btnTransferSearchView = null;
  }
}
