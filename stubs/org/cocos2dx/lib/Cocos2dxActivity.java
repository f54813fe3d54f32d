// Stand-in for the Cocos2d-x engine's activity: no rendering, no native library. A plain
// FrameLayout stands for the game's GL view and is set as the content view.
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;

public class Cocos2dxActivity extends ComponentActivity {
    private static Context sContext;
    private FrameLayout mGLSurfaceView;

    public static Context getContext() {
        return sContext;
    }

    public View getGLSurfaceView() {
        return mGLSurfaceView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mGLSurfaceView = new FrameLayout(this);
        setContentView(mGLSurfaceView);
    }
}
