/*
 * A group of stage points plus an extra text that GyTreeView speaks. Two groups are equal when
 * their point lists have the same size and match pairwise, position by position, under
 * PlaceItemTree.equals.
 */
package com.branelia.widget.gametree;

import java.util.ArrayList;

public class PlaceItemMultiTree {
    public ArrayList<PlaceItemTree> placeItemTrees;
    public String extra;

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof PlaceItemMultiTree) {
            PlaceItemMultiTree temp = (PlaceItemMultiTree) o;
            if (temp.placeItemTrees != null && placeItemTrees != null && temp.placeItemTrees.size() == placeItemTrees.size()) {
                int size = placeItemTrees.size();
                for (int i = 0; i < size; i++) {
                    PlaceItemTree e = temp.placeItemTrees.get(i);
                    PlaceItemTree e2 = placeItemTrees.get(i);
                    if (!e.equals(e2)) {
                        return false;
                    }
                }
            } else {
                // A null list or differing sizes falls back to reference equality, so two distinct
                // groups of different sizes are never equal.
                return super.equals(o);
            }
        } else {
            return super.equals(o);
        }
        return true;
    }
}
