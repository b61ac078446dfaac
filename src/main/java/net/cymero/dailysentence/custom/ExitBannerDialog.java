/*
 * Confirms leaving the app from MainActivity with a centred dialog on a transparent background,
 * holding a banner ad and two buttons. The ad is requested and shown only when the device is on
 * Wi-Fi or mobile data, ads are not removed forever, and any reward period has ended; otherwise
 * the ad view is gone. Cancel only closes the dialog, while OK also finishes the activity and
 * moves its task back.
 */
package net.cymero.dailysentence.custom;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import net.cymero.dailysentence.R;
import net.cymero.dailysentence.acts.MainActivity;
import net.cymero.dailysentence.settings.AppSettings;
import net.cymero.dailysentence.settings.NetworkUtils;

public class ExitBannerDialog extends AppCompatDialog {

    String tag = "ExitBannerDialog";
    final Context context;
    MainActivity mainActivity;
    TextView cancelView, okView;
    public ExitBannerDialog(Context context) {
        super(context);
        this.context = context;
        // The context must be a MainActivity; any other context makes this cast throw
        // ClassCastException.
        mainActivity = (MainActivity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.banner_layout);
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        getWindow().setAttributes(wmlp);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touches outside the dialog do not close it, so it closes only through the buttons or the
        // back key.
        this.setCanceledOnTouchOutside(false);
        AdView adView = (AdView) findViewById(R.id.adView);
        if (NetworkUtils.NETWORK_WIFI == NetworkUtils.getNetworkState(context.getApplicationContext()) ||
                NetworkUtils.NETWORK_MOBILE == NetworkUtils.getNetworkState(context.getApplicationContext())) {
            Log.d(tag,"@palyAudioFile: with internet");
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("EEA2500DFDD1A4F065822AD04F476E7B").build();
            // The rewarded time is compared as epoch milliseconds and ads show once it is at or
            // before now. A reward ending in an hour keeps the banner hidden until then.
            if (!AppSettings.isRemoveAdForever(mainActivity) &&
                    (AppSettings.getRewardedTime(mainActivity) <= System.currentTimeMillis())) {
                adView.loadAd(adRequest);
                adView.setVisibility(View.VISIBLE);
            }
            else {
                adView.setVisibility(View.GONE);
            }
        }
        else {
            adView.setVisibility(View.GONE);
        }


        cancelView = (TextView) findViewById(R.id.cancel_tv);
        okView = (TextView) findViewById(R.id.ok_tv);


        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitBannerDialog.this.cancel();
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog goes first, then finish() closes the activity, and moveTaskToBack(true)
                // sends its whole task to the background.
                ExitBannerDialog.this.dismiss();
                mainActivity.finish();
                mainActivity.moveTaskToBack(true);
            }
        });


    }

    /**
     * Only constructs the dialog; the caller must still call show().
     */
    public static ExitBannerDialog newInstance(Context context) {
        ExitBannerDialog exitBannerDialog = new ExitBannerDialog(context);
        return exitBannerDialog;
    }
}
