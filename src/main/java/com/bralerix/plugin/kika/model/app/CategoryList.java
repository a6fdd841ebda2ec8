/*
 * Gson target for a data object whose categories array is read as items.
 */
package com.bralerix.plugin.kika.model.app;

import java.util.List;

public class CategoryList {
    public List<Item> categories;
}
