/*
 * Sends the typed mobile number and password as a URL-encoded form POST on a background AsyncTask
 * and reads the JSON reply on the UI thread. The click handler copies the trimmed inputs and the
 * endpoint into fields that the task reads. On status "Success" the reply's uid is saved through
 * SessionManagerLogin, AdId is kept in the static field and MenuActivity opens; otherwise the
 * reply's message is shown as a toast. The register link opens RefferalActivity without any
 * request.
 */
package com.welnenia.info;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: logs in with mobile number and password, keeps the session and the interstitial
 * ad unit id from the reply, and leads a new user on to the referral screen.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    // The interstitial ad unit id from the login reply, used by ChatActivity.
    public static String AdId;

    private EditText etmobno, etpassword;
    private String mobno, pass, url_login;
    private SessionManagerLogin sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sessionManager = new SessionManagerLogin(this);
        etmobno = findViewById(R.id.etmobno);
        etpassword = findViewById(R.id.etpassword);
        findViewById(R.id.btnlogin).setOnClickListener(this);
        findViewById(R.id.txtregister).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnlogin:
                // Built on each click from Common.api, so a base address changed at run time
                // applies to the next login.
                url_login = Common.api + "/lgnhdjs-fbvcmnd-bfcghbndfgvdvbSurveydsfbgnvdbcsdAppdgbfdgcf";
                // Inputs are read here on the UI thread because the background task must not touch
                // views; leading and trailing spaces are dropped.
                mobno = etmobno.getText().toString().trim();
                pass = etpassword.getText().toString().trim();
                // Each click starts a fresh task, and nothing stops two logins running at once.
                new Login().execute();
                break;
            case R.id.txtregister:
                startActivity(new Intent(LoginActivity.this, RefferalActivity.class));
                break;
        }
    }

    private class Login extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... args) {
            try {
                JSONObject postDataParams = new JSONObject();
                postDataParams.put("username", mobno);
                postDataParams.put("password", pass);

                HttpURLConnection conn = (HttpURLConnection) new URL(url_login).openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
                // Pairs like username=9000000001 and password=secret are joined by &, and closing
                // the writer sends them before the response code is asked for.
                writer.write(Common.getPostDataString(postDataParams));
                writer.close();

                // A non-200 reply becomes text like "false : 500"; it and the exception text below
                // are not JSON, so onPostExecute ends in its catch with no toast and no new
                // screen.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "false : " + conn.getResponseCode();
                }
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                for (String line; (line = in.readLine()) != null; ) {
                    sb.append(line);
                }
                in.close();
                return sb.toString();
            } catch (Exception e) {
                return "Exception: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject obj = new JSONObject(result);
                // A reply without uid throws while the arguments are read, before anything is
                // saved; on success the login screen stays under MenuActivity.
                if (obj.getString("status").equals("Success")) {
                    sessionManager.createUserLoginSession(mobno, obj.getString("uid"));
                    // Null when the reply has no AdId key.
                    AdId = obj.optString("AdId", null);
                    startActivity(new Intent(LoginActivity.this, MenuActivity.class));
                } else {
                    Toast.makeText(LoginActivity.this, obj.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
