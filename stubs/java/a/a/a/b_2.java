// Stand-in for a toast library's shrunk factory: hands on to Toast.makeText; the icon is not drawn.
package a.a.a;

import android.content.Context;
import android.widget.Toast;

public class b_2 {

    private b_2() {
    }

    public static Toast a(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
