package com.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The EditText that the alert_dialog layout inflates for the filter field.
 */
public class EditTextFix extends EditText {
	/**
	 * Layout inflation calls this two-argument constructor with the XML attributes.
	 */
	public EditTextFix(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
