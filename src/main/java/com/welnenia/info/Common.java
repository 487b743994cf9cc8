package com.welnenia.info;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Iterator;

/**
 * Values shared by the screens: the game server's base address, the referral code typed on
 * RefferalActivity, the game being played and the amounts a win adds and a loss deducts.
 */
public class Common {
    // The game server; this points at the stand-in server on this machine.
    public static String api = "http://127.0.0.1:8080";
    /**
     * The referral code typed on RefferalActivity. It stays null until that screen sets it, and it
     * keeps its value until the process ends.
     */
    public static String reffferal;
    public static int gameid;
    /**
     * DiceGameTest expects these in the posted Earning and in the popup: "10" on a win and "5" on
     * a loss.
     */
    public static int succesearning = 10;
    public static int rejectearning = 5;

    /**
     * The request body: every pair URL-encoded as key=value, joined by &.
     */
    public static String getPostDataString(JSONObject params) throws Exception {
        // Example: {username:"a b", password:"x&y"} gives username=a+b&password=x%26y, with the
        // pairs in whatever order params.keys() yields.
        StringBuilder result = new StringBuilder();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // The & goes before every pair but the first, so an empty object gives an empty
            // string.
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            // Values are turned to text with toString, so a number is posted as its digits.
            result.append(URLEncoder.encode(params.get(key).toString(), "UTF-8"));
        }
        return result.toString();
    }
}
