// Stand-in for Unity's UnityPlayer (the Unity engine cannot be had here): UnitySendMessage logs what
// the game would receive, as "gameObject.method(message)" under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "Unity";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
