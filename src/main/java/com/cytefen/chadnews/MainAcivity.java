/*
 * Shows a grid of news-source logos that opens each source's page in WebViewActivity, putting a
 * full-screen ad in front when a connection is available. When online, onCreate loads an
 * interstitial and starts a one-second polling timer behind a progress dialog. The main layout and
 * IntializingWidgets then run from one of two places: the ad's close callback, or the timer giving
 * up. When offline, the layout is set at once. The handler, dialog and timer are shared between
 * startTimer, its ticks and onDestroy.
 */
package com.cytefen.chadnews;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class MainAcivity extends Activity {
    GridView androidGridView;
    /**
     * The order here must match the position branches in onItemClick: index 0 shows the logo whose
     * tap opens the first URL, and so on for all eight.
     */
    int[] imageIDs=
            {
                R.drawable.wihda,
                R.drawable.tchad,
                    R.drawable.actuel,
                R.drawable.tchadinfos,
                R.drawable.irin,
                R.drawable.relief,
                R.drawable.allafrica,
                R.drawable.bbbc
            };
    ConnectionDetector detect_connection;
    private AdView mAdView1, mAdView2;

    /**
     * Created only on the online path. The timer ticks read it, so startTimer must not run unless
     * this is assigned before the first posted tick executes.
     */
    InterstitialAd mInterstitialAd;
    Handler handler;
    ProgressDialog dialog;
    Timer timer;
    /**
     * Counts timer ticks and is reset in startTimer. It is only touched on the main thread,
     * because each tick is posted through the handler.
     */
    int tickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detect_connection = new ConnectionDetector(this);
        // Offline, no ad or timer is created, so timer stays null and onDestroy skips its cleanup.
        if (detect_connection.isConnectingToInternet()) {
            startTimer();
            mInterstitialAd = new InterstitialAd(this);

            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            AdRequest adRequest = new AdRequest.Builder().build();

            mInterstitialAd.loadAd(adRequest);

            // Closing the ad is what builds the grid when the ad was shown before the timer's
            // fallback ran.
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    super.onAdClosed();
                    setContentView(R.layout.activity_main);
                    IntializingWidgets();
                }

                // Nothing happens on failure; the timer's tick limit is what eventually shows the
                // grid in that case.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }
            });

        }
        else
        {
            setContentView(R.layout.activity_main);
            IntializingWidgets();
        }

    }

    @Override
    protected void onDestroy() {
        // A non-null timer implies startTimer ran, so handler and dialog are non-null here too.
        // Removing pending callbacks stops a queued tick from touching the destroyed activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
            handler.removeCallbacksAndMessages(null);
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Must follow setContentView(R.layout.activity_main), since every findViewById here looks up
     * views from that layout.
     */
    public void IntializingWidgets() {

        mAdView1 = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest);
        androidGridView=findViewById(R.id.grid);
        androidGridView.setAdapter(new ImageAdapterGridView(this));
        androidGridView.setHorizontalSpacing(50);
        androidGridView.setVerticalSpacing(80);

        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                // Each branch passes a fixed page address as the "url" extra. Positions outside 0
                // to 7 fall through and do nothing.
                if (position == 0)
                {
                    Intent intent = new Intent(MainAcivity.this, WebViewActivity.class);
                    intent.putExtra("url", "http://googleweblight.com/?lite_url=http://www.alwihdainfo.com/");
                    startActivity(intent);
                } else if (position == 1)
                {
                    Intent intent = new Intent(MainAcivity.this, WebViewActivity.class);
                    intent.putExtra("url", "http://googleweblight.com/?lite_url=http://www.journaldutchad.com/");
                    startActivity(intent);
                }
                else if (position == 2)
                {
                    Intent intent = new Intent(MainAcivity.this, WebViewActivity.class);
                    intent.putExtra("url", "http://googleweblight.com/?lite_url=http://www.tchadactuel.com/");
                    startActivity(intent);
                }
                else if (position == 3)
                {
                    Intent intent = new Intent(MainAcivity.this, WebViewActivity.class);
                    intent.putExtra("url", "http://googleweblight.com/?lite_url=http://tchadinfos.com/");
                    startActivity(intent);
                }
                else if (position == 4)
                {
                    Intent intent = new Intent(MainAcivity.this, WebViewActivity.class);
                    intent.putExtra("url", "http://googleweblight.com/?lite_url=http://www.irinnews.org/afrique/afrique-de-louest/chad");
                    startActivity(intent);
                }
                else if (position == 5)
                {
                    Intent intent = new Intent(MainAcivity.this, WebViewActivity.class);
                    intent.putExtra("url", "http://googleweblight.com/?lite_url=http://reliefweb.int/country/tcd");
                    startActivity(intent);
                }
                else if (position == 6)
                {
                    Intent intent = new Intent(MainAcivity.this, WebViewActivity.class);
                    intent.putExtra("url", "http://googleweblight.com/?lite_url=http://allafrica.com/chad/");
                    startActivity(intent);
                }
                else if (position == 7)
                {
                    Intent intent = new Intent(MainAcivity.this, WebViewActivity.class);
                    intent.putExtra("url", "http://googleweblight.com/?lite_url=http://www.bbc.co.uk/news/world-africa-13164686");
                    startActivity(intent);
                }
            }
        });
    }

    // Checks once a second whether the interstitial is ready; after ten ticks falls back to the main layout
    private void startTimer()
    {
        // The dialog is non-cancelable, so the user waits until the ad shows or the timer gives
        // up.
        dialog = ProgressDialog.show(this, null, "please wait...", false, false);
        timer = new Timer();

        tickCount = 0;
        // This is created on the main thread, so runnables posted to it run there. That lets the
        // ticks call show, dismiss and setContentView.
        handler = new Handler();

        // The first run happens immediately, with delay 0, and repeats every 1000 ms on the
        // Timer's background thread. The task therefore only posts work and never touches views
        // itself.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(new Runnable() {

                    @Override
                    public void run() {

                        tickCount++;
                        // Once the ad is showing, the timer is cancelled and nulled. No further
                        // ticks run, and the grid is left for onAdClosed to build.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                dialog.dismiss();
                            }
                        }

                        // The first tick makes the count 1 at about 0 s. The fallback fires on the
                        // eleventh tick, when the count reaches 11, roughly 10 seconds after
                        // start.
                        if (tickCount > 10) {
                            if (timer != null) {
                                timer.cancel();
                            }
                            timer = null;
                            dialog.dismiss();
                            setContentView(R.layout.activity_main);
                            IntializingWidgets();
                        }
                    }
                });
            }
        }, 0, 1000);
    }



    /**
     * An inner class, so it reads the activity's imageIDs directly. Only its count and view
     * methods carry data.
     */
    public class ImageAdapterGridView extends BaseAdapter
    {
        private Context mContext;

        public ImageAdapterGridView(Context c)
        {
            mContext = c;
        }

        /**
         * Always 8 with the current array, which is why onItemClick handles positions 0 through 7.
         */
        public int getCount()
        {
            return imageIDs.length;
        }

        public Object getItem(int position)
        {
            return null;
        }

        /**
         * The click listener works from position alone, so every item reporting id 0 does not
         * affect navigation.
         */
        public long getItemId(int position)
        {
            return 0;
        }

        // create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ImageView mImageView;

            // A recycled view already has its layout params and padding. Only its background image
            // must be reset, which the line after this block does for both cases.
            if (convertView == null)
            {
                // if it's not recycled, initialize some attributes
                mImageView = new ImageView(mContext);
                // Full cell width and a height of 100 pixels, not dp, so the visible size varies
                // with screen density.
                mImageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 100));
                mImageView.setPadding(16, 16, 16, 16);
            }
            else
            {
                mImageView = (ImageView) convertView;
            }

            mImageView.setBackgroundResource(imageIDs[position]);
            return mImageView;
        }
    }
}
