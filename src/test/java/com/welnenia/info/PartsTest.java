/*
 * Unit checks of parts that need no server. The two network adapters and the withdrawal adapter
 * must bind rows and reuse a passed-in row, and the manifest must route a package-added broadcast
 * to a receiver that sets OfferInstallActivity.isInstalling. sessiongame5 must keep and clear a
 * stored id, and Dice must roll within range while keeping its history.
 */
package com.welnenia.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Each field gets a distinct value derived from the name, so a wrong binding shows up.
     */
    private static networkmodel member(String name) {
        networkmodel member = new networkmodel();
        member.setUsername(name);
        member.setFirstname(name + " first");
        member.setChildmember("3");
        member.setUserid(name + " id");
        return member;
    }

    @Test
    public void networkAdaptersBindEachMemberIntoARecycledRow() {
        ArrayList<networkmodel> members = new ArrayList<>(Arrays.asList(member("ann"), member("bob")));
        ListView list = new ListView(context);
        for (ArrayAdapter<networkmodel> adapter : Arrays.asList(
                new NetworkAdapter(context, R.layout.network_list_item, members),
                new NetworkAdapter1(context, R.layout.network_list_item, members))) {
            View row = adapter.getView(0, null, list);
            // Passing the first row back for position 1 must return that same view, now filled
            // with bob's values.
            assertEquals(row, adapter.getView(1, row, list));
            assertEquals("bob", text(row, R.id.textview));
            assertEquals("bob first", text(row, R.id.firtsname));
            assertEquals("3", text(row, R.id.txtcount));
            assertEquals("bob id", text(row, R.id.txtuid));
        }
    }

    @Test
    public void withdrawalRowsShowStatusInItsColour() {
        ArrayList<PaytmModel> rows = new ArrayList<>();
        for (String status : new String[] {"true", "false"}) {
            PaytmModel row = new PaytmModel();
            row.setWithdrawamount("100");
            row.setStatus(status);
            row.setMobileno("9000000001");
            row.setTime("10:00");
            row.setPaymentMethod("Paytm");
            row.setGstamount("18");
            rows.add(row);
        }
        PaytmAdapter adapter = new PaytmAdapter(context, R.layout.paytm_list_item, rows);
        View row = adapter.getView(0, null, new ListView(context));
        TextView status = row.findViewById(R.id.txtstatus);
        assertEquals("Success", status.getText().toString());
        assertEquals(Color.parseColor("#32CD32"), status.getCurrentTextColor());
        assertEquals("100 9000000001 10:00 Paytm 18", String.join(" ", text(row, R.id.txtamount),
                text(row, R.id.txtmob), text(row, R.id.txttime), text(row, R.id.txtmethodname), text(row, R.id.txtgst)));

        // Reusing the row for the second, "false" item must change both the text and the colour of
        // the same status view.
        adapter.getView(1, row, new ListView(context));
        assertEquals("Pending", status.getText().toString());
        assertEquals(Color.parseColor("#FF7F50"), status.getCurrentTextColor());
    }

    @Test
    public void packageAddedBroadcastIsRoutedToTheReceiverWhichSetsTheFlag() throws Exception {
        // The flag is static, so it is reset first to make the result depend only on this
        // broadcast.
        OfferInstallActivity.isInstalling = false;
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        List<ResolveInfo> routed = context.getPackageManager().queryBroadcastReceivers(added, 0);
        // Exactly one receiver must match the action with package data; it is made by reflection,
        // so it needs a no-argument constructor.
        assertEquals(1, routed.size());
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(routed.get(0).activityInfo.name)
                .getDeclaredConstructor().newInstance();
        receiver.onReceive(context, added);
        assertTrue(OfferInstallActivity.isInstalling);
    }

    @Test
    public void perGameStoreKeepsReturnsAndClearsItsId() {
        // An instance is made before the static getters are used, and with nothing stored the id
        // reads "0".
        new sessiongame5(context);
        assertEquals("0", sessiongame5.getKey_Video5());
        sessiongame5.setKey_Video5("17");
        // A new instance reads "17", so the id is stored beyond the object.
        assertEquals("17", new sessiongame5(context).getKey_Video5());
        sessiongame5.clearSession5();
        assertEquals("0", sessiongame5.getKey_Video5());
    }

    @Test
    public void diceRollWithinTheirFacesKeepHistoryAndTotalTheLatest() {
        // Six faces and three dice: every value must lie in 1 to 6.
        Dice dice = new Dice(6, 3);
        for (int i = 0; i < 200; i++) {
            dice.roll();
            for (int face : dice.getDiceArray()) {
                assertTrue(face >= 1 && face <= 6);
            }
        }
        int[] first = ((int[]) dice.getHistory()[0]).clone();
        dice.roll();
        // The first history entry is unchanged after another roll, so each roll is kept as its own
        // array.
        assertArrayEquals(first, (int[]) dice.getHistory()[0]);
        // There are 201 rolls in all, with one entry each.
        assertEquals(201, dice.getHistory().length);
        int[] latest = dice.getDiceArray();
        assertEquals(latest[0] + latest[1] + latest[2], dice.calcTotal());
        assertArrayEquals(latest, (int[]) dice.getHistory()[200]);

        Dice wide = new Dice(2000, 1);
        int highest = 0;
        for (int i = 0; i < 200; i++) {
            wide.roll();
            highest = Math.max(highest, wide.calcTotal());
        }
        // With one 2000-faced die, the chance that all 200 rolls stay at 1000 or below is 0.5 to
        // the 200th, so a higher value shows that the wide range is used.
        assertTrue(highest > 1000 && highest <= 2000);
    }
}
