package com.cyvatix.baucuacacop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    ActivityController<MainActivity> myController;
    MainActivity myActivity;

    @Before
    public void startApp() {
        myController = Robolectric.buildActivity(MainActivity.class).setup();
        myActivity = myController.get();
    }

    @After
    public void stopApp() {
        myController.pause().stop().destroy();
    }

    String purse() {
        return myActivity.lblMoney.getText().toString();
    }

    void press(BetView.NumberTag key) {
        myActivity.myBetView.findViewById(key.getValue()).performClick();
    }

    // CANCEL and CONFIRM are added last, each followed by its title.
    void cancel() {
        myActivity.myBetView.getChildAt(myActivity.myBetView.getChildCount() - 4).performClick();
    }

    void confirm() {
        myActivity.myBetView.getChildAt(myActivity.myBetView.getChildCount() - 2).performClick();
    }

    int resId(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void startsTheBoard() {
        for (int i = 0; i < 6; i++) {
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
        assertEquals(R.drawable.chip100, resId(chips.getChildAt(2)));
        assertEquals(R.drawable.chip20, resId(chips.getChildAt(3)));
        assertEquals(R.drawable.chip5, resId(chips.getChildAt(4)));
        assertEquals(myActivity.myLayout.indexOfChild(myActivity.myBetView) - 1, myActivity.myLayout.indexOfChild(chips));

        // another square's cap is its stake plus the money not staked
        myActivity.myBtnBets[4].performClick();
        press(BetView.NumberTag.tag_num_max);
        assertEquals("875", myActivity.myBetView.lblValue.getText().toString());
        press(BetView.NumberTag.tag_num_9);
        assertEquals("875", myActivity.myBetView.lblValue.getText().toString());
        press(BetView.NumberTag.tag_num_del);
        assertEquals("0", myActivity.myBetView.lblValue.getText().toString());
        press(BetView.NumberTag.tag_num_7);
        cancel();
        assertEquals(View.GONE, myActivity.myBetView.getVisibility());
        assertEquals(1, myActivity.myChipViews.size());

        // the square's own stake reopens, and a stake of 0 takes its chips off
        myActivity.myBtnBets[2].performClick();
        assertEquals("125", myActivity.myBetView.lblValue.getText().toString());
        press(BetView.NumberTag.tag_num_del);
        confirm();
        assertEquals(0, myActivity.myChipViews.size());
        assertEquals(-1, myActivity.myLayout.indexOfChild(chips));
        assertEquals("$1000", purse());
    }

    @Test
    public void bannerOpensTheEntryShowingAndMovesOn() throws InterruptedException {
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
}
