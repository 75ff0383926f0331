package com.elnoza.gallery.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoza.gallery.R;
import com.elnoza.gallery.utils.Preferenc;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Sets the vault's security: a 4-digit PIN entered twice, a security question with its answer and
 * an e-mail, which the PIN pad (FragmentPrivate) and ForgetPassword read back.
 */
public class SecurityQuetion extends BaseActivity implements View.OnClickListener {

    private EditText editPassword, editConfirmPassword, editSecurityQuestion, editSecurityAnswer, editEmail;
    private Preferenc preferenc;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_question);
        preferenc = new Preferenc(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        ImageView btnBack = toolbar.findViewById(R.id.btnBack);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Set Security");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        editPassword = findViewById(R.id.editPassword);
        editConfirmPassword = findViewById(R.id.editConfirmPassword);
        editSecurityQuestion = findViewById(R.id.edit_security_question);
        editSecurityAnswer = findViewById(R.id.edit_security_answer);
        editEmail = findViewById(R.id.editEmail);
        Button btnSaveSecurity = findViewById(R.id.btnSaveSecurity);

        btnBack.setOnClickListener(this);
        btnSaveSecurity.setOnClickListener(this);
        setMyFont((ViewGroup) findViewById(android.R.id.content));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnSaveSecurity:
                saveSecurity();
                break;
        }
    }

    private void saveSecurity() {
        String password = editPassword.getText().toString();
        String confirmPassword = editConfirmPassword.getText().toString();
        String question = editSecurityQuestion.getText().toString().trim();
        String answer = editSecurityAnswer.getText().toString().trim();
        String email = editEmail.getText().toString().trim();

        if (password.length() != 4) {
            Toast.makeText(this, "Enter 4 Digit Password.", Toast.LENGTH_SHORT).show();
        } else if (!password.equals(confirmPassword)) {
            Toast.makeText(this, "Password Does Not Match.", Toast.LENGTH_SHORT).show();
        } else if (question.length() == 0) {
            Toast.makeText(this, "Enter Security Question.", Toast.LENGTH_SHORT).show();
        } else if (answer.length() == 0) {
            Toast.makeText(this, "Enter Answer.", Toast.LENGTH_SHORT).show();
        } else if (email.length() == 0) {
            Toast.makeText(this, "Enter Email.", Toast.LENGTH_SHORT).show();
        } else {
            // The PIN pad compares the entered digits, one list entry each, with this list.
            ArrayList<String> digits = new ArrayList<>();
            for (char c : password.toCharArray()) {
                digits.add(String.valueOf(c));
            }
            preferenc.putListString("currentPassword", digits);
            preferenc.putString("question", question);
            preferenc.putString("questionanswer", answer);
            preferenc.putString("email", email);
            preferenc.putInt("useMasterPassword", 0);
            preferenc.putInt("isLockStatus", 1);
            writePasswordFile(password);
            Toast.makeText(this, "Security Set.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * ForgetPassword reads this file back (readFile); it is kept in the app's private files.
     */
    private void writePasswordFile(String password) {
        try {
            FileWriter writer = new FileWriter(getFilesDir() + "/.password.txt");
            writer.write(password);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
