/*
 * Robolectric tests for the live-score screen that drive it only through the in-process database
 * stub: each writes nodes under scores or extra, then checks views, the wait dialog, animations
 * and the InterstitialAd stub's log. The stub calls listeners on the writing thread, so views can
 * be checked right after write(). idle() is needed only for work posted to the main looper, such
 * as ad loads and delayed shows. match() builds a fixuser node whose defaults fix the expected
 * texts.
 */
package com.belnebex.livescores;

import android.app.ProgressDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.belnebex.livescoreline.R;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Static ad counters and the database singleton outlive an activity, so each test starts from
     * zero and an empty tree with no listeners left behind.
     */
    @Before
    public void resetProcess() throws Exception {
        MainActivity.interstitial1Loads = 0;
        MainActivity.interstitialShows = 0;
        // Setting the stub's private static instance to null makes the next getInstance build a
        // fresh tree.
        Field database = FirebaseDatabase.class.getDeclaredField("instance");
        database.setAccessible(true);
        database.set(null, null);
    }

    private static MainActivity start() {
        // setup() creates and resumes the activity, so its listeners are registered and current
        // nodes read; idle(0) then runs posted work such as the stub's ad load.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        return activity;
    }

    private static void idle(long millis) {
        // Runs main-looper tasks due within the given time; zero runs only those already due,
        // which is why a show 10 ms after a load needs idle(10).
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void write(String node, String child, Object value) {
        FirebaseDatabase.getInstance().getReference(node).child(child).setValue(value);
    }

    /** A valid fixuser node, with the given keys changed. */
    private static Map<String, Object> match(String... changes) {
        Map<String, Object> match = new HashMap<>();
        String[] values = {"title", "India v England|T20", "teamA", "India", "teamB", "England", "score", "6",
                "wicketA", "120/3", "wicketB", "150/4", "oversA", "15.2", "oversB", "40,35|30,25",
                "batsman", "Kohli|Dhoni", "bowler", "Ashwin"};
        // Defaults go in first and changes after, so a change overrides a default or adds a key
        // such as totalballs; changes must come in key-value pairs.
        for (String[] pairs : new String[][] {values, changes}) {
            for (int i = 0; i < pairs.length; i += 2) {
                match.put(pairs[i], pairs[i + 1]);
            }
        }
        return match;
    }

    private static String texts(MainActivity activity, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // Each text is followed by ';', so views reading A and B give A;B; and an empty view
            // gives just ;.
            texts.append(((TextView) activity.findViewById(id)).getText()).append(';');
        }
        return texts.toString();
    }

    private static int logged(String tag, String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            count += item.msg.contains(message) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void startSetsUpToolbarWaitDialogAndScreen() {
        MainActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getLogo());
        // The title reaches this toolbar only if the activity installed it as its support action
        // bar.
        activity.getSupportActionBar().setTitle("Live");
        assertEquals("Live", toolbar.getTitle());
        assertEquals("Please wait...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertTrue((activity.getWindow().getAttributes().flags & 128) != 0);
    }

    @Test
    public void fixuserUpdateFillsTheScreen() {
        MainActivity activity = start();
        write("scores", "fixuser", match());
        // The title keeps only India v England, and the striker gets Kohli with 35 off 25, the
        // non-striker 40 off 30.
        assertEquals("6;India;England;India v England;120/3;150/4;15.2;Kohli;Dhoni;35;25;40;30;Bowler : Ashwin;",
                texts(activity, R.id.textView99, R.id.teama, R.id.teamb, R.id.desc, R.id.score, R.id.scoreb, R.id.overs,
                        R.id.strikerbatsman, R.id.batsman, R.id.strikerruns, R.id.strikerballs, R.id.nonstrikerruns,
                        R.id.nonstrikerballs, R.id.bowlertitle));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void targetLineShowsRunsAndBallsNeededOnlyWithTotalBalls() {
        TextView target = start().findViewById(R.id.target);
        // Each pass restores totalballs 120 first, so each hiding case (zero, empty, missing)
        // starts from a visible target.
        for (String[] hiding : new String[][] {{"totalballs", "0"}, {"totalballs", ""}, {}}) {
            write("scores", "fixuser", match("totalballs", "120"));
            assertEquals(View.VISIBLE, target.getVisibility());
            // From the defaults: 150 - 120 + 1 = 31 runs, and 120 - (15 × 6 + 2) = 28 balls.
            assertEquals("India needs 31 runs in 28 balls to win", target.getText().toString());
            write("scores", "fixuser", match(hiding));
            assertEquals(View.GONE, target.getVisibility());
        }
    }

    @Test
    public void changedScoreBounces() {
        TextView score = start().findViewById(R.id.textView99);
        write("scores", "fixuser", match("score", "6"));
        // The first update takes the score from none to 6, which animates; the second keeps 6 and
        // changes only oversA, so nothing starts.
        assertNotNull(score.getAnimation());
        score.clearAnimation();
        write("scores", "fixuser", match("score", "6", "oversA", "15.3"));
        assertNull(score.getAnimation());
    }

    @Test
    public void matchOverAtOpenHidesLiveAndShowsFirstInterstitialOncePerProcess() {
        // Written before start, so the first read already sees bowler 0.
        write("scores", "fixuser", match("bowler", "0"));
        assertEquals(View.GONE, start().findViewById(R.id.live).getVisibility());
        assertEquals(1, logged("InterstitialAd", "/0000000000"));
        // A second activity in the same process leaves the count at one.
        start();
        assertEquals(1, logged("InterstitialAd", "/0000000000"));
    }

    @Test
    public void matchOverShowsAFirstInterstitialLoadedBeforeAndSurvivesAFailedOne() {
        MainActivity activity = start();
        // The first interstitial loaded during start(), so the match-over update shows it without
        // idling.
        write("scores", "fixuser", match("bowler", "0"));
        assertEquals(1, logged("InterstitialAd", "/0000000000"));
        // With the ad field cleared, the target line proves the second match-over update still ran
        // to the end.
        activity.mInterstitialAd = null;
        write("scores", "fixuser", match("bowler", "0", "totalballs", "120"));
        assertEquals("India needs 31 runs in 28 balls to win;", texts(activity, R.id.target));
    }

    @Test
    public void recreatedAndDestroyedActivitiesStopListening() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity old = controller.get();
        // recreate() destroys the old instance, so later writes must leave its views blank.
        controller.recreate();
        write("scores", "fixuser", match());
        write("scores", "extras", Collections.singletonMap("rateA", "7"));
        assertEquals(";;", texts(old, R.id.textView99, R.id.rate));
        controller.destroy();
        // With every instance destroyed, the show flag must start no load.
        write("extra", "a", "show");
        assertEquals(0, MainActivity.interstitial1Loads);
    }

    @Test
    public void extrasUpdateFillsRatesAndSessions() {
        MainActivity activity = start();
        Map<String, Object> extras = new HashMap<>();
        // Each key's value is its own name plus '!', so a value sent to the wrong view changes the
        // expected string.
        for (String key : "rateA rateB sessionA sessionB sessionOver fav summary runxa runxb".split(" ")) {
            extras.put(key, key + "!");
        }
        write("scores", "extras", extras);
        assertEquals("rateA!;rateB!;sessionA!;sessionB!;sessionOver!;fav!;summary!;runxa!    runxb!;",
                texts(activity, R.id.rate, R.id.rateee, R.id.session, R.id.sessionb, R.id.sessionover, R.id.fav,
                        R.id.summary, R.id.sessionrunx));
    }

    @Test
    public void showFlagShowsSecondInterstitialTenMillisecondsAfterLoadOncePerProcess() {
        start();
        write("extra", "a", "hide");
        idle(1000);
        assertEquals(0, logged("InterstitialAd", "/1111111111"));
        write("extra", "a", "show");
        // idle(0) runs the posted load but not the show, which comes 10 ms later.
        idle(0);
        assertEquals(0, logged("InterstitialAd", "/1111111111"));
        idle(10);
        assertEquals(1, logged("InterstitialAd", "/1111111111"));
        // A second flag, in upper case, brings no second show in the same process.
        write("extra", "a", "SHOW");
        idle(1000);
        assertEquals(1, logged("InterstitialAd", "/1111111111"));
    }

    @Test
    public void emptyNodeLogsAndChangesNoView() {
        MainActivity activity = start();
        write("scores", "fixuser", match());
        int logs = logged("TAGLIB", "User data is null!");
        // A null write removes the node, so the listener gets null; the activity only logs and
        // keeps the earlier texts.
        write("scores", "fixuser", null);
        assertEquals(logs + 1, logged("TAGLIB", "User data is null!"));
        assertEquals("6;India v England;Bowler : Ashwin;", texts(activity, R.id.textView99, R.id.desc, R.id.bowlertitle));
    }

    @Test
    public void titleWithoutBarStopsTheRestOfTheUpdate() {
        MainActivity activity = start();
        write("scores", "fixuser", match());
        // A title without '|' ends the update after score and team names, so desc and the wicket
        // score keep their first values.
        write("scores", "fixuser", match("title", "Final", "score", "9", "teamA", "Kenya", "teamB", "Chile", "wicketA", "1/0"));
        assertEquals("9;Kenya;Chile;India v England;120/3;", texts(activity, R.id.textView99, R.id.teama, R.id.teamb, R.id.desc, R.id.score));
    }
}
