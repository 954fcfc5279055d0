/*
 * Stand-in for the Cocos2d-x engine's helper: the writable path is the app's files folder.
 */
package org.cocos2dx.lib;

import android.content.Context;

import java.io.File;

public class Cocos2dxHelper {
    private static String sWritablePath = "";

    static void init(Context context) {
        sWritablePath = context.getFilesDir().getAbsolutePath() + File.separator;
    }

    public static String getCocos2dxWritablePath() {
        return sWritablePath;
    }
}
