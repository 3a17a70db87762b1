/*
 * Holds one named group whose children are kept as a single unparsed string.
 */
package com.branelia.network.model;

public class TreeLoactionsGroupModel extends GyBaseModel {
    /**
     * foldName
     */
    public String title;
    public String children;

    public TreeLoactionsGroupModel() {
    }
}
