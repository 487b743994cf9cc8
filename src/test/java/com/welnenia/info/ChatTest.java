/*
 * Drives ChatActivity under Robolectric against standIn's server. The first test logs in and
 * checks that an admin reply shows on the left and a sent message on the right, that an empty send
 * adds nothing, and that a failed send keeps the text and warns. It also checks that the
 * interstitial is shown once loaded and that back returns to the menu. The second test checks that
 * without a network only a toast appears.
 */
package com.welnenia.info;

import static com.welnenia.info.StandIn.next;
import static com.welnenia.info.StandIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Builds the row for one position with no recycled view and checks the sender, the text, a
     * non-empty time and which parent edge the bubble is aligned to; side is a RelativeLayout rule
     * constant, used as the index into the rules array.
     */
    private static void assertRow(ListView list, int position, String from, String text, int side) {
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(from, ((TextView) row.findViewById(R.id.txtmsgfrom)).getText().toString());
        assertEquals(text, ((TextView) row.findViewById(R.id.txtmsg)).getText().toString());
        assertFalse(((TextView) row.findViewById(R.id.txtsenttime)).getText().toString().isEmpty());
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) row.findViewById(R.id.llayout).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[side]);
    }

    @Test
    public void loggedInUserReadsAdminRepliesAndSendsMessages() {
        standIn.signUp("9000000001", "secret");
        standIn.server.adminReply("9000000001", "Welcome aboard");
        // next gives the intent the login screen started for MenuActivity, and the menu is built
        // from it, so the flow follows real navigation.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class,
                next(standIn.login("9000000001", "secret"), MenuActivity.class)).setup().get();
        menu.findViewById(R.id.btnchat).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next(menu, ChatActivity.class)).setup().get();
        standIn.settle();

        ListView list = chat.findViewById(R.id.lstView);
        // Only the reply queued before login is listed.
        assertEquals(1, list.getAdapter().getCount());
        assertRow(list, 0, "Admin", "Welcome aboard", RelativeLayout.ALIGN_PARENT_LEFT);

        type(chat, R.id.etMessage, "Hello there");
        chat.findViewById(R.id.btnSend).performClick();
        standIn.settle();
        assertEquals(2, list.getAdapter().getCount());
        assertRow(list, 1, "9000000001", "Hello there", RelativeLayout.ALIGN_PARENT_RIGHT);

        // Clicking send again without typing anything adds no row.
        chat.findViewById(R.id.btnSend).performClick();
        standIn.settle();
        assertEquals(2, list.getAdapter().getCount());

        // A message the server never takes is handed back to the user, who is told so.
        Common.api = "http://127.0.0.1:1";
        type(chat, R.id.etMessage, "Lost words");
        chat.findViewById(R.id.btnSend).performClick();
        standIn.settle();
        assertTrue(ShadowToast.showedToast("Message not sent"));
        assertEquals("Lost words", ((TextView) chat.findViewById(R.id.etMessage)).getText().toString());

        // The login's ad unit id is set on the interstitial, and its listener shows it once loaded.
        chat.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        assertTrue(chat.mInterstitialAd.isLoaded());
        standIn.settle();
        // After settling it is no longer loaded, which is taken as the listener having shown it.
        assertFalse(chat.mInterstitialAd.isLoaded());

        chat.onBackPressed();
        next(chat, MenuActivity.class);
    }

    @Test
    public void offlineChatSaysSoAndFetchesNothing() {
        // A null active network makes the screen count as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        standIn.settle();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // No adapter means no fetch result was ever bound.
        assertNull(((ListView) chat.findViewById(R.id.lstView)).getAdapter());
    }
}
