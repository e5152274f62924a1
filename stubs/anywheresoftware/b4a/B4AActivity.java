// Our own replacement of the runtime interface anywheresoftware.b4a.B4AActivity, implemented by
// activity modules.
package anywheresoftware.b4a;

public interface B4AActivity {
	void addMenuItem(B4AMenuItem item);
}
