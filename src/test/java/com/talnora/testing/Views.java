package com.talnora.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the views that the SDK builds in code, which have no ids.
 */
public final class Views {

    private Views() {
    }

    /** Every view of the type under root, depth first. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    /** The text view under root that shows this text, or null. */
    public static TextView find(View root, String text) {
        for (TextView view : all(root, TextView.class)) {
            // contentEquals compares characters only, so spans do not matter. The first match in
            // depth-first order wins.
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    public static TextView withText(View root, String text) {
        TextView view = find(root, text);
        if (view == null) {
            // The message names the text, so a missing view fails the test with a clear reason.
            throw new AssertionError("no view shows " + text);
        }
        return view;
    }
}
