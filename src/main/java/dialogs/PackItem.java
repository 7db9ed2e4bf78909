package dialogs;

/**
 * A pack of the menu's type 4 groups: the row shows its name, and a tap downloads it from url when
 * it is not installed, or selects it when it is.
 */
public class PackItem {
	public String name;
	public String url;
	/**
	 * False by default, so a new pack's tap starts a download.
	 */
	public boolean installed = false;
}
