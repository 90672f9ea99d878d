// Stand-in for Unity's UnityPlayerActivity (the Unity engine cannot be had here): an Activity whose
// content is a plain FrameLayout, standing where the game's view would be.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
