/*
 * Plays the two-dice and three-dice screens through the menu under Robolectric and checks each
 * round against standIn's server. The checks cover the banner ads, bet buttons that fit in the
 * window, how many dice show, the single earning post with its status, GameId and amount, and a
 * result dialog that leads to a new round. play and roll carry the navigation and the waiting, and
 * the game field keeps the last screen's controller so a test can destroy it. Further tests cover
 * an unknown uid and twenty-faced dice chosen in saved preferences, including the release of the
 * sound players.
 */
package com.welnenia.info;

import static android.os.Looper.getMainLooper;
import static com.welnenia.info.StandIn.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DiceGameTest {
    @Rule
    public final StandIn standIn = new StandIn();
    private ActivityController<? extends Activity> game;

    /**
     * Registers dd1 for Robolectric's media player, which needs info for each source it is given:
     * 100000 ms long and prepared with no delay.
     */
    @Before
    public void setUp() {
        // The host's part: the media the dice screens play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.welnenia.info/" + R.raw.dd1),
                new ShadowMediaPlayer.MediaInfo(100000, 0));
    }

    /** Opens a game from the menu, lets its ads load, bets and waits for the roll and the post. */
    private Activity play(int gameButton, Class<? extends Activity> game, int bet) {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.btngame).performClick();
        GameActivity games = Robolectric.buildActivity(GameActivity.class,
                next(menu, GameActivity.class)).setup().get();
        games.findViewById(gameButton).performClick();
        // The controller is kept in the field so a later destroy runs the screen's full teardown.
        this.game = Robolectric.buildActivity(game, next(games, game)).setup();
        Activity screen = this.game.get();
        // Settling before the bet lets the screen's start-up work, such as the ads, finish.
        standIn.settle();
        roll(screen, bet);
        return screen;
    }

    private void roll(Activity screen, int bet) {
        screen.findViewById(bet).performClick();
        // Advances the main looper's clock by two seconds so work the screen posts with a delay
        // runs before settling.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        standIn.settle();
    }

    /**
     * Checks one finished round: shown is how many of the six dice views are visible, and win
     * decides the expected post and dialog, Success with 10 or Reject with 5, the same as Common's
     * succesearning and rejectearning.
     */
    private void assertRound(Activity screen, Class<?> game, String gameId, int shown, boolean win) {
        for (int id : new int[] {R.id.adViewContainer, R.id.adViewContainer1}) {
            LinearLayout container = screen.findViewById(id);
            assertEquals(GameServer.BANNER_ID, ((AdView) container.getChildAt(0)).getAdUnitId());
        }
        View window = screen.getWindow().getDecorView();
        for (int id : new int[] {R.id.btnhigh, R.id.btnlow}) {
            View button = screen.findViewById(id);
            int[] at = new int[2];
            button.getLocationInWindow(at);
            // Each bet button must be laid out with a height and must end above the window's
            // bottom edge, so it is not pushed off screen.
            assertTrue(button.getHeight() > 0 && at[1] + button.getHeight() <= window.getHeight());
        }
        int visible = 0;
        for (int id : new int[] {R.id.dice1, R.id.dice2, R.id.dice3, R.id.dice4, R.id.dice5, R.id.dice6}) {
            visible += screen.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(shown, visible);

        // Uid "1" is the first user signed up, the one logged in here.
        List<Map<String, String>> posts = standIn.server.earnings("1");
        assertEquals(1, posts.size());
        assertEquals(win ? "Success" : "Reject", posts.get(0).get("status"));
        assertEquals(gameId, posts.get(0).get("GameId"));
        assertEquals(win ? "10" : "5", posts.get(0).get("Earning"));

        Dialog popup = ShadowDialog.getLatestDialog();
        // The win and loss dialogs use different ids for their text and their button.
        TextView text = popup.findViewById(win ? R.id.txtmesage : R.id.txtmsg);
        assertEquals(win ? "10 rs has been added to your wallet." : "5 rs has been deduct from your wallet.",
                text.getText().toString());
        popup.findViewById(win ? R.id.btncontinue : R.id.btntryagain).performClick();
        // The dialog button starts the same game again and finishes this screen.
        next(screen, game);
        assertTrue(screen.isFinishing());
    }

    private static int total(Activity screen) {
        return Integer.parseInt(((TextView) screen.findViewById(R.id.rollTotal)).getText().toString());
    }

    @Test
    public void twoDiceHighWinsAtSevenOrMore() {
        standIn.signUp("9000000001", "secret");
        standIn.login("9000000001", "secret");
        Activity screen = play(R.id.btntwodice, TwoDiceActivity.class, R.id.btnhigh);
        // High wins at a total of 7 or more: 3 and 4 make 7 and win, while 3 and 3 make 6 and
        // lose.
        assertRound(screen, TwoDiceActivity.class, "1", 2, total(screen) >= 7);
    }

    @Test
    public void threeDiceLowWinsAtNineOrLess() {
        standIn.signUp("9000000001", "secret");
        standIn.login("9000000001", "secret");
        Activity screen = play(R.id.btnthreedice, ThreeDiceActivity.class, R.id.btnlow);
        // Low wins at 9 or less: 2, 3 and 4 make 9 and win, while a total of 10 loses.
        assertRound(screen, ThreeDiceActivity.class, "2", 3, total(screen) <= 9);
    }

    @Test
    public void anUnknownUidIsToldSo() {
        // Uid 42 was never signed up, so the server refuses it; the toast is compared in lower
        // case.
        new SessionManagerLogin(RuntimeEnvironment.getApplication()).createUserLoginSession("x", "42");
        Activity screen = play(R.id.btntwodice, TwoDiceActivity.class, R.id.btnhigh);
        assertEquals("invalid username.", ShadowToast.getTextOfLatestToast().toLowerCase());
        screen.onBackPressed();
        next(screen, GameActivity.class);
        assertTrue(screen.isFinishing());
    }

    private static MediaPlayer player(Activity screen) {
        return screen instanceof TwoDiceActivity ? ((TwoDiceActivity) screen).mp : ((ThreeDiceActivity) screen).mp;
    }

    @Test
    public void savedTwentyFacedRedDiceAreRolledAndShownAndTheirSoundIsReleased() {
        standIn.signUp("9000000001", "secret");
        standIn.login("9000000001", "secret");
        // Values read back from the saved preferences: equal to the literals, not the same objects.
        RuntimeEnvironment.getApplication().getSharedPreferences("appPreferences", 0).edit()
                .putString("listPrefTypeKey", new String("20face"))
                .putString("listPrefDiceSkinKey", new String("red")).commit();
        // The red twenty-faced drawables in order, so index plus one is the face value: index 13
        // is a 14.
        TypedArray red20 = RuntimeEnvironment.getApplication().getResources().obtainTypedArray(R.array.diceFaces20Red);
        List<Integer> faces = new ArrayList<>();
        for (int i = 0; i < red20.length(); i++) {
            faces.add(red20.getResourceId(i, 0));
        }
        for (Class<? extends Activity> kind : Arrays.asList(TwoDiceActivity.class, ThreeDiceActivity.class)) {
            Activity screen = play(kind == TwoDiceActivity.class ? R.id.btntwodice : R.id.btnthreedice, kind, R.id.btnhigh);
            // The first player is kept because rolls may replace mp, and both must end released.
            MediaPlayer first = player(screen);
            int highest = 0;
            for (int round = 0; round < 10; round++) {
                roll(screen, R.id.btnhigh);
                int sum = 0;
                for (int id : new int[] {R.id.dice1, R.id.dice2, R.id.dice3, R.id.dice4, R.id.dice5, R.id.dice6}) {
                    ImageView die = screen.findViewById(id);
                    if (die.getVisibility() == View.VISIBLE) {
                        // A drawable outside the red twenty-faced set gives indexOf -1 and face 0,
                        // which fails the next check.
                        int face = faces.indexOf(shadowOf(die.getDrawable()).getCreatedFromResId()) + 1;
                        assertTrue(face > 0);
                        sum += face;
                        highest = Math.max(highest, face);
                    }
                }
                assertEquals(total(screen), sum);
            }
            // Over ten rounds at least 20 dice are read, and the chance that all stay at 6 or
            // below is 0.3 to the 20th, so a face above 6 shows that twenty faces are used.
            assertTrue(highest > 6);
            game.destroy();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player(screen)).getState());
        }
    }
}
