/*
 * Ad listener whose callbacks all do nothing, so subclasses override only what they need and can
 * safely call super. It stores a context that none of its methods reads.
 */
package ralrovel.bluefluffy;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
  private Context mContext;
  public ToastAdListener(Context context) {
        mContext = context;
    }
  
  
  @Override
  public void onAdLoaded() {
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
  }

  @Override
  public void onAdOpened() {
  }

  @Override
  public void onAdClosed() {
  }

  @Override
  public void onAdLeftApplication() {
  }
}
