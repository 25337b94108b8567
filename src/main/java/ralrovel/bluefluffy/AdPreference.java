/*
 * A settings-screen Preference whose row is a banner ad. On the first onCreateView it inflates
 * adlayout, builds a BANNER AdView with the ad unit from resources, adds it to the layout's
 * rootViewGroup container and starts loading a test-device request. Later calls return the cached
 * view. An exception while building is only logged, and whatever v holds at that point is
 * returned.
 */
package ralrovel.bluefluffy;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdPreference extends Preference {
    /**
     * Cached row view; once non-null, onCreateView skips building and returns this same instance.
     */
    View v;
    AdView mAdView;
    AdRequest adRequest;
    public AdPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
 
    public AdPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    public AdPreference(Context context) {
        super(context);
    }
    @Override
    protected View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
         // The ad view is built only once and reused afterwards
         if(v==null)
         {
        	 try{
        		 
        	 Log.e("try block Came", "bbbbbbbbbbbbbbbbbbbbbbbbbbbb");

        	 // Inflated with a null parent so it is not attached here; the preference framework
        	 // attaches the returned view.
        	 v = inflater.inflate(R.layout.adlayout, null);
         	 mAdView = new AdView(getContext());
     		mAdView.setAdUnitId(getContext().getResources().getString(R.string.ad_unit_idb));
     		mAdView.setAdSize(AdSize.BANNER);			
     		// The listener's callbacks are all empty, so load results have no visible effect here.
     		mAdView.setAdListener(new ToastAdListener(getContext()));
     		LinearLayout layout = (LinearLayout) v.findViewById(R.id.rootViewGroup);
 			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
 			layout.addView(mAdView, params);
     		// The emulator and one fixed device are registered as test devices, so requests from
     		// them receive test ads.
     		adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("79630D33C5BD74AE2F6F8BCE7F85804E").build();
     		mAdView.loadAd(adRequest);
     			 
    		
        	 }
        	 catch (Exception e) {
        		 // Swallowing the exception keeps the settings screen from crashing; if inflation
        		 // had already succeeded, the partly built row is still returned.
        		 Log.e("Exception Came", ""+e);
			}
         }
         else
         {
        	 Log.e("Check view", "not null");
         }
         return v;
    }
}
