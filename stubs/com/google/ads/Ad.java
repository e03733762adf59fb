// Stand-in for the ad SDK, which no registry serves: something that shows ads.
package com.google.ads;

public interface Ad {
}
