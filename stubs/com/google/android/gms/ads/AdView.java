// Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads.AdView): the banner view the
// layouts hold. No ad is ever served: it stays an empty frame, so it takes no space when wrapped.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing visible: no ad is served.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
