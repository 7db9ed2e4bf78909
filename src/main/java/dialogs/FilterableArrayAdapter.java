package dialogs;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The adapter that AlertBuilder.setFilterableAdapter takes: ArrayAdapter's own Filter narrows its
 * rows to those that start with the typed text, or have a word that does.
 */
public class FilterableArrayAdapter<T> extends ArrayAdapter<T> {
	/**
	 * While a filter is applied, getItem and getCount see only the matching rows.
	 */
	public FilterableArrayAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
	}
}
