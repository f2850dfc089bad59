/*
 * Looks up RouteStationActivity's views in a source view and assigns each to the matching field,
 * then sets all of them back to null in unbind. No click listeners are attached, so the object
 * keeps only the target and unbind has nothing else to release. Every lookup is required, so the
 * layout must contain all the listed ids with compatible view types or construction fails.
 */
package com.telnetro.bus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnetro.bus.R;
import com.telnetro.bus.widget.ImageCycleView;

public class RouteStationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private RouteStationActivity target;

  @UiThread
  public RouteStationActivity_ViewBinding(RouteStationActivity target) {
    // The decor view is used as the search root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouteStationActivity_ViewBinding(RouteStationActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted description when the id is missing or the view cannot be
    // cast to the given class.
    target.mBtnTitleBack = Utils.findRequiredViewAsType(source, R.id.btnTitleBack, "field 'mBtnTitleBack'", ImageButton.class);
    target.mBtnTitleMenu = Utils.findRequiredViewAsType(source, R.id.btnTitleMenu, "field 'mBtnTitleMenu'", ImageButton.class);
    target.mBtnTitleMore = Utils.findRequiredViewAsType(source, R.id.btnTitleMore, "field 'mBtnTitleMore'", ImageButton.class);
    target.mLlytShowTitleMore = Utils.findRequiredViewAsType(source, R.id.llShowTitleMore, "field 'mLlytShowTitleMore'", LinearLayout.class);
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'mTvTitleText'", TextView.class);
    // The field mIvRouteDirection is bound to an ImageView, so it must stay of type ImageView.
    target.mIvRouteDirection = Utils.findRequiredViewAsType(source, R.id.ivRouteDirection, "field 'mIvRouteDirection'", ImageView.class);
    target.mTvRoute = Utils.findRequiredViewAsType(source, R.id.tvRoute, "field 'mTvRoute'", TextView.class);
    target.mTvFares = Utils.findRequiredViewAsType(source, R.id.tvFares, "field 'mTvFares'", TextView.class);
    target.mTvBeginEndTime = Utils.findRequiredViewAsType(source, R.id.tvBeginEndTime, "field 'mTvBeginEndTime'", TextView.class);
    target.mTvPlanTime = Utils.findRequiredViewAsType(source, R.id.tvPlanTime, "field 'mTvPlanTime'", TextView.class);
    target.mTvRemindTips = Utils.findRequiredViewAsType(source, R.id.tvRemindTips, "field 'mTvRemindTips'", TextView.class);
    target.mIvUnderLine = Utils.findRequiredViewAsType(source, R.id.ivUnderLine, "field 'mIvUnderLine'", ImageView.class);
    target.mLlytAlertSetting = Utils.findRequiredViewAsType(source, R.id.llytAlertSetting, "field 'mLlytAlertSetting'", LinearLayout.class);
    target.mLvStation = Utils.findRequiredViewAsType(source, R.id.lvStation, "field 'mLvStation'", ListView.class);
    // The ad area is bound to the app's ImageCycleView class, so the view at ivAd must be of that
    // type.
    target.mIvAd = Utils.findRequiredViewAsType(source, R.id.ivAd, "field 'mIvAd'", ImageCycleView.class);
    target.mLlytAd = Utils.findRequiredViewAsType(source, R.id.llAd, "field 'mLlytAd'", LinearLayout.class);
    target.mLlPrompt = Utils.findRequiredViewAsType(source, R.id.llPrompt, "field 'mLlPrompt'", LinearLayout.class);
    // mPromptDiv is taken as a plain View with no cast, so any view type works at this id.
    target.mPromptDiv = Utils.findRequiredView(source, R.id.promptDiv, "field 'mPromptDiv'");
    // The two prompt rows each have a station-count text and a time-and-mile text, bound in
    // parallel with suffixes 1 and 2.
    target.mLlPrompt1 = Utils.findRequiredViewAsType(source, R.id.llPrompt1, "field 'mLlPrompt1'", LinearLayout.class);
    target.mTvPromptStationCount1 = Utils.findRequiredViewAsType(source, R.id.tvPromptStationCount1, "field 'mTvPromptStationCount1'", TextView.class);
    target.mTvPromptTimeAndMile1 = Utils.findRequiredViewAsType(source, R.id.tvPromptTimeAndMile1, "field 'mTvPromptTimeAndMile1'", TextView.class);
    target.mLlPrompt2 = Utils.findRequiredViewAsType(source, R.id.llPrompt2, "field 'mLlPrompt2'", LinearLayout.class);
    target.mTvPromptStationCount2 = Utils.findRequiredViewAsType(source, R.id.tvPromptStationCount2, "field 'mTvPromptStationCount2'", TextView.class);
    target.mTvPromptTimeAndMile2 = Utils.findRequiredViewAsType(source, R.id.tvPromptTimeAndMile2, "field 'mTvPromptTimeAndMile2'", TextView.class);
    // The last required lookup; if any earlier one throws, the fields after it stay unassigned.
    target.mTvWaitingForDeparture = Utils.findRequiredViewAsType(source, R.id.tvWaitingForDeparture, "field 'mTvWaitingForDeparture'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target to a local lets the field be cleared before the views are released.
    RouteStationActivity target = this.target;
    // Calling unbind a second time lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is cleared in the same order, so each field added there
    // needs a matching line here.
    target.mBtnTitleBack = null;
    target.mBtnTitleMenu = null;
    target.mBtnTitleMore = null;
    target.mLlytShowTitleMore = null;
    target.mTvTitleText = null;
    target.mIvRouteDirection = null;
    target.mTvRoute = null;
    target.mTvFares = null;
    target.mTvBeginEndTime = null;
    target.mTvPlanTime = null;
    target.mTvRemindTips = null;
    target.mIvUnderLine = null;
    target.mLlytAlertSetting = null;
    target.mLvStation = null;
    target.mIvAd = null;
    target.mLlytAd = null;
    target.mLlPrompt = null;
    target.mPromptDiv = null;
    target.mLlPrompt1 = null;
    target.mTvPromptStationCount1 = null;
    target.mTvPromptTimeAndMile1 = null;
    target.mLlPrompt2 = null;
    target.mTvPromptStationCount2 = null;
    target.mTvPromptTimeAndMile2 = null;
    target.mTvWaitingForDeparture = null;
  }
}
