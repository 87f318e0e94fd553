package com.xiaomi.gamecenter.sdk.utils;

/** The kinds of account a player logs in with: the platform's own, QQ and WeChat. */
public enum AccountType {
    AccountType_MI, AccountType_QQ, AccountType_WX
}
