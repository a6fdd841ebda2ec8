/*
 * Builds one log line from category/action/label plus space-separated key=value extras and writes
 * it at info level under the KAE tag.
 */
package com.bralerix.plugin.event;

import android.content.Context;
import android.util.Log;

/** Writes each event, with its key/value extras, to the Android log. */
public class KAE {
    private static final String TAG = "KAE";

    public static void LogEvent(Context context, String category, String action, String label, String... extras) {
        StringBuilder event = new StringBuilder(category).append('/').append(action).append('/').append(label);
        // Extras are read in pairs, and an odd trailing extra has no value and is dropped: ("n",
        // "5", "x") appends only " n=5".
        for (int i = 0; i + 1 < extras.length; i += 2) {
            event.append(' ').append(extras[i]).append('=').append(extras[i + 1]);
        }
        Log.i(TAG, event.toString());
    }
}
