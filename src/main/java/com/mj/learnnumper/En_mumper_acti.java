/*
 * Steps through the numbers 0 to 20, showing each number's picture and word and playing its spoken
 * sound followed by a short second clip. The image, sound and word arrays are parallel and indexed
 * by currentIndex. The next and back buttons move that index with wrap-around, and onStart resets
 * it to 0. Tapping the picture replays the current sound with a zoom animation. An interstitial ad
 * is requested at start and tried on the fifth button tap, and every load call also restarts a
 * three-second countdown that updates the timer fields.
 */
package com.mj.learnnumper;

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

public class En_mumper_acti extends AppCompatActivity {



    /**
     * Only one countdown exists at a time, because createCountDown cancels the previous one before
     * replacing it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Updated every 50 ms while the countdown runs; timerRunning goes false when it finishes.
     */
    public long remainingMillis;
    public boolean timerRunning;
    public boolean adDisplayed;
    ImageView imageView;
    MediaPlayer player;
    TextView textView;
    public int currentIndex;
    /**
     * Counts next and back taps together and is never reset, so the equality check below fires
     * only on the fifth tap.
     */
    public int clickCount = 0;
    int resumeIndex = 0;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    /**
     * All three arrays hold 21 entries, one for each number 0 to 20. imageCount comes from images,
     * and the same index reads sounds and numberWords, so their lengths must match.
     */
    public int[] images = {R.drawable.en0, R.drawable.en1, R.drawable.en2, R.drawable.en3, R.drawable.en4, R.drawable.en5, R.drawable.en6, R.drawable.en7, R.drawable.en8, R.drawable.en9, R.drawable.e10, R.drawable.e11, R.drawable.e12, R.drawable.e13, R.drawable.e14, R.drawable.e15, R.drawable.e16, R.drawable.e17, R.drawable.e18, R.drawable.e19, R.drawable.e20};
    public int imageCount = images.length;
    public int[] sounds={
            R.raw.enump0,
            R.raw.enump1,
            R.raw.enump2,
            R.raw.enump3,
            R.raw.enump4,
            R.raw.enump5,
            R.raw.enump6,
            R.raw.enump7,
            R.raw.enump8,
            R.raw.enump9,
            R.raw.enump10,
            R.raw.enump11,
            R.raw.enump12,
            R.raw.enump13,
            R.raw.enump14,
            R.raw.enump15,
            R.raw.enump16,
            R.raw.enump17,
            R.raw.enump18,
            R.raw.enump19,
            R.raw.enump20

    };
    public  String[]  numberWords =   {
            "zero",
            "One",
            "Two",
            "Three",
            "Four",
            "Five",
            "Six",
            "Seven",
            "Eight",
            "Nine",
            "Ten",
            "Eleven",
            "Twelve",
            "Thirteen",
            "Fourteen",
            "fifteen",
            "Sixteen",
            "Seventeen",
            "Eighteen",
            "Nineteen",
            "Twenty"
    };




    private void createCountDown(final long millis) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 50 ms, so a 3000 ms countdown updates remainingMillis about 60 times before
        // onFinish.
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
     * Sets the flag and the starting value before the timer starts, so both are valid before the
     * first tick.
     */
    private void startCountDown(final long millis) {
        timerRunning = true;
        remainingMillis = millis;
        createCountDown(millis);
        countDownTimer.start();

    }

    /**
     * Shows the ad only once it has loaded; otherwise it makes a new load request.
     */
    private void showInterstitialAd() {
        if(interstitialAd != null && interstitialAd.isLoaded())
        {
            interstitialAd.show();
        }
        else {
            loadInterstitialAd();
        }
    }



    /**
     * Requests an ad only when none is loading or loaded, but restarts the three-second countdown
     * on every call.
     */
    private void loadInterstitialAd() {
        if(!interstitialAd.isLoading() && !interstitialAd.isLoaded())
        {
            AdRequest adReq = new AdRequest.Builder().build();

            interstitialAd.loadAd(adReq);
        }
        startCountDown(3000);

    }

    public void playSound(int index) {


        if (player != null) {
            if (player.isPlaying() || player.isLooping()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        // The completion listener is set on this player only. When the number sound ends, the
        // listener releases it and plays the ma2 clip, whose own player has no listener, so the
        // chain stops there.
        player = MediaPlayer.create(this, sounds[index]);
        player.start();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (player != null) {
                    if (player.isPlaying() || player.isLooping()) {
                        player.stop();
                    }
                    player.release();
                    player = null;
                }
                player = MediaPlayer.create(En_mumper_acti.this, R.raw.ma2);
                player.start();

            }
        });
        // The picture and word are set in the same call as the sound, so all three follow the same
        // index.
        imageView.setImageResource(images[index]);
        textView.setText(numberWords[index]);

        final Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.rotate);

        imageView.startAnimation(animRotate);

    }

    public void backbtton(View v) {
        clickCount++;

        // The ad check comes before the index moves, so the fifth tap both tries the ad and still
        // changes the number.
        if(clickCount
                == 5)
        { showInterstitialAd(); }
        // Back from index 0 wraps to 20, the last of the 21 entries.
        if(currentIndex == 0) {
            currentIndex = imageCount - 1;
        }else { currentIndex--; }
        playSound(currentIndex);

    }

    public void loadBannerAd() {
        MobileAds.initialize(this, AdConfig.bannerAdUnitId);





        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.BANNER);


        bannerAd.setAdUnitId(AdConfig.bannerAdUnitId);
        AdRequest adReq = new AdRequest.Builder().build();
        if (bannerAd.getAdSize() != null || bannerAd.getAdUnitId() != null)
        {

            bannerAd.loadAd(adReq); }

        ((LinearLayout) findViewById(R.id.armumoerlayout)).addView(bannerAd);


    }
    public void next_button(View v) {
        clickCount++;



        if(clickCount
                == 5)
        { showInterstitialAd(); }

        // Next from 20, the last index, wraps back to 0.
        if(currentIndex == imageCount - 1) {
            currentIndex = 0;
        }else{ currentIndex++;}


        playSound(currentIndex);




    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ar_mumper_acti);
        imageView = findViewById(R.id.imag_numprkleck);

        textView = findViewById(R.id.textarnumprark);




        loadBannerAd();

        // The interstitial is created before loadInterstitialAd runs, which needs it non-null for
        // its isLoading check.
        MobileAds.initialize(this, AdConfig.interstitialAdUnitId);
        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);

        loadInterstitialAd();

        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }
        });

        // Closing the ad only clears adDisplayed; this screen stays open afterwards.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                adDisplayed = false;
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Animation animZoomOut = AnimationUtils.loadAnimation(En_mumper_acti.this, R.anim.zoom_out);
                animZoomOut.reset();


                // Clearing first stops any running rotate or zoom, so the zoom-out always plays
                // from its beginning.
                imageView.clearAnimation();
                imageView.startAnimation(animZoomOut);
                if (player != null) {
                    if (player.isPlaying() || player.isLooping()) {
                        player.stop();
                    }
                    player.release();
                    player = null;
                }
                // Replays the sound for the number on screen with the same follow-up clip as
                // playSound, but leaves the image and word unchanged.
                player = MediaPlayer.create(En_mumper_acti.this, sounds[currentIndex]);
                player.start();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (player != null) {
                            if (player.isPlaying() || player.isLooping()) {
                                player.stop();
                            }
                            player.release();
                            player = null;
                        }
                        player = MediaPlayer.create(En_mumper_acti.this, R.raw.ma2);
                        player.start();

                    }
                });
            }
        });
    }

    @Override
    public void onStart() {



        // Runs on every start, so returning to this screen always begins again at zero with its
        // sound.
        currentIndex = 0;
        if (player != null) {
            if (player.isPlaying() || player.isLooping()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        playSound(currentIndex);


        super.onStart();

    }

    @Override
    protected void onDestroy() {
        // Releases whichever player is current at that moment, either the number sound or the
        // follow-up clip.
        if (player != null) {
            if (player.isPlaying() || player.isLooping()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        super.onDestroy();
    }

}
