/*
 * Wraps NFC foreground dispatch for one activity: initNFC builds the pending intent,
 * tech-discovered filter and tech lists, onResume and onPause enable and disable dispatch, and
 * onNewIntent hands tag intents to a listener. The lifecycle and intent methods do nothing when no
 * adapter was found, and initNFC must run before onResume.
 */
package com.alrato.wuzhongbudeng.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.util.Log;

public class NfcManager{
	
	private NfcAdapter nfcAdapter;
	private PendingIntent pendingIntent;
	private IntentFilter[] filters;
	private String[][] tenchLists;

	private static final String TAG = "NfcManager";

	public NfcManager(){
		
	}
	
	public void initNFC(Activity activity){

		Log.d(TAG,"nfc manager begin init");
		nfcAdapter=NfcAdapter.getDefaultAdapter(activity);
		
		if(nfcAdapter == null)
			return;
		
		
		// Relaunches the same activity class; SINGLE_TOP lets a running instance receive the tag
		// through onNewIntent instead of starting a new copy.
		pendingIntent=PendingIntent.getActivity(activity, 0,new Intent(activity,
				activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),0);
		//每个子数组是一组技术过滤，下面的过滤包含IsoDep,NfcA,NfcB
		tenchLists=new String[][]{{IsoDep.class.getName()},{NfcA.class.getName()},{NfcB.class.getName()}};
		
		// If the MIME type is rejected, filters stays null and is passed as null to
		// enableForegroundDispatch.
		try {
	        //设置要过滤的意图
	        // 设置Action为"android.nfc.action.TECH_DISCOVERED",MIME类型为*/*
		   filters=new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED,"*/*")};
		} catch (IntentFilter.MalformedMimeTypeException e) {
			Log.e(TAG, "nfc manager MalformedMimeTypeException");
		}
		Log.d(TAG,"nfc manager init finish");
	}
	
	public void onResume(Activity activity){
		if(nfcAdapter != null){
			Log.d(TAG,"nfc manager onResume");
			// Dispatch goes to this activity only while it is in front, so this belongs in
			// onResume with the matching disable in onPause.
			nfcAdapter.enableForegroundDispatch(activity, pendingIntent, filters, tenchLists);
		}
	}
	
	public void onPause(Activity activity){
		if(nfcAdapter != null){
			Log.d(TAG,"nfc manager onPause");
			nfcAdapter.disableForegroundDispatch(activity);			
		}
	}
	
	public void onNewIntent(Intent intent,NfcListener nfcListener){
		// A tag intent is forwarded only when an adapter was found and a listener is given.
		if(nfcAdapter != null && nfcListener != null){
			nfcListener.onNfcListener(intent);
		}
	}
	
	public interface NfcListener{
		public void onNfcListener(Intent intent);
	}

}
