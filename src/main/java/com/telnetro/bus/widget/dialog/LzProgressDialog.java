package com.telnetro.bus.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnetro.bus.R;

/**
 * Loading dialog with an animated image and a message.
 */

public class LzProgressDialog extends Dialog {

    /**
     * Only set by the one-argument constructor; createDialog uses the themed constructor and
     * leaves it null.
     */
    private Context context = null;
    /**
     * Static, so only the most recently created dialog is reachable here; each instance's methods
     * act on that instance itself.
     */
    private static LzProgressDialog lzProgressDialog = null;

    public LzProgressDialog(Context context){
        super(context);
        this.context = context;
    }

    public LzProgressDialog(Context context, int theme){
        super(context, theme);
    }

    /**
     * Each call replaces the shared static instance.
     */
    public static LzProgressDialog createDialog(Context context){
        lzProgressDialog = new LzProgressDialog(context, R.style.progressDialog);
        lzProgressDialog.setContentView(R.layout.dialog_progress);
        lzProgressDialog.setCancelable(false);
        lzProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        return lzProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The animation is started on focus change because it does not run if started before the
        // window is attached.
        ImageView imageView = (ImageView) findViewById(R.id.image_loadingimage);
        if (imageView != null) {
            AnimationDrawable drawable = (AnimationDrawable) imageView.getBackground();
            drawable.start();
        }
    }

    /**
     * Ignores the title and only returns this dialog, so calls can be chained.
     */
    public LzProgressDialog setTitle(String strTitle){
        return this;
    }

    public LzProgressDialog setMessage(String strMessage){
        TextView tvMsg = (TextView)findViewById(R.id.tv_loadingmsg);

        if (tvMsg != null){
            tvMsg.setText(strMessage);

        }
        return this;
    }
}
