/*
 * Offers the two dice games: each button stores its game number in Common.gameid (1 for two dice,
 * 2 for three dice) and then opens the matching screen, whose earning post carries that number as
 * GameId, as DiceGameTest checks.
 */
package com.welnenia.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Chooses a dice game and sets Common.gameid for it.
 */
public class GameActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        findViewById(R.id.btntwodice).setOnClickListener(this);
        findViewById(R.id.btnthreedice).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btntwodice:
                // Set before startActivity so the opened screen already sees the chosen game.
                Common.gameid = 1;
                startActivity(new Intent(GameActivity.this, TwoDiceActivity.class));
                break;
            case R.id.btnthreedice:
                Common.gameid = 2;
                startActivity(new Intent(GameActivity.this, ThreeDiceActivity.class));
                break;
        }
    }
}
