/*
 * Shown after a successful login, it has two buttons: one opens GameActivity to pick a dice game
 * and the other opens ChatActivity. It sends no requests and keeps no state of its own.
 */
package com.welnenia.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The screen after login: the way on to the dice games and to the chat with Admin.
 */
public class MenuActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        findViewById(R.id.btngame).setOnClickListener(this);
        findViewById(R.id.btnchat).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click on any other view falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.btngame:
                startActivity(new Intent(MenuActivity.this, GameActivity.class));
                break;
            case R.id.btnchat:
                startActivity(new Intent(MenuActivity.this, ChatActivity.class));
                break;
        }
    }
}
