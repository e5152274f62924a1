// Our own replacement of the runtime class anywheresoftware.b4a.B4AMenuItem: one options-menu item
// of an activity module.
package anywheresoftware.b4a;

public class B4AMenuItem {
	public CharSequence title;
	public android.graphics.drawable.Drawable drawable;
	public boolean addToBar;
	public String eventName;
}
