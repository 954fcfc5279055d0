package utils;

import android.app.Activity;
import android.content.Context;

/**
 * Keeps the application context for the game's network helpers.
 */
public class PSNetwork {
	private static Context sContext = null;

	public static void init(Activity activity) {
		sContext = activity.getApplicationContext();
	}
}
