// Stand-in for iFlytek MSC's RecognizerDialog: "hears" the text the host set and hands it to the listener.
package com.iflytek.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public class RecognizerDialog {
    private static String sHeard;
    private RecognizerDialogListener mListener;

    public RecognizerDialog(Context context, String initParams) {
    }

    /** Stand-in only: what the next show() hears (null or "": silence). */
    public static synchronized void setHeardText(String text) { sHeard = text; }

    private static synchronized String takeHeard() {
        String s = sHeard;
        sHeard = null;
        return s;
    }

    /** No engine or sample rate to choose here. */
    public void setEngine(String engine, String params, String grammar) {
    }

    public void setSampleRate(SpeechConfig.RATE rate) {
    }

    public void setListener(RecognizerDialogListener listener) { mListener = listener; }

    public void show() {
        final String heard = takeHeard();
        final RecognizerDialogListener l = mListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (heard == null || heard.isEmpty()) {
                l.onEnd(new SpeechError(10118, "no speech"));
                return;
            }
            RecognizerResult r = new RecognizerResult();
            r.text = heard;
            ArrayList<RecognizerResult> results = new ArrayList<>();
            results.add(r);
            l.onResults(results, true);
            l.onEnd(null);
        });
    }
}
