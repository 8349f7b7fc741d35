package com.obdetra.inthemoment.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.obdetra.inthemoment.R;
import com.obdetra.inthemoment.utils.Config;
import com.obdetra.inthemoment.utils.DecisionResultsHelper;
import com.obdetra.inthemoment.utils.LayoutHelper;
import com.obdetra.inthemoment.utils.LogUtils;
import com.obdetra.inthemoment.utils.PDFTools;
import com.obdetra.inthemoment.utils.VideoEnabledWebChromeClient;
import com.obdetra.inthemoment.utils.VideoEnabledWebView;
import com.obdetra.inthemoment.views.MindfulDecisionView;

public class ResultActivity extends Activity
{
	// logging TAG
	private static final String TAG = LogUtils.makeLogTag(ResultActivity.class);
	
	// controls and views
    private RelativeLayout mMindfulDecisionLayout;
    private static final String WEB_ASSETS_ROOT = "file:///android_asset/html/";
    private VideoEnabledWebView webView;
    
    private VideoEnabledWebChromeClient webChromeClient;
    
    private ProgressBar mProgressBar;
    private ImageButton mBackButton;
    
    private String mURLString = null;

    // one listener, so each pause's request replaces the last and resume or destroy can give the focus back
    private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener()
    {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    /**
     * Handle physical Android back key to go back in our Web View browser
     */
    @Override
    public void onBackPressed()
    {
    	// Back first lets the chrome client leave full-screen video if it is active. Next it steps
    	// back through web history. Only after both does the activity finish with RESULT_CANCELED.
    	if(!webChromeClient.onBackPressed())
        {
	        if (this.webView.canGoBack())
	        {
	            this.webView.goBack();
	        }
	        else
	        {
	            this.setResult(RESULT_CANCELED);
	            this.finish();
	        }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        
        this.mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        
        // back button
        this.mBackButton = (ImageButton) this.findViewById(R.id.backButton);
        this.mBackButton.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Finishing is delayed by 100 ms. This listener fires on every touch event, so
                // more than one finish may be posted.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() 
                {
		            @Override
		            public void run() 
            		{
		            	ResultActivity.this.setResult(RESULT_CANCELED);
		        		ResultActivity.this.finish();
		            }             
            	}, 100);
                return false;
            }
        });

        // layout holding the mindful decision buttons
        this.mMindfulDecisionLayout = (RelativeLayout) this.findViewById(R.id.mindfulDecisionLayout);
        
        // custom view with the buttons and image for result display
        MindfulDecisionView mindfulDecisionView = new MindfulDecisionView(this);
        
        // need to add our view to the layout root view
        this.mMindfulDecisionLayout.addView(mindfulDecisionView);
        
        // positive outcome button
        mindfulDecisionView.positiveButton.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
            	boolean didTouch = LayoutHelper.didTouchOccurInView(ResultActivity.this, event, v, null);
            	if(didTouch)
            	{
            		if(event.getAction() == MotionEvent.ACTION_DOWN)
            		{
                        
            		}
            		else if(event.getAction() == MotionEvent.ACTION_UP)
                    {
            			// store the result
                        DecisionResultsHelper.addDecisionResult(ResultActivity.this, true);
            			 
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() 
            	        {
            	            @Override
            	            public void run() 
            	            {
        			            Intent data = new Intent();
        	                    // The caller reads the isPositiveMessage extra to tell which
        	                    // outcome button was used.
        	                    data.putExtra("isPositiveMessage", true);
        	                    setResult(RESULT_OK,data);
        	                    finish();
        	                }             
                        }, 100);
            			
                        // send google analytics event to help track the result action
        				EasyTracker easyTracker = EasyTracker.getInstance(ResultActivity.this.getApplicationContext());
        				easyTracker.send(MapBuilder.createEvent("ui_action","result_action","Helpful: YES",null).build());
                    }
            	}
                return false;
            }
        });
        
        // negative outcome button
        mindfulDecisionView.negativeButton.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
            	boolean didTouch = LayoutHelper.didTouchOccurInView(ResultActivity.this, event, v, null);
            	if(didTouch)
            	{
            		if(event.getAction() == MotionEvent.ACTION_DOWN)
            		{
                        
            		}
            		else if(event.getAction() == MotionEvent.ACTION_UP)
                    {
                        // store the result
                    	DecisionResultsHelper.addDecisionResult(ResultActivity.this, false);
                    	
                    	Handler handler = new Handler();
                        handler.postDelayed(new Runnable() 
            	        {
            	            @Override
            	            public void run() 
            	            {
            	            	Intent data = new Intent();
            	                data.putExtra("isPositiveMessage", false);
            	                setResult(RESULT_OK,data);
            	                finish();
        	                }             
                        }, 100);
                    	
                        // send google analytics event to help track the result action
        				EasyTracker easyTracker = EasyTracker.getInstance(ResultActivity.this.getApplicationContext());
        				easyTracker.send(MapBuilder.createEvent("ui_action","result_action","Helpful: NO",null).build());
                    }
            	}
                return false;
            }
        });
        
        // The web view must be set up before handleLastIntent, because loadSubPage uses webView.
        setupMainWebView();
        
        // get the URL String passed via the intent that launched this activity
        Intent intent = getIntent();
        this.handleLastIntent(intent);
        
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // below API level 16 stop the Web View before finishing on the back key
        if(Build.VERSION.SDK_INT < 16)
        {
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	// Loading an empty URL and then stopping halts any playing media before finishing
	        	// on old API levels. The call still falls through to super.
	        	webView.loadUrl("");
	        	webView.stopLoading();
	            finish();
	        }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        LogUtils.LOGD(TAG, "On new intent");
        this.handleLastIntent(intent);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        // clear the last activity that our app was showing
        Config.clearLastActivity(this);
        
        webView.loadUrl("");
        webView.stopLoading();
        webView.destroy();

        // give back the audio focus that the last onPause took
        ((AudioManager) this.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(mAudioFocusListener);
    }

    @Override
	protected void onStop()
	{
		super.onStop();
	}

    @Override
    public void onResume()
    {
        super.onResume();
        webView.refreshDrawableState();
        
        webView.requestFocus(View.FOCUS_DOWN);
        
        webView.onResume();

        // give back the audio focus that onPause took
        ((AudioManager) this.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(mAudioFocusListener);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        
        // stop playing any sounds in our app
        AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Requesting transient audio focus makes other audio, including web media, pause while
        // this activity is not in the foreground; onResume and onDestroy abandon it.
        am.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        
        boolean didStopWebView = false;
        // call onPause() dynamically (if device supports it)
        try
        {
            // WebView.onPause is called through reflection. If the call fails, the code below
            // falls back to unloading the page to silence it.
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webView, (Object[]) null);
            
            // call was successful
            didStopWebView = true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        // handle the case where we are still playing audio
        if(!didStopWebView)
        {
        	// stop webview audio incase onPause() doesn't stop it
            webView.loadUrl("");
            webView.stopLoading();
        }
        
    }
    
    
    /**
     * Handle a new Intent that could have a bundle associated with it
     * including the InTheMoment_DecisionURL associated with the web app page
     * we want to show
     * 
     * @param intent new Intent created by a class that could have a new bundle object
     * @return true is we had a valid Intent and loaded a sub page URL, false otherwise
     */
    private boolean handleLastIntent(Intent intent)
    {
        boolean didFindValidIntent = false;
        
        // Check for potential NPE due to intent or bundle being null
        if((intent != null) && (intent.getExtras() != null))
        {
            // did we get a URL for our decision activity
            String urlString = intent.getExtras().getString("InTheMoment_DecisionURL");
            
            // make sure we have a valid string and didnt get a missing value string
            if(urlString == null)
            {
                this.setResult(RESULT_CANCELED);
        		this.finish();
        		return false;
            }
            
            // now we have a valid sub page URL
            this.mURLString = intent.getExtras().getString("InTheMoment_DecisionURL");

            // save the last loaded URL
            Config.setLastURL(this, this.mURLString);
            this.loadSubPage(this.mURLString);
            
            // now we set a valid intent for this case
            didFindValidIntent = true;
            
            // need to make sure we don't hold on to it
            intent.removeExtra("InTheMoment_DecisionURL");
        }
        else
        {
            LogUtils.LOGD(TAG, "No extras or invalid intent!");
            
            // retrieve the last URL loaded
            String lastSavedURL = Config.getLastSavedURL(this);
            
            // did we have a last saved URL
            if(lastSavedURL == null)
            {
                this.setResult(RESULT_CANCELED);
        		this.finish();
        		return false;
            }
            
            this.loadSubPage(lastSavedURL);
            
            // now we set a valid intent for this case
            didFindValidIntent = true;
        }
        
        return didFindValidIntent;
    }
    
    /**
     * setup our main Web View with the proper settings and also setup our own
     * Web View client so we don't have to leave our app with external browser
     */
    public void setupMainWebView()
    {
        LogUtils.LOGD(TAG, "Creating Main Web View");
        // web view from the activity_result layout
        this.webView = (VideoEnabledWebView) findViewById(R.id.resultWebView);
        
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
 
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, null, webView)
        {
            // Subscribe to standard events, such as onProgressChanged()...
	        @Override
	        public void onProgressChanged(WebView view, int progress)
	        {
	        	// set the progress bar value
	        	// if it is not visible make it so
	        	// any progress value less than 100% we should change the
	        	// visibility
	        	if((progress < 100) && (ResultActivity.this.mProgressBar.getVisibility() == ProgressBar.GONE))
	        	{
	        		ResultActivity.this.mProgressBar.setVisibility(ProgressBar.VISIBLE);
	        	}
	        	
	        	ResultActivity.this.mProgressBar.setProgress(progress);
	        	
	        	// if we are at 100% we should remove the progress bar from view because the page finished loading
	        	if(progress == 100)
	        	{
	        		ResultActivity.this.mProgressBar.setVisibility(ProgressBar.GONE);
	        	}
	        }
        };

        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback()
        {
            @Override
            public void toggledFullscreen(boolean fullscreen)
            {
                // adjust the window flags and system UI for full-screen video
                if (fullscreen)
                {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    // The system UI visibility flags need API 14 or later. The window flags above
                    // are applied on every version.
                    if (android.os.Build.VERSION.SDK_INT >= 14)
                    {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                }
                else
                {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= 14)

                    {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }

            }
        });
        
        webView.setWebChromeClient(webChromeClient);
        
        // client with a shouldOverrideUrlLoading(WebView view, String location) method
        // to control any links clicked in the loaded HTML page
        webView.setWebViewClient(new WebViewClient()
	    {
        	public boolean shouldOverrideUrlLoading(WebView view, String url)
        	{
        		// PDF links go to PDFTools, anything else is dispatched as a view intent
        		
        		// The extension is taken from the URL. A match is not case sensitive, so .PDF also
        		// goes to PDFTools.
        		String fileExtension = MimeTypeMap.getFileExtensionFromUrl(url);
        		
        		// is this a link to a PDF?
        		if(fileExtension.equalsIgnoreCase("pdf"))
        		{
    				try
    				{
    					PDFTools.showPDFUrl(ResultActivity.this,url);
    				}
    				catch (Exception ex)
    				{
    					ex.printStackTrace();
    				}
        		}
        		else
        		{
        			// create the action view intent to launch
        			Intent i = new Intent(Intent.ACTION_VIEW);
        	        i.setData(Uri.parse(url));
        	        try
        	        {
        	            ResultActivity.this.startActivity(i);
        	        }
        	        catch (ActivityNotFoundException ex)
        	        {
        	            ex.printStackTrace();
        	        }
        		}
        		
	            // Returning true tells the WebView never to navigate itself. Every link is handed
	            // off to PDFTools or an external ACTION_VIEW intent.
	            return true;
	        }
	    });
    }
    
    /**
     * Dynamic load of decision URL
     * 
     * @param currentPageURL decision URL sub page string
     */
    public void loadSubPage(String currentPageURL)
    {
        if(!this.webView.isShown())
        {
            this.webView.setVisibility(View.VISIBLE);
        }
        this.webView.requestFocus(View.FOCUS_DOWN);
        // Page paths are relative to the bundled html assets folder.
        webView.loadUrl(WEB_ASSETS_ROOT + currentPageURL);
        LogUtils.LOGD(TAG, "Loading the page: " + currentPageURL);
        
    }
    
}
