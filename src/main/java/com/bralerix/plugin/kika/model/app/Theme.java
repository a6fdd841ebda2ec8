/*
 * A theme as the server describes it, with its designer nested as author; Gson fills the fields by
 * name, and a Parcel carries the whole object as JSON.
 */
package com.bralerix.plugin.kika.model.app;

public class Theme extends JsonParcelable {
    public String key;
    public String name;
    public String icon;
    public String preview;
    public String downloadUrl;
    public String pkgName;
    public Designer author;

    public static final Creator<Theme> CREATOR = creator(Theme.class);
}
