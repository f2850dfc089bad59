/*
 * Shows a reusable language-choice dialog with two radio options and OK and cancel buttons, and
 * tracks the checked option in the public mLanguageOptional. The constructor sizes the window,
 * finds the views and sets the button labels. showDialog then resets visibility, hides a button or
 * an option according to the type code, wires the radio group and the buttons, and shows the
 * dialog. A button press reports 1 or 2 to the listener and dismisses, so a caller can read
 * mLanguageOptional inside the callback to get the choice.
 */
package com.telnetro.bus.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telnetro.bus.R;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.utils.UiUtils;

public class SelectLanguageDlg {

    private Dialog mDialog;
    private TextView tvDlgTitle;
    private RadioGroup rgLanguage;
    private RadioButton rbEn;
    private RadioButton rbZh;
    private View vDlgDivide;
    private ProgressBar pbDlgUpdate;
    private Button btnDlgOk;
    private Button btnDlgCancel;

    // Default currently language:zh.
    public int mLanguageOptional = 1;

    // Construction
    public SelectLanguageDlg(final Context context) {
        mDialog = new Dialog(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_language, null);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(view);

        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        // Uses 80% of the display width when metrics are available, so 1080 pixels gives 864;
        // otherwise the width falls back to a fixed 800 pixels.
        if (AppBundle.getDisplayMetrics() != null) {
            params.width = (int) (AppBundle.getDisplayMetrics().widthPixels * 0.8);
        } else {
            params.width = 800;
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().setAttributes(params);
        // Cancelable stays at the Dialog default, so the back key can close this dialog without
        // any listener call.
        mDialog.setCanceledOnTouchOutside(false); // False to stay.

        tvDlgTitle =  view.findViewById(R.id.tvDlgTitle);
        rbZh =  view.findViewById(R.id.rb_zh);
        rbEn = view.findViewById(R.id.rb_en);
        rgLanguage = view.findViewById(R.id.rg_language);
        vDlgDivide =  view.findViewById(R.id.vDlgDivide);
        pbDlgUpdate = view.findViewById(R.id.pbDlgUpdate);
        btnDlgOk = view.findViewById(R.id.btnDlgOk);
        btnDlgOk.setText(context.getResources().getString(R.string.sure));
        btnDlgCancel = view.findViewById(R.id.btnDlgCancel);
        btnDlgCancel.setText(context.getResources().getString(R.string.cancle));

    }

    // Display
    public void showDialog(int type, String title, String prompt, final LzNewDialogListener listener) {

        if (mDialog == null) {
            return;
        }

        // The title must not be null, because nothing here catches the exception; an empty title
        // keeps the current text.
        if (!title.isEmpty()) {
            tvDlgTitle.setText(title);
        }

        // Resets visibility first, because an earlier call may have hidden a button or an option
        // on this reused dialog.
        UiUtils.setVisible(btnDlgOk, btnDlgCancel, rbZh, rbEn, vDlgDivide);
        // Type 1 leaves only cancel, 2 only OK, 3 hides the rbZh option and 4 hides the rbEn
        // option; any other value shows everything.
        switch (type) {
            case 1: // Just show btnDlgCancel.
                btnDlgOk.setVisibility(View.GONE);
                break;
            case 2: // Just show btnDlgOk.
                btnDlgCancel.setVisibility(View.GONE);
                break;
            case 3:
                // Hiding an option does not change whether it is checked, nor the value of
                // mLanguageOptional.
                rbZh.setVisibility(View.GONE);
                break;
            case 4:
                rbEn.setVisibility(View.GONE);
                break;
            default: // default: show all btn.
                break;
        }
        rgLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to 1 for rbZh or 2 for rbEn. The value changes only on a
                // check change, so it keeps the default 1, or the last choice, if OK is pressed
                // without touching the group.
                if (checkedId == rbZh.getId()) {
                    mLanguageOptional=1;
                } else if(checkedId == rbEn.getId()) {
                    mLanguageOptional=2;
                }
            }
        });

        // Handlers are replaced on every call. OK reports 1 and cancel reports 2 before the
        // dismiss, and with a null listener a press only dismisses.
        btnDlgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(1);
                }
                dismissDialog();
            }
        });
        btnDlgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(2);
                }
                dismissDialog();
            }
        });

        mDialog.show();
    }

    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * The maximum is set first so the progress value is measured against the new range; nothing in
     * this class changes the bar's visibility.
     */
    public void setProgress(int max, int progress) {
        pbDlgUpdate.setMax(max);
        pbDlgUpdate.setProgress(progress);
    }

    public interface LzNewDialogListener {
        void onClick(int resFlg);
    }

}
