/*
 * Steps through twenty-one Arabic numbers, zero to twenty, keeping one index in step across
 * parallel arrays of images, sounds and words. Every step goes through playNumber, which releases
 * the previous MediaPlayer, plays the number's sound and chains R.raw.ma2 after it. The next and
 * back buttons wrap the index around both ends, and every fifth press shows an interstitial if one
 * has loaded or requests one otherwise. Each ad request also restarts a countdown that keeps
 * timerRunning and remainingMillis current.
 */
package com.mj.learnnumper;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Ar_mumper_acti extends AppCompatActivity {

    MediaPlayer mediaPlayer;
    int startIndex = 0;
    /**
     * Index into imageResources, soundResources and numberNames, kept between 0 and imageCount - 1
     * by the wrapping in next_button and backbtton.
     */
    public int currentIndex;
    public int[] imageResources = {
            R.drawable.ar0, R.drawable.ar1, R.drawable.ar2, R.drawable.ar3, R.drawable.ar4,
            R.drawable.ar5, R.drawable.ar6, R.drawable.ar7, R.drawable.ar8, R.drawable.ar9,
            R.drawable.ar10, R.drawable.ar11, R.drawable.ar12, R.drawable.ar13, R.drawable.ar14,
            R.drawable.ar15, R.drawable.ar16, R.drawable.ar17, R.drawable.ar18, R.drawable.ar19,
            R.drawable.ar20
    };

    /**
     * Needs one sound per image, because playNumber and the image tap read it with the same index.
     */
    public int[] soundResources = {
            R.raw.armum0, R.raw.armum1, R.raw.armum2, R.raw.armum3, R.raw.armum4,
            R.raw.armum5, R.raw.armum6, R.raw.armum7, R.raw.armum8, R.raw.armum9,
            R.raw.armum10, R.raw.armum11, R.raw.armum12, R.raw.armum13, R.raw.armum14,
            R.raw.armum15, R.raw.armum16, R.raw.armum17, R.raw.armum18, R.raw.armum19,
            R.raw.armum20
    };

    // Arabic number words
    public String[] numberNames = {
            "صفر", "واحد", "اثنان", "ثلاثة", "اربعة", "خمسة",
            "ستة", "سبعة", "ثمانية", "تسعة", "عشرة", "احدعشر",
            "اثنى عشر", "ثلاثة عشر", "اربعة عشر", "خمسة عشر",
            "ستة عشر", "سبعة عشر", "ثمانية عشر", "تسعة عشر", "عشرون"
    };
     /**
      * resetOrShowAd sets this back to 0 on the fifth press, so the ad check runs on presses 5,
      * 10, 15 and so on.
      */
     public int clickCount = 0;
    ImageView imageView;
    TextView numberText;
    /**
     * Only imageResources sets the wrap limit, so soundResources and numberNames need at least as
     * many entries.
     */
    public   int imageCount = imageResources.length; // 21 images

    public boolean  adShowing, timerRunning;
    private InterstitialAd interstitialAd;
    private AdView adView;

    /**
     * Cancelling the old timer first means at most one countdown updates remainingMillis; it ticks
     * every 50 ms and clears timerRunning when it ends.
     */
    private void createCountdown(long millis) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(millis, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                timerRunning = false;
            }
        };
    }

    /**
     * remainingMillis is seeded before the first tick arrives, and the timer must be built before
     * start is called on the field.
     */
    private void startCountdown(long millis) {
        timerRunning = true;
        remainingMillis = millis;
        createCountdown(millis);
        countDownTimer.start();
    }

    public long remainingMillis;
    private CountDownTimer countDownTimer;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ar_mumper_acti);
        imageView = findViewById(R.id.imag_numprkleck);
        numberText = findViewById(R.id.textarnumprark);


        // A tap replays the current number's sound with a zoom animation and leaves the index
        // alone; clearing the old animation lets rapid taps restart it.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation zoom = AnimationUtils.loadAnimation(Ar_mumper_acti.this, R.anim.zoom_out);
                zoom.reset();
                imageView.clearAnimation();
                imageView.startAnimation(zoom);

                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                mediaPlayer = MediaPlayer.create(Ar_mumper_acti.this, soundResources[currentIndex]);
                mediaPlayer.start();

                // When the number's sound ends, its player is released and ma2 plays on a fresh
                // player that has no listener, so it stays until the next release.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer arg0) {
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                                mediaPlayer.stop();
                            }
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }

                        mediaPlayer = MediaPlayer.create(Ar_mumper_acti.this, R.raw.ma2);
                        mediaPlayer.start();
                    }
                });
            }
        });
        loadBannerAd();
        // The first ad request here also starts the 3000 ms countdown; the listener's one job is
        // to clear adShowing when the ad is closed.
        MobileAds.initialize(this, AdConfig.interstitialAdUnitId);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
          requestAdAndStartTimer();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                adShowing = false;
                super.onAdClosed();
            }
        });

    }

    /**
     * Index must lie between 0 and 20; for example playNumber(3) shows ar3 and the third word,
     * plays armum3 and then ma2, and starts the rotate animation.
     */
    public void playNumber(int index) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        mediaPlayer = MediaPlayer.create(this, soundResources[index]);
        mediaPlayer.start();
        imageView.setImageResource(imageResources[index]);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                mediaPlayer = MediaPlayer.create(Ar_mumper_acti.this, R.raw.ma2);
                mediaPlayer.start();
            }
        });
        numberText.setText(numberNames[index]);
        imageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate));
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void onStart() {
        // Every start, including a return from another screen, goes back to zero, so the position
        // reached with the buttons is not kept.
        currentIndex = 0; // start from 0

        // Stop previous playing sound
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        playNumber(currentIndex);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * The press counts toward the ad check before the move; from index 0 it wraps to imageCount -
     * 1, which is 20.
     */
    public void backbtton(View view) {
        clickCount++;
        if (clickCount == 5) {
            resetOrShowAd();
        }
        if (currentIndex == 0) {
            currentIndex = imageCount - 1;
        } else {

            currentIndex--;
        }
        playNumber(currentIndex);
    }

    /**
     * Builds a white banner in code and appends it to armumoerlayout, so it has to run after
     * setContentView.
     */
    public void loadBannerAd() {
        MobileAds.initialize(this, AdConfig.bannerAdUnitId);
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AdConfig.bannerAdUnitId);
        adView.setBackgroundColor(Color.WHITE);
        AdRequest bannerAdLoadRequest = new AdRequest.Builder().build();

        // validate ad before loading
        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(bannerAdLoadRequest);
        }

        LinearLayout adContainer = findViewById(R.id.armumoerlayout);
        adContainer.addView(adView);
    }
    /**
     * Shows the ad only if it has finished loading; otherwise it asks for one so a later fifth
     * press may find it ready.
     */
    private void resetOrShowAd() {
        clickCount = 0;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }  else  {
            requestAdAndStartTimer();   
        }
    }

    /**
     * Requests only when nothing is loading or loaded, so repeated calls do not stack requests;
     * the countdown restarts on every call.
     */
    private void requestAdAndStartTimer() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
          startCountdown(3000);

    }

    /**
     * For example, on the fifth press at index 20 the ad is shown or requested, then the index
     * wraps to 0 and zero is played.
     */
    public void next_button(View view) {

        clickCount++;
        if (clickCount == 5) {
            resetOrShowAd();
        }
        if (currentIndex == imageCount - 1) {
            currentIndex = 0;
        } else {
            currentIndex++;
        }
        playNumber(currentIndex);

    }
}
