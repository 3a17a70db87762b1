/*
 * Plain snapshot of a MedalItemTree's placement state, without its image view or record link.
 */
package com.branelia.widget.gametree;

public class MedalRecordItemTree {
    public String url;
    public String title;
    public PlaceItemTree dstPla;
    public String picGroup;
    public boolean isNotGroup;
    public PlaceItemMultiTree locationGroup;
    public PlaceItemTree currentPos;
    public PlaceItemMultiTree dstPos;
    public PlaceItemTree srcPos;
    public boolean initDstPos = false;
    public boolean finished = false;
    /**
     * currentPos and srcPos go through PlaceItemTree.create, while dstPos, locationGroup and
     * dstPla keep the same objects as data, so dstPla stays the very object the medal claimed.
     */
    public static MedalRecordItemTree create(MedalItemTree data) {
        MedalRecordItemTree r = new MedalRecordItemTree();
        r.url = data.url;
        r.currentPos = PlaceItemTree.create(data.currentPos);
        r.dstPos = data.dstPos;
        r.srcPos = PlaceItemTree.create(data.srcPos);
        r.initDstPos = data.initDstPos;
        r.finished = data.finished;
        r.locationGroup = data.locationGroup;
        r.picGroup = data.picGroup;
        r.title = data.title;
        r.dstPla = data.dstPla;
        r.isNotGroup = data.isNotGroup;
        return r;
    }


}
