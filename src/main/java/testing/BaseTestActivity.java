/*
 * Builds a scrolling column with one button per entry in SLOTS; a tap asks the shared AdController
 * to show that slot and toasts the slot number with whether it was shown.
 */
package testing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import app.ads.AdController;

/**
 * The test screen: one button per ad slot, each shown by hand through AdController.showSlot.
 */
public class BaseTestActivity extends Activity {
    /**
     * Slot numbers in button order; 3 and 5 are not in the list, so no button reaches them.
     */
    public static final int[] SLOTS = {1, 2, 4, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int slot : SLOTS) {
            Button button = new Button(this);
            button.setText("广告位 " + slot);
            // showSlot runs only when the button is tapped, and its boolean result picks the
            // toast's suffix.
            button.setOnClickListener(v -> Toast.makeText(this, "广告位 " + slot
                    + (AdController.getInstance().showSlot(slot) ? " 已展示" : " 未就绪"), Toast.LENGTH_SHORT).show());
            list.addView(button);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
