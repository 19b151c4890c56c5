// Stand-in for es.dmoral.toasty.Toasty of the Toasty library (JitPack only, not served).
// Builds a plain Toast holding the message; the caller shows it.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
