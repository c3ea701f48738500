/*
 * Runs the Arabic and English "how many" game screens under Robolectric, each opened through the
 * start screen, its language tile and its menu tile. Each parameter row gives the screen class,
 * its number-sound prefix and a function that reads the current question from that screen's own
 * fields as {answer, other pick, other pick, answer position}. This lets one set of tests cover
 * two screens whose fields have different names. setUp installs the sound hooks before opening, so
 * lastSound can see the first sound. The tests then tap tiles, let the main looper run for set
 * times and compare drawable and raw resource names.
 */
package com.mj.learnnumper;

import static com.mj.learnnumper.Screens.idle;
import static com.mj.learnnumper.Screens.lastSound;
import static com.mj.learnnumper.Screens.open;
import static com.mj.learnnumper.Screens.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

/** Jobs 10 and 11: the "how many" games, opened from their menu tiles. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class HowManyGameTest {
    private final int languageTile;
    private final int menuTile;
    private final Class<? extends Activity> screen;
    /**
     * Prefix that, joined with a number, names the expected spoken-number sound; for example
     * "armum" + 3 gives "armum3".
     */
    private final String sounds;
    /** The question: answer, the two other picks and the answer's tile, 1 to 3. */
    private final Function<Activity, int[]> question;
    /**
     * Replaced by the tests that build fresh questions, so the helpers below always read the
     * screen that was opened last.
     */
    private Activity game;

    public HowManyGameTest(String name, int languageTile, int menuTile,
                           Class<? extends Activity> screen, String sounds,
                           Function<Activity, int[]> question) {
        this.languageTile = languageTile;
        this.menuTile = menuTile;
        this.screen = screen;
        this.sounds = sounds;
        this.question = question;
    }

    /**
     * The first element of each row names the run, so the reports show [arabic] and [english].
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        // The cast throws ClassCastException if the function is paired with the other screen
        // class, so each function must stay in the row of its own screen.
        Function<Activity, int[]> arabic = activity -> {
            HowNumperAr game = (HowNumperAr) activity;
            return new int[]{game.answerIndex, game.optionB, game.optionC, game.correctPosition};
        };
        Function<Activity, int[]> english = activity -> {
            HowNumper_En game = (HowNumper_En) activity;
            return new int[]{game.correctNumber, game.wrongOption1, game.wrongOption2,
                    game.correctPosition};
        };
        // The element order in each row must match the constructor's parameter order.
        return Arrays.asList(
                new Object[]{"arabic", R.id.arnumper, R.id.imaghow, HowNumperAr.class, "armum", arabic},
                new Object[]{"english", R.id.ennumper, R.id.imaghow_en, HowNumper_En.class, "enump",
                        english});
    }

    @Before
    public void setUp() {
        Screens.media();
        game = open(languageTile, menuTile, screen);
    }

    private String numeral(int number) {
        return Screens.numberPicture(screen == HowNumperAr.class, number);
    }

    /**
     * Positions run from 1 to 3, matching asked[3]; 0 or 4 overflows the array.
     */
    private ImageView tile(int position) {
        int[] tiles = {R.id.nump_how1, R.id.nump_how2, R.id.nump_how3};
        return game.findViewById(tiles[position - 1]);
    }

    /**
     * Indices run from 0 to 9, one for each of the ten duck views.
     */
    private ImageView duck(int index) {
        int[] ducks = {R.id.duck1, R.id.duck2, R.id.duck3, R.id.duck4, R.id.duck5, R.id.duck6,
                R.id.duck7, R.id.duck8, R.id.duck9, R.id.duck10};
        return game.findViewById(ducks[index]);
    }

    @Test
    public void questionShowsAsManyDucksAsItsAnswerAndThreeNumerals() {
        Screens.assertBanner(game, R.id.adviewhowar);
        assertEquals("howbta", lastSound());
        int[] asked = question.apply(game);
        int answer = asked[0];
        assertTrue(answer >= 1 && answer <= 9);
        // Before any time passes, the first duck still shows the slot picture, because the ducks
        // only appear once 1300 ms have run.
        assertEquals("slot", picture(duck(0)));
        idle(1300);
        // With answer 4, ducks 0 to 3 must show "duck" and ducks 4 to 9 "slot".
        for (int i = 0; i < 10; i++) {
            assertEquals(i < answer ? "duck" : "slot", picture(duck(i)));
        }
        // Each row tells which entry of asked each position shows, and places index 0 (the answer)
        // at position asked[3]. For example, answer position 2 picks {1, 0, 2}: tile 1 shows the
        // first other pick, tile 2 the answer and tile 3 the second other pick.
        int[][] layouts = {{0, 1, 2}, {1, 0, 2}, {2, 1, 0}};
        int[] shown = layouts[asked[3] - 1];
        for (int position = 1; position <= 3; position++) {
            assertEquals(numeral(asked[shown[position - 1]]), picture(tile(position)));
        }
    }

    @Test
    public void everyQuestionShowsThreeDifferentNumerals() {
        // Each pass builds a new screen from the same intent, without the menus, so 200 random
        // questions are drawn. A set of their three drawable names must hold three entries.
        for (int i = 0; i < 200; i++) {
            game = Robolectric.buildActivity(screen, game.getIntent()).setup().get();
            Set<String> shown = new HashSet<>();
            for (int position = 1; position <= 3; position++) {
                shown.add(picture(tile(position)));
            }
            assertEquals(3, shown.size());
        }
    }

    /**
     * A view counts only if it is shown, including its ancestors, and draws "duck". Hidden duck
     * views therefore don't add to the total.
     */
    private int ducksShown() {
        int shown = 0;
        for (int i = 0; i < 10; i++) {
            if (duck(i).isShown() && picture(duck(i)).equals("duck")) {
                shown++;
            }
        }
        return shown;
    }

    @Test
    public void afterLeavingAndReturningTheDucksMatchAndTheAnswerStillMovesOn() {
        // leaveAndReturn drives the controller that was opened last, which is this game. After
        // each of the 20 cycles the shown ducks must still equal the answer, not a growing count.
        for (int i = 0; i < 20; i++) {
            Screens.leaveAndReturn();
            idle(1300);
            assertEquals(question.apply(game)[0], ducksShown());
        }
        // After all that leaving and returning, tapping the answer tile must still finish the
        // screen within 1300 ms.
        tile(question.apply(game)[3]).performClick();
        idle(1300);
        assertTrue(game.isFinishing());
    }

    @Test
    public void closingTheScreenReleasesItsSound() {
        Screens.close();
        assertTrue(Screens.lastSoundReleased());
    }

    /** Opens new questions until one has its answer on the tile at position. */
    private void openWithAnswerOn(int position) {
        // Each pass launches the start screen again and opens a new question, until the random
        // answer position matches. The loop stops only when a match comes up.
        while (question.apply(game)[3] != position) {
            game = open(languageTile, menuTile, screen);
        }
    }

    @Test
    public void answerTileIsMarkedAndTheQuestionStartsAgain() {
        for (int position = 1; position <= 3; position++) {
            openWithAnswerOn(position);
            tile(position).performClick();
            // Matches only crac1 or crac2.
            assertTrue(lastSound().matches("crac[12]"));
            assertEquals("correct", picture(tile(position)));
            // The screen doesn't finish at the tap. It finishes after 1300 ms and starts an intent
            // that filterEquals its own (same action, data, type, component and categories), so
            // the game restarts itself with a new question.
            assertFalse(game.isFinishing());
            idle(1300);
            assertTrue(game.isFinishing());
            Intent again = shadowOf(game).getNextStartedActivity();
            assertTrue(again.filterEquals(game.getIntent()));
        }
    }

    @Test
    public void otherTilePlaysAWrongSoundAndStays() {
        for (int position = 1; position <= 3; position++) {
            // position % 3 + 1 puts the answer on the next position (1→2, 2→3, 3→1), so the tapped
            // tile is never the answer.
            openWithAnswerOn(position % 3 + 1);
            tile(position).performClick();
            assertTrue(lastSound().matches("worn[12]"));
            idle(1300);
            assertFalse(game.isFinishing());
            assertNull(shadowOf(game).getNextStartedActivity());
        }
    }

    @Test
    public void questionTileSpeaksTheAnswerAndZoomsItsTile() {
        int[] asked = question.apply(game);
        game.findViewById(R.id.qustion_get).performClick();
        // For example, answer 7 on the English screen expects "enump7".
        assertEquals(sounds + asked[0], lastSound());
        assertNotNull(tile(asked[3]).getAnimation());
    }

    @Test
    public void backTileAndBackKeyLeave() throws ReflectiveOperationException {
        // Covers the back tile first, then the back key on a new screen. The interstitial is read
        // by reflection and must be loaded before the back key and no longer loaded after it.
        game.findViewById(R.id.back_how).performClick();
        assertTrue(game.isFinishing());
        Activity again = open(languageTile, menuTile, screen);
        assertTrue(Screens.interstitial(again).isLoaded());
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertFalse(Screens.interstitial(again).isLoaded());
    }
}
