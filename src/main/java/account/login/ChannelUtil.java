package account.login;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.SdkContext;

/** The values the SDK keeps from its first run; the one kept is "channel", the first channel. */
public class ChannelUtil {
    public static String getValue(Context context, String key) {
        return ChannelHelper.getFirstChannel(context, SdkContext.getInstance().getClientId());
    }
}
