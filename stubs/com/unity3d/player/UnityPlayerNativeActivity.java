/*
 * Stand-in for the Unity engine's host activity (com.unity3d.player.UnityPlayerNativeActivity),
 * which is not served: like the engine's player, it becomes UnityPlayer.currentActivity when created.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerNativeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
