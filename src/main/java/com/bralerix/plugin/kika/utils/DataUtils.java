/*
 * Tells whether a theme or item package is installed by asking the package manager, through the
 * application context, for that package's info.
 */
package com.bralerix.plugin.kika.utils;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.bralerix.plugin.App;
import com.bralerix.plugin.kika.model.app.Item;

public class DataUtils {
    public static boolean hasDownloaded(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            App.getContext().getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The item's package is the id parameter of its download URL. */
    public static boolean hasDownloaded(Item item) {
        // A downloadUrl whose query holds id=com.x.theme checks package com.x.theme. A URL without
        // id gives null, which the string overload reports as not installed.
        return item.downloadUrl != null && hasDownloaded(Uri.parse(item.downloadUrl).getQueryParameter("id"));
    }
}
