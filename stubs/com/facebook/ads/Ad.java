// Stand-in for Facebook Audience Network's Ad (com.facebook.ads.Ad): the ad handed to the
// listener callbacks.
package com.facebook.ads;

public interface Ad {
}
