/*
 * Gson target for a data object whose banners array is read as items.
 */
package com.bralerix.plugin.kika.model.app;

import java.util.List;

public class BannerList {
    public List<Item> banners;
}
