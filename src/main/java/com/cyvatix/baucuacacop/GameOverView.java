/*
 * Game-over screen on a solid red background with four round buttons along the bottom: new game,
 * rate, share and high score. initWithSize builds the layout and must run before showGOWithScore,
 * which starts a Timer that spins the decorative backdrops behind the buttons. The new game and
 * high score buttons hide the view, call back into the hosting MainActivity and cancel that Timer,
 * so showGOWithScore has to have run before either is pressed. Rate and share launch other apps
 * through intents.
 */
package com.cyvatix.baucuacacop;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public class GameOverView extends RelativeLayout {

    final Context myContext;
    GameOverView myGOView;
    Timer myTimer;
    ImageView imgNewGame, imgHScore, imgShare, imgRate;
    /**
     * height keeps the h passed to initWithSize; timerCount is the elapsed milliseconds of the
     * spin animation and is changed only on the UI thread.
     */
    int height, timerCount;
    public GameOverView(Context context)
    {
        super(context);

        setBackgroundColor(Color.parseColor("#d42024"));
        myContext = context;
        myGOView = this;
    }

    /**
     * Takes height first and width second, the reverse of BetView and PoBanner. Each button is an
     * ImageButton laid over a separate bgrbutton ImageView with the same frame; only the ImageView
     * is rotated later, so the button face stays still.
     */
    public void initWithSize(int h, int w)
    {
        height = h;
        ImageView bgrMain = new ImageView(myContext);
        bgrMain.setBackgroundResource(R.drawable.bgrgameover);
        LayoutParams frame = new LayoutParams(w, w);
        frame.setMargins(0, h/2-w/2, 0, 0);
        myGOView.addView(bgrMain, frame);
        //newgame and highscore
        //bgr
        imgNewGame = new ImageView(myContext);
        LayoutParams imgNewframe = new LayoutParams(w/4, w/4);
        // The w/4 buttons start at h - 9w/32, so their bottom edge is at h - w/32; the w/5 rate
        // and share buttons start at h - 37w/160, which ends at the same h - w/32.
        imgNewframe.setMargins(w/32, h-w*9/32, 0, 0);
        imgNewGame.setBackgroundResource(R.drawable.bgrbutton);
        myGOView.addView(imgNewGame, imgNewframe);
        ImageButton btnNewGame = new ImageButton(myContext);
        LayoutParams btnNewframe = new LayoutParams(w/4, w/4);
        btnNewframe.setMargins(w/32, h-w*9/32, 0, 0);
        btnNewGame.setBackgroundResource(R.drawable.btnnewgame);
        myGOView.addView(btnNewGame, btnNewframe);
        // Cancelling stops further spin ticks; myTimer is set only by showGOWithScore.
        btnNewGame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myGOView.setVisibility(GONE);
                MainActivity myActivity = (MainActivity)myContext;
                myActivity.updateNewGame();
                myTimer.cancel();
            }
        });
        //rate and share
        //bgr
        imgRate = new ImageView(myContext);
        LayoutParams imgRateframe = new LayoutParams(w/5, w/5);
        imgRateframe.setMargins(w*3/10, h-w*37/160, 0, 0);
        imgRate.setBackgroundResource(R.drawable.bgrbutton);
        myGOView.addView(imgRate, imgRateframe);
        ImageButton btnRate = new ImageButton(myContext);
        LayoutParams btnRateframe = new LayoutParams(w/5, w/5);
        btnRateframe.setMargins(w*3/10, h-w*37/160, 0, 0);
        btnRate.setBackgroundResource(R.drawable.btnrate);
        myGOView.addView(btnRate, btnRateframe);
        btnRate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity myActivity = (MainActivity)myContext;
                final String appPackageName = myActivity.getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // market: URIs open the store app. When no activity can handle one,
                    // startActivity throws ActivityNotFoundException and the store web page for
                    // the same package is opened instead.
                    myActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    myActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        //bgr
        imgShare = new ImageView(myContext);
        LayoutParams imgShareframe = new LayoutParams(w/5, w/5);
        imgShareframe.setMargins(w/2, h-w*37/160, 0, 0);
        imgShare.setBackgroundResource(R.drawable.bgrbutton);
        myGOView.addView(imgShare, imgShareframe);
        ImageButton btnShare = new ImageButton(myContext);
        LayoutParams btnShareframe = new LayoutParams(w/5, w/5);
        btnShareframe.setMargins(w/2, h-w*37/160, 0, 0);
        btnShare.setBackgroundResource(R.drawable.btnshare);
        myGOView.addView(btnShare, btnShareframe);
        btnShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity myActivity = (MainActivity)myContext;
                final String appPackageName = myActivity.getPackageName();
                // Shares a plain-text store link for this app's package through the system
                // chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + appPackageName);
                myActivity.startActivity(Intent.createChooser(shareIntent, "SHARE"));
            }
        });
        //high score
        //bgr
        imgHScore = new ImageView(myContext);
        LayoutParams imgHSframe = new LayoutParams(w/4, w/4);
        imgHSframe.setMargins(w*23/32, h-w*9/32, 0, 0);
        imgHScore.setBackgroundResource(R.drawable.bgrbutton);
        myGOView.addView(imgHScore, imgHSframe);
        ImageButton btnHighScore = new ImageButton(myContext);
        LayoutParams btnHSframe = new LayoutParams(w/4, w/4);
        btnHSframe.setMargins(w*23/32, h-w*9/32, 0, 0);
        btnHighScore.setBackgroundResource(R.drawable.btnhighscore);
        myGOView.addView(btnHighScore, btnHSframe);
        btnHighScore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myGOView.setVisibility(GONE);
                MainActivity myActivity = (MainActivity)myContext;
                myActivity.getHighScore();
                myTimer.cancel();
            }
        });

    }
    /**
     * Each call replaces myTimer with a new Timer and restarts the count at zero.
     */
    public void showGOWithScore(int highScore){
        timerCount = 0;
        myTimer = new Timer();
        final TimerTask spinBackdrops = new TimerTask() {

            @Override
            public void run() {
                MainActivity myActivity = (MainActivity)myContext;
                // java.util.Timer runs its tasks on a background thread, so the rotation is posted
                // to the UI thread, where views may be changed.
                myActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Ticks are scheduled every 20 ms, so timerCount tracks elapsed
                        // milliseconds and the angle grows one degree per 30 ms, for example 20
                        // degrees after 600 ms. New game and share turn one way, high score and
                        // rate the other.
                        timerCount += 20;
                        imgNewGame.setRotation((float)(timerCount/30.0));
                        imgHScore.setRotation((float)(-timerCount/30.0));
                        imgShare.setRotation((float)(timerCount/30.0));
                        imgRate.setRotation((float)(-timerCount/30.0));
                    }
                });
            }
        };
        // Zero initial delay, then a fixed-delay period of 20 ms between runs.
        myTimer.schedule(spinBackdrops, 0, 20);
    }
}
