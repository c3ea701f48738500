/*
 * Runs one counting round: a random number from 1 to 9 is shown as that many duck images, and the
 * child taps the one of three number images that matches. onCreate binds the views, reads the
 * language preference, adds a banner ad and installs the click handlers, while onStart builds each
 * new question, plays a spoken prompt and reveals the ducks 1.2 s later. A correct tap plays a
 * sound and restarts the activity with its own intent, so every round begins again in onStart; a
 * wrong tap only plays a sound. Most sounds go through the shared mediaPlayer field, which is
 * stopped and released before it is replaced, and the system back key shows a loaded interstitial
 * ad before the screen finishes.
 */
package com.mj.learnnumper;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

public class HowNumper_En extends android.support.v7.app.AppCompatActivity {
    private InterstitialAd interstitialAd;
    /**
     * Set by startTimer and the CountDownTimer callbacks: true with the full length at start,
     * remainingTime refreshed about every 50 ms, and false once the countdown ends.
     */
    public boolean timerRunning;
    public long remainingTime;
    /**
     * Two distractor numbers, adjusted in onStart until both differ from correctNumber and from
     * each other; each ends in the range 1..10.
     */
    public int wrongOption1,wrongOption2;
    /**
     * Duck count for the current round, 1..9 after onStart; it also indexes numberSounds for the
     * hint button.
     */
    public int correctNumber;
    /**
     * Cleared in onStart and set in onStop and onDestroy; the restart timers check it, so a round
     * left by leaving the screen does not relaunch the activity.
     */
    public boolean activityStopped;
    /**
     * 0 when the stored "lang" preference is "ar", which is also the case when the preference is
     * absent, and 1 otherwise; it picks the spoken prompt in onStart.
     */
    public int languageIndex;
    ImageView[] duckViews;
    /**
     * Which of numberView1..3 (1, 2 or 3) holds the correct image; the three option handlers and
     * the hint button compare against it.
     */
    public int correctPosition;
    private CountDownTimer countDownTimer;
    /**
     * The tap handlers index this and correctSounds only with a soundIndex of 1 or 2, so entry 0
     * of either array is never played.
     */
    public int[] wrongSounds = {
            R.raw.worn1, R.raw.worn2, R.raw.worn1
    };
    public int[] correctSounds = {
            R.raw.crac1, R.raw.crac1, R.raw.crac2
    };
    /**
     * Indexed by number value 0..10; the wrap-around step in onStart can push an option to 10, so
     * the eleventh entry is reachable.
     */
    public int[] numberImages = {
            R.drawable.en0, R.drawable.en1,R.drawable.en2,R.drawable.en3,R.drawable.en4,R.drawable.en5,
            R.drawable.en6,R.drawable.en7,R.drawable.en8,R.drawable.en9,R.drawable.e10
    };
    public int arabicImage1 = R.drawable.ar1;
    public int arabicImage2 = R.drawable.ar2;
    public int arabicImage3 = R.drawable.ar3;
    public int arabicImage4 = R.drawable.ar4;
    public int arabicImage5 = R.drawable.ar5;
    public int arabicImage6 = R.drawable.ar6;
    public int arabicImage7 = R.drawable.ar7;
    public int arabicImage8 = R.drawable.ar8;
    public int arabicImage9 = R.drawable.ar9;
    Animation zoomAnimation;
    public int visibleCount;
    ImageView duckView1;
    ImageView duckView2;
    ImageView duckView3;
    ImageView duckView4;
    ImageView duckView5;
    ImageView duckView6;
    ImageView duckView7;
    ImageView duckView8;
    ImageView duckView9;
    ImageView duckView10;
    ImageView numberView1;
    ImageView numberView2;
    ImageView numberView3;
    ImageView backButton;
    ImageView questionButton;
    MediaPlayer mediaPlayer;
    /**
     * The activity itself, used as the Context for MediaPlayer.create and AnimationUtils inside
     * the lambdas and anonymous classes below.
     */
    Context context = this;

    public int[] numberSounds = {
            R.raw.enump0,R.raw.enump1,R.raw.enump2,R.raw.enump3,R.raw.enump4,R.raw.enump5,
            R.raw.enump6,R.raw.enump7,R.raw.enump8,R.raw.enump9,R.raw.enump10
    };

    /**
     * The system back key goes through showAdOrFinish, while the on-screen back button finishes
     * directly without an ad.
     */
    @Override
    public void onBackPressed() {
        showAdOrFinish();
    }




    /**
     * Records the running state and the full duration before starting, so remainingTime is valid
     * even before the first tick arrives.
     */
    private void startTimer(long millisInFuture) {
        timerRunning = true;
        remainingTime = millisInFuture;
        createTimer(millisInFuture);
        countDownTimer.start();
    }

    /**
     * Cancels any earlier countdown before replacing it, so only the newest timer created here
     * keeps writing remainingTime.
     */
    private void createTimer(long millisInFuture) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(millisInFuture, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingTime = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                timerRunning = false;
            }
        };
    }

    private void loadInterstitialAd() {
        // Request a new interstitial unless one is already pending or available
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

        // Run the timer for 3 seconds
        startTimer(3000);
    }

    /**
     * With no ad loaded, back finishes at once; when an ad is shown, the onAdClosed listener set
     * in onStart does the finishing.
     */
    private void showAdOrFinish() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }

    /**
     * Relies on zoomAnimation holding the animation just loaded for this same index, as showDucks
     * loads it immediately before the call.
     */
    public void animateDuck(final int duckIndex) {
        // Set the current zoomAnimation to the duck ImageView
        duckViews[duckIndex].setAnimation(zoomAnimation);

        // Start the animation
        duckViews[duckIndex].startAnimation(zoomAnimation);
    }

    // Function to display ducks based on the correctNumber variable
    public void showDucks(int correctNumber) {
        // Make the selected number of duck ImageViews visible
        for (int i = 0; i < correctNumber  ; i++) {
            // With correctNumber 4, indices 0..3 become visible here and indices 4..9 are hidden
            // by the next loop.
            duckViews[i].setVisibility(View.VISIBLE);
        }
        // Hide the rest, which an earlier question with more ducks may have shown
        for (int i = correctNumber; i < duckViews.length; i++) {
            duckViews[i].setVisibility(View.INVISIBLE);
        }

        // Start the animations for each visible duck

        for (int i = 0; i < correctNumber ; i++) {

            // Each visible duck gets the duck image and a freshly loaded zoom-in animation before
            // animateDuck runs on the same index.
            duckViews[i].setImageResource(R.drawable.duck);
            zoomAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
            duckViews[i].setAnimation(zoomAnimation);


            animateDuck(i);
        }


    }
    /**
     * Initializes Mobile Ads with the banner unit id, builds a standard banner and appends it to
     * the adviewhowar container; each call adds another AdView.
     */
    public void loadBannerAd() {
        MobileAds.initialize(this, AdConfig.bannerAdUnitId);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AdConfig.bannerAdUnitId);

        AdRequest adRequest = new AdRequest.Builder().build();

        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(adRequest);
        }

        LinearLayout adContainer = findViewById(R.id.adviewhowar);
        adContainer.addView(adView);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_how_numper_ar);

        backButton = findViewById(R.id.back_how);
        questionButton = findViewById(R.id.qustion_get);
        duckView1 = findViewById(R.id.duck1);
        duckView2 = findViewById(R.id.duck2);
        duckView3 = findViewById(R.id.duck3);
        duckView4 = findViewById(R.id.duck4);
        duckView5 = findViewById(R.id.duck5);
        duckView6 = findViewById(R.id.duck6);
        duckView7 = findViewById(R.id.duck7);
        duckView8 = findViewById(R.id.duck8);
        duckView9 = findViewById(R.id.duck9);
        duckView10 = findViewById(R.id.duck10);

        numberView1 = findViewById(R.id.nump_how1);
        numberView2 = findViewById(R.id.nump_how2);
        numberView3 = findViewById(R.id.nump_how3);


       if( getSharedPreferences("lang",MODE_PRIVATE).getString("lang","ar").equalsIgnoreCase("ar")){
           languageIndex = 0;
       }else {

           languageIndex = 1;

       }
        // showDucks reveals a prefix of this array, so this order decides which ducks appear for
        // small numbers.
        duckViews = new ImageView[] {
                duckView1, duckView2, duckView3, duckView4, duckView5, duckView6, duckView7, duckView8, duckView9, duckView10
        };

        visibleCount = duckViews.length;
        loadBannerAd();

        backButton.setOnClickListener(view -> {
            finish();
        });

        // Hint button: says the correct number aloud and zooms whichever option image holds it,
        // without changing correctPosition or the round.
        questionButton.setOnClickListener(view -> {
            // إيقاف الوسائط المتعددة الحالية إذا كانت تعمل
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }

            // تشغيل الصوت المطلوب
            mediaPlayer = MediaPlayer.create(context, numberSounds[correctNumber]);
            mediaPlayer.start();

            // تشغيل الأنيميشن عند الضغط على الزر
            if (correctPosition == 1) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
                numberView1.setAnimation(animation);
                numberView1.startAnimation(animation);
            } else if (correctPosition == 2) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
                numberView2.setAnimation(animation);
                numberView2.startAnimation(animation);
            } else if (correctPosition == 3) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
                numberView3.setAnimation(animation);
                numberView3.startAnimation(animation);
            }
        });

        // The three option handlers differ only in the position they test and in how the
        // wrong-answer sound is played.
        numberView1.setOnClickListener(view -> {
            // Pick a sound index of 1 or 2
            int soundIndex = new Random().nextInt(3);
            // nextInt(3) gives 0..2 and 0 is turned into 1, so index 1 comes up two times in three
            // and index 2 one time in three.
            if (soundIndex == 0) {
                soundIndex = 1;
            }

            // Check if the clicked option is the correct one
            if (correctPosition == 1) {
                // إيقاف الوسائط المتعددة الحالية إذا كانت تعمل
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                // تشغيل الصوت للإجابة الصحيحة
                mediaPlayer = MediaPlayer.create(context, correctSounds[soundIndex]);
                mediaPlayer.start();
                numberView1.setImageResource(R.drawable.correct);
                numberView1.setAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_out));
                // العد التنازلي حتى إكمال الأنيميشن
                new CountDownTimer(1200, 500) {
                    public void onTick(long millisUntilFinished) {
                    }

                    // After 1.2 s the activity relaunches with the same intent, which runs
                    // onCreate and onStart again and so deals a new question; this is skipped if
                    // the screen has stopped or is already finishing.
                    public void onFinish() {
                        if (!activityStopped && !isFinishing()) {
                            Intent intent = getIntent();
                            finish();
                            startActivity(intent);
                        }
                    }
                }.start();
            } else {
                // إيقاف الوسائط المتعددة الحالية إذا كانت تعمل
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                // تشغيل الصوت للإجابة الخاطئة
                mediaPlayer = MediaPlayer.create(context, wrongSounds[soundIndex]);
                mediaPlayer.start();
            }
        });


        numberView2.setOnClickListener(view -> {

            int soundIndex = new Random().nextInt(3);
            if (soundIndex == 0) {
                soundIndex = 1;
            }

            if (correctPosition == 2) {
                // إيقاف الوسائط المتعددة الحالية
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                // تشغيل الصوت للإجابة الصحيحة
                mediaPlayer = MediaPlayer.create(context, correctSounds[soundIndex]);
                mediaPlayer.start();
                numberView2.setImageResource(R.drawable.correct);
                numberView2.setAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_out));
                new CountDownTimer(1200, 500) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        if (!activityStopped && !isFinishing()) {
                            Intent intent = getIntent();
                            finish();
                            startActivity(intent);
                        }
                    }
                }.start();
            } else {

                // This player is local and never stored in mediaPlayer, so the release step on the
                // next tap does not reach it; it releases itself when it has played.
                MediaPlayer mediaPlayer2 = MediaPlayer.create(context, wrongSounds[soundIndex]);
                mediaPlayer2.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer2.start();

            }





        });


        numberView3.setOnClickListener(view -> {

            int soundIndex = new Random().nextInt(3);
            if (soundIndex == 0) {
                soundIndex = 1;
            }

            if (correctPosition == 3) {
                // إيقاف الوسائط المتعددة الأخرى إذا كانت تعمل
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                // تشغيل الصوت للإجابة الصحيحة
                mediaPlayer = MediaPlayer.create(context, correctSounds[soundIndex]);
                mediaPlayer.start();
                numberView3.setImageResource(R.drawable.correct);
                numberView3.setAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_out));
                new CountDownTimer(1200, 500) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        if (!activityStopped && !isFinishing()) {
                            Intent intent = getIntent();
                            finish();
                            startActivity(intent);
                        }
                    }
                }.start();
            } else {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                // تشغيل الصوت للإجابة الخاطئة
                mediaPlayer = MediaPlayer.create(context, wrongSounds[soundIndex]);

                mediaPlayer.start();

            }
        });




    }



    @Override
    public void onDestroy() {
        // The flag is set first, so a restart timer that fires after this point will not relaunch;
        // the shared player is then released.
        activityStopped = true;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }


    @Override
    public void onStart() {
        activityStopped = false;
        // A new InterstitialAd is built on every start, so returning to this screen requests a
        // fresh ad as well.
        MobileAds.initialize(this, AdConfig.interstitialAdUnitId);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
        loadInterstitialAd();
        // Finish this activity from the ad listener callback
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing the ad ends the screen; show is called only from the back path in
                // showAdOrFinish.
                finish();
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });




    // Every onStart, including a return from the background, builds a new question and discards
    // the previous round.
    Random random = new Random();

// Fix for correctNumber if it equals zero
    correctNumber = random.nextInt(10);
// nextInt(10) gives 0..9 and 0 becomes 3, so correctNumber is 1..9 and 3 comes up twice as often
// as any other value.
if (correctNumber == 0) {
        correctNumber = 3;
        }

// Generate random wrong options
        wrongOption1 = random.nextInt(10);
        wrongOption2 = random.nextInt(10); // Generate the second wrong option

// Fix for wrongOption1 if it equals zero or correctNumber
        if (wrongOption1 == correctNumber) {
             // Both options are at most 9 at this point; an option equal to correctNumber moves up
             // from 0 or 1 and down otherwise, e.g. correctNumber 5 with wrongOption1 5 gives 4.
             if (wrongOption1 == 10) {
            wrongOption1--;
        }
        if (wrongOption1 == 0) {
            wrongOption1++;
        } else if (wrongOption1 == 1) {
            wrongOption1++;
        } else {
            wrongOption1--;
        }


        }
        // From here on wrongOption1 is at least 1, and wrongOption2 is too after the next check.
        if (wrongOption1 == 0) {
        wrongOption1++;
        }

// Fix for wrongOption2 if it equals zero or wrongOption1
    if (wrongOption2 == 0) {
        wrongOption2++;
    }

    // Example: wrongOption1 and wrongOption2 both 6 moves wrongOption1 to 5, which may now equal
    // correctNumber; the wrap-around steps below catch that.
    if (wrongOption1 == wrongOption2) {
        if (wrongOption1 == 10) {
            wrongOption1--;
        }
        if (wrongOption1 == 0) {
            wrongOption1++;
        } else if (wrongOption1 == 1) {
            wrongOption1++;
        } else {
            wrongOption1--;
        }
    }

    if (wrongOption2 == correctNumber) {
        if (wrongOption2 == 10) {
            wrongOption2--;
        }
        if (wrongOption2 == 0) {
            wrongOption2++;
        } else if (wrongOption2 == 1) {
            wrongOption2++;
        } else {
            wrongOption2--;
        }
    }
    if (wrongOption2 == wrongOption1) {
        if (wrongOption2 == 10) {
            wrongOption2--;
        }
        if (wrongOption2 == 0) {
            wrongOption2++;
        } else if (wrongOption2 == 1) {
            wrongOption2++;
        } else {
            wrongOption2--;
        }
    }
    // One step can still move an option onto correctNumber or onto the other option. Such an
    // option moves up to the next free number, 10 going round to 1.
    if (wrongOption1 == correctNumber) {
        // Example: correctNumber 9 and wrongOption1 9 give 9 % 10 + 1 = 10, the highest index
        // numberImages holds.
        wrongOption1 = wrongOption1 % 10 + 1;
    }
    // The loop stops because only two of the values 1..10 are excluded; e.g. correctNumber 2,
    // wrongOption1 3 and wrongOption2 2 step 2 → 3 → 4.
    while (wrongOption2 == correctNumber || wrongOption2 == wrongOption1) {
        wrongOption2 = wrongOption2 % 10 + 1;
    }

// Randomly assign the correct number and two wrong options
    int position = new Random().nextInt(4); // Randomly choose one of the three options
        // nextInt(4) gives 0..3 and 0 becomes 1, so the correct answer lands in position 1 half
        // the time and in positions 2 and 3 a quarter of the time each.
        if (position == 0)
        position = 1;

    if (position == 1) {
        // correctNumber at position 1, wrongOption1 at position 2, wrongOption2 at position 3
        numberView1.setImageResource(numberImages[correctNumber]);
        numberView2.setImageResource(numberImages[wrongOption1]);
        numberView3.setImageResource(numberImages[wrongOption2]);
        correctPosition = 1;
    } else if (position == 2) {
        // wrongOption1 at position 1, correctNumber at position 2, wrongOption2 at position 3
        numberView1.setImageResource(numberImages[wrongOption1]);
        numberView2.setImageResource(numberImages[correctNumber]);
        numberView3.setImageResource(numberImages[wrongOption2]);
        correctPosition = 2;
    } else if (position == 3) {
        // wrongOption2 at position 1, wrongOption1 at position 2, correctNumber at position 3
        numberView1.setImageResource(numberImages[wrongOption2]);
        numberView2.setImageResource(numberImages[wrongOption1]);
        numberView3.setImageResource(numberImages[correctNumber]);
        correctPosition = 3;
    }

    // visibleCount mirrors the duck count, while showDucks takes correctNumber directly as its
    // argument.
    visibleCount = correctNumber;

    // Releases any player left over from the previous round before the spoken prompt is created.
    if (mediaPlayer != null) {
        if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        mediaPlayer = null;
    }
    if (languageIndex == 0) {
        mediaPlayer = MediaPlayer.create(context, R.raw.howbta);
    } else {
        mediaPlayer = MediaPlayer.create(context, R.raw.howmanyduck);
    }
    mediaPlayer.start();

    // The ducks appear 1.2 s after the prompt starts; onTick has nothing to do.
    new CountDownTimer(1200, 500) {
        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            // This code will be executed when the countdown completes
            showDucks(correctNumber); // Start to show ducks after the countdown
        }
    }.start();



    // super.onStart runs only after the question, the prompt and the duck timer are set up.
    super.onStart();
    }
    @Override
    public void onStop() {
        // Lets a restart timer still pending from a correct tap skip its relaunch.
        activityStopped = true;

        super.onStop();
    }
}
