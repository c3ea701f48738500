/*
 * Runs a find-the-number round on one screen of fifteen number images. onStart picks a target from
 * 1 to 10, or from 1 to 15 once GameStats.correctCount passes 1. It plays a question sound and,
 * after 1.2 seconds, the target's spoken number. Each image tap calls checkAnswer with that
 * image's number: a wrong tap plays a wrong sound, while the right tap marks the image correct,
 * counts it in GameStats and shows an overlay after the sounds. After 3 seconds the image is
 * restored and onStart runs again for the next round. All sounds share one mediaPlayer, which is
 * stopped and released before each replacement, and back press or closing the interstitial
 * finishes the screen.
 */
package com.mj.learnnumper;

import android.content.Context;
import android.content.SharedPreferences;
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

public class Where_the_numper_En extends AppCompatActivity {
    // 定义变量
    public boolean activityStopped;
    MediaPlayer mediaPlayer;
    ImageView questionImageView;
    // 数字图片资源
    public int[] numberImageIds = {
            R.drawable.en1, R.drawable.en2, R.drawable.en3, R.drawable.en4, R.drawable.en5,
            R.drawable.en6, R.drawable.en7, R.drawable.en8, R.drawable.en9, R.drawable.e10,
            R.drawable.e11, R.drawable.e12, R.drawable.e13, R.drawable.e14, R.drawable.e15,
            R.drawable.e16, R.drawable.e17, R.drawable.e18, R.drawable.e19, R.drawable.e20,
    };
    LinearLayout layout15;
    public int[] wrongSoundIds = {
            R.raw.worn1, R.raw.worn2, R.raw.worn1
    };
    public int[] correctSoundIds = {
            R.raw.crac1, R.raw.crac1, R.raw.crac2
    };
    /**
     * Indexed by currentNumber itself, not currentNumber - 1, so entry k is the sound for number
     * k. The 16 entries cover 0 to 15, and entry 0 is not picked because currentNumber starts at
     * 1.
     */
    public int[] numberSoundIds = {
            R.raw.enump0, R.raw.enump1, R.raw.enump2, R.raw.enump3, R.raw.enump4, R.raw.enump5, R.raw.enump6, R.raw.enump7, R.raw.enump8, R.raw.enump9, R.raw.enump10, R.raw.enump11, R.raw.enump12, R.raw.enump13, R.raw.enump14, R.raw.enump15
    };
    /**
     * 0 when the saved "lang" preference is "ar" in any letter case, or is missing, and 1 for
     * anything else; it only chooses which question sound onStart plays.
     */
    public int languageIndex;
    /**
     * Target of the current round, from 1 to 15, set in onStart; images are looked up at
     * currentNumber - 1 and sounds at currentNumber.
     */
    public int currentNumber;
    /**
     * Zero-based: numberImages[i] is the view for number i + 1.
     */
    public ImageView[] numberImages;
    ImageView numberImage2;
    ImageView numberImage3;
    ImageView numberImage4;
    ImageView numberImage5;
    ImageView numberImage6;
    ImageView numberImage7;
    ImageView numberImage8;
    ImageView numberImage9;
    ImageView numberImage10;
    ImageView numberImage11;
    ImageView numberImage12;
    ImageView numberImage13;
    ImageView numberImage14;
    ImageView soundButton;
    ImageView centerImage;
    LinearLayout overlayLayout;
    ImageView numberImage15;
    ImageView numberImage1;
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds left on countDownTimer, refreshed on each 50 ms tick; timerRunning stays true
     * from startCountdown until that timer finishes.
     */
    public long timeRemaining;
    public boolean timerRunning;
    private InterstitialAd interstitialAd;
    /**
     * Kept in fields so onDestroy can cancel them before their onFinish touches a released player
     * or starts a new round.
     */
    private CountDownTimer roundTimer, promptTimer;
    /** Set by the right image's first tap, so that further taps until the next round do nothing. */
    public boolean answered;

    /**
     * Sets both flags, then builds a fresh timer and starts it; for example, startCountdown(3000)
     * makes timeRemaining fall from 3000 in 50 ms steps until timerRunning turns false.
     */
    private void startCountdown(long millis) {
        this.timerRunning = true;
        this.timeRemaining = millis;
        createTimer(millis);
        this.countDownTimer.start();
    }

    private void createTimer(long millis) {
        // Cancels any earlier timer first, so two timers never write timeRemaining and
        // timerRunning at once.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        this.countDownTimer = new CountDownTimer(millis, 50) {
            public void onTick(long millisUntilFinished) {
                timeRemaining = millisUntilFinished;
            }

            public void onFinish() {
                timerRunning = false;
            }
        };
    }

    // 加载插屏广告
    private void loadInterstitial() {
        // Sends a new request only when no ad is loading or ready, so repeated calls do not stack
        // requests; the 3-second countdown starts either way.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        startCountdown(3000);
    }

    // 显示插屏广告
    private void exitWithAd() {
        // When an ad is ready, showing it leaves the finishing to the onAdClosed listener set in
        // onCreate; otherwise the activity finishes at once.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }

    // 定义用于检查答案的方法
    public void checkAnswer(int number) {
        // nextInt(3) gives 0 to 2, and 0 is turned into 1, so soundIndex is always 1 or 2. Index 0
        // of the sound arrays is never picked here.
        int soundIndex = new Random().nextInt(3);
        if (soundIndex == 0)
            soundIndex = 1;
        else if (soundIndex == 3)
            soundIndex = 2;
        // The answered guard applies only to the right image; wrong taps skip it and are handled
        // every time.
        if (currentNumber == number) {
            if (answered)
                return;
            answered = true;
            // 播放正确音效
            if (mediaPlayer != null) {
                // The previous sound, usually the spoken number, is stopped and released before
                // the field is overwritten, so the old player's resources are freed.
                if (mediaPlayer.isPlaying() || mediaPlayer.isLooping())
                    mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = MediaPlayer.create(this, correctSoundIds[soundIndex]);
            mediaPlayer.start();
            // 设置动画
            Animation zoomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
            // 将对应数字变为正确图片
            int index = currentNumber - 1;
            // The index maps the number back to its view: target 7 gives index 6, which is
            // numberImage7. That view shows the correct mark until roundTimer's onFinish puts
            // numberImageIds[6] back.
            numberImages[index].setImageResource(R.drawable.correct);

            numberImages[index].setAnimation(zoomOutAnimation);
            // This shared count drives the range in onStart: after the second right answer
            // correctCount is 2, and later rounds pick from 1 to 15.
            GameStats.correctCount++;
            // 3000毫秒的计时器，每隔100毫秒触发一次
            roundTimer = new CountDownTimer(3000, 100) {
                public void onTick(long millisUntilFinished) {
                    // Sets the same completion listener on each 100 ms tick. When the correct
                    // sound ends, the center image animates and the closing sound plays, once:
                    // when the closing sound ends, the layout already shows.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (overlayLayout.getVisibility() == View.VISIBLE)
                                return;
                            overlayLayout.setVisibility(View.VISIBLE);
                            Animation rotateAnimation = AnimationUtils.loadAnimation(Where_the_numper_En.this, R.anim.rotateon);
                            centerImage.startAnimation(rotateAnimation);
                            if (mediaPlayer != null) {
                                if (mediaPlayer.isPlaying() || mediaPlayer.isLooping())
                                    mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            mediaPlayer = MediaPlayer.create(Where_the_numper_En.this, R.raw.okyy);
                            mediaPlayer.start();
                        }
                    });
                }

                public void onFinish() {
                    // 计时结束后恢复图片并开始下一题
                    mediaPlayer.stop();
                    // The index was fixed at the tap, so this restores the same view that was
                    // marked correct.
                    numberImages[index].setImageResource(numberImageIds[index]);
                    // The picture is restored even when the screen is stopped, but the next round
                    // starts only while it is not stopped. When the user returns, the system's
                    // onStart begins a round anyway.
                    if (activityStopped)
                        return;
                    // Calling onStart directly reruns the round setup: a new target, answered
                    // reset, the overlay hidden and the prompt sounds played.
                    onStart();
                }
            }.start();
        } else {
            // A wrong tap only swaps in one of the wrong sounds; no counter changes and the round
            // stays open.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying() || mediaPlayer.isLooping())
                    mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = MediaPlayer.create(this, wrongSoundIds[soundIndex]);
            mediaPlayer.start();
        }
    }

    /**
     * Builds the banner in code, loads a request for AdConfig.bannerAdUnitId and adds the view to
     * the adviewarwhereen container.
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
        LinearLayout adLayout = findViewById(R.id.adviewarwhereen);
        adLayout.addView(adView);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then exitWithAd either shows the loaded
        // interstitial or finishes.
        super.onBackPressed();
        exitWithAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes come before setContentView, because requestWindowFeature has to be
        // called before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_where_the_numper__en);
        // 初始化数字图片控件
        numberImage1 = findViewById(R.id.where_n1_en);
        numberImage2 = findViewById(R.id.where_n2_en);
        numberImage3 = findViewById(R.id.where_n3_en);
        numberImage4 = findViewById(R.id.where_n4_en);
        numberImage5 = findViewById(R.id.where_n5_en);
        numberImage6 = findViewById(R.id.where_n6_en);
        numberImage7 = findViewById(R.id.where_n7_en);
        numberImage8 = findViewById(R.id.where_n8_en);
        numberImage9 = findViewById(R.id.where_n9_en);
        numberImage10 = findViewById(R.id.where_n10_en);
        numberImage11 = findViewById(R.id.where_n11_en);
        numberImage12 = findViewById(R.id.where_n12_en);
        numberImage13 = findViewById(R.id.where_n13_en);
        numberImage14 = findViewById(R.id.where_n14_en);
        numberImage15 = findViewById(R.id.where_n15_en);
        soundButton = findViewById(R.id.spacerssssimg_en);
        questionImageView = findViewById(R.id.qustion_where_get_en);
        layout15 = findViewById(R.id.layner15_en);
        overlayLayout = findViewById(R.id.lineren);
        centerImage = findViewById(R.id.centerimgen);


        SharedPreferences sharedPreferences = getSharedPreferences("lang", Context.MODE_PRIVATE);
        String languageCode = sharedPreferences.getString("lang", "ar");
        if (languageCode.equalsIgnoreCase("ar")) {
            languageIndex = 0;
        } else {
            languageIndex = 1;
        }
        // The banner loads first; the interstitial is then created and requested right away, so it
        // may be ready by the time the user leaves.
        loadBannerAd();
        MobileAds.initialize(this, AdConfig.interstitialAdUnitId);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
        loadInterstitial();
        // 设置广告监听，广告关闭时结束页面
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
                super.onAdClosed();
            }
        });
        activityStopped = false;
        // 初始化numberImages数组
        numberImages = new ImageView[]{numberImage1, numberImage2, numberImage3, numberImage4, numberImage5, numberImage6, numberImage7, numberImage8, numberImage9, numberImage10, numberImage11, numberImage12, numberImage13, numberImage14, numberImage15};


        // Tapping the sound button replays the current number's sound.
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying() || mediaPlayer.isLooping())
                        mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // Uses the same numberSoundIds[currentNumber] lookup as the prompt timer, so a tap
                // repeats the spoken number.
                mediaPlayer = MediaPlayer.create(Where_the_numper_En.this, numberSoundIds[currentNumber]);
                mediaPlayer.start();
            }
        });
        // 为问题图片添加点击事件
        questionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置动画
                Animation zoomOutAnimation = AnimationUtils.loadAnimation(Where_the_numper_En.this, R.anim.zoom_out);
                // As a hint, the target's own image replays the zoom animation; for example,
                // target 3 animates numberImages[2].
                int index = currentNumber - 1;
                numberImages[index].setAnimation(zoomOutAnimation);
                numberImages[index].startAnimation(zoomOutAnimation);
            }
        });

        // 为每个数字图片添加点击事件
        numberImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(1);
            }
        });
        numberImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(2);
            }
        });
        numberImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(3);
            }
        });
        numberImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(4);
            }
        });
        numberImage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(5);
            }
        });
        numberImage6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(6);
            }
        });
        numberImage7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(7);
            }
        });
        numberImage8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(8);
            }
        });
        numberImage9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(9);
            }
        });
        numberImage10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(10);
            }
        });
        numberImage11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(11);
            }
        });
        numberImage12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(12);
            }
        });
        numberImage13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(13);
            }
        });
        numberImage14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(14);
            }
        });
        numberImage15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(15);
            }
        });

    }

    /**
     * Cancels both timers before releasing the player, so neither timer's onFinish runs on a
     * destroyed screen to restart a round or play a sound.
     */
    @Override
    public void onDestroy() {
        // 在Activity销毁时将标志位设置为true
        activityStopped = true;
        if (roundTimer != null)
            roundTimer.cancel();
        if (promptTimer != null)
            promptTimer.cancel();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying() || mediaPlayer.isLooping())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Begins a round both when the activity becomes visible and when roundTimer's onFinish calls
     * it after a right answer.
     */
    @Override
    public void onStart() {
        activityStopped = false;
        // Clearing answered lets the next right tap count again, and hiding the overlay undoes
        // what the completion listener showed.
        answered = false;
        overlayLayout.setVisibility(View.GONE);
        // 生成一个随机的当前数字，范围是1到10，答对超过一次后为1到15
        if (GameStats.correctCount > 1) {
            currentNumber = new Random().nextInt(15) + 1;
            layout15.setVisibility(View.VISIBLE);
        } else {
            currentNumber = new Random().nextInt(10) + 1;
        }


        // Releases whatever sound is left from the previous round, such as the closing sound,
        // before the question sound starts.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying() || mediaPlayer.isLooping())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }


        // 按语言播放提问音效
        if (languageIndex == 0) {
            mediaPlayer = MediaPlayer.create(this, R.raw.wheree);
        } else {
            mediaPlayer = MediaPlayer.create(this, R.raw.wherethenumbefr);
        }
        mediaPlayer.start();
        // 1.2秒后播放当前数字的读音
        promptTimer = new CountDownTimer(1200, 500) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying() || mediaPlayer.isLooping())
                        mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                mediaPlayer = MediaPlayer.create(Where_the_numper_En.this, numberSoundIds[currentNumber]);
                mediaPlayer.start();
            }
        }.start();


        // 调用Activity的onStart()方法
        super.onStart();
    }

    /**
     * Marks the screen stopped, so a pending roundTimer restores its image but does not start a
     * new round in the background.
     */
    @Override
    public void onStop() {
        activityStopped = true;
        super.onStop();
    }
}
