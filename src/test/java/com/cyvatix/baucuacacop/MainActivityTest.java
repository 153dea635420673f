/*
 * Drives MainActivity through its lifecycle with Robolectric and checks the board, the keypad and
 * its chips, the payouts, game over, the high score and the store intents. Each test gets a fresh
 * activity from startApp, and stopApp tears it down. The helpers find widgets by their place among
 * a parent's children, so reordering the addView calls in the views breaks them. Tests seed
 * myRandom before rolling, so the dice faces, and with them the purse, are known in advance.
 */
package com.cyvatix.baucuacacop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    ActivityController<MainActivity> myController;
    MainActivity myActivity;

    @Before
    public void startApp() {
        // setup() takes the activity through onCreate to a resumed, visible state, so the board
        // and the banner Timer exist before any test runs.
        myController = Robolectric.buildActivity(MainActivity.class).setup();
        myActivity = myController.get();
    }

    @After
    public void stopApp() {
        // onDestroy cancels only the activity's banner Timer, so the game-over view's timer, which
        // exists after a loss, is cancelled here to keep it from outliving the test.
        myController.pause().stop().destroy();
        if (myActivity.myGOView.myTimer != null)
            myActivity.myGOView.myTimer.cancel();
    }

    String purse() {
        return myActivity.lblMoney.getText().toString();
    }

    void press(BetView.NumberTag key) {
        // Each NumberTag's value is the id of its key inside myBetView.
        myActivity.myBetView.findViewById(key.getValue()).performClick();
    }

    // CANCEL and CONFIRM are added last, each followed by its title.
    void cancel() {
        // With the order described above, CANCEL is fourth from the end and CONFIRM second from
        // the end; any child appended after them would shift both.
        myActivity.myBetView.getChildAt(myActivity.myBetView.getChildCount() - 4).performClick();
    }

    void confirm() {
        myActivity.myBetView.getChildAt(myActivity.myBetView.getChildCount() - 2).performClick();
    }

    /**
     * The keypad opens on the square's current stake, so the keys typed here act on that value
     * before CONFIRM.
     */
    void stake(int square, BetView.NumberTag... keys) {
        myActivity.myBtnBets[square].performClick();
        for (BetView.NumberTag key : keys)
            press(key);
        confirm();
    }

    // ROLL stands right after the last square.
    void roll() {
        // This works because onCreate adds btnRoll directly after the six squares, and the keypad
        // and game-over screen after it.
        myActivity.myLayout.getChildAt(myActivity.myLayout.indexOfChild(myActivity.myBtnBets[5]) + 1).performClick();
    }

    // Seed 1 throws the faces 3, 4 and 1, so the whole purse on face 0 is lost.
    void loseAll() {
        myActivity.myRandom = new Random(1);
        // tag_num_max stakes the whole unstaked purse, 1000 here, so the loss empties the purse
        // and btnRollTouch shows the game-over screen.
        stake(0, BetView.NumberTag.tag_num_max);
        roll();
    }

    // The game-over screen's buttons: NEW GAME, RATE, SHARE, HIGH SCORE, each after its backdrop.
    void pressGameOver(int button) {
        // Index 2 + 2*button puts NEW GAME at child 2 and HIGH SCORE at child 8.
        myActivity.myGOView.getChildAt(2 + 2*button).performClick();
    }

    int resId(View view) {
        // Compares images by the drawable resource id a background was created from.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void startsTheBoard() {
        for (int i = 0; i < 6; i++) {
            // The ids must run 0..5 because the click handler and chipViewOn use a square's id as
            // its tag.
            assertEquals(i, myActivity.myBtnBets[i].getId());
            assertEquals(BetView.getImageId(myActivity, "dice" + (i + 1)), resId(myActivity.myBtnBets[i]));
        }
        assertEquals("$1000", purse());
        assertEquals(View.GONE, myActivity.myBetView.getVisibility());
        assertEquals(View.GONE, myActivity.myGOView.getVisibility());
    }

    @Test
    public void stakesAreEditedOnTheKeypadAndShownAsChips() {
        myActivity.myBtnBets[2].performClick();
        assertEquals(View.VISIBLE, myActivity.myBetView.getVisibility());
        assertEquals(R.drawable.dice3, resId(myActivity.myBetView.imgLeft));
        press(BetView.NumberTag.tag_num_1);
        press(BetView.NumberTag.tag_num_2);
        press(BetView.NumberTag.tag_num_5);
        assertEquals("125", myActivity.myBetView.lblValue.getText().toString());
        confirm();
        assertEquals(View.GONE, myActivity.myBetView.getVisibility());
        assertEquals(1, myActivity.myChipViews.size());
        ChipView chips = myActivity.myChipViews.get(0);
        assertEquals(2, chips.tagSelected);
        assertEquals(125, chips.myValue);
        // money background, money label, then the chips
        assertEquals(5, chips.getChildCount());
        // A stake of 125 is drawn as a 100, a 20 and a 5 chip.
        assertEquals(R.drawable.chip100, resId(chips.getChildAt(2)));
        assertEquals(R.drawable.chip20, resId(chips.getChildAt(3)));
        assertEquals(R.drawable.chip5, resId(chips.getChildAt(4)));
        // updateAfterBet inserts the chips at the keypad's index, which pushes the keypad up one,
        // so the chips sit directly beneath it.
        assertEquals(myActivity.myLayout.indexOfChild(myActivity.myBetView) - 1, myActivity.myLayout.indexOfChild(chips));

        // another square's cap is its stake plus the money not staked
        myActivity.myBtnBets[4].performClick();
        press(BetView.NumberTag.tag_num_max);
        // Square 4 has no stake of its own, so its cap is 1000 − 125 = 875.
        assertEquals("875", myActivity.myBetView.lblValue.getText().toString());
        press(BetView.NumberTag.tag_num_9);
        assertEquals("875", myActivity.myBetView.lblValue.getText().toString());
        press(BetView.NumberTag.tag_num_del);
        assertEquals("0", myActivity.myBetView.lblValue.getText().toString());
        press(BetView.NumberTag.tag_num_7);
        cancel();
        assertEquals(View.GONE, myActivity.myBetView.getVisibility());
        // CANCEL discards the typed 7, so square 4 gets no chips.
        assertEquals(1, myActivity.myChipViews.size());

        // the square's own stake reopens, and a stake of 0 takes its chips off
        myActivity.myBtnBets[2].performClick();
        assertEquals("125", myActivity.myBetView.lblValue.getText().toString());
        press(BetView.NumberTag.tag_num_del);
        confirm();
        assertEquals(0, myActivity.myChipViews.size());
        // An index of -1 shows the old ChipView was removed from the layout as well as from the
        // list.
        assertEquals(-1, myActivity.myLayout.indexOfChild(chips));
        // Staking never moves the purse label; only a roll does.
        assertEquals("$1000", purse());
    }

    @Test
    public void bannerOpensTheEntryShowingAndMovesOn() throws InterruptedException {
        // The entries follow the banner's order, and currentTag indexes them.
        String[] entries = { "taixiu", "baucua", "bar77slot", "xocdia2017", "opvnsheild" };
        int tag = myActivity.myPoBanner.currentTag;
        myActivity.myPoBanner.btnAds.performClick();
        assertEquals("market://details?id=com.example." + entries[tag],
                shadowOf(myActivity).getNextStartedActivity().getDataString());
        // the activity's Timer posts updateBanner to the UI thread every 5 seconds
        long end = System.currentTimeMillis() + 8000;
        while (myActivity.myPoBanner.currentTag == tag && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals((tag + 1) % 5, myActivity.myPoBanner.currentTag);
        int[] images = { R.drawable.potaixiu, R.drawable.pobaucua, R.drawable.pobar77, R.drawable.poxocdia, R.drawable.poovpn };
        assertEquals(images[(tag + 1) % 5], resId(myActivity.myPoBanner.btnAds));
    }

    @Test
    public void roundPaysEachStakeByTheDiceShowingItsFace() {
        int boardViews = myActivity.myLayout.getChildCount();
        // seed 3 throws the faces 2, 2 and 0
        myActivity.myRandom = new Random(3);
        stake(2, BetView.NumberTag.tag_num_1, BetView.NumberTag.tag_num_00);
        stake(0, BetView.NumberTag.tag_num_5, BetView.NumberTag.tag_num_0);
        stake(5, BetView.NumberTag.tag_num_3, BetView.NumberTag.tag_num_0);
        roll();
        assertEquals(R.drawable.dice3, resId(myActivity.myDice[0]));
        assertEquals(R.drawable.dice3, resId(myActivity.myDice[1]));
        assertEquals(R.drawable.dice1, resId(myActivity.myDice[2]));
        // Face 2 shows on two dice, so it wins 2 × 100; face 0 shows once and wins 50; face 5
        // never shows and loses 30, leaving $1220.
        assertEquals("$" + (1000 + 2*100 + 50 - 30), purse());
        assertEquals(0, myActivity.myChipViews.size());
        // clearChips removed all three ChipViews, so the child count returns to its starting
        // value.
        assertEquals(boardViews, myActivity.myLayout.getChildCount());
        assertEquals(View.GONE, myActivity.myGOView.getVisibility());
    }

    @Test
    public void emptyPurseEndsTheGameAndNewGameStartsAgain() {
        loseAll();
        assertEquals("$0", purse());
        assertEquals(View.VISIBLE, myActivity.myGOView.getVisibility());
        assertNotNull(myActivity.myGOView.myTimer);
        pressGameOver(0);
        assertEquals(View.GONE, myActivity.myGOView.getVisibility());
        assertEquals("$1000", purse());
        assertEquals(0, myActivity.myChipViews.size());
    }

    @Test
    public void highScoreSurvivesALaunchAndItsOkStartsANewGame() {
        myActivity.myRandom = new Random(3);
        stake(2, BetView.NumberTag.tag_num_max);
        roll();
        // Seed 3 shows face 2 twice, so the stake of 1000 wins 2000, and the purse of 3000 beats
        // the stored high score and is saved.
        assertEquals("$3000", purse());
        myController.pause().stop().destroy();
        // The relaunched activity reads 3000 back from the preferences, so the high score stays at
        // 3000 even after this purse falls to 0.
        myController = Robolectric.buildActivity(MainActivity.class).setup();
        myActivity = myController.get();
        loseAll();
        pressGameOver(3);
        // Pressing HIGH SCORE hides the game-over screen before the dialog opens.
        assertEquals(View.GONE, myActivity.myGOView.getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("$3000", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the OK click reach updateNewGame before the purse is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("$1000", purse());
    }

    @Test
    public void rateOpensThisAppsStorePage() {
        loseAll();
        pressGameOver(1);
        assertEquals("market://details?id=com.cyvatix.baucuacacop",
                shadowOf(myActivity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareSendsThisAppsStoreLink() {
        loseAll();
        pressGameOver(2);
        Intent chooser = shadowOf(myActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT; the test checks only that
        // its text contains the store link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.cyvatix.baucuacacop"));
    }
}
