// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (no registry serves it): a
// located place, given here by its city.
package com.baidu.location;

public class BDLocation {
	private final String city;

	public BDLocation(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	@Override
	public String toString() {
		return "BDLocation[city=" + city + "]";
	}
}
