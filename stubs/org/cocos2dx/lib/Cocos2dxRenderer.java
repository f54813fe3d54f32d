// Stand-in for the Cocos2d-x engine's renderer: nothing is rendered.
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
    public static boolean FORCE_ENABLE_RENDERER_ON_PAUSE = false;

    public static void setAnimationIntervalOnJavaAndCpp(float interval) {
        // No frames are drawn, so there is no interval to apply.
    }
}
