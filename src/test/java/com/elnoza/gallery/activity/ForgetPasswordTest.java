/*
 * Drives the forgot-password screen with a stored security setup and a local MailService that
 * writes each mail it receives to an outbox file. It checks that a right answer, or the right
 * e-mail, makes the screen mail the current PIN, set "useMasterPassword" to 1, show a toast and
 * finish. It also checks that wrong, empty or offline input sends nothing. The sending does not
 * finish within the click. So submitAndReadMail polls the preference the screen sets, then runs
 * the main looper before reading the outbox.
 */
package com.elnoza.gallery.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.elnoza.gallery.GalleryApp;
import com.elnoza.gallery.R;
import com.elnoza.gallery.TestMedia;
import com.elnoza.gallery.stubs.MailService;
import com.elnoza.gallery.utils.Preferenc;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    /**
     * TemporaryFolder gives each test its own empty outbox, so a mail from one test cannot show up
     * in another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Preferenc preferenc;
    private File outbox;
    private MailService mailService;
    private ForgetPassword activity;
    private EditText answer, email;

    @Before
    public void setUp() throws Exception {
        // Empties the external storage folder and grants storage permissions before any preference
        // or activity is set up.
        TestMedia.setUp();
        // security as SecurityQuetion stores it: PIN 1234, question, answer, e-mail
        preferenc = new Preferenc(RuntimeEnvironment.getApplication());
        // The PIN is stored as a list of single digits, the same form MasterPassword uses for its
        // codes.
        preferenc.putListString("currentPassword", new ArrayList<String>(Arrays.asList("1", "2", "3", "4")));
        preferenc.putString("question", "First pet?");
        preferenc.putString("questionanswer", "Rex");
        preferenc.putString("email", "owner+pin@mail.example");
        preferenc.putInt("isLockStatus", 1);
        // The PIN as a plain file in the app's files folder; activity.readFile() reads this file
        // back.
        FileUtils.writeStringToFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), ".password.txt"), "1234", "UTF-8");

        // port 80 as the URL implies; the host name reaches it through -Djdk.net.hosts.file
        outbox = new File(tmp.getRoot(), "outbox.txt");
        mailService = MailService.start(80, outbox);

        // The activity is built only after the preferences are written, so it finds the saved
        // question when it starts.
        activity = Robolectric.buildActivity(ForgetPassword.class).setup().get();
        answer = activity.findViewById(R.id.edit_security_answer);
        email = activity.findViewById(R.id.editEmail);
    }

    @After
    public void tearDown() {
        // Stops the service so that the next test can bind port 80 again.
        mailService.stop();
    }

    private void submit() {
        activity.findViewById(R.id.btnSubmitForgetPassword).performClick();
    }

    @Test
    public void rightAnswerMailsThePinAndTurnsOnTheMasterPassword() throws Exception {
        EditText question = activity.findViewById(R.id.edit_security_question);
        assertEquals("First pet?", question.getText().toString());

        answer.setText("Rex");
        String mail = submitAndReadMail();

        // Answering right switches the next unlock to the master codes.
        assertEquals(1, preferenc.getInt("useMasterPassword", 0));
        assertTrue(mail, mail.contains("To: owner+pin@mail.example\n"));
        // The trailing newline makes sure 1234 is the whole PIN and not the start of a longer
        // number.
        assertTrue(mail, mail.contains("password is 1234\n"));
        assertEquals("Please check your mail, we have sent you mail.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emailRouteMailsThePinOfNowNotTheOneSavedAtSetSecurity() throws Exception {
        // a master-code reset changed the PIN; .password.txt still holds the one of Set Security
        preferenc.putListString("currentPassword", new ArrayList<String>(Arrays.asList("6", "1", "4", "2")));
        // Shows that the file still holds the old PIN, so the 6142 expected below can only come
        // from currentPassword.
        assertEquals("1234", activity.readFile());
        email.setText("owner+pin@mail.example");
        String mail = submitAndReadMail();
        assertTrue(mail, mail.contains("password is 6142\n"));
    }

    /** Submits, waits for the request to reach the service, and reads what it mailed. */
    private String submitAndReadMail() throws Exception {
        submit();
        // Waits up to 200 times 50 ms, about 10 seconds, for the background send; the flag it sets
        // is the only sign of progress the test can see.
        for (int i = 0; i < 200 && preferenc.getInt("useMasterPassword", 0) != 1; i++) {
            Thread.sleep(50);
        }
        // Runs what was posted back to the main thread, which is where the later toast and finish
        // checks get their state.
        ShadowLooper.idleMainLooper();
        return FileUtils.readFileToString(outbox, "UTF-8");
    }

    @Test
    public void refusesWrongOrMissingInputAndOfflineSending() throws Exception {
        answer.setText("Cat");
        // Typing an answer disables the e-mail field, and typing an e-mail disables the answer
        // field; clearing the e-mail enables the answer again.
        assertFalse(email.isEnabled());
        submit();
        assertEquals("Invalid Answer.", ShadowToast.getTextOfLatestToast());

        answer.setText("");
        email.setText("other@mail.example");
        assertFalse(answer.isEnabled());
        submit();
        assertEquals("Invalid Email.", ShadowToast.getTextOfLatestToast());

        email.setText("");
        assertTrue(answer.isEnabled());
        submit();
        // With both fields empty two toasts appear, first the answer one and then the e-mail one.
        assertTrue(ShadowToast.showedToast("Enter Answer."));
        assertEquals("Enter Email.", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) GalleryApp.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active Wi-Fi network that is disconnected, so the screen treats the device as
        // offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        answer.setText("Rex");
        submit();
        assertEquals("No Internet Connected.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast("Please check your mail, we have sent you mail."));

        // no request was started (it would show its progress dialog) and no mail reached the service
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(outbox.exists());
        // The flag keeps its default of 0 because nothing was sent.
        assertEquals(0, preferenc.getInt("useMasterPassword", 0));
    }
}
