// Stand-in for iFlytek MSC's SpeechError: why recognition ended without text.
package com.iflytek.speech;

public class SpeechError extends Exception {
    public SpeechError(int code, String desc) {
        super(desc + " (" + code + ")");
    }
}
