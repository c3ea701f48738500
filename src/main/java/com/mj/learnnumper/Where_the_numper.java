/*
 * Runs a find-the-number round: a spoken prompt names a target number, and the player taps the
 * matching one of fifteen image tiles. onStart picks the target, plays the prompt sound and, 1.2 s
 * later, that number's sound. Tile taps go to checkAnswer, which plays a right or wrong sound. A
 * right tap marks the tile, counts it in GameStats and starts a 3 s round timer that shows an
 * overlay and then calls onStart for the next round, unless the screen has stopped. Every sound
 * goes through the one mediaPlayer field, and each place that creates a player first stops and
 * releases the previous one.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

public class Where_the_numper extends AppCompatActivity {
    /**
     * The number to find, from 1 to 10 or from 1 to 15. It indexes numberSounds as it is, and it
     * indexes numberViews and imageIds after subtracting one.
     */
    public int targetNumber;
    /**
     * The only player for this screen's sounds. It is replaced rather than reused, and it is null
     * between a release and the next create.
     */
    MediaPlayer mediaPlayer;
    private InterstitialAd interstitialAd;
    private CountDownTimer timer;
    /**
     * roundTimer is the 3 s wait after a right tap, and promptTimer is the 1.2 s gap between the
     * prompt and the number sound. onDestroy cancels both.
     */
    private CountDownTimer roundTimer, promptTimer;
    /** Set by the right tile's first tap, so that further taps until the next round do nothing. */
    public boolean answered;
    /**
     * Updated on every 50 ms tick of the countdown built in resetTimer; startTimer sets it to the
     * full duration first.
     */
    public long timeRemaining;
    /**
     * True from startTimer until that countdown's onFinish.
     */
    public boolean timerRunning;
    LinearLayout overlayLayout;
    LinearLayout bonusLayout;
    ImageView soundButton;
    ImageView centerImage;
    ImageView questionButton;
    /**
     * Set to true by onStop and onDestroy and to false by onCreate and onStart; only the round
     * timer's onFinish reads it.
     */
    public boolean activityStopped;
    ImageView numberView1;
    ImageView numberView2;
    ImageView numberView3;
    ImageView numberView4;
    ImageView numberView5;
    ImageView numberView6;
    ImageView numberView7;
    ImageView numberView8;
    ImageView numberView9;
    ImageView numberView10;
    ImageView numberView11;
    ImageView numberView12;
    ImageView numberView13;
    ImageView numberView14;
    ImageView numberView15;
    /**
     * Tile n sits at index n-1, so checkAnswer and the hint button reach the target tile with
     * targetNumber-1.
     */
    public ImageView[] numberViews;

    /**
     * The normal image of each tile, restored after the correct drawable is shown. Only the first
     * fifteen entries are reachable, because tileIndex tops out at 14.
     */
    public int[] imageIds = {
            R.drawable.ar1, R.drawable.ar2, R.drawable.ar3, R.drawable.ar4,
            R.drawable.ar5, R.drawable.ar6, R.drawable.ar7, R.drawable.ar8,
            R.drawable.ar9, R.drawable.ar10, R.drawable.ar11, R.drawable.ar12,
            R.drawable.ar13, R.drawable.ar14, R.drawable.ar15, R.drawable.ar16,
            R.drawable.ar17, R.drawable.ar18, R.drawable.ar19, R.drawable.ar20};
    /**
     * Entry 0 is never chosen, so worn2 (index 1) plays two times in three and worn1 (index 2) one
     * time in three.
     */
    public int[] wrongSounds={ R.raw.worn1, R.raw.worn2, R.raw.worn1  };
    /**
     * In the same way, crac1 plays two times in three and crac2 one time in three, since
     * soundIndex is 1 whenever nextInt(3) gives 0 or 1.
     */
    public int[] correctSounds={ R.raw.crac1, R.raw.crac1, R.raw.crac2  };
    /**
     * Indexed by the number itself (21 entries, 0 to 20), so targets 1 to 15 need no offset,
     * unlike the tile arrays.
     */
    public int[] numberSounds={
            R.raw.armum0, R.raw.armum1, R.raw.armum2, R.raw.armum3,
            R.raw.armum4, R.raw.armum5, R.raw.armum6, R.raw.armum7,
            R.raw.armum8, R.raw.armum9, R.raw.armum10, R.raw.armum11,
            R.raw.armum12, R.raw.armum13, R.raw.armum14,
            R.raw.armum15, R.raw.armum16, R.raw.armum17, R.raw.armum18,
            R.raw.armum19, R.raw.armum20};

        /**
         * Sets the flags before building the timer, so a reader sees the full duration until the
         * first tick arrives.
         */
        private void startTimer(long duration) {
            timerRunning = true;
            timeRemaining = duration;
            resetTimer(duration);
            timer.start();
        }

        /**
         * Cancels any earlier countdown so that only one updates timeRemaining. It builds the new
         * timer but does not start it; startTimer does that.
         */
        private void resetTimer(long duration) {
            if (timer != null) {
                timer.cancel();
            }

            timer = new CountDownTimer(duration, 50) {
                @Override
                public void onFinish() {
                    timerRunning = false;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    timeRemaining = millisUntilFinished;
                }
            };
        }

        /**
         * Skips a new request while one is loading or an ad is already loaded, so repeated calls
         * do not stack requests. The 3 s timer starts either way.
         */
        private void loadInterstitialAd() {
            if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
            startTimer(3000);  // 3 seconds timer
        }

        /**
         * Shows the ad only when it is ready; closing it ends the screen through the onAdClosed
         * listener set in onCreate. Otherwise the screen finishes at once.
         */
        private void exitWithAd() {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                finish();
            }
        }

    /**
     * i is the fixed number of the tapped tile, from 1 to 15.
     */
    public void checkAnswer(int i) {
        Random random = new Random();
        // nextInt(3) gives 0, 1 or 2, and 0 is mapped to 1. So soundIndex always ends as 1 or 2,
        // and it indexes both sound arrays within bounds.
        int soundIndex = random.nextInt(3);
        if(soundIndex==0){soundIndex=1;}else if(soundIndex==3){soundIndex=2;}
        if (targetNumber == i) {
            // This guard covers only the right tile, so wrong tiles still play a wrong sound after
            // the round is answered.
            if (answered) {
                return;
            }
            answered = true;
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                    mediaPlayer.stop();}
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = MediaPlayer.create(this, correctSounds[soundIndex]);
            mediaPlayer.start();
            Animation anim = AnimationUtils.loadAnimation(
                    this,   R.anim.zoom_out);
            // For example, targetNumber 7 gives tileIndex 6, which is numberView7 and imageIds[6].
            int tileIndex=targetNumber-1;
            numberViews[tileIndex].setImageResource(R.drawable.correct);
            numberViews[tileIndex].setAnimation(anim);
            // onStart reads this count: once it passes 1, targets are drawn from 1 to 15 instead
            // of 1 to 10.
            GameStats.correctCount++;
            // 3000 ms with 100 ms ticks gives about thirty ticks, each attaching the completion
            // listener below before the round ends.
            roundTimer = new CountDownTimer(3000, 100) {
                public void onFinish() {
                    mediaPlayer.stop();
                    // Puts the tile's own image back in place of the correct drawable before the
                    // next round starts.
                    numberViews[tileIndex].setImageResource(imageIds[tileIndex]);
                    if (!activityStopped) {
                        // Calling onStart directly starts the next round: it hides the overlay,
                        // clears answered, picks a new target and plays the prompts.
                        onStart();

                    }
                }
                public void onTick(long r) {
                    // Re-attached every 100 ms to whatever player mediaPlayer holds at that
                    // moment. Once it has been swapped for the okyy player, later ticks attach the
                    // listener to that player, where it does nothing: the overlay shows by then.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // The listener can be attached many times, so this check makes the
                            // overlay and the okyy sound start only once per round.
                            if (overlayLayout.getVisibility() == View.VISIBLE) {
                                return;
                            }
                            overlayLayout.setVisibility(View.VISIBLE);
                            Animation anim2 = AnimationUtils.loadAnimation(
                                    Where_the_numper.this,   R.anim.rotateon
                            );
                            centerImage.startAnimation(anim2);
                            if (mediaPlayer != null) {
                                if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                                    mediaPlayer.stop();}
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            mediaPlayer = MediaPlayer.create(Where_the_numper.this, R.raw.okyy);
                            mediaPlayer.start();
                        }
                    });

                }
            }.start();
        }
        else {
            // Any sound is cut off, including a prompt still playing, before the wrong sound
            // starts.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = MediaPlayer.create(this, wrongSounds[soundIndex]);
            mediaPlayer.start();
        }

    }

    /**
     * Builds the banner in code and adds it into the adviewarwhere layout. Because of
     * findViewById, it must run after setContentView.
     */
    public void loadBannerAd() {
        MobileAds.initialize(this, AdConfig.bannerAdUnitId);
        AdView adView= new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AdConfig.bannerAdUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(adRequest);
        }
        LinearLayout layout = findViewById(R.id.adviewarwhere);
        layout.addView(adView);
    }
    
    @Override
    public void onBackPressed (){
        super.onBackPressed();
        exitWithAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_where_the_numper);
        numberView1 = findViewById(R.id.where_n1);
        numberView2 = findViewById(R.id.where_n2);
        numberView3 = findViewById(R.id.where_n3);
        numberView4 = findViewById(R.id.where_n4);
        numberView5 = findViewById(R.id.where_n5);
        numberView6 = findViewById(R.id.where_n6);
        numberView7 = findViewById(R.id.where_n7);
        numberView8 = findViewById(R.id.where_n8);
        numberView9 = findViewById(R.id.where_n9);
        numberView10 = findViewById(R.id.where_n10);
        numberView11 = findViewById(R.id.where_n11);
        numberView12 = findViewById(R.id.where_n12);
        numberView13 = findViewById(R.id.where_n13);
        numberView14 = findViewById(R.id.where_n14);
        numberView15 = findViewById(R.id.where_n15);
        activityStopped = false;
        overlayLayout = findViewById(R.id.linerar);
        centerImage = findViewById(R.id.centerimgar);
        soundButton = findViewById(R.id.spacerssssimg);
        questionButton = findViewById(R.id.qustion_where_get);
        bonusLayout = findViewById(R.id.layner15);
        // The order must match the tile numbers, because each tile's click passes its own number
        // and checkAnswer subtracts one from it.
        numberViews = new ImageView[]{
                numberView1, numberView2, numberView3, numberView4, numberView5,
                numberView6, numberView7, numberView8, numberView9, numberView10,
                numberView11, numberView12, numberView13, numberView14, numberView15};
        // For example, wrongCount 4 gives targets from 1 to 15 and shows bonusLayout. onStart runs
        // after onCreate and picks the target again using correctCount.
        if(GameStats.wrongCount>3){
        targetNumber = new Random().nextInt(15) + 1;
        bonusLayout.setVisibility(View.VISIBLE);}
        else {targetNumber = new Random().nextInt(10) + 1;}
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        loadBannerAd();
        MobileAds.initialize(this, AdConfig.interstitialAdUnitId);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
        // Called after the interstitial is constructed, because loadInterstitialAd dereferences it
        // without a null check.
        loadInterstitialAd();
        // onAdClosed finishes the screen, so a shown ad is the last step of leaving.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
                super.onAdClosed();
            }
        });

        // Replays the current target's number sound, cutting off whatever is playing.
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                // Indexed directly, so target 7 plays armum7.
                mediaPlayer = MediaPlayer.create(Where_the_numper.this, numberSounds[targetNumber]);
                mediaPlayer.start();
            }
        });

        // Hint: plays zoom_out on the target tile without changing its image or touching any
        // count.
        questionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation anim = AnimationUtils.loadAnimation(
                        Where_the_numper.this,   R.anim.zoom_out);
                int tileIndex=targetNumber-1;
                numberViews[tileIndex].setAnimation(anim);
                numberViews[tileIndex].startAnimation(anim);

            }
        });

        // Each tile passes a fixed number, and that number must equal its position in numberViews
        // plus one.
        numberView1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(1);
            }
        });

        numberView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(2);
            }
        });
        numberView3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(3);
            }
        });

        numberView4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(4);
            }
        });
        numberView5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(5);
            }
        });
        numberView6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(6);
            }
        });
        numberView7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(7);
            }
        });
        numberView8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(8);
            }
        });
        numberView9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(9);
            }
        });
        numberView10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(10);
            }
        });
        numberView11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(11);
            }
        });
        numberView12.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(12);
            }
        });
        numberView13.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(13);
            }
        });
        numberView14.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(14);
            }
        });
        numberView15.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAnswer(15);
            }
        });
    }
    /**
     * Cancelling both timers stops their onFinish from running after destruction, where one would
     * create a new player and the other would call onStart.
     */
    public void onDestroy() {
        activityStopped = true;
        if (roundTimer != null) {
            roundTimer.cancel();
        }
        if (promptTimer != null) {
            promptTimer.cancel();
        }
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
     * This also runs each time the screen comes back to the foreground, so returning always starts
     * a fresh round with a new target.
     */
    public void onStart() {
        activityStopped = false;
        answered = false;
        overlayLayout.setVisibility(View.INVISIBLE);
                // For example, after two right answers (correctCount 2), the target is drawn from
                // 1 to 15 and bonusLayout is shown.
                if(GameStats.correctCount>1){
                    targetNumber = new Random().nextInt(15) + 1;
                    bonusLayout.setVisibility(View.VISIBLE);}
                else {targetNumber = new Random().nextInt(10) + 1;}
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Plays the prompt sound, and the timer below follows it with the number.
        mediaPlayer = MediaPlayer.create(this, R.raw.wheree);
        mediaPlayer.start();
        // After 1200 ms the prompt is stopped even if it is still playing, and the target's number
        // sound starts. The 500 ms ticks do nothing.
        promptTimer = new CountDownTimer(1200, 500) {
            public void onFinish() {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                    }
                // Reads targetNumber when the timer fires, so this plays the number picked just
                // above in this same call.
                mediaPlayer = MediaPlayer.create(Where_the_numper.this, numberSounds[targetNumber]);
                mediaPlayer.start();
            }
            public void onTick(long r) {
            }
        }.start();
        super.onStart();
    }
    public void onStop() {
        // Marks the screen as gone so the delayed restart in checkAnswer is skipped. onStart
        // resets it to false when the screen comes back.
        activityStopped = true;
        // Only the flag is set here. Players and timers are left running until onDestroy or the
        // next onStart replaces them.
        super.onStop();
    }
}
