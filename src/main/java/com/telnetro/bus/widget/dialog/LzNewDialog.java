/*
 * Builds a reusable prompt dialog that cannot be cancelled, and shows it with a title, a prompt
 * and a set of buttons chosen by a type code. The constructor inflates the layout, sizes the
 * window and looks up the views once. Each showDialog call resets visibility, rewires both buttons
 * and shows the dialog, so one instance can be shown again and again. A button press reports 1
 * (OK) or 2 (cancel) to the listener passed to showDialog, or to the constructor's listener if
 * that one is null, and then dismisses. setProgress drives the bar that type 3 reveals.
 */
package com.telnetro.bus.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnetro.bus.R;
import com.telnetro.bus.base.DialogOnClickListener;
import com.telnetro.bus.utils.Utils;

public class LzNewDialog {

    private Dialog mDialog;

    private TextView tvDlgTitle;
    private TextView tvDlgPrompt;
    private View vDlgDivide;
    private ProgressBar pbDlgUpdate;
    private Button btnDlgOk;
    private Button btnDlgCancel;
    /**
     * Fallback callback, set only by the two-argument constructor; showDialog uses it when its own
     * listener argument is null.
     */
    private DialogOnClickListener mDialogOnClickListener;

    // Construction
    public LzNewDialog(final Context context) {
        mDialog = new Dialog(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_new_prompt, null);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(view);

        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        // Takes 70% of the shorter screen side so the width is the same in either orientation; for
        // example, 1080 by 1920 gives 756 pixels.
        params.width = (int) (Math.min(Utils.getScreenHW(context)[0], Utils.getScreenHW(context)[1])* 0.7); // Even on the landscape or portrait.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With cancel off, the back key does not close the dialog, so only the buttons or
        // dismissDialog close it.
        mDialog.setCancelable(false); // Not use here for cancel action.
        mDialog.getWindow().setAttributes(params);
        mDialog.setCanceledOnTouchOutside(false); // False to stay.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)  {
                // Returning true consumes the search key so it has no effect on the dialog; every
                // other key gets the default handling.
                return keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        });

        tvDlgTitle = (TextView) view.findViewById(R.id.tvDlgTitle);
        tvDlgPrompt = (TextView) view.findViewById(R.id.tvDlgPrompt);
        vDlgDivide = (View) view.findViewById(R.id.vDlgDivide);
        pbDlgUpdate = (ProgressBar) view.findViewById(R.id.pbDlgUpdate);
        btnDlgOk = (Button) view.findViewById(R.id.btnDlgOk);
        btnDlgCancel = (Button) view.findViewById(R.id.btnDlgCancel);
    }

    public LzNewDialog(Context context, DialogOnClickListener listener) {
        this(context);
        mDialogOnClickListener = listener;
    }

    // Display
    public void showDialog(int type, String title, String prompt, final LzNewDialogListener listener) {

        try {
            // An empty title or prompt keeps the text already shown. A null one throws, the catch
            // below prints the exception, and the dialog is not shown.
            if (!title.isEmpty()) tvDlgTitle.setText(title);
            if (!prompt.isEmpty()) tvDlgPrompt.setText(prompt);

            // Resets visibility first, because an earlier call may have hidden a button or shown
            // the progress bar on this reused dialog.
            Utils.setVisible(btnDlgOk, btnDlgCancel, tvDlgPrompt, vDlgDivide);
            pbDlgUpdate.setVisibility(View.GONE);
            // Type 1 leaves only cancel, type 2 leaves only OK, and type 3 hides OK and shows the
            // progress bar. Any other value keeps both buttons with no bar.
            switch (type) {
                case 1: // Just show btnDlgCancel.
                    btnDlgOk.setVisibility(View.GONE);
                    break;
                case 2: // Just show btnDlgOk.
                    btnDlgCancel.setVisibility(View.GONE);
                    break;
                case 3:
                    btnDlgOk.setVisibility(View.GONE);
                    pbDlgUpdate.setVisibility(View.VISIBLE);
                    break;
                default: // default: show all btn.
                    break;
            }

            // Both click handlers are set again on every call, so they capture this call's
            // listener and replace the previous handlers.
            btnDlgOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before the dismiss, so the listener still sees the dialog
                    // open.
                    if (listener != null) listener.onClick(1);
                    else if (mDialogOnClickListener != null) mDialogOnClickListener.onClick(1);
                    dismissDialog();
                }
            });
            btnDlgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onClick(2);
                    else if (mDialogOnClickListener != null) mDialogOnClickListener.onClick(2);
                    dismissDialog();
                }
            });

            if(mDialog != null){
                mDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissDialog() {
        if(mDialog != null) mDialog.dismiss();
    }

    // Interface
    public void setTitle(String title) {
        tvDlgTitle.setText(title);
    }
    public void setPrompt(String prompt) {
        tvDlgPrompt.setText(prompt);
    }
    public void setPromptSize(float size) {
        tvDlgPrompt.setTextSize(size);
    }
    /**
     * The maximum is set before the value so the progress is measured against the new range; after
     * showDialog, the bar is visible only for type 3.
     */
    public void setProgress(int max, int progress) {
        pbDlgUpdate.setMax(max);
        pbDlgUpdate.setProgress(progress);
    }

    // To implement action by declared interface.
    public interface LzNewDialogListener {
        void onClick(int resFlg);
    }
}
