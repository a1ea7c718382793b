/*
 * Adapts a list of GridViewItem entries to a grid. The count and items come straight from the
 * list, and each item's id is its position. Each cell is an ImageView showing the asset
 * "college_frame/" plus that item's icon name.
 */
package com.beldenia.lovephotocollagenew.grid;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.util.List;

/**
 * Shows each frame of the grid as its picture from the "college_frame" assets.
 */
public class GridViewAdapter extends BaseAdapter
{

    private final Context context;
    private final List<GridViewItem> items;

    /**
     * The list is kept by reference, and every position passed to the other methods indexes
     * straight into it.
     */
    public GridViewAdapter(Context context, List<GridViewItem> items)
    {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled cell is cast and reused as is, so convertView must be an ImageView made here.
        // Only a new cell gets adjustViewBounds set.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null)
        {
            imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
        }
        try {
            // The bitmap is decoded anew on every call, even for a recycled cell. If the asset
            // can't be opened, the trace is printed and the cell keeps whatever picture it had.
            imageView.setImageBitmap(BitmapFactory.decodeStream(
                    context.getAssets().open("college_frame/" + items.get(position).icon)));
        } catch (IOException e) {

            e.printStackTrace();
        }
        return imageView;
    }
}
