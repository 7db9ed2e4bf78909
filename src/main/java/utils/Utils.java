package utils;

import dialogs.MainApp;

/**
 * Conversions by the display density of MainApp's resources, and string look-ups.
 */
public class Utils {
	public static float pxToDp(float px) {
		// 200 px at density 2.0 gives 100 dp; dpToPx reverses it.
		return px / MainApp.getAppResources().getDisplayMetrics().density;
	}

	public static float dpToPx(float dp) {
		return dp * MainApp.getAppResources().getDisplayMetrics().density;
	}

	public static String getString(int resId) {
		return MainApp.getAppResources().getString(resId);
	}
}
