/*
 * Launch screen that gates entry to GAWActivity. On API 23 and up it asks for READ_PHONE_STATE
 * when not held, and mainSplash runs either directly from onCreate or from the permission
 * callback. mainSplash first moves two legacy one-byte flag files into default SharedPreferences,
 * then checks /proc/modules and the SIM identifiers from Account. Each failed check shows an alert
 * with no buttons that cannot be cancelled. On success, SplashHandler is posted after 500 ms to
 * forward the launch intent's data URI to GAWActivity and finish.
 */
package com.vellafen.gundam.areawars;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public class SplashActivity extends Activity {

	/**
	 * Internal files whose first byte holds the on/off state for checkbox_se and checkbox_bgm.
	 * migratePreference matches them by suffix.
	 */
	private static final String SE_DAT = "se.dat";
	private static final String BGM_DAT = "bgm.dat";

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// Below API 23 permissions are granted at install, so no runtime request is made.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        // ① 許可されているかチェック
	        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
	            == PackageManager.PERMISSION_GRANTED) {
	            // ③ 許可されている時の処理
	        	mainSplash();
	        } else {
	        	// Both branches send the same request, and its answer arrives in
	        	// onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
	        	if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_PHONE_STATE)) {
	            	// ② 許可を求める表示を行う
	    		    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE},PERMISSION_REQUEST_CODE);
	            } else {
	            	// ② 許可を求める表示を行う
	    		    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE},PERMISSION_REQUEST_CODE);
	            }
	        }
	    } else {
	    	mainSplash();
	    }
	}

	public static final int PERMISSION_REQUEST_CODE = 1;

	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// ④ 処理結果の判定
	    if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
	        // The outcome is read from shouldShowRequestPermissionRationale, not grantResults.
	        // When it returns false, as it does once the permission is granted, mainSplash runs;
	        // otherwise the alert is shown.
	        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_PHONE_STATE)) {
	        	mainSplash();
	        } else {
	        	showAlert("ガンダムAW","本アプリケーションの起動には「電話」の権限が許可されている必要がありあります");
	        }
	    }
	}

	public void mainSplash(){
		Resources res = getResources();
		// The layout is looked up by name at runtime rather than through a generated resource
		// constant.
		setContentView(res.getIdentifier("splash", "layout", getPackageName()));

		// Migration runs before the SIM checks, so it happens even when an alert then blocks the
		// screen.
		migratePreference();

		if (isRunningOnBlueStacks()) {
			showAlert("ガンダムAW","SIMカードを差し込んでから端末を再起動してください。");
		}else{
			TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
			Account account = new Account(this);
			String iccid = account.getIccid();
			String imsi = account.getImsi();

			// Both ICCID and IMSI must be non-empty; if either is empty, the device is treated as
			// having no SIM slot.
			if(TextUtils.isEmpty(iccid) == false && TextUtils.isEmpty(imsi) == false){
				if(tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT){
					showAlert("ガンダムAW","SIMカードを差し込んでから端末を再起動してください。");
				}else if((iccid == "PERMISSION_DINIED" || (imsi == "PERMISSION_DINIED"))) {
					showAlert("ガンダムAW","本アプリケーションの起動には「電話」の権限が許可されている必要がありあります");
				}
				else{
					Handler handler = new Handler();
					// The Handler is created on the main thread, so run executes there after 500
					// ms while the splash layout stays visible.
					handler.postDelayed(new SplashHandler(), 500);
				}
			} else {
				showAlert("ガンダムAW","SIMカードスロットがない端末では\nアプリをプレイすることができません。");
			}
		}
	}

	/**
	 * Only the first line of /proc/modules is read. The result is true when the text before its
	 * first space starts with "bst". An IOException, an empty file or a line without a space gives
	 * false.
	 */
	public static boolean isRunningOnBlueStacks() {
		boolean result = false;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("/proc/modules"));
			String line = br.readLine();
			if (line == null) {
				return false;
			}
			int index = line.indexOf(' ');
			if (index != -1 && line.substring(0, index).startsWith("bst")) {
				result = true;
			}
		} catch (IOException e) {
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	class SplashHandler implements Runnable{
		public void run(){
			Intent splashActivity = getIntent();
			Uri deeplink = splashActivity.getData();
			Intent intent = new Intent(SplashActivity.this , GAWActivity.class);
			intent.setData(deeplink);
			startActivity(intent);
			// Finishing removes the splash from the back stack, so Back from GAWActivity does not
			// return here.
			SplashActivity.this.finish();
		}
	}
	


	/**
	 * 設定データを保存しているファイルを読み取る
	 * @param context
	 * @param fileName ファイル名
	 * @return 設定データ
	 * @throws Exception
	 */
	private static byte[] file2data(Context context,String fileName) throws Exception {
		// With a one-byte buffer, read returns 1 or -1, so the loop copies byte by byte until end
		// of stream. On any failure both streams are closed and the exception is rethrown.
		InputStream is = null;
		ByteArrayOutputStream bo = null;
		byte[] b = new byte[1];
		try {
			is = context.openFileInput(fileName);
			bo = new ByteArrayOutputStream();
			int len = 0;
			while ((len = is.read(b)) > 0) {
				bo.write(b, 0, len);
			}
			bo.close();
			is.close();
			return bo.toByteArray();

		} catch (Exception e) {
			try {
				if (is != null) {
					is.close();
				}
				if (bo != null) {
					bo.close();
				}
			} catch (Exception ex) {
			}
			throw e;
		}
	}

	/**
	 * 設定データを取り出します。
	 *
	 * @param bytes バイトデータ
	 * @return ON/OFF 状態
	 */
	private static boolean checkbytes(byte[] bytes){

		boolean ret = true;
		if (null != bytes) {
			// check or not check
			ret = 0 != bytes[0];
			return ret;
		}
		return ret;
	}

	/**
	 * 指定されたファイル名からONOFF情報を取り出します。
	 *
	 * @param fileName ファイル名
	 * @return ON/OFF 状態
	 */
	private boolean getPreference(String fileName) {
		// A missing file, an empty file or any read error all yield false.
		boolean ret = false;
		byte[] bytes;
		try {
			bytes = file2data(this, fileName);
			ret = checkbytes(bytes);
		} catch (Exception e) {
		}
		return ret;
	}

	private void migratePreference() {

		// preferencsを取得
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String[] savefiles = fileList();

		// The suffix match finds the file, but the fixed name is what gets read. commit is
		// synchronous, and the file is deleted afterwards, so migration happens once.
		for (String fname : savefiles) {
			if(fname.endsWith(BGM_DAT)){
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("checkbox_bgm",getPreference(BGM_DAT));//0x00の時:false 0x01の時：true
				editor.commit();
				deleteFile(fname);			
			}
			else if(fname.endsWith(SE_DAT)){
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("checkbox_se",getPreference(SE_DAT));//0x00の時:false 0x01の時：true
				editor.commit();
				deleteFile(fname);
			}
		}
	}
	
	private void showAlert(String title, String message) {

        AlertDialog alert = new AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .create();
        alert.show();
    }

}
