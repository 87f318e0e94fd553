package app.login.core;

import android.content.Context;

import org.json.JSONObject;

import entity.MemberInfo;

/** Fetches the user's membership from the account server; null when it does not answer code 0. */
public class VipInfoFetcher {
    public static MemberInfo fetchVipInfo(Context context, long uuid, String serviceToken) {
        JSONObject json = VipLevelFetcher.query("/vip/member", uuid, serviceToken);
        return json == null ? null : new MemberInfo(json.optBoolean("member"), json.optLong("expireTime"));
    }
}
