// Stand-in for the game engine's activity: the real one hosts the engine and its renderer.
// This one only hands the activity to GlobalObject, as the engine does when it starts.
package com.cocos.lib;

import android.app.Activity;
import android.os.Bundle;

public class CocosActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalObject.setActivity(this);
    }
}
