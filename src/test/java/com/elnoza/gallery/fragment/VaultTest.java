/*
 * Robolectric tests of the Private tab's lock: setting the PIN on the SecurityQuetion screen, the
 * PIN pad, the master-code reset, and locking again in a new activity. The static helpers
 * openPrivateTab, setSecurity and enterPin are also used by HiddenMediaTest. setSecurity needs
 * TestMedia.setUp() to have run and builds its own MainActivity, so a test that calls it then
 * opens a second activity to reach the pad. enterPin only taps buttons, so whether a PIN was
 * accepted is read from the tab layout and pad visibility.
 */
package com.elnoza.gallery.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.widget.EditText;

import com.elnoza.gallery.R;
import com.elnoza.gallery.TestMedia;
import com.elnoza.gallery.activity.MainActivity;
import com.elnoza.gallery.activity.SecurityQuetion;
import com.elnoza.gallery.utils.Preferenc;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Private tab: setting security, the PIN pad, the master-code reset.
 */
@RunWith(RobolectricTestRunner.class)
public class VaultTest {
    /**
     * Indexed by digit value: DIGITS[3] is the button for 3. This lets enterPin map a character
     * with c - '0'.
     */
    private static final int[] DIGITS = {R.id.btnNumber0, R.id.btnNumber1, R.id.btnNumber2, R.id.btnNumber3,
            R.id.btnNumber4, R.id.btnNumber5, R.id.btnNumber6, R.id.btnNumber7, R.id.btnNumber8, R.id.btnNumber9};

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
    }

    @Test
    public void setSecurityThenTabShowsPinPad() throws Exception {
        ActivityController<MainActivity> main = openPrivateTab();
        Activity activity = main.get();
        // With no security set, the tab shows the hint and hides the pad.
        assertEquals(VISIBLE, activity.findViewById(R.id.layoutHintLockView).getVisibility());
        assertEquals(GONE, activity.findViewById(R.id.pinLockViewLayout).getVisibility());

        activity.findViewById(R.id.btnSetSecurity).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SecurityQuetion security = Robolectric.buildActivity(SecurityQuetion.class, intent).setup().get();
        // A mismatched confirmation and an empty email are each refused with their toast, and the
        // screen stays open. Only the third, complete fill finishes it.
        fill(security, "1234", "1243", "Pet?", "Rex", "me@example.com");
        assertEquals("Password Does Not Match.", ShadowToast.getTextOfLatestToast());
        fill(security, "1234", "1234", "Pet?", "Rex", "");
        assertEquals("Enter Email.", ShadowToast.getTextOfLatestToast());
        assertFalse(security.isFinishing());
        fill(security, "1234", "1234", "Pet?", "Rex", "me@example.com");
        assertTrue(security.isFinishing());

        Preferenc preferenc = new Preferenc(RuntimeEnvironment.getApplication());
        // The PIN is stored as a list of one-character strings, one per digit.
        assertEquals(Arrays.asList("1", "2", "3", "4"), preferenc.getListString("currentPassword"));
        assertEquals("Pet?", preferenc.getString("question"));
        assertEquals("Rex", preferenc.getString("questionanswer"));
        assertEquals("me@example.com", preferenc.getString("email"));
        // the PIN file stays in the app's private files, not on shared storage
        assertEquals("1234", FileUtils.readFileToString(new File(security.getFilesDir(), ".password.txt"), "UTF-8"));
        assertFalse(new File(TestMedia.STORAGE, ".password.txt").exists());

        // Pausing and resuming the same activity makes the tab check again and switch from the
        // hint to the pad.
        main.pause().resume();
        assertEquals(GONE, activity.findViewById(R.id.layoutHintLockView).getVisibility());
        assertEquals(VISIBLE, activity.findViewById(R.id.pinLockViewLayout).getVisibility());
    }

    @Test
    public void pinOpensVaultAndRestartAsksAgain() throws Exception {
        setSecurity("1234");
        Activity activity = openPrivateTab().get();
        // "129" and then clear, followed by "34", opens the vault. So clear removes only the last
        // digit, leaving 1, 2, 3, 4.
        enterPin(activity, "129");
        activity.findViewById(R.id.btnClearNumber).performClick();
        enterPin(activity, "34");
        assertEquals(VISIBLE, activity.findViewById(R.id.tabLayout).getVisibility());
        assertEquals(GONE, activity.findViewById(R.id.pinLockViewLayout).getVisibility());

        // A newly built activity shows the pad again, so an unlock is not carried over to it.
        activity = openPrivateTab().get();
        assertEquals(GONE, activity.findViewById(R.id.tabLayout).getVisibility());
        assertEquals(VISIBLE, activity.findViewById(R.id.pinLockViewLayout).getVisibility());
    }

    @Test
    public void wrongPinIsRefusedAndClearsThePins() throws Exception {
        setSecurity("1234");
        Activity activity = openPrivateTab().get();
        enterPin(activity, "1235");
        assertEquals("Invalid Password.", ShadowToast.getTextOfLatestToast());
        // After a wrong fourth digit, the fourth dot returns to null_circle, showing the entered
        // digits were cleared.
        assertEquals(R.drawable.null_circle, shadowOf(activity.findViewById(R.id.hidePin4).getBackground()).getCreatedFromResId());
        assertEquals(VISIBLE, activity.findViewById(R.id.pinLockViewLayout).getVisibility());
        enterPin(activity, "1234");
        assertEquals(VISIBLE, activity.findViewById(R.id.tabLayout).getVisibility());
    }

    @Test
    public void masterCodeLetsTheUserSetANewPin() throws Exception {
        Preferenc preferenc = setSecurity("1234");
        // With useMasterPassword set to 1, the first entry is taken as the master code and the
        // next two as the new PIN and its confirmation. The flag is reset to 0, and the new PIN
        // opens the vault on the next run.
        preferenc.putInt("useMasterPassword", 1);
        Activity activity = openPrivateTab().get();
        enterPin(activity, "2580");
        enterPin(activity, "5678");
        enterPin(activity, "5678");
        assertEquals(VISIBLE, activity.findViewById(R.id.tabLayout).getVisibility());
        assertEquals(0, preferenc.getInt("useMasterPassword", 1));

        activity = openPrivateTab().get();
        enterPin(activity, "5678");
        assertEquals(VISIBLE, activity.findViewById(R.id.tabLayout).getVisibility());
    }

    @Test
    public void vaultStillShowsAfterVisitingThePhotoTab() throws Exception {
        setSecurity("1234");
        Activity activity = openPrivateTab().get();
        enterPin(activity, "1234");
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // Leaving for the Photo tab and coming back must not lock the vault again. With nothing
        // hidden, the empty hint is shown.
        navigation.setSelectedItemId(R.id.action_photo);
        TestMedia.idle();
        navigation.setSelectedItemId(R.id.action_private);
        TestMedia.idle();
        assertEquals(VISIBLE, activity.findViewById(R.id.tabLayout).getVisibility());
        assertEquals(VISIBLE, activity.findViewById(R.id.hintNoHideImageLayout).getVisibility());
    }

    /** Starts the app and opens the Private tab (panel button, then the tab). */
    static ActivityController<MainActivity> openPrivateTab() throws InterruptedException {
        // The panel button is clicked before the navigation item is selected, and idle() lets the
        // tab finish loading before the controller is returned.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.btnOpenPanel).performClick();
        ((BottomNavigationView) main.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.action_private);
        TestMedia.idle();
        return main;
    }

    /** Sets the PIN through the Private tab's "set security" screen, in a first app run. */
    static Preferenc setSecurity(String pin) throws InterruptedException {
        Activity activity = openPrivateTab().get();
        activity.findViewById(R.id.btnSetSecurity).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The PIN is entered twice so that it matches, with fixed question, answer and email
        // values, so the save always succeeds.
        fill(Robolectric.buildActivity(SecurityQuetion.class, intent).setup().get(), pin, pin, "Pet?", "Rex", "me@example.com");
        return new Preferenc(RuntimeEnvironment.getApplication());
    }

    static void enterPin(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            // Only the characters '0' to '9' map into DIGITS; any other character gives an index
            // outside the array.
            activity.findViewById(DIGITS[c - '0']).performClick();
        }
    }

    private static void fill(Activity security, String pin, String confirm, String question, String answer, String email) {
        ((EditText) security.findViewById(R.id.editPassword)).setText(pin);
        ((EditText) security.findViewById(R.id.editConfirmPassword)).setText(confirm);
        ((EditText) security.findViewById(R.id.edit_security_question)).setText(question);
        ((EditText) security.findViewById(R.id.edit_security_answer)).setText(answer);
        ((EditText) security.findViewById(R.id.editEmail)).setText(email);
        // The fields are filled first, then Save is pressed; Save validates them and shows a toast
        // or finishes the screen.
        security.findViewById(R.id.btnSaveSecurity).performClick();
    }
}
