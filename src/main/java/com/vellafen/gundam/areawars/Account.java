/*
 * Supplies identifier strings for the device, choosing the source by Android version. Above
 * Android P, getImsi and getIccid are both cut from one random UUID that getUUID creates once and
 * keeps in the default shared preferences, so repeated calls return the same values. On older
 * versions they read the subscriber ID and SIM serial from the TelephonyManager set up in the
 * constructor. When the SIM yields nothing, getImsi falls back to a Wi-Fi MAC address and getIccid
 * falls back to ANDROID_ID.
 */
package com.vellafen.gundam.areawars;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Account {
	private Context mContext;
	private TelephonyManager mManager;
	
	public Account(Context context) {
		mContext = context;
    	mManager =(TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);

	}
	
	/**
	 * Lazily creates the UUID: the first call stores a random one under key_uuid with a
	 * synchronous commit, and later calls return the stored string, so getImsi and getIccid split
	 * the same value.
	 */
	private String getUUID() {
        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        String uuidString = sPrefs.getString("key_uuid", null);
        if(uuidString == null){
	        SharedPreferences.Editor editor = sPrefs.edit();
	        uuidString = UUID.randomUUID().toString();
	        editor.putString("key_uuid",uuidString);
	        editor.commit();
        }
        return uuidString;
	}
	/**
	* IMSI（SIMカード番号）の取得
	* @return IMSI
	*/
	public String getImsi() {
		// Splits the stored UUID on hyphens and keeps the first two groups; for
		// 123e4567-e89b-12d3-a456-426614174000 this returns 123e4567-e89b, while getIccid takes
		// the remaining 12d3-a456-426614174000.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
	       String uuidString = getUUID();
	       String[] words = uuidString.split("-");
	       return words[0] + "-" + words[1];
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		    // Without READ_PHONE_STATE the marker string PERMISSION_DINIED is returned instead of
		    // an identifier, so callers must recognise it as a non-ID value.
		    if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			    return "PERMISSION_DINIED";
			}
			String imsi = mManager.getSubscriberId();
			// A non-empty subscriber ID is used only when the SIM is not reported absent; an empty
			// ID with unknown SIM state or no phone radio falls back to a Wi-Fi MAC address.
			if((mManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) && !TextUtils.isEmpty(imsi))
			    return imsi;
			else if(TextUtils.isEmpty(imsi) && ((mManager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN) || (mManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE))) {
			    // On newer releases the MAC is read from the wlan0 network interface rather than
			    // from WifiManager.
			    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
				    imsi = getWifiMacAddress();
			    else {
				    WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
				    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				    imsi = wifiInfo.getMacAddress();
			    }
			    return imsi;
			}
		}
		else {
			String imsi = mManager.getSubscriberId();
			if((mManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) && !TextUtils.isEmpty(imsi))
			    return imsi;
			else if(TextUtils.isEmpty(imsi) && ((mManager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN) || (mManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE))) {
			    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
				    imsi = getWifiMacAddress();
			    else {
				    WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
				    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				    imsi = wifiInfo.getMacAddress();
			    }
			    return imsi;
			}
		}
		// Reached when neither telephony case above matches, for example an absent SIM on a phone
		// that has a radio.
		return null;
	}
	
	/**
	 * Looks for the interface named wlan0, ignoring case, and returns its hardware address as
	 * colon-separated lowercase hex, or null.
	 */
	private String getWifiMacAddress() {
	    try {
	        String interfaceName = "wlan0";
	        List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
	        for (NetworkInterface intf : interfaces) {

	            if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;

	            byte[] mac = intf.getHardwareAddress();
	            if (mac==null){
	                return null;
	            }

	            StringBuilder buf = new StringBuilder();
	            for (byte aMac : mac) {
	                // Each byte becomes two uppercase hex digits and a colon; a negative byte such
	                // as -1 prints as FF, so bytes {0x0A, -1} build 0A:FF: before the trailing
	                // colon is cut and the result is lowercased to 0a:ff.
	                buf.append(String.format("%02X:", aMac));
	            }
	            if (buf.length()>0) {
	                buf.deleteCharAt(buf.length() - 1);
	            }
	            String mac_s = buf.toString();
	            return mac_s.toLowerCase();
	        }
	    } catch (Exception ex) {

	    }
	    // Null when no interface is named wlan0 or when any lookup throws, since the empty catch
	    // swallows every exception.
	    return null;
	}	
	/**
	* ICCID（SIMカード番号）の取得
	* @return ICCID
	*/
	public String getIccid() {
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
		    String uuidString = getUUID();
		    String[] words = uuidString.split("-");
		    return words[2] + "-" + words[3] + "-" + words[4];
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		    if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			    return "PERMISSION_DINIED";
			}
			String iccid = mManager.getSimSerialNumber();
			if((mManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) && !TextUtils.isEmpty(iccid))
			    return iccid;
			else if(TextUtils.isEmpty(iccid) && ((mManager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN) || (mManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE))) {
			    // With no SIM serial, the fallback here is ANDROID_ID rather than the MAC address
			    // used by getImsi.
			    iccid = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			    return iccid;
			}
		}
		else {
			String iccid = mManager.getSimSerialNumber();
			if((mManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) && !TextUtils.isEmpty(iccid))
			    return iccid;
			else if(TextUtils.isEmpty(iccid) && ((mManager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN) || (mManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE))) {
			    iccid = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			    return iccid;
			}
		}

		// Same null outcome as getImsi when neither telephony case applies.
		return null;
	}

	public String GetAndroidID() {
		return Settings.Secure.getString(mContext.getContentResolver(),
			Settings.Secure.ANDROID_ID);
	}
}
