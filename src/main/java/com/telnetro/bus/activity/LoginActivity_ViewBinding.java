/*
 * Connects LoginActivity's title, phone and password fields to views in its layout by id. Clicks
 * on the phone field, back button, register link and login button are all forwarded to the
 * activity's single onClick, which tells them apart by view id. unbind clears the fields and
 * removes every listener. The one-argument constructor searches the window's decor view, so
 * setContentView must already have run. A missing id or wrong view type makes the lookup throw
 * with the quoted description.
 */
package com.telnetro.bus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnetro.bus.R;
import com.telnetro.bus.widget.ClearEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so calling it twice throws.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can remove each click listener.
   */
  private View viewBtnTitleBack, viewTvRegister, viewBtnLogin, viewEtPhoneNumber;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'mTvTitleText'", TextView.class);
    // The phone field is both a bound field and a click source, so one lookup is cast and also
    // given a listener.
    view = Utils.findRequiredView(source, R.id.etPhoneNumber, "field 'mEtPhoneNumber' and method 'onClick'");
    target.mEtPhoneNumber = Utils.castView(view, R.id.etPhoneNumber, "field 'mEtPhoneNumber'", ClearEditText.class);
    viewEtPhoneNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'mEtPwd'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btnTitleBack, "method 'onClick'");
    viewBtnTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRegister, "method 'onClick'");
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onClick'");
    viewBtnLogin = view;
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
    // A local copy lets the target's fields be cleared after this.target is set to null.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitleText = null;
    target.mEtPhoneNumber = null;
    target.mEtPwd = null;

    // Removing the listeners drops the views' references back to the activity.
    viewEtPhoneNumber.setOnClickListener(null);
    viewEtPhoneNumber = null;
    viewBtnTitleBack.setOnClickListener(null);
    viewBtnTitleBack = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
  }
}
