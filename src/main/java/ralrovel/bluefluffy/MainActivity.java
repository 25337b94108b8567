/*
 * Launcher screen of the wallpaper app. onCreate adds a smart banner to the adgroup container,
 * builds one AdRequest that the interstitial also reuses, and starts an interstitial that shows
 * itself as soon as it loads. It wires buttons to the system live wallpaper picker, the settings
 * activity and two store listings, and holds a progress dialog for five seconds. Back opens a
 * full-screen promotion dialog instead of leaving. The interstitial reference is cleared in
 * onPause and onDestroy, so a load that finishes later is not shown.
 */
package ralrovel.bluefluffy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {
	Button btn_setWallpaper, btn_settings;
	AdView mAdView;
	AdRequest adRequest;
	/**
	 * shareDialog is assigned by givemeAlert, and its three button handlers dismiss through it.
	 */
	AlertDialog shareDialog,Rate;
	/**
	 * Set by each onBackPressed call; the Exit and Cancel handlers read it when clicked, not when
	 * they are created.
	 */
	public AlertDialog alertDialog;
	ProgressDialog progress;
	
	/**
	 * Null means no interstitial should be shown; showInterstial checks this before calling
	 * show().
	 */
	private InterstitialAd mInterstitial = null;
	
	LinearLayout Weddinglayout;
	LinearLayout one, one1,two, two1, beachlayout, ineriarlayout,ganeshlayout,policelayout,jesuslayout;
	AlertDialog.Builder builder;
	Animation blink;
	Button dcancel,dexit,dRate;
	ImageView interiar, shiva, ganesh, sai;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Loaded once here and shared by the four blinking images in every promotion dialog.
		blink=AnimationUtils.loadAnimation(this, R.anim.blink);
		btn_setWallpaper = (Button) findViewById(R.id.btn_setwallpaper);
		btn_settings = (Button) findViewById(R.id.btn_settings);
		one1 = (LinearLayout) findViewById(R.id.onee);
		two1 = (LinearLayout) findViewById(R.id.twoo);
		// Built in code rather than in the layout; SMART_BANNER sizes the ad to the screen width.
		mAdView = new AdView(this);
		mAdView.setAdUnitId(getResources().getString(R.string.ad_unit_idb));
		mAdView.setAdSize(AdSize.SMART_BANNER);			
		mAdView.setAdListener(new ToastAdListener(this));
		LinearLayout layout = (LinearLayout) findViewById(R.id.adgroup);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(mAdView, params);
		adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("79630D33C5BD74AE2F6F8BCE7F85804E").build();
		mAdView.loadAd(adRequest);
		
        requestInterstial();
        
        
		btn_setWallpaper.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// Opens the system's live wallpaper picker by its action string rather than by a
				// specific component.
				intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
				startActivity(intent);
			}
		});

		btn_settings.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Starts the settings screen by action name; it resolves only if the manifest
				// declares an intent filter with that action.
				startActivity(new Intent("ralrovel.bluefluffy.MyPreferences"));
			}
		});
		
		one1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Each promo tile passes a package name that becomes a store details URL in
				// expertsearch.
				expertsearch("com.ralrovel.mirror");
			}

		});
		two1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				expertsearch("ralrovel.ganeshphotoframe");
			}

		});
		
		// The dialog stays up for a fixed 5000 ms, however long the ads take, unless onDestroy
		// dismisses it first.
		progress = ProgressDialog.show(MainActivity.this, "Please Wait", "Loading...", true);
		// Dismiss the progress dialog after five seconds
		new Thread(new Runnable() {
			// Sleeping on a worker thread keeps the UI thread free; the dismiss is posted back
			// with runOnUiThread because dialogs must be touched on the UI thread.
			public void run() {
				try {
					// An interruption is swallowed, so the dismiss still runs, just earlier.
					Thread.sleep(5000);
				}
				catch (Exception e) {

				}
				runOnUiThread(new Runnable() {
					public void run() {
						progress.dismiss();
					}
				});
			}
		}).start();
		
	}

	public void expertsearch(String name) {
		try {
			final String url = "market://details?id=" + name;
			Intent i1 = new Intent(Intent.ACTION_VIEW);
			i1.setData(Uri.parse(url));
			startActivity(i1);
		}
		catch (Exception e) {
			final String url = "https://play.google.com/store/apps/details?id=" + name;
			Intent i1 = new Intent(Intent.ACTION_VIEW);
			i1.setData(Uri.parse(url));
			startActivity(i1);
		}
	}
	
	  /**
	   * Each call replaces mInterstitial with a new ad object. The listener's onAdLoaded shows the
	   * ad at once, and the other overrides only call the empty base methods.
	   */
	  public void requestInterstial() {
			mInterstitial = new InterstitialAd(this);
			mInterstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id));
	        mInterstitial.loadAd(adRequest);
	        mInterstitial.setAdListener(new ToastAdListener(this) {
	          @Override
	          public void onAdLoaded() {
	            super.onAdLoaded();
	            // Goes through showInterstial, so if onPause or onDestroy nulled the field first,
	            // the loaded ad is not shown.
	            showInterstial();
	          }
	          @Override
	          public void onAdFailedToLoad(int errorCode) {
	            super.onAdFailedToLoad(errorCode);
	          }
	          @Override
	          public void onAdClosed() {
	          	
	            super.onAdClosed();
	          }
	        });
	      }

	      public void showInterstial() {
				try{
	 	          // The null check covers the lifecycle clearing, isLoaded avoids showing before
	 	          // the load completes, and any exception from show() is swallowed.
	 	          if (mInterstitial != null && mInterstitial.isLoaded()) {
	 	            mInterstitial.show();
	 	          }
 	          }
 	          catch (Exception e) {
				}
	 	          
	 	      }

		
		/**
		 * Back does not finish the activity; only the dialog's Exit button does. Each press
		 * inflates a new dialog and overwrites alertDialog.
		 */
		@Override
		public void onBackPressed() {
			// code here to show dialog
			Log.d(this.getClass().getName(), "Back pressed!!!!");
			// A fresh promotion layout is inflated on each press, and the view fields below are
			// re-pointed at its children.
			LayoutInflater li = LayoutInflater.from(this);View promptsView = li.inflate(R.layout.promotion,null);
			builder = new AlertDialog.Builder(this).setView(promptsView);

			
			shiva=(ImageView) promptsView.findViewById(R.id.shiva);
			interiar=(ImageView) promptsView.findViewById(R.id.interiar);
			ganesh=(ImageView) promptsView.findViewById(R.id.ganesh);
			sai=(ImageView) promptsView.findViewById(R.id.sai);
			// All four images share the single blink Animation instance loaded in onCreate.
			sai.startAnimation(blink);
			shiva.startAnimation(blink);
			interiar.startAnimation(blink);
			ganesh.startAnimation(blink);
			
			dcancel=(Button) promptsView.findViewById(R.id.cancel);
	    	dexit=(Button) promptsView.findViewById(R.id.exit);
	    	dRate=(Button) promptsView.findViewById(R.id.rateus);
			beachlayout = (LinearLayout) promptsView.findViewById(R.id.beachlayout);
			ineriarlayout = (LinearLayout) promptsView.findViewById(R.id.interiarlayout);
			ganeshlayout=(LinearLayout) promptsView.findViewById(R.id.ganeshlayout);
			policelayout=(LinearLayout) promptsView.findViewById(R.id.policesuit);

			// Promo tiles open store listings through searchonPlay and leave the dialog open.
			ineriarlayout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) { 
						searchonPlay("ralrovel.automunlwp");
				}
			});
			
			beachlayout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) { 
						searchonPlay("ralrovel.carrybagframes");
				}
			});
			ganeshlayout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) { 
						searchonPlay("ralrovel.photodecorate");
				}
			});
			policelayout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) { 
						searchonPlay("com.ralrovel.digitalindia");
				}
			});
			
			// Both buttons act on alertDialog, which holds the most recently shown
			// dialog.
			dexit.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Cancelling the dialog as the activity finishes keeps its window from
					// outliving the activity.
					finish();
					alertDialog.cancel();
				}
			});

			dcancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					alertDialog.cancel();
				}
			});

			dRate.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Rate opens this app's own listing, built from getPackageName(), with the
					// same web fallback as searchonPlay.
					final String url = "market://details?id=" + getPackageName();
					
					try {
						Intent i1 = new Intent(Intent.ACTION_VIEW);
						i1.setData(Uri.parse(url));
						startActivity(i1);
					}
					catch (Exception e) {
						Intent i1 = new Intent(Intent.ACTION_VIEW);
						i1.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
						startActivity(i1);
					}
				}
			});
			
			alertDialog = builder.create();
			// The window's current attributes are copied, widened to MATCH_PARENT in both
			// directions, and applied after show(). Together with the transparent background, this
			// lets the promotion layout fill the screen.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(alertDialog.getWindow().getAttributes());
	        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
	        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        alertDialog.show();
	        alertDialog.getWindow().setAttributes(lp);
		}
		public void givemeAlert() {
			AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
			alert.setCancelable(false);
			alert.setMessage("Rate Us For More Free Apps");
			alert.setTitle("Rate us Before exit");
			alert.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					shareDialog.dismiss();
					finish();
				}
			});
			alert.setNegativeButton("Rate 5 star", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					shareDialog.dismiss();
					final String url = "market://details?id=" + getPackageName();
					
					try {
						Intent i1 = new Intent(Intent.ACTION_VIEW);
						i1.setData(Uri.parse(url));
						startActivity(i1);
					}
					catch (Exception e) {
						Intent i1 = new Intent(Intent.ACTION_VIEW);
						i1.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
						startActivity(i1);
					}
				}
			});
			alert.setNeutralButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					shareDialog.dismiss();
				}
			});
			shareDialog = alert.create();
			shareDialog.show();
		}
		/**
		 * Same market-then-web fallback as expertsearch, used by the promotion dialog tiles.
		 */
		public void searchonPlay(String name) {
			try {
				String url = "market://details?id=" + name;
				Intent i1 = new Intent(Intent.ACTION_VIEW);
				i1.setData(Uri.parse(url));
				startActivity(i1);
			}
			catch (Exception e) {

				String url = "https://play.google.com/store/apps/details?id=" + name;
				Intent i1 = new Intent(Intent.ACTION_VIEW);
				i1.setData(Uri.parse(url));
				startActivity(i1);

			}
		}
	@Override
	protected void onPause() {
		super.onPause();
		// Only the reference is dropped; a load still running will find null in showInterstial and
		// not show.
		mInterstitial = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mInterstitial = null;
		// Dismisses the progress dialog if the activity dies within the five seconds; onCreate
		// always assigns progress, so it is non-null here.
		progress.dismiss();
	}
}
