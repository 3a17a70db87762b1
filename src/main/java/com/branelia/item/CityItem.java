/*
 * Plain data holder for a city, with an id, name, tag and an isFirst flag.
 */
package com.branelia.item;

// 城市
public class CityItem {

    public String id;
    public String name;
    public String tag;
    public boolean isFirst;
}
