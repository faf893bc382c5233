/*
 * Hosts the file-picking screen: a ViewPager whose tabbed pages come from ViewPagerAdapter, a
 * toolbar with an up arrow, and a floating button that passes the chosen files on. The button
 * reads the public static listoffilestosend, which each onCreate resets to empty. When the list
 * has entries, they go to WiFiDirectActivity under the extra "key2" and this screen finishes.
 * onCreate also marks the connection status false in MyPrefs and starts loading an interstitial
 * ad; onResume schedules that ad to show 12 seconds later and onPause cancels it. Both the up
 * arrow and back return to MainActivity.
 */
package com.yg.shareitnow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.yg.shareitnow.MainActivity;
import com.yg.shareitnow.R;
import com.yg.shareitnow.adapter.ViewPagerAdapter;
import com.yg.shareitnow.pojo.PojoClassname;
import com.yg.shareitnow.utilities.MyPrefs;
import com.yg.shareitnow.wifidirect.WiFiDirectActivity;

import java.util.ArrayList;

public class FileSelected extends AppCompatActivity implements View.OnClickListener {

    TabLayout tabLayout;
    ViewPager viewPager;
    Toolbar toolbar;
    /**
     * Being public and static, it can be reached without a reference to this activity; initialView
     * replaces it with a new empty list, so each new instance of this screen starts with no
     * selection.
     */
    public static ArrayList<PojoClassname> listoffilestosend;
    FloatingActionButton fabbutt;
    InterstitialAd mInterstitialAd;
    /**
     * Created along with the activity on the main thread, so it posts to the main looper; it is
     * used only for the delayed ad task.
     */
    private Handler handler = new Handler();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean flag;

        switch (item.getItemId())
        {
            // The up arrow enabled in setToolbar reports android.R.id.home; it starts
            // MainActivity, finishes this screen and returns true to mark the item handled, while
            // any other item goes to the superclass.
            case android.R.id.home:
                Intent back = new Intent(this, MainActivity.class);
                startActivity(back);
                finish();
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }

        return flag;


    }

    @Override
    public boolean onCreateOptionsMenu(Menu item) {


        // Returning true without inflating anything turns the options menu on but gives it no
        // items of its own.
        return true;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.selectedfile_activity);
        // initialView runs first so the static list is empty and the button is wired before the
        // tabs and toolbar are set up.
        initialView();
        setTablay();
        setToolbar();
        adMobFullPageAd();



    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setTablay() {
        viewPager = (ViewPager) findViewById(R.id.viewpage);
        ViewPagerAdapter customPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(customPagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tabLay);
        // setupWithViewPager makes one tab per adapter page and keeps tab and page selection in
        // step.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initialView() {
        listoffilestosend = new ArrayList<>();
        new MyPrefs(this).setConnectedStatus(false);
        fabbutt = (FloatingActionButton) findViewById(R.id.floatt);
        fabbutt.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity; MainActivity is then started so back
        // lands there rather than on whatever was below.
        super.onBackPressed();
        Intent goback = new Intent(this, MainActivity.class);
        startActivity(goback);
        finish();
    }

    private void adMobFullPageAd() {

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(new MyPrefs(this).getAdmobFullpageId());
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                // Loading the next ad as soon as one closes keeps one ready for the next scheduled
                // show.
                requestNewInterstitial();
            }
        });
    }


    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onClick(View view) {


        if (listoffilestosend.size() > 0) {
            Intent intent = new Intent(this, WiFiDirectActivity.class);
            // ArrayList is Serializable, so the whole list travels in the Intent; PojoClassname
            // must also be Serializable for this to work.
            intent.putExtra("key2", listoffilestosend);
            // NEW_TASK together with CLEAR_TASK clears the task before WiFiDirectActivity starts,
            // so it becomes the task root and back from it does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        } else {
            Toast.makeText(this, "Please select atleast one file.", Toast.LENGTH_LONG).show();

        }


    }


    @Override
    protected void onResume()
    {
        super.onResume();

        // Each resume schedules one show 12000 ms (12 s) later, and onPause removes it, so the ad
        // appears only if the user stays on this screen for that long.
        handler.postDelayed(mShowFullPageAdTask, 12000);
    }
    Runnable mShowFullPageAdTask = new Runnable()
    {
        public void run()
        {

            // Already on the main looper through handler; this wrapper only ensures UI-thread
            // execution if the runnable is posted elsewhere.
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    // If the ad has not finished loading, this run does nothing, and nothing is
                    // posted again until the next onResume.
                    if(mInterstitialAd.isLoaded())
                    {
                        mInterstitialAd.show();
                    }
                }
            });
        }
    };



    @Override
    protected void onPause()
    {
        super.onPause();

        handler.removeCallbacks(mShowFullPageAdTask);
    }

}
