/*
 * Backs an ExpandableListView with a list of MenuGroup objects: group rows show the group's title
 * string, and child rows show a PackItem's name or the string resource whose id any other child
 * holds. Both kinds of row are built by row. Ids are plain positions, so hasStableIds reports
 * false.
 */
package dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import utils.Utils;

/**
 * The menu's rows: a group shows its title, a child the pack's name or the string of its id.
 */
public class ExpandableMenuAdapter extends BaseExpandableListAdapter {
	private final List<MenuGroup> groups;

	public ExpandableMenuAdapter(List<MenuGroup> groups) {
		this.groups = groups;
	}

	public int getGroupCount() {
		return groups.size();
	}

	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).children.size();
	}

	public MenuGroup getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).children.get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return row(convertView, parent, Utils.getString(getGroup(groupPosition).titleRes));
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		Object child = getChild(groupPosition, childPosition);
		// Any child that is not a PackItem is cast to Integer, so a child of another type throws
		// ClassCastException here.
		String text = child instanceof PackItem ? ((PackItem) child).name : Utils.getString((Integer) child);
		return row(convertView, parent, text);
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private View row(View convertView, ViewGroup parent, String text) {
		// A recycled convertView is taken to be a TextView from the same simple_list_item_1
		// layout; inflating with attachToRoot false leaves adding the row to the list view.
		TextView row = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
		row.setText(text);
		return row;
	}
}
