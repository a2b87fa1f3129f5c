/*
 * Extends the Unity native activity with an options menu, hardware acceleration and link
 * forwarding. onCreate resolves the reload and menu item ids by name. onOptionsItemSelected
 * matches against those ids to tell Unity's WebViewObject to reload or to open the Preference
 * screen. toggleOptionsMenu flips the menu on the UI thread and tracks it in a flag that
 * onOptionsMenuClosed resets. A VIEW intent's URI is sent to Unity on resume.
 */
package com.vellafen.gundam.areawars;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

public class GAWActivity extends UnityPlayerNativeActivity {

	/**
	 * Cleared in onOptionsMenuClosed as well as in the toggle, so the toggle stays in step when
	 * the user closes the menu directly.
	 */
	private boolean isOptionsMenuOpen = false;
	private int mReload;
	private int mMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// ISW13F以外ではハードウェアアクセラレーションを有効にする
		if (!("ISW13F".equals(Build.MODEL))) {
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
		        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		Resources resources = getResources();
		// Resolved by name at run time and cached for comparison in onOptionsItemSelected.
		mReload = resources.getIdentifier("reload","id",getPackageName());
		mMenu = resources.getIdentifier("menu","id",getPackageName());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater menuInflater = getMenuInflater();

		Resources resources = getResources();
		int option_menu = resources.getIdentifier("options_menu","menu",getPackageName());
		menuInflater.inflate(option_menu, menu);
        return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		boolean stop_event_flag = true;
		if(item.getItemId() == mReload){
            UnityPlayer.UnitySendMessage("WebViewObject", "Reload", "");
		}else if(item.getItemId() == mMenu){
            Intent intent = new Intent(this,com.vellafen.gundam.areawars.Preference.class);
            startActivity(intent);
		}
		else{
			// Returning false leaves unknown items to other handlers.
			stop_event_flag = false;
		}
		return stop_event_flag;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu){
		super.onOptionsMenuClosed(menu);
		isOptionsMenuOpen = false;
	}

	public void toggleOptionsMenu(){
		runOnUiThread(new Runnable(){
			public void run(){
				if (isOptionsMenuOpen){
					closeOptionsMenu();
					isOptionsMenuOpen = false;
				}else{
					openOptionsMenu();
					isOptionsMenuOpen = true;
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Intent intent = getIntent();
		String action = intent.getAction();
		// Checked on every resume, so while a VIEW intent stays current its URI is sent each time
		// the activity resumes.
		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = intent.getData();
			String url = uri.toString();
			UnityPlayer.UnitySendMessage("CommonMenu", "ConnectBUNDAIID", url);
		}
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent in onResume would keep returning the intent that first
		// started the activity.
		setIntent(intent);
	}
}
