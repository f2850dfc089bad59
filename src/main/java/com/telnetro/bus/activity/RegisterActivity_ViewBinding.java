/*
 * Binds a RegisterActivity's title text, five ClearEditText inputs and code button to its fields,
 * and routes clicks on three buttons to its onClick. The constructor finds each required view
 * under the source root and casts it to the expected widget class. It keeps the clickable views so
 * unbind can later detach their listeners. Clicks pass through DebouncingOnClickListener, and
 * unbind may succeed only once per binding.
 */
package com.telnetro.bus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnetro.bus.R;
import com.telnetro.bus.widget.ClearEditText;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view2131296321;

  private View view2131296329;

  private View view2131296331;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not the given class; the quoted text names the
    // field in that error.
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tvTitleText, "field 'mTvTitleText'", TextView.class);
    target.mEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'mEtPhoneNumber'", ClearEditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'mEtPwd'", ClearEditText.class);
    target.mEt2Pwd = Utils.findRequiredViewAsType(source, R.id.et2Pwd, "field 'mEt2Pwd'", ClearEditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.etSmsCode, "field 'mEtCode'", ClearEditText.class);
    target.mEtNickName = Utils.findRequiredViewAsType(source, R.id.etNickName, "field 'mEtNickName'", ClearEditText.class);
    // One lookup serves both the field and the click listener for the code button.
    view = Utils.findRequiredView(source, R.id.btnGainCode, "field 'mBtnGainCode' and method 'onClick'");
    target.mBtnGainCode = Utils.castView(view, R.id.btnGainCode, "field 'mBtnGainCode'", Button.class);
    // Held here because unbind nulls the target's field but still needs the view to clear its
    // listener.
    view2131296321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The back and start buttons have no target field, so these references are the only handles to
    // them.
    view = Utils.findRequiredView(source, R.id.btnTitleBack, "method 'onClick'");
    view2131296331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStartReg, "method 'onClick'");
    view2131296329 = view;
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
    RegisterActivity target = this.target;
    // A second call fails here instead of hitting the already-nulled view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitleText = null;
    target.mEtPhoneNumber = null;
    target.mEtPwd = null;
    target.mEt2Pwd = null;
    target.mEtCode = null;
    target.mEtNickName = null;
    target.mBtnGainCode = null;

    // Dropping the listeners releases the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    view2131296321.setOnClickListener(null);
    view2131296321 = null;
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
    view2131296329.setOnClickListener(null);
    view2131296329 = null;
  }
}
