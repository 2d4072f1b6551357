package com.pt.leo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * What a view tree shows, for the tests' lookups.
 */
public final class Views {

    /** The texts shown in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A TextView not shown or with empty text adds nothing, and its children are not visited.
        if (view instanceof TextView && view.isShown() && !TextUtils.isEmpty(((TextView) view).getText())) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The first shown text view containing the text. */
    public static View findText(View view, String text) {
        // INVISIBLE or GONE prunes the whole subtree, unlike texts(), which uses isShown.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contains, not equals: a partial match counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the activity shows a text view containing the text. */
    public static boolean hasText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }
}
