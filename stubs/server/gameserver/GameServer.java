// Stand-in for the game's server: JDK only, in memory, listening on 127.0.0.1 at the port given
// (0 picks a free one). Start it with: java stubs/server/gameserver/GameServer.java 8080
// Each line typed on its standard input as "<mobile number> <text>" is Admin's reply to that user.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class GameServer {
    static final String REGISTER = "/tebhydbcy-fhnmmch-bfcghbndfgvdvbSurveydsfbgnvdbcsdAppdgbfdgcf";
    static final String LOGIN = "/lgnhdjs-fbvcmnd-bfcghbndfgvdvbSurveydsfbgnvdbcsdAppdgbfdgcf";
    static final String CHAT_LIST = "/cscsbj-cxvndjk-bfcghbndfgvdvbSurveydsfbgnvdbcsdAppdgbfdgcf";
    static final String SEND = "/bfhterj-fbnfmb-bfcghbndfgvdvbSurveydsfbgnvdbcsdAppdgbfdgcf";
    static final String ADS = "/tgdbs-dgnvm-bfcghbndfgvdvbSurveydsfbgnvdbcsdAppdgbfdgcf";
    static final String EARNING = "/cvbsfd-gvcnsbh-bfcghbndfgvdvbSurveydsfbgnvdbcsdAppdgbfdgcf";
    public static final String INTERSTITIAL_ID = "stand-in-interstitial";
    public static final String BANNER_ID = "stand-in-banner";
    // When set, a sign-up without a referral code is refused.
    public boolean referralRequired;

    private final HttpServer server;
    // Users by mobile number, each the sign-up form with the uid given to it.
    private final Map<String, Map<String, String>> users = new HashMap<>();
    // Messages by mobile number: text, sender, sent time.
    private final Map<String, List<String[]>> conversations = new HashMap<>();
    private final Map<String, List<Map<String, String>>> earnings = new HashMap<>();

    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void adminReply(String username, String text) {
        add(username, text, "Admin");
    }

    /** The earning posts recorded for a uid, oldest first. */
    public synchronized List<Map<String, String>> earnings(String uid) {
        return new ArrayList<>(earnings.getOrDefault(uid, new ArrayList<>()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        String reply;
        synchronized (this) {
            reply = answer(exchange.getRequestURI().getPath(), form);
        }
        byte[] out = (reply == null ? "" : reply + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(String path, Map<String, String> f) {
        String user = f.getOrDefault("username", "");
        switch (path) {
            case REGISTER:
                String imei = f.getOrDefault("IMEI", "");
                String code = f.getOrDefault("ReferalCode", "");
                if (users.containsKey(user)) {
                    return status("Failed", "Mobile Number is Already Registered");
                }
                if (!imei.isEmpty() && users.values().stream().anyMatch(u -> imei.equals(u.get("IMEI")))) {
                    return status("Failed", "Your Device is Already Registered");
                }
                if (referralRequired && code.isEmpty()) {
                    return status("Failed", "Please enter Referal code");
                }
                if (!code.isEmpty() && !users.containsKey(code)) {
                    return status("Failed", "Your Referal code is Invalid");
                }
                f.put("uid", String.valueOf(users.size() + 1));
                users.put(user, f);
                return status("Success", "Please Enter OTP sent to " + user);
            case LOGIN:
                Map<String, String> u = users.get(user);
                if (u == null || !Objects.equals(u.get("Password"), f.get("password"))) {
                    return status("Failed", "Wrong mobile number or password");
                }
                return "{\"status\":\"Success\",\"message\":\"Logged in\",\"uid\":" + q(u.get("uid"))
                        + ",\"AdId\":" + q(INTERSTITIAL_ID) + "}";
            case CHAT_LIST:
                List<String> rows = new ArrayList<>();
                for (String[] m : conversations.getOrDefault(user, new ArrayList<>())) {
                    rows.add("{\"Message\":" + q(m[0]) + ",\"MsgFrom\":" + q(m[1]) + ",\"SentTime\":" + q(m[2]) + "}");
                }
                // One row a line: a list reply may span several lines.
                return "{\"UserConversation\":[" + String.join(",\n", rows) + "]}";
            case SEND:
                add(user, f.getOrDefault("Msg", ""), user);
                return status("Success", "Message sent");
            case ADS:
                String type = f.getOrDefault("AdsType", "");
                List<String> ads = new ArrayList<>();
                for (String[] ad : new String[][] {{"Interstial", INTERSTITIAL_ID, "1"}, {"Banner", BANNER_ID, "2"}}) {
                    if (type.isEmpty() || type.equals(ad[0])) {
                        ads.add("{\"AdsType\":" + q(ad[0]) + ",\"AdId\":" + q(ad[1]) + ",\"SysId\":" + q(ad[2]) + "}");
                    }
                }
                return "{\"Adlist\":[" + String.join(",\n", ads) + "]}";
            case EARNING:
                String uid = f.get("uid");
                if (users.values().stream().noneMatch(x -> x.get("uid").equals(uid))) {
                    return status("Failed", "InValid User");
                }
                earnings.computeIfAbsent(uid, k -> new ArrayList<>()).add(f);
                return "{\"status\":" + q(f.get("status")) + "}";
            default:
                return null;
        }
    }

    private void add(String username, String text, String from) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        conversations.computeIfAbsent(username, k -> new ArrayList<>()).add(new String[] {text, from, time});
    }

    private static String status(String status, String message) {
        return "{\"status\":" + q(status) + ",\"message\":" + q(message) + "}";
    }

    private static String q(String s) {
        return "\"" + String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r") + "\"";
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(Integer.parseInt(args[0]));
        System.out.println("Game server stand-in on 127.0.0.1:" + server.port());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] parts = line.split(" ", 2);
            if (parts.length == 2) {
                server.adminReply(parts[0], parts[1]);
            }
        }
    }
}
