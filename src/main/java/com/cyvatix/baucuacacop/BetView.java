/*
 * A modal keypad for entering a bet amount, drawn over a translucent backdrop. initWithSize must
 * run first: it builds the whole layout from the given width and height and keeps references to
 * the two dice images and the amount label. setButtonTag then loads the caller's current bet, its
 * ceiling and the dice picture for one bet button. Digit presses rebuild the amount in
 * currentValue, clamped to that ceiling. Confirm hides the view and hands the sender button and
 * amount to the hosting MainActivity, while Cancel only hides it.
 */
package com.cyvatix.baucuacacop;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BetView extends RelativeLayout {

    BetView myBetView = this;
    final Context myContext;
    ImageButton btnSender;
    ImageView imgLeft, imgRight;
    TextView lblValue;
    /**
     * currentValue is the amount being typed; maxAddValue is the highest amount the keypad will
     * accept, set by setButtonTag.
     */
    int currentValue, maxAddValue;
    public BetView(Context context)
    {
        super(context);

        myContext = context;
        myBetView.setBackgroundColor(Color.parseColor("#33000000"));
    }

    /**
     * Every size and offset is scaled from a 640-unit design width as w*N/640. Positions are given
     * as top/left margins, so children are placed absolutely inside the RelativeLayout, and the
     * content is centred vertically around h/2.
     */
    public void initWithSize(int w, int h)
    {
        final ImageView bgrMain = new ImageView(myContext);
        bgrMain.setBackgroundResource(R.drawable.bgrbet);
        LayoutParams frame = new LayoutParams(w, w);
        // Top margin h/2 - w/2 centres the w-by-w background square; for example w=640, h=1136
        // puts its top at y=248.
        frame.setMargins(0, h/2 - w/2, 0, 0);
        myBetView.addView(bgrMain, frame);
        //left
        imgLeft = new ImageView(myContext);
        LayoutParams imgLeftFrame = new LayoutParams(w*72/640, w*72/640);
        // Both dice images sit on the same row as the label. For w=640, h=1136 the left one is at
        // x=116, y=378 and the right one at x=452, with the 264-wide label between them at x=188.
        imgLeftFrame.setMargins(w/2-w*204/640, h/2-w*190/640, 0, 0);
        
        myBetView.addView(imgLeft, imgLeftFrame);
        //right
        imgRight = new ImageView(myContext);
        LayoutParams imgRightFrame = new LayoutParams(w*72/640, w*72/640);
        imgRightFrame.setMargins(w/2+w*132/640, h/2-w*190/640, 0, 0);
        
        myBetView.addView(imgRight, imgRightFrame);
        //value
        lblValue = new TextView(myContext);
        LayoutParams lblValueFrame = new LayoutParams(w*264/640, w*72/640);
        lblValueFrame.setMargins(w/2-w*132/640, h/2-w*190/640, 0, 0);
        // COMPLEX_UNIT_PX makes the text size raw pixels, so it scales with w rather than with
        // display density.
        lblValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, w*50/640);
        lblValue.setTextColor(Color.WHITE);
        lblValue.setText("0");
        lblValue.setGravity(Gravity.CENTER);
        myBetView.addView(lblValue, lblValueFrame);
        //buttons
        final int wButton = w*84/640;
        final int hButton = w*42/640;
        int marginX = w/2-w*192/640;
        int marginY = h/2-wButton;
        // Index i walks a 4-column grid row by row and doubles as the NumberTag value. Row 0 is 7,
        // 8, 9, MAX; row 1 is 4, 5, 6 beside MAX's lower half; row 2 is 1, 2, 3, DEL; row 3 is 0
        // and 00 beside DEL's lower half.
        for (int i = 0; i < 14; i++) {
            final ImageButton btnNum = new ImageButton(myContext);
            final TextView btnTitle = new TextView(myContext);

            LayoutParams buttonframe;
            LayoutParams titleFrame;
            // MAX and DEL are 96 units tall, one 42-unit cell plus the 54-unit row pitch, so each
            // covers its own cell and the cell below it.
            if (i == NumberTag.tag_num_max.getValue() || i == NumberTag.tag_num_del.getValue()) {
                buttonframe = new LayoutParams(wButton, w * 96 / 640);
                btnNum.setBackgroundResource(R.drawable.btnnumd);
                titleFrame = new LayoutParams(buttonframe.width, buttonframe.height);
                if (i == NumberTag.tag_num_max.getValue()) {
                    btnTitle.setText("MAX");
                } else {
                    btnTitle.setTextColor(Color.RED);
                    btnTitle.setText("DEL");
                }
            } else if (i != NumberTag.tag_num_00.getValue()) {
                btnNum.setBackgroundResource(R.drawable.btnnum);
                buttonframe = new LayoutParams(wButton, hButton);
                titleFrame = new LayoutParams(buttonframe.width, buttonframe.height);
                if (i == NumberTag.tag_num_0.getValue())
                    btnTitle.setText("0");
                else {
                    // Digit labels come from i: indices 0-2 show i+7 (7-9), 4-6 show i (4-6), and
                    // 8-10 show i-7 (1-3), matching the NumberTag names.
                    if (i > 7) btnTitle.setText("" + (i - 7));
                    else if (i > 3) btnTitle.setText("" + i);
                    else btnTitle.setText("" + (i + 7));
                }
            } else {
                // 00 is 184 units wide, one 84-unit cell plus the 100-unit pitch, so it fills
                // columns 1 and 2 of the last row.
                buttonframe = new LayoutParams(w * 184 / 640, hButton);
                btnNum.setBackgroundResource(R.drawable.btnnumh);
                titleFrame = new LayoutParams(buttonframe.width, buttonframe.height);
                btnTitle.setText("00");
            }
            buttonframe.setMargins(marginX, marginY, 0, 0);
            titleFrame.setMargins(marginX, marginY, 0, 0);
            // Index 7 lies under the tall MAX button, so its button and title are never added to
            // the layout.
            if (i != NumberTag.tag_None.getValue()) {
                btnTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 30 / 640);
                btnTitle.setGravity(Gravity.CENTER);

                myBetView.addView(btnNum, buttonframe);
                myBetView.addView(btnTitle, titleFrame);
            }
            // After every fourth index the column resets to the left edge and the row moves down
            // by 54 units.
            marginX += w * 100 / 640;
            if ((i + 1) % 4 == 0) {
                marginX = w / 2 - w * 192 / 640;
                marginY += w * 54 / 640;
            }
            // tag_num_7 has value 0, so each button's id equals i and therefore its NumberTag
            // value, which btnNumTouchWithId decodes.
            btnNum.setId(NumberTag.tag_num_7.getValue()+i);
            btnNum.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    myBetView.btnNumTouchWithId(btnNum.getId());
                }
            });
        }
        ImageButton btnCancel = new ImageButton(myContext);
        LayoutParams cancelframe = new LayoutParams(w*120/640, w*56/640);
        cancelframe.setMargins(w/2-w*140/640, h/2+w*136/640, 0, 0);
        btnCancel.setBackgroundResource(R.drawable.btncancel);
        myBetView.addView(btnCancel, cancelframe);

        TextView titleCancel = new TextView(myContext);
        LayoutParams ccTFrame = new LayoutParams(w*120/640, w*56/640);
        ccTFrame.setMargins(w/2-w*140/640, h/2+w*136/640, 0, 0);
        titleCancel.setText("CANCEL");
        titleCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, w*25/640);
        titleCancel.setTextColor(Color.WHITE);
        titleCancel.setGravity(Gravity.CENTER);
        myBetView.addView(titleCancel, ccTFrame);

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myBetView.btnCancelTouch();
            }
        });

        ImageButton btnConfirm = new ImageButton(myContext);
        LayoutParams confirmframe = new LayoutParams(w*120/640, w*56/640);
        confirmframe.setMargins(w/2+w*20/640, h/2+w*136/640, 0, 0);
        btnConfirm.setBackgroundResource(R.drawable.btnconfirm);
        myBetView.addView(btnConfirm, confirmframe);

        TextView titleConfirm = new TextView(myContext);
        LayoutParams coTFrame = new LayoutParams(w*120/640, w*56/640);
        coTFrame.setMargins(w/2+w*20/640, h/2+w*136/640, 0, 0);
        titleConfirm.setText("CONFIRM");
        titleConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, w*25/640);
        titleConfirm.setTextColor(Color.WHITE);
        titleConfirm.setGravity(Gravity.CENTER);
        myBetView.addView(titleConfirm, coTFrame);

        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myBetView.btnConfirmTouch();
            }
        });
    }
    /**
     * Must run after initWithSize. The ceiling is the existing bet plus the extra amount allowed;
     * for example cValue 200 and maValue 300 give maxAddValue 500. btnBet is kept so that confirm
     * can report which bet the amount belongs to.
     */
    public void setButtonTag(ImageButton btnBet, int cValue, int maValue){
        currentValue = cValue;
        maxAddValue = cValue+maValue;
        btnSender = btnBet;
        lblValue.setText(""+currentValue);
        // Bet button ids are treated as 0-based, so id 0 loads drawable dice1; both dice images
        // show the same picture.
        imgLeft.setBackgroundResource(BetView.getImageId(myContext, "dice"+(btnSender.getId()+1)));
        imgRight.setBackgroundResource(BetView.getImageId(myContext, "dice"+(btnSender.getId()+1)));
    }
    /**
     * Looks up a drawable by resource name at runtime; Resources.getIdentifier returns 0 when no
     * such resource exists.
     */
    public static int getImageId(Context context, String imageName) {
        return context.getResources().getIdentifier("drawable/" + imageName, null, context.getPackageName());
    }
    /**
     * Values are keypad grid indices in row order, not the digits themselves; tag_None marks the
     * grid cell hidden under MAX.
     */
    public enum NumberTag{
        tag_num_7(0),
        tag_num_8(1),
        tag_num_9(2),
        tag_num_max(3),
        tag_num_4(4),
        tag_num_5(5),
        tag_num_6(6),
        tag_None(7),
        tag_num_1(8),
        tag_num_2(9),
        tag_num_3(10),
        tag_num_del(11),
        tag_num_0(12),
        tag_num_00(13);

        private final int value;
        private NumberTag(int newValue)
        {
            value = newValue;
        }

        public int getValue() { return value; }
    };
    /**
     * Digits are appended in decimal: with currentValue 12, pressing 3 gives 123, then 00 gives
     * 12300. MAX jumps straight to the ceiling and DEL resets to 0; any other id leaves the value
     * as it was.
     */
    public void btnNumTouchWithId(int index){
        if (index == NumberTag.tag_num_1.getValue())
            currentValue = 10*currentValue+1;
        else if (index == NumberTag.tag_num_2.getValue())
            currentValue = 10*currentValue+2;
        else if (index == NumberTag.tag_num_3.getValue())
            currentValue = 10*currentValue+3;
        else if (index == NumberTag.tag_num_4.getValue())
            currentValue = 10*currentValue+4;
        else if (index == NumberTag.tag_num_5.getValue())
            currentValue = 10*currentValue+5;
        else if (index == NumberTag.tag_num_6.getValue())
            currentValue = 10*currentValue+6;
        else if (index == NumberTag.tag_num_7.getValue())
            currentValue = 10*currentValue+7;
        else if (index == NumberTag.tag_num_8.getValue())
            currentValue = 10*currentValue+8;
        else if (index == NumberTag.tag_num_9.getValue())
            currentValue = 10*currentValue+9;
        else if (index == NumberTag.tag_num_0.getValue())
            currentValue = 10*currentValue;
        else if (index == NumberTag.tag_num_00.getValue())
            currentValue = 100*currentValue;
        else if (index == NumberTag.tag_num_max.getValue())
            currentValue = maxAddValue;
        else if (index == NumberTag.tag_num_del.getValue())
            currentValue = 0;

        // Every press is clamped, so with maxAddValue 500 the 12300 above becomes 500 and the
        // label never shows more than the ceiling.
        if (currentValue > maxAddValue)
            currentValue = maxAddValue;
        lblValue.setText("" + currentValue);
    }
    /**
     * Hides the keypad without reporting anything; the typed amount stays in currentValue until
     * setButtonTag overwrites it.
     */
    public void btnCancelTouch(){
        myBetView.setVisibility(GONE);
    }
    /**
     * Hides first, then reports. The cast requires this view to have been created with a
     * MainActivity as its context, and btnSender comes from the last setButtonTag call.
     */
    public void btnConfirmTouch(){
        myBetView.btnCancelTouch();
        MainActivity myActivity = (MainActivity)myContext;
        myActivity.updateAfterBet(btnSender, currentValue);
    }
}
