/*
 * Runs a two-dice high/low guessing game: pressing high or low rolls the dice through the Dice
 * object and spins each die view. When a spin animation ends, the total is compared with 7 (high)
 * or 6 (low) to decide a win or a loss. A win posts a success earning and a loss posts a reject
 * earning to a server endpoint on a background task, and the reply's status opens a bottom dialog
 * whose button reloads this screen. On creation, another task fetches ad unit ids and sets up
 * interstitial and banner ads. Preferences read in onResume pick the face images, the visible dice
 * views and a fresh Dice; the fields diceRoll, clickhigh and clicklow carry state from a button
 * press to the animation callback.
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

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwoDiceActivity extends AppCompatActivity  implements View.OnClickListener {
    private InterstitialAd interstitialAd;

    /**
     * Replaced in updatePrefs on every resume, and onResume runs before the user can press a
     * button, so the Dice built in onCreate is never the one rolled.
     */
    private Dice newGame;

    //UI
    private int[] diceRoll;
    /**
     * Filled by updatePrefTypeSkin and indexed by die value minus one in onAnimationEnd; left
     * unchanged when the stored type or skin matches none of the listed strings.
     */
    private TypedArray diceFaceArray;
    /**
     * Ids of the image views in roll order; onRoll and onAnimationEnd walk this array in step with
     * diceRoll, so it needs at least as many entries as the dice rolled.
     */
    private int[] diceViewsArray;
    private SharedPreferences mPrefs;
    private Button btnhigh,btnlow;
    private ImageView imageView,imageView1;
    private LinearLayout linearLayout,linearLayout1;
    LinearLayout linback;
    ImageView diceView = null;
    AdView mAdView,mAdView1;
    private TextView total;
    int rettotal;
    int abc=0;
    private String uid,statuss,message,impresn_id,bannerid,url_ads,earnurl;
    private SessionManagerLogin sessionManagerLogin;
    JSONArray jsonArray = null;
    MediaPlayer mp;
    Animation wavscaleanim;
    /**
     * Set by the high button after onRoll and read and cleared in onAnimationEnd, which is how the
     * callback knows which bet was placed.
     */
    boolean clickhigh=false;
    boolean clicklow=false;
    /**
     * Stored from preferences only; nothing below reads these two flags.
     */
    boolean playSound;
    boolean playAnim;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Window features must be requested before setContentView, or Android throws; fullscreen
        // also hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_two_dice);

        // Default two-view layout, used until updatePrefs in onResume replaces it from the saved
        // dice count.
        diceViewsArray = new int[]{R.id.dice1,R.id.dice2};

        newGame = new Dice();
        Toolbar toolbar = findViewById(R.id.toolbar); // Attaching the layout to the toolbar object
        setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with setSupportActionBar() call

        // The up arrow this shows is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        total = findViewById(R.id.rollTotal);

        // One animation instance shared by both bet buttons and the back view.
        wavscaleanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce1);

        btnhigh = findViewById(R.id.btnhigh);
        btnlow = findViewById(R.id.btnlow);
        // The first endpoint returns the ad list; the second receives both win and loss posts,
        // told apart by their status field.
        url_ads = Common.api + "/tgdbs-dgnvm-bfcghbndfgvdvbSurveydsfbgnvdbcsdAppdgbfdgcf";
        earnurl = Common.api + "/cvbsfd-gvcnsbh-bfcghbndfgvdvbSurveydsfbgnvdbcsdAppdgbfdgcf";

        sessionManagerLogin = new SessionManagerLogin(TwoDiceActivity.this);
        // Sent as the uid field in every earning post.
        uid = sessionManagerLogin.getKEY_UId();

        // Created without an ad unit id; ImpressionAds assigns one when the ad list arrives.
        interstitialAd = new InterstitialAd(this);

        // Both banner views are built empty here and only added to their containers once a Banner
        // entry comes back from the server.
        mAdView = new AdView(this);
        linearLayout = findViewById(R.id.adViewContainer);
        imageView = findViewById(R.id.imageView);

        mAdView1 = new AdView(this);
        linearLayout1 = findViewById(R.id.adViewContainer1);
        imageView1 = findViewById(R.id.imageView1);
        // Click sound shared by both bet buttons; released in onDestroy.
        mp = MediaPlayer.create(TwoDiceActivity.this, R.raw.dd1);

        linback = findViewById(R.id.linback);
        linback.setOnClickListener(this);


        // Ads are fetched only when a network is present; otherwise a toast is shown and the ad
        // views stay empty.
        if (checkStatus()) {
            new ImpressionAds().execute();
        } else {

            Toast.makeText(TwoDiceActivity.this, "No internet connection ", Toast.LENGTH_LONG).show();
        }

        // onRoll only starts the animations, and onAnimationEnd is delivered later on the main
        // thread, so setting clickhigh after onRoll still reaches the callback in time.
        btnhigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnhigh.startAnimation(wavscaleanim);
                mp.start();
                onRoll();

                clickhigh=true;
                // Both buttons stay disabled until onAnimationEnd re-enables them, which blocks a
                // second bet while a roll is running.
                btnlow.setEnabled(false);
                btnhigh.setEnabled(false);
            }
        });




        btnlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnlow.startAnimation(wavscaleanim);
                mp.start();
                onRoll();

                clicklow=true;
                btnhigh.setEnabled(false);
                btnlow.setEnabled(false);
            }
        });

    }

    /**
     * The ad listener set in ImpressionAds shows the interstitial as soon as this load finishes;
     * it is called only from the dialog buttons after a round.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Only the back view uses the activity itself as listener; the bet buttons have their own
     * handlers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.linback:

                linback.startAnimation(wavscaleanim);
                // Returns to GameActivity and finishes this one, so this screen is not left on the
                // back stack.
                Intent back = new Intent(TwoDiceActivity.this,GameActivity.class);
                startActivity(back);
                finish();
                break;
        }
    }

    /**
     * Rolls once, then gives every die view the frame animation plus its own spin and listener.
     * With two dice the loop runs twice, so onAnimationEnd fires once per die; the loop value x is
     * not used here, only the count of results.
     */
    public void onRoll(){
        // Results are read right after the roll but drawn only when the spin ends, so the frames
        // show no real value until then.
        newGame.roll();
        diceRoll = newGame.getDiceArray();
        int viewCount=0;
        for (int x : diceRoll) {


            diceView = findViewById(diceViewsArray[viewCount]);
            diceView.setImageResource(R.drawable.rollanimation);
            AnimationDrawable rollAnimation = (AnimationDrawable) diceView.getDrawable();
            Animation spin = AnimationUtils.loadAnimation(this, R.anim.spin);
            diceView.startAnimation(spin);
            rollAnimation.start();
            viewCount++;
            LocalAnimationListener onAnimEnd = new LocalAnimationListener();
            spin.setAnimationListener(onAnimEnd);


        }


    }

    /**
     * Shows the final faces and total when a spin ends, then settles the pending high or low bet
     * and starts the matching server post.
     */
    public class LocalAnimationListener implements Animation.AnimationListener{
        @Override
        public void onAnimationStart(Animation animation) {}
        @Override
        public void onAnimationRepeat(Animation animation) {}
        @Override
        public void onAnimationEnd(Animation animation) {
            // Redraws every die, not just the one whose spin ended, so whichever spin ends first
            // already shows all results.
            int viewCount=0;
            for (int x : diceRoll) {

                diceView = findViewById(diceViewsArray[viewCount]);
                // A die value x selects drawable x-1; for a roll of 3 and 5, entries 2 and 4 are
                // shown.
                diceView.setImageDrawable(diceFaceArray.getDrawable(x-1));
                viewCount++;

            }
            // Example: 3 and 5 give 8, which wins a high bet (8 >= 7) and would lose a low bet (8
            // > 6); a total of exactly 7 counts only for high.
            rettotal = newGame.calcTotal();
            total.setText(Integer.toString(rettotal));

            // The flag is cleared in both branches, so with two dice the second callback only
            // redraws the faces and total and does not post a second time.
            if(clickhigh){
                if(rettotal >=7){

                    clickhigh=false;
                    btnlow.setEnabled(true);
                    btnhigh.setEnabled(true);
                    // The buttons are re-enabled before the network check, so an offline result
                    // shows a toast, posts nothing and still lets the player roll again.
                    if(checkStatus()) {
                        new Earning().execute();
                    }
                    else
                    {
                        Toast.makeText(TwoDiceActivity.this, "No internet connection ", Toast.LENGTH_LONG).show();
                    }
                }
                else{
                    clickhigh=false;
                    btnlow.setEnabled(true);
                    btnhigh.setEnabled(true);
                    if(checkStatus()) {
                        new Deductearning().execute();
                    }
                    else
                    {
                        Toast.makeText(TwoDiceActivity.this, "No internet connection ", Toast.LENGTH_LONG).show();
                    }
                }
            }

            // Mirror of the high branch: totals of 6 or less win and anything higher loses.
            if(clicklow){
                if(rettotal <=6){

                    clicklow=false;
                    btnhigh.setEnabled(true);
                    btnlow.setEnabled(true);
                    if(checkStatus()) {
                        new Earning().execute();
                    }
                    else
                    {
                        Toast.makeText(TwoDiceActivity.this, "No internet connection ", Toast.LENGTH_LONG).show();
                    }
                }
                else{
                    clicklow=false;
                    btnhigh.setEnabled(true);
                    btnlow.setEnabled(true);
                    if(checkStatus()) {
                        new Deductearning().execute();
                    }
                    else
                    {
                        Toast.makeText(TwoDiceActivity.this, "No internet connection ", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
    /**
     * Maps die type and skin to a face-image array: white or red, each with 6-face, 20-face and
     * scattergories sets. Any other skin or type keeps the previous array.
     */
    private void updatePrefTypeSkin(String nType, String nDiceSkin){
        Resources res = getResources();
        if(nDiceSkin.equals("white")) {
            if (nType.equals("6face")){
                diceFaceArray = res.obtainTypedArray(R.array.diceFaces);
            } else if (nType.equals("20face")){
                diceFaceArray = res.obtainTypedArray(R.array.diceFaces20);
            } else if (nType.equals("scattergories")){
                diceFaceArray = res.obtainTypedArray(R.array.scattergories);
            }
        }
        else if (nDiceSkin.equals("red")){
            if (nType.equals("6face")){
                diceFaceArray = res.obtainTypedArray(R.array.diceFacesRed);
            } else if (nType.equals("20face")){
                diceFaceArray = res.obtainTypedArray(R.array.diceFaces20Red);
            } else if (nType.equals("scattergories")){
                diceFaceArray = res.obtainTypedArray(R.array.scattergoriesRed);
            }
        }

    }

    /**
     * The layout holds six die views. Each count shows a fixed subset and records it in
     * diceViewsArray in roll order; three dice use views 1, 4 and 5. A count of 0, which
     * intConverter returns for unknown text, hits the default case and changes nothing.
     */
    private void updatePrefNumDice(int nNumDice){

        switch (nNumDice) {

            case 1:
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
                diceViewsArray = new int[]{R.id.dice1};

                break;
            case 2:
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
                temp = findViewById(R.id.dice2);
                temp.setVisibility(View.VISIBLE);
                diceViewsArray = new int[]{R.id.dice1,R.id.dice2};

                break;
            case 3:
                temp = findViewById(R.id.dice2);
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
                diceViewsArray = new int[]{R.id.dice1,R.id.dice4,R.id.dice5};

                break;
            case 4:
                temp = findViewById(R.id.dice3);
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
                diceViewsArray = new int[]{R.id.dice1,R.id.dice2,R.id.dice4,R.id.dice5};

                break;
            case 5:
                temp = findViewById(R.id.dice3);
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
                diceViewsArray = new int[]{R.id.dice1,R.id.dice2,R.id.dice4,R.id.dice5,R.id.dice6};

                break;
            case 6:
                temp = findViewById(R.id.dice1);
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
                diceViewsArray = new int[]{R.id.dice1,R.id.dice2,R.id.dice3,R.id.dice4,R.id.dice5,R.id.dice6};

                break;
            default:
                break;
        }

    }

    /**
     * Compares with == on strings, which matches only when both refer to the same String object.
     */
    private void updatePrefTableSkin(String nTableSkin){
        Resources res = getResources();
        if(nTableSkin == "green") {
        }
        else if (nTableSkin == "red"){
            findViewById(R.id.contentScreen);
        }
    }

    private void updatePrefSoundAnimation(boolean nSound, boolean nAnim){
        playSound = nSound;
        playAnim = nAnim;
    }


    /**
     * Reads saved settings with defaults of 6 faces, two dice, white dice, red table and sound and
     * animation on.
     */
    private void updatePrefs(){
        mPrefs = getSharedPreferences("appPreferences", MODE_PRIVATE);
        String type = mPrefs.getString("listPrefTypeKey", "6face");
        String numDice = mPrefs.getString("listPrefNumDiceKey","two");
        String diceSkin = mPrefs.getString("listPrefDiceSkinKey", "white");
        String tableSkin = mPrefs.getString("listPrefTableSkinKey", "red");
        boolean sound = mPrefs.getBoolean("checkboxPrefSound", true);
        boolean animation = mPrefs.getBoolean("checkboxPrefAnimation", true);

        updatePrefTypeSkin(type, diceSkin);
        updatePrefTableSkin(tableSkin);
        updatePrefSoundAnimation(sound, animation);
        // The view layout is set before the new Dice is built, so diceViewsArray and the dice
        // count come from the same saved value.
        updatePrefNumDice(intConverter(numDice));

        // Scattergories and 20-face types both use 20 faces; any other type uses 6. With the
        // defaults this builds Dice(6, 2).
        int numFaces = 6;
        if (type.equals("scattergories") || type.equals("20face"))
            numFaces = 20;

        newGame = new Dice(numFaces, intConverter(numDice));

    }


    /**
     * Runs after onCreate and on every return to the screen, so changed settings apply before the
     * next roll.
     */
    protected void onResume() {
        super.onResume();
        updatePrefs();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Frees the player created in onCreate; the null check covers MediaPlayer.create returning
        // null when the sound cannot be prepared.
        if (mp != null) {
            mp.release();
        }
    }
    /**
     * Turns the word stored for the dice count into a number: "three" gives 3, and any unlisted
     * text gives 0.
     */
    public int intConverter(String nVal){
        return nVal.contentEquals("one") ? 1:
                nVal.contentEquals("two") ? 2:
                        nVal.contentEquals("three") ? 3:
                                nVal.contentEquals("four") ? 4:
                                        nVal.contentEquals("five") ? 5:
                                                nVal.contentEquals("six") ? 6:
                                                        0;
    }

    /**
     * Fetches the ad list in the background and sets up interstitial and banner views from it on
     * the main thread.
     */
    class ImpressionAds extends AsyncTask<String,Void,String>
    {
        protected void onPreExecute()
        {

        }
        protected String doInBackground(String... urls) {
            try {
                URL url = new URL(url_ads);
                JSONObject postDataParams = new JSONObject();
                // The request carries only an empty AdsType field.
                postDataParams.put("AdsType", "");
                Log.e("params",postDataParams.toString());

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Connect and read each give up after 15 seconds; a timeout lands in the catch
                // below.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The body is the form string built by Common.getPostDataString, written as UTF-8.
                writer.write(Common.getPostDataString(postDataParams));

                writer.flush();
                writer.close();
                // The request body must be fully written and closed before getResponseCode sends
                // it and waits for the reply.
                os.close();

                int responseCode=conn.getResponseCode();

                // HTTP_OK is the 200 constant inherited from HttpURLConnection.
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    BufferedReader in=new BufferedReader(new InputStreamReader(conn.getInputStream()));

                    StringBuffer sb = new StringBuffer("");
                    String line="";

                    while((line = in.readLine()) != null) {

                        sb.append(line);
                    }

                    in.close();
                    return sb.toString();

                }
                else {
                    // Failure replies are returned as plain text, which is not JSON, so
                    // onPostExecute ends in the JSONException handler and only prints a stack
                    // trace.
                    return "false : "+responseCode;
                }
            }
            catch(Exception e){
                return "Exception: " + e.getMessage();
            }
        }

        protected void onPostExecute(String result) {

            try {
                JSONObject obj = new JSONObject(result);
                // getJSONArray throws JSONException when the reply has no Adlist key, so a reply
                // without it ends in the catch.
                jsonArray = obj.getJSONArray("Adlist");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        String AdsType = c.getString("AdsType");
                        // The type is matched literally against the server's value; entries of any
                        // other type are skipped.
                        if(AdsType.equals("Interstial"))
                        {
                            String adid = c.getString("AdId");
                            c.getString("SysId");
                            impresn_id = adid;

                            interstitialAd.setAdUnitId(impresn_id);
                            if (impresn_id != null) {
                                // The listener only shows the ad once it has loaded; loading
                                // itself starts in requestNewInterstitial, after a round's dialog
                                // button is pressed.
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        if (interstitialAd.isLoaded()) {
                                            interstitialAd.show();

                                        }
                                    }
                                });
                            }

                        }
                        if(AdsType.equals("Banner"))
                        {
                            String adid = c.getString("AdId");
                            c.getString("SysId");
                            bannerid = adid;
                            // The same banner id goes to both views, so the top and bottom
                            // containers each load a banner.
                            mAdView.setAdSize(AdSize.BANNER);
                            mAdView.setAdUnitId(bannerid);
                            AdRequest adRequest = new AdRequest.Builder()

                                    .build();
                            if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {

                                mAdView.loadAd(adRequest);

                            }
                            // Added to the container even when loadAd is skipped, so the view
                            // takes its place in the layout either way.
                            linearLayout.addView(mAdView);

                            mAdView1.setAdSize(AdSize.BANNER);
                            mAdView1.setAdUnitId(bannerid);
                            AdRequest adRequest1 = new AdRequest.Builder()

                                    .build();
                            if (mAdView1.getAdSize() != null || mAdView1.getAdUnitId() != null) {

                                mAdView1.loadAd(adRequest1);
                            }
                            linearLayout1.addView(mAdView1);

                        }
                    }
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Posts a loss for this user and game with the reject amount, then shows the deduction dialog
     * when the server confirms with status Reject.
     */
    private class Deductearning extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                URL url = new URL(earnurl);
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("uid", uid);
                postDataParams.put("GameId", Common.gameid);
                // The same endpoint receives wins, so this status field is what marks the post as
                // a loss.
                postDataParams.put("status", "Reject");
                postDataParams.put("Earning",Common.rejectearning);

                Log.e("params",postDataParams.toString());

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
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

                int responseCode=conn.getResponseCode();

                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    BufferedReader in=new BufferedReader(new InputStreamReader(conn.getInputStream()));

                    StringBuffer sb = new StringBuffer("");
                    String line="";

                    while((line = in.readLine()) != null) {

                        sb.append(line);
                    }

                    in.close();
                    // Lines are joined without separators, which is enough for a single JSON
                    // object.
                    return sb.toString();

                }
                else {
                    return "false : "+responseCode;
                }
            }
            catch(Exception e){
                return "Exception: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                JSONObject json1 = new JSONObject(result);
                // getString throws when status is missing, which sends the reply to the catch and
                // its wallet toast.
                statuss = json1.getString("status");
                // message keeps its value from earlier replies when this one has none, since it is
                // a shared field.
                if (json1.has("message")) {
                    message = json1.getString("message");
                }

                if (statuss.equals("Reject")) {
                    View view = getLayoutInflater().inflate(R.layout.reject_popup, null);

                    final TextView txtmsg =view.findViewById(R.id.txtmsg);

                    Button btntryagain =view.findViewById(R.id.btntryagain);

                    // Not cancelable, so the only way out is the button, which reloads the screen.
                    final Dialog mBottomSheetDialog = new Dialog (TwoDiceActivity.this, R.style.MaterialDialogSheet);
                    mBottomSheetDialog.setContentView (view);
                    mBottomSheetDialog.setCancelable (false);
                    mBottomSheetDialog.getWindow ().setLayout (WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    mBottomSheetDialog.getWindow ().setGravity (Gravity.BOTTOM);
                    mBottomSheetDialog.show ();

                    // The amount shown comes from Common.rejectearning, the same value sent in the
                    // post.
                    txtmsg.setText(Common.rejectearning+" rs has been deduct from your wallet.");

                    btntryagain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestNewInterstitial();
                            // Starts a fresh instance of this screen and finishes the current one,
                            // so dice, flags and ads all start over; the interstitial requested
                            // first can then show once loaded.
                            Intent av = new Intent(TwoDiceActivity.this,TwoDiceActivity.class);
                            startActivity(av);
                            finish();
                            mBottomSheetDialog.dismiss ();
                        }
                    });

                }

                // A status starting with "Fai" paired with a message starting with "InVa" is shown
                // as an invalid username; other statuses show nothing.
                if (statuss.startsWith("Fai") && message != null && message.startsWith("InVa")) {
                    Toast.makeText(TwoDiceActivity.this, "InValid UserName.", Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
                // Reached for any reply that is not valid JSON or lacks status, including the
                // "false : code" and "Exception:" strings from doInBackground.
                Toast.makeText(TwoDiceActivity.this, "Could not update your wallet", Toast.LENGTH_LONG).show();

            }

        }
    }

    /**
     * Posts a win with the success amount and, when the server answers Success, shows a dialog
     * whose continue button reloads the screen the same way as the loss path.
     */
    private class Earning extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                URL url = new URL(earnurl);
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("uid", uid);
                postDataParams.put("GameId", Common.gameid);
                // Marks this post as a win on the endpoint shared with Deductearning.
                postDataParams.put("status", "Success");
                postDataParams.put("Earning",Common.succesearning);

                Log.e("params",postDataParams.toString());

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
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

                int responseCode=conn.getResponseCode();

                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    BufferedReader in=new BufferedReader(new InputStreamReader(conn.getInputStream()));

                    StringBuffer sb = new StringBuffer("");
                    String line="";

                    while((line = in.readLine()) != null) {

                        sb.append(line);
                    }

                    in.close();
                    return sb.toString();

                }
                else {
                    return "false : "+responseCode;
                }
            }
            catch(Exception e){
                return "Exception: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                JSONObject json1 = new JSONObject(result);
                statuss = json1.getString("status");
                if (json1.has("message")) {
                    message = json1.getString("message");
                }

                // Any status other than Success opens no dialog, so the player only sees the
                // re-enabled buttons.
                if (statuss.equals("Success")) {
                    View view = getLayoutInflater().inflate(R.layout.succes_popup, null);

                    final TextView txtmesage =view.findViewById(R.id.txtmesage);

                    Button btncontinue=view.findViewById(R.id.btncontinue);

                    final Dialog mBottomSheetDialog = new Dialog (TwoDiceActivity.this, R.style.MaterialDialogSheet);

                    mBottomSheetDialog.setContentView (view);
                    mBottomSheetDialog.setCancelable (false);
                    mBottomSheetDialog.getWindow ().setLayout (WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    mBottomSheetDialog.getWindow ().setGravity (Gravity.BOTTOM);

                    mBottomSheetDialog.show ();

                    // The amount shown comes from Common.succesearning, the same value sent in the
                    // post.
                    txtmesage.setText(Common.succesearning+" rs has been added to your wallet.");

                    btncontinue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestNewInterstitial();
                            Intent av = new Intent(TwoDiceActivity.this,TwoDiceActivity.class);
                            startActivity(av);
                            finish();
                            mBottomSheetDialog.dismiss ();
                        }
                    });

                }

                if (statuss.startsWith("Fai") && message != null && message.startsWith("InVa")) {
                    Toast.makeText(TwoDiceActivity.this, "Invalid Username.", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                Toast.makeText(TwoDiceActivity.this, "Could not update your wallet", Toast.LENGTH_LONG).show();

            }

        }
    }
    /**
     * Reports true while the active network is connected or still connecting; a null NetworkInfo
     * means no default network, which counts as offline.
     */
    private boolean checkStatus() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }
    /**
     * Returning false from onPreferenceChange tells the preference framework not to save the new
     * value; the change is only logged.
     */
    public class MyPreferencesListener implements Preference.OnPreferenceChangeListener {
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            Log.i(toString(), "Type preference was changed.");

            return false;
        }
    }
    /**
     * Goes to GameActivity and finishes, so back from this screen always lands on the game list
     * instead of any earlier copy of this screen.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(TwoDiceActivity.this,GameActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Handles only the toolbar up arrow, with the same target as the back button; every other item
     * goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch(item.getItemId()){
            case android.R.id.home:
                Intent i = new Intent(TwoDiceActivity.this,GameActivity.class);
                startActivity(i);
                finish();
                handled = true;
        }
        if(!handled)
            handled = super.onOptionsItemSelected(item);
        return handled;
    }
}
