/*
 * Runs a high/low dice bet screen: the player taps high or low, the dice spin, and the total that
 * appears decides whether a win or a loss is posted to the wallet endpoint. onResume reads shared
 * preferences to pick the face images, which dice views are shown and a new Dice game, so a roll
 * depends on onResume having run first. A button press plays a sound, calls onRoll and flags the
 * bet; the animation listener then reads the stored roll, draws faces and total, and starts
 * Earning or Deductearning in the background. Those tasks post form data and show a bottom dialog
 * whose button reloads this activity. ImpressionAds runs at creation to fetch ad unit ids and set
 * up the interstitial and two banners.
 */
package com.welnenia.info;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreeDiceActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Scratch reference reused by onRoll and the animation listener for whichever die view is
     * being updated at that moment.
     */
    ImageView diceView = null;
    int abc = 0;
    private TextView total;
    /**
     * Total of the latest roll from newGame.calcTotal(), compared against 10 for a high bet and 9
     * for a low bet.
     */
    int rettotal;
    private Button btnhigh, btnlow;
    /**
     * Which bet the pending roll belongs to; set by the button handlers and cleared by the first
     * animation-end callback that reads it.
     */
    boolean clickhigh = false;
    boolean clicklow = false;
    private String uid;
    private String url_ads;
    private String earnurl;
    private String statuss;
    private String message;
    /**
     * Results of the latest roll, written in onRoll and read later in onAnimationEnd; the buttons
     * stay disabled in between, so a second roll cannot replace it mid-animation.
     */
    private int[] diceRoll;
    /**
     * Gets its ad unit id and show-on-load listener in ImpressionAds and is loaded only by
     * requestNewInterstitial.
     */
    private InterstitialAd interstitialAd;
    /**
     * Ad unit ids copied from the server's Adlist entries.
     */
    private String impresn_id, bannerid;
    JSONArray jsonArray = null;
    /**
     * Containers that receive the two banner AdViews once a Banner entry arrives.
     */
    private LinearLayout linearLayout, linearLayout1;
    private ImageView imageView, imageView1;
    AdView mAdView;
    AdView mAdView1;
    /**
     * Replaced in updatePrefs by a Dice built from the chosen face count and number of dice; this
     * default only exists until onResume runs.
     */
    private Dice newGame = new Dice();
    /**
     * At most one player is held; each button press releases the previous one before creating a
     * new one, and onDestroy releases the last.
     */
    MediaPlayer mp;
    /**
     * One bounce animation shared by both bet buttons and the back control.
     */
    Animation wavscaleanim;
    //Change these for DIFFERENT DICE/TOTAL THROW
    private  int[] diceViewsArray = new int[] { R.id.dice1, R.id.dice2 };
    /**
     * Face drawables set by updatePrefTypeSkin; a die value v is drawn from index v - 1.
     */
    private TypedArray diceFaceArray;
    /**
     * Supplies uid, which both wallet requests send.
     */
    private SessionManagerLogin sessionManagerLogin;
    private SharedPreferences mPrefs;
    /**
     * Stored from the sound and animation preferences by updatePrefSoundAnimation.
     */
    boolean playAnim, playSound;
    /**
     * Back control; its clicks go to this activity's onClick.
     */
    LinearLayout linback;

    /**
     * Sets up the full-screen layout, toolbar, endpoints, ad objects and bet buttons; dice faces
     * and views are configured later in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, otherwise the framework
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_three_dice);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The home arrow is handled in onOptionsItemSelected, which returns to GameActivity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        total = findViewById(R.id.rollTotal);
        btnhigh = findViewById(R.id.btnhigh);
        btnlow = findViewById(R.id.btnlow);

        // Endpoint queried by ImpressionAds for ad unit ids.
        url_ads = Common.api + "/tgdbs-dgnvm-bfcghbndfgvdvbSurveydsfbgnvdbcsdAppdgbfdgcf";
        // Single endpoint shared by Earning and Deductearning; only the status and amount fields
        // differ.
        earnurl = Common.api + "/cvbsfd-gvcnsbh-bfcghbndfgvdvbSurveydsfbgnvdbcsdAppdgbfdgcf";
        sessionManagerLogin = new SessionManagerLogin(this);
        uid = sessionManagerLogin.getKEY_UId();
        wavscaleanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce1);

        // Ad objects exist now but have no unit ids until ImpressionAds' onPostExecute fills them
        // in.
        interstitialAd = new InterstitialAd(this);
        mAdView = new AdView(this);
        linearLayout = findViewById(R.id.adViewContainer);
        imageView = findViewById(R.id.imageView);

        mAdView1 = new AdView(this);
        linearLayout1 = findViewById(R.id.adViewContainer1);
        imageView1 = findViewById(R.id.imageView1);

        linback = findViewById(R.id.linback);
        linback.setOnClickListener(this);

        // The ad list is fetched only when a network is active; otherwise no ad unit ids are set.
        if (checkStatus()) {
            new ImpressionAds().execute();

        } else {
            Toast.makeText(this, "No internet connection ", Toast.LENGTH_LONG).show();
        }
        // High bet: play the dice sound, start the roll, mark the bet, and lock both buttons until
        // the animation ends.
        btnhigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnhigh.startAnimation(wavscaleanim);
                if (mp != null) {
                    mp.release();
                }
                // Releasing before create keeps only one MediaPlayer alive per press.
                mp = MediaPlayer.create(ThreeDiceActivity.this, R.raw.dd1);
                mp.start();
                // The flag is set after onRoll, which is fine because the listener reads it only
                // when the spin ends on a later frame.
                onRoll();
                clickhigh = true;
                // Both buttons stay disabled until onAnimationEnd re-enables them, so no second
                // bet starts while diceRoll is still being drawn.
                btnlow.setEnabled(false);
                btnhigh.setEnabled(false);
            }
        });
        // Low bet: same sequence as the high button, but sets clicklow.
        btnlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnlow.startAnimation(wavscaleanim);
                if (mp != null) {
                    mp.release();
                }
                mp = MediaPlayer.create(ThreeDiceActivity.this, R.raw.dd1);
                mp.start();
                onRoll();
                clicklow = true;
                btnhigh.setEnabled(false);
                btnlow.setEnabled(false);
            }
        });

    }

    /**
     * Starts an interstitial load; the AdListener set in ImpressionAds shows it as soon as it has
     * loaded.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * Only linback is routed here; it opens GameActivity and finishes this activity so it is not
     * left on the back stack.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linback:
                linback.startAnimation(wavscaleanim);
                Intent back = new Intent(this, GameActivity.class);
                startActivity(back);
                finish();
                break;
        }
    }

    /**
     * Takes a new roll from newGame, then for each result swaps the matching view to the rolling
     * frame animation, starts a spin tween on it, and gives that spin its own
     * LocalAnimationListener; diceViewsArray must hold at least as many ids as the roll has
     * values, since the view is picked by position.
     */
    public void onRoll() {
        // We use this to start the LocalAnimationListener
        newGame.roll();
        // Grab an array of int representing the dice results
        diceRoll = newGame.getDiceArray();
        // FUNKY SHIT: We added a listener to be called when the animation
        // completes
        // in order to actually switch all the images around to the resulting
        // dice score.
        int viewCount = 0;
        for (int x : diceRoll) {
            diceView = findViewById(diceViewsArray[viewCount]);
            diceView.setImageResource(R.drawable.rollanimation);
            // The cast requires R.drawable.rollanimation to be a frame animation; the frames run
            // alongside the spin tween.
            AnimationDrawable rollAnimation = (AnimationDrawable) diceView.getDrawable();
            Animation spin = AnimationUtils.loadAnimation(this, R.anim.spin);
            // Start the animation
            diceView.startAnimation(spin);
            rollAnimation.start();
            viewCount++;
            // Each die gets its own listener, so onAnimationEnd runs once per die rather than once
            // per roll.
            LocalAnimationListener onAnimEnd = new LocalAnimationListener();
            spin.setAnimationListener(onAnimEnd);
        }

    }
    /**
     * Inner class so its callbacks can read diceRoll, newGame, the bet flags and the views of the
     * enclosing activity.
     */
    public class LocalAnimationListener implements Animation.AnimationListener {
        public LocalAnimationListener() {
            super();
        }

        // Replace the rolling images with the actual result
        // Add total
        public void onAnimationEnd(Animation arg0) {
            // Called once per die; each call redraws every die and the total. With three dice, the
            // first call sees the bet flag, clears it and starts one wallet request, while the
            // second and third calls find both flags false and only redraw.
            int viewCount = 0;
            for (int x : diceRoll) {
                diceView = findViewById(diceViewsArray[viewCount]);
                // Face values are counted from 1, so a 6 is drawn from index 5 of diceFaceArray.
                diceView.setImageDrawable(diceFaceArray.getDrawable(x - 1));
                viewCount++;
            }
            // The total is recomputed from newGame rather than summed here; the face drawing above
            // and this total come from the same roll.
            rettotal = newGame.calcTotal();

            total.setText(Integer.toString(rettotal));

            if (clickhigh) {
                // A high bet wins at 10 or more: 4+3+3 = 10 starts Earning, while 3+3+3 = 9 starts
                // Deductearning.
                if (rettotal >= 10 ) {

                    // The flag is cleared and the buttons re-enabled before the network check, so
                    // play continues even when no request can be sent.
                    clickhigh = false;
                    btnlow.setEnabled(true);
                    btnhigh.setEnabled(true);
                    if (checkStatus()) {
                        new Earning().execute();

                    } else {
                        Toast.makeText(ThreeDiceActivity.this, "No internet connection ", Toast.LENGTH_LONG).show();
                    }

                } else {
                   clickhigh = false;
                    btnlow.setEnabled(true);
                    btnhigh.setEnabled(true);
                    if (checkStatus()) {
                        new Deductearning().execute();
                    } else{
                        Toast.makeText(ThreeDiceActivity.this, "No internet connection ", Toast.LENGTH_LONG).show();
                    }
                }
            }
            if (clicklow) {
                // A low bet wins at 9 or less, so 9 and 10 split the totals and every total
                // settles either bet.
                if (rettotal <= 9) {
                    clicklow = false;
                    btnhigh.setEnabled(true);
                    btnlow.setEnabled(true);
                    if (checkStatus()) {
                        new Earning().execute();

                    } else {
                        Toast.makeText(ThreeDiceActivity.this, "No internet connection ", Toast.LENGTH_LONG).show();
                    }
                } else {
                    clicklow = false;
                    btnhigh.setEnabled(true);
                    btnlow.setEnabled(true);
                    if (checkStatus()) {
                        new Deductearning().execute();
                    } else {
                        Toast.makeText(ThreeDiceActivity.this, "No internet connection ", Toast.LENGTH_LONG).show();
                    }

            }
            }
        }

        public void onAnimationRepeat(Animation arg0) {
        }

        public void onAnimationStart(Animation arg0) {

        }

    }

    /* Choose which face images to use based on dice type and skin */
    private void updatePrefTypeSkin(String nType, String nDiceSkin) {
        // Need this to get drawables
        Resources res = getResources();

        // Picks the face set by skin, then by type; a combination that matches no branch leaves
        // diceFaceArray as it was, which is null until a match has happened once.
        if (nDiceSkin.equals("white")) {

            if (nType.equals("6face")) {
                diceFaceArray = res.obtainTypedArray(R.array.diceFaces);
            } else if (nType.equals("20face")) {
                diceFaceArray = res.obtainTypedArray(R.array.diceFaces20);
            } else if (nType.equals("scattergories")) {
                diceFaceArray = res.obtainTypedArray(R.array.scattergories);
            }
        } else if (nDiceSkin.equals("red")) {
            if (nType.equals("6face")) {
                diceFaceArray = res.obtainTypedArray(R.array.diceFacesRed);
            } else if (nType.equals("20face")) {
                diceFaceArray = res.obtainTypedArray(R.array.diceFaces20Red);
            } else if (nType.equals("scattergories")) {
                diceFaceArray = res.obtainTypedArray(R.array.scattergoriesRed);
            }
        }
    }

    /* Updates how many dice are visable (and therefore counted in score */
    private void updatePrefNumDice(int nNumDice) {
        // Shows the views for the chosen count and hides the rest, then sets diceViewsArray to the
        // visible ids in order; three dice use dice1, dice4 and dice5, not the first three. A
        // count outside 1 to 6, such as the 0 from intConverter, matches no case and leaves views
        // and ids unchanged.
        switch (nNumDice) {
            case 1: {
                ImageView temp = findViewById(R.id.dice2);
                temp.setVisibility(View.GONE);
                temp = findViewById(R.id.dice3);
                temp.setVisibility(View.GONE);
                temp = findViewById(R.id.dice4);
                temp.setVisibility(View.GONE);
                temp = findViewById(R.id.dice5);
                temp.setVisibility(View.GONE);
                temp = findViewById(R.id.dice6);
                temp.setVisibility(View.GONE);
                temp = findViewById(R.id.dice1);
                temp.setVisibility(View.VISIBLE);
                diceViewsArray = new int[] { R.id.dice1 };
                break;
            }
            case 2: {
                ImageView temp = findViewById(R.id.dice3);
                temp.setVisibility(View.GONE);
                temp = findViewById(R.id.dice4);
                temp.setVisibility(View.GONE);
                temp = findViewById(R.id.dice5);
                temp.setVisibility(View.GONE);
                temp = findViewById(R.id.dice6);
                temp.setVisibility(View.GONE);
                temp = findViewById(R.id.dice1);
                temp.setVisibility(View.VISIBLE);
                temp = findViewById(R.id.dice2);
                temp.setVisibility(View.VISIBLE);
                diceViewsArray = new int[] { R.id.dice1, R.id.dice2 };
                break;
            }
            case 3: {
                ImageView temp = findViewById(R.id.dice2);
                temp.setVisibility(View.GONE);
                temp = findViewById(R.id.dice3);
                temp.setVisibility(View.GONE);
                temp = findViewById(R.id.dice6);
                temp.setVisibility(View.GONE);
                temp = findViewById(R.id.dice1);
                temp.setVisibility(View.VISIBLE);
                temp = findViewById(R.id.dice4);
                temp.setVisibility(View.VISIBLE);
                temp = findViewById(R.id.dice5);
                temp.setVisibility(View.VISIBLE);
                diceViewsArray = new int[] { R.id.dice1, R.id.dice4, R.id.dice5 };
                break;
            }
            case 4: {
                ImageView temp = findViewById(R.id.dice3);
                temp.setVisibility(View.GONE);
                temp = findViewById(R.id.dice6);
                temp.setVisibility(View.GONE);
                temp = findViewById(R.id.dice1);
                temp.setVisibility(View.VISIBLE);
                temp = findViewById(R.id.dice2);
                temp.setVisibility(View.VISIBLE);
                temp = findViewById(R.id.dice4);
                temp.setVisibility(View.VISIBLE);
                temp = findViewById(R.id.dice5);
                temp.setVisibility(View.VISIBLE);
                diceViewsArray = new int[] { R.id.dice1, R.id.dice2, R.id.dice4, R.id.dice5 };
                break;
            }
            case 5: {
                ImageView temp = findViewById(R.id.dice3);
                temp.setVisibility(View.GONE);
                temp = findViewById(R.id.dice1);
                temp.setVisibility(View.VISIBLE);
                temp = findViewById(R.id.dice2);
                temp.setVisibility(View.VISIBLE);
                temp = findViewById(R.id.dice4);
                temp.setVisibility(View.VISIBLE);
                temp = findViewById(R.id.dice5);
                temp.setVisibility(View.VISIBLE);
                temp = findViewById(R.id.dice6);
                temp.setVisibility(View.VISIBLE);
                diceViewsArray = new int[] { R.id.dice1, R.id.dice2, R.id.dice4, R.id.dice5, R.id.dice6 };
                break;
            }
            case 6: {
                ImageView temp = findViewById(R.id.dice1);
                temp.setVisibility(View.VISIBLE);
                temp = findViewById(R.id.dice2);
                temp.setVisibility(View.VISIBLE);
                temp = findViewById(R.id.dice3);
                temp.setVisibility(View.VISIBLE);
                temp = findViewById(R.id.dice4);
                temp.setVisibility(View.VISIBLE);
                temp = findViewById(R.id.dice5);
                temp.setVisibility(View.VISIBLE);
                temp = findViewById(R.id.dice6);
                temp.setVisibility(View.VISIBLE);
                diceViewsArray = new int[] { R.id.dice1, R.id.dice2, R.id.dice3, R.id.dice4, R.id.dice5, R.id.dice6 };
                break;
            }
        }

    }

    /* Table skin preference; no background is applied at present */
    private void updatePrefTableSkin(String nTableSkin) {
        getResources();
        if (nTableSkin == "green") {
        } else if (nTableSkin == "red") {
            findViewById(R.id.contentScreen);
        }
    }

    /* Change boolean options that determine animation and sound */
    private void updatePrefSoundAnimation(boolean nSound, boolean nAnim) {
        // Only stored here; other code reads these flags after onResume.
        playSound = nSound;
        playAnim = nAnim;

    }

    /* Calls for sub-changes to doings based on preference values */
    private void updatePrefs() {
        // Reads every setting from the private "appPreferences" file, falling back to 6face, three
        // dice, white skin, red table, with sound and animation on.
        mPrefs = getSharedPreferences("appPreferences", MODE_PRIVATE);

        String type = mPrefs.getString("listPrefTypeKey", "6face");
        String numDice = mPrefs.getString("listPrefNumDiceKey", "three");
        String diceSkin = mPrefs.getString("listPrefDiceSkinKey", "white");
        String tableSkin = mPrefs.getString("listPrefTableSkinKey", "red");

        boolean sound = mPrefs.getBoolean("checkboxPrefSound", true);
        boolean animation = mPrefs.getBoolean("checkboxPrefAnimation", true);

        updatePrefTypeSkin(type, diceSkin);
        updatePrefTableSkin(tableSkin);
        updatePrefSoundAnimation(sound, animation);
        // The view ids are set before newGame is rebuilt below, so the next roll and the visible
        // views agree on the dice count; the default "three" gives 3 views and Dice(6, 3).
        updatePrefNumDice(intConverter(numDice));

        // SixSided, TwentySided, Scattergories
        int numFaces = 6;
        // Both the 20-sided and scattergories types use 20 faces; every other type keeps 6.
        if (type.equals("scattergories") || type.equals("20face")) {
            numFaces = 20;
        }

        // A new Dice replaces the old one on every resume, so a changed setting applies from the
        // next roll.
        newGame = new Dice(numFaces, intConverter(numDice));
    }

    // Update the preferences on resume.
    @Override
    protected void onResume() {
        // Runs after onCreate and before any button press, so the face array and view ids are
        // ready before the first roll.
        super.onResume();
        updatePrefs();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the last player created by a bet button, if any.
        if (mp != null) {
            mp.release();
        }
    }

    // Convert word from prefs to number
    public int intConverter(String nVal) {
        // Exact, case-sensitive match on the English words one to six; any other string returns 0.
        if (nVal.contentEquals("one"))
            return 1;
        else if (nVal.contentEquals("two"))
            return 2;
        else if (nVal.contentEquals("three"))
            return 3;
        else if (nVal.contentEquals("four"))
            return 4;
        else if (nVal.contentEquals("five"))
            return 5;
        else if (nVal.contentEquals("six"))
            return 6;

        return 0;
    }
    /**
     * True when an active network is connected or connecting; this only checks the device's link,
     * not whether the server answers.
     */
    private boolean checkStatus()
    {
        // Asks the system connectivity service for the currently active network.
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if(netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }

    /**
     * Fetches the ad list off the main thread and, on the main thread, sets up interstitial and
     * banner ads from it.
     */
    class ImpressionAds extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {

            try {


                URL url = new URL(url_ads);


                JSONObject postDataParams = new JSONObject();
                postDataParams.put("AdsType", "");

                Log.e("params", postDataParams.toString());


                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Connect and read each wait up to 15 seconds before throwing, which
                // doInBackground turns into an "Exception:" string.
                conn.setReadTimeout(15000 /*milliseconds*/);
                conn.setConnectTimeout(15000 /*milliseconds*/);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);


                // The body is written and the output closed before getResponseCode, which then
                // completes the request and waits for the status.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Common.getPostDataString(postDataParams));

                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();

                // Any non-200 status or exception is returned as plain text; that text is not
                // JSON, so onPostExecute's parse throws JSONException and only a stack trace is
                // printed.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                                    conn.getInputStream()));

                    StringBuffer sb = new StringBuffer("");
                    String line = "";

                    while ((line = in.readLine()) != null)
                    {
                        sb.append(line);
                    }

                    in.close();
                    return sb.toString();

                } else {
                    return "false : " + responseCode;
                }
            }
            catch(Exception e){
                return "Exception: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Runs on the main thread, so the ad views can be changed directly here.
                JSONObject obj = new JSONObject(result);
                jsonArray = obj.getJSONArray("Adlist");
                if (jsonArray != null) {
                    // Entries are handled by their AdsType; an entry of any other type is skipped.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        String AdsType = c.getString("AdsType");

                        // The interstitial gets its unit id and a listener that shows it once
                        // loaded, but no load starts here; loading begins only in
                        // requestNewInterstitial.
                        if (AdsType.equals("Interstial")) {
                            String adid = c.getString("AdId");
                            String sys = c.getString("SysId");
                            impresn_id = adid;

                            interstitialAd.setAdUnitId(impresn_id);

                            if (impresn_id != null) {
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        if(interstitialAd.isLoaded()) {
                                            interstitialAd.show();
                                        }

                                    }
                                });
                            }
                        }


                        // The same banner id feeds both AdViews, each loaded with its own request
                        // and added to its own container.
                        if (AdsType.equals("Banner")) {
                            String adid = c.getString("AdId");
                            String sys = c.getString("SysId");
                            bannerid = adid;

                            mAdView.setAdSize(AdSize.BANNER);
                            mAdView.setAdUnitId(bannerid);

                            AdRequest adRequest = new AdRequest.
                                    Builder().
                                    build();

                            if(mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
                                mAdView.loadAd(adRequest);
                            }
                            linearLayout.addView(mAdView);

                            mAdView1.setAdSize(AdSize.BANNER);
                            mAdView1.setAdUnitId(bannerid);

                            AdRequest adRequest1 = new AdRequest.
                                    Builder().
                                    build();

                            if(mAdView1.getAdSize() != null || mAdView1.getAdUnitId() != null) {
                                mAdView1.loadAd(adRequest1);
                            }
                            linearLayout1.addView(mAdView1);

                        }

                    }
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reports a lost bet: posts status Reject with Common.rejectearning for this uid and game,
     * then shows the result dialog.
     */
    private class Deductearning extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {


                URL url = new URL(earnurl);


                // These four fields are sent form-encoded through Common.getPostDataString.
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("uid", uid);
                postDataParams.put("GameId", Common.gameid);
                postDataParams.put("status", "Reject");
                postDataParams.put("Earning", Common.rejectearning);

                Log.e("params", postDataParams.toString());

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000 /*milliseconds*/);
                conn.setConnectTimeout(15000 /*milliseconds*/);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);


                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Common.getPostDataString(postDataParams));

                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();

                // Same response handling as ImpressionAds: the body on 200, a text marker
                // otherwise.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                                    conn.getInputStream()));

                    StringBuffer sb = new StringBuffer("");
                    String line = "";

                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }

                    in.close();
                    return sb.toString();

                } else {
                    return "false : " + responseCode;
                }
            } catch (Exception e) {
                return "Exception: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // A missing status or a non-JSON result lands in the catch block, which shows the
            // wallet error toast.
            try {
                JSONObject json1 = new JSONObject(result);
                 statuss = json1.getString("status");
                    // message is a field, so if this response has none, the value from an earlier
                    // response is kept.
                    if (json1.has("message")){
                        message = json1.getString("message");
                    }


                    // A Reject reply opens a bottom dialog that cannot be dismissed by back or by
                    // tapping outside; its only way out is the try-again button.
                    if (statuss.equals("Reject") ) {

                        View view = getLayoutInflater().inflate(R.layout.reject_popup,null);
                        TextView txtmsg= view.findViewById(R.id.txtmsg);
                        Button btntryagain= view.findViewById(R.id.btntryagain);
                        // Full width, wrap height and bottom gravity make the dialog sit along the
                        // bottom edge of the screen.
                        final Dialog mBottomSheetDialog = new Dialog(ThreeDiceActivity.this, R.style.MaterialDialogSheet);
                        mBottomSheetDialog.setContentView(view);
                        mBottomSheetDialog.setCancelable(false);
                        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
                        mBottomSheetDialog.show();
                        txtmsg.setText(String.valueOf(Common.rejectearning)+" rs has been deduct from your wallet.");
                        btntryagain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Starts the interstitial load, then restarts this activity; a new
                                // instance runs onCreate again and fetches the ad list again.
                                requestNewInterstitial();
                                Intent av = new Intent(ThreeDiceActivity.this,ThreeDiceActivity.class);
                                startActivity(av);
                                finish();
                                mBottomSheetDialog.dismiss();
                            }
                        });

                    }

                    else if (statuss.startsWith("Fai") && message != null && message.startsWith("InVa")){

                        Toast.makeText(ThreeDiceActivity.this, "InValid UserName.", Toast.LENGTH_LONG).show();
                    }


            }catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(ThreeDiceActivity.this, "Could not update your wallet", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Reports a won bet: posts status Success with Common.succesearning and shows the success
     * dialog when the server confirms.
     */
    private class Earning extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {


                URL url = new URL(earnurl);


                JSONObject postDataParams = new JSONObject();
                postDataParams.put("uid", uid);
                postDataParams.put("GameId", Common.gameid);
                postDataParams.put("status", "Success");
                // Same endpoint and field names as Deductearning; only the status value and the
                // amount differ.
                postDataParams.put("Earning", Common.succesearning);

                Log.e("params", postDataParams.toString());

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000 /*milliseconds*/);
                conn.setConnectTimeout(15000 /*milliseconds*/);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);


                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Common.getPostDataString(postDataParams));

                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                                    conn.getInputStream()));

                    StringBuffer sb = new StringBuffer("");
                    String line = "";

                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }

                    in.close();
                    return sb.toString();

                } else {
                    return "false : " + responseCode;
                }
            } catch (Exception e) {
                return "Exception: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject json1 = new JSONObject(result);
                 // getString throws when status is absent, which sends control to the catch block
                 // and its toast.
                 statuss = json1.getString("status");

                    if (json1.has("message")){
                        message = json1.getString("message");
                        }




                    // A Success reply opens the same non-dismissable bottom dialog as the loss
                    // path, with a continue button.
                    if (statuss.equals("Success") ) {

                        View view = getLayoutInflater().inflate(R.layout.succes_popup,null);
                        TextView txtmesage= view.findViewById(R.id.txtmesage);
                        Button btncontinue= view.findViewById(R.id.btncontinue);
                        final Dialog mBottomSheetDialog = new Dialog(ThreeDiceActivity.this, R.style.MaterialDialogSheet);
                        mBottomSheetDialog.setContentView(view);
                        mBottomSheetDialog.setCancelable(false);
                        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
                        mBottomSheetDialog.show();
                        txtmesage.setText(String.valueOf(Common.succesearning)+ " rs has been added to your wallet.");
                        btncontinue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Loads the interstitial, then replaces this activity with a fresh
                                // instance for the next bet.
                                requestNewInterstitial();
                                Intent av = new Intent(ThreeDiceActivity.this,ThreeDiceActivity.class);
                                startActivity(av);
                                finish();
                                mBottomSheetDialog.dismiss();
                            }
                        });

                    }

                    // Checked separately from the Success branch, but both cannot match, since a
                    // status that equals "Success" does not start with "Fai".
                    if (statuss.startsWith("Fai") && message != null && message.startsWith("InVa")){

                        Toast.makeText(ThreeDiceActivity.this, "Invalid Username.", Toast.LENGTH_LONG).show();
                    }

            }catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(ThreeDiceActivity.this, "Could not update your wallet", Toast.LENGTH_LONG).show();
            }
        }
    }



    //Listener on model preference changes.
    public class MyPreferencesListener implements
            Preference.OnPreferenceChangeListener {

        // Only logs the change; new values are read in onResume

        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Returning false tells the framework not to store newValue, so a change passed
            // through this listener is not saved.
            Log.i(this.toString(), "Type preference was changed.");
            return false;
        }
    }

   //on Back press
    @Override
    public void onBackPressed(){

        // Back goes to GameActivity and finishes this activity instead of only popping the back
        // stack.
        Intent i = new Intent(ThreeDiceActivity.this, GameActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow does the same as back; other items go to the default handler,
        // and its result is returned.
        boolean success = false;

        switch (item.getItemId()){
            case android.R.id.home:
                Intent i = new Intent(ThreeDiceActivity.this, GameActivity.class);
                startActivity(i);
                finish();
                success = true;
                break;

            default:
                success = super.onOptionsItemSelected(item);
                break;
        }
        return success;
    }
}
