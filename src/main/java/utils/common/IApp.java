package utils.common;

/**
 * What the game activity offers AppJniHelper's native callers.
 */
public interface IApp {
	void updateCLib(String paths, String version);

	void installApk(String path);

	void exitGame();

	void showLoading();

	void hideLoading();

	void onNativeCrashed();

	void payCallback(boolean success);
}
