/*
 * Lists the HTTP methods for the ad API; GET is its only constant.
 */
package com.ht.adsdk.core.api.enums;

public enum HttpMethod {
    GET
}
