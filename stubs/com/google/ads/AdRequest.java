// Stand-in for the ad SDK, which no registry serves: what an ad is asked for with.
package com.google.ads;

import android.location.Location;

public class AdRequest {
	public enum ErrorCode { NO_FILL }

	private Location location;

	/**
	 * This stub only stores the location, which nothing reads.
	 */
	public void setLocation(Location location) {
		this.location = location;
	}
}
