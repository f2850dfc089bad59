// Stand-in for iFlytek MSC's SpeechConfig: the sample rate choice.
package com.iflytek.speech;

public class SpeechConfig {
    public enum RATE { rate16k }
}
