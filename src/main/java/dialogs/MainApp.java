package dialogs;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

/**
 * The app's Application, started by the host before anything else runs.
 */
public class MainApp extends Application {
	public static MainApp instance;
	/** Chained dialogs in the order they are shown; AlertBuilder.getDialog fills it. */
	public static ArrayList<Dialog> dialogChain = new ArrayList<Dialog>();
	public static String packInfo;
	public PackItem selectedPack;

	@Override
	public void onCreate() {
		super.onCreate();
		// instance is set only here; getAppContext, getAppResources and Utils all dereference it,
		// so they fail before onCreate runs.
		instance = this;
	}

	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	public static Resources getAppResources() {
		return instance.getResources();
	}

	public static void log(String text) {
		Log.d("MainApp", text);
	}

	public static void openTarget(String target) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
		// The application context has no task of its own, so it needs this flag to start an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getAppContext().startActivity(intent);
	}

	/** Enqueues the download of the pack's url; the second argument is not used here. */
	public static void downloadPack(PackItem pack, boolean unused) {
		DownloadManager manager = (DownloadManager) getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
		// The request keeps DownloadManager's defaults, and the returned download id is dropped.
		manager.enqueue(new DownloadManager.Request(Uri.parse(pack.url)));
	}

	public void selectPack(PackItem pack) {
		selectedPack = pack;
	}
}
