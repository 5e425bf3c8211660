// Stand-in for the ad SDK (ads are not rebuilt here): only the members this app calls.
package com.inmobi.monetization;

public enum IMErrorCode { NO_FILL, INTERNAL_ERROR }
