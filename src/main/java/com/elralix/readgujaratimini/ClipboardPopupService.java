/*
 * Watches the system clipboard and, when newly copied text has a Gujarati character near its
 * start, shows that text in an overlay window drawn over other apps. The window has close, save
 * and share buttons and a banner ad. onPrimaryClipChanged is the entry point: it reads the first
 * clip item into copiedText, runs containsGujarati, and calls showPopup. showPopup builds the
 * window using the typeface loaded in onStartCommand. The flag showing keeps to one popup at a
 * time. The flag suppressed makes clip changes be ignored from beforeInterstitialShow until
 * hidePopup clears it.
 */
package com.elralix.readgujaratimini;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ClipboardManager.OnPrimaryClipChangedListener;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elralix.readgujaratimini.ads.InterstitialAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.Character.UnicodeBlock;

public class ClipboardPopupService extends Service implements OnPrimaryClipChangedListener{

	WindowManager windowManager;
	RelativeLayout popupView;
	TextView copyTextView;
	String copiedText;
	int startMode ;
	ClipData.Item currentItem;
	ClipboardManager clipboardManager;
	/**
	 * True from the moment a popup is requested until hidePopup runs. onPrimaryClipChanged skips
	 * any clip while it is set, and onDestroy uses it to decide whether there is a window to
	 * remove.
	 */
	boolean showing;
	Typeface typeface;

    //When set, clipboard changes are ignored
    boolean suppressed = false;
	/**
	 * Scans indices 0 through 50, because the loop stops once i passes 50, so at most 51
	 * characters are checked. Text with Latin letters up to index 60 and Gujarati only after that
	 * returns false. An empty string returns false without entering the loop.
	 */
	private boolean containsGujarati(String copiedText){
        
		boolean contains = false;
		int i = 0;
		char c;
		
		//Only the first characters are checked
		for(i = 0; i < copiedText.length();i++){
			if(i > 50){
				break;
			}
			c = copiedText.charAt(i);
			if(UnicodeBlock.GUJARATI == UnicodeBlock.of(c)){
				contains = true;
				break;
			}
		}
		return contains;
	}

	private void showPopup(){
		//add view
		showing = true;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = (RelativeLayout) inflater.inflate(R.layout.activity_read, null);

		//window parameters
        LayoutParams params;
        // Up to API 17 the window uses TYPE_PHONE; later versions get TYPE_TOAST.
        // FLAG_NOT_FOCUSABLE keeps key input going to the app underneath.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params = new WindowManager.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }else{
            //params for API level 18 and above
            params = new WindowManager.LayoutParams(
   						LayoutParams.MATCH_PARENT,
   						LayoutParams.WRAP_CONTENT,
   						WindowManager.LayoutParams.TYPE_TOAST,
   						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
   						PixelFormat.TRANSLUCENT);
        }
		//set gravity
		params.gravity = Gravity.TOP|Gravity.LEFT;

		windowManager.addView(popupView,params);
		

		Animation popAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop);
		// The pop animation's own duration is replaced with 3000 ms.
		popAnimation.setDuration(3000);
		popupView.setVisibility(View.VISIBLE);
		popupView.startAnimation(popAnimation);
		
		copyTextView = (TextView) popupView.findViewById(R.id.copyText);
		copyTextView.setTypeface(typeface);
		// screenHeight is the static written by MainActivity.onCreate, so the text area takes the
		// height measured by the last activity created in this process.
		copyTextView.getLayoutParams().height = MainActivity.screenHeight;

        AdView adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.ad_banner_id));
        adView.setAdSize(AdSize.BANNER);

        final LinearLayout adLayout = (LinearLayout)popupView.findViewById(R.id.adLayout);
        adLayout.addView(adView);
        // The banner area starts GONE and onAdLoaded makes it visible, so if no ad loads the popup
        // shows no empty slot for it.
        adLayout.setVisibility(View.GONE);

        AdRequest testRequest =
                new AdRequest.Builder()
                        .addTestDevice(getString(R.string.testdevice))
                        .build();
        adView.loadAd(testRequest);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLayout.setVisibility(View.VISIBLE);
            }
        });

		// copiedText was set by onPrimaryClipChanged just before this method was called.
		try {
			copyTextView.setText(copiedText);
		}catch(Exception e){
		}
		LinearLayout closeLayout = (LinearLayout) popupView.findViewById(R.id.closeLayout);
		closeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePopup();
			}
		});
		//Save button
		LinearLayout saveLayout = (LinearLayout) popupView.findViewById(R.id.saveLayout);
		saveLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The popup is removed before the activity opens. saveMessage opens
				// MainActivity.database if this process has not opened it yet.
				hidePopup();
				Intent intent = new Intent(ClipboardPopupService.this,MainActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
				// context, not from an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MainActivity.saveMessage(ClipboardPopupService.this.getApplicationContext(), copyTextView.getText().toString());
				startActivity(intent);
			}
		});
        //Share button
        LinearLayout shareLayout = (LinearLayout) popupView.findViewById(R.id.shareLayout);
        
        shareLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND,null);
				sendIntent.setType("text/plain");
                // The shared text is the popup's text, a blank line, then a line with the store
                // link.
                String shareMessage = copyTextView.getText().toString()+"\n";
                shareMessage += "\nShare https://play.google.com/store/apps/details?id=com.elralix.readgujaratimini";

				sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
				Intent intent = Intent.createChooser(sendIntent, "Share");
				// Same NEW_TASK rule as the save button. Here the popup is hidden only after the
				// chooser has been started.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ClipboardPopupService.this.startActivity(intent);
                hidePopup();
			}
		});

		
		//Show Interstitial Ad
		InterstitialAds.showAd(getApplicationContext(), this);
	}

	// Called just before the interstitial ad shows, so clip changes are ignored while it is up.
	public void beforeInterstitialShow(){
		suppressed = true;
	}

	public Typeface loadTypeface(){
		return Typeface.createFromAsset(getApplicationContext().getAssets(), "gujfont.ttf");
	}
	/**
	 * Needs windowManager and popupView from showPopup, so it must run only after a popup was
	 * shown; onDestroy checks showing for that reason. Clearing suppressed here ends the quiet
	 * period started by beforeInterstitialShow.
	 */
	public void hidePopup(){
		//remove views
		showing = false;
        suppressed = false;
		Animation outAnimation = AnimationUtils.loadAnimation(this,R.anim.pop);
		popupView.startAnimation(outAnimation);
		popupView.setVisibility(View.GONE);

		windowManager.removeViewImmediate(popupView);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		// onStartCommand registers the same listener again, after removing this registration.
		clipboardManager.addPrimaryClipChangedListener(this);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The listener is removed before the popup is hidden, so no clip change can open a new
		// window during teardown.
		clipboardManager.removePrimaryClipChangedListener(this);
		if(showing){
			hidePopup();
		}
	}
	
	@Override
	public void onPrimaryClipChanged() {
        if(suppressed){
            return;
        }

		// Reset first, so a clip whose text cannot be read leaves an empty string, which
		// containsGujarati rejects.
		copiedText = "";
		clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// Only item 0 is examined. A null primary clip gives a null item, and nothing happens.
		currentItem = clipboardManager.getPrimaryClip() == null ? null : clipboardManager.getPrimaryClip().getItemAt(0);
		if(currentItem  == null || showing){
			//Do nothing
		}else{
			//Do Gujarati contains check
			try {
				// getText() is null for items without text, such as a URI-only item. The exception
				// from toString is caught, and copiedText stays empty.
				copiedText = currentItem.getText().toString();
			}catch(Exception e){

            }
			if(containsGujarati(copiedText)){
				// showing is set here and again inside showPopup, before the window is added.
				showing = true;
				showPopup();

			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The typeface is loaded on every start command, and showPopup applies whichever was
		// loaded last.
		typeface = loadTypeface();
		clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		// Removing first keeps a repeated start from registering a second copy of this listener.
		clipboardManager.removePrimaryClipChangedListener(this);
		clipboardManager.addPrimaryClipChangedListener(this);
		return startMode;
	}
}
