/*
 * Acts as the menu of the Arabic section: four image tiles sized from the screen each start
 * another activity when tapped, and a banner ad is added to the layout. The tile that opens
 * Ar_mumper_acti shows a looping frame animation through the digit images ar0 to ar9. The
 * lifecycle methods other than onCreate and onDestroy only call through to the superclass.
 */
package com.mj.learnnumper;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Arnupmer extends AppCompatActivity {

    /**
     * Creates the banner in code and appends it to the adviewar container, so it must run after
     * setContentView.
     */
    public void loadBannerAd() {
        MobileAds.initialize(this, AdConfig.bannerAdUnitId);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AdConfig.bannerAdUnitId);
        AdRequest bannerAdLoadRequest = new AdRequest.Builder().build();

        // validate ad before loading
        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(bannerAdLoadRequest);
        }

        LinearLayout adContainer = findViewById(R.id.adviewar);
        adContainer.addView(adView);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_arnupmer);
        ImageView number = findViewById(R.id.img_numper);
        ImageView allNumbers = findViewById(R.id.all_numper);
        ImageView imaghow =findViewById(R.id.imaghow);
        ImageView countltter = findViewById(R.id.imagcount_ar);
        // Each tile takes a quarter of the display width and a third of its height; on a 1080 x
        // 1920 screen that is 270 x 640 pixels, with a 10 px margin on every side.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int tileWidth = size.x / 4;
        int tileHeight = size.y / 3;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tileWidth, tileHeight);
        params.setMargins(10, 10, 10, 10);

        // All four tiles share this one LayoutParams object, so changing it later would resize
        // every tile at once.
        allNumbers.setLayoutParams(params);
        number.setLayoutParams(params);  imaghow.setLayoutParams(params); countltter.setLayoutParams(params);
        // Ads
        loadBannerAd();

        // Each tile starts its screen on top of this one without finishing it, so back returns to
        // this menu.
        allNumbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Arnupmer.this, Where_the_numper.class);
                startActivity(intent);
            }
        });

        imaghow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Arnupmer.this, HowNumperAr.class);
                startActivity(intent);
            }
        });

        countltter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Arnupmer.this, CountLtter_Ar.class);
                startActivity(intent);
            }
        });
        // Ten frames loop: ar0 for 1000 ms, then ar1 to ar9 for 2000 ms each, giving a 19000 ms
        // cycle.
        AnimationDrawable animationDrawable = new AnimationDrawable();

        animationDrawable.addFrame(this.getResources().getDrawable(R.drawable.ar0), 1000);
        animationDrawable.addFrame(this.getResources().getDrawable(R.drawable.ar1), 2000);
        animationDrawable.addFrame(this.getResources().getDrawable(R.drawable.ar2), 2000);
        animationDrawable.addFrame(this.getResources().getDrawable(R.drawable.ar3), 2000);
        animationDrawable.addFrame(this.getResources().getDrawable(R.drawable.ar4), 2000);
        animationDrawable.addFrame(this.getResources().getDrawable(R.drawable.ar5), 2000);
        animationDrawable.addFrame(this.getResources().getDrawable(R.drawable.ar6), 2000);
        animationDrawable.addFrame(this.getResources().getDrawable(R.drawable.ar7), 2000);
        animationDrawable.addFrame(this.getResources().getDrawable(R.drawable.ar8), 2000);
        animationDrawable.addFrame(this.getResources().getDrawable(R.drawable.ar9), 2000);
        number.setPadding(5, 5, 5, 5);
        animationDrawable.setOneShot(false);
        number.setImageDrawable(animationDrawable);

        number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Arnupmer.this, Ar_mumper_acti.class);
                startActivity(intent);
            }
        });

        // Without this call the tile would stay on the first frame.
        animationDrawable.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }


    @Override
    protected void onStart() {

        super.onStart();

    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public void onResume() {

        super.onResume();
    }
}
