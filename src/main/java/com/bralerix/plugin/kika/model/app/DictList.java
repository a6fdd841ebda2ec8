/*
 * Gson target for a data object whose dicts array is read as items.
 */
package com.bralerix.plugin.kika.model.app;

import java.util.List;

public class DictList {
    public List<Item> dicts;
}
