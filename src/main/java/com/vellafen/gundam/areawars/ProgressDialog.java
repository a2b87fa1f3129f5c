/*
 * Lets Unity show and hide the custom progress dialog. The constructor creates a non-cancelable
 * instance on the current activity's UI thread, and show and dismiss post their calls to that
 * thread. When all three are called from one thread they run in call order there, so show and
 * dismiss find the dialog already built.
 */
package com.vellafen.gundam.areawars;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class ProgressDialog{

	private final Activity mActivity;
	private CustomProgressDialog mProgressDialog;

	public ProgressDialog(){
        mActivity = UnityPlayer.currentActivity;

        mActivity.runOnUiThread(new Runnable(){
                public void run(){
	                mProgressDialog = new CustomProgressDialog(mActivity);
	                mProgressDialog.setCancelable(false);
                }
        });
    }

    public void show()
    {
        mActivity.runOnUiThread(
                        new Runnable(){
                                public void run(){
                                		mProgressDialog.show();
                                }
                        }
        );
    }

    public void dismiss()
    {
        mActivity.runOnUiThread(
                        new Runnable(){
                                public void run(){
                                        mProgressDialog.dismiss();
                                }
                        }
        );
    }
}
