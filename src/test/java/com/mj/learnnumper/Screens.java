package com.mj.learnnumper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Test helpers: the app started as the launcher starts it, and each screen as its tile opens it. */
final class Screens {
    private Screens() {
    }

    /**
     * Set by the create listener; null until a player is made after media().
     */
    private static ShadowMediaPlayer lastPlayer;

    /**
     * Tells the host that every sound lasts 2 s (without it MediaPlayer.create gives null), and
     * keeps the player made last. Screen frames come only as the test lets time pass, so that an
     * animation does not move the clock on by itself.
     */
    static void media() {
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = shadow);
    }

    /** The name of the raw resource that the player made last is playing, such as armum3. */
    static String lastSound() {
        // Fails unless the last player is playing, so a stopped or released sound does not count.
        assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer.getState());
        int id = lastPlayer.getSourceResId();
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
    }

    static MainActivity launch() {
        // Built as the launcher builds it, so the screen sees the same action and category.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.mj.learnnumper", MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Whether the player made last has been released. */
    static boolean lastSoundReleased() {
        return lastPlayer.getState() == ShadowMediaPlayer.State.END;
    }

    /** Drives the screen that follow opened last. */
    private static ActivityController<? extends Activity> opened;

    /** Opens the screen that the last startActivity of from asked for, with that very intent. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened = controller;
        return controller.get();
    }

    /** The user leaves the screen opened last with the home key and comes back to it. */
    static void leaveAndReturn() {
        // The full lifecycle the home key and returning go through.
        opened.pause().stop().restart().start().resume();
    }

    /** The host closes the screen opened last. */
    static void close() {
        opened.pause().stop().destroy();
    }

    /** Taps a tile of the language tile's menu and opens the screen that it starts. */
    static <T extends Activity> T open(int languageTile, int menuTile, Class<T> screen) {
        MainActivity main = launch();
        main.findViewById(languageTile).performClick();
        Class<? extends Activity> section =
                languageTile == R.id.arnumper ? Arnupmer.class : En_mumper.class;
        Activity menu = follow(main, section);
        menu.findViewById(menuTile).performClick();
        return follow(menu, screen);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The name of a number's picture: ar3 in Arabic; en3 or e13 in English. */
    static String numberPicture(boolean arabic, int number) {
        if (arabic) {
            return "ar" + number;
        }
        // 7 gives en7 and 13 gives e13.
        return (number < 10 ? "en" : "e") + number;
    }

    /** The name of the drawable resource that an image view shows, such as ar3. */
    static String picture(ImageView view) {
        // Works only when the drawable was set from a resource id.
        int id = shadowOf(view.getDrawable()).getCreatedFromResId();
        return view.getResources().getResourceEntryName(id);
    }

    /** Clicks the one control that shows this label, as a finger would. */
    static void press(Activity activity, int label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(label),
                View.FIND_VIEWS_WITH_TEXT);
        // No match or more than one fails, so a changed or shared label shows up here.
        assertEquals(1, found.size());
        found.get(0).performClick();
    }

    /** The screen's one banner, in the container with this id, asks for the banner unit. */
    static void assertBanner(Activity activity, int container) {
        LinearLayout layout = activity.findViewById(container);
        assertEquals(1, layout.getChildCount());
        assertEquals(AdConfig.bannerAdUnitId, ((AdView) layout.getChildAt(0)).getAdUnitId());
    }

    static InterstitialAd interstitial(Activity activity) throws ReflectiveOperationException {
        // Reads the private field named interstitialAd; renaming it breaks every ad test.
        java.lang.reflect.Field field = activity.getClass().getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(activity);
    }
}
