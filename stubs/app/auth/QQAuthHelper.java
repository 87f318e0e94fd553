/*
 * Stand-in for the web sign-in of the platform account and of QQ (their sign-in services cannot be
 * had here). authorize shows a plain dialog where the tester signs in a test user by name, or
 * cancels; an empty name is a failed sign-in. A user gets the same uid for the same account type
 * and name, and a fresh service token at each sign-in; the account server's stand-in checks a
 * token with isSignedIn, as the real server asks the sign-in service.
 */
package app.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.xiaomi.gamecenter.sdk.utils.AccountType;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.web.WebLoginListener;

public class QQAuthHelper {
    /** The service token each signed-in uid holds. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private final Activity activity;
    private final AccountType type;

    public QQAuthHelper(Activity activity, AccountType type) {
        this.activity = activity;
        this.type = type;
    }

    public void authorize(WebLoginListener listener) {
        EditText name = new EditText(activity);
        name.setText("tester");
        new AlertDialog.Builder(activity).setTitle(type + " 登录（测试）").setView(name).setCancelable(false)
                .setPositiveButton("登录", (dialog, which) -> {
                    if (TextUtils.isEmpty(name.getText())) {
                        listener.onWebError("no user");
                        return;
                    }
                    String uid = String.valueOf((type + "/" + name.getText()).hashCode() & 0x7fffffff);
                    String token = UUID.randomUUID().toString();
                    TOKENS.put(uid, token);
                    listener.onWebSuccess("sid-" + type, UUID.randomUUID().toString(), uid, token);
                })
                .setNegativeButton("取消", (dialog, which) -> listener.onWebCancel("cancelled")).show();
        listener.onWebFinish();
    }

    /** Whether token is the service token of the signed-in uid. */
    public static boolean isSignedIn(String uid, String token) {
        return token != null && token.equals(TOKENS.get(uid));
    }
}
