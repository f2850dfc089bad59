/*
 * Wires the views and the back-button handler of WeatherActivity by resource id. The one-argument
 * constructor searches the activity's decor view. The two-argument constructor assigns every
 * annotated field and fails if any view is missing or of the wrong type. The back button gets a
 * debouncing listener that forwards to the activity's onClick. unbind clears the fields and that
 * listener, and throws on a second call.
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

public class WeatherActivity_ViewBinding implements Unbinder {
  private WeatherActivity target;

  private View btnTitleBackView;

  @UiThread
  public WeatherActivity_ViewBinding(WeatherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeatherActivity_ViewBinding(final WeatherActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout without one of these ids fails during binding rather
    // than leaving a null field.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'mTvTitle'", TextView.class);
    target.mLlWwWeather = Utils.findRequiredViewAsType(source, R.id.ll_ww_weather, "field 'mLlWwWeather'", LinearLayout.class);
    target.mTvWeatherForcast = Utils.findRequiredViewAsType(source, R.id.tv_weather_forcast, "field 'mTvWeatherForcast'", TextView.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
    target.mTvTempreature = Utils.findRequiredViewAsType(source, R.id.tv_tempreature, "field 'mTvTempreature'", TextView.class);
    target.mTvWindHumidity = Utils.findRequiredViewAsType(source, R.id.tv_wind_humidity, "field 'mTvWindHumidity'", TextView.class);
    target.mTvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'mTvWeather'", TextView.class);
    // The back button has no field in WeatherActivity. The view is kept only so that unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.btnTitleBack, "method 'onClick'");
    btnTitleBackView = view;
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
    WeatherActivity target = this.target;
    // target is cleared on the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mLlWwWeather = null;
    target.mTvWeatherForcast = null;
    target.mTvCity = null;
    target.mTvTempreature = null;
    target.mTvWindHumidity = null;
    target.mTvWeather = null;

    btnTitleBackView.setOnClickListener(null);
    btnTitleBackView = null;
  }
}
