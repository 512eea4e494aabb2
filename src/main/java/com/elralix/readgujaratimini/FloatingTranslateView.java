/*
 * Shows a draggable overlay window over other apps that translates whatever text lands on the
 * clipboard and shows the result in a scrollable text box. The constructor sizes the overlay from
 * the screen size held by TranslateService and calls setupOverlay, which adds the window, wires
 * the buttons, the touch handler, the gravity sensor and a clipboard listener. Each clipboard
 * change starts a TranslateTask, which translates on a background thread and then writes the
 * result into outputView. Gravity readings scroll the text while the phone is tilted beyond a
 * calibrated band. The static TranslatorSettingsFragment.serviceStarted flag tells onResume
 * whether the close button has already torn the window down.
 */
package com.elralix.readgujaratimini;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elralix.readgujaratimini.detection.LanguageDetector;
import com.elralix.readgujaratimini.translate.YandexTranslator;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;

/**
 * Implements SensorEventListener so gravity readings can drive tilt scrolling; the View itself is
 * never added to a window, only overlayLayout is.
 */
public class FloatingTranslateView extends View implements
		SensorEventListener {

	/**
	 * Time of the last ACTION_UP that counted as a tap; a new ACTION_DOWN within 250 ms of it
	 * marks a double tap.
	 */
	long lastTapTime;
	long touchDownTime;
	public int posX;
	public int posY;
	Sensor gravitySensor;
	float[] gyroValues = new float[] {0.0f,0.0f,0.0f,};
	private boolean autoScroll = true;

	 SpannableString copiedSpannable;

	 String emptyText = "";
	int tapCount = 0;
	public boolean doubleTapFlag = false;

	 public int cachedWidth;
	 public int cachedHeight;
	 private WindowManager windowManager;
	 public ScrollView copyScroll;
	 public ImageView btnToggle,btnMenu,btnClose,btnSearch,btnSpeaker,btnCopy;
	 public TextView outputView;
	 private FrameLayout overlayLayout;
	 private boolean tapPending;
	 /**
	  * Movement in pixels, on either axis, that a touch may make and still count as a tap rather
	  * than a drag.
	  */
	 private final float tapSlop = 40f;
	 private Context context;
	 /**
	  * Starting gravity reading whose z value of 6 serves as the calibration centre until a real
	  * reading arrives.
	  */
	 float[]  sensorValues={0,0,6};
	 /**
	  * Latest gravity z value; long-press calibration centres the scroll band on it.
	  */
	 float currentZ = sensorValues[2];
	 /**
	  * Text most recently taken from the clipboard, and the input TranslateTask translates.
	  */
	 public String copiedText="Copy text and translated text will be shown here!";
	 public boolean refreshPending = false;
	 public boolean touching =false;
	 float[] accelBuffer = {0,0,0};
     public boolean menuExpanded = false;
     /**
      * True while a finger is down on the toggle button, so onSensorChanged ignores readings
      * during a drag.
      */
     public boolean sensorPaused=false;
	 float[] rotationMatrix= {0,0,0,0,0,0,0,0,0};
	 private int pinchStartDistance;
	 private float pinchStartScale;
	 /**
	  * Pinch zoom factor; the text size is set to this value plus 13.
	  */
	 private float textScale = 1.0f;
	 LinearLayout simpleContainer,buttonContainer;
	 SensorManager sensorManager;
	 /**
	  * Language name to locale code, built in setupOverlay from languageEntries.
	  */
	 public HashMap<String, String> translations;
	 /**
	  * Overlay size derived from the shorter screen side in the constructor.
	  */
	 public int cachedScreenWidth;

	 public int cachedScreenHeight;

	 private AdView adView;
	 private android.content.ClipboardManager.OnPrimaryClipChangedListener clipListener;
	 /**
	  * Whether the ad banner is shown; this also reserves 50 px at the bottom while dragging.
	  */
	 public boolean adVisible = false;
	 private AdRequest adRequest;
	 /**
	  * Written on the background thread by TranslateTask, then read on the UI thread by showResult
	  * and the copy button.
	  */
	 String translatedText = "";

	 public  boolean lockedFlag = false;
	 /**
	  * Tilt band limits; the constructor and the long-press handler both overwrite these starting
	  * values.
	  */
	 float upperThreshold = 7.0f;
	 float lowerThreshold = 6.0f;
	 private boolean zoomEnabled = true;
	 /**
	  * Set during a two-finger touch so that ACTION_MOVE and ACTION_UP skip drag and tap handling.
	  */
	 public boolean zoomActive = false;
	 float[] lastGyroValues={-99,-99,-99};
	/**
	 * Each entry is a name and a locale code joined by the separator character; entries without a
	 * code part are left out of translations.
	 */
	public String[] languageEntries = new String[]{
			"Arabic\u0439ar_EG",
			"Albanian\u0439en_US",
			"Armenian\u0439",
			"Azerbaijani",
			"Bashkir\u0439ru_RU",
			"Bulgarian\u0439bg_BG",
			"Catalan\u0439ca_ES",
			"Chinese\u0439zh_CN",
			"Croatian\u0439hr_HR",
			"Czech\u0439cs_CZ",
			"Danish\u0439da_DK",
			"Dutch\u0439nl_NL",
			"English\u0439en_US",
			"Estonian\u0439fi_FI",
			"Finnish\u0439fi_FI",
			"French\u0439fr_FR",
			"German\u0439de_DE",
			"Greek\u0439el_GR",
			"Gujarati\u0439hi_IN",
			"Haitian\u0439ar_EG",
			"Hebrew\u0439he_IL",
			"Hindi\u0439hi_IN",
			"Hungarian\u0439hu_HU",
			"Indonesian\u0439id_ID",
			"Italian\u0439it_IT",
			"Japanese\u0439ja_JP",
			"Kazakh\u0439ru_RU",
			"Korean\u0439ko_KR",
			"Latvian\u0439lv_LV",
			"Lithuanian\u0439lt_LT",
			"Macedonian\u0439ru_RU",
			"Malagasy\u0439en_US",
			"Malay\u0439en_US",
			"Norwegian\u0439nb_NO",
			"Persian\u0439ar_EG",
			"Polish\u0439pl_PL",
			"Portuguese\u0439pt_BR",
			"Romanian\u0439ro_RO",
			"Russian\u0439ru_RU",
			"Serbian\u0439sr_RS",
			"Slovak\u0439sk_SK",
			"Slovenian\u0439sl_SI",
			"Spanish\u0439es_ES",
			"Swedish\u0439sv_SE",
			"Tatar\u0439ru_RU",
			"Thai\u0439th_TH",
			"Turkish\u0439tr_TR",
			"Ukrainian\u0439uk_UA",
			"Urdu\u0439ar_EG",
			"Vietnamese\u0439vi_VN",
	};



	/**
	 * Straight-line distance between the first two pointers, truncated to an int; pointers at
	 * (0,0) and (300,400) give 500. The event must carry at least two pointers.
	 */
	private int pointerDistance (MotionEvent event) {
		int x = (int) (event.getX(0) - event.getX(1));
		int y = (int) (event.getY(0) - event.getY(1));
		return (int) Math.sqrt((x * x) + (y * y));
	}


	public FloatingTranslateView(Context context) {
		super(context);
		// Set before the check below, so setupOverlay always runs from here.
		TranslatorSettingsFragment.serviceStarted=true;
		currentZ = sensorValues[2];

		// A band of plus or minus 20% around the starting z of 6 gives lowerThreshold 4.8 and
		// upperThreshold 7.2.
		float range = currentZ * 0.2f;
		lowerThreshold = currentZ - range;
		upperThreshold = currentZ + range;


		this.context=context;
		overlayLayout = new FrameLayout(this.context);
copiedSpannable = new SpannableString("");
		// The shorter screen side sets the width and the height is that width divided by 2.7; for
		// 1920x1080 in landscape this gives width 1080 and height 400. cachedWidth and
		// cachedHeight are only filled in portrait.
		if (TranslateService.screenWidth > TranslateService.screenHeight) {
			cachedScreenWidth = TranslateService.screenHeight;
			cachedScreenHeight  = (int) Math.round(TranslateService.screenHeight/2.7);
		} else {
			cachedWidth = TranslateService.screenWidth;
			cachedHeight = (int) Math.round(TranslateService.screenWidth/2.7);
			cachedScreenWidth = cachedWidth ;
			cachedScreenHeight= cachedHeight;
		}

		if(TranslatorSettingsFragment.serviceStarted)
		setupOverlay();

	}

	@SuppressLint("ClickableViewAccessibility")
	private void setupOverlay() {

		// Window params
		final WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,

				WindowManager.LayoutParams.TYPE_PHONE,

				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
						WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				PixelFormat.TRANSLUCENT
		);

		// Top-left gravity makes overlayParams.x and y plain pixel offsets from the screen's
		// top-left corner, which the drag clamping relies on.
		overlayParams.gravity = Gravity.TOP | Gravity.LEFT;

		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// overlayLayout is attached to the window first, then the layout is inflated into it, so
		// every findViewById below searches the inflated views.
		windowManager.addView(overlayLayout, overlayParams);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view, overlayLayout);


		sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
		gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
		// Readings start arriving now, so onSensorChanged can run before the rest of setupOverlay
		// has finished.
		sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_GAME);



		copyScroll = (ScrollView) overlayLayout.findViewById(R.id.copyCont);

		btnToggle = (ImageView) overlayLayout.findViewById(R.id.btnM);
		btnMenu = (ImageView) overlayLayout.findViewById(R.id.btnMenu);
		btnClose = (ImageView) overlayLayout.findViewById(R.id.btnClose);
		btnSearch = (ImageView) overlayLayout.findViewById(R.id.btnSearch);
		btnSpeaker = (ImageView) overlayLayout.findViewById(R.id.btnSpeaker);
		btnCopy = (ImageView) overlayLayout.findViewById(R.id.btnCopy);

		simpleContainer = (LinearLayout)overlayLayout.findViewById(R.id.simpleCnt);
		buttonContainer = (LinearLayout)overlayLayout.findViewById(R.id.btnCont);

		btnMenu.setImageResource(R.drawable.settings);
		btnClose.setImageResource(R.drawable.close);
		btnSearch.setImageResource(R.drawable.search);
		btnSpeaker.setImageResource(R.drawable.speaker);
		btnCopy.setImageResource(R.drawable.ic_copy);

		adRequest = new AdRequest.Builder().build();
		adView = (AdView) overlayLayout.findViewById(R.id.mAds);



		translations = new HashMap<>();
		// split drops trailing empty strings, so "Armenian" followed only by the separator yields
		// one part, as does "Azerbaijani", and neither is put in the map.
		for (String entry : languageEntries) {
			String[] parts = entry.split("\u0439");
			if (parts.length == 2) {
				translations.put(parts[0], parts[1]);
			}
		}

		// Smooth scrolling
		copyScroll.setSmoothScrollingEnabled(true);

		// Toggle visibility
		btnToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Swaps the button row and the text scroller, so exactly one of the two is visible
				// after each call; this only runs through callOnClick from the touch handler.
				if(buttonContainer.getVisibility() == View.GONE) {

					copyScroll.setVisibility(View.GONE);
					buttonContainer.setVisibility(View.VISIBLE);
				} else {

					buttonContainer.setVisibility(View.GONE);
					copyScroll.setVisibility(View.VISIBLE);
				}
			}


		});

		// Handles dragging, pinch zoom, single taps and double taps on the toggle button. Because
		// ACTION_DOWN returns true, the touch is consumed and the system never performs the click
		// itself.
		btnToggle.setOnTouchListener(new OnTouchListener() {

			private int windowStartX;
			private int windowStartY;
			private int downRawX;
			private int downRawY;



			public boolean onTouch(View view, MotionEvent motionEvent) {
				int x = (int) motionEvent.getRawX();
				int y = (int) motionEvent.getRawY();

				// With zoom enabled, any two-finger event adjusts the text scale before the switch
				// below runs.
				if (zoomEnabled && motionEvent.getPointerCount() == 2) {

					zoomActive = true;

					int action = motionEvent.getAction();
					int pureaction = action & MotionEvent.ACTION_MASK;
					// pointerDistance needs two pointers, which the pointer-count check above
					// guarantees.
					int pDistance = pointerDistance(motionEvent);


					// The second finger going down records the starting distance and scale that
					// later moves are measured against.
					if (pureaction == MotionEvent.ACTION_POINTER_DOWN) {
						pinchStartDistance = pDistance;
						pinchStartScale = textScale;



					} else {
						final int scaleDiff = 200;

						// The scale only changes once the fingers have moved more than 200 px from
						// the start distance. With a start distance of 300, a start scale of 1.0
						// and a current distance of 700, the factor is 2^(400/200) = 4, so the
						// text size becomes 17.
						if (Math.abs(pDistance - pinchStartDistance) > scaleDiff) {
							// Exponential zoom relative to the scale at pinch start, clamped
							textScale = Math.min(1024.0f, Math.max(0.1f,
									(float) Math.pow(2.0, (pDistance - pinchStartDistance) / 200.0f) * pinchStartScale));

							outputView.setTextSize(textScale+13);
						}
					}
				}

                // Compares the raw action, so events carrying a pointer index, such as
                // ACTION_POINTER_DOWN, match no case and return false.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
						if(!touching) {
							touching = true;
							touchDownTime = System.currentTimeMillis();
						}
						zoomActive=false;
						// Tilt scrolling pauses while the finger is down, so the text does not
						// move during a drag.
						sensorPaused=true;
                        windowStartX = overlayParams.x;
                        windowStartY = overlayParams.y;
                        downRawX = x;
                        downRawY = y;

						tapPending = true;
						// A double tap is a press that starts within 250 ms of the previous tap's
						// release.
						if(System.currentTimeMillis() - lastTapTime <= 250) {
							doubleTapFlag = true;

						}
						else doubleTapFlag = false;
						return true;
                    case MotionEvent.ACTION_UP:
						touching =false;
						// After a pinch the up event skips all of this, so sensorPaused stays true
						// until a later tap is released.
						if(!zoomActive)
						{
							sensorPaused = false;
							// tapPending is still true only if the finger never moved more than
							// tapSlop; a drag ends here without any tap action.
							if(tapPending) {
								lastTapTime = System.currentTimeMillis();

								// The first tap of a double tap has already taken the single-tap
								// path; the second tap toggles the ad banner and the text
								// container.
								if (doubleTapFlag) {
									if (!adVisible) {
										adView.setEnabled(true);
										adView.setVisibility(View.VISIBLE);
										adView.loadAd(adRequest);
										MobileAds.initialize(getContext());
										adView.setClickable(true);

										// Pulls the window left so the text area fits on screen
										// before the banner is shown.
										if (posX > TranslateService.screenWidth - copyScroll.getLayoutParams().width) {
											overlayParams.x = TranslateService.screenWidth - copyScroll.getLayoutParams().width;
										}
										windowManager.updateViewLayout(overlayLayout, overlayParams);
										adVisible = true;
									} else {

										adView.setEnabled(false);
										adView.setVisibility(View.GONE);
										adView.setClickable(false);
										adVisible = false;
									}
									doubleTapFlag = false;
									toggleTextVisibility();

								} else {

									// Shows or hides the five menu buttons, then the manual click
									// below swaps the button row and the scroller.
									toggleButtons();

									// Single tap logic: show menu or regular functionality

									doubleTapFlag = false;
									btnToggle.callOnClick();
								}

							}
						}
                        return true;
                    case MotionEvent.ACTION_MOVE:
						if(!zoomActive) {

							// New position = window position at press time + finger travel since
							// the press.
							posX = windowStartX + (x - downRawX);
							posY = windowStartY + (y - downRawY);

							// Clamps x to 0 through screenWidth minus the overlay width.
							if (posX >= 0 && posX <= (TranslateService.screenWidth - overlayLayout.getWidth())) {
								overlayParams.x = posX;
							}
							if (posX < 0) {
								overlayParams.x = 0;
							}
							if (posX > TranslateService.screenWidth - overlayLayout.getWidth()) {
								overlayParams.x = TranslateService.screenWidth - overlayLayout.getWidth();
							}
							// Leave room for the ad banner when it is shown
							int adheight=0;
							// With the banner shown, the lowest allowed y is 50 px higher; for a
							// 1920 px screen and a 400 px overlay the limit is 1470.
							if (adVisible) adheight =50;


							if (posY >= 0 && posY <= TranslateService.screenHeight - overlayLayout.getHeight() - adheight) {
								overlayParams.y = posY;
							}
							if (posY > TranslateService.screenHeight - overlayLayout.getHeight() - adheight) {
								overlayParams.y = TranslateService.screenHeight - overlayLayout.getHeight() - adheight;
							}
							if (posY < 0) {
								overlayParams.y = 0;
							}
							windowManager.updateViewLayout(overlayLayout, overlayParams);
							// Once the finger has moved more than 40 px on either axis, the
							// gesture stops counting as a tap for its ACTION_UP.
							if (tapPending && !(Math.abs(downRawX - x) <= tapSlop &&
									Math.abs(downRawY - y) <= tapSlop)) {
								tapPending = false;
							}


							return true;
						}
                }
                // Reached by ACTION_MOVE during a zoom and by actions with no case, which leaves
                // those events unconsumed.
                return false;

            }



        });

        // Long press re-centres the tilt band on the latest z reading. For example, z = 5 gives a
        // band of 4 to 6: a z above 6 scrolls up, and a z at or below 4 scrolls down.
        OnLongClickListener calibrate = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
				float range = currentZ * 0.2f;
				lowerThreshold = currentZ - range;
				upperThreshold = currentZ + range;


				autoScroll =true;

				Toast.makeText(getContext(), "Gyroscope is calibrated", Toast.LENGTH_SHORT).show();
				return true;
            }
        };



        copyScroll.setOnLongClickListener(calibrate);

		// Integer division: a height of 1920 gives 1920/4 = 480, times 2 = 960.
		overlayParams.y = TranslateService.screenHeight / 4 *2;
		windowManager.updateViewLayout(overlayLayout, overlayParams);

		outputView= (TextView)overlayLayout.findViewById(R.id.textView);


		 final android.content.ClipboardManager clipboard = (android.content.ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		 clipboard.addPrimaryClipChangedListener (
				 clipListener = new android.content.ClipboardManager.OnPrimaryClipChangedListener()
				 {
					 public void onPrimaryClipChanged()
					 {

							 // A clip change without text leaves the previous text and translation
							 // in place.
							 if(clipboard.hasText()) {


									 copiedSpannable = new SpannableString(clipboard.getText());

								 copiedText = copiedSpannable.toString();

								 (new TranslateTask()).execute();

								 Animation mAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.fade_in);
								 outputView.setAnimation(mAnimation);
							 }

					 }
				 }
				);

		// Translates whatever is already on the clipboard when the overlay opens.
		if(clipboard.hasText()) {
			copiedSpannable = new SpannableString(clipboard.getText());

			copiedText = copiedSpannable.toString();
			(new TranslateTask()).execute();
		}


		Animation mAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.fade_in);
		outputView.setAnimation(mAnimation);
		btnMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getContext(), SettingsActivity.class);
				// NEW_TASK is needed to start an activity from a non-activity context; NO_HISTORY
				// keeps the settings screen off the back stack.
				i.setFlags(i.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(i);
			}
		});

		btnMenu.setOnLongClickListener(calibrate);
		// Close button
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cleared first so that a later onResume does not register the sensor again for
				// the removed window.
				TranslatorSettingsFragment.serviceStarted=false;
				windowManager.removeView(overlayLayout);
				sensorManager.unregisterListener(FloatingTranslateView.this);
				clipboard.removePrimaryClipChangedListener(clipListener);


			}
		});


		btnCopy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

	// Setting the clipboard fires the clip listener above, so the copied translation is itself
	// sent through TranslateTask.
	clipboard.setText(translatedText);
	Toast.makeText(getContext(), "Translation copied",Toast.LENGTH_SHORT).show();

			}
		});

	}




	/**
	 * Flips the text container's visibility on each double tap; simpleHidden tracks the current
	 * state.
	 */
	private void toggleTextVisibility() {
		if (!simpleHidden) {
			simpleHidden = true;
			simpleContainer.setVisibility(View.GONE);
		} else {
			simpleHidden = false;
			simpleContainer.setVisibility(View.VISIBLE);
		}
	}

	boolean simpleHidden=false;

	/**
	 * menuExpanded records which way the last call went: true hides the five buttons with a
	 * fade-out, false shows them with a fade-in and also shows the ad view.
	 */
	public void toggleButtons() {
        if (menuExpanded) {

			buttonContainer.setVisibility(View.VISIBLE);
            btnMenu.setVisibility(View.GONE);
			btnMenu.setClickable(false);
			btnMenu.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
            btnClose.setVisibility(View.GONE);
			btnClose.setClickable(false);
			btnClose.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
            btnSearch.setVisibility(View.GONE);
			btnSearch.setClickable(false);
			btnSearch.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
            btnSpeaker.setVisibility(View.GONE);
			btnSpeaker.setClickable(false);
			btnSpeaker.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
            btnCopy.setVisibility(View.GONE);
			btnCopy.setClickable(false);
			btnCopy.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));

            menuExpanded = false;
			final Handler handler = new Handler();
			final Runnable task = new Runnable() {
				public void run() {
				btnMenu.clearAnimation();
				btnClose.clearAnimation();
				btnSearch.clearAnimation();
				btnSpeaker.clearAnimation();
				btnCopy.clearAnimation();
				}
			};
			// Clears the fade-out animations after 500 ms; the show branch also clears them at
			// once, in case a show comes before this task runs.
			handler.postDelayed(task, 500);

		} else {
			btnMenu.clearAnimation();
			btnClose.clearAnimation();
			btnSearch.clearAnimation();
			btnSpeaker.clearAnimation();
			btnCopy.clearAnimation();

			btnMenu.setVisibility(View.VISIBLE);
			btnMenu.setClickable(true);
            btnMenu.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
            btnClose.setVisibility(View.VISIBLE);
            btnClose.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
			btnClose.setClickable(true);
            btnSearch.setVisibility(View.VISIBLE);
			btnSearch.setClickable(true);
            btnSearch.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
            btnSpeaker.setVisibility(View.VISIBLE);
			btnSpeaker.setClickable(true);
            btnSpeaker.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
            btnCopy.setVisibility(View.VISIBLE);
			btnCopy.setClickable(true);
            btnCopy.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
			adView.setVisibility(View.VISIBLE);
            adView.setClickable(true);
			menuExpanded = true;
		}
	}
	/**
	 * The background step writes translatedText; onPostExecute then shows it on the UI thread, so
	 * outputView is only touched from that thread.
	 */
	class TranslateTask extends AsyncTask<Void,Void,Void> {
		protected Void translate(Void... v) {
			// Null or empty text leaves translatedText unchanged, so showResult displays the
			// previous result again.
			if(copiedText != null && copiedText.length()>0){
			try {

				// Request headers are set before each translation, ahead of the translate call
				// that uses them.
				JsonFetcher.setHeaders(App.resolve(App.HEADERS));
				// The language name becomes an App.Language constant, e.g. "Some Name" becomes
				// SOME_NAME. A name with no matching constant throws, and the catch below logs it
				// and shows the failure.
				translatedText = YandexTranslator.translate(copiedText, LanguageDetector.detect(copiedText), App.Language.valueOf(TranslatorSettingsFragment.languageName.toUpperCase().replace(" ", "_")));

			} catch (Exception e) {
				Log.i("Error",e.toString());
				translatedText = "Translation failed";
			}

				}

			return null;
		}

		protected void showResult(Void voids) {

			// Puts the result in the view and asks for a new layout, so the scroller picks up the
			// new text height.
			outputView.setText(translatedText);
            outputView.requestLayout();
			copyScroll.invalidate();


		}

		@Override
		protected Void doInBackground(Void... arg0) {
			return translate(arg0);
		}
		@Override
		protected void onPostExecute(Void voids) {
			showResult(voids);
		}
	}

	public void onResume() {
		if (adView != null) {
			adView.resume();
		}
		// A closed overlay stays unregistered.
		if (TranslatorSettingsFragment.serviceStarted) {
			sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		// Stops tilt scrolling while paused; onResume registers the listener again.
		sensorManager.unregisterListener(this);
	}

	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		windowManager.removeView(overlayLayout);
		((android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
	}



	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}



	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
// Readings are dropped while a finger is down, and only gravity events count. The values are
// cloned because the framework may reuse the event's array.
if(!sensorPaused) {
	if (sensorEvent.sensor.getType() != Sensor.TYPE_GRAVITY)
		return;

	// Clone incoming sensor values
	sensorValues = sensorEvent.values.clone();

	// Check if we should trigger scroll
	currentZ = sensorValues[2];

	if (autoScroll) {
		// Readings strictly inside the band do nothing; outside it the text scrolls 10 px per
		// event.
		if (!(lowerThreshold < currentZ && currentZ < upperThreshold)) {


			// Scroll depending on direction
			if (currentZ >= lowerThreshold && currentZ > upperThreshold) {
				// Given the band check above, this branch is taken when z is above upperThreshold.
				copyScroll.smoothScrollBy(0, -10); // Scroll up
			} else {
				copyScroll.smoothScrollBy(0, 10);  // Scroll down
			}

		}
	}
}
	}

	/**
	 * When disabled, two-finger touches skip the pinch step and are handled as ordinary drags and
	 * taps.
	 */
	public void setZoomEnabled(boolean enabled) {
		this.zoomEnabled = enabled;
	}
}
