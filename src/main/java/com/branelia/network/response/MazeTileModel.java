/*
 * Describes one maze grid cell, including its position, its four side values, a screen rectangle
 * and an entryType that encodes whether the cell is an entry or an exit.
 */
package com.branelia.network.response;

import android.graphics.Rect;

import com.branelia.network.model.GyBaseModel;

public class MazeTileModel extends GyBaseModel {
    public int rowIndex;
    public int columnIndex;
    public int entryType;
    public int top;
    public int bottom;
    public int left;
    public int right;

    public Rect pos = new Rect();

    /**
     * Values 1 to 9 mark entries, giving indices 0 to 8; entryType 3 gives 2, while 0 or 10 give
     * -1.
     */
    public int getEntryIndex() {
        return (entryType > 0 && entryType < 10) ? entryType - 1 : -1;
    }

    /**
     * Values 11 to 19 mark exits, giving indices 0 to 8; entryType 13 gives 2, while 10 or 20 give
     * -1.
     */
    public int getExitIndex() {
        return (entryType > 10 && entryType < 20) ? entryType - 11 : -1;
    }
}
