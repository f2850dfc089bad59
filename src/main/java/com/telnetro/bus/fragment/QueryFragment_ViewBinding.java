/*
 * Binds the views of the query screen's layout to fields on a QueryFragment and sends clicks on
 * eight of those views to the fragment's single onClick method. The constructor finds every id
 * under the given root view, sets sixteen fields and stores each clicked view so that unbind can
 * detach its listener. The constructor throws if the layout lacks a required id or a view has the
 * wrong type. unbind nulls the fields and then removes the listeners, and a second call throws.
 */
package com.telnetro.bus.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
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
import com.telnetro.bus.widget.ImageCycleView;
import com.telnetro.bus.widget.MarqueeView;

public class QueryFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect that the bindings were
   * already cleared.
   */
  private QueryFragment target;

  /**
   * Views holding a click listener, kept so unbind can reach them after the fragment fields are
   * nulled; three of them (route number, route search, station exchange) have no fragment field.
   */
  private View tvFromStationView;
  private View tvToStationView;
  private View btnTitleBackView;
  private View rbRouteHistoryView;
  private View rbTransferHistoryView;
  private View tvRouteNumberView;
  private View ivRouteSearchView;
  private View ivStationExchangeView;

  @UiThread
  public QueryFragment_ViewBinding(final QueryFragment target, View source) {
    this.target = target;

    View view;
    target.mImageCycleView = Utils.findRequiredViewAsType(source, R.id.imageCycleView, "field 'mImageCycleView'", ImageCycleView.class);
    target.mLvHistory = Utils.findRequiredViewAsType(source, R.id.lvHistory, "field 'mLvHistory'", ListView.class);
    // mLvRouteHistory is filled from the lvHotpois id, and its delete button comes from
    // btn_close_hotpois.
    target.mLvRouteHistory = Utils.findRequiredViewAsType(source, R.id.lvHotpois, "field 'mLvRouteHistory'", ListView.class);
    target.mIbDelHistory = Utils.findRequiredViewAsType(source, R.id.ibDelHistory, "field 'mIbDelHistory'", ImageButton.class);
    target.mRouteIbDelHistory = Utils.findRequiredViewAsType(source, R.id.btn_close_hotpois, "field 'mRouteIbDelHistory'", ImageButton.class);
    // One lookup serves the field, the stored view and the listener, so all three refer to the
    // same view.
    view = Utils.findRequiredView(source, R.id.tvFromStation, "field 'mTvFromStation' and method 'onClick'");
    target.mTvFromStation = Utils.castView(view, R.id.tvFromStation, "field 'mTvFromStation'", TextView.class);
    tvFromStationView = view;
    // Clicks arriving before an earlier debounced click has finished are ignored, so a double tap
    // reaches onClick once; onClick must tell the eight views apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvToStation, "field 'mTvToStation' and method 'onClick'");
    target.mTvToStation = Utils.castView(view, R.id.tvToStation, "field 'mTvToStation'", TextView.class);
    tvToStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'mTvTitleText'", TextView.class);
    // The btnTitleBack view is cast to ImageView, so the layout must provide that id as an
    // ImageView or a subclass of it.
    view = Utils.findRequiredView(source, R.id.btnTitleBack, "field 'mIvTitleBack' and method 'onClick'");
    target.mIvTitleBack = Utils.castView(view, R.id.btnTitleBack, "field 'mIvTitleBack'", ImageView.class);
    btnTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The radio buttons use a plain click listener, so onClick fires on every tap, even on a
    // button that is already checked.
    view = Utils.findRequiredView(source, R.id.rbRouteHistory, "field 'mRbRouteHistory' and method 'onClick'");
    target.mRbRouteHistory = Utils.castView(view, R.id.rbRouteHistory, "field 'mRbRouteHistory'", RadioButton.class);
    rbRouteHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbTransferHistory, "field 'mRbTransferHistory' and method 'onClick'");
    target.mRbTransferHistory = Utils.castView(view, R.id.rbTransferHistory, "field 'mRbTransferHistory'", RadioButton.class);
    rbTransferHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mLlytRouteHistory = Utils.findRequiredViewAsType(source, R.id.llytRouteHistory, "field 'mLlytRouteHistory'", LinearLayout.class);
    target.mLlytTransferHistory = Utils.findRequiredViewAsType(source, R.id.llytTransferHistory, "field 'mLlytTransferHistory'", LinearLayout.class);
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
    target.mIvLoudspeak = Utils.findRequiredViewAsType(source, R.id.ivLoudspeaker, "field 'mIvLoudspeak'", ImageView.class);
    target.mLlytAd = Utils.findRequiredViewAsType(source, R.id.llytAd, "field 'mLlytAd'", LinearLayout.class);
    // The route number view is only wired for clicks here and has no field on the fragment.
    view = Utils.findRequiredView(source, R.id.tvRouteNumber, "method 'onClick'");
    tvRouteNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRouteSearch, "method 'onClick'");
    ivRouteSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivStationExchange, "method 'onClick'");
    ivStationExchangeView = view;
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
    // this.target is cleared before the fields, so calling unbind again throws instead of running
    // a second time.
    QueryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these fields nulled, the fragment no longer refers to the views of its destroyed
    // layout.
    target.mImageCycleView = null;
    target.mLvHistory = null;
    target.mLvRouteHistory = null;
    target.mIbDelHistory = null;
    target.mRouteIbDelHistory = null;
    target.mTvFromStation = null;
    target.mTvToStation = null;
    target.mTvTitleText = null;
    target.mIvTitleBack = null;
    target.mRbRouteHistory = null;
    target.mRbTransferHistory = null;
    target.mLlytRouteHistory = null;
    target.mLlytTransferHistory = null;
    target.marqueeView = null;
    target.mIvLoudspeak = null;
    target.mLlytAd = null;

    // The listeners captured target, so removing them stops the views from keeping the fragment
    // reachable, and nulling the stored views drops this binding's own references.
    tvFromStationView.setOnClickListener(null);
    tvFromStationView = null;
    tvToStationView.setOnClickListener(null);
    tvToStationView = null;
    btnTitleBackView.setOnClickListener(null);
    btnTitleBackView = null;
    rbRouteHistoryView.setOnClickListener(null);
    rbRouteHistoryView = null;
    rbTransferHistoryView.setOnClickListener(null);
    rbTransferHistoryView = null;
    tvRouteNumberView.setOnClickListener(null);
    tvRouteNumberView = null;
    ivRouteSearchView.setOnClickListener(null);
    ivRouteSearchView = null;
    ivStationExchangeView.setOnClickListener(null);
    ivStationExchangeView = null;
  }
}
