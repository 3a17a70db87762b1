/*
 * Plain advertisement record; Gson fills each field by its own name, since none has a
 * serialized-name override.
 */
package com.branelia.network.model;

public class AdvertModel extends GyBaseModel {
    public String id;
    public String title;
    public String remarks;
    public String androidHref;
    public String androidUrl;
    public boolean isNewRecord;
    public int type;
    public boolean isVisible;
}
