/* Stand-in for the support library's ContextCompat (short name a_2): the Context's own permission check. */
package android.support.v4.content;

import android.content.Context;

public class a_2 {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
