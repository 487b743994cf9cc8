/*
 * Shows the signed-in user's chat conversation, lets them post new messages, and shows an
 * interstitial ad as soon as one loads. onCreate wires the views, then, if a network is connected
 * or connecting, runs Chatelist1, which posts the saved user name and rebuilds chatelist from the
 * UserConversation array in the reply. The send button posts the trimmed text through SendMessage
 * and then starts another Chatelist1 to reload the list. Both tasks read msg, the endpoint fields
 * and sessionManager from the activity, and Chatadapter places each row left for Admin and right
 * for the user's own messages.
 */
package com.welnenia.info;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity {

    /**
     * Created in Chatelist1.onPostExecute; stays null until a reply holds at least one message.
     */
    private Chatadapter chatadapter;

    private String callt;
    private String url_banerads;
    /**
     * Set on each send click before SendMessage starts, because the task reads it on its
     * background thread.
     */
    private String url_msgsend;
    private boolean isAdapterSet;
    /**
     * Overwritten by getView for every row drawn, so it holds the time of the last row drawn.
     */
    private String senttime;
    private String senttime1;
    /**
     * Conversation endpoint built in onCreate from Common.api; Chatelist1 posts to it.
     */
    private String chatlist;
    private String messagefrom;
    private String MsgFrom;
    private EditText etMessage;
    private LinearLayout relativeLayout1;
    private Button btnSend;
    private SessionManagerLogin sessionManager;
    /**
     * Text of the last message sent; SendMessage posts it and writes it back into etMessage if the
     * post fails.
     */
    private String msg;
    /**
     * Last UserConversation array parsed by Chatelist1.
     */
    JSONArray conversation = null;
    /**
     * Backing list shared with every Chatadapter; Chatelist1 clears and refills it on each reply.
     */
    private ArrayList<ChatItem> chatelist = new ArrayList<>();
    private ListView lstView;

    InterstitialAd mInterstitialAd;
    AdView mAdView;
    String name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected, which opens MenuActivity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        isAdapterSet=false;

        sessionManager = new SessionManagerLogin(ChatActivity.this);
        if (sessionManager.isUserLogin()){
            sessionManager.getSavedUserName();
        }

        chatlist = Common.api+"/cscsbj-cxvndjk-bfcghbndfgvdvbSurveydsfbgnvdbcsdAppdgbfdgcf";
        mInterstitialAd  = new InterstitialAd(this);
        btnSend=findViewById(R.id.btnSend);
        lstView=findViewById(R.id.lstView);
        etMessage=findViewById(R.id.etMessage);
        relativeLayout1=findViewById(R.id.relativeLayout1);

        // Resize the window when the keyboard opens so the input row stays visible, and keep the
        // keyboard hidden when the screen first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mAdView = new AdView(this);
        // Ads are set up only when LoginActivity has an ad unit id; otherwise no ad is requested.
        if (LoginActivity.AdId !=null) {

            mInterstitialAd.setAdUnitId(LoginActivity.AdId);
            requestNewInterstitial();
            // Shows the interstitial the moment it finishes loading, over the chat and without
            // user action.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
            });
        }

        // checkStatus counts a network that is still connecting as online, so the load can still
        // fail; Chatelist1 then reports it with a toast.
        if(checkStatus()){

            new Chatelist1().execute();
        }else {
            Toast.makeText(ChatActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
        }

        msg = etMessage.getText().toString();
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Blank or whitespace-only input is ignored: "   " trims to "" and nothing is
                // sent.
                if(!TextUtils.isEmpty(etMessage.getText().toString().trim())) {
                    msg = etMessage.getText().toString().trim();
                    url_msgsend = Common.api + "/bfhterj-fbnfmb-bfcghbndfgvdvbSurveydsfbgnvdbcsdAppdgbfdgcf";
                    new SendMessage().execute();
                    // Cleared at once; SendMessage restores msg into the field if the post fails.
                    etMessage.setText("");
                    // AsyncTask.execute runs tasks one at a time in start order by default, so
                    // this reload's request goes out after SendMessage's background work has
                    // finished.
                    new Chatelist1().execute();

                }
            }
        });

    }

    /**
     * Starts an asynchronous load with a default request; the listener set in onCreate shows the
     * ad when it arrives.
     */
    private void requestNewInterstitial() {


        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * True when an active network exists and is connected or connecting; with no active network it
     * returns false.
     */
    private boolean checkStatus() {
        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfos=cm.getActiveNetworkInfo();
        if(netInfos!=null){
            return netInfos.isConnectedOrConnecting();
        }else{
            return false;
        }
    }

    /**
     * The toolbar's up arrow starts MenuActivity instead of finishing this activity; other items
     * get the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnvalue;
        if(item.getItemId() == android.R.id.home){
            Intent i = new Intent(ChatActivity.this,MenuActivity.class);
            startActivity(i);
            returnvalue = true;
        }else {
            returnvalue = super.onOptionsItemSelected(item);
        }
        return returnvalue;
    }
    /**
     * Calls setAdapter on the list when isAdapterSet is already true, otherwise only notifies
     * chatadapter, and in either case leaves isAdapterSet true.
     */
    private void setAdapter1() {
        if(isAdapterSet)
        {
         lstView.setAdapter(chatadapter);
        }
        else {
            chatadapter.notifyDataSetChanged();
        }
        isAdapterSet=true;
    }
    /**
     * Opens MenuActivity without calling super, so the default back handling, which would finish
     * this activity, does not run.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(ChatActivity.this,MenuActivity.class);
        startActivity(i);
    }

    /**
     * Loads the conversation for the saved user: it posts the user name form-encoded through
     * Common.getPostDataString, returns the raw body or an error string, and on the UI thread
     * rebuilds chatelist and the list view.
     */
    private class Chatelist1 extends AsyncTask<String, Void, String> {
        int[] downloadState;
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A spinner that cannot be cancelled stays up for the whole request; onPostExecute
            // dismisses it on success and on failure alike.
            pDialog = new ProgressDialog( ChatActivity.this ,R.style.Customdialog1);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            String s = null;

            try {

                URL url = new URL(chatlist);

                JSONObject postDataParams = new JSONObject();

                postDataParams.put("username",sessionManager.getSavedUserName());

                // Logs the request fields, user name included, at error level.
                Log.e("params",postDataParams.toString());


                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // 15 seconds each for connecting and for every read; a slower server ends in an
                // exception and the "Exception: " result.
                conn.setReadTimeout(15000 /*milliseconds*/);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                // Output must be enabled before getOutputStream, or the POST body cannot be
                // written.
                conn.setDoOutput(true);


                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Common.getPostDataString(postDataParams));

                writer.flush();
                writer.close();
                os.close();

                // Reading the response code sends the request and waits for the status line.
                int responseCode=conn.getResponseCode();

                // Only a 200 body is read; readLine drops the line breaks, so a multi-line body is
                // joined into one string, which the JSON parser still accepts.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader in=new BufferedReader(new InputStreamReader(conn.getInputStream()));

                    StringBuffer sb = new StringBuffer("");
                    String line="";

                    while((line = in.readLine()) != null) {

                        sb.append(line);
                    }

                    in.close();
                    s= sb.toString();

                }
                else {
                    // Failures come back as plain text such as "false : 500", which is not JSON;
                    // new JSONObject then throws and the catch in onPostExecute says so and leaves
                    // the list as it was.
                    s= "false : "+responseCode;
                }
            }
            catch(Exception e){
                // Any failure, from a malformed URL to a timeout, becomes text that is not JSON,
                // so onPostExecute falls into its catch and shows the toast.
                s= "Exception: " + e.getMessage();
            }

            return s;

        }

        @Override
        protected void onPostExecute(String result) {

            // Dismissed before parsing so the dialog never stays up after a bad reply.
            pDialog.dismiss();

            try {
                // Expects an object holding a UserConversation array whose entries each have
                // Message, MsgFrom and SentTime strings; a missing key in entry i throws after the
                // list was cleared, leaving only the first i rows.
                JSONObject obj = new JSONObject(result);


                conversation = obj.getJSONArray("UserConversation");

                // Cleared before refilling so a reload replaces the rows instead of appending; the
                // existing adapter is told at once so it does not draw rows that are gone.
                chatelist.clear();
                if (chatadapter != null) {
                    chatadapter.notifyDataSetChanged();
                }
                for (int i = 0; i < conversation.length(); i++) {

                    ChatItem chatItem = new ChatItem();
                    JSONObject c = conversation.getJSONObject(i);

                    chatItem.setMessage(c.getString("Message"));
                    chatItem.setMessagefrom(c.getString("MsgFrom"));

                    chatItem.setSenttime(c.getString("SentTime"));

                    chatelist.add(chatItem);

                    // The adapter is created and set again on every loop pass; with an empty array
                    // no new adapter is set, and an earlier one shows the cleared list.
                    chatadapter = new Chatadapter(ChatActivity.this, R.layout.chat_list_item, chatelist);
                    lstView.setAdapter(chatadapter);
                    chatadapter.notifyDataSetChanged();

                }

            }  catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(ChatActivity.this, "Could not load messages", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * ArrayAdapter over the shared chatelist that reuses row views through a ViewHolder stored as
     * the view's tag.
     */
    private class Chatadapter extends ArrayAdapter<ChatItem> {

        LayoutInflater vi;
        int Resource;
        ViewHolder holder;
        /**
         * Same list object as the activity's chatelist, so changes there show once
         * notifyDataSetChanged is called.
         */
        ArrayList<ChatItem> chatelist;


        public Chatadapter(Context context, int resource, ArrayList<ChatItem> objects) {
            super(context, resource, objects);
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Resource = resource;
            chatelist = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already carries its ViewHolder, so only new rows are inflated and
            // searched by id.
            View v = convertView;
            if (v == null) {
                holder = new ViewHolder();
                v = vi.inflate(Resource, null);
                holder.txtmsg=v.findViewById(R.id.txtmsg);
                holder.txtmsgfrom=v.findViewById(R.id.txtmsgfrom);
                holder.llayout=v.findViewById(R.id.llayout);
                holder.txtsenttime=v.findViewById(R.id.txtsenttime);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.txtmsg.setText(chatelist.get(position).getMessage());
            // Lets the user tap links in the message text.
            holder.txtmsg.setMovementMethod(LinkMovementMethod.getInstance());
            holder.txtmsgfrom.setText(chatelist.get(position).getMessagefrom());
            senttime = chatelist.get(position).getSenttime();
            holder.txtsenttime.setText(senttime);

            // Like senttime, an activity field overwritten for each row drawn.
            messagefrom = holder.txtmsgfrom.getText().toString();


            // Admin rows align left with the msg_send bubble and colorPrimary1 tint, and the
            // user's own rows align right with msg_snap and colorPrimary. Rows from any other
            // sender get no layout or color change, so a recycled view keeps whatever it had
            // before.
            if(chatelist.get(position).getMessagefrom().equals("Admin")) {

                RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                parms.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                holder.llayout.setLayoutParams(parms);
                holder.llayout.setBackgroundResource(R.drawable.msg_send);
                holder.llayout.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary1));

                holder.txtmsg.setTextColor(Color.WHITE);
                holder.txtsenttime.setTextColor(Color.WHITE);
            }else if (chatelist.get(position).getMessagefrom().equals(sessionManager.getSavedUserName())) {

                RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                parms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.llayout.setLayoutParams(parms);
                holder.llayout.setBackgroundResource(R.drawable.msg_snap);
                holder.llayout.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                holder.txtmsg.setTextColor(Color.WHITE);
                holder.txtsenttime.setTextColor(Color.WHITE);

            }



            return v;

        }

        /**
         * Child views of one row, found once when the row is inflated.
         */
        public class ViewHolder {
            public TextView txtmsg;
            public LinearLayout llayout;
            public TextView txtmsgfrom;
            public TextView txtsenttime;
        }

    }

    /**
     * Posts the trimmed message text and user name; when it fails the text goes back in the input
     * and the user is told.
     */
    private class SendMessage extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... args) {

            String s = null;

            try {

                URL url = new URL(url_msgsend);

                JSONObject postDataParams = new JSONObject();

                // Sent form-encoded under the keys Msg and username, the same way as the load
                // request.
                postDataParams.put("Msg",msg);
                postDataParams.put("username",sessionManager.getSavedUserName());

                Log.e("params",postDataParams.toString());


                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000 /*milliseconds*/);
                conn.setConnectTimeout(15000 /* milliseconds */);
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

                // Only the first line of a 200 body is kept, because the loop breaks after one
                // readLine.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader in=new BufferedReader(new InputStreamReader(conn.getInputStream()));

                    StringBuffer sb = new StringBuffer("");
                    String line="";

                    while((line = in.readLine()) != null) {

                        sb.append(line);
                        break;
                    }

                    in.close();
                    s= sb.toString();

                }
                else {
                    s= "false : "+responseCode;
                }
            }
            catch(Exception e){
                s= "Exception: " + e.getMessage();
            }

            return s;

        }

        @Override
        protected void onPostExecute(String string) {
            // Only the two error forms built in doInBackground count as a failure; any 200 body,
            // whatever it says, is taken as sent.
            if (string.startsWith("false : ") || string.startsWith("Exception: ")) {
                // Puts the unsent text back so the user can try again without retyping it.
                etMessage.setText(msg);
                Toast.makeText(ChatActivity.this, "Message not sent", Toast.LENGTH_LONG).show();
            }
        }

    }


}
