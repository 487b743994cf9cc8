/*
 * Covers sign-up and login through the screens against standIn's server. It checks that a referral
 * code is carried to sign-up and that form errors and server refusals show as toasts. It also
 * checks that a device id is refused on a second sign-up, and that login saves the session and the
 * interstitial ad id.
 */
package com.welnenia.info;

import static com.welnenia.info.StandIn.next;
import static com.welnenia.info.StandIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;

import gameserver.GameServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpLoginTest {
    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void referralCodeReachesSignUpAndContinueOpensLogin() {
        // The first user's mobile number serves as the referral code typed below.
        standIn.signUp("9000000001", "secret");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txtregister).performClick();
        RefferalActivity referral = Robolectric.buildActivity(RefferalActivity.class,
                next(login, RefferalActivity.class)).setup().get();
        type(referral, R.id.et_refferal, "9000000001");
        referral.findViewById(R.id.txt_next).performClick();

        // submit takes the intent, mobile number, name, password and confirmation; success shows a
        // dialog whose continue button opens LoginActivity.
        RegistrationActivity signUp = standIn.submit(next(referral, RegistrationActivity.class),
                "9000000002", "Bob Roy", "pw", "pw");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btncontinue).performClick();
        next(signUp, LoginActivity.class);
        // The name given is saved by SessionREg.
        assertEquals("Bob Roy", signUp.getSharedPreferences("registration", Context.MODE_PRIVATE)
                .getString("regname", null));

        // Even through skip the typed code reaches sign-up, and an unknown code is refused.
        type(referral, R.id.et_refferal, "9999999999");
        referral.findViewById(R.id.txt_skip).performClick();
        standIn.submit(next(referral, RegistrationActivity.class), "9000000003", "Cy Dee", "pw", "pw");
        assertEquals("Referal Code is Invalid.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpShowsFormErrorsAndRefusals() {
        standIn.signUp("9000000001", "secret");
        // Here no intent is passed, and an already registered mobile number is refused.
        standIn.submit(null, "9000000001", "Ann Lee", "pw", "pw");
        assertEquals("Mobile Number Already Registered", ShadowToast.getTextOfLatestToast());

        // Each row holds the mobile number, name, password and confirmation, then the toast
        // expected. A five-digit number, a digit in the name, unequal passwords and a password of
        // only a space are each refused.
        String[][] forms = {
                {"98765", "Ann Lee", "pw", "pw", "Please enter valid mobile no"},
                {"9000000005", "Ann 2", "pw", "pw", "Please enter valid name"},
                {"9000000005", "Ann Lee", "pw", "px", "Password not match"},
                {"9000000005", "Ann Lee", " ", " ", "Please Enter Valid Password"}};
        for (String[] form : forms) {
            standIn.submit(null, form[0], form[1], form[2], form[3]);
            assertEquals(form[4], ShadowToast.getTextOfLatestToast());
        }

        // With the server requiring a referral, a form without one is refused.
        standIn.server.referralRequired = true;
        standIn.submit(null, "9000000005", "Ann Lee", "pw", "pw");
        assertEquals("Referal Code is Compulsory to register", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceIdIsSentOnceGrantedAndASecondSignUpFromItIsRefused() {
        // The phone-state permission is granted and a device id set, so sign-ups carry it, and a
        // second number from the same device is refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        standIn.submit(null, "9000000001", "Ann Lee", "pw", "pw");
        standIn.submit(null, "9000000002", "Bob Roy", "pw", "pw");
        assertEquals("Your Device is Already Registered", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginKeepsTheSessionAndOpensMenuAndAWrongPasswordIsRefused() {
        standIn.signUp("9000000001", "secret");
        LoginActivity wrong = standIn.login("9000000001", "nope");
        // A wrong password gives a toast, starts no screen and saves no session.
        assertEquals("Wrong mobile number or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertFalse(new SessionManagerLogin(wrong).isUserLogin());

        LoginActivity screen = standIn.login("9000000001", "secret");
        next(screen, MenuActivity.class);
        SessionManagerLogin session = new SessionManagerLogin(screen);
        assertTrue(session.isUserLogin());
        assertEquals("9000000001", session.getSavedUserName());
        // The first signed-up user gets uid 1, and AdId is the interstitial id the server sent.
        assertEquals("1", session.getKEY_UId());
        assertEquals(GameServer.INTERSTITIAL_ID, LoginActivity.AdId);
    }
}
