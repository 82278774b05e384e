/*
 * Stand-in for the Mobile Ads SDK: a banner that shows a plain placeholder, a grey band with the
 * word Ad, in place of an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView here; the SDK's AdView is a ViewGroup.
 */
public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        setBackgroundColor(0xFFCCCCCC);
        setTextColor(0xFF000000);
        setGravity(Gravity.CENTER);
        setText("Ad");
    }
}
