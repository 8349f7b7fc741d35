/*
 * Builds an About screen whose content depends on Config.ITMBuildSettings.isAppStoreBuild(). That
 * setting decides which of two RelativeLayouts is shown, and the other is set to GONE. In the
 * app-store layout, two buttons open the Play Store listing or send a plain-text share. In the
 * other layout, a version label, an optional branding logo and an optional description are filled
 * in, each optional piece hidden when its config id is -1. All wiring happens once in onCreate,
 * and the lifecycle overrides only call through to super.
 */
package com.obdetra.inthemoment.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetra.inthemoment.InTheMomentApplication;
import com.obdetra.inthemoment.R;
import com.obdetra.inthemoment.utils.Config;
import com.obdetra.inthemoment.utils.LayoutHelper;
import com.obdetra.inthemoment.utils.LogUtils;
import com.squareup.picasso.Picasso;

public class AboutActivity extends Activity
{
    /**
     * Log tag passed to every LogUtils.LOGD call in this activity.
     */
    private static final String TAG = LogUtils.makeLogTag(AboutActivity.class);
    
    // views
    private ImageButton mCloseButton = null;
    /**
     * Assigned only in the non-app-store branch of onCreate, so it stays null in app-store builds.
     */
    private TextView mAboutDescriptionText = null;
    /**
     * Bound to a different TextView id in each branch, but both show the same application version
     * name.
     */
    private TextView mVersionText = null;
    private ImageView mBrandImage = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        
        // setup the view objects
        this.mCloseButton = (ImageButton) findViewById(R.id.closeButton);
        // onTouch runs for every touch event, so the first ACTION_DOWN on the close button already
        // finishes the activity; returning false leaves the event unconsumed.
        this.mCloseButton.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                finish();
                return false;
            }
        });
        
        // query the screen size
        LayoutHelper.getScreenSize(this);
        
        // setup main content
        this.mBrandImage = (ImageView) findViewById(R.id.brandImageAbout);
        // The branding image is set before the branch, so it appears in both layouts.
        this.mBrandImage.setImageResource(R.drawable.about_branding);
        
        // check if the build is for AppStore
        if (Config.ITMBuildSettings.isAppStoreBuild())
        {
            // we need to remove the non AppStore layout
            RelativeLayout layoutAppStore = (RelativeLayout) findViewById(R.id.layoutAppStore);
            // Both layouts are given an explicit visibility, so exactly one shows whatever the XML
            // defaults are.
            layoutAppStore.setVisibility(View.VISIBLE);
            RelativeLayout layoutNonAppStore = (RelativeLayout) findViewById(R.id.layoutNonAppStore);
            layoutNonAppStore.setVisibility(View.GONE);
            

            // setup version text
            this.mVersionText = (TextView) findViewById(R.id.appStoreVersionText);
            this.mVersionText.setText(InTheMomentApplication.getApplicationVersionName(this));

            // setup rate button listener for Google Play (or Google Play redirects handling)
            Button rateThisAppButton = (Button) findViewById(R.id.appStoreRateButton);
            rateThisAppButton.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // The rate action waits for ACTION_UP and runs only if didTouchOccurInView
                    // returns true for that event; the empty ACTION_DOWN branch means pressing
                    // alone does nothing.
                    boolean didTouch = LayoutHelper.didTouchOccurInView(AboutActivity.this, event, v, null);
                    if(didTouch)
                    {
                        if(event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                        }
                        else if(event.getAction() == MotionEvent.ACTION_UP)
                        {
                            LogUtils.LOGD(TAG, "Touched rate");
                            createRateIntent();
                        }
                    }
                    // Returning false lets the Button keep handling the touch itself, such as its
                    // pressed state.
                    return false;
                }
            });

            // setup for share button listener
            Button shareThisAppButton = (Button) findViewById(R.id.appStoreShareButton);
            // Same pattern as the rate button: the action fires on ACTION_UP only when
            // didTouchOccurInView accepts the event.
            shareThisAppButton.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    boolean didTouch = LayoutHelper.didTouchOccurInView(AboutActivity.this, event, v, null);
                    if(didTouch)
                    {
                        if(event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                        }
                        else if(event.getAction() == MotionEvent.ACTION_UP)
                        {
                            LogUtils.LOGD(TAG, "Touched share");
                            createShareIntent();
                        }
                    }
                    return false;
                }
            });
            
        }
        else
        {
            // we need to remove the AppStore layout
            RelativeLayout layoutNonAppStore = (RelativeLayout) findViewById(R.id.layoutNonAppStore);
            layoutNonAppStore.setVisibility(View.VISIBLE);
            RelativeLayout layoutAppStore = (RelativeLayout) findViewById(R.id.layoutAppStore);
            layoutAppStore.setVisibility(View.GONE);
            
            // setup about description
            this.mAboutDescriptionText = (TextView) findViewById(R.id.aboutDescriptionText);
            
            // setup version text
            this.mVersionText = (TextView) findViewById(R.id.versionText);
            this.mVersionText.setText(InTheMomentApplication.getApplicationVersionName(this));
            
            // custom branding logo image
            ImageView logoImage = (ImageView) findViewById(R.id.brandLogoAbout);
            
            // setup the logo with the screen density for proper scale (or hide it if resources are invalid)
            int brandingImgID = Config.ITMBuildSettings.getBrandedCustomerImage();
            // -1 is the config's value for no branding image; INVISIBLE hides the logo but keeps
            // its space in the layout, unlike GONE.
            if (brandingImgID == -1)
            {
                logoImage.setVisibility(View.INVISIBLE);
            }
            else
            {
                // Picasso loads the drawable resource and resizes it to getPixels(180) by
                // getPixels(80) before placing it in logoImage.
                Picasso.with(this).load(brandingImgID).resize(LayoutHelper.getPixels(180, this), LayoutHelper.getPixels(80, this)).into(logoImage);
            }
    
            // setup the description text
            int aboutDescriptionID = Config.ITMBuildSettings.getBrandedCustomerDescription();
            // Same -1 rule as the logo: with no description resource, the text view is hidden but
            // keeps its space.
            if (aboutDescriptionID == -1)
            {
                this.mAboutDescriptionText.setVisibility(View.INVISIBLE);
            }
            else
            {
                // setText(int) treats the id as a string resource id, not as a number to display.
                this.mAboutDescriptionText.setText(aboutDescriptionID);
            }
        }
        
    }

    /**
     * Google Play redirection
     */
    private void createRateIntent()
    {
        // The runtime package name is the id used in both the market: URI and the web fallback
        // URI.
        String appPackageName = this.getPackageName();

        // try to redirect
        LogUtils.LOGD(TAG, "Navigating to package: market://details?id=" + appPackageName);
        // A market: URI needs an installed app that handles it; when none exists, startActivity
        // throws ActivityNotFoundException and the same listing is opened through its http URL
        // instead.
        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        }
        catch (ActivityNotFoundException anfe)
        {
            // fall back to normal google play store (for a successful web redirect)
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
    
    /**
     * Builds an ACTION_SEND intent of type text/plain whose subject is fixed and whose body ends
     * with the Play Store web URL for this package, then starts it directly.
     */
    private void createShareIntent()
    {
        String appPackageName = this.getPackageName();

        // generate the direct link to the Android app
        String appListingUri = "http://play.google.com/store/apps/details?id=" + appPackageName;
        String shareBody = "Check out In The Moment on Google Play: " + appListingUri;
       
        // log the share body text
        LogUtils.LOGD(TAG, "Sharing: " + shareBody);

        // set the text value in the share intent and send it
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out In The Moment on Google Play.");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(sharingIntent);

    }
    
    /**
     * onNewIntent, onResume and onPause add nothing beyond the Activity defaults.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    
    @Override
    public void onResume()
    {
        super.onResume();

    }
    

    @Override
    public void onPause()
    {
        super.onPause();

        
    }

}
