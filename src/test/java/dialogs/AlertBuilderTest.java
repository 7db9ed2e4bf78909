/*
 * Robolectric tests that drive AlertBuilder through real dialogs in a plain activity: each test
 * builds a dialog, shows it with show, reaches its views by id and checks what is shown, what the
 * recorder or lambdas heard, and which intents or downloads followed. Looper work is flushed with
 * idle after each show, tap and back press, so posted callbacks such as filtering and chained
 * showing have run before the asserts. The menu tests also cover ExpandableMenuAdapter, the
 * MenuGroup types, PackItem taps and HelpScreen.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import help.HelpScreen;
import ru.aaaaabar.installer.R;

@RunWith(RobolectricTestRunner.class)
public class AlertBuilderTest {
	private Activity activity;
	/**
	 * Collects values from every listener in a test; JUnit makes a new instance per test, so lists
	 * never carry over.
	 */
	private final List<Integer> heard = new ArrayList<Integer>();
	/**
	 * Records the which argument, so asserts can tell which button fired.
	 */
	private final DialogInterface.OnClickListener recorder = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface d, int which) { heard.add(which); }
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Drains every looper, then the main looper again, so work one looper posts to the main one
	 * also runs.
	 */
	private static void idle() {
		for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertBuilder show(AlertBuilder builder) {
		builder.getDialog().show();
		idle();
		return builder;
	}

	private static void tap(AbsListView list, int position) {
		assertTrue(list.getAdapter().isEnabled(position)); // a real tap reaches only enabled rows
		// getChildAt counts only visible rows, so the flat position is shifted by the first
		// visible position to find the row's view.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		idle();
	}

	private static String text(AlertBuilder builder, int id) {
		return ((TextView) builder.dialog.findViewById(id)).getText().toString();
	}

	/**
	 * A dialog acts on back only on a key up that follows a tracked key down, so both events are
	 * sent.
	 */
	private static void back(Dialog dialog) {
		dialog.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	@Test
	public void messageDialogShowsTitleIconMessageAndAddedView() {
		TextView extra = new TextView(activity);
		AlertBuilder builder = show(new AlertBuilder(activity).setTitleRes(R.string.help).setTitleIcon(R.drawable.title_icon)
				.setMessage("Plain").setMessageTextSize(20).addMessageView(extra).clearBodyPadding());
		assertEquals("Help", text(builder, R.id.title_text));
		assertTrue(builder.dialog.findViewById(R.id.title_icon).isShown());
		assertTrue(builder.dialog.findViewById(R.id.line0).isShown());
		assertTrue(builder.message.isShown());
		assertEquals("Plain", builder.message.getText().toString());
		// The size is given in sp and read back in pixels, so it is scaled by scaledDensity: at a
		// scaledDensity of 1, 20 sp reads as 20 px.
		assertEquals(20 * activity.getResources().getDisplayMetrics().scaledDensity, builder.message.getTextSize(), 0.01);
		assertTrue(extra.isShown());
		assertEquals(0, builder.dialog.findViewById(R.id.alert_dialog_body).getPaddingTop());
		// No list adapter and no negative button were set, so both views stay hidden.
		assertFalse(builder.dialog.findViewById(R.id.dialog_listview).isShown());
		assertFalse(builder.getNegativeButton().isShown());

		// These setters still work after the dialog is shown, updating its views in place.
		builder.setTitle("Title").setSpannedMessage(new SpannableStringBuilder("Spanned"));
		assertEquals("Title", text(builder, R.id.title_text));
		assertEquals("Spanned", builder.message.getText().toString());
	}

	/**
	 * Window width in pixels of a shown message dialog, under the test's qualifiers.
	 */
	private int shownWidth() {
		return show(new AlertBuilder(activity).setMessage("m")).dialog.getWindow().getAttributes().width;
	}

	@Test
	@Config(qualifiers = "w400dp-h800dp-port-xhdpi")
	public void widthIsMostOfAPortraitScreen() {
		// At xhdpi the density is 2, so the 400 dp screen is 800 px wide; the dialog is expected
		// to take 784 px of it.
		assertEquals(784, shownWidth());
	}

	@Test
	@Config(qualifiers = "w400dp-h300dp-land-xhdpi")
	public void widthInLandscapeIsRaisedTo330dp() {
		// The landscape width is raised to 330 dp, which at density 2 is 660 px.
		assertEquals(660, shownWidth());
	}

	@Test
	@Config(qualifiers = "w320dp-h300dp-land")
	public void widthIsNotRaisedBeyondANarrowScreen() {
		// With no density qualifier the density is 1, so 330 dp would be 330 px on a 320 px
		// screen; the width is expected to stay at 240 px instead.
		assertEquals(240, shownWidth());
	}

	@Test
	public void buttonsReportWhichAndClose() {
		AlertBuilder[] builders = {
				new AlertBuilder(activity).setPositiveButton("Yes", recorder),
				new AlertBuilder(activity).setPositiveButtonRes(R.string.help, recorder),
				new AlertBuilder(activity).setNegativeButton("No", recorder),
				new AlertBuilder(activity).setNegativeButtonRes(R.string.help, recorder),
				new AlertBuilder(activity).setNeutralButton("Later", recorder),
				new AlertBuilder(activity).setNeutralButtonRes(R.string.help, recorder) };
		// Button id for each builder, in the same order as builders.
		int[] buttons = { R.id.button_yes, R.id.button_yes, R.id.button_no, R.id.button_no, R.id.button_neutral, R.id.button_neutral };
		for (int i = 0; i < builders.length; i++) {
			show(builders[i]);
			View button = builders[i].dialog.findViewById(buttons[i]);
			assertTrue(button.isShown());
			assertTrue(button.performClick());
			assertFalse(builders[i].dialog.isShowing());
		}
		assertEquals("Help", text(builders[1], R.id.button_yes));
		// Each click passes its button's DialogInterface constant, in click order.
		assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
				DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEUTRAL), heard);
	}

	@Test
	public void persistentAndSettingsButtonsKeepTheDialogOpenAndNullListenerCloses() {
		AlertBuilder builder = show(new AlertBuilder(activity).setPositiveButton("Yes", recorder)
				.setSettingsButton("Settings", recorder).setNegativeButton("No", null));
		// With persistent true the positive button reports but leaves the dialog open; it is set
		// back before the settings click.
		builder.persistent = true;
		builder.dialog.findViewById(R.id.button_yes).performClick();
		builder.persistent = false;
		builder.dialog.findViewById(R.id.button_settings).performClick();
		assertTrue(builder.dialog.isShowing());
		// The settings button reports its own view id as which, and keeps the dialog open even
		// with persistent false.
		assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE, R.id.button_settings), heard);
		// A null listener still closes the dialog.
		builder.getNegativeButton().performClick();
		assertFalse(builder.dialog.isShowing());
	}

	@Test
	public void copyOnClickPutsTheMessageOnTheClipboard() {
		AlertBuilder builder = show(new AlertBuilder(activity).setMessage("copy me").setCopyOnClick(true));
		builder.message.performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("copy me", clipboard.getText().toString());
		assertEquals("Copied to the clipboard", ShadowToast.getTextOfLatestToast());

		// Turning copy off removes the message's click listener altogether.
		builder.setCopyOnClick(false);
		assertFalse(builder.message.hasOnClickListeners());
	}

	@Test
	public void checkBoxesShowTextAndStateAndReportChanges() {
		// Adds 1 for checked and 0 for unchecked.
		CheckBox.OnCheckedChangeListener listener = (box, checked) -> heard.add(checked ? 1 : 0);
		AlertBuilder builder = show(new AlertBuilder(activity).setCheckBox1("one", listener, true).setCheckBox2("two", listener, false)
				.setCheckBox3("three", listener, false).setCheckBox4("four", listener, false)
				.setCheckBox5("five", listener, false).setSelectorCheckBox("all", listener, true));
		// Boxes 4 and 5 have no getters, so they are found by id.
		CheckBox[] boxes = { builder.getCheckBox1(), builder.getCheckBox2(), builder.getCheckBox3(),
				(CheckBox) builder.dialog.findViewById(R.id.checkBox4_alert), (CheckBox) builder.dialog.findViewById(R.id.checkBox5_alert),
				builder.getSelectorCheckBox() };
		String[] texts = { "one", "two", "three", "four", "five", "all" };
		for (int i = 0; i < boxes.length; i++) {
			assertTrue(boxes[i].isShown());
			assertEquals(texts[i], boxes[i].getText().toString());
			assertEquals(i == 0 || i == 5, boxes[i].isChecked());
		}
		// Setting a box checked fires its listener at once, so box 1 and the selector add two 1s;
		// the unchecked boxes add nothing.
		assertEquals(Arrays.asList(1, 1), heard);
		// Clicking unchecked box 4 checks it and adds one more 1.
		boxes[3].performClick();
		assertEquals(Arrays.asList(1, 1, 1), heard);
		assertTrue(builder.getRadioGroup().isShown());
		assertTrue(builder.getCheckboxSelectors().isShown());
	}

	@Test
	public void textEditorFollowsItsCheckBoxAndReportsEdits() {
		final StringBuilder edits = new StringBuilder();
		TextWatcher watcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) { edits.append(s); }
		};
		AlertBuilder builder = show(new AlertBuilder(activity).setTextEditor("Edit", false, watcher));
		assertEquals("Edit", builder.getTextEditorCheckBox().getText().toString());
		assertFalse(builder.getEditText().isShown());
		// Checking the editor's check box reveals the EditText, and unchecking hides it again.
		builder.getTextEditorCheckBox().performClick();
		assertTrue(builder.getEditText().isShown());
		builder.getEditText().setText("abc");
		// setText fires afterTextChanged once, so edits holds abc exactly once.
		assertEquals("abc", edits.toString());
		builder.getTextEditorCheckBox().performClick();
		assertFalse(builder.getEditText().isShown());
	}

	@Test
	public void listTapCallsTheListenerThenClosesUnlessToldNot() {
		// Runs once with each setting; both runs tap row 1, so heard ends as two 1s.
		for (boolean keepOpen : new boolean[] { false, true }) {
			FilterableArrayAdapter<String> rows = new FilterableArrayAdapter<String>(activity,
					android.R.layout.simple_list_item_1, new ArrayList<String>(Arrays.asList("a", "b")));
			// With setDismissOnItemClick(true) the dialog stays open after a tap and with false it
			// closes, as the assert below checks.
			AlertBuilder builder = show(new AlertBuilder(activity).setDismissOnItemClick(keepOpen)
					.setListAdapter(rows, (parent, view, position, id) -> heard.add(position)));
			ListView list = (ListView) builder.dialog.findViewById(R.id.dialog_listview);
			assertEquals("b", ((TextView) list.getChildAt(1)).getText().toString());
			tap(list, 1);
			assertEquals(keepOpen, builder.dialog.isShowing());
		}
		assertEquals(Arrays.asList(1, 1), heard);
	}

	@Test
	public void filteredListNarrowsToTheTypedTextAndClearBringsAllBack() {
		FilterableArrayAdapter<String> rows = new FilterableArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, new ArrayList<String>(Arrays.asList("apple", "banana", "apricot")));
		AlertBuilder builder = show(new AlertBuilder(activity)
				.setFilterableAdapter(rows, (parent, view, position, id) -> heard.add(position)));
		TextView filter = (TextView) builder.dialog.findViewById(R.id.editTextFilter);
		assertTrue(filter.isShown());
		// Filtering finishes on a later looper pass, hence idle; "ap" keeps apple and apricot and
		// drops banana.
		filter.setText("ap");
		idle();
		assertEquals(Arrays.asList("apple", "apricot"), Arrays.asList(rows.getItem(0), rows.getItem(1)));
		assertEquals(2, rows.getCount());
		// The clear button empties the field, and the empty filter brings back all three rows.
		builder.dialog.findViewById(R.id.button_clear).performClick();
		idle();
		assertEquals("", filter.getText().toString());
		assertEquals(3, rows.getCount());
		// Position 2 is apricot in the full list; the tap reports 2 and closes the dialog, as no
		// dismiss setting was given.
		tap((ListView) builder.dialog.findViewById(R.id.dialog_listview), 2);
		assertEquals(Arrays.asList(2), heard);
		assertFalse(builder.dialog.isShowing());
	}

	@Test
	public void chainedDialogsShowOneAfterAnother() {
		AlertBuilder first = new AlertBuilder(activity).setChained(true);
		AlertBuilder second = new AlertBuilder(activity).setChained(true);
		// getDialog is called twice on first, yet the chain holds it once, so repeat calls add no
		// duplicate.
		first.getDialog();
		first.getDialog().show();
		second.getDialog();
		assertEquals(Arrays.asList(first.dialog, second.dialog), MainApp.dialogChain);
		// Dismissing the shown first dialog shows the next one in the chain once the looper runs.
		first.dialog.dismiss();
		idle();
		assertTrue(second.dialog.isShowing());
		second.dialog.dismiss();
		idle();
		assertTrue(MainApp.dialogChain.isEmpty());
		assertFalse(first.dialog.isShowing());
	}

	@Test
	public void fullScreenDialogFillsTheScreenAndOnlyBackClosesItWhenCancelable() {
		final List<String> cancels = new ArrayList<String>();
		AlertBuilder builder = show(new AlertBuilder(activity, true).setOnCancelListener(d -> cancels.add("cancel")));
		// -1 is MATCH_PARENT, so the window spans the screen width; the body is opaque black.
		assertEquals(-1, builder.dialog.getWindow().getAttributes().width);
		assertEquals(0xFF000000, ((ColorDrawable) builder.dialog.findViewById(R.id.alert_dialog_body).getBackground()).getColor());
		// The outside touch must not cancel: cancels ends with a single entry, from the last back
		// press.
		builder.dialog.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10, -10, 0));
		builder.setCancelable(false);
		// With cancelable false, back leaves the dialog shown and fires no cancel.
		back(builder.dialog);
		assertTrue(builder.dialog.isShowing());
		builder.setCancelable(true);
		back(builder.dialog);
		assertFalse(builder.dialog.isShowing());
		assertEquals(Arrays.asList("cancel"), cancels);
	}

	/**
	 * Builds a MenuGroup from a type, a title string id and children, which are string ids or
	 * PackItems.
	 */
	private static MenuGroup group(int type, int titleRes, Object... children) {
		MenuGroup group = new MenuGroup();
		group.type = type;
		group.titleRes = titleRes;
		group.children.addAll(Arrays.asList(children));
		return group;
	}

	/**
	 * Shows a dialog holding the menu and returns its list, whose flat positions run over the
	 * groups, with an expanded group's children right after it.
	 */
	private ExpandableListView menu(MenuGroup... groups) {
		AlertBuilder builder = show(new AlertBuilder(activity).setExpandableAdapter(new ExpandableMenuAdapter(Arrays.asList(groups))));
		return builder.getExpandableListView();
	}

	@Test
	public void menuShowsGroupsAndExpandsOneWithChildren() {
		ExpandableListView list = menu(group(5, R.string.update_lp, R.string.clear, R.string.help_text), group(2, R.string.help));
		assertEquals("Update packs", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals("Help", ((TextView) list.getChildAt(1)).getText().toString());
		tap(list, 0);
		assertTrue(list.isGroupExpanded(0));
		// Once group 0 is expanded, its first child takes position 1 and pushes the help group
		// down.
		assertEquals("Clear", ((TextView) list.getChildAt(1)).getText().toString());
		tap(list, 1);
		// Tapping a child of a type 5 group starts no activity.
		assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
	}

	@Test
	public void helpGroupOpensTheHelpScreen() {
		// Tapping a type 2 group starts HelpScreen; its intent then builds that activity to check
		// its title and text.
		tap(menu(group(2, R.string.help)), 0);
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(HelpScreen.class.getName(), intent.getComponent().getClassName());
		HelpScreen help = Robolectric.buildActivity(HelpScreen.class, intent).setup().get();
		assertEquals("Help", help.getTitle().toString());
		// HelpScreen's content is a bare TextView, so it is the first child of
		// android.R.id.content.
		TextView text = (TextView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(activity.getString(R.string.help_text), text.getText().toString());
	}

	@Test
	public void linkGroupOpensItsTarget() {
		MenuGroup link = group(3, R.string.help);
		link.target = "https://example.org/packs";
		// A type 3 group opens its target through an ACTION_VIEW intent with the target as data.
		tap(menu(link), 0);
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.org/packs", intent.getDataString());
	}

	@Test
	public void typeOneAndChildlessOtherGroupsAreConsumed() {
		ExpandableListView list = menu(group(1, R.string.help, R.string.clear), group(2, R.string.update_lp));
		tap(list, 0);
		tap(list, 1);
		// The type 1 group has a child, but a tap does not expand it, so only the two group rows
		// remain.
		assertFalse(list.isGroupExpanded(0));
		assertEquals(2, list.getChildCount());
		assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
	}

	@Test
	public void packTapDownloadsOrSelects() {
		PackItem missing = new PackItem();
		missing.name = "Big pack";
		missing.url = "https://example.org/big.zip";
		PackItem installed = new PackItem();
		installed.name = "Small pack";
		installed.installed = true;
		// A type 4 group holding one pack that is not installed and one that is.
		ExpandableListView list = menu(group(4, R.string.update_lp, missing, installed));
		tap(list, 0);
		assertEquals("Big pack", ((TextView) list.getChildAt(1)).getText().toString());
		tap(list, 1);
		tap(list, 2);
		DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		// Only the missing pack was downloaded, once, from its url; the installed one became the
		// selected pack.
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals("https://example.org/big.zip", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
		assertSame(installed, MainApp.instance.selectedPack);
	}
}
