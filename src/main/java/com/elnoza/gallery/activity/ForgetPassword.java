/*
 * Lets a user recover the app's stored password by proving either the saved security answer or the
 * saved email, then asks a web service to mail that password. onCreate builds the views and fills
 * in the saved question. Two text watchers keep the answer and email fields mutually exclusive. On
 * submit, recoverPassword checks each field that is still enabled against preferences and rebuilds
 * the stored password from its pieces. sendMail then starts a StoreData task, which issues the GET
 * request off the main thread and shows a progress dialog until it returns. A static reference to
 * the live instance is held from onCreate until onDestroy.
 */
package com.elnoza.gallery.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.elnoza.gallery.R;
import com.elnoza.gallery.network.ConnectivityReceiver;
import com.elnoza.gallery.utils.Preferenc;

import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ForgetPassword extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ForgetPassword";
    private ImageView btnBack;
    private TextView toolbarTitle;
    private Toolbar toolbar;

    private EditText editSecurityQuestion,editSecurityAnswer,editEmail;
    private Preferenc preferenc;
    private Button btnSubmitForgetPassword;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to that same instance,
     * so an older instance's teardown cannot wipe a newer one. sendMail uses it as the toast
     * context.
     */
    public static ForgetPassword forgetPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The fullscreen flag is applied before super.onCreate and setContentView, so the window
        // is configured before content is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);

        // The interstitial is shown only once MainActivity has created its ads helper; otherwise
        // this step is skipped.
        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }

        forgetPassword = this;

        preferenc = new Preferenc(getApplicationContext());
        findViews();
        ViewGroup parents = (ViewGroup) findViewById( android.R.id.content );
        setMyFont(parents);

        // The question comes from the "question" key; the typed answer is later compared against
        // "questionanswer".
        editSecurityQuestion.setText(preferenc.getString("question"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (forgetPassword == this) {
            forgetPassword = null;
        }
    }

    private void findViews() {
        toolbar = findViewById(R.id.my_toolbar);
        btnBack = toolbar.findViewById(R.id.btnBack);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Forgot Password");
        toolbarTitle.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);

        editSecurityQuestion = findViewById(R.id.edit_security_question);
        editSecurityAnswer = findViewById(R.id.edit_security_answer);
        editEmail = findViewById(R.id.editEmail);
        btnSubmitForgetPassword = findViewById(R.id.btnSubmitForgetPassword);

        //setting listener
        btnBack.setOnClickListener(this);
        btnSubmitForgetPassword.setOnClickListener(this);

        AdView adView = findViewById(R.id.adView);
        showBannerAds(adView);

        // Answer and email are mutually exclusive: typing in one clears and disables the other
        editSecurityAnswer.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the email here fires the email watcher with length 0, which only
                // re-enables the answer field, so the two watchers cannot feed each other
                // endlessly.
                int len = editable.toString().length();
                if (len > 0) {
                    editEmail.setText("");
                    editEmail.setEnabled(false);
                    Log.e(TAG, "answer beforeTextChanged: " + len);

                } else {
                    // Once the answer is emptied, the email field becomes editable again.
                    editEmail.setEnabled(true);
                }
            }
        });
        editEmail.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This mirrors the answer watcher: the answer is cleared with length 0, which only
                // re-enables the email field on the other side.
                int len = editable.toString().length();
                if (len > 0) {
                    editSecurityAnswer.setText("");
                    editSecurityAnswer.setEnabled(false);
                    Log.e(TAG, "answer beforeTextChanged: " + len);

                } else {
                    editSecurityAnswer.setEnabled(true);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the back and submit buttons are routed here; any other id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;

            case R.id.btnSubmitForgetPassword:
                recoverPassword();
                break;
        }
    }

    private void recoverPassword() {


        // The two checks are independent ifs. When both fields are empty, both stay enabled, so
        // "Enter Answer." and "Enter Email." can both appear.
        if (editSecurityAnswer.isEnabled()){

            if (editSecurityAnswer.getText().toString().length() == 0) {

                Toast.makeText(this, "Enter Answer.", Toast.LENGTH_SHORT).show();

            } else {

                String strAnswer = preferenc.getString("questionanswer");

                // Only the typed answer is trimmed, and equals is case-sensitive. A stored "Blue"
                // matches a typed " Blue " but not "blue".
                String edAnswer = editSecurityAnswer.getText().toString().trim();


                if (edAnswer.equals(strAnswer)) {

                    // The password is stored as a list of string pieces under "currentPassword".
                    // Appending them in order rebuilds it: ["ab","12"] gives "ab12", and an empty
                    // list gives "".
                    ArrayList<String> select = preferenc.getListString("currentPassword");
                    Log.e(TAG, "check password : " + select.size());
                    StringBuilder sb = new StringBuilder();
                    for (String s : select) {
                        sb.append(s);
                    }
                    String currentPassword = sb.toString();
                    Log.e(TAG, "recoverPassword: length " + currentPassword.length());

                    // The mail always goes to the saved email, never to anything typed.
                    sendMail(preferenc.getString("email"), currentPassword);

                } else {
                    Toast.makeText(this, "Invalid Answer.", Toast.LENGTH_SHORT).show();
                }
            }

        }

        if (editEmail.isEnabled()){

            if (editEmail.getText().toString().length() == 0) {

                Toast.makeText(this, "Enter Email.", Toast.LENGTH_SHORT).show();

            } else {


                String email = preferenc.getString("email");
                String edEmail = editEmail.getText().toString().trim();
                
                // The trimmed input must equal the saved email exactly, including letter case.
                if (edEmail.equals(email)) {


                    ArrayList<String> select = preferenc.getListString("currentPassword");
                    Log.e(TAG, "check password : " + select.size());
                    StringBuilder sb = new StringBuilder();
                    for (String s : select) {
                        sb.append(s);
                    }
                    String currentPassword = sb.toString();
                    Log.e(TAG, "recoverPassword: length " + currentPassword.length());

                    // This rebuilds and mails the password the same way as the answer path.
                    sendMail(preferenc.getString("email"), currentPassword);

                } else {
                    Toast.makeText(this, "Invalid Email.", Toast.LENGTH_SHORT).show();
                }
            }
        }




    }

    private void sendMail(String email, String currentPassword) {

        // Without connectivity, no request is made and only a toast is shown.
        if (ConnectivityReceiver.isConnected()) {
            // Both values are URL-encoded so that characters such as & or + in the password cannot
            // break the query string.
            new StoreData("http://gallery-service.example/GameWebServices/ForgotPassword/SendForgotEmailPassword.php?email="+encode(email)+"&password="+encode(currentPassword)).execute();
        } else {
            Toast.makeText(forgetPassword, "No Internet Connected.", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * String.valueOf turns null into the text "null" before encoding. If UTF-8 were unsupported,
     * the raw value would be returned unencoded.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Makes one read of at most 512 characters from .password.txt in the app's files directory and
     * returns them. Longer content is cut at 512. An empty file makes read return -1, so the loop
     * is skipped. A missing file or any exception prints the trace and returns "".
     */
    public String readFile() {
        String strMainPassword = "";
        try (FileReader fr = new FileReader(getFilesDir() + "/.password.txt")) {
            int i;
            char[] b = new char[512];
            i=fr.read(b);
            for(int j=0;j<i;j++) {
                strMainPassword = strMainPassword + b[j];

            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        return strMainPassword;
    }

    /**
     * Runs in three stages: onPreExecute shows a non-cancelable spinner on the UI thread,
     * doInBackground sends the request on a worker thread, and onPostExecute dismisses the spinner
     * and reports the result through the sent flag.
     */
    private class StoreData extends AsyncTask<String, Void, Void> {

        HttpClient Client = new DefaultHttpClient();
        ProgressDialog progress = new ProgressDialog(ForgetPassword.this);
        String Content;
        /**
         * Stays false unless the request completes without throwing, so any failure produces the
         * "not sent" toast.
         */
        boolean sent;
        private String url;

        public StoreData(String url) {
            this.url=url;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            progress.setMessage("Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        public Void doInBackground(String... Url)
        {
            try
            {

                HttpGet request = new HttpGet(url);
                BasicResponseHandler res = new BasicResponseHandler();
                // BasicResponseHandler returns the body for 2xx responses. For status 300 and
                // above it throws HttpResponseException, an IOException, so the steps below are
                // skipped.
                Content = Client.execute(request, res);
                // On success, "useMasterPassword" is set to 1 and the activity is asked to finish.
                // onPostExecute still runs afterwards to dismiss the dialog and show the toast.
                preferenc.putInt("useMasterPassword", 1);
                sent = true;
                finish();

            }
            catch (ClientProtocolException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progress.dismiss();
            // The message is chosen by sent: a confirmation on success, otherwise a prompt to try
            // again.
            Toast.makeText(ForgetPassword.this, sent ? "Please check your mail, we have sent you mail." : "Mail not sent, try again.", Toast.LENGTH_SHORT).show();
        }
    }

}
