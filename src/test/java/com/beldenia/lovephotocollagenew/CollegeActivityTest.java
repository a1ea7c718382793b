/*
 * Drives CollegeActivity under Robolectric. It starts the activity with grid position 2 and checks
 * the shown frame by its center pixel. It then taps the frame, checks the pick request sent to
 * GridActivity, and feeds back position 1 as a result to see the frame change.
 */
package com.beldenia.lovephotocollagenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.beldenia.lovephotocollagenew.grid.GridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 4: the collage screen shows the chosen frame and lets the grid pick another.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeActivityTest
{

    /**
     * Reads the center pixel of the bitmap set on frameView, assuming the drawable is the
     * BitmapDrawable that setImageBitmap gives.
     */
    static int shownColor(CollegeActivity activity)
    {
        Bitmap bitmap = ((BitmapDrawable) activity.frameView.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void showsChosenFrameAndRepickedFrame()
    {
        Intent intent = new Intent().putExtra("grid_item_no", 2);
        CollegeActivity activity = Robolectric.buildActivity(CollegeActivity.class, intent).setup().get();
        assertEquals(0xFF1E3CDC, shownColor(activity));

        activity.frameView.performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(GridActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra("show_chooser_from_grid_click", false));

        // The result must be RESULT_OK, because onActivityResult ignores other codes and would
        // leave frame 2 shown.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("grid_item_no", 1));
        assertEquals(0xFF1EA01E, shownColor(activity));
    }
}
