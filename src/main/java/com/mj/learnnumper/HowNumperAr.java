/*
 * Runs one round of a counting quiz. onCreate picks a count from 1 to 9 and two different wrong
 * values, and onStart places the three as number images on three buttons at random, plays an intro
 * sound and, 1.2 seconds later, shows that many ducks. Tapping the button that holds the count
 * plays a correct sound, marks it, and after 1.2 seconds relaunches the activity from its own
 * intent, which starts a fresh round; a wrong tap only plays a wrong sound. The question button
 * replays the spoken number and pulses the right button as a hint. One MediaPlayer field serves
 * every sound and is stopped and released before each new one.
 */
package com.mj.learnnumper;

import android.content.Intent;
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

/**
 * Activity for one quiz round. The values chosen in onCreate last for the life of the instance, so
 * a new round needs a new instance, which the correct-answer timers create.
 */
public class HowNumperAr extends AppCompatActivity {
    /**
     * Milliseconds left on the timer that requestAd starts, updated on each 50 ms tick;
     * timerRunning is true from startTimer until that timer finishes.
     */
    public long timeLeft;
    public boolean timerRunning;
    public int optionC;
    public int optionB;
    /**
     * Button slot, 1 to 3, that holds the answer image. onStart sets it, and it is 0 before then,
     * so neither the hint nor the tap checks match any button.
     */
    public int correctPosition;
    /**
     * The ten duck views in layout order; showDucks fills the first answerIndex of them.
     */
    public ImageView[] duckViews;
    /**
     * True after onStop or onDestroy until the next onStart; the relaunch timers check it before
     * acting.
     */
    public boolean stopped;
    /**
     * The count to find, 1 to 9, used directly as the index into numberImages and numberSounds.
     */
    public int answerIndex;
    public int numberImage1= R.drawable.ar1;
    public int numberImage2= R.drawable.ar2;
    public int numberImage3=R.drawable.ar3;
    public int numberImage4=R.drawable.ar4;
    public int numberImage5= R.drawable.ar5;
    public int numberImage6= R.drawable.ar6;
    public int numberImage7= R.drawable.ar7;
    public int numberImage8= R.drawable.ar8;
    public int numberImage9= R.drawable.ar9;
    public int numberSound1= R.raw.armum1;
    public int numberSound2=R.raw.armum2;
    public int numberSound3=R.raw.armum3;
    public int numberSound4= R.raw.armum4;
    public int numberSound5= R.raw.armum5;
    public int numberSound6= R.raw.armum6;
    public int numberSound7=R.raw.armum7;
    public int numberSound8= R.raw.armum8;
    public int numberSound9= R.raw.armum9;
    public int numberSound10= R.raw.armum10;
    Animation currentAnimation;
    ImageView questionButton;
    ImageView duck1;
    ImageView duck2;
    ImageView duck3;
    ImageView duck4;
    ImageView duck5;
    ImageView duck6;
    ImageView duck7;
    ImageView duck8;
    ImageView duck9;
    ImageView duck10;
    ImageView numberButton1;
    ImageView numberButton2;
    ImageView numberButton3;
    ImageView backButton;
    MediaPlayer mediaPlayer;
    private InterstitialAd interstitialAd;
    private CountDownTimer countDownTimer;
    /**
     * The click handlers index this only with 1 or 2, so entry 0 is never played.
     */
    public int[] wrongSounds={
            R.raw.worn1,
            R.raw.worn2,
            R.raw.worn1,
    };
    public int[] correctSounds={
            R.raw.crac1,
            R.raw.crac1,
            R.raw.crac2,
    };
    /**
     * Indexed by value, so entry n is the image for n. Index 10 is needed because the wrap-around
     * step in onCreate can make a wrong option 10.
     */
    public int[] numberImages={
            R.drawable.ar0,
            R.drawable.ar1,
            R.drawable.ar2,
            R.drawable.ar3,
            R.drawable.ar4,
            R.drawable.ar5,
            R.drawable.ar6,
            R.drawable.ar7,
            R.drawable.ar8,
            R.drawable.ar9,
            R.drawable.ar10,
    };
    /**
     * Indexed by value like numberImages; the question button plays the entry at answerIndex.
     */
    public int[] numberSounds={
            R.raw.armum0,
            R.raw.armum1,
            R.raw.armum2,
            R.raw.armum3,
            R.raw.armum4,
            R.raw.armum5,
            R.raw.armum6,
            R.raw.armum7,
            R.raw.armum8,
            R.raw.armum9,
            R.raw.armum10,
    };
    /**
     * Plays whatever is in currentAnimation on the duck at this index, so the caller must set
     * currentAnimation first; showDucks sets it to zoom_in before each call.
     */
    public void animateDuck(final int index) {
        duckViews[index].setAnimation(currentAnimation);
        duckViews[index].startAnimation(currentAnimation);
    }

    /**
     * Gives the first index ducks the duck image and zooms each one in. index must not exceed 10,
     * the length of duckViews; an answer of at most 9 keeps it inside. Ducks past index are left
     * unchanged.
     */
    public void showDucks(int index) {

        for (int i = 0; i < index; i++) {
            duckViews[i].setImageResource(R.drawable.duck);
            // A fresh animation is loaded for each duck, so each gets its own object; animateDuck
            // plays whatever currentAnimation holds, which this line sets.
            currentAnimation =AnimationUtils.loadAnimation(this,R.anim.zoom_in);
            duckViews[i].setAnimation(currentAnimation);
            animateDuck(i);
        }

    }


    /**
     * restartTimer must run before start because it builds the timer that start is called on; the
     * field is null until the first call.
     */
    private void startTimer(long durationMillis) {
        timerRunning = true;
        timeLeft = durationMillis;
        restartTimer(durationMillis);
        countDownTimer.start();
    }
    /**
     * Cancels any earlier timer first so only one updates timeLeft. It builds the new timer,
     * ticking every 50 ms, but does not start it; startTimer does that.
     */
    private void restartTimer(long durationMillis) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(durationMillis, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeft = millisUntilFinished;
            }
            @Override
            public void onFinish() {
                timerRunning = false;
            }
        };
    }

    /**
     * Asks for an interstitial only when the current ad object is neither loading nor loaded, then
     * starts the 3 second timer either way.
     */
    private void requestAd() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        startTimer(3000);
    }
    /**
     * The ad is shown only if it has finished loading, otherwise the screen closes at once. When
     * shown, the listener set in onStart finishes the activity on close.
     */
    private void showAdOrExit() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }
    /**
     * Needs the content view already set, because it adds the banner to the adviewhowar container;
     * onCreate calls it last.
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

        LinearLayout linearLayout = findViewById(R.id.adviewhowar);
        linearLayout.addView(adView);
    }



    /**
     * Replaces the default back handling, which would just finish, with showAdOrExit.
     */
    @Override
    public void onBackPressed() {
        showAdOrExit();
    }
    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_how_numper_ar);
        backButton = findViewById(R.id.back_how);
        questionButton = findViewById(R.id.qustion_get);
        duck1=findViewById(R.id.duck1);
        duck2=findViewById(R.id.duck2);
        duck3=findViewById(R.id.duck3);
        duck4=findViewById(R.id.duck4);
        duck5=findViewById(R.id.duck5);
        duck6=findViewById(R.id.duck6);
        duck7=findViewById(R.id.duck7);
        duck8=findViewById(R.id.duck8);
        duck9=findViewById(R.id.duck9);
        numberButton1=findViewById(R.id.nump_how1);
        numberButton2=findViewById(R.id.nump_how2);
        numberButton3=findViewById(R.id.nump_how3);
        duck10=findViewById(R.id.duck10);
        // This order decides which ducks showDucks fills first: duck1, then on up to duck10.
        duckViews =new ImageView[]{duck1,duck2,duck3,duck4,duck5,duck6,duck7,duck8,duck9,duck10};
        Random r = new Random();
        // nextInt(10) gives 0 to 9. A 0 becomes 3, so the answer is always 1 to 9 and 3 is twice
        // as likely as any other value. That keeps showDucks from showing zero ducks.
        answerIndex = r.nextInt(10);

        if (answerIndex == 0){
            answerIndex=3;

        }
         optionB = r.nextInt(10);
         optionC = r.nextInt(10);
        // nudge the two wrong options away from zero, the answer and each other
        if (optionB == answerIndex){
            if (optionB==10){
                optionB--;
            }if (optionB == 0){
                optionB++;
            }else if(optionB==1){
                optionB++;
            }else{
                optionB--;
            }
        }
        // This runs after the answer check, so a 0 raised to 1 here is checked against the answer
        // again only by the last step below.
        if (optionB == 0){
            optionB++;

        }
        if (optionC == 0){
            optionC++;

        }
        // Example: answer 5, optionB 5, optionC 4. The first step made optionB 4, so here it drops
        // to 3, leaving 5, 3 and 4.
        if (optionB == optionC){
            if (optionB==10){
                optionB--;
            }if (optionB == 0){
                optionB++;
            }else if(optionB==1){
                optionB++;
            }else{
                optionB--;
            }
        }
        // Moving optionC here can land it on optionB, which the next check catches, and that check
        // can land it back on the answer, which the loop below catches.
        if (optionC == answerIndex){
            if (optionC==10){
                optionC--;
            }if (optionC == 0){
                optionC++;
            }else if(optionC==1){
                optionC++;
            }else{
                optionC--;
            }
        }
        if (optionC == optionB){
            if (optionC==10){
                optionC--;
            }if (optionC == 0){
                optionC++;
            }else if(optionC==1){
                optionC++;
            }else{
                optionC--;
            }
        }
        // One step can still move an option onto the answer or onto the other option. Such an
        // option moves up to the next free number, 10 going round to 1.
        if (optionB == answerIndex){
            // Example: answer 2, optionB 2, optionC 1. The first step gave optionB 1, the
            // equal-options step raised it to 2, the answer again, and here it becomes 3. One step
            // is enough because the result always differs from the answer.
            optionB = optionB % 10 + 1;
        }
        // At most two steps, since only two values are excluded; 9 becomes 10 and 10 becomes 1.
        // Afterwards the three values are distinct and both options lie in 1 to 10.
        while (optionC == answerIndex || optionC == optionB){
            optionC = optionC % 10 + 1;
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes directly, without the ad path that the system back key takes.
                finish();
            }

        });

        questionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops and frees any earlier player first, so sounds never overlap and only one
                // player is held at a time.
                if(mediaPlayer != null) {
                    if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                // MediaPlayer.create returns a prepared player, so start can follow at once.
                mediaPlayer= MediaPlayer.create(HowNumperAr.this, numberSounds[answerIndex]);
                mediaPlayer.start();

                // Hint: pulses whichever button holds the answer; while correctPosition is still
                // 0, no button moves.
                if (correctPosition == 1) {
                    Animation currentAnimation =AnimationUtils.loadAnimation(HowNumperAr.this,R.anim.zoom_out);
                    numberButton1.setAnimation(currentAnimation);
                    numberButton1.startAnimation(currentAnimation);
                } else if (correctPosition == 2) {
                    Animation currentAnimation =AnimationUtils.loadAnimation(HowNumperAr.this,R.anim.zoom_out);

                    numberButton2.setAnimation(currentAnimation);
                    numberButton2.startAnimation(currentAnimation);
                } else if (correctPosition == 3) {
                    Animation currentAnimation =AnimationUtils.loadAnimation(HowNumperAr.this,R.anim.zoom_out);
                    numberButton3.setAnimation(currentAnimation);
                    numberButton3.startAnimation(currentAnimation);
                }
            }

        });
            numberButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Random random = new Random();
                    // 0 to 2 with 0 raised to 1, so index 1 comes up two times in three and index
                    // 2 once in three.
                    int soundNumber = random.nextInt(3);
                    if (soundNumber==0){
                        soundNumber=1;
                    }


                    // This button is right only when onStart put the answer in slot 1.
                    if (correctPosition ==1) {
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                                mediaPlayer.stop();
                            }
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        mediaPlayer = MediaPlayer.create(HowNumperAr.this, correctSounds[soundNumber]);
                        mediaPlayer.start();

                        // Swaps the number for the correct image, so the right choice stays marked
                        // until the round relaunches.
                        numberButton1.setImageResource(R.drawable.correct);
                        Animation zoomOutAnimation = AnimationUtils.loadAnimation(HowNumperAr.this, R.anim.zoom_out);
                        numberButton1.setAnimation(zoomOutAnimation);
                        // A local timer, separate from the field of the same name. Its 1.2 seconds
                        // give the correct sound time to play before the relaunch.
                        CountDownTimer countDownTimer = new CountDownTimer(1200, 500) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                // stopped is set in onStop and onDestroy, so a delay that ends
                                // after the screen has left does not relaunch it, and a second
                                // tap's delay does not relaunch it twice.
                                if (!stopped && !isFinishing()) {
                                    // Finishing and starting the same intent builds a new
                                    // instance, whose onCreate picks a new answer and new options.
                                    Intent intent = getIntent();
                                    finish();
                                    startActivity(intent);
                                }
                            }
                        };
                        countDownTimer.start();

                    }
                    else
                    {
                        // A wrong pick only plays a sound. The images and correctPosition stay as
                        // they are, so the child can try again.
                        if(mediaPlayer != null) {
                            if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                                mediaPlayer.stop();
                            }
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        mediaPlayer= MediaPlayer.create(HowNumperAr.this, wrongSounds[soundNumber]);
                        mediaPlayer.start();
                    }
                }
            });
            numberButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    Random random = new Random();
                    // Same sound pick as the first button: index 1 or 2.
                    int soundNumber = random.nextInt(3);
                    if (soundNumber==0){
                        soundNumber=1;
                    }



                    // Right only when the answer sits in slot 2.
                    if (correctPosition ==2) {
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                                mediaPlayer.stop();
                            }
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        if(mediaPlayer != null) {
                            if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                                mediaPlayer.stop();
                            }
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        mediaPlayer = MediaPlayer.create(HowNumperAr.this, correctSounds[soundNumber]);
                        mediaPlayer.start();

                        numberButton2.setImageResource(R.drawable.correct);
                        Animation zoomOutAnimation = AnimationUtils.loadAnimation(HowNumperAr.this, R.anim.zoom_out);
                        numberButton2.setAnimation(zoomOutAnimation);
                        CountDownTimer countDownTimer = new CountDownTimer(1200, 500) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                // Same guard as the first button, so a pending delay cannot
                                // relaunch a screen that has already left.
                                if (!stopped && !isFinishing()) {
                                    Intent intent = getIntent();
                                    finish();
                                    startActivity(intent);
                                }
                            }
                        };
                        countDownTimer.start();


                    }
                    else
                    {
                        if(mediaPlayer != null) {
                            if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                                mediaPlayer.stop();
                            }
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        mediaPlayer= MediaPlayer.create(HowNumperAr.this, wrongSounds[soundNumber]);
                        mediaPlayer.start();

                    }
                }
            });
                numberButton3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        Random random = new Random();
                        int soundNumber = random.nextInt(3);
                        if (soundNumber==0){
                            soundNumber=1;
                        }

                        // Right only when the answer sits in slot 3.
                        if (correctPosition ==3) {
                            if (mediaPlayer != null) {
                                if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                                    mediaPlayer.stop();
                                }
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            mediaPlayer = MediaPlayer.create(HowNumperAr.this, correctSounds[soundNumber]);
                            mediaPlayer.start();

                            numberButton3.setImageResource(R.drawable.correct);
                            Animation zoomOutAnimation = AnimationUtils.loadAnimation(HowNumperAr.this, R.anim.zoom_out);
                            numberButton3.setAnimation(zoomOutAnimation);
                            CountDownTimer countDownTimer = new CountDownTimer(1200, 500) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    if (!stopped && !isFinishing()) {
                                        Intent intent = getIntent();
                                        finish();
                                        startActivity(intent);
                                    }
                                }
                            };
                            countDownTimer.start();
                        }
                        else
                        {
                            if(mediaPlayer != null) {
                                if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                                    mediaPlayer.stop();
                                }
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            mediaPlayer= MediaPlayer.create(HowNumperAr.this, wrongSounds[soundNumber]);
                            mediaPlayer.start();

                        }

                    }
                });
        loadBannerAd();



    }

    @Override
    public void onStart() {
        // Cleared so the relaunch timers may act again once the screen is back.
        stopped=false;
        // Runs every time the screen becomes visible, so each onStart builds and requests a new
        // interstitial. answerIndex and the options, set once in onCreate, stay the same.
        MobileAds.initialize(this, AdConfig.interstitialAdUnitId);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
        requestAd();
        // Closing the interstitial ends the screen, the same result as pressing back when no ad is
        // ready.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
                super.onAdClosed();
            }
        });


        Random r =new Random();
        // 0 to 3 with 0 raised to 1, so slot 1 gets the answer half the time and slots 2 and 3 a
        // quarter each. Because this runs in onStart, returning to the screen can move the answer,
        // and correctPosition follows it.
        int position = r.nextInt(4);
        if (position==0){
            position=1;
        }if (position == 1){
        numberButton1.setImageResource(numberImages[answerIndex]);
        numberButton2.setImageResource(numberImages[optionB]);
        numberButton3.setImageResource(numberImages[optionC]);
        correctPosition=1;
    }else if (position == 2){
        numberButton1.setImageResource(numberImages[optionB]);
        numberButton2.setImageResource(numberImages[answerIndex]);
        numberButton3.setImageResource(numberImages[optionC]);
        correctPosition=2;
    }else if (position == 3){
        // With the answer in slot 3 the wrong options change places, optionC first.
        numberButton1.setImageResource(numberImages[optionC]);
        numberButton2.setImageResource(numberImages[optionB]);
        numberButton3.setImageResource(numberImages[answerIndex]);
        correctPosition=3;
    }
        if(mediaPlayer != null) {
            if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
       // Intro sound; the ducks appear 1.2 seconds later, when the timer below finishes.
       mediaPlayer = MediaPlayer.create(this, R.raw.howbta);
        mediaPlayer.start();
        CountDownTimer countDownTimer= new CountDownTimer(1200, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                // Shows answerIndex ducks, 1 to 9, the number the child counts.
                showDucks(answerIndex);
            }
        };
        countDownTimer.start();
        super.onStart();
    }

    @Override
    public void onStop(){
        // Marks the screen as left, so a pending correct-answer timer won't relaunch it.
        stopped=true;
        super.onStop();
    }

    @Override
    public void onDestroy(){
        stopped=true;
        // Frees the shared player so no sound outlives the activity.
        if(mediaPlayer != null) {
            if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
