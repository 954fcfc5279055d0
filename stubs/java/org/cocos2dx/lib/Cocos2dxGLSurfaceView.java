/*
 * Stand-in for the Cocos2d-x engine's GL view: only the instance the activity keeps.
 */
package org.cocos2dx.lib;

public class Cocos2dxGLSurfaceView {
    private static final Cocos2dxGLSurfaceView INSTANCE = new Cocos2dxGLSurfaceView();

    public static Cocos2dxGLSurfaceView getInstance() {
        return INSTANCE;
    }
}
