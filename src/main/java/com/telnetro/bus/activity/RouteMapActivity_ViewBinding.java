/*
 * Wires RouteMapActivity's views to its fields, forwards clicks on the back button and the
 * road-condition icon to the activity's onClick, and undoes all of it in unbind. The constructor
 * looks up each view by id in a source view and casts it. The two clickable views are also kept in
 * view7f09004b and view7f0900bc so that unbind can detach their listeners. Construction must
 * happen after the activity's layout is set, and unbind may run only once.
 */
package com.telnetro.bus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.telnetro.bus.R;

public class RouteMapActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as cleared.
   */
  private RouteMapActivity target;

  private View view7f09004b;

  private View view7f0900bc;

  @UiThread
  public RouteMapActivity_ViewBinding(RouteMapActivity target) {
    // With no source given, views are searched in the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouteMapActivity_ViewBinding(final RouteMapActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception carrying the quoted description if the id is absent
    // or the view has another type.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapRoute, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.btnTitleBack, "field 'mBtnTitleBack' and method 'onClick'");
    target.mBtnTitleBack = Utils.castView(view, R.id.btnTitleBack, "field 'mBtnTitleBack'", ImageButton.class);
    view7f09004b = view;
    // The debouncing listener drops repeat taps in quick succession, so onClick runs once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBtnTitleMore = Utils.findRequiredViewAsType(source, R.id.btnTitleMore, "field 'mBtnTitleMore'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.ibRoadCondition, "field 'mIbRoadCondition' and method 'onClick'");
    target.mIbRoadCondition = Utils.castView(view, R.id.ibRoadCondition, "field 'mIbRoadCondition'", ImageView.class);
    view7f0900bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'mTvTitleText'", TextView.class);
    // Two map views of different types are bound, mapView from mapRoute and mMapView from
    // google_map, and both ids must exist in the layout.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.google_map, "field 'mMapView'", com.google.android.gms.maps.MapView.class);
    target.mLlTrafficIndicator = Utils.findRequiredViewAsType(source, R.id.ll_traffic_indicator, "field 'mLlTrafficIndicator'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteMapActivity target = this.target;
    // A second unbind call throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.mBtnTitleBack = null;
    target.mBtnTitleMore = null;
    target.mIbRoadCondition = null;
    target.mTvTitleText = null;
    target.mMapView = null;
    target.mLlTrafficIndicator = null;

    // Listeners are detached so the views no longer hold a reference to the activity.
    view7f09004b.setOnClickListener(null);
    view7f09004b = null;
    view7f0900bc.setOnClickListener(null);
    view7f0900bc = null;
  }
}
