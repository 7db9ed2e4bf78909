package dialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the expandable menu. Type 2 groups open help, type 3 groups open target (a link) and
 * type 4 groups hold PackItem children; the children of the other types are string resource ids.
 */
public class MenuGroup {
	public int type;
	public int titleRes;
	public String target;
	/**
	 * This starts empty rather than null, so an adapter can read any group's size.
	 */
	public List<Object> children = new ArrayList<Object>();
}
