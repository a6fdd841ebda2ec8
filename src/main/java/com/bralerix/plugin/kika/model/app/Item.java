/*
 * A downloadable content entry; the id query parameter of downloadUrl names the package checked
 * for installation.
 */
package com.bralerix.plugin.kika.model.app;

public class Item extends JsonParcelable {
    public String key;
    public String name;
    public String image;
    public String downloadUrl;

    public static final Creator<Item> CREATOR = creator(Item.class);
}
