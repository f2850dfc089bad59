/*
 * Binds the views of a MenuActivity layout to the activity's fields and routes clicks on nineteen
 * row views to the activity's single onClick method. The constructor looks up each view by
 * resource id under a root view. It writes typed references into the activity, and for each
 * clickable row it also keeps the untyped view in a private field so that unbind can later detach
 * the listener it installed. Seventeen of the clickable rows, and every field-backed view, must be
 * present in the layout; the hotline and XH weather rows are optional and get only a listener.
 * Construct once per layout and call unbind once; the null target marks a cleared binding, and a
 * second unbind throws.
 */
package com.telnetro.bus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnetro.bus.R;
import com.telnetro.bus.widget.ImageCycleView;

/**
 * Implements Butter Knife's Unbinder, so the owner can drop every reference this binding wrote
 * into the activity and every click listener it attached through a single call.
 */
public class MenuActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; unbind reads it to detect a repeated call and
   * then sets it to null.
   */
  private MenuActivity target;

  /**
   * Each of the nineteen view fields below holds one clickable row for the life of the binding.
   * They exist only so that unbind can clear the listener on the exact view it was set on, even
   * after the activity's own fields have been nulled.
   */
  private View llWwFoodView;

  private View llWwPublicView;

  private View llRealBusView;

  private View llTrafficConditionView;

  private View llHotelView;

  private View llTicketView;

  private View llBudengView;

  private View llTrainView;

  private View llPlaneView;

  private View llJourneyView;

  private View llQueryExpressView;

  private View llWwWeatherView;

  private View llXhJourneyView;

  private View llXhIccardView;

  private View llEnterpriseDynamicView;

  private View llEnterpriseIntroductionView;

  /**
   * This view and the next two are filled in only when their ids exist under the root view, so
   * unlike the fields above they may still be null after construction.
   */
  private View llHxNoticeView;

  private View llHotlineView;

  private View llXhWeatherView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's window can be
   * found. The lookups succeed only once the activity's content layout is in place, because
   * required views that are absent make the delegated constructor throw.
   */
  @UiThread
  public MenuActivity_ViewBinding(MenuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup searches under source. A required view that is missing, or that cannot be cast to
   * the field's declared type, makes Butter Knife throw with the quoted field description in its
   * message. Construction then stops at that point, leaving any earlier fields and listeners
   * already set.
   */
  @UiThread
  public MenuActivity_ViewBinding(final MenuActivity target, View source) {
    this.target = target;

    // A scratch reference reused by each clickable row: it holds the untyped lookup result long
    // enough to cast it for the activity field, store it for unbind and attach the listener.
    View view;
    // A single-step lookup and cast is used here, because this view gets no listener and so no
    // untyped copy is needed.
    target.mImageCycleView = Utils.findRequiredViewAsType(source, R.id.imageCycleView, "field 'mImageCycleView'", ImageCycleView.class);
    // Clickable rows are found first and cast in a separate step, because the same View object
    // must also be kept in a private field and receive the listener.
    view = Utils.findRequiredView(source, R.id.ll_ww_food, "field 'mLlWwFood'");
    target.mLlWwFood = Utils.castView(view, R.id.ll_ww_food, "field 'mLlWwFood'", LinearLayout.class);
    llWwFoodView = view;
    // The debouncing listener suppresses rapid repeated taps. It passes the tapped view through
    // unchanged, so the activity's onClick has to tell rows apart by the view or its id, since all
    // nineteen rows share that one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ww_public, "field 'mLlWwPublic'");
    target.mLlWwPublic = Utils.castView(view, R.id.ll_ww_public, "field 'mLlWwPublic'", LinearLayout.class);
    llWwPublicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_real_bus, "field 'mLlRealBus'");
    target.mLlRealBus = Utils.castView(view, R.id.ll_real_bus, "field 'mLlRealBus'", LinearLayout.class);
    llRealBusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The id and the activity field name differ here (ll_traffic_condition versus mLlTraffic). The
    // quoted description must match the field name, because that is the name error messages
    // report.
    view = Utils.findRequiredView(source, R.id.ll_traffic_condition, "field 'mLlTraffic'");
    target.mLlTraffic = Utils.castView(view, R.id.ll_traffic_condition, "field 'mLlTraffic'", LinearLayout.class);
    llTrafficConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hotel, "field 'mLlHotel'");
    target.mLlHotel = Utils.castView(view, R.id.ll_hotel, "field 'mLlHotel'", LinearLayout.class);
    llHotelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ticket, "field 'mLlTicket'");
    target.mLlTicket = Utils.castView(view, R.id.ll_ticket, "field 'mLlTicket'", LinearLayout.class);
    llTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_budeng, "field 'mLlBudeng'");
    target.mLlBudeng = Utils.castView(view, R.id.ll_budeng, "field 'mLlBudeng'", LinearLayout.class);
    llBudengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_train, "field 'mLlTrain'");
    target.mLlTrain = Utils.castView(view, R.id.ll_train, "field 'mLlTrain'", LinearLayout.class);
    llTrainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_plane, "field 'mLlPlane'");
    target.mLlPlane = Utils.castView(view, R.id.ll_plane, "field 'mLlPlane'", LinearLayout.class);
    llPlaneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_journey, "field 'mLlJourney'");
    target.mLlJourney = Utils.castView(view, R.id.ll_journey, "field 'mLlJourney'", LinearLayout.class);
    llJourneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_query_express, "field 'mLlQueryExpress'");
    target.mLlQueryExpress = Utils.castView(view, R.id.ll_query_express, "field 'mLlQueryExpress'", LinearLayout.class);
    llQueryExpressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ww_weather, "field 'mLlWwWeather'");
    target.mLlWwWeather = Utils.castView(view, R.id.ll_ww_weather, "field 'mLlWwWeather'", LinearLayout.class);
    llWwWeatherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These text views and container layouts are display-only: they are found, cast and stored on
    // the activity, but get no listener and no private copy. Unbind only nulls them.
    target.mTvWeatherForcast = Utils.findRequiredViewAsType(source, R.id.tv_weather_forcast, "field 'mTvWeatherForcast'", TextView.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
    target.mTvLinyi = Utils.findRequiredViewAsType(source, R.id.tv_linyi, "field 'mTvLinyi'", TextView.class);
    target.mTvTempreature = Utils.findRequiredViewAsType(source, R.id.tv_tempreature, "field 'mTvTempreature'", TextView.class);
    target.mTvWindHumidity = Utils.findRequiredViewAsType(source, R.id.tv_wind_humidity, "field 'mTvWindHumidity'", TextView.class);
    target.mTvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'mTvWeather'", TextView.class);
    // The id tvTitleText does not follow the snake_case pattern of the others. Changing it in the
    // layout requires changing it here.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'mTvTitle'", TextView.class);
    target.mTvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'mTvVideo'", TextView.class);
    target.mTvWwJourney = Utils.findRequiredViewAsType(source, R.id.tv_ww_journey, "field 'mTvWwJourney'", TextView.class);
    target.mTvBus = Utils.findRequiredViewAsType(source, R.id.tv_bus, "field 'mTvBus'", TextView.class);
    target.mTvTraffic = Utils.findRequiredViewAsType(source, R.id.tv_traffic, "field 'mTvTraffic'", TextView.class);
    target.mTvHotel = Utils.findRequiredViewAsType(source, R.id.tv_hotel, "field 'mTvHotel'", TextView.class);
    target.mTvTicket = Utils.findRequiredViewAsType(source, R.id.tv_ticket, "field 'mTvTicket'", TextView.class);
    target.mTvPlane = Utils.findRequiredViewAsType(source, R.id.tv_plane, "field 'mTvPlane'", TextView.class);
    target.mTvTrain = Utils.findRequiredViewAsType(source, R.id.tv_train, "field 'mTvTrain'", TextView.class);
    target.mTvJourney = Utils.findRequiredViewAsType(source, R.id.tv_journey, "field 'mTvJourney'", TextView.class);
    target.mTvCar = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'mTvCar'", TextView.class);
    target.mTvBudeng = Utils.findRequiredViewAsType(source, R.id.tv_budeng, "field 'mTvBudeng'", TextView.class);
    target.mTvExpress = Utils.findRequiredViewAsType(source, R.id.tv_express, "field 'mTvExpress'", TextView.class);
    target.mLlSecondArea = Utils.findRequiredViewAsType(source, R.id.ll_second_area, "field 'mLlSecondArea'", LinearLayout.class);
    target.mLlThirdArea = Utils.findRequiredViewAsType(source, R.id.ll_third_area, "field 'mLlThirdArea'", LinearLayout.class);
    target.mLlXhArea1 = Utils.findRequiredViewAsType(source, R.id.ll_xh_area1, "field 'mLlXhArea1'", LinearLayout.class);
    target.mLlXhArea2 = Utils.findRequiredViewAsType(source, R.id.ll_xh_area2, "field 'mLlXhArea2'", LinearLayout.class);
    target.mTvHotline = Utils.findRequiredViewAsType(source, R.id.tv_hotline, "field 'mTvHotline'", TextView.class);
    target.mTvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'mTvIntroduction'", TextView.class);
    target.mTvDynamic = Utils.findRequiredViewAsType(source, R.id.tv_dynamic, "field 'mTvDynamic'", TextView.class);
    target.mTvXhICard = Utils.findRequiredViewAsType(source, R.id.tv_xh_iccard, "field 'mTvXhICard'", TextView.class);
    target.mTvXhWeather = Utils.findRequiredViewAsType(source, R.id.tv_xh_weather, "field 'mTvXhWeather'", TextView.class);
    target.mTvXhJourney = Utils.findRequiredViewAsType(source, R.id.tv_xh_journey, "field 'mTvXhJourney'", TextView.class);
    target.mTvHxNotice = Utils.findRequiredViewAsType(source, R.id.tv_hx_notice, "field 'mTvHxNotice'", TextView.class);
    // The XH and enterprise rows are bound after the text views, but they follow the same required
    // find, cast, store and listen pattern as the rows above.
    view = Utils.findRequiredView(source, R.id.ll_xh_journey, "field 'mLlXhJourney'");
    target.mLlXhJourney = Utils.castView(view, R.id.ll_xh_journey, "field 'mLlXhJourney'", LinearLayout.class);
    llXhJourneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xh_iccard, "field 'mLlXhICcard'");
    target.mLlXhICcard = Utils.castView(view, R.id.ll_xh_iccard, "field 'mLlXhICcard'", LinearLayout.class);
    llXhIccardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The binding field is named after the id (llEnterpriseDynamicView), while the activity field
    // is mLlDynamic. Both must be kept in step with the null-outs in unbind.
    view = Utils.findRequiredView(source, R.id.ll_enterprise_dynamic, "field 'mLlDynamic'");
    target.mLlDynamic = Utils.castView(view, R.id.ll_enterprise_dynamic, "field 'mLlDynamic'", LinearLayout.class);
    llEnterpriseDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_enterprise_introduction, "field 'mLlIntroduction'");
    target.mLlIntroduction = Utils.castView(view, R.id.ll_enterprise_introduction, "field 'mLlIntroduction'", LinearLayout.class);
    llEnterpriseIntroductionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hx_notice, "field 'mLlHxNotice'");
    target.mLlHxNotice = Utils.castView(view, R.id.ll_hx_notice, "field 'mLlHxNotice'", LinearLayout.class);
    llHxNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // This is an optional lookup: a plain findViewById that returns null instead of throwing. No
    // activity field is assigned, so when the layout lacks this id the row simply has no click
    // handling.
    view = source.findViewById(R.id.ll_hotline);
    if (view != null) {
      llHotlineView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }
    // Same optional pattern as the hotline row. It is independent of mTvXhWeather, which is bound
    // as required above, so that text view can exist without this clickable row.
    view = source.findViewById(R.id.ll_xh_weather);
    if (view != null) {
      llXhWeatherView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }
  }

  /**
   * Marked CallSuper so that any subclass overriding unbind still runs this cleanup. It must run
   * at most once, and only after the constructor has completed.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first, because the field is cleared before the activity's
    // references are nulled.
    MenuActivity target = this.target;
    // A null target means unbind already ran. Failing here stops the listener cleanup below from
    // dereferencing view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other work, so the binding counts as finished even if a
    // later step throws.
    this.target = null;

    // Nulling every field the constructor assigned drops the activity's references to the views.
    // Any activity code that touches these fields after unbind will see null.
    target.mImageCycleView = null;
    target.mLlWwFood = null;
    target.mLlWwPublic = null;
    target.mLlRealBus = null;
    target.mLlTraffic = null;
    target.mLlHotel = null;
    target.mLlTicket = null;
    target.mLlBudeng = null;
    target.mLlTrain = null;
    target.mLlPlane = null;
    target.mLlJourney = null;
    target.mLlQueryExpress = null;
    target.mLlWwWeather = null;
    target.mTvWeatherForcast = null;
    target.mTvCity = null;
    target.mTvLinyi = null;
    target.mTvTempreature = null;
    target.mTvWindHumidity = null;
    target.mTvWeather = null;
    target.mTvTitle = null;
    target.mTvVideo = null;
    target.mTvWwJourney = null;
    target.mTvBus = null;
    target.mTvTraffic = null;
    target.mTvHotel = null;
    target.mTvTicket = null;
    target.mTvPlane = null;
    target.mTvTrain = null;
    target.mTvJourney = null;
    target.mTvCar = null;
    target.mTvBudeng = null;
    target.mTvExpress = null;
    target.mLlSecondArea = null;
    target.mLlThirdArea = null;
    target.mLlXhArea1 = null;
    target.mLlXhArea2 = null;
    target.mTvHotline = null;
    target.mTvIntroduction = null;
    target.mTvDynamic = null;
    target.mTvXhICard = null;
    target.mTvXhWeather = null;
    target.mTvXhJourney = null;
    target.mTvHxNotice = null;
    target.mLlXhJourney = null;
    target.mLlXhICcard = null;
    target.mLlDynamic = null;
    target.mLlIntroduction = null;
    target.mLlHxNotice = null;

    // The required rows are dereferenced without a null check. That holds only because a completed
    // constructor has set all seventeen; each listener is removed before its field is cleared.
    llWwFoodView.setOnClickListener(null);
    llWwFoodView = null;
    llWwPublicView.setOnClickListener(null);
    llWwPublicView = null;
    llRealBusView.setOnClickListener(null);
    llRealBusView = null;
    llTrafficConditionView.setOnClickListener(null);
    llTrafficConditionView = null;
    llHotelView.setOnClickListener(null);
    llHotelView = null;
    llTicketView.setOnClickListener(null);
    llTicketView = null;
    llBudengView.setOnClickListener(null);
    llBudengView = null;
    llTrainView.setOnClickListener(null);
    llTrainView = null;
    llPlaneView.setOnClickListener(null);
    llPlaneView = null;
    llJourneyView.setOnClickListener(null);
    llJourneyView = null;
    llQueryExpressView.setOnClickListener(null);
    llQueryExpressView = null;
    llWwWeatherView.setOnClickListener(null);
    llWwWeatherView = null;
    llXhJourneyView.setOnClickListener(null);
    llXhJourneyView = null;
    llXhIccardView.setOnClickListener(null);
    llXhIccardView = null;
    llEnterpriseDynamicView.setOnClickListener(null);
    llEnterpriseDynamicView = null;
    llEnterpriseIntroductionView.setOnClickListener(null);
    llEnterpriseIntroductionView = null;
    llHxNoticeView.setOnClickListener(null);
    llHxNoticeView = null;
    // The optional rows need a guard because their lookups may have found nothing. When they are
    // absent, the fields stay null and are skipped.
    if (llHotlineView != null) {
      llHotlineView.setOnClickListener(null);
      llHotlineView = null;
    }
    if (llXhWeatherView != null) {
      llXhWeatherView.setOnClickListener(null);
      llXhWeatherView = null;
    }
  }
}
