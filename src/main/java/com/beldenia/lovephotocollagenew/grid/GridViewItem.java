/*
 * Immutable holder for one frame asset file name shown in the grid.
 */
package com.beldenia.lovephotocollagenew.grid;

public class GridViewItem
{
    public final String icon;

    public GridViewItem(String icon)
    {
        this.icon = icon;
    }
}
