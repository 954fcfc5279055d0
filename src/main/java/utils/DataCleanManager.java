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
		clearPreferences(context, new File(dataDir, "shared_prefs"));
		deleteContents(new File(dataDir, "shared_prefs"));
	}

	/** Empties each preferences file through its SharedPreferences too, so the running app reads it empty. */
	private static void clearPreferences(Context context, File dir) {
		String[] names = dir.list();
		if (names == null) {
			return;
		}
		for (String name : names) {
			if (name.endsWith(".xml")) {
				String file = name.substring(0, name.length() - ".xml".length());
				context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().commit();
			}
		}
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
