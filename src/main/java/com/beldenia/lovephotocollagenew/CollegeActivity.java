package com.beldenia.lovephotocollagenew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.beldenia.lovephotocollagenew.grid.GridActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the collage frame chosen in the grid; a tap on it asks the grid for another frame.
 */
public class CollegeActivity extends Activity
{

    ImageView frameView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        frameView = new ImageView(this);
        setContentView(frameView);
        // A missing extra gives position 0, the first frame.
        showFrame(getIntent().getIntExtra("grid_item_no", 0));

        frameView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // GridActivity in picking mode returns the tapped position as "grid_item_no".
                Intent chooseIntent = new Intent(CollegeActivity.this, GridActivity.class);
                // With this flag the grid returns the tapped position as a result instead of
                // starting another collage screen.
                chooseIntent.putExtra("show_chooser_from_grid_click", true);
                startActivityForResult(chooseIntent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            // Only RESULT_OK changes the frame; a cancelled pick leaves the current one shown.
            showFrame(data.getIntExtra("grid_item_no", 0));
        }
    }

    /**
     * Shows the frame at the given position among the ".png" assets of "college_frame", in the
     * order the grid lists them.
     */
    private void showFrame(int position)
    {
        try {
            List<String> frames = new ArrayList<String>();
            for (String name : getAssets().list("college_frame"))
            {
                // This keeps any name containing ".png", not just names ending in it. The grid
                // lists the same assets, so position N here must match cell N there.
                if (name.contains(".png"))
                    frames.add(name);
            }
            // The position must be below the frame count. A larger one throws
            // IndexOutOfBoundsException, which this catch does not handle.
            frameView.setImageBitmap(BitmapFactory.decodeStream(getAssets().open("college_frame/" + frames.get(position))));
        } catch (IOException e) {

            e.printStackTrace();
        }
    }
}
