/*
 * Stand-in for the risk check's verification page (the platform's message verification cannot be
 * had here): a plain page that names the risk code and the user, where the tester passes the
 * verification (answer 118) or cancels (answer 0).
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoginRiskVerifyActivity extends BaseActivity {
    public LoginRiskVerifyActivity(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public View createContentView() {
        Bundle in = getDataAction() == null ? new Bundle() : getDataAction().bundle;
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        TextView text = new TextView(context);
        text.setTextColor(Color.BLACK);
        text.setText("安全验证（测试）: " + in.getInt("riskCode") + " uid " + in.getLong("uuid"));
        panel.addView(text);
        String[] labels = {"验证通过", "取消"};
        int[] codes = {118, 0};
        for (int i = 0; i < labels.length; i++) {
            int code = codes[i];
            Button button = new Button(context);
            button.setText(labels[i]);
            button.setOnClickListener(v -> {
                setActionResult(ActionTransfor.ActionResult.ACTION_OK, code);
                close(context);
            });
            panel.addView(button);
        }
        return panel;
    }
}
