package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's ad type (com.facebook.ads.Ad).
 */
public interface Ad {
}
