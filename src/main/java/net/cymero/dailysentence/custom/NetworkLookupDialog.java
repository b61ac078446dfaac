/*
 * Looks up a word in a dialog by building a dictionary address with the word encoded as the last
 * path segment and loading it into a JavaScript-enabled WebView. The WebView stays hidden under a
 * rotating loading image until a page finishes without a redirect in between. The loaded and
 * redirected flags, shared by the WebViewClient callbacks, decide when that reveal happens.
 */
package net.cymero.dailysentence.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import net.cymero.dailysentence.R;
import net.cymero.dailysentence.adapters.FavoriteWordQuickAdaper;
import net.cymero.dailysentence.models.WordItemModel;

public class NetworkLookupDialog extends AppCompatDialog {

    String tag = "NetworkLookUpDialog";
    final Context context;

    FavoriteWordQuickAdaper adapter;
    /**
     * Static, so every instance shares it and each new dialog overwrites it.
     */
    static WordItemModel wordItem;
    View contentView;
    WebView webView;
    ImageView loadingView;

    int index =0;
    boolean loaded = true;
    boolean redirected = false;
    public NetworkLookupDialog(Context context,
                               WordItemModel wordItemModel,
                               int itemPosition)
    {
        super(context);
        adapter = adapter;
        this.context = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.network_lookup_dialog);

        contentView = findViewById(R.id.network_lookup_dialog);
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        getWindow().setAttributes(wmlp);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCanceledOnTouchOutside(true);

        NetworkLookupDialog.wordItem = wordItemModel;
        index = itemPosition;

        webView = (WebView) contentView.findViewById(R.id.webview);

        loadingView = (ImageView ) contentView.findViewById(R.id.loading_iv);
        // Rotating 0 to 7200 degrees over 100,000 ms gives 20 turns at 72 degrees per second,
        // pivoting on the image's centre.
        RotateAnimation  anim = new RotateAnimation( 0,7200, Animation.RELATIVE_TO_SELF,
                .5f,Animation.RELATIVE_TO_SELF, .5f);
        anim.setDuration(100000); //100 seconds
        anim.setInterpolator(new LinearInterpolator());
        loadingView.startAnimation(anim);

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        String webAdress="";
        // The word is appended as one encoded path segment.
        webAdress="http://dictionary.cambridge.org/zht/%E8%A9%9E%E5%85%B8/%E8%8B%B1%E8%AA%9E-%E6%BC%A2%E8%AA%9E-%E7%B9%81%E9%AB%94/"+Uri.encode(wordItemModel.getWord());
        // Hidden from the start so that a half-loaded or redirecting page is never shown.
        webView.setVisibility(View.INVISIBLE);
        webView.loadUrl(webAdress);
        webView.setWebViewClient(new WebViewClient() {

            @Override
                //show the web page in webview but not in web browser
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Example order: page A starts (loaded false), then A redirects to B here
                // (redirected true). A finishes and only resets redirected, B starts, and B
                // finishes with redirected false, so loaded turns true and the WebView appears.
                // Returning true after loadUrl keeps every navigation inside this WebView.
                if (!loaded) {
                    redirected = true;
                }
                loaded = false;

                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loaded = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                if (!redirected) {
                    loaded = true;
                }

                if (loaded && !redirected) {
                   // Once shown, the WebView is not hidden again by these callbacks.
                   webView.setVisibility(View.VISIBLE);
                } else {
                    redirected = false;
                }
            }

        });

    }
    /**
     * Only constructs the dialog; the caller must still call show().
     */
    public static NetworkLookupDialog newInstance(Context context,
                                                  WordItemModel wordItemModel,
                                                  int itemPosition)
    {
        NetworkLookupDialog networkLookUpDialog = new NetworkLookupDialog(context, wordItemModel, itemPosition);

        return networkLookUpDialog;
    }


}
