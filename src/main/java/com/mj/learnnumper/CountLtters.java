/*
 * Runs a full-screen tracing screen where a custom drawing view shows one picture, scaled to the
 * view's size, and finger strokes are drawn over it in the current brush colour. The next and back
 * buttons move a static index with wrap-around, play the matching sound, and swap in a new drawing
 * view. The new view's size callback then loads the picture for that index. The brush paint
 * belongs to the activity and is shared by every drawing view, so colour choices survive the
 * swaps. Leaving goes through an interstitial ad when one is loaded, and the ad's close callback
 * finishes the activity.
 */
package com.mj.learnnumper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class CountLtters extends AppCompatActivity {
    /**
     * Static, so it outlives any one activity instance; onCreate resets it to 0, and the inner
     * view reads it to decide which picture to load.
     */
    public static int currentIndex;
    /**
     * Images and sounds are read with the same index, and imageCount comes from images alone, so
     * sounds needs at least as many entries as images.
     */
    public int[] images;
    public int[] sounds;
    public int imageCount;
    View drawLayout;
    DrawView drawView;
    MediaPlayer player;
    /**
     * Captured in onCreate from the placeholder view and reused on every swap, so each new drawing
     * view lands in the same slot with the same placement.
     */
    ViewGroup container = null;
    RelativeLayout.LayoutParams layoutParams = null;
    Context context = this;
    private InterstitialAd interstitialAd;
    private Paint brushPaint;

    /**
     * Shows the interstitial only once it has finished loading; the listener set in onCreate then
     * finishes the activity when the ad closes. Without a loaded ad the activity finishes at once.
     */
    private void exitOrCloseAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }

    // loads the interstitial ad
    private void loadInterstitialAd() {
        // Skips a new request while one is pending or an ad is already waiting, so repeated calls
        // do not restart loading.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Inserts a fresh view at the old one's child index. When it is laid out, its onSizeChanged
     * creates a new cache bitmap and decodes images[currentIndex], so the old strokes go and the
     * new picture appears.
     */
    private void replaceDrawView() {
        int viewIndex = container.indexOfChild(drawView);
        drawView.recycleBitmaps();
        drawView = null;
        container.removeViewAt(viewIndex);
        drawView = new DrawView(this, context);
        drawView.setLayoutParams(layoutParams);
        container.addView(drawView, viewIndex);
    }

    /**
     * Performs the same swap without touching currentIndex, so the current picture comes back with
     * no strokes on it; the clear button relies on this.
     */
    private void reloadDrawView() {
        int viewIndex = container.indexOfChild(drawView);
        drawView.recycleBitmaps();
        drawView = null;
        container.removeViewAt(viewIndex);
        drawView = new DrawView(this, context);
        drawView.setLayoutParams(layoutParams);
        container.addView(drawView, viewIndex);
    }

    /**
     * Stops and releases any earlier player before creating the next one, so only one sound plays
     * at a time.
     */
    public void playSound(int index) {
        if (player != null) {
            if (player.isPlaying() || player.isLooping()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        player = MediaPlayer.create(this, sounds[index]);
        player.start();
    }

    /**
     * Steps back with wrap-around: with 10 images, index 0 becomes 9. The sound plays first, and
     * the swap then loads the picture for the new index.
     */
    public void back_bton_drow(View view) {
        if (CountLtters.currentIndex == 0) {
            CountLtters.currentIndex = imageCount - 1;
        } else {
            CountLtters.currentIndex--;
        }
        playSound(CountLtters.currentIndex);
        replaceDrawView();
    }

    public void backcountltters(View view) {
        exitOrCloseAd();
    }

    /**
     * Changes only the shared paint, so the new colour also applies to the stroke in progress the
     * next time the view redraws.
     */
    public void bluw_drow(View view) {
        brushPaint.setColor(Color.BLUE);
    }

    public void clear_drow(View view) {
        reloadDrawView();
    }

    /**
     * Creates the banner in code and appends it to the countltterlayout view, which the cast
     * requires to be a LinearLayout.
     */
    public void loadBannerAd() {
        MobileAds.initialize(this, AdConfig.bannerAdUnitId);
        AdView bAdView = new AdView(this);
        bAdView.setAdSize(AdSize.BANNER);
        bAdView.setAdUnitId(AdConfig.bannerAdUnitId);
        AdRequest adReq = new AdRequest.Builder().build();
        if (bAdView.getAdSize() != null || bAdView.getAdUnitId() != null) {
            bAdView.loadAd(adReq);
        }
        ((LinearLayout) findViewById(R.id.countltterlayout)).addView(bAdView);
    }

    /**
     * Steps forward, wrapping from the last picture to index 0, then plays the sound and swaps the
     * view in the same order as back_bton_drow.
     */
    public void next_dow_btn(View view) {
        if (currentIndex == imageCount - 1) {
            currentIndex = 0;
        } else {
            currentIndex++;
        }
        playSound(currentIndex);
        replaceDrawView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitOrCloseAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_count_ltters);
        MobileAds.initialize(this, AdConfig.interstitialAdUnitId);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
        loadInterstitialAd();
        // Resets the shared static index so every new screen starts at the first picture, whatever
        // an earlier instance left behind.
        CountLtters.currentIndex = 0;
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing the ad ends the activity, completing the exit that exitOrCloseAd
                // started.
                CountLtters.this.finish();
                super.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                finish();
            }
        });
        images = ResourceIds.englishTraceImages;
        sounds = ResourceIds.englishNumberSounds;
        imageCount = images.length;
        // The layout holds a placeholder view; it is removed, and the drawing view takes its index
        // and parameters. The cast means the placeholder's parent must be a RelativeLayout.
        drawLayout = findViewById(R.id.drowlaybews);
        layoutParams = (RelativeLayout.LayoutParams) drawLayout.getLayoutParams();
        drawView = new DrawView(this, context);
        drawView.setLayoutParams(layoutParams);
        container = (ViewGroup) drawLayout.getParent();
        int viewIndex = container.indexOfChild(drawLayout);
        container.removeView(drawLayout);
        container.addView(drawView, viewIndex);
        loadBannerAd();
        // The paint is created last, but the drawing view uses it only when it draws or is
        // touched, which happens after onCreate returns.
        brushPaint = new Paint();
        brushPaint.setAntiAlias(true);
        brushPaint.setDither(true);
        brushPaint.setColor(Color.RED);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeWidth(25);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Add menu items
        menu.add(0, 1, 0, "Color").setShortcut('3', 'c');
        menu.add(0, 2, 0, "Emboss").setShortcut('4', 's');
        menu.add(0, 3, 0, "Blur").setShortcut('5', 'z');
        menu.add(0, 4, 0, "Erase").setShortcut('5', 'z');
        menu.add(0, 5, 0, "SrcATop").setShortcut('5', 'z');
        menu.add(0, 6, 0, "Save").setShortcut('5', 'z');
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }
    @Override
    protected void onStart() {
        // Replays the current number's sound each time the screen becomes visible, including the
        // first start after onCreate.
        playSound(currentIndex);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            if (player.isPlaying() || player.isLooping()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    public void red_drow(View view) {
        brushPaint.setColor(Color.RED);
    }

    public void yallow_drow(View view) {
        brushPaint.setColor(Color.YELLOW);
    }

    /**
     * Drawing surface: a cache bitmap holds the scaled picture plus the finished strokes, while
     * the path holds only the stroke still under the finger.
     */
    public class DrawView extends View {
        private Bitmap pictureBitmap;
        private Bitmap cacheBitmap;
        private Canvas cacheCanvas;
        private Paint bitmapPaint;

        private Path strokePath = new Path();
        private float lastX;
        private float lastY;
        Context context;

        public DrawView(CountLtters countLtters, Context c) {
            super(c);
            this.context = countLtters;
            this.context = c;
        }

        /**
         * Starts a new path at the touch point and records that point as the anchor for the
         * smoothing in continueStroke.
         */
        private void startStroke(float x, float y) {
            strokePath.reset();
            strokePath.moveTo(x, y);
            lastX = x;
            lastY = y;
        }

        /**
         * Ends the path at the last accepted point and paints it into the cache, so it stays
         * visible after the path is reset.
         */
        private void endStroke() {
            strokePath.lineTo(lastX, lastY);
            cacheCanvas.drawPath(strokePath, brushPaint);
            strokePath.reset();
            // Every later stroke is drawn over the picture in the brush colour, like the first.
            brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        }

        private void continueStroke(float x, float y) {
            // Moves under 4 px on both axes are ignored and lastX/lastY stay put, so small moves
            // add up until one crosses the threshold. Each accepted move adds a curve with the
            // last point as control and the midpoint as end: from (10,10) to (20,10) the curve
            // ends at (15,10).
            float dx = Math.abs(x - lastX);
            float dy = Math.abs(y - lastY);
            if (dx >= 4 || dy >= 4) {
                strokePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
            }
        }

        /**
         * Drops the references to both bitmaps so the replaced view no longer holds them.
         */
        public void recycleBitmaps() {
            pictureBitmap = null;
            cacheBitmap = null;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Draws the cache first and the live path on top, so the stroke in progress shows
            // before it is committed.
            canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
            canvas.drawPath(strokePath, brushPaint);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Builds a bitmap of the view's size on each size change. The whole picture is
            // stretched into the whole canvas, so the aspect ratio follows the view, and any
            // strokes in the earlier cache are lost.
            cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
            pictureBitmap = BitmapFactory.decodeResource(this.getResources(), images[currentIndex]);
            cacheCanvas.drawBitmap(pictureBitmap, new Rect(0, 0, pictureBitmap.getWidth(), pictureBitmap.getHeight()), new Rect(0, 0, cacheCanvas.getWidth(), cacheCanvas.getHeight()), bitmapPaint);

        }


        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float eventX = event.getX();
            float eventY = event.getY();

            // Returning true for every event keeps the rest of the gesture coming to this view;
            // actions other than down, move and up are consumed without changing the path.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startStroke(eventX, eventY);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    continueStroke(eventX, eventY);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    endStroke();
                    invalidate();
                    break;
            }
            return true;
        }
    }
}
