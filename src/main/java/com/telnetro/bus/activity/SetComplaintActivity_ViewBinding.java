/*
 * Connects SetComplaintActivity's annotated fields and click handler to the views of a layout. The
 * constructor finds each required id, casts it, assigns it and sends the three buttons' clicks
 * through debouncing listeners to target.onClick. unbind reverses all of this by clearing fields
 * and listeners, and it may be called only once.
 */
package com.telnetro.bus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnetro.bus.R;

public class SetComplaintActivity_ViewBinding implements Unbinder {
  private SetComplaintActivity target;

  private View btnTitleBackView;
  private View btnShootView;
  private View btnSubmitView;

  @UiThread
  public SetComplaintActivity_ViewBinding(SetComplaintActivity target) {
    // The one-argument form searches the window's decor view, so the activity's setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetComplaintActivity_ViewBinding(final SetComplaintActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is missing, so every listed
    // view must exist in the layout.
    view = Utils.findRequiredView(source, R.id.btnTitleBack, "field 'mBtnTitleBack' and method 'onClick'");
    target.mBtnTitleBack = Utils.castView(view, R.id.btnTitleBack, "field 'mBtnTitleBack'", ImageButton.class);
    btnTitleBackView = view;
    // DebouncingOnClickListener ignores clicks that come right after another handled click, which
    // keeps a double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBtnTitleMenu = Utils.findRequiredViewAsType(source, R.id.btnTitleMenu, "field 'mBtnTitleMenu'", ImageButton.class);
    target.mBtnTitleMore = Utils.findRequiredViewAsType(source, R.id.btnTitleMore, "field 'mBtnTitleMore'", ImageButton.class);
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'mTvTitleText'", TextView.class);
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'mIvPhoto'", ImageView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'mEtName'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'mEtPhone'", EditText.class);
    target.mEtIdCard = Utils.findRequiredViewAsType(source, R.id.etIdCard, "field 'mEtIdCard'", EditText.class);
    target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.etDesc, "field 'mEtDesc'", EditText.class);
    // btnShoot and btnSubmit have no fields; only the view is kept so that unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.btnShoot, "method 'onClick'");
    btnShootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onClick'");
    btnSubmitView = view;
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
    SetComplaintActivity target = this.target;
    // A second unbind throws, because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnTitleBack = null;
    target.mBtnTitleMenu = null;
    target.mBtnTitleMore = null;
    target.mTvTitleText = null;
    target.mIvPhoto = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mEtIdCard = null;
    target.mEtDesc = null;

    btnTitleBackView.setOnClickListener(null);
    btnTitleBackView = null;
    btnShootView.setOnClickListener(null);
    btnShootView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
