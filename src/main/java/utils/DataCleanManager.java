package utils;

import android.content.Context;

import java.io.File;

/**
 * Deletes the app's own data: cache, files, databases and shared preferences.
 */
public class DataCleanManager {

	public static void cleanApplicationData(Context context) {
		File dataDir = context.getFilesDir().getParentFile();
		deleteContents(context.getCacheDir());
		deleteContents(context.getFilesDir());
		deleteContents(new File(dataDir, "databases"));
		deleteContents(new File(dataDir, "shared_prefs"));
	}

	private static void deleteContents(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				deleteContents(child);
			}
			child.delete();
		}
	}
}
