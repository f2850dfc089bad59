/*
 * Static NFC helpers: check for an adapter, test whether a tech-discovered intent carries an
 * IsoDep tag, and get that tag's IsoDep handle.
 */
package com.alrato.wuzhongbudeng.util;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

public class NfcUtil {

    public static boolean deviceIsSupportNfc(Context context){
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        return nfcAdapter != null;
    }


    public static boolean isSupportIsoDep(Intent intent){
       boolean isSupportIsoDep = false;

        // Any other intent action returns false without reading the tag, so getIsoDep fits after
        // this returns true.
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            for (String tech : tag.getTechList()) {
                if (tech.equals(IsoDep.class.getName())) {
                    isSupportIsoDep = true;
                    break;
                }
            }
        }
       return isSupportIsoDep;
    }

    public static IsoDep getIsoDep(Intent intent){
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // IsoDep.get returns null when the tag does not support IsoDep.
        return IsoDep.get(tag);
    }

}
