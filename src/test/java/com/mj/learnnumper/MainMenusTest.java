/*
 * Tests the start screen launched as the launcher starts it, its two language menus and All_ar.
 * Launches are counted in the int "login" of the shared preferences "all", and each test starts
 * from zero. That count decides whether back exits at once or, from the third launch, shows a
 * rating prompt. The rating button stores "rete_set" and opens the store page, and the tests check
 * the intent it starts. The menu tests tap each tile and compare the class of the next started
 * intent.
 */
package com.mj.learnnumper;

import static com.mj.learnnumper.Screens.follow;
import static com.mj.learnnumper.Screens.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 1-5 and 14: the start screen, leaving it, the two menus and All_ar. */
@RunWith(RobolectricTestRunner.class)
public class MainMenusTest {

    /**
     * Reads 0 when the key has not been written.
     */
    private static int launches() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("all", Context.MODE_PRIVATE)
                .getInt("login", 0);
    }

    @Test
    public void startScreenSizesItsTilesAndCountsEachLaunch() {
        MainActivity main = launch();
        Point size = new Point();
        main.getWindowManager().getDefaultDisplay().getSize(size);
        for (int tile : new int[]{R.id.ennumper, R.id.arnumper}) {
            ViewGroup.LayoutParams params = main.findViewById(tile).getLayoutParams();
            // Integer division: on a 480×800 display each tile must be 160 wide and 400 high.
            assertEquals(size.x / 3, params.width);
            assertEquals(size.y / 2, params.height);
        }
        // Each launch adds one: 1 after the first launch, 2 after the second.
        assertEquals(1, launches());
        launch();
        assertEquals(2, launches());
    }

    @Test
    public void languageTilesOpenTheirSections() {
        MainActivity main = launch();
        main.findViewById(R.id.ennumper).performClick();
        // follow checks that the next started intent targets this class and then builds that
        // screen from it.
        follow(main, En_mumper.class);
        main.findViewById(R.id.arnumper).performClick();
        follow(main, Arnupmer.class);
    }

    @Test
    public void backExitsAtOnceUntilThreeLaunchesAreStored() {
        // On the first and second launches back finishes at once. Across both launches no dialog
        // may have appeared.
        for (int launch = 1; launch <= 2; launch++) {
            MainActivity main = launch();
            main.onBackPressed();
            assertTrue(main.isFinishing());
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Set by ratingPromptOnThirdLaunch so that remindLaterExits can check the third-launch screen.
     */
    private MainActivity main;

    /**
     * The first two launches only raise the count to 2. On the third, back must leave the screen
     * open and show the rating dialog.
     */
    private AlertDialog ratingPromptOnThirdLaunch() {
        launch();
        launch();
        main = launch();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static Intent rate(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets posted work finish before the stored flag and the started
        // intent are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, RuntimeEnvironment.getApplication()
                .getSharedPreferences("all", Context.MODE_PRIVATE).getInt("rete_set", 0));
        // The intent is read from the application's record of started activities.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void ratingOpensTheStorePageAndIsNotAskedForAgain() {
        Intent store = rate(ratingPromptOnThirdLaunch());
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.mj.learnnumper"), store.getData());
        // On the fourth launch "rete_set" is stored, so back finishes again without a prompt.
        MainActivity next = launch();
        next.onBackPressed();
        assertTrue(next.isFinishing());
    }

    @Test
    public void ratingFallsBackToTheWebPageWhenNothingHandlesMarketLinks() {
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.mj.learnnumper");
        // With activity checking on, startActivity fails for intents that nothing resolves. Only
        // the web link is given a resolver, so the test expects the web URI in place of the market
        // link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        assertEquals(web, rate(ratingPromptOnThirdLaunch()).getData());
    }

    @Test
    public void remindLaterExits() {
        AlertDialog dialog = ratingPromptOnThirdLaunch();
        // The negative button must finish the start screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    /**
     * tiles[i] is paired with screens[i], so both arrays must be the same length. Each click takes
     * the next started intent off the record.
     */
    private static void assertTilesOpen(Activity menu, int[] tiles, Class<?>[] screens, int adview) {
        for (int i = 0; i < tiles.length; i++) {
            menu.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        Screens.assertBanner(menu, adview);
    }

    @Test
    public void arabicMenuTilesOpenTheirScreens() {
        MainActivity main = launch();
        main.findViewById(R.id.arnumper).performClick();
        assertTilesOpen(follow(main, Arnupmer.class),
                new int[]{R.id.img_numper, R.id.all_numper, R.id.imaghow, R.id.imagcount_ar},
                new Class<?>[]{Ar_mumper_acti.class, Where_the_numper.class, HowNumperAr.class,
                        CountLtter_Ar.class}, R.id.adviewar);
    }

    @Test
    public void englishMenuTilesOpenTheirScreens() {
        MainActivity main = launch();
        main.findViewById(R.id.ennumper).performClick();
        assertTilesOpen(follow(main, En_mumper.class),
                new int[]{R.id.img_numper_en, R.id.all_numper_en, R.id.imaghow_en, R.id.imagcount_en},
                new Class<?>[]{En_mumper_acti.class, Where_the_numper_En.class, HowNumper_En.class,
                        CountLtters.class}, R.id.adviewen);
    }

    @Test
    public void allNumbersScreenShowsItsLayout() {
        // Built directly rather than through a menu. Its content view must hold exactly one
        // visible child.
        All_ar screen = Robolectric.buildActivity(All_ar.class).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertEquals(View.VISIBLE, content.getChildAt(0).getVisibility());
    }
}
