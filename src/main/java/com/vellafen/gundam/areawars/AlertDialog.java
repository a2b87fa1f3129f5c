/*
 * Wraps a platform alert dialog for Unity. The constructor builds a non-cancelable two-button
 * dialog on the current activity's UI thread, and show posts display to that thread. Button
 * presses are reported to a Unity object named AlertDialog as Submit or Cancel messages. When both
 * calls come from the same thread, the UI thread runs them in order, so show finds the dialog
 * built.
 */
package com.vellafen.gundam.areawars;

import android.app.Activity;
import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

public class AlertDialog {

    /**
     * Assigned only inside the UI-thread runnable, so it stays null until that runnable has run.
     */
    private android.app.AlertDialog mDialog;

    public AlertDialog(String title, String message, String decideButton, String cancelButton){

        final Activity activity = UnityPlayer.currentActivity;

        activity.runOnUiThread(
                new Runnable(){
                    public void run(){
                        mDialog = new android.app.AlertDialog.Builder(activity)
                                .setTitle(title)
                                .setMessage(message)
                                .setPositiveButton(decideButton, mDecideListener)
                                .setNegativeButton(cancelButton, mDecideListener)
                                .create();
                        // Back presses and outside touches then do not close it, so a button press
                        // is the way out.
                        mDialog.setCancelable(false);
                    }
                }
        );

    }


    public void show(){

        final Activity activity = UnityPlayer.currentActivity;

        activity.runOnUiThread(
                new Runnable(){
                    public void run(){
                        mDialog.show();
                    }
                }
        );

    }

    /**
     * One listener serves both buttons and tells them apart by the which code; any other code
     * sends nothing.
     */
    private DialogInterface.OnClickListener mDecideListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch(which){
                case DialogInterface.BUTTON_NEGATIVE: //キャンセルボタンが押された場合
                       UnityPlayer.UnitySendMessage("AlertDialog", "Cancel", "");
                    break;
                case DialogInterface.BUTTON_POSITIVE: //決定ボタンが押された場合
                       UnityPlayer.UnitySendMessage("AlertDialog", "Submit", "");
                    break;
                default:
                    break;
            }
        }
    };

}
