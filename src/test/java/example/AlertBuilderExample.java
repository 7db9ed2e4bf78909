/*
 * Builds and shows a dialog with a title, a message, a Cancel and an OK button and a list of three
 * colour names, then prints each part it reads back from the shown views. It then taps the second
 * row, whose listener prints the row, and reports whether the dialog is still showing.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import dialogs.AlertBuilder;
import ru.aaaaabar.installer.R;

/**
 * An example of using AlertBuilder, run under Robolectric by the README's command: a dialog with a
 * title, a message, two buttons and a list, shown in a plain activity; then a tap on a row.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertBuilderExample {
	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> colours = Arrays.asList("Red", "Green", "Blue");
		AlertBuilder builder = new AlertBuilder(activity)
				.setTitle("Pick a colour")
				.setMessage("Tap a row to choose one.")
				.setNegativeButton("Cancel", null)
				.setPositiveButton("OK", null)
				.setListAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, colours),
						(parent, view, position, id) -> System.out.println("Tapped row " + position + ": " + colours.get(position)));
		builder.getDialog().show();
		// Showing posts work to the main looper; idling it lays out the list rows before they are
		// read.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Title: " + ((TextView) builder.dialog.findViewById(R.id.title_text)).getText());
		System.out.println("Message: " + builder.message.getText());
		System.out.println("Buttons: " + builder.getNegativeButton().getText() + ", "
				+ ((TextView) builder.dialog.findViewById(R.id.button_yes)).getText());
		ListView list = (ListView) builder.dialog.findViewById(R.id.dialog_listview);
		// Only rows laid out as child views are printed.
		for (int i = 0; i < list.getChildCount(); i++) {
			System.out.println("Row " + i + ": " + ((TextView) list.getChildAt(i)).getText());
		}
		// Taps position 1, so the listener prints row 1, Green; the last line shows whether the
		// tap closed the dialog.
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Dialog showing after the tap: " + builder.dialog.isShowing());
	}
}
