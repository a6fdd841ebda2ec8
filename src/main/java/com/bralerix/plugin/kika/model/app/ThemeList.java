/*
 * Gson target for a data object whose themes array is read as full Theme objects.
 */
package com.bralerix.plugin.kika.model.app;

import java.util.List;

public class ThemeList {
    public List<Theme> themes;
}
