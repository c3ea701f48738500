/*
 * Lets the child trace a number with a finger on a DrawingCanvas that takes the place of a layout
 * placeholder and paints the current image from ResourceIds.arabicTraceImages under the strokes.
 * The next and back buttons move a shared index, play the matching sound from
 * ResourceIds.arabicNumberSounds and rebuild the canvas so the new image loads; clear rebuilds it
 * on the same index. Leaving shows an interstitial if one has loaded, and the ad's close or leave
 * callback finishes the screen; otherwise it finishes at once.
 */
package com.mj.learnnumper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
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

public class CountLtter_Ar extends AppCompatActivity {

    View drawPlaceholder;

    DrawingCanvas drawView;
    ViewGroup container = null;
    RelativeLayout.LayoutParams layoutParams = null;
    Context context = this;
    MediaPlayer mediaPlayer;
    public int[] drawings; // drawable IDs from ResourceIds.arabicTraceImages
    public int[] sounds; // sound IDs from ResourceIds.arabicNumberSounds
    /**
     * Static, so every instance shares it; DrawingCanvas reads it when it sizes itself, and
     * onCreate resets it to 0.
     */
    public static int currentIndex;
    private Paint paint;
    EmbossMaskFilter embossFilter;
    BlurMaskFilter blurFilter;
     /**
      * Wrap limit for both buttons; sounds is read with the same index, so it needs at least this
      * many entries.
      */
     public  int  count;
    private InterstitialAd interstitialAd;

    /**
     * When an ad is shown, finishing is left to the listener set in onCreate.
     */
    private void finishOrShowAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }

    private void loadInterstitialAd() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Puts a fresh canvas at the same child position with the same layout params; its
     * onSizeChanged then decodes drawings[currentIndex], so old strokes are dropped. The index has
     * to be read before the old view is removed.
     */
    private void recreateDrawView() {
        int index = container.indexOfChild(drawView);
        drawView.releaseBitmaps();   
        drawView = null;

        container.removeViewAt(index);
        drawView = new DrawingCanvas(this, context);
        drawView.setLayoutParams(layoutParams);
        container.addView(drawView, index);
    }

    /**
     * Same replacement as recreateDrawView, but currentIndex does not change, so the same image
     * returns without strokes.
     */
    private void clearDrawView() {
        int index = container.indexOfChild(drawView);

        drawView.releaseBitmaps();
        drawView = null;

        container.removeViewAt(index);
        drawView = new DrawingCanvas(this, context);
        drawView.setLayoutParams(layoutParams);
        container.addView(drawView, index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_count_ltters);
        MobileAds.initialize(this, AdConfig.interstitialAdUnitId);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
        loadInterstitialAd();
        currentIndex = 0;
        // The screen finishes both when the ad is closed and through onAdLeftApplication(), so
        // leaving never depends on which callback runs.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
                super.onAdClosed();
            }
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                finish();
            }
        });
        drawings = ResourceIds.arabicTraceImages;
        sounds = ResourceIds.arabicNumberSounds;
        count = drawings.length;
        drawPlaceholder = findViewById(R.id.drowlaybews);
        // The placeholder only marks the spot: its layout params and child index are reused, then
        // it is removed and the canvas inserted at that index.
        layoutParams = (RelativeLayout.LayoutParams) drawPlaceholder.getLayoutParams();

        drawView = new DrawingCanvas(this, context);
        drawView.setLayoutParams(layoutParams);
        container = (ViewGroup) drawPlaceholder.getParent();

        int index = container.indexOfChild(drawPlaceholder);
        container.removeView(drawPlaceholder);

        container.addView(drawView, index);
        loadBannerAd();

        // One paint serves every stroke and the colour buttons: red, 25 px wide, round joins and
        // caps, anti-aliased.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(25);

        embossFilter = new EmbossMaskFilter(new float[]{
                1, 1, 1
        }, 0.4f, 6, 3.5f);
        blurFilter = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
    }

    public void playSound(int index) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        mediaPlayer = MediaPlayer.create(this, sounds[index]);
        mediaPlayer.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishOrShowAd();

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onStart() {
        // The current sound replays every time the screen becomes visible again.
        playSound(currentIndex);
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds items with ids 1 to 6, where items 3 to 6 share the shortcut pair '5' and 'z';
        // returning true lets the menu show.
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

    /**
     * From count - 1 it wraps to 0; the index changes before the rebuild so the new canvas loads
     * the new image.
     */
    public void next_dow_btn(View view) {

        if (currentIndex == count - 1) {
            currentIndex = 0;
        } else {
            currentIndex++;
        }


         playSound(currentIndex);
        recreateDrawView();

    }

    public void loadBannerAd() {
        MobileAds.initialize(this, AdConfig.bannerAdUnitId);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AdConfig.bannerAdUnitId);
        AdRequest bannerAdLoadRequest = new AdRequest.Builder().build();

        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(bannerAdLoadRequest);
        }

        LinearLayout adContainer = findViewById(R.id.countltterlayout);
        adContainer.addView(adView);
    }

    /**
     * From 0 it wraps to count - 1; with count 10, for example, index 0 becomes 9.
     */
    public void back_bton_drow(View view) {

        if (currentIndex == 0) {
            currentIndex = count - 1;
        } else {

            currentIndex--;
        }
        playSound(currentIndex);
        recreateDrawView();
    }

    public void backcountltters(View view) {
        finishOrShowAd();
    }

    public void clear_drow(View view) {
         clearDrawView();
    }

    /**
     * Changes the shared paint, so the stroke in progress and later ones use the new colour, while
     * strokes already in the bitmap keep theirs.
     */
    public void yallow_drow(View view) {
        paint.setColor(Color.YELLOW);
    }

    public void bluw_drow(View view) {
        paint.setColor(Color.BLUE);
    }

    public void red_drow(View view) {
        paint.setColor(Color.RED);
    }

    //   drawing canvas
    public class DrawingCanvas extends View {

        /**
         * bitmap holds the stretched trace image plus every finished stroke; path holds only the
         * stroke being drawn.
         */
        private Bitmap bitmap;
        private Canvas canvas;
        private Path path = new Path();
        private float lastX, lastY;
        Context context;
        private Bitmap sourceBitmap;
        private Paint bitmapPaint;
        public DrawingCanvas(CountLtter_Ar countLtter_ar, Context activity) {
            super(activity);
            context = countLtter_ar;
            context = activity;
        }

        /**
         * Runs on first layout and on any resize: a view-sized ARGB_8888 bitmap is made and the
         * image for currentIndex is stretched to fill it, so a resize loses earlier strokes.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);

            sourceBitmap = BitmapFactory.decodeResource(getResources(), drawings[currentIndex]);

            // Draw the source bitmap behind drawings
            canvas.drawBitmap(sourceBitmap,
                    new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                    new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), bitmapPaint);
        }
        public void releaseBitmaps() {
            sourceBitmap = null;
            bitmap = null;
        }

        private void startStroke(float x, float y) {
            path.reset();
            path.moveTo(x, y);
            lastX = x;
            lastY = y;
        }

        /**
         * Moves under 4 px on both axes are ignored. An accepted move curves toward the midpoint
         * with the last point as control: from (100, 100) a touch at (110, 100) ends at (105,
         * 100), while (102, 103) is skipped and the last point stays.
         */
        private void continueStroke(float x, float y) {
            float dx = Math.abs(x - lastX);
            float dy = Math.abs(y - lastY);
            if (dx >= 4 || dy >= 4) {
                path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
                lastX = x;
                lastY = y;
            }
        }

        /**
         * Ends at the last accepted point and draws the path into the bitmap, making it permanent;
         * the reset stops onDraw from drawing it twice.
         */
        private void endStroke() {
            path.lineTo(lastX, lastY);
            canvas.drawPath(path, paint);
            path.reset();

            // Every later stroke is drawn over the picture in the paint colour, like the first.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        }

        /**
         * The live path is drawn over the committed bitmap so a stroke shows before it is
         * finished; this parameter hides the field of the same name.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            canvas.drawPath(path, paint);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startStroke(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    continueStroke(x, y);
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
