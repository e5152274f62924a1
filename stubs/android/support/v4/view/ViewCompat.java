// Our own stand-in for the support-v4 ViewCompat that GraphView 4.2.2 references (no registry serves it):
// the one member it calls, handed on to the platform View.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static void postInvalidateOnAnimation(View view) { view.postInvalidateOnAnimation(); }
}
