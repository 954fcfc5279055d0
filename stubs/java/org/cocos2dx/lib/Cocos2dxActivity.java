/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not in this tree). A plain view stands
 * for the game surface, and the engine's GL thread is the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
        TextView surface = new TextView(this);
        surface.setText("game surface");
        setContentView(surface);
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
