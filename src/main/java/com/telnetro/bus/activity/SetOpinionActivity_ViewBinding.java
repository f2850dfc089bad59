/*
 * Binds the views and click handlers of SetOpinionActivity from a view tree, and releases them
 * again on unbind. The constructor looks up each required view by id and stores it in the
 * activity's fields. It wires the back, cancel and submit buttons to the activity's single onClick
 * through debouncing listeners. The three button views are kept here so that unbind can detach
 * those listeners. unbind may run only once after binding; a second call throws.
 */
package com.telnetro.bus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnetro.bus.R;
import com.telnetro.bus.widget.CustomerSpinner;

public class SetOpinionActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a null value marks the bindings as already cleared.
   */
  private SetOpinionActivity target;

  /**
   * Held only so unbind can clear the back button's click listener; view2131296317 and
   * view2131296324 do the same for the cancel and submit buttons.
   */
  private View view2131296331;

  private View view2131296317;

  private View view2131296324;

  @UiThread
  public SetOpinionActivity_ViewBinding(SetOpinionActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetOpinionActivity_ViewBinding(final SetOpinionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field and
    // method in that error; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.btnTitleBack, "field 'mBtnTitleBack' and method 'onClick'");
    target.mBtnTitleBack = Utils.castView(view, R.id.btnTitleBack, "field 'mBtnTitleBack'", ImageButton.class);
    view2131296331 = view;
    // All three buttons go to the same target.onClick, which must tell them apart by view id; the
    // debouncing wrapper suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBtnTitleMenu = Utils.findRequiredViewAsType(source, R.id.btnTitleMenu, "field 'mBtnTitleMenu'", ImageButton.class);
    target.mBtnTitleMore = Utils.findRequiredViewAsType(source, R.id.btnTitleMore, "field 'mBtnTitleMore'", ImageButton.class);
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'mTvTitleText'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'mEtPhone'", EditText.class);
    target.mEtMessageBookContent = Utils.findRequiredViewAsType(source, R.id.etMessageBookContent, "field 'mEtMessageBookContent'", EditText.class);
    target.mSpOpinionType = Utils.findRequiredViewAsType(source, R.id.spOpinionType, "field 'mSpOpinionType'", CustomerSpinner.class);
    // The cancel and submit buttons have no field on the activity, so only their click listener is
    // bound.
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
    view2131296317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMessageBookSubmit, "method 'onClick'");
    view2131296324 = view;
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
    SetOpinionActivity target = this.target;
    // Copying target to a local and nulling the field before clearing makes a second unbind fail
    // fast instead of touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnTitleBack = null;
    target.mBtnTitleMenu = null;
    target.mBtnTitleMore = null;
    target.mTvTitleText = null;
    target.mEtPhone = null;
    target.mEtMessageBookContent = null;
    target.mSpOpinionType = null;

    // Removing the listeners releases the anonymous classes, which hold the activity through the
    // final target parameter.
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
    view2131296317.setOnClickListener(null);
    view2131296317 = null;
    view2131296324.setOnClickListener(null);
    view2131296324 = null;
  }
}
