// Our own replacement of the runtime interface anywheresoftware.b4a.B4AClass: the base of class
// modules, which keep their own BA once initialized.
package anywheresoftware.b4a;

public interface B4AClass {
	boolean IsInitialized();

	BA getBA();

	public abstract static class ImplB4AClass implements B4AClass {
		protected BA ba;

		/** True once the class's _initialize has created its BA. */
		public boolean IsInitialized() {
			return ba != null;
		}

		public BA getBA() {
			return ba;
		}
	}
}
