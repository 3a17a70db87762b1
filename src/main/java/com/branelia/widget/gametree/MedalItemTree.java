/*
 * Holds one draggable medal: its image, its source slot, its target points (dstPos) and the claim
 * it holds, made of the point dstPla and the group locationGroup. isSuccess tests whether the
 * image centre, layout position plus translation, lies near a target point. It also checks whether
 * that point can be claimed against the shared GyGameBaseViewTree.actualPlace and medalItems
 * lists, re-checking other medals when needed. It writes finished, dstPla and locationGroup as
 * side effects, so the claim is visible to other medals' later checks. checkCardGroup matches a
 * title against the picGroup list.
 */
package com.branelia.widget.gametree;

import android.widget.ImageView;

import com.branelia.widget.gamewidget.GyGameBaseViewTree;
import com.google.gson.annotations.Expose;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

import java.util.ArrayList;

public class MedalItemTree {
    public String url;
    public String title;
    /**
     * The actualPlace entry this medal currently claims; other medals compare against it by
     * reference to tell whether a point is taken.
     */
    public PlaceItemTree dstPla;
    public String picGroup;
    public boolean isNotGroup = false;
    public PlaceItemMultiTree locationGroup;
    public PlaceItemTree currentPos;
    /**
     * Target points this medal may be dropped on, in screen pixels.
     */
    public PlaceItemMultiTree dstPos;
    public PlaceItemTree srcPos;
    public boolean initDstPos = false;
    public boolean finished = false;
    /**
     * True while this medal's isSuccess is re-checking other medals, so nested checks skip it;
     * transient keeps it out of serialization.
     */
    private transient boolean checking = false;
    @Expose(serialize = false)
    public ImageView iv;
    @Expose(serialize = false)
    public MedalRecordItemTree recordItem;

    /**
     * Drops the claim but keeps the positions and the image.
     */
    public void reset() {
        this.finished = false;
        dstPla = null;
        locationGroup = null;
    }

    public boolean isSuccess() {
        // With no image, position or targets nothing can be placed, so the claim is cleared and
        // false is returned.
        if (currentPos == null || iv == null || dstPos == null) {
            this.finished = false;
            this.dstPla = null;
            locationGroup = null;
            return finished;
        }
        ArrayList<PlaceItemTree> itemNews = dstPos.placeItemTrees;
        if (itemNews == null) {
            this.dstPla = null;
            this.finished = false;
            locationGroup = null;
            return finished;
        }
        // Only the first target point within range decides the result; if none is in range,
        // finished is returned unchanged from the previous check.
        for (int i = 0; i < itemNews.size(); i++) {
            PlaceItemTree e = itemNews.get(i);
            // The centre adds the image's translation to its layout centre, so it follows the
            // image while it is dragged.
            float x = getCurrentCenterX() + iv.getTranslationX();
            float y = getCurrentCenterY() + iv.getTranslationY();
            float dx = x - e.centerX();
            float dy = y - e.centerY();
            // The threshold is 50 design px converted by TvViewAdaptUtils, and the test is a
            // square box rather than a circle, so an offset of (49, 49) still counts.
            float th = TvViewAdaptUtils.getRealPx(50);

            if (Math.abs(dx) < th && Math.abs(dy) < th) {
                boolean placeGBL = false;
                // Looks for an actualPlace entry equal to this point that no other medal already
                // claims by reference. The first such entry becomes dstPla before the group checks
                // below, which clear it again if they fail.
                for (int j = 0; j < GyGameBaseViewTree.actualPlace.size(); j++) {
                    if (e.equals(GyGameBaseViewTree.actualPlace.get(j))) {
                        PlaceItemTree tempItem = GyGameBaseViewTree.actualPlace.get(j);
                        boolean tempGBL = false;
                        for (MedalItemTree medalItemTree : GyGameBaseViewTree.medalItems) {
                            if (medalItemTree != this && medalItemTree.dstPla != null && medalItemTree.dstPla == tempItem) {
                                GyLog.e("----------------------已被站位");
                                tempGBL = true;
                                break;
                            }
                        }
                        if (!tempGBL) {
                            dstPla = tempItem;
                            placeGBL = true;
                            break;
                        }
                    }
                }
                if (placeGBL) {
                    if (locationGroup == null) {
                        // isFirst stays true when no medal yet holds a finished claim with a
                        // location group, and in that case the drop is accepted outright.
                        boolean isFirst = true;
                        //判断是不是第一个组成功
                        for (MedalItemTree medalItemTree : GyGameBaseViewTree.medalItems) {
                            if (medalItemTree.finished && medalItemTree.dstPla != null && medalItemTree.locationGroup != null) {
                                isFirst = false;
                                break;
                            }
                        }
                        //因为是第一个站位,不管前面有没有点位,都可以放心站位
                        if (isFirst) {
                            this.finished = true;
                            GyLog.e("------frist----success--locationGroup==null----------" + i);
                            return finished;
                        } else {
                            GyLog.e("------!!!!!frist----success--locationGroup==null----------" + i);
                            ArrayList<PlaceItemMultiTree> groupPoints = new ArrayList<PlaceItemMultiTree>();
                            groupPoints.clear();
                            // Marks this medal as being checked so the nested isSuccess calls on
                            // other medals skip it, which keeps them from recursing back into this
                            // one without end.
                            checking = true;
                            for (MedalItemTree medalItemTree : GyGameBaseViewTree.medalItems) {
                                // Re-evaluates every other medal not already being checked, which
                                // updates their finished, dstPla and locationGroup as a side effect.
                                if (medalItemTree != this && !medalItemTree.checking && medalItemTree.isSuccess()
                                        && medalItemTree.locationGroup != null) {
                                    groupPoints.add(medalItemTree.locationGroup);
                                }
                            }
                            checking = false;
                            GyLog.e("分离被暂用和没被占用的坐标组");

                            // isFound ends true only when this point belongs to none of the groups
                            // held by other successful medals.
                            boolean isFound = true;
                            for (PlaceItemMultiTree multiTree : groupPoints) {
                                for (int j = 0; j < multiTree.placeItemTrees.size(); j++) {
                                    if (e.equals(multiTree.placeItemTrees.get(j))) {
                                        isFound = false;
                                    }
                                }
                            }
                            //没占用
                            if (isFound) {
                                this.finished = true;
                                GyLog.e("----------success---containThis-------" + i);
                                return finished;
                            } else {
                                GyLog.e("----------error-----!containThis-------" + i);
                                this.finished = false;
                                dstPla = null;
                                locationGroup = null;
                                return finished;
                            }
                        }
                    } else {
                        //已经有图的基础,并且有部分位置固定,所以当前暂用的站位可以准确判定是否命中基础站位
                        ArrayList<PlaceItemTree> placeItem = locationGroup.placeItemTrees;
                        // Accepts only points of the group this medal already holds; any other
                        // point drops the claim.
                        boolean gbl = false;
                        for (PlaceItemTree item : placeItem) {
                            if (e.equals(item)) {
                                gbl = true;
                                break;
                            }
                        }
                        if (gbl) {
                            this.finished = true;
                            GyLog.e("----------success------------" + i);
                            return finished;
                        } else {
                            GyLog.e("----------error------------" + i);
                            this.finished = false;
                            dstPla = null;
                            locationGroup = null;
                            return finished;
                        }
                    }
                } else {
                    // No free matching actualPlace entry was found: finished and dstPla are
                    // cleared, but locationGroup is kept.
                    GyLog.e("----------error------------" + i);
                    this.finished = false;
                    dstPla = null;
                    return finished;
                }
            }
        }

        return finished;
    }

    /**
     * Splits picGroup on underscores and compares each part exactly, so picGroup 'a_b' matches the
     * title 'b' but not 'ab'. A null picGroup or title gives false.
     */
    public boolean checkCardGroup(String title) {
        boolean gbl = false;
        if (picGroup != null && title != null) {
            String[] groups = picGroup.split("_");
            for (String group : groups) {
                if (title.equals(group)) {
                    gbl = true;
                    break;
                }
            }
        }
        return gbl;
    }


    /**
     * Layout centre without translation; width / 2 is integer division, and a missing image gives
     * 0.
     */
    public float getCurrentCenterX() {
        return iv == null ? 0 : iv.getLeft() + iv.getWidth() / 2;
    }

    public float getCurrentCenterY() {
        return iv == null ? 0 : iv.getTop() + iv.getHeight() / 2;
    }

}
