/*
 * Shows the English numbers menu: four images sized from the screen dimensions, each opening
 * another screen when tapped, plus a banner ad appended to its layout. One image plays a looping
 * frame animation of the digit pictures. The start, resume, pause and stop overrides only call
 * through to the superclass.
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

public class En_mumper extends AppCompatActivity {


    /**
     * Builds the banner in code and appends it to the adviewen view, which the cast requires to be
     * a LinearLayout.
     */
    public void loadBannerAd() {
        MobileAds.initialize(this, AdConfig.bannerAdUnitId);


        AdView bAdView = new AdView(this);


        bAdView.setAdSize(AdSize.BANNER);
        bAdView.setAdUnitId(AdConfig.bannerAdUnitId);


        AdRequest adReq = new AdRequest.Builder().build();


        if (bAdView.getAdSize() != null || bAdView.getAdUnitId() != null)
        { bAdView.loadAd(adReq); }


        ((LinearLayout) findViewById(R.id.adviewen)).addView(bAdView);


    } @Override
       public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_en_mumper);

        ImageView imageView_numper = findViewById(R.id.img_numper_en);
        ImageView image_all_numper = findViewById(R.id.all_numper_en);
        ImageView image_how = findViewById(R.id.imaghow_en);
        ImageView image_count = findViewById(R.id.imagcount_en);


        // size the images to the screen of the device
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;


        width = width / 4;
        height = height / 3;
        /*set image margins*/
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.setMargins(10, 10, 10, 10);
        /*apply layout to images*/
        image_all_numper.setLayoutParams(layoutParams);
        imageView_numper.setLayoutParams(layoutParams);
        image_how.setLayoutParams(layoutParams);
        image_count.setLayoutParams(layoutParams);


        loadBannerAd();
        image_all_numper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(En_mumper.this, Where_the_numper_En.class);
                startActivity(intent);
            }
        });
        image_how.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent how = new Intent(En_mumper.this, HowNumper_En.class);
                startActivity(how);
            }
        });

        // Opens the tracing screen, which starts again at its first picture each time it is
        // created.
        image_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(En_mumper.this, CountLtters.class);
                startActivity(intent);
            }
        });

        // Ten frames, the first shown for 1000 ms and the others for 2000 ms each. One pass
        // therefore lasts 19000 ms, and it repeats because one-shot is turned off below.
        final AnimationDrawable animationDrawable = new AnimationDrawable();
        // Add the animation frames
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.en0), 1000);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.en1), 2000);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.en2), 2000);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.en3), 2000);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.en4), 2000);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.en5), 2000);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.en6), 2000);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.en7), 2000);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.en8), 2000);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.en9), 2000);
        //Set padding image
        imageView_numper.setPadding(5, 5, 5, 5);

        animationDrawable.setOneShot(false);
        imageView_numper.setImageDrawable(animationDrawable);


        // Tapping the animation opens the screen that steps through the numbers with their sounds.
        imageView_numper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(En_mumper.this, En_mumper_acti.class);
                startActivity(intent);
            }
        });

        // Start the animation
        animationDrawable.start();


    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    protected void onStop() {

        super.onStop();

    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        finish();
    }

}
