// Stand-in for the ad SDK (ads are not rebuilt here): only the members this app calls.
package com.inmobi.commons;

public enum AnimationType { ANIMATION_OFF, ROTATE_HORIZONTAL_AXIS }
