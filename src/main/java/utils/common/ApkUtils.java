/*
 * Static helpers that hand work to the system: installing or uninstalling a package, queueing an
 * APK download in DownloadManager, and opening a URL in a viewer. Each one builds an Intent or
 * request and returns at once, without waiting for the user or the download to finish.
 */
package utils.common;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ApkUtils {

	/** Opens the package installer for the APK file. */
	public static void install(String path, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/** @return the DownloadManager id of the download, or -1 when it can't be enqueued */
	public static long downloadApk(Context context, String url) {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		if (dm == null) {
			return -1;
		}
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setMimeType("application/vnd.android.package-archive");
		// The notification stays visible while downloading and after completion, so the user can
		// reach the finished file from it.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// The title is the URL's last path segment: for example, ".../client.apk" gives
		// "client.apk". A URL with no path gives a null title.
		request.setTitle(uri.getLastPathSegment());
		return dm.enqueue(request);
	}

	/** Asks to uninstall this app. */
	public static void unInstall(Context context) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + context.getPackageName()));
		// The context here may be an application context, and starting an activity from one
		// requires FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void viewWebPage(String url, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
