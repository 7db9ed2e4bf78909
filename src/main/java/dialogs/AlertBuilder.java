/*
 * Wraps one Android Dialog built from the alert_dialog layout, whose sections stay hidden until a
 * fluent setter shows and fills them. Each setter returns this, so calls can be chained. Button
 * and list clicks call the caller's listener first and then dismissDialog, which leaves the dialog
 * open while persistent is true. The first constructor also keeps the window width matched to the
 * screen. getDialog returns the dialog, and when chained is set it queues the dialog in
 * MainApp.dialogChain, so dismissing one dialog shows the next.
 */
package dialogs;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ui.EditTextFix;

import help.HelpScreen;
import ru.aaaaabar.installer.R;
import utils.Utils;

public class AlertBuilder {
	/**
	 * The single dialog that every setter searches with findViewById, so all setters depend on the
	 * constructor having already called setContentView.
	 */
	public Dialog dialog = null;
	public View view = null;
	public Context context;
	/**
	 * List item clicks dismiss the dialog only while this is false; setting it true keeps the
	 * dialog open after a click.
	 */
	public boolean dismissOnItemClick = false;
	/**
	 * When true, dismissDialog does nothing, so the button and list handlers leave the dialog on
	 * screen.
	 */
	public boolean persistent = false;
	/**
	 * Read only by getDialog, so it must be set before getDialog is called to have any effect.
	 */
	public boolean chained = false;
	public TextView message = null;
	/**
	 * Holds the adapter most recently passed to setListAdapter or setFilterableAdapter; the filter
	 * box and clear button act on this field rather than on the adapter they were created with.
	 */
	public ArrayAdapter adapter = null;
	public ExpandableMenuAdapter expandableAdapter = null;

	public AlertBuilder (Context context) {
		this.context = context;
		dialog = new Dialog (context);
		
			// Window features must be requested before content is set, which is why this comes
			// before setContentView below.
			dialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
			// A transparent window background means only the layout's own drawing is visible, with
			// no default window frame behind it.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// keeps the dialog width in step with the screen width and orientation
			dialog.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				// lastDialogWidth of 0 means no width has been applied yet. lastScreenWidth of 0
				// means no screen has been measured yet. The starting orientation of 255 is
				// replaced on the first layout pass.
				int lastDialogWidth = 0;
				int lastScreenWidth = 0;
				int orientation = 255;
				@Override
				public void onGlobalLayout() {
					Window window = dialog.getWindow();
					int currentDialogW = window.getDecorView().getWidth();
					int scrHeight = MainApp.getAppResources().getDisplayMetrics().heightPixels;
					int scrWidth = MainApp.getAppResources().getDisplayMetrics().widthPixels;
					// Only a screen taller than it is wide counts as portrait (0); a square screen
					// is treated as landscape (1).
					if (scrHeight > scrWidth)
						orientation = 0; else orientation = 1;
					// When the screen width changes, for example after rotation, lastDialogWidth
					// is reset so the width below is worked out again.
					if (lastScreenWidth == 0 || lastScreenWidth != scrWidth) {
						lastScreenWidth = scrWidth;
						lastDialogWidth = 0;
					}
					// The width is also recomputed when the decor width no longer equals the width
					// last applied. A pass that finds them equal skips the work, so the
					// setAttributes call below does not repeat itself without end.
					if (lastDialogWidth == 0 || currentDialogW != lastDialogWidth) {
						window.setGravity(Gravity.CENTER);
						WindowManager.LayoutParams lp = window.getAttributes();
						// The widths are computed in the units returned by Utils.pxToDp and
						// truncated to int. Example: a screen 400 wide gives 392 in portrait
						// (98%); a screen 800 wide gives 600 in landscape (75%).
						int portraitWidth = (int) (Utils.pxToDp(scrWidth) * 0.98);
						int landscapeWidth = (int) (Utils.pxToDp(scrWidth) * 0.75);
						switch (orientation) {
							case  0: {
								lp.width = (int) Utils.dpToPx(portraitWidth);
								lastDialogWidth = lp.width; break;}
							case  1: {
								// landscape
								lp.width = (int) Utils.dpToPx(landscapeWidth);
								lastDialogWidth = lp.width; break;}
						}
						// This sets a floor of 330 units, but only on screens at least that wide.
						// Example: a landscape screen 420 wide gives 315, which is raised to 330;
						// a screen 300 wide keeps its computed width.
						if (Utils.pxToDp(lastDialogWidth) < 330 && Utils.pxToDp(lastScreenWidth) >= 330) {
							lastDialogWidth = (int) Utils.dpToPx(330);
							lp.width = lastDialogWidth;
						}
						window.setAttributes(lp);
					}
				}
			});
			// Every findViewById in this class depends on this layout being set.
			dialog.setContentView(R.layout.alert_dialog);
		message = (TextView) dialog.findViewById(R.id.dialog_message);
		dialog.setCancelable(true);
	}

	
	/**
	 * The dialog is not shown here; the caller shows it. The contains check stops a second
	 * getDialog call from adding the same dialog again or setting its listener twice.
	 */
	public Dialog getDialog() {
		if (chained) {
			if (!MainApp.dialogChain.contains(dialog)) {
				// A Dialog keeps only one dismiss listener, so this replaces any dismiss listener
				// set earlier.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dismissedDialog) {
						if (MainApp.dialogChain.contains(dismissedDialog)) {
							MainApp.log("dialog remove from dlgChain");
							MainApp.dialogChain.remove(dismissedDialog);
							// The next dialog is always taken from the head of the list. Example:
							// with the chain [A, B], dismissing A removes it and then shows B,
							// which is now at index 0.
							if (MainApp.dialogChain.size() > 0) {
								MainApp.log("show next dialog");
								MainApp.dialogChain.get(0).show();
							}
						}
					}
				});
				MainApp.dialogChain.add(dialog);
			}
		}
		return dialog;
	}

	/**
	 * Shows the button_no button, which the layout hides. A null listener is allowed and only
	 * dismisses. Because dismissDialog reads persistent after the listener returns, a listener can
	 * keep the dialog open by setting persistent to true.
	 */
	public AlertBuilder setNegativeButton (String text, final DialogInterface.OnClickListener clickListener) {
		Button button = (Button) dialog.findViewById(R.id.button_no);
		button.setVisibility(View.VISIBLE);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (clickListener != null) clickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				dismissDialog();
			}
		});
		return this;
	}
	
	/**
	 * Every button and list handler goes through this method, so the persistent flag covers them
	 * all. It does nothing if dialog is null.
	 */
	public void dismissDialog() {
		if (dialog != null) {
			if (persistent == true) {
				return;
			} else {
				dialog.dismiss();
			}
		}
	}

	public AlertBuilder setNeutralButton (String text, final DialogInterface.OnClickListener clickListener) {
		Button button = (Button) dialog.findViewById(R.id.button_neutral);
		button.setVisibility(View.VISIBLE);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (clickListener != null) clickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
				dismissDialog();
			}
		});
		return this;
	}
	
	/**
	 * Returns the checkbox even while its container is still hidden; setCheckBox1 is what makes it
	 * visible.
	 */
	public CheckBox getCheckBox1() {
		LinearLayout container = (LinearLayout) dialog.findViewById(R.id.checkbox1_layout);
		return (CheckBox) container.findViewById(R.id.checkBox1_alert);
	}

	/**
	 * Works the same as setNeutralButton, but the label comes from a string resource.
	 */
	public AlertBuilder setNeutralButtonRes(int resId, final DialogInterface.OnClickListener clickListener) {
		Button button = (Button) dialog.findViewById(R.id.button_neutral);
		button.setVisibility(View.VISIBLE);
		button.setText(Utils.getString(resId));
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (clickListener != null) clickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
				dismissDialog();
			}
		});
		return this;
	}
	
	public CheckBox getCheckBox2() {
		LinearLayout container = (LinearLayout) dialog.findViewById(R.id.checkbox2_layout);
		return (CheckBox) container.findViewById(R.id.checkBox2_alert);
	}

	public AlertBuilder setChained(boolean isChained) {
		this.chained = isChained;
		return this;
	}
	
	public CheckBox getCheckBox3() {
		LinearLayout container = (LinearLayout) dialog.findViewById(R.id.checkbox3_layout);
		return (CheckBox) container.findViewById(R.id.checkBox3_alert);
	}

	
	/**
	 * This is the dialog's own cancel listener. Cancelable is set to true by the constructors and
	 * can be changed with setCancelable.
	 */
	public AlertBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
		dialog.setOnCancelListener(listener);
		return this;
	}
	
	/**
	 * The radio group sits inside the selector container, which this getter does not make visible.
	 */
	public RadioGroup getRadioGroup() {
		LinearLayout container = (LinearLayout) dialog.findViewById(R.id.checkbox_selector_layout);
		return (RadioGroup) container.findViewById(R.id.radioGroup1);
	}

	
	public AlertBuilder setPositiveButtonRes(int resId, final DialogInterface.OnClickListener clickListener) {
		Button button = (Button) dialog.findViewById(R.id.button_yes);
		button.setVisibility(View.VISIBLE);
		button.setText(Utils.getString(resId));
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (clickListener != null) clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				dismissDialog();
			}
		});
		return this;
	}
	
	public CheckBox getSelectorCheckBox() {
		LinearLayout container = (LinearLayout) dialog.findViewById(R.id.checkbox_selector_layout);
		return (CheckBox) container.findViewById(R.id.checkBox_selector_alert);
	}

	/**
	 * Unlike the other buttons, this one never dismisses the dialog. It passes
	 * R.id.button_settings as the which argument instead of a DialogInterface button constant.
	 */
	public AlertBuilder setSettingsButton(String text, final DialogInterface.OnClickListener clickListener) {
		Button button = (Button) dialog.findViewById(R.id.button_settings);
		button.setVisibility(View.VISIBLE);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (clickListener != null) clickListener.onClick(dialog, R.id.button_settings);
			}
		});
		return this;
	}
	
	public LinearLayout getCheckboxSelectors() {
		LinearLayout container = (LinearLayout) dialog.findViewById(R.id.checkbox_selector_layout);
		return (LinearLayout) container.findViewById(R.id.checkbox_selectors);
	}

	public AlertBuilder setPositiveButton (String text, final DialogInterface.OnClickListener clickListener) {
		Button button = (Button) dialog.findViewById(R.id.button_yes);
		button.setVisibility(View.VISIBLE);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (clickListener != null) clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				dismissDialog();
			}
		});
		return this;
	}
	

	public EditText getEditText() {
		LinearLayout container = (LinearLayout) dialog.findViewById(R.id.textEditor_layout);
		return (EditText) container.findViewById(R.id.text_editor_alert);
	}

	/**
	 * The size is passed to TextView.setTextSize(float), which treats it as scaled pixels.
	 */
	public AlertBuilder setMessageTextSize(int size) {
		TextView text = (TextView) dialog.findViewById(R.id.dialog_message);
		text.setTextSize(size);
		return this;
	}
	
	public CheckBox getTextEditorCheckBox() {
		LinearLayout container = (LinearLayout) dialog.findViewById(R.id.textEditor_layout);
		return (CheckBox) container.findViewById(R.id.textEditorCheck_alert);
	}

	/**
	 * The checkbox toggles whether the edit field is visible. The change listener is attached
	 * before setChecked, so setChecked can apply the starting state. A CompoundButton fires only
	 * on an actual change, so if checked already matches the current state, the field keeps the
	 * visibility it has in the layout.
	 */
	public AlertBuilder setTextEditor(String text, boolean checked, TextWatcher watcher) {
		LinearLayout container = (LinearLayout) dialog.findViewById(R.id.textEditor_layout);
		container.setVisibility(View.VISIBLE);
		CheckBox cb = (CheckBox) container.findViewById(R.id.textEditorCheck_alert);
		cb.setText(text);
		final EditText editText = (EditText) container.findViewById(R.id.text_editor_alert);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) editText.setVisibility(View.VISIBLE);
					else editText.setVisibility(View.GONE);
			}
		});
		editText.addTextChangedListener(watcher);
		cb.setChecked(checked);
		return this;
	}

	public ExpandableListView getExpandableListView () {
		return (ExpandableListView) dialog.findViewById(R.id.dialog_explistview);
	}
	
	/**
	 * Besides the title, this shows the divider line0; setTitleRes does not show it.
	 */
	public AlertBuilder setTitle(String title) {
		dialog.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
		((TextView)dialog.findViewById(R.id.title_text)).setText(title);
		dialog.findViewById(R.id.line0).setVisibility(View.VISIBLE);
		return this;
	}
	
	public Button getNegativeButton() {
		return (Button) dialog.findViewById(R.id.button_no);
	}

	public AlertBuilder setTitleRes(int id) {
		dialog.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
		((TextView)dialog.findViewById(R.id.title_text)).setText(Utils.getString(id));
		return this;
	}

	/**
	 * Shows the plain list. On each click the caller's listener runs first and the adapter is
	 * refreshed, then the dialog is dismissed unless dismissOnItemClick is set. The listener must
	 * not be null, because it is called without a check.
	 */
	public AlertBuilder setListAdapter(final ArrayAdapter adapter, final AdapterView.OnItemClickListener listener) {
		this.adapter = adapter;
		final ListView listView = (ListView) dialog.findViewById(R.id.dialog_listview);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
				listener.onItemClick(parent, itemView, position, id);
				adapter.notifyDataSetChanged();
				if (!dismissOnItemClick) dismissDialog();
			}
		});
		// Three identical gradient stops give a flat, translucent divider three pixels high.
		int[] colors = {0x33BFAB54, 0x33BFAB54, 0x33BFAB54};
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,colors);
		listView.setDivider(gd);
		listView.setDividerHeight(3);
		return this;
	}
	
	/**
	 * Each call appends one more view to message_layout; nothing already there is removed.
	 */
	public AlertBuilder addMessageView(View view) {
		LinearLayout messageLayout = (LinearLayout) dialog.findViewById(R.id.message_layout);
		messageLayout.addView(view);
		return this;
	}

	public AlertBuilder setDismissOnItemClick(boolean dismiss) {
		this.dismissOnItemClick = dismiss;
		return this;
	}

	/**
	 * Shows the filter box and list together. Every edit to the filter text filters the adapter
	 * field with the full current text and refreshes it. The clear button filters with an empty
	 * string and then empties the box. Emptying the box triggers afterTextChanged, which filters
	 * with the empty string a second time. Exceptions in both handlers are ignored.
	 */
	public AlertBuilder setFilterableAdapter(final FilterableArrayAdapter adapter, final AdapterView.OnItemClickListener listener) {
		this.adapter = adapter;
		final ListView listView = (ListView) dialog.findViewById(R.id.dialog_listview);
		final EditTextFix editTextFilter = (EditTextFix) dialog.findViewById(R.id.editTextFilter);	
		Button clearButton = (Button) dialog.findViewById(R.id.button_clear);
		
		clearButton.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (AlertBuilder.this.adapter != null) {
						AlertBuilder.this.adapter.getFilter().filter("");
						AlertBuilder.this.adapter.notifyDataSetChanged();
					}
					editTextFilter.setText("");
				} catch (Exception e) {}
			}
		});
		
		editTextFilter.addTextChangedListener (new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				try {
					if (AlertBuilder.this.adapter != null) {
						AlertBuilder.this.adapter.getFilter().filter(editable.toString());
						AlertBuilder.this.adapter.notifyDataSetChanged();
					}
				} catch (Exception ex) {}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		listView.setVisibility(View.VISIBLE);
		dialog.findViewById(R.id.filter_dialog).setVisibility(View.VISIBLE);
		listView.setAdapter(adapter);
		// Item clicks use the adapter passed to this method, not the field, and follow the same
		// dismiss rules as setListAdapter.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
				listener.onItemClick(parent, itemView, position, id);
				adapter.notifyDataSetChanged();
				if (!dismissOnItemClick) dismissDialog();
			}
		});
		int[] colors = {0x33BFAB54, 0x33BFAB54, 0x33BFAB54};
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,colors);
		listView.setDivider(gd);
		listView.setDividerHeight(3);
		return this;
	}

	/**
	 * Sets all four paddings of the body to zero, so content passed to addMessageView can reach
	 * the dialog's edges.
	 */
	public AlertBuilder clearBodyPadding() {
		LinearLayout body = (LinearLayout) dialog.findViewById(R.id.alert_dialog_body);
		body.setPadding(0, 0, 0, 0);
		return this;
	}

	public AlertBuilder setCancelable(boolean value) {
		dialog.setCancelable(value);
		return this;
	}

	/**
	 * The listener is set before setChecked, so it is called when the starting value differs from
	 * the checkbox's current state. The same holds for checkboxes 2 to 5 and the selector
	 * checkbox.
	 */
	public AlertBuilder setCheckBox1(String text, CompoundButton.OnCheckedChangeListener listener, boolean checked) {
		LinearLayout container = (LinearLayout) dialog.findViewById(R.id.checkbox1_layout);
		container.setVisibility(View.VISIBLE);
		CheckBox cb = (CheckBox) container.findViewById(R.id.checkBox1_alert);
 		cb.setText(text);
		cb.setOnCheckedChangeListener(listener);
		cb.setChecked(checked);
		return this;
	}

	/**
	 * The scrolling movement method lets a long message scroll inside the TextView instead of
	 * growing the dialog without limit.
	 */
	public AlertBuilder setMessage(String text) {
		TextView textView = (TextView) dialog.findViewById(R.id.dialog_message);
		dialog.findViewById(R.id.dialog_message_container).setVisibility(View.VISIBLE);
		textView.setMovementMethod(new ScrollingMovementMethod());
		textView.setText(text);
		return this;
	}

	public AlertBuilder setCheckBox2(String text, CompoundButton.OnCheckedChangeListener listener, boolean checked) {
		LinearLayout container = (LinearLayout) dialog.findViewById(R.id.checkbox2_layout);
		container.setVisibility(View.VISIBLE);
		CheckBox cb = (CheckBox) container.findViewById(R.id.checkBox2_alert);
 		cb.setText(text);
		cb.setOnCheckedChangeListener(listener);
		cb.setChecked(checked);
		return this;
	}

	public AlertBuilder setNegativeButtonRes(int resId, final DialogInterface.OnClickListener clickListener) {
		Button button = (Button) dialog.findViewById(R.id.button_no);
		button.setVisibility(View.VISIBLE);
		button.setText(Utils.getString(resId));
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (clickListener != null) clickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				dismissDialog();
			}
		});
		return this;
	}

	public AlertBuilder setCheckBox3(String text, CompoundButton.OnCheckedChangeListener listener, boolean checked) {
		LinearLayout container = (LinearLayout) dialog.findViewById(R.id.checkbox3_layout);
		container.setVisibility(View.VISIBLE);
		CheckBox cb = (CheckBox) container.findViewById(R.id.checkBox3_alert);
 		cb.setText(text);
		cb.setOnCheckedChangeListener(listener);
		cb.setChecked(checked);
		return this;
	}

	public AlertBuilder setCheckBox4(String text, CompoundButton.OnCheckedChangeListener listener, boolean checked) {
		LinearLayout container = (LinearLayout) dialog.findViewById(R.id.checkbox4_layout);
		container.setVisibility(View.VISIBLE);
		CheckBox cb = (CheckBox) container.findViewById(R.id.checkBox4_alert);
 		cb.setText(text);
		cb.setOnCheckedChangeListener(listener);
		cb.setChecked(checked);
		return this;
	}

	public AlertBuilder setCheckBox5(String text, CompoundButton.OnCheckedChangeListener listener, boolean checked) {
		LinearLayout container = (LinearLayout) dialog.findViewById(R.id.checkbox5_layout);
		container.setVisibility(View.VISIBLE);
		CheckBox cb = (CheckBox) container.findViewById(R.id.checkBox5_alert);
 		cb.setText(text);
		cb.setOnCheckedChangeListener(listener);
		cb.setChecked(checked);
		return this;
	}
	
	public AlertBuilder setSelectorCheckBox(String text, CompoundButton.OnCheckedChangeListener listener, boolean checked) {
		LinearLayout container = (LinearLayout) dialog.findViewById(R.id.checkbox_selector_layout);
		container.setVisibility(View.VISIBLE);
		CheckBox cb = (CheckBox) container.findViewById(R.id.checkBox_selector_alert);
 		cb.setText(text);
		cb.setOnCheckedChangeListener(listener);
		cb.setChecked(checked);
		return this;
	}

	/**
	 * When enabled, a tap copies the message text as it is at that moment, then shows a short
	 * toast. A NoClassDefFoundError during the copy is caught, so neither the copy nor the toast
	 * happens. Passing false removes the click listener.
	 */
	public AlertBuilder setCopyOnClick(boolean state) {
		final TextView textView = (TextView) dialog.findViewById(R.id.dialog_message);
		if (state == true) {
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						ClipboardManager clipboard = (ClipboardManager) MainApp.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setText(textView.getText());
						Toast.makeText(MainApp.getAppContext(), Utils.getString(R.string.clipboard_message), Toast.LENGTH_SHORT).show();
					} catch (java.lang.NoClassDefFoundError ex) {}
				}
			});
		} else {
			textView.setOnClickListener(null);
		}
		return this;
	}

	/**
	 * Shows the expandable menu and hides the default group arrow. A group click is consumed
	 * (return true, so the group does not expand) when the group has no children or its type is 1.
	 * In that case type 2 can open help and type 3 opens the group's target. Any other group
	 * returns false, so the list expands or collapses it as usual.
	 */
	public AlertBuilder setExpandableAdapter(ExpandableMenuAdapter adapter) {
		this.expandableAdapter = adapter;
		final ExpandableListView listView = (ExpandableListView) dialog.findViewById(R.id.dialog_explistview);
			listView.setVisibility(View.VISIBLE);
			listView.invalidate();
			listView.setGroupIndicator(null);
			listView.setAdapter(expandableAdapter);
			
			listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override  
				public boolean onGroupClick (ExpandableListView parent, View v, int groupPosition,long id) {
					MenuGroup group = expandableAdapter.getGroup(groupPosition);
					if (group.children.size() == 0 ||(group.type == 1)) {
						switch (group.type) {
						case 2: {
							if (group.titleRes == R.string.help) HelpScreen.showHelp();
							else if (group.titleRes == R.string.update_lp) {
								String version = MainApp.packInfo;
							}
							break; }
						case 3: {
							MainApp.openTarget(group.target);
							break; }
						}
						return true;
					}
					return false;
				}
			});


			
			// For a type 4 group, a child is a PackItem. A pack that is not installed is
			// downloaded; an installed one is selected. The method always returns false.
			listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				public boolean onChildClick (ExpandableListView parent, View v, int groupPosition,int childPosition, long id) {
					MenuGroup group = expandableAdapter.getGroup(groupPosition);
					switch (group.type) {
						case 4: {
							if (group.children.get(childPosition) != null) {
								PackItem pack = (PackItem) group.children.get(childPosition);
								if (pack.installed == false) {
									MainApp.downloadPack(pack, false);
								} else {
									MainApp.instance.selectPack(pack);
								}
							}
							break;
						}
						default: {
							int child = (Integer) group.children.get(childPosition);
							break; }
					}
					return false;
				}
			});
		return this;
	}

	/**
	 * Showing the icon also shows the title row and line0, so an icon can appear without any title
	 * text.
	 */
	public AlertBuilder setTitleIcon (int image) {
		dialog.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
		ImageView icon = (ImageView)dialog.findViewById(R.id.title_icon);
		icon.setVisibility(View.VISIBLE);
		icon.setImageDrawable(context.getResources().getDrawable(image));

		dialog.findViewById(R.id.line0).setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Works like setMessage, but keeps the spans of the given text, such as styling.
	 */
	public AlertBuilder setSpannedMessage(SpannableStringBuilder messageText) {
		TextView textView = (TextView) dialog.findViewById(R.id.dialog_message);
		dialog.findViewById(R.id.dialog_message_container).setVisibility(View.VISIBLE);
		textView.setMovementMethod(new ScrollingMovementMethod());
		textView.setText(messageText);
		return this;
	}

    /**
     * Uses the full_screen_dialog style. Cancel by touching outside is turned off, and no width
     * listener is installed, so the window size comes from onCreate below.
     */
    public AlertBuilder(Context context, boolean fullscreen) {
          	this.context = context;
          	dialog = new Dialog (context, R.style.full_screen_dialog) {
              	// Dialog.onCreate runs on the first show or create, after the constructor has set
              	// the content view. That is why the body lookup works here. The window is then
              	// stretched to fill the parent in both directions on a black body.
              	protected void onCreate(Bundle savedInstanceState) {
                  	super.onCreate(savedInstanceState);

                  	LinearLayout body = (LinearLayout) findViewById(R.id.alert_dialog_body);
                  	body.setBackgroundColor(Color.BLACK);
                  	getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
              	}
          	};

          	dialog.setCanceledOnTouchOutside(false);
          	dialog.setContentView(R.layout.alert_dialog);
          	dialog.setCancelable(true);
    }
}
