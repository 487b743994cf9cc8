/*
 * Collects an optional code on a referral screen and passes it to the sign-up flow. The skip and
 * next labels behave the same way. Each plays the same bounce animation, opens
 * RegistrationActivity and copies the field's text into the shared Common.reffferal.
 * RegistrationActivity's request later sends that value as ReferalCode.
 */
package com.welnenia.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

public class RefferalActivity extends AppCompatActivity {
    private EditText et_refferal;
    private TextView txt_skip,txt_next;
    Animation wavscaleanim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refferal);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        et_refferal = findViewById(R.id.et_refferal);
        txt_skip = findViewById(R.id.txt_skip);
        txt_next = findViewById(R.id.txt_next);
        // Loaded once and shared by both labels; starting it on a view again simply restarts it on
        // that view.
        wavscaleanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce1);

        txt_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_skip.startAnimation(wavscaleanim);
                Intent i = new Intent(RefferalActivity.this, RegistrationActivity.class);
                startActivity(i);
                // Skipping still stores whatever is typed, which may be an empty string.
                // RegistrationActivity reads this only in its background request, after this
                // handler has returned, so the value is in place by then.
                Common.reffferal = et_refferal.getText().toString();
            }
        });

        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_next.startAnimation(wavscaleanim);
                Intent i = new Intent(RefferalActivity.this, RegistrationActivity.class);
                startActivity(i);
                Common.reffferal = et_refferal.getText().toString();
            }
        });
    }
}
