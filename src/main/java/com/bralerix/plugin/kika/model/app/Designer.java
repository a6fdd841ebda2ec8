/*
 * A theme's designer, which can travel in intent extras as its JSON form.
 */
package com.bralerix.plugin.kika.model.app;

public class Designer extends JsonParcelable {
    public String key;
    public String name;
    public String icon;

    public static final Creator<Designer> CREATOR = creator(Designer.class);
}
