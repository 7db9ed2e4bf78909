/*
 * Activity that shows the help text in a padded TextView titled with the help string; showHelp
 * starts it from the application context.
 */
package help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import dialogs.MainApp;
import ru.aaaaabar.installer.R;

/**
 * The help screen that the menu's help group opens.
 */
public class HelpScreen extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.help);
		TextView text = new TextView(this);
		text.setPadding(24, 24, 24, 24);
		text.setText(R.string.help_text);
		setContentView(text);
	}

	public static void showHelp() {
		Intent intent = new Intent(MainApp.getAppContext(), HelpScreen.class);
		// Needed because the intent is started from the application context, not from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MainApp.getAppContext().startActivity(intent);
	}
}
