package utils.common;

import android.app.Activity;
import android.content.Intent;

/**
 * Keeps the game activity for the image picker; no job of this build opens a picker, so it
 * consumes no activity result.
 */
public class ImagePicker {
	private static final ImagePicker _instance = new ImagePicker();
	private Activity mActivity = null;

	public static ImagePicker getInstance() {
		return _instance;
	}

	public void init(Activity activity) {
		mActivity = activity;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
