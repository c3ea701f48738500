/*
 * Runs the Arabic and English "where is the number" games, opened from their menu tiles. Each row
 * gives the screen, an id suffix ("" or "_en") added to view names resolved with getIdentifier,
 * the number-sound prefix and a function reading the round's target number. The empty suffix also
 * selects Arabic picture names and the overlay and banner ids. GameStats.correctCount is static,
 * so setUp zeroes it before opening. The tests pass time with idle and check sounds, drawables,
 * overlay visibility and the count as a round goes from prompt to answer to the next round.
 */
package com.mj.learnnumper;

import static com.mj.learnnumper.Screens.idle;
import static com.mj.learnnumper.Screens.lastSound;
import static com.mj.learnnumper.Screens.open;
import static com.mj.learnnumper.Screens.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.ToIntFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

/** Jobs 8 and 9: the "where is the number" games, opened from their menu tiles. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WhereGameTest {
    private final int languageTile;
    private final int menuTile;
    private final Class<? extends Activity> screen;
    /**
     * Empty for Arabic. Every view lookup and the Arabic/English choices in the helpers depend on
     * it.
     */
    private final String suffix;
    private final String sounds;
    private final ToIntFunction<Activity> target;
    private Activity game;

    public WhereGameTest(String name, int languageTile, int menuTile, Class<? extends Activity> screen,
                         String suffix, String sounds, ToIntFunction<Activity> target) {
        this.languageTile = languageTile;
        this.menuTile = menuTile;
        this.screen = screen;
        this.suffix = suffix;
        this.sounds = sounds;
        this.target = target;
    }

    @Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        ToIntFunction<Activity> arabic = game -> ((Where_the_numper) game).targetNumber;
        ToIntFunction<Activity> english = game -> ((Where_the_numper_En) game).currentNumber;
        return Arrays.asList(
                new Object[]{"arabic", R.id.arnumper, R.id.all_numper, Where_the_numper.class, "",
                        "armum", arabic},
                new Object[]{"english", R.id.ennumper, R.id.all_numper_en, Where_the_numper_En.class,
                        "_en", "enump", english});
    }

    @Before
    public void setUp() {
        Screens.media();
        // The count is static and outlives each test, so without this reset earlier answers would
        // carry over.
        GameStats.correctCount = 0;
        game = open(languageTile, menuTile, screen);
    }

    /**
     * For example, "where_n3" on the English screen resolves the id where_n3_en.
     */
    private View view(String name) {
        return game.findViewById(game.getResources().getIdentifier(name + suffix, "id",
                game.getPackageName()));
    }

    private ImageView tile(int number) {
        return (ImageView) view("where_n" + number);
    }

    private String pictureName(int number) {
        return Screens.numberPicture(suffix.isEmpty(), number);
    }

    private View overlay() {
        return game.findViewById(suffix.isEmpty() ? R.id.linerar : R.id.lineren);
    }

    @Test
    public void roundSpeaksThePromptThenTheNumber() {
        Screens.assertBanner(game, suffix.isEmpty() ? R.id.adviewarwhere : R.id.adviewarwhereen);
        // Right after opening, the prompt "wheree" plays and the target lies from 1 to 10, with
        // the 15-tile row gone. The number sound comes only after 1300 ms.
        assertEquals("wheree", lastSound());
        int number = target.applyAsInt(game);
        assertTrue(number >= 1 && number <= 10);
        assertEquals(View.GONE, view("layner15").getVisibility());
        idle(1300);
        assertEquals(sounds + number, lastSound());
    }

    /** Taps the round's tile, and lets the completion overlay and the three seconds pass. */
    private int answerRight() {
        idle(1300);
        int number = target.applyAsInt(game);
        tile(number).performClick();
        assertTrue(lastSound().matches("crac[12]"));
        assertEquals("correct", picture(tile(number)));
        idle(2100);
        assertEquals(View.VISIBLE, overlay().getVisibility());
        assertEquals("okyy", lastSound());
        idle(1000);
        return number;
    }

    @Test
    public void rightTileIsMarkedCountedAndANewRoundFollows() {
        int number = answerRight();
        // One right answer counts once, the tile shows its numeral again, the overlay goes and the
        // next round's prompt plays.
        assertEquals(1, GameStats.correctCount);
        assertEquals(pictureName(number), picture(tile(number)));
        assertNotEquals(View.VISIBLE, overlay().getVisibility());
        assertEquals("wheree", lastSound());
    }

    @Test
    public void rightTileStillStartsANewRoundAfterLeavingAndReturning() {
        // Leaving and returning before the answer must not stop the right tile from starting a new
        // round.
        Screens.leaveAndReturn();
        answerRight();
        assertEquals("wheree", lastSound());
    }

    @Test
    public void tappingTheRightTileTwiceCountsOnce() {
        idle(1300);
        int number = target.applyAsInt(game);
        tile(number).performClick();
        // The second tap comes before the 3100 ms round change, and the count must stay at 1.
        tile(number).performClick();
        idle(3100);
        assertEquals(1, GameStats.correctCount);
    }

    @Test
    public void closingTheScreenReleasesItsSoundAndStartsNoOther() {
        // The screen is closed before the 1300 ms number sound. lastPlayer is replaced whenever a
        // player is created, so an END state afterwards shows that no new sound was made. The
        // second half closes after a right tap and checks the same after the 3100 ms round change.
        Screens.close();
        idle(1300);
        assertTrue(Screens.lastSoundReleased());
        game = open(languageTile, menuTile, screen);
        idle(1300);
        tile(target.applyAsInt(game)).performClick();
        Screens.close();
        idle(3100);
        assertTrue(Screens.lastSoundReleased());
    }

    @Test
    public void wrongTileOnlyPlaysAWrongSound() {
        idle(1300);
        int number = target.applyAsInt(game);
        // Picks the next tile, wrapping 10 to 1 (for example 3 gives 4), so it never equals a
        // target from 1 to 10.
        int other = number % 10 + 1;
        tile(other).performClick();
        assertTrue(lastSound().matches("worn[12]"));
        assertEquals(pictureName(other), picture(tile(other)));
        assertEquals(0, GameStats.correctCount);
        // A wrong tap must leave the round's target unchanged.
        assertEquals(number, target.applyAsInt(game));
    }

    @Test
    public void questionTileZoomsTheTargetAndSoundTileRepeatsIt() {
        idle(1300);
        int number = target.applyAsInt(game);
        view("qustion_where_get").performClick();
        // Only the target tile gets an animation; the next tile has none. After 2500 ms the sound
        // tile replays the number sound.
        assertNotNull(tile(number).getAnimation());
        assertNull(tile(number % 10 + 1).getAnimation());
        idle(2500);
        view("spacerssssimg").performClick();
        assertEquals(sounds + number, lastSound());
    }

    @Test
    public void moreThanOneRightAnswerGrowsTheBoardToFifteen() {
        // After one right answer the 15-tile row is still gone. After the second (count 2) it
        // shows, and the target may go up to 15.
        answerRight();
        assertEquals(View.GONE, view("layner15").getVisibility());
        answerRight();
        assertEquals(View.VISIBLE, view("layner15").getVisibility());
        int number = target.applyAsInt(game);
        assertTrue(number >= 1 && number <= 15);
    }

    @Test
    public void backLeavesThroughTheInterstitial() throws ReflectiveOperationException {
        // Back must finish the screen, and the interstitial that was loaded before it must no
        // longer be loaded.
        assertTrue(Screens.interstitial(game).isLoaded());
        game.onBackPressed();
        assertTrue(game.isFinishing());
        assertFalse(Screens.interstitial(game).isLoaded());
    }
}
