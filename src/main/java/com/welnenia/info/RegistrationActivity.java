/*
 * Signs a user up with a server. onCreate wires the form and puts the device ID into txtiemi,
 * asking for READ_PHONE_STATE first on API 23 and above. Tapping submit reads and trims the inputs
 * into activity fields, checks connectivity and the local rules, then runs Regestration. That
 * AsyncTask POSTs those fields plus Common.reffferal. On the main thread it parses the JSON
 * reply's status and message into a toast or a success dialog that leads to LoginActivity. The
 * fields are the only channel between onClick and the task, so they must be set before execute()
 * is called.
 */
package com.welnenia.info;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etfullname,etmobno,etpassword,etconfirm_pass,etemail;
    private Button btnsubmit;
    private TextView txt,txtiemi;
    private String fullname,mobno,pass,confopass,email,url_register,IMEI;
    private ScrollView scrollView;
    private SweetAlertDialog pDialog;
    String status,message;
    private SessionREg sessionManager;
    AlertDialog alert;
    AlertDialog.Builder builder;
    Animation wavscaleanim;
    private ProgressDialog progressDialog;
    private String regname,referal;
    JSONObject jObject;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // permitAll removes StrictMode's checks for this thread. The request itself still runs
            // on the AsyncTask's worker thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().hide();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pDialog = new SweetAlertDialog(this,SweetAlertDialog.PROGRESS_TYPE);
        sessionManager = new SessionREg(this);

        wavscaleanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce1);

        txtiemi = findViewById(R.id.txtimei);
        etfullname = findViewById(R.id.etfullname);
        etmobno = findViewById(R.id.etmobno);
        etpassword = findViewById(R.id.etpassword);
        etconfirm_pass = findViewById(R.id.etconfirm_pass);
        btnsubmit = findViewById(R.id.btnsubmit);
        btnsubmit.setOnClickListener(RegistrationActivity.this);
        scrollView = findViewById(R.id.scrollView);
        etemail = findViewById(R.id.etemail);
        txt = findViewById(R.id.txt);
        // The font is loaded from the app's assets folder by file name, so renaming the asset
        // means changing this string and the tag below.
        Typeface font = Typeface.createFromAsset( getAssets(), "GreatVibes-Regular.otf" );
        txt.setTag("GreatVibes-Regular.otf");
        txt.setTypeface(font);
        // On API 23 and above the permission is granted at runtime. If it is missing, the ID is
        // filled in later by onRequestPermissionsResult. Below 23 it is granted at install, so the
        // ID is read directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
            } else {
                setDeviceImei();
            }
        } else {
            setDeviceImei1();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow goes back by starting a fresh LoginActivity, not by finishing this one.
        if (item.getItemId() == android.R.id.home) {
            Intent i = new Intent(RegistrationActivity.this, LoginActivity.class);
            startActivity(i);
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 0 matches the request made in onCreate. If the user denies it, txtiemi keeps its
        // layout text, and that text is sent as IMEI.
        if (requestCode == 0) {
            // results are empty when the permission request is cancelled
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setDeviceImei();
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void setDeviceImei() {
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Whatever this puts into txtiemi is what onClick later sends as IMEI.
        String m_deviceId = TelephonyMgr.getDeviceId(); // Requires READ_PHONE_STATE
        txtiemi.setText(m_deviceId);
    }

    private void setDeviceImei1() {
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Same body as setDeviceImei, used before API 23, where the install-time grant covers the
        // call.
        String m_deviceId = TelephonyMgr.getDeviceId(); // Requires READ_PHONE_STATE
        txtiemi.setText(m_deviceId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnsubmit:
                // The animation runs while this handler keeps going, so it does not delay
                // validation or the request.
                btnsubmit.startAnimation(wavscaleanim);
                // Rebuilt on every tap from Common.api and a fixed path. Regestration reads it
                // from this field.
                url_register = Common.api + "/tebhydbcy-fhnmmch-bfcghbndfgvdvbSurveydsfbgnvdbcsdAppdgbfdgcf";
                fullname = etfullname.getText().toString().trim();
                mobno = etmobno.getText().toString().trim();
                pass = etpassword.getText().toString().trim();
                confopass = etconfirm_pass.getText().toString().trim();
                email = etemail.getText().toString().trim();
                // Read back from the view, so it is the device ID if one was set, or the layout's
                // text otherwise.
                IMEI= txtiemi.getText().toString().trim();
                // When there is no active network, nothing is validated and only the offline toast
                // appears.
                if (checkStatus()){
                    // The rules are: a non-empty password, exactly ten digits, a name of only
                    // letters and whitespace, and an exact match between the two passwords. All
                    // checks run on trimmed text, so "98765 43210" still fails because its inner
                    // space makes it 11 characters.
                    if(isValidPassword(pass) && isValidMobNo(mobno) && isValidFullName(fullname) && isValidPassMatch(pass,confopass)){
                        new Regestration().execute();
                    } else {
                        // The first failing check, in the same order as above, picks the single
                        // toast shown for this tap.
                        if (!isValidPassword(pass)) {
                            Toast.makeText(RegistrationActivity.this,"Please Enter Valid Password",Toast.LENGTH_LONG).show();
                        }else if(!isValidMobNo(mobno)){
                            Toast.makeText(RegistrationActivity.this,"Please enter valid mobile no",Toast.LENGTH_LONG).show();
                        }else if(!isValidFullName(fullname)){
                            Toast.makeText(RegistrationActivity.this,"Please enter valid name",Toast.LENGTH_LONG).show();
                        }else if(!isValidPassMatch(pass,confopass)){
                            Toast.makeText(RegistrationActivity.this,"Password not match",Toast.LENGTH_LONG).show();
                        }else if (status.startsWith("Fai") && message.startsWith("Your Device is Already")){
                            Toast.makeText(RegistrationActivity.this,"Your Devise is Already Registered",Toast.LENGTH_LONG).show();
                        }else if (status.startsWith("Fai") && message.startsWith("Mobile Number is Al")){
                            Toast.makeText(RegistrationActivity.this,"Mobile Number Already Registered",Toast.LENGTH_LONG).show();
                        }else if (status.startsWith("Fai") && message.startsWith("Your Mobile number is")){
                            Toast.makeText(RegistrationActivity.this,"Mobile Number Already Registered",Toast.LENGTH_LONG).show();
                        }else if (status.startsWith("Fa") && message.startsWith("Please enter Refe")){
                            Toast.makeText(RegistrationActivity.this,"Referal Code is Compulsory to register",Toast.LENGTH_LONG).show();
                        }else if (status.startsWith("Fai") && message.startsWith("Your Referal co")){
                            Toast.makeText(RegistrationActivity.this,"Referal Code is Invalid.",Toast.LENGTH_LONG).show();
                        }
                    }

                }else {
                    Toast.makeText(RegistrationActivity.this,"No internet connection",Toast.LENGTH_LONG).show();
                }

                break;

        }
    }

    private boolean isValidPassMatch(String pass, String confopass) {
        // The comparison is exact and case-sensitive. Both values come from getText().toString(),
        // so neither is null here.
        if(pass.equals(confopass))
            return true;

        return false;
    }

    private boolean isValidFullName(String fullname) {

        // matches() must consume the whole input, and + rejects an empty name. "Anna Maria"
        // passes, while "Anna-Maria" and "O'Neil" fail on the hyphen and the apostrophe.
        String FULL_NAME = "^[a-zA-Z\\s]+";

        Pattern pattern = Pattern.compile(FULL_NAME);
        Matcher matcher = pattern.matcher(fullname);

        return matcher.matches();
    }

    private boolean isReferal(String refreal) {
        if(refreal !=null && refreal.length() > 0)
            return true;

        return false;
    }

    private boolean isValidMobNo(String mobno) {

        // Only exactly ten ASCII digits pass. "+911234567890" fails because of the plus sign and
        // its twelve digits.
        String MOBILE = "^[0-9]{10}$";

        Pattern pattern = Pattern.compile(MOBILE);
        Matcher matcher = pattern.matcher(mobno);

        return matcher.matches();
    }

    private boolean isValidPassword(String pass) {

        // Any non-empty trimmed text is accepted, so a one-character password like "a" passes.
        if (pass !=null &&  pass.length() >0){
            return true;
        }
        return false;
    }

    public boolean checkStatus() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        // Null means there is no active network. A connection that is still being set up counts as
        // online, so the request can still fail and come back as "Exception: ..." text.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * The task ignores its params and reads the activity's fields, which is why onClick calls
     * execute() with no arguments.
     */
    public class Regestration extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#1C5A76"));
            pDialog.setTitleText("Please Wait");
            // Not cancelable, so the user cannot dismiss it. It stays up until onPostExecute
            // dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // This method always returns a String. It returns the body on HTTP 200, "false :
            // <code>" on other codes, or "Exception: <msg>" if an exception is thrown. The last
            // two are not JSON, so onPostExecute ends in its JSONException branch and says the
            // sign-up failed.
            StringBuffer sb = null;
            try {
                URL url = new URL(url_register);

                // The server receives the mobile number under the key username. The referral code
                // comes from the value RefferalActivity stored, not from this screen.
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("ReferalCode", Common.reffferal);
                postDataParams.put("FullName", fullname);
                postDataParams.put("Password", pass);
                postDataParams.put("IMEI", IMEI);
                postDataParams.put("Email", email);
                postDataParams.put("username", mobno);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                // Each limit is 15 seconds. Going over either one throws, which the catch turns
                // into an "Exception: ..." result.
                conn.setReadTimeout(15000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The body is whatever Common.getPostDataString builds from these parameters,
                // written as UTF-8.
                writer.write(Common.getPostDataString(postDataParams));

                writer.flush();
                writer.close();
                os.close();

                // This call completes the request and blocks until the status line arrives or the
                // read timeout fires.
                int responseCode = conn.getResponseCode(); // To Check for 200
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    sb = new StringBuffer("");
                    String line;
                    // readLine drops line breaks, so a reply split over several lines is joined
                    // into one string. JSON parsing is unaffected.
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
                // The dialog is dismissed before parsing, so it closes on every path, including
                // the JSONException branch.
                pDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    // getString throws if "status" or "message" is missing. That case falls into
                    // the catch branch, which says the sign-up failed.
                    status = obj.getString("status");
                    message = obj.getString("message");

                    // Success needs both prefixes, and startsWith is case-sensitive. A reply that
                    // matches no branch, such as status "Failed" with some other message, shows
                    // nothing and leaves the form as it was.
                    if (status.startsWith("Su") && message.startsWith("Please Enter OTP")){
                        final View alertLayout = getLayoutInflater().inflate(R.layout.succes_registration,null);

                        Button btncontinue = alertLayout.findViewById(R.id.btncontinue);
                        final AlertDialog.Builder alert = new AlertDialog.Builder(RegistrationActivity.this);
                        alert.setView(alertLayout);
                        // Not cancelable, so Continue is the only way forward from here.
                        alert.setCancelable(false);

                        btncontinue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stores the trimmed name captured at submit time, then goes to
                                // LoginActivity.
                                sessionManager.setKEY_RegName(fullname);
                                Intent i = new Intent(RegistrationActivity.this, LoginActivity.class);
                                startActivity(i);
                            }
                        });
                        AlertDialog dialog = alert.create();
                        // The transparent window background leaves only the inflated layout
                        // visible, without the default dialog frame.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                    }else if (status.startsWith("Fai") && message.startsWith("Your Device is Already")){
                        Toast.makeText(RegistrationActivity.this,"Your Device is Already Registered",Toast.LENGTH_LONG).show();
                    }else if (status.startsWith("Fai") && message.startsWith("Mobile Number is Al")){
                        Toast.makeText(RegistrationActivity.this,"Mobile Number Already Registered",Toast.LENGTH_LONG).show();
                    }else if (status.startsWith("Fai") && message.startsWith("Your Mobile number is")){
                        Toast.makeText(RegistrationActivity.this,"Mobile Number Already Registered",Toast.LENGTH_LONG).show();
                    }else if (status.startsWith("Fai") && message.startsWith("Your Referal co")){
                        Toast.makeText(RegistrationActivity.this,"Referal Code is Invalid.",Toast.LENGTH_LONG).show();
                    }else if (status.startsWith("Fa") && message.startsWith("Please enter Refe")){
                        Toast.makeText(RegistrationActivity.this,"Referal Code is Compulsory to register",Toast.LENGTH_LONG).show();
                    }
                }catch (JSONException e) {
                    // Reached when the result is not JSON, such as "false : 500" or exception
                    // text, and also when status or message is missing.
                    e.printStackTrace();
                    Toast.makeText(RegistrationActivity.this,"Registration failed, please try again",Toast.LENGTH_LONG).show();
                }
        }
    }
}
