// Stands in for me.leo.ui.widget.dialog.TipToast (the maker's UI library): a plain Android Toast.
package me.leo.ui.widget.dialog;

import android.content.Context;
import android.widget.Toast;

public class TipToast {
    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
