/*
 * Shows a grid of collage frames listed from the college_frame assets folder and passes the chosen
 * position to CollegeActivity or back to the caller. onCreate first makes sure storage permission
 * is granted, then either calls init directly or waits on an interstitial ad whose close or
 * timeout leads on. loadInterstialAd and initializeTimerTask share the dialog, timer and
 * timercount: a 500 ms timer polls the ad on the main thread. Both exits read fromWhichActivity to
 * pick the next step, so that field must be set before any ad load.
 */
package com.beldenia.lovephotocollagenew.grid;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.beldenia.lovephotocollagenew.CollegeActivity;
import com.beldenia.lovephotocollagenew.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GridActivity extends Activity
{

    private AdRequest adRequest;
    GridView gridView;
    /**
     * Carries grid_item_no across the ad wait; read by whichever exit runs after the ad closes or
     * times out.
     */
    Intent localIntent;
    Dialog dialogmain;

    /**
     * Ticks counted since the current ad wait began; reset to 0 in loadInterstialAd.
     */
    public int timercount;
    Timer timer;
    TimerTask timerTask;

    /**
     * Created during construction on the main thread, so its posts run there, where timer ticks
     * must touch the dialog and ad.
     */
    final Handler handler = new Handler();

    private InterstitialAd interstitial;
    /**
     * Next step after the ad: "first" builds the grid, "newIntent" opens CollegeActivity, "finish"
     * returns a result; matched case-insensitively.
     */
    String fromWhichActivity;
    private GridViewAdapter mAdapter;
    int width, height;
    /**
     * True when a caller opened this screen to pick a frame, so a click returns a result instead
     * of opening the editor, and no opening ad is shown.
     */
    boolean choosedFromGridClickFlag = false;

    private final String[] Runtime_permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Checked once in onCreate; decides whether any ad is requested or the banner is hidden.
     */
    boolean isnetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.choose_collage_layout);

        isnetPresent = new NetIdentifier(this).isInterNetExist();

        // Screen size in pixels, used later to stretch the ad waiting dialog over the whole
        // screen.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        Intent startIntent = getIntent();
        if(startIntent!=null)
            choosedFromGridClickFlag = startIntent.getBooleanExtra("show_chooser_from_grid_click", false);

        fromWhichActivity = "first";

        // Runtime permission applies from Android M; older versions have storage access from
        // install and go straight on.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Runtime_permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(GridActivity.this, "Please Exable Storage permissions to Edit Your Photos", Toast.LENGTH_SHORT).show();
                // The grid stays empty until onRequestPermissionsResult receives code 1153.
                requestPermissions(Runtime_permissions, 1153);

            } else {
                // An opening ad is tried only when online and not in picker mode; init then runs
                // from the ad's close or timeout.
                if (isnetPresent&&!choosedFromGridClickFlag)
                {
                    loadInterstialAd();
                }
                else
                {
                    init();
                }
            }
        }
        else
        {
            if (isnetPresent&&!choosedFromGridClickFlag)
            {
                loadInterstialAd();
            }
            else
            {
                init();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // Ends the ad wait with the screen, so no tick acts on it later and the dialog doesn't leak
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
        if (dialogmain != null) {
            dialogmain.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1153: {
                // On grant the grid is built directly, with no opening ad even when online.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    init();
                } else {

                    // Without storage access the screen closes and no result is set.
                    finish();
                }
                return;
            }
        }

    }

    public void init()
    {

        gridView = findViewById(R.id.gridView);
        try {
            // If the asset listing throws, the error is only printed and the grid has no adapter,
            // but the click listener below is still set.
            mAdapter = new GridViewAdapter(GridActivity.this, listFiles("college_frame"));
            gridView.setAdapter(mAdapter);
        } catch (Exception e1) {

            e1.printStackTrace();
        }



        // The banner loads only when the network was present at creation; otherwise its space is
        // removed.
        if(isnetPresent) {
            adRequest = new AdRequest.Builder().build();
            AdView mAdView = findViewById(R.id.adView);
            mAdView.loadAd(adRequest);
        }
        else
        {
            AdView mAdView = findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Start mode: the position goes to a new CollegeActivity, after an interstitial
                // when online.
                if (!choosedFromGridClickFlag)
                {
                    System.out.println("Call from start");
                    localIntent = new Intent(GridActivity.this, CollegeActivity.class);
                    localIntent.putExtra("grid_item_no", position);

                    // Set before loadInterstialAd so its close or timeout starts CollegeActivity.
                    fromWhichActivity = "newIntent";
                    if(isnetPresent) {
                        loadInterstialAd();
                    }
                    else
                    {
                        startActivity(localIntent);
                        // Cleared after use, and finish takes the grid off the back stack, so
                        // leaving the editor does not return here.
                        localIntent = null;
                        finish();
                    }

                }
                else
                {
                    // Picker mode: the position goes back to the caller as grid_item_no with
                    // RESULT_OK, without an ad.
                    fromWhichActivity = "finish";
                    localIntent = new Intent();
                    localIntent.putExtra("grid_item_no", position);
                    System.out.println("Call from ChoosedFromClickGrid");
                    setResult(RESULT_OK, localIntent);
                    finish();
                }
            }
        });

    }


    /**
     * Returns one GridViewItem per asset name in dirFrom that contains ".png"; a null listing
     * gives an empty list, and AssetManager failures propagate as IOException.
     */
    private List<GridViewItem> listFiles(String dirFrom)
            throws IOException
    {
        AssetManager assetManager = getResources().getAssets();
        String[] fileList = assetManager.list(dirFrom);
        ArrayList<GridViewItem> gridViewItems = new ArrayList<GridViewItem>();
        if (fileList != null)
            for (int i = 0; i < fileList.length; i++)
            {
                // A plain substring test, so "heart.png" and "heart.png.bak" are both kept while
                // "heart.jpg" is skipped.
                if (fileList[i].contains(".png"))
                    gridViewItems.add(new GridViewItem(fileList[i]));
                Log.d("", fileList[i]);
            }
        return gridViewItems;
    }



    /**
     * Blocks the screen with a non-cancelable dialog, starts the polling timer, then requests the
     * interstitial; the timer timeout or onAdClosed later dismisses the dialog and runs the step
     * named by fromWhichActivity.
     */
    public void loadInterstialAd() {
        // Full-screen waiting dialog shown while the interstitial loads
        dialogmain = new Dialog(this);
        dialogmain.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogmain.setContentView(R.layout.ads_dialog_layout);
        dialogmain.setCancelable(false);
        dialogmain.show();
        // Sized to the full screen width and height measured in onCreate.
        dialogmain.getWindow().setLayout(width, height);
        dialogmain.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);


        timer = new Timer();
        timercount = 0;
        initializeTimerTask();
        // The first tick runs at once, then one every 500 ms.
        timer.schedule(timerTask, 0, 500);

        interstitial = new InterstitialAd(GridActivity.this);
        adRequest = new AdRequest.Builder().build();
        interstitial.setAdUnitId(getResources().getString(R.string.full_screen_ad_unit_id));
        interstitial.loadAd(adRequest);

        // Timer polling, not onAdLoaded, decides when the ad is shown.
        interstitial.setAdListener(new AdListener()
        {
            public void onAdClosed() {

                dialogmain.dismiss();
                // Same dispatch as the timer timeout, so both exits lead to the same next step.
                if (fromWhichActivity.equalsIgnoreCase("first")) {
                    init();
                } else if (fromWhichActivity.equalsIgnoreCase("newIntent")) {
                    startActivity(localIntent);
                    localIntent = null;
                    finish();
                } else if (fromWhichActivity.equalsIgnoreCase("finish")) {
                    setResult(RESULT_OK, localIntent);
                    finish();
                }

            }

            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }



    /**
     * Builds a fresh task for each ad wait, since a TimerTask can be scheduled only once.
     */
    public void initializeTimerTask() {

        // Polls for the loaded interstitial; after 15 ticks it gives up and continues without the ad
        timerTask = new TimerTask() {
            public void run() {
                // The Timer runs on its own thread, so each tick is posted to the main-thread
                // handler before touching the ad or dialog.
                handler.post(new Runnable() {
                    public void run() {
                        // Counted on the main thread, in step with the checks below.
                        ++timercount;

                        if (interstitial.isLoaded()) {
                            interstitial.show();
                            // Cancelling once the ad shows stops later ticks from also running the
                            // follow-up step; onAdClosed takes over.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        }

                        else if (timercount > 14) {
                            if (timer != null) {
                                timer.cancel();
                            }
                            timer = null;

                            dialogmain.dismiss();
                            if (fromWhichActivity.equalsIgnoreCase("first")) {
                                init();
                            } else if (fromWhichActivity.equalsIgnoreCase("newIntent")) {
                                startActivity(localIntent);
                                localIntent = null;
                                finish();
                            } else if (fromWhichActivity.equalsIgnoreCase("finish")) {
                                setResult(RESULT_OK, localIntent);
                                finish();
                            }
                        }
                    }
                });
            }
        };
    }
}
