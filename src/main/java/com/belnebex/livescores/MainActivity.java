/*
 * Shows a live match scoreboard that updates itself from a Firebase Realtime Database, with a
 * banner ad and two interstitial ads around it. onCreate shows a waiting spinner, starts the
 * banner and the first interstitial load, then attaches three value listeners: scores/fixuser
 * fills the score, batsman, bowler and target views from a Match, scores/extras fills the rate and
 * session views from an Extras, and extra/a can trigger the second interstitial. The listener
 * objects and database references are kept in fields so onDestroy can detach them in the same
 * order. Two static counters, shared by every instance in the process, cap how often the
 * interstitials are loaded or shown.
 */
package com.belnebex.livescores;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.belnebex.livescoreline.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "TAGLIB";
    /**
     * Shared by all instances of this activity; the extra/a listener raises it from 0 to 1 just
     * before requesting mInterstitialAd1.
     */
    static int interstitial1Loads = 0;
    /**
     * Checked and raised only inside the onAdLoaded attached to mInterstitialAd.
     */
    static int interstitialShows = 0;
    private DatabaseReference extra;
    /**
     * The three listener fields are kept so onDestroy can detach each one from the same node it
     * was added to.
     */
    private ValueEventListener extraListener;
    private ValueEventListener extrasListener;
    private ValueEventListener fixuserListener;
    /**
     * Points at the "scores" node; fixuser and extras are read as its children.
     */
    private DatabaseReference mFirebaseDatabase;
    private FirebaseDatabase mFirebaseInstance;
    /**
     * Requested at start-up but shown only after a bowler value of "0" arrives; set to null if its
     * load fails once that listener is attached.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Requested only when extra/a asks for it; the listener set in onCreate shows it after loading
     * and nulls the field on failure.
     */
    InterstitialAd mInterstitialAd1;
    private Tracker mTracker;
    ProgressDialog progressBar;
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);
        // The spinner stays until the first fixuser snapshot arrives; being cancelable, the user
        // can close it earlier.
        this.progressBar = new ProgressDialog(this);
        this.progressBar.setCancelable(true);
        this.progressBar.setMessage("Please wait...");
        // The max of 100 does not apply to a spinner.
        this.progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressBar.setMax(100);
        this.progressBar.show();
        this.mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        // Keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ((Toolbar) findViewById(R.id.toolbar)).setLogo(R.mipmap.ic_launcher);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // adRequest serves the banner, while adRequest1 below serves the first interstitial.
        AdRequest adRequest = new AdRequest.Builder().build();
        this.mInterstitialAd = new InterstitialAd(this);
        this.mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        this.mInterstitialAd1 = new InterstitialAd(this);
        this.mInterstitialAd1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        AdRequest adRequest1 = new AdRequest.Builder().build();
        // Only the first interstitial is requested here; the second waits for the remote flag.
        this.mInterstitialAd.loadAd(adRequest1);
        this.mInterstitialAd1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The Handler binds to the looper of the thread running this callback, so the show
                // is posted back to that thread instead of running inside the load callback.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.mInterstitialAd1.show();
                    }
                }, 10);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                MainActivity.this.mInterstitialAd1 = null;
            }
        });
        mAdView.loadAd(adRequest);
        // The views are held in effectively final locals so the anonymous listeners below can
        // reach them on every update.
        TextView summary = (TextView) findViewById(R.id.summary);
        TextView teama = (TextView) findViewById(R.id.teama);
        TextView teamb = (TextView) findViewById(R.id.teamb);
        TextView title = (TextView) findViewById(R.id.desc);
        TextView overs = (TextView) findViewById(R.id.overs);
        TextView scorea = (TextView) findViewById(R.id.score);
        TextView scoreb = (TextView) findViewById(R.id.scoreb);
        TextView rate = (TextView) findViewById(R.id.rate);
        TextView rateee = (TextView) findViewById(R.id.rateee);
        TextView fav = (TextView) findViewById(R.id.fav);
        TextView sessionOver = (TextView) findViewById(R.id.sessionover);
        TextView session = (TextView) findViewById(R.id.session);
        TextView sessionb = (TextView) findViewById(R.id.sessionb);
        TextView sessionrunx = (TextView) findViewById(R.id.sessionrunx);
        TextView bowler = (TextView) findViewById(R.id.bowlertitle);
        TextView strikerbatsman = (TextView) findViewById(R.id.strikerbatsman);
        TextView batsman = (TextView) findViewById(R.id.batsman);
        TextView strikerruns = (TextView) findViewById(R.id.strikerruns);
        TextView strikerballs = (TextView) findViewById(R.id.strikerballs);
        TextView nonstrikerruns = (TextView) findViewById(R.id.nonstrikerruns);
        TextView nonstrikerballs = (TextView) findViewById(R.id.nonstrikerballs);
        TextView target = (TextView) findViewById(R.id.target);
        TextView score = (TextView) findViewById(R.id.textView99);
        // Any exception during setup is swallowed, so a failure part way leaves the remaining
        // listeners unattached and their fields null.
        try {
            this.mFirebaseInstance = FirebaseDatabase.getInstance();
            this.mFirebaseDatabase = this.mFirebaseInstance.getReference("scores");
            // Loaded once and reused for every score change.
            Animation scorebounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
            // Fires once with the current value and again on each change under scores/fixuser,
            // mapping the snapshot onto Match.
            this.fixuserListener = this.mFirebaseDatabase.child("fixuser").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Match match = dataSnapshot.getValue(Match.class);
                    try {
                        // Dismiss runs on every update, not only the first, and any failure from
                        // it is ignored.
                        MainActivity.this.progressBar.dismiss();
                    } catch (Exception e) {
                    }
                    // With no data the views keep whatever they showed before.
                    if (match == null) {
                        Log.e(TAG, "User data is null!");
                    } else if (match != null) {
                        try {
                            // Bounce the score when it changes
                            if (score.getText() != null && match.getScore() != null && !score.getText().toString().equalsIgnoreCase(match.getScore().toString())) {
                                score.startAnimation(scorebounce);
                            }
                        } catch (Exception e) {
                        }
                        // One try covers all view updates: the first exception, such as a title
                        // without "|", stops the rest for this snapshot while the views already
                        // set keep their new text.
                        try {
                            score.setText(match.getScore());
                            teama.setText(match.getTeamA());
                            teamb.setText(match.getTeamB());
                            // Shows the title up to the first "|"; for example "A vs B|Final"
                            // shows "A vs B".
                            title.setText(match.getTitle().substring(0, match.getTitle().indexOf("|")));
                            scorea.setText(match.getWicketA());
                            scoreb.setText(match.getWicketB());
                            overs.setText(match.getOversA());
                            // Batsman holds "striker|other"; for example "X (10)|Y (4)" puts "X
                            // (10)" in the striker view and "Y (4)" in the other.
                            strikerbatsman.setText(match.getBatsman().substring(0, match.getBatsman().indexOf("|")));
                            batsman.setText(match.getBatsman().substring(match.getBatsman().indexOf("|") + 1));
                            // OversB holds "runs|balls", each as "nonstriker,striker"
                            String left = match.getOversB().substring(0, match.getOversB().indexOf("|"));
                            String right = match.getOversB().substring(match.getOversB().indexOf("|") + 1);
                            // For example OversB "12,30|8,25" gives the striker 30 runs off 25
                            // balls and the non-striker 12 off 8.
                            strikerballs.setText(right.split(",")[1]);
                            nonstrikerballs.setText(right.split(",")[0]);
                            strikerruns.setText(left.split(",")[1]);
                            nonstrikerruns.setText(left.split(",")[0]);
                            bowler.setText("Bowler : " + match.getBowler());
                            // A bowler of "0" hides the live marker and arms the first
                            // interstitial. That ad shows at most once per process, because
                            // interstitialShows is static.
                            if (match.getBowler().equalsIgnoreCase("0")) {
                                MainActivity.this.findViewById(R.id.live).setVisibility(View.GONE);
                                // A failed load leaves no first interstitial to arm.
                                if (MainActivity.this.mInterstitialAd != null) {
                                    // A new listener replaces any earlier one each time a "0"
                                    // arrives; interstitialShows keeps a repeat from showing the
                                    // ad again.
                                    MainActivity.this.mInterstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdLoaded() {
                                            // Only the first call while interstitialShows is 0 shows the
                                            // ad. Later calls in the same process are ignored.
                                            if (MainActivity.interstitialShows == 0) {
                                                MainActivity.interstitialShows++;
                                                MainActivity.this.mInterstitialAd.show();
                                            }
                                        }

                                        @Override
                                        public void onAdFailedToLoad(int errorCode) {
                                            // Clears the field so later "0" updates skip arming.
                                            MainActivity.this.mInterstitialAd = null;
                                        }
                                    });
                                    // An ad that loaded before this update had no listener then.
                                    if (MainActivity.this.mInterstitialAd.isLoaded()) {
                                        // Calls the listener directly so an already loaded ad
                                        // takes the same show path as a fresh load.
                                        MainActivity.this.mInterstitialAd.getAdListener().onAdLoaded();
                                    }
                                }
                            } else {
                                MainActivity.this.findViewById(R.id.live).setVisibility(View.VISIBLE);
                            }
                            // The target line appears only when Totalballs is a non-empty value
                            // other than "0"; null, "" and "0" all hide it.
                            if (match.getTotalballs() != null) {
                                if (!match.getTotalballs().equalsIgnoreCase("")) {
                                    if (!match.getTotalballs().equalsIgnoreCase("0")) {
                                        target.setVisibility(View.VISIBLE);
                                        // Runs needed are parsed back from the views just set: the
                                        // number before "/" in scoreb minus the one in scorea,
                                        // plus one; for example "150/6" and "120/3" give 31.
                                        int run = Integer.parseInt(scoreb.getText().toString().substring(0, scoreb.getText().toString().indexOf("/")))
                                                - Integer.parseInt(scorea.getText().toString().substring(0, scorea.getText().toString().indexOf("/"))) + 1;
                                        // Balls left are Totalballs minus whole overs times six
                                        // minus the balls after "."; for example "120" and "15.4"
                                        // give 120 - 90 - 4 = 26. An overs text without "."
                                        // throws, and the catch leaves the target visible with its
                                        // previous text.
                                        int balls = Integer.parseInt(match.getTotalballs())
                                                - Integer.parseInt(overs.getText().toString().substring(0, overs.getText().toString().indexOf("."))) * 6
                                                - Integer.parseInt(overs.getText().toString().substring(overs.getText().toString().indexOf(".") + 1));
                                        target.setText(match.getTeamA() + " needs " + run + " runs in " + balls + " balls to win");
                                    } else {
                                        target.setVisibility(View.GONE);
                                    }
                                } else {
                                    target.setVisibility(View.GONE);
                                }
                            } else {
                                target.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.e(TAG, "Failed to read user", databaseError.toException());
                }
            });
            // Same pattern for scores/extras, copying each field into its view as it is.
            this.extrasListener = this.mFirebaseDatabase.child("extras").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Extras extras = dataSnapshot.getValue(Extras.class);
                    if (extras == null) {
                        Log.e(TAG, "User data is null!");
                    } else if (extras != null) {
                        try {
                            rate.setText(extras.getRateA());
                            rateee.setText(extras.getRateB());
                            session.setText(extras.getSessionA());
                            sessionb.setText(extras.getSessionB());
                            sessionOver.setText(extras.getSessionOver());
                            fav.setText(extras.getFav());
                            summary.setText(extras.getSummary());
                            // Shows both run values in one view, joined by four spaces.
                            sessionrunx.setText(extras.getRunxa() + "    " + extras.getRunxb());
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.e(TAG, "Failed to read user", databaseError.toException());
                }
            });
            // "extra" is a top-level node, separate from "scores".
            this.extra = this.mFirebaseInstance.getReference("extra");
            this.extraListener = this.extra.child("a").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The remote flag "show" loads the second interstitial once per process,
                    // because interstitial1Loads is static. Its listener shows the ad 10 ms
                    // after it loads.
                    if ("show".equalsIgnoreCase(dataSnapshot.getValue(String.class)) && MainActivity.interstitial1Loads == 0) {
                        // Raised before the request, so a load that fails still counts and a later
                        // "show" does not retry it.
                        MainActivity.interstitial1Loads++;
                        AdRequest adRequest2 = new AdRequest.Builder().build();
                        MainActivity.this.mInterstitialAd1.loadAd(adRequest2);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Writes a fixed sample Match over scores/fixuser, replacing the whole node, which the fixuser
     * listener then reads like any other update.
     */
    private void createUser(String name) {
        DatabaseReference database = FirebaseDatabase.getInstance().getReference("scores");
        // push().getKey() only generates a new child key; nothing is written under it.
        this.userId = database.push().getKey();
        Match m = new Match();
        m.setTitle("India vs England T20");
        m.setWicketA("0");
        m.setWicketB("2");
        m.setScore("6");
        m.setBatsman("V Kohli (99), M. Dhoni (48)");
        m.setBowler("Ashwin (0/0) 1.2");
        m.setOversA("12");
        m.setOversB("11");
        m.setRateA("56");
        m.setRateA("59");
        m.setSessionA("33");
        m.setSessionB("35");
        m.setSessionOver("10");
        m.setTeamA("India");
        m.setTeamB("England");

        database.child("fixuser").setValue(m);
        // For a null or empty name, userId is replaced with a fresh key from the scores reference
        // set in onCreate.
        if (TextUtils.isEmpty(name)) {
            this.userId = this.mFirebaseDatabase.push().getKey();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners hold this activity until removed. Setup adds them in this order, so none
        // follow a null one.
        try {
            this.mFirebaseDatabase.child("fixuser").removeEventListener(this.fixuserListener);
            this.mFirebaseDatabase.child("extras").removeEventListener(this.extrasListener);
            // extra/a is detached through its own reference, not through the scores reference.
            this.extra.child("a").removeEventListener(this.extraListener);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated, so returning true leaves the menu with no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_settings is consumed with no action, and any other item goes to the superclass.
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
