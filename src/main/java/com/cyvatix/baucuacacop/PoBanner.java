/*
 * A banner that fills its frame with one clickable image, cycling through five promotional
 * pictures. currentTag selects both the picture shown by updateBanner and the store listing opened
 * on click, so the two switches must stay in step. initWithSize must run before updateBanner,
 * since it creates btnAds.
 */
package com.cyvatix.baucuacacop;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.Random;

public class PoBanner extends RelativeLayout {
    PoBanner myPoBanner;
    final Context myContext;
    ImageButton btnAds;
    int currentTag;

    public PoBanner(Context context)
    {
        super(context);

        myContext = context;
        myPoBanner = this;
    }

    public void initWithSize(int w, int h)
    {
        btnAds = new ImageButton(myContext);
        LayoutParams btnAdsframe = new LayoutParams(w, h);
        myPoBanner.addView(btnAds, btnAdsframe);

        btnAds.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity myActivity = (MainActivity)myContext;
                String appPackageName = myActivity.getPackageName(); // getPackageName() from Context or Activity object
                // Tags 0-4 map to fixed package IDs; the starting value, this app's own package,
                // is kept for a tag outside 0-4.
                switch (currentTag){
                    case 0:
                        appPackageName = "com.example.taixiu";
                        break;
                    case 1:
                        appPackageName = "com.example.baucua";
                        break;
                    case 2:
                        appPackageName = "com.example.bar77slot";
                        break;
                    case 3:
                        appPackageName = "com.example.xocdia2017";
                        break;
                    case 4:
                        appPackageName = "com.example.opvnsheild";
                        break;
                }
                // Tries the store app first and falls back to the web listing if no activity
                // handles market: URIs.
                try {
                    myActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    myActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        // Starts at a random tag in 0-4. updateBanner advances before drawing, so the first
        // picture shown is the one after it; for example a draw of 4 shows tag 0.
        currentTag = new Random().nextInt(5);
        updateBanner();
    }

    public void updateBanner(){
        // Each call shows the next of the five pictures, wrapping from 4 back to 0.
        currentTag = (currentTag+1)%5;
        switch (currentTag){
            case 0:
                btnAds.setBackgroundResource(R.drawable.potaixiu);
                break;
            case 1:
                btnAds.setBackgroundResource(R.drawable.pobaucua);
                break;
            case 2:
                btnAds.setBackgroundResource(R.drawable.pobar77);
                break;
            case 3:
                btnAds.setBackgroundResource(R.drawable.poxocdia);
                break;
            case 4:
                btnAds.setBackgroundResource(R.drawable.poovpn);
                break;
        }
    }
}
