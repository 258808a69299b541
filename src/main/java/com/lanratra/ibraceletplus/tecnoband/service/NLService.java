/*
 * Turns posted notifications into sender-and-text pairs and broadcasts them inside the app. For
 * each clearable notification it reads a sender and text from the ticker text and from the title
 * and text extras. It prefers the ticker values field by field and sends a broadcast only when
 * both are non-empty. onCreate also starts a background thread that keeps starting
 * SampleBleService.
 */
package com.lanratra.ibraceletplus.tecnoband.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.lanratra.ibraceletplus.tecnoband.CommonAttributes;
import com.lanratra.ibraceletplus.tecnoband.util.CheckUtil;
import com.lanratra.ibraceletplus.tecnoband.util.DateUtil;
import com.lanratra.ibraceletplus.tecnoband.util.SysUtil;

import java.io.File;
import java.util.Date;

public class NLService extends NotificationListenerService {
	private String TAG = this.getClass().getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
    		Log.w(TAG, "onCreate");
    		
			final Intent intent = new Intent(this,
					SampleBleService.class);
				
    		// Never ends. After each TIMEOUT_SERVICE sleep it starts SampleBleService as a
    		// foreground service on Android 8.0 and later, and does nothing on older versions.
    		new Thread(new Runnable() {
    			@Override
    			public void run() {
    				while (true) {
    					try {
    						Thread.sleep(CommonAttributes.TIMEOUT_SERVICE);
    						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    							startForegroundService(intent);
    						}
    					} catch (Exception e) {
    						e.printStackTrace();
    					}
    				}
    			}
    		}).start();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
	    	Log.w(TAG, "onStartCommand");		
    		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onNotificationPosted(StatusBarNotification sbn) {
		logSave("onNotificationPosted");
		logSave(sbn.getId() +"\t" + sbn.getNotification().tickerText +"\t" + sbn.getPackageName() + "\t" + sbn.isClearable());
		
		//the ongoing messages, etc..
		if (!sbn.isClearable()) {
			return;		
		}

		//from ticker first.
		String username1 = "";
		String content1 = "";
		String username2 = "";
		String content2 = "";
		if (null != sbn.getNotification().tickerText && sbn.getNotification().tickerText.length() > 0 ) {
			String tickerText = sbn.getNotification().tickerText.toString();
			// Splits at the first ASCII colon, else at the first full-width colon. For example,
			// "Sender: hello" gives user Sender and text hello. With no colon the whole ticker
			// becomes the text and the user stays empty.
			int d = tickerText.indexOf(":");
			if (-1 != d) {
				username1 = tickerText.substring(0, d).trim();
				content1 = tickerText.substring(d+1, tickerText.length()).trim();
			}else {
	    			d = tickerText.indexOf("：");
				if (-1 != d) {
					username1 = tickerText.substring(0, d).trim();
					content1 = tickerText.substring(d+1, tickerText.length()).trim();
				} else {
					content1 = tickerText;
				}
			}
		}
		
		logSave("username1 " + username1 + ", content1 " + content1);
		
		//from android.title/text second.
        Bundle extras = sbn.getNotification().extras;
        // The title is taken as the sender. The text is kept whole unless it begins with that same
        // title and a colon: title Group with text "Group: hi" gives content hi, while "Other: hi"
        // stays whole.
        username2 = extras.getString("android.title");
        CharSequence text = extras.getCharSequence("android.text");
        if (null != username2 && username2.length() > 0 ) {
        		if (null != text && text.length() > 0) {
        			String tickerText = text.toString();
        			content2 = tickerText;
    				int d = tickerText.indexOf(":");
    				if (-1 != d) {
    					String user = tickerText.substring(0, d).trim();
    					String cont = tickerText.substring(d+1, tickerText.length()).trim();
    					//check username2 with content..
    					if (username2.equals(user)){
    						username2 = user;
    						content2 = cont;
    					}
    				}else {
        				d = tickerText.indexOf("：");
        				if (-1 != d) {
    					String user = tickerText.substring(0, d).trim();
    					String cont = tickerText.substring(d+1, tickerText.length()).trim();
    					//check username2 with content..
        					if (username2.equals(user)){
        						username2 = user;
        						content2 = cont;
        					}
    				}    				
    				}
        		}
        } else {
        		// A missing or empty title leaves both extras values empty, so username2 is never
        		// null in the merge.
        		username2 = "";
        }

        logSave("username2 " + username2 + ", content2 " + content2);

		//merge.
		String username = username1;
		String content = content1;
		// The fields merge separately, so a ticker without a colon supplies the text while the
		// title supplies the sender.
		if (username.isEmpty() )
			username = username2;
		if (content.isEmpty() )
			content = content2;

		logSave("username " + username + ", content " + content);
		
		if (!username.isEmpty() && !content.isEmpty()) {
			Intent intent = new Intent("tecnobandACTION_NOTIFY_NLS");
			intent.setPackage(getPackageName());
			intent.putExtra("notification_user", username);
			intent.putExtra("notification_text", content);
			intent.putExtra("notification_package", sbn.getPackageName());
			// Receivers get the sender, the text, the source package and the time in milliseconds.
			intent.putExtra("currentTimeMillis", System.currentTimeMillis());
			sendBroadcast(intent);
		}
	}

	private void logSave(String msg)
	{
		Log.i(TAG, msg);
		
		// Lines go to a dated nls.log under the app's files directory, only while the storage read
		// permission is granted.
		if (CheckUtil.hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE"))
			SysUtil.writeTxtToFile(msg, new File(getFilesDir(), "/TECNOBand/log/"),
					DateUtil.getDateString(new Date(), 0, 2) + "-" + "nls.log");
	}
	
	/**
	 * Removals are only logged.
	 */
	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		Log.w(TAG, "onNotificationRemoved");
		Log.i(TAG,"ID :" + sbn.getId() + "\t" + sbn.getNotification().tickerText +"\t" + sbn.getPackageName());		
	}
}
