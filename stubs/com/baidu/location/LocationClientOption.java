// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (no registry serves
// it); the stand-in LocationClient takes the options and locates the same way whatever they say.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setScanSpan(int span) {
	}

	public void setIsNeedAddress(boolean need) {
	}
}
