/*
 * Binds the views of the nearby-stations layout to fields on a NearbyFragment and sends clicks on
 * seven of those views to the fragment's single onClick method. The constructor looks up every id
 * under the given root view. It assigns sixteen fields and keeps each clicked view in a private
 * field of its own. unbind later clears both the fields and the listeners. Every lookup is
 * required, so the constructor throws if the layout lacks any of these ids, and unbind may run
 * only once because a second call throws.
 */
package com.telnetro.bus.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.telnetro.bus.R;
import com.telnetro.bus.widget.slidingbottompanel.SlidingUpPanelLayout;

public class NearbyFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which treats null as the sign that the bindings
   * were already cleared.
   */
  private NearbyFragment target;

  /**
   * Views that were given a click listener, kept only so unbind can detach it; the zoom, search,
   * location and local-station ones have no field on the fragment.
   */
  private View ibRoadConditionView;
  private View tvRouteNumberView;
  private View btnZoomInView;
  private View btnZoomOutView;
  private View ivSearchView;
  private View ivLocationView;
  private View ivLocalStationView;

  @UiThread
  public NearbyFragment_ViewBinding(final NearbyFragment target, View source) {
    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapNearby, "field 'mapView'", MapView.class);
    // For a view with both a field and a click handler, a single lookup feeds the cast, the stored
    // view and the listener, so all three refer to the same instance.
    view = Utils.findRequiredView(source, R.id.ibRoadCondition, "field 'mIbRoadCondition' and method 'onClick'");
    target.mIbRoadCondition = Utils.castView(view, R.id.ibRoadCondition, "field 'mIbRoadCondition'", ImageView.class);
    ibRoadConditionView = view;
    // The debouncing listener ignores a click that arrives before an earlier debounced click has
    // finished, so a quick double tap reaches onClick once; all seven views share onClick, which
    // must tell them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvPassStationCounts = Utils.findRequiredViewAsType(source, R.id.tvPassStationCounts, "field 'mTvPassStationCounts'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvRouteNumber, "field 'mTvRouteNumber' and method 'onClick'");
    target.mTvRouteNumber = Utils.castView(view, R.id.tvRouteNumber, "field 'mTvRouteNumber'", TextView.class);
    tvRouteNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'mTvNoData'", TextView.class);
    target.mNearbyStationlst = Utils.findRequiredViewAsType(source, R.id.lvStation, "field 'mNearbyStationlst'", ListView.class);
    target.mRlNoData = Utils.findRequiredViewAsType(source, R.id.rlNoData, "field 'mRlNoData'", RelativeLayout.class);
    target.mLlNearbyStation = Utils.findRequiredViewAsType(source, R.id.llNearStation, "field 'mLlNearbyStation'", LinearLayout.class);
    target.mLlSlideArea = Utils.findRequiredViewAsType(source, R.id.dragView, "field 'mLlSlideArea'", LinearLayout.class);
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'mLlSearch'", LinearLayout.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mLayout'", SlidingUpPanelLayout.class);
    target.mTvNearbyStation = Utils.findRequiredViewAsType(source, R.id.tvNearbyStation, "field 'mTvNearbyStation'", TextView.class);
    target.mTvLocalStation = Utils.findRequiredViewAsType(source, R.id.tvLocalStation, "field 'mTvLocalStation'", TextView.class);
    // Two map views are bound, an AMap one from mapNearby and a Google Maps one from google_map;
    // both are required, so the layout must contain both ids.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.google_map, "field 'mMapView'", com.google.android.gms.maps.MapView.class);
    target.mLlBtnZoom = Utils.findRequiredViewAsType(source, R.id.btn_zoom_ll, "field 'mLlBtnZoom'", LinearLayout.class);
    target.mLlTrafficIndicator = Utils.findRequiredViewAsType(source, R.id.ll_traffic_line, "field 'mLlTrafficIndicator'", LinearLayout.class);
    // The zoom buttons get only a listener; nothing is assigned on the fragment for them.
    view = Utils.findRequiredView(source, R.id.btn_zoom_in, "method 'onClick'");
    btnZoomInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zoom_out, "method 'onClick'");
    btnZoomOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSearch, "method 'onClick'");
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLocation, "method 'onClick'");
    ivLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLocalStation, "method 'onClick'");
    ivLocalStationView = view;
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
    // The field is copied to a local and cleared before anything else, so a second unbind fails
    // the null check and throws.
    NearbyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment no longer holds views from a layout that is being torn
    // down.
    target.mapView = null;
    target.mIbRoadCondition = null;
    target.mTvPassStationCounts = null;
    target.mTvRouteNumber = null;
    target.mTvNoData = null;
    target.mNearbyStationlst = null;
    target.mRlNoData = null;
    target.mLlNearbyStation = null;
    target.mLlSlideArea = null;
    target.mLlSearch = null;
    target.mLayout = null;
    target.mTvNearbyStation = null;
    target.mTvLocalStation = null;
    target.mMapView = null;
    target.mLlBtnZoom = null;
    target.mLlTrafficIndicator = null;

    // Each listener captured target, so the view tree could still reach the fragment; clearing the
    // listener and then the stored view removes that link.
    ibRoadConditionView.setOnClickListener(null);
    ibRoadConditionView = null;
    tvRouteNumberView.setOnClickListener(null);
    tvRouteNumberView = null;
    btnZoomInView.setOnClickListener(null);
    btnZoomInView = null;
    btnZoomOutView.setOnClickListener(null);
    btnZoomOutView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    ivLocationView.setOnClickListener(null);
    ivLocationView = null;
    ivLocalStationView.setOnClickListener(null);
    ivLocalStationView = null;
  }
}
