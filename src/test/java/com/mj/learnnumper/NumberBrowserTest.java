/*
 * Runs the Arabic and English number browsers, opened from their menu tiles, under Robolectric.
 * Each parameter row gives the screen, its number-sound prefix and the 21 words for 0 to 20.
 * assertShows checks the three things each step must change together: the drawable name, the word
 * text and the sound that is playing. The next and back controls are found by their label text
 * through press, and wrapping, replay and interstitial timing are driven with idle.
 */
package com.mj.learnnumper;

import static com.mj.learnnumper.Screens.idle;
import static com.mj.learnnumper.Screens.lastSound;
import static com.mj.learnnumper.Screens.open;
import static com.mj.learnnumper.Screens.picture;
import static com.mj.learnnumper.Screens.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

/** Jobs 6 and 7: the Arabic and English number browsers, opened from their menu tiles. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class NumberBrowserTest {
    private final int languageTile;
    private final int menuTile;
    private final Class<? extends Activity> screen;
    private final String sounds;
    /**
     * Indexed by number, so words[0] belongs to 0 and words[20] to 20.
     */
    private final String[] words;

    public NumberBrowserTest(String name, int languageTile, int menuTile,
                             Class<? extends Activity> screen, String sounds, String[] words) {
        this.languageTile = languageTile;
        this.menuTile = menuTile;
        this.screen = screen;
        this.sounds = sounds;
        this.words = words;
    }

    @Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(
                new Object[]{"arabic", R.id.arnumper, R.id.img_numper, Ar_mumper_acti.class, "armum",
                        new String[]{"صفر", "واحد", "اثنان", "ثلاثة", "اربعة", "خمسة", "ستة",
                                "سبعة", "ثمانية", "تسعة", "عشرة", "احدعشر", "اثنى عشر", "ثلاثة عشر",
                                "اربعة عشر", "خمسة عشر", "ستة عشر", "سبعة عشر", "ثمانية عشر",
                                "تسعة عشر", "عشرون"}},
                new Object[]{"english", R.id.ennumper, R.id.img_numper_en, En_mumper_acti.class,
                        "enump", new String[]{"zero", "One", "Two", "Three", "Four", "Five", "Six",
                                "Seven", "Eight", "Nine", "Ten", "Eleven", "Twelve", "Thirteen",
                                "Fourteen", "fifteen", "Sixteen", "Seventeen", "Eighteen",
                                "Nineteen", "Twenty"}});
    }

    @Before
    public void setUp() {
        // Only the sound hooks are set here; each test opens its own browser.
        Screens.media();
    }

    private String pictureName(int number) {
        // For example, 13 gives "ar13" on the Arabic screen and "e13" on the English one.
        return Screens.numberPicture(screen == Ar_mumper_acti.class, number);
    }

    /** The browser shows number with its picture, its word and its sound. */
    private void assertShows(Activity browser, int number) {
        assertEquals(pictureName(number), picture(browser.findViewById(R.id.imag_numprkleck)));
        assertEquals(words[number], ((TextView) browser.findViewById(R.id.textarnumprark)).getText());
        assertEquals(sounds + number, lastSound());
    }

    @Test
    public void opensOnZeroAndStepsThroughEveryNumberWithWrap() {
        Activity browser = open(languageTile, menuTile, screen);
        Screens.assertBanner(browser, R.id.armumoerlayout);
        assertShows(browser, 0);
        // Back from 0 wraps to 20 and next from 20 wraps to 0. The walk then climbs 1 to 20, and
        // back from 20 gives 19.
        press(browser, R.string.back);
        assertShows(browser, 20);
        press(browser, R.string.next);
        assertShows(browser, 0);
        for (int number = 1; number <= 20; number++) {
            press(browser, R.string.next);
            assertShows(browser, number);
        }
        press(browser, R.string.back);
        assertShows(browser, 19);
    }

    @Test
    public void tappingThePictureReplaysTheNumber() {
        Activity browser = open(languageTile, menuTile, screen);
        press(browser, R.string.next);
        press(browser, R.string.next);
        // After two nexts the screen shows 2. Each sound lasts 2 s under Screens.media, so after
        // 2500 ms the number sound is followed by "ma2".
        idle(2500);
        assertEquals("ma2", lastSound());
        ImageView picture = browser.findViewById(R.id.imag_numprkleck);
        picture.performClick();
        assertEquals(sounds + 2, lastSound());
    }

    /**
     * Alternates next and back, starting with next, so an even count ends on the number it started
     * from while each press still counts as a tap.
     */
    private static void tap(Activity browser, int times) {
        for (int i = 0; i < times; i++) {
            press(browser, i % 2 == 0 ? R.string.next : R.string.back);
        }
    }

    @Test
    public void fifthTapShowsTheLoadedInterstitial() throws ReflectiveOperationException {
        Activity browser = open(languageTile, menuTile, screen);
        // 3500 ms lets the interstitial finish loading before any tap.
        idle(3500);
        assertTrue(Screens.interstitial(browser).isLoaded());
        // Four taps leave the ad loaded and the fifth clears it. Five more taps make ten in total.
        tap(browser, 4);
        assertTrue(Screens.interstitial(browser).isLoaded());
        tap(browser, 1);
        assertFalse(Screens.interstitial(browser).isLoaded());
        tap(browser, 5);
        // True only for the Arabic screen. For it both the loaded ad and timerRunning are
        // expected; for the English screen neither is.
        boolean everyFifth = screen == Ar_mumper_acti.class;
        // The Arabic browser asks for a new ad on the tenth tap; the English one offers ads once.
        assertEquals(everyFifth, Screens.interstitial(browser).isLoaded());
        assertEquals(everyFifth, browser instanceof Ar_mumper_acti
                ? ((Ar_mumper_acti) browser).timerRunning : ((En_mumper_acti) browser).timerRunning);
        if (everyFifth) {
            Ar_mumper_acti arabic = (Ar_mumper_acti) browser;
            // With adShowing forced on, five more taps must turn it off again.
            arabic.adShowing = true;
            tap(browser, 5);
            assertFalse(arabic.adShowing);
        }
    }
}
