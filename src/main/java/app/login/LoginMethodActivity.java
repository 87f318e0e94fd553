package app.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ht.adsdk.core.R;

/**
 * The local login's second step, the way to sign in: the platform account (40001) or QQ (40002)
 * on the web, another channel (WeChat 50003, Weibo 50004, any other 50002), or quit (11).
 */
public class LoginMethodActivity extends ChoicePage {
    public LoginMethodActivity(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public View createContentView() {
        return choices(context.getString(R.string.login_method_title), R.string.login_method_account, 40001, R.string.login_method_qq, 40002,
                R.string.login_method_wechat, 50003, R.string.login_method_weibo, 50004, R.string.login_method_other, 50002, R.string.login_quit, 11);
    }
}
