/*
 * Draws a bet amount as stacked chip images above a money label. addChipViewWithValueAndSizeTag
 * splits the value greedily into the denominations of ARRAY_CHIPS_KEY, largest first, then lays
 * out the label and stacks of up to five chips centred horizontally.
 */
package com.cyvatix.baucuacacop;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ChipView extends RelativeLayout {
    /**
     * myValue is the amount shown and tagSelected is the caller's tag, both stored as given.
     */
    public int myValue, tagSelected;
    ChipView myChipView;
    Context myContext;
    TextView lblTitle;
    ImageView imgTitle;
    public ChipView(Context context)
    {
        super(context);

        myContext = context;
        myChipView = this;
        myChipView.setBackgroundColor(Color.TRANSPARENT);
    }
    private static final String[] ARRAY_CHIPS_KEY = { "5000", "2000", "1000", "500", "200", "100", "50", "20", "10", "5", "2", "1" };
    public void addChipViewWithValueAndSizeTag(int value, int w, int h, int myTag)
    {
        tagSelected = myTag;
        myValue = value;
        List<String> result = new ArrayList<String>();
        int currentVl = value, i = 0;
        int chipValue = Integer.parseInt(ARRAY_CHIPS_KEY[i]);
        // Greedy split: 3750 skips 5000 and yields 2000, 1000, 500, 200, 50. Because the smallest
        // denomination is 1, any positive value ends at zero; zero or a negative value adds no
        // chips.
        while (currentVl > 0)
        {
            if (chipValue <= currentVl)
            {
                result.add("" + chipValue);
                currentVl -= chipValue;
            }
            else
                chipValue = Integer.parseInt(ARRAY_CHIPS_KEY[++i]);
        }
        //then add chips
        int sizeOfChip = w/4;
        // n is the number of five-chip stacks, rounded up, so 7 chips give 2; cX then centres
        // those n columns of width w/4.
        int n = (result.size()+4)/5;
        int cX = w/2-sizeOfChip*n/2;
        int cY = w*8/10;
        //bgr
        ImageView imgMoney = new ImageView(myContext);
        LayoutParams imgFrame = new LayoutParams(w*8/10, w/5);
        imgFrame.setMargins(w/10, w*8/10, 0, 0);
        imgMoney.setBackgroundResource(R.drawable.bgrmoney);
        myChipView.addView(imgMoney, imgFrame);

        TextView lblMoney = new TextView(myContext);
        LayoutParams lblFrame = new LayoutParams(w*8/10, w/5);
        lblFrame.setMargins(w/10, w*8/10, 0, 0);
        lblMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, h/8);
        lblMoney.setTextColor(Color.WHITE);
        lblMoney.setText("$"+myValue);
        lblMoney.setGravity(Gravity.CENTER);
        myChipView.addView(lblMoney, lblFrame);

        //stack the chips above the money label
        cY -= sizeOfChip*7/10;
        // cY starts one chip height above the label top at w*8/10. Each chip rises by a quarter
        // chip, and after the fifth the four rises total one chip height, so adding sizeOfChip
        // returns cY to the base while cX moves to the next column.
        for (int j = 0; j < result.size(); j++)
        {
            ImageView chip = new ImageView(myContext);
            LayoutParams chipFrame = new LayoutParams(sizeOfChip, sizeOfChip*7/10);
            chipFrame.setMargins(cX, cY, 0, 0);
            // Chip drawables are looked up by name as chip followed by the denomination, for
            // example chip500.
            chip.setBackgroundResource(BetView.getImageId(myContext, "chip" + result.get(j)));
            myChipView.addView(chip, chipFrame);
            if ((j+1)%5 == 0)
            {
                cX += sizeOfChip;
                cY += sizeOfChip;
            }
            else
                cY -= sizeOfChip/4;
        }
    }
}
