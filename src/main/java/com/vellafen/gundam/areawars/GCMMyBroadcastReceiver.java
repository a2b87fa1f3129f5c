/*
 * Receives Google Cloud Messaging broadcasts and briefly wakes the screen. Send errors and server
 * deletions are only logged; every other message becomes a status-bar notification that opens
 * GAWActivity. onReceive classifies the intent and hands it to sendNotification, which reads the
 * title, message, sound and vib extras and builds the notification. mContext is set in onReceive
 * before sendNotification runs, and that method relies on it for services and resources.
 */
package com.vellafen.gundam.areawars;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.format.Time;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GCMMyBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Fixed heading shown as the content title of every notification; the title extra only changes
	 * the ticker text.
	 */
	public static final String CONTENT_TITLE = "ガンダムAW";  
	
	private Context mContext;
	private NotificationManager mNotificationManager;

	@Override  
	public void onReceive(Context context, Intent intent) {
		
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);  
		String message_type = gcm.getMessageType(intent);
		Bundle extras = intent.getExtras();
		
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);  
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, GCMMyBroadcastReceiver.class.getName());  
		// Timed: the lock releases itself after 5 seconds, so the screen stays lit without blocking
		// the receiving thread.
		wl.acquire(5000);  
		
		mContext = context;
		
		// Send errors and deleted-message notices are only logged; every other type, including a
		// missing one, produces a notification.
		if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(message_type)) {  
			Log.d("gcm message","GCMMyBroadcastReceiver.onReceive : Send error : " + extras.toString());
		} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(message_type)) {  
			Log.d("gcm message","GCMMyBroadcastReceiver.onReceive : Deleted messages on server : " + extras.toString());
		} else {  
			sendNotification(intent);
		}  
		
		// Reports success for the broadcast whichever branch ran.
		setResultCode(Activity.RESULT_OK);  
	}  
	
	// showing notification  
	private void sendNotification(Intent intent) {  
		
		Time time = new Time();      
		time.setToNow();      
		// The notification ID is the current time as month, day, hour, minute and second, so 31
		// December 23:59:59 gives 1231235959, which stays below the int limit of 2147483647;
		// January dates lose their leading zero when parsed.
		final int notificationId = Integer.parseInt(time.format("%m%d%H%M%S"));  
		String tickerText = "ガンダムAWから通知が来ました";
		int flg = 0;
		String msg = null;
		
		String title = intent.getStringExtra("title");
		msg = intent.getStringExtra("message");
		String sound = intent.getStringExtra("sound");
		String vib = intent.getStringExtra("vib");
		Log.d("gcm message", "intent:" + intent.getExtras().toString());
		Log.d("gcm message", "title:" + title + "msg:" + msg + "sound:" + sound + "vib:" + vib);
		
		if(title != null && !title.isEmpty()){
			tickerText = title;
		}
		// Any non-empty sound or vib value, whatever its text, switches on the default sound or
		// vibration, and the two flags combine with OR.
		if(sound != null && !sound.isEmpty()){
			flg|=Notification.DEFAULT_SOUND ;
		}
		if(vib != null && !vib.isEmpty()){
			flg|=Notification.DEFAULT_VIBRATE;
		}
		// An empty message is turned into null, so the body and big-text style receive no text
		// rather than an empty string.
		if(msg == null || msg.isEmpty()){
			msg = null;
		}

		mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);  
		// Tapping opens GAWActivity; with request code 0 and no flags every notification shares an
		// equivalent PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, new Intent(mContext, GAWActivity.class), 0);  
		Resources resources = mContext.getResources();
		// The small icon is resolved by name at runtime, as a drawable called icon in this
		// package.
		int icon = resources.getIdentifier("icon","drawable",mContext.getPackageName());
		NotificationCompat.Builder builder =  
				new NotificationCompat.Builder(mContext)  
						.setAutoCancel(true)   
						.setSmallIcon(icon)  
						.setContentTitle(CONTENT_TITLE)  
						.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))  
						.setDefaults(flg)   
						.setTicker(tickerText)                                      
						.setContentText(msg);   
		
		// contentIntent  
		builder.setContentIntent(pendingIntent);  
		Notification notification = builder.build();   
		
		// Because the ID comes from the clock, a second notification within the same second
		// replaces the first.
		mNotificationManager.notify(notificationId, notification);  
	}  
}
