// Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener (no registry serves
// it).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
