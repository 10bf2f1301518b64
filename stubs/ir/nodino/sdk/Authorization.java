// Stand-in for the Nodino SDK's Authorization (an outside SDK whose work the code does not show):
// built once by MainActivity and never read, it does nothing and grants nothing.
package ir.nodino.sdk;

import android.app.Activity;

public class Authorization {
    public Authorization(Activity activity, String packageName) {
    }
}
