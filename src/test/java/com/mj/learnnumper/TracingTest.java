/*
 * Runs the Arabic and English tracing screens, opened from their menu tiles, with native graphics
 * so the drawing view really paints pixels. Each parameter row gives the screen, its drawable-name
 * prefix, its sound prefix and a function that returns the screen's drawView. The tests render
 * that view into a bitmap and compare single pixels, either with the first pixel of the expected
 * drawable or with a brush colour. They also feed touch strokes to the same view to draw.
 */
package com.mj.learnnumper;

import static com.mj.learnnumper.Screens.idle;
import static com.mj.learnnumper.Screens.lastSound;
import static com.mj.learnnumper.Screens.open;
import static com.mj.learnnumper.Screens.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 12 and 13: the tracing screens, opened from their menu tiles. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TracingTest {
    private final int languageTile;
    private final int menuTile;
    private final Class<? extends Activity> screen;
    /**
     * Joined with a number to name a drawable; for example "trace_en" + 3 gives trace_en3.
     */
    private final String pictures;
    private final String sounds;
    private final Function<Activity, View> drawing;
    private Activity game;

    public TracingTest(String name, int languageTile, int menuTile, Class<? extends Activity> screen,
                       String pictures, String sounds, Function<Activity, View> drawing) {
        this.languageTile = languageTile;
        this.menuTile = menuTile;
        this.screen = screen;
        this.pictures = pictures;
        this.sounds = sounds;
        this.drawing = drawing;
    }

    @Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        Function<Activity, View> arabic = activity -> ((CountLtter_Ar) activity).drawView;
        Function<Activity, View> english = activity -> ((CountLtters) activity).drawView;
        return Arrays.asList(
                new Object[]{"arabic", R.id.arnumper, R.id.imagcount_ar, CountLtter_Ar.class,
                        "trace_ar", "armum", arabic},
                new Object[]{"english", R.id.ennumper, R.id.imagcount_en, CountLtters.class,
                        "trace_en", "enump", english});
    }

    @Before
    public void setUp() {
        Screens.media();
        game = open(languageTile, menuTile, screen);
    }

    /** The colour of a pixel of the drawing view, once the screen has laid it out. */
    private int pixel(int x, int y) {
        // The 50 ms idle lets layout run first. Otherwise width and height could be 0, and
        // createBitmap throws for a zero size.
        idle(50);
        View view = drawing.apply(game);
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // x and y are view pixels and must lie inside the view's bounds.
        return shown.getPixel(x, y);
    }

    private int pictureColour(int number) {
        // The drawable is found by name; getIdentifier gives 0 when no such drawable exists.
        int id = game.getResources().getIdentifier(pictures + number, "drawable", game.getPackageName());
        // The picture's pixel (0, 0) is taken as its colour. The comparisons therefore assume the
        // view shows that same colour at the points they sample.
        return BitmapFactory.decodeResource(game.getResources(), id).getPixel(0, 0);
    }

    private void assertShows(int number) {
        assertEquals(sounds + number, lastSound());
        assertEquals(pictureColour(number), pixel(60, 60));
    }

    @Test
    public void opensOnOneAndStepsThroughTenWithWrap() {
        Screens.assertBanner(game, R.id.countltterlayout);
        assertShows(1);
        press(game, R.string.back);
        assertShows(10);
        press(game, R.string.next);
        assertShows(1);
        for (int number = 2; number <= 10; number++) {
            press(game, R.string.next);
            assertShows(number);
        }
        press(game, R.string.next);
        assertShows(1);
    }

    /**
     * Draws a horizontal stroke on row y: down at x 20, moves every 10 pixels from 30 to 120, then
     * up at 120. The samples at x 70 therefore fall on the line.
     */
    private void stroke(int y) {
        idle(50);
        View view = drawing.apply(game);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int x = 30; x <= 120; x += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 120, y, 0));
    }

    @Test
    public void strokesTakeTheBrushColourAndClearPutsThePictureBack() {
        // The first stroke comes out red with no colour chosen. After clear, rows 60 and 180,
        // which held red and yellow strokes, show the picture colour again.
        int picture = pictureColour(1);
        stroke(60);
        assertEquals(Color.RED, pixel(70, 60));
        press(game, R.string.blue);
        stroke(120);
        assertEquals(Color.BLUE, pixel(70, 120));
        press(game, R.string.yellow);
        stroke(180);
        assertEquals(Color.YELLOW, pixel(70, 180));
        press(game, R.string.red);
        stroke(240);
        assertEquals(Color.RED, pixel(70, 240));
        press(game, R.string.clear);
        assertEquals(picture, pixel(70, 60));
        assertEquals(picture, pixel(70, 180));
    }

    @Test
    public void leavingFinishesThroughTheInterstitial() throws ReflectiveOperationException {
        // Both the leave control and the back key must finish the screen, and the interstitial
        // must no longer be loaded afterwards.
        press(game, R.string.leave);
        assertTrue(game.isFinishing());
        assertFalse(Screens.interstitial(game).isLoaded());
        Activity again = open(languageTile, menuTile, screen);
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertFalse(Screens.interstitial(again).isLoaded());
    }
}
