package com.cyvatix.baucuacacop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The board: promo banner, purse, three dice, six bet squares and ROLL, with the keypad and the
 * game-over screen hidden over it. All frames are on a 640-unit design width scaled by w.
 */
public class MainActivity extends Activity {

    static final int START_MONEY = 1000;
    RelativeLayout myLayout;
    PoBanner myPoBanner;
    BetView myBetView;
    GameOverView myGOView;
    Timer myTimer;
    Random myRandom = new Random();
    SharedPreferences myPrefs;
    TextView lblMoney;
    final ImageButton[] myBtnBets = new ImageButton[6];
    final ImageView[] myDice = new ImageView[3];
    // The stakes live in the ChipViews themselves: tagSelected is the square, myValue the stake.
    final List<ChipView> myChipViews = new ArrayList<ChipView>();
    int myMoney = START_MONEY, highScore, sizeOfBet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int w = metrics.widthPixels;
        final int h = metrics.heightPixels;
        myLayout = new RelativeLayout(this);
        myLayout.setBackgroundColor(Color.parseColor("#0b5d1e"));
        setContentView(myLayout);
        // The best purse ever, kept across launches; the purse a new game starts with counts too.
        myPrefs = getSharedPreferences("scores", MODE_PRIVATE);
        highScore = myPrefs.getInt("highScore", START_MONEY);
        //banner
        myPoBanner = new PoBanner(this);
        myPoBanner.initWithSize(w, w*100/640);
        myLayout.addView(myPoBanner, new RelativeLayout.LayoutParams(w, w*100/640));
        // TimerTask runs on the Timer's thread, so the banner change is posted to the UI thread.
        myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myPoBanner.updateBanner();
                    }
                });
            }
        }, 5000, 5000);
        //purse
        lblMoney = new TextView(this);
        RelativeLayout.LayoutParams moneyFrame = new RelativeLayout.LayoutParams(w, w*70/640);
        moneyFrame.setMargins(0, w*105/640, 0, 0);
        lblMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, w*50/640);
        lblMoney.setTextColor(Color.WHITE);
        lblMoney.setGravity(Gravity.CENTER);
        lblMoney.setText("$" + myMoney);
        myLayout.addView(lblMoney, moneyFrame);
        //dice, three 100-unit squares 20 apart, centred
        for (int i = 0; i < myDice.length; i++) {
            myDice[i] = new ImageView(this);
            RelativeLayout.LayoutParams diceFrame = new RelativeLayout.LayoutParams(w*100/640, w*100/640);
            diceFrame.setMargins(w/2 - w*170/640 + i*w*120/640, w*190/640, 0, 0);
            myDice[i].setBackgroundResource(BetView.getImageId(this, "dice" + (i+1)));
            myLayout.addView(myDice[i], diceFrame);
        }
        //bet squares, three to a row. BetView reads the face image from the id, so ids are 0..5.
        sizeOfBet = w*180/640;
        for (int i = 0; i < myBtnBets.length; i++) {
            final ImageButton btnBet = new ImageButton(this);
            RelativeLayout.LayoutParams betFrame = new RelativeLayout.LayoutParams(sizeOfBet, sizeOfBet);
            betFrame.setMargins(w*30/640 + (i%3)*w*200/640, w*320/640 + (i/3)*w*200/640, 0, 0);
            btnBet.setId(i);
            btnBet.setBackgroundResource(BetView.getImageId(this, "dice" + (i+1)));
            myLayout.addView(btnBet, betFrame);
            myBtnBets[i] = btnBet;
            btnBet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChipView chipView = chipViewOn(btnBet.getId());
                    int allStakes = 0;
                    for (ChipView stake : myChipViews)
                        allStakes += stake.myValue;
                    myBetView.setButtonTag(btnBet, chipView == null ? 0 : chipView.myValue, myMoney - allStakes);
                    myBetView.setVisibility(View.VISIBLE);
                }
            });
        }
        //roll
        Button btnRoll = new Button(this);
        RelativeLayout.LayoutParams rollFrame = new RelativeLayout.LayoutParams(w*240/640, w*90/640);
        rollFrame.setMargins(w/2 - w*120/640, w*740/640, 0, 0);
        btnRoll.setTextSize(TypedValue.COMPLEX_UNIT_PX, w*36/640);
        btnRoll.setText("ROLL");
        myLayout.addView(btnRoll, rollFrame);
        btnRoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnRollTouch();
            }
        });
        //keypad and game over, hidden over the board
        myBetView = new BetView(this);
        myBetView.initWithSize(w, h);
        myBetView.setVisibility(View.GONE);
        myLayout.addView(myBetView, new RelativeLayout.LayoutParams(w, h));
        myGOView = new GameOverView(this);
        myGOView.initWithSize(h, w);
        myGOView.setVisibility(View.GONE);
        myLayout.addView(myGOView, new RelativeLayout.LayoutParams(w, h));
    }

    @Override
    protected void onDestroy() {
        myTimer.cancel();
        super.onDestroy();
    }

    ChipView chipViewOn(int tag) {
        for (ChipView chipView : myChipViews)
            if (chipView.tagSelected == tag)
                return chipView;
        return null;
    }

    /**
     * Replaces the square's chips with a ChipView of the new stake, laid over the square and under
     * the keypad and the game-over screen. A stake of 0 leaves the square bare.
     */
    public void updateAfterBet(ImageButton btnBet, int value) {
        ChipView oldChips = chipViewOn(btnBet.getId());
        if (oldChips != null) {
            myLayout.removeView(oldChips);
            myChipViews.remove(oldChips);
        }
        if (value > 0) {
            ChipView chipView = new ChipView(this);
            chipView.addChipViewWithValueAndSizeTag(value, sizeOfBet, sizeOfBet, btnBet.getId());
            RelativeLayout.LayoutParams betFrame = (RelativeLayout.LayoutParams) btnBet.getLayoutParams();
            RelativeLayout.LayoutParams chipFrame = new RelativeLayout.LayoutParams(sizeOfBet, sizeOfBet);
            chipFrame.setMargins(betFrame.leftMargin, betFrame.topMargin, 0, 0);
            myLayout.addView(chipView, myLayout.indexOfChild(myBetView), chipFrame);
            myChipViews.add(chipView);
        }
    }

    void clearChips() {
        for (ChipView chipView : myChipViews)
            myLayout.removeView(chipView);
        myChipViews.clear();
    }

    /**
     * Throws three dice. A stake on a face that k dice show wins k times itself and is kept; a stake
     * on a face that no die shows is lost. An empty purse ends the game.
     */
    public void btnRollTouch() {
        int[] shown = new int[6];
        for (int i = 0; i < myDice.length; i++) {
            int face = myRandom.nextInt(6);
            shown[face]++;
            myDice[i].setBackgroundResource(BetView.getImageId(this, "dice" + (face+1)));
        }
        for (ChipView chipView : myChipViews)
            myMoney += shown[chipView.tagSelected] > 0 ? shown[chipView.tagSelected]*chipView.myValue : -chipView.myValue;
        clearChips();
        lblMoney.setText("$" + myMoney);
        if (myMoney > highScore) {
            highScore = myMoney;
            myPrefs.edit().putInt("highScore", highScore).apply();
        }
        if (myMoney == 0) {
            myGOView.setVisibility(View.VISIBLE);
            myGOView.showGOWithScore(highScore);
        }
    }

    public void updateNewGame() {
        myMoney = START_MONEY;
        clearChips();
        lblMoney.setText("$" + myMoney);
    }

    /**
     * Shows the best purse. The game-over screen has hidden itself and the purse is empty, so OK
     * starts a new game.
     */
    public void getHighScore() {
        new AlertDialog.Builder(this)
                .setTitle("HIGH SCORE")
                .setMessage("$" + highScore)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateNewGame();
                    }
                })
                .show();
    }
}
