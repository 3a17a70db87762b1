/*
 * Groups one home page's ad tiles and category tiles with its type and the index of the remembered
 * focused tile.
 */
package com.branelia.adapter;

import com.branelia.network.model.HDLaunchAdInfoModel;
import com.branelia.network.model.SceneCategoryModel;

import java.util.ArrayList;

public class HomeSection {
    public ArrayList<HDLaunchAdInfoModel> adAds;
    public ArrayList<SceneCategoryModel> categories;
    public int sectionType;
    public int focusIndex;
}
