/*
 * Settings screen for the wallpaper. It loads the preferences XML, starts a self-showing
 * interstitial the same way as the main screen, and holds a progress dialog for five seconds.
 * Choosing a character in the "fluffy_image" list writes a matching background index into the
 * "background" shared preference. The "bg" entry opens the Background activity for a result. The
 * background index is stored as a zero-based numeric string and shown one-based, as "Background
 * N".
 */
package ralrovel.bluefluffy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;

public class MyPreferences extends PreferenceActivity {
	Preference lp_background;
	/**
	 * One Editor is reused for every write, and each put is followed by commit() so the next read
	 * sees it.
	 */
	SharedPreferences.Editor editor;
	SharedPreferences prefs;
	ListPreference lp_fluffy;
	/**
	 * Used both to start Background and to match its result in onActivityResult, so the two must
	 * stay equal.
	 */
	int requestCode=0;
	AdRequest adRequest;
	AdView mAdView;
	ProgressDialog progress;
	  Timer tm;
	
	private InterstitialAd mInterstitial = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = prefs.edit();
		
		// Built before requestForInterstial because that method loads with this field.
		adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("79630D33C5BD74AE2F6F8BCE7F85804E").build();
		requestForInterstial();
		
		progress = ProgressDialog.show(MyPreferences.this, "Please Wait", "Loading...", true);
		new Thread(new Runnable() {
			public void run() {
				try {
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
		
		
		lp_fluffy = (ListPreference) findPreference("fluffy_image");
		lp_background = findPreference("bg");
		// Shows the stored list value, the raw entry value rather than its label, as the summary.
		lp_fluffy.setSummary(lp_fluffy.getValue());
		lp_fluffy.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				preference.setSummary((String) newValue);

				// Maps each character value, case-insensitively, to a background index: fluffy 0,
				// christmas 1, cap1 and cap2 2, headset and cap3 3, sleeping 4, mask 5, spects 6.
				// A value matching none of these leaves "background" unchanged.
				if (newValue.toString().equalsIgnoreCase("mask")) {
					editor.putString("background", "5");
					editor.commit();
					// Re-reads after the commit and adds one for display. For example, "mask"
					// stores "5", so the summary reads "Background 6".
					int bg = Integer.parseInt(prefs.getString("background", "1")) + 1;
					lp_background.setSummary("Background " + bg);

				}
				else if (newValue.toString().equalsIgnoreCase("christmas")) {
					editor.putString("background", "1");
					editor.commit();
					int bg = Integer.parseInt(prefs.getString("background", "1")) + 1;
					lp_background.setSummary("Background " + bg);
				}
				else if (newValue.toString().equalsIgnoreCase("headset")) {
					editor.putString("background", "3");
					editor.commit();
					int bg = Integer.parseInt(prefs.getString("background", "1")) + 1;
					lp_background.setSummary("Background " + bg);
				}
				else if (newValue.toString().equalsIgnoreCase("cap3")) {
					editor.putString("background", "3");
					editor.commit();
					int bg = Integer.parseInt(prefs.getString("background", "1")) + 1;
					lp_background.setSummary("Background " + bg);
				}
				else if (newValue.toString().equalsIgnoreCase("cap1")) {
					editor.putString("background", "2");
					editor.commit();
					int bg = Integer.parseInt(prefs.getString("background", "1")) + 1;
					lp_background.setSummary("Background " + bg);
				}
				else if (newValue.toString().equalsIgnoreCase("spects")) {
					editor.putString("background", "6");
					editor.commit();
					int bg = Integer.parseInt(prefs.getString("background", "1")) + 1;
					lp_background.setSummary("Background " + bg);
				}

				else if (newValue.toString().equalsIgnoreCase("fluffy")) {
					editor.putString("background", "0");
					editor.commit();
					int bg = Integer.parseInt(prefs.getString("background", "1")) + 1;
					lp_background.setSummary("Background "+bg);
				}
				else if (newValue.toString().equalsIgnoreCase("sleeping")) {
					editor.putString("background", "4");
					editor.commit();
					int bg = Integer.parseInt(prefs.getString("background", "1")) + 1;
					lp_background.setSummary("Background "+bg);
				}
				else if (newValue.toString().equalsIgnoreCase("cap2")) {
					editor.putString("background", "2");
					editor.commit();
					int bg = Integer.parseInt(prefs.getString("background", "1")) + 1;
					lp_background.setSummary("Background "+bg);
				}
				// Returning true lets the ListPreference persist the new value, even one that
				// matched no branch.
				return true;
			}
		});

		lp_background.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {

				// The summary is not updated here; onActivityResult refreshes it when Background
				// returns.
				startActivityForResult(new Intent(MyPreferences.this, Background.class), requestCode);
				return true;
			}
		});
		// Before anything is stored, the default "1" makes the summary read "Background 2".
		int bg = Integer.parseInt(prefs.getString("background", "1")) + 1;
		lp_background.setSummary("Background "+bg);
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes only on RESULT_OK with the matching request code, re-reading "background" from
		// prefs.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == this.requestCode) {

				int bg = Integer.parseInt(prefs.getString("background", "1")) + 1;
				lp_background.setSummary("Background " + bg);
			}
		}
	}
	
	
	/**
	 * Loads with the adRequest built in onCreate, and shows the ad as soon as onAdLoaded fires.
	 */
	public void requestForInterstial() {
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id));
        mInterstitial.loadAd(adRequest);

        mInterstitial.setAdListener(new ToastAdListener(this) {
          @Override
          public void onAdLoaded() {
            super.onAdLoaded();
            
            showInterstitial();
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
	
	
	  public void showInterstitial() {
	 try{
	 	// Guarded the same way as in MainActivity: the field is cleared on back, pause and
	 	// destroy, and exceptions from show() are swallowed.
	 	if (mInterstitial != null && mInterstitial.isLoaded()) {
	 	   mInterstitial.show();
	   } 
	 	}
 		catch (Exception e) {
			
			}
	}
	  @Override
		public void onBackPressed() {
		    super.onBackPressed();
		    // Cleared after super, which finishes the activity, so a load that completes
		    // afterwards is not shown.
		    mInterstitial = null;
		}
	  @Override
	protected void onPause() {
		super.onPause();
		mInterstitial = null;
	}
		
	@Override
			  protected void onDestroy() {
			    super.onDestroy();
			    mInterstitial = null;
			  }
}
