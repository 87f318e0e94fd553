package app.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor.ActionResult;
import com.xiaomi.gamecenter.sdk.ui.BaseActivity;

/** A plain page that offers its answers as buttons under a title; each button closes the page with its code. */
abstract class ChoicePage extends BaseActivity {
    ChoicePage(Context context, Intent intent) {
        super(context, intent);
    }

    /** labelsAndCodes: for each button, its string resource, then the code it answers. */
    View choices(CharSequence title, int... labelsAndCodes) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(48, 48, 48, 48);
        TextView text = new TextView(context);
        text.setTextColor(Color.BLACK);
        text.setText(title);
        panel.addView(text);
        for (int i = 0; i < labelsAndCodes.length; i += 2) {
            final int code = labelsAndCodes[i + 1];
            Button button = new Button(context);
            button.setText(labelsAndCodes[i]);
            button.setOnClickListener(v -> {
                setActionResult(ActionResult.ACTION_OK, code);
                close(context);
            });
            panel.addView(button);
        }
        return panel;
    }
}
