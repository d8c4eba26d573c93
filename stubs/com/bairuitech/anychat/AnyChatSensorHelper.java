// Stand-in for the AnyChat video SDK's com.bairuitech.anychat.AnyChatSensorHelper (no registry
// serves the SDK): the orientation sensor; here it watches nothing.
package com.bairuitech.anychat;

import android.content.Context;

public class AnyChatSensorHelper {
	public void InitSensor(Context context) {
	}

	public void DestroySensor() {
	}
}
