// Stand-in for the AnyChat video SDK's com.bairuitech.anychat.AnyChatCameraHelper (no registry
// serves the SDK): the Java camera capture; here it finds no camera and shows nothing.
package com.bairuitech.anychat;

import android.content.Context;
import android.view.SurfaceHolder;

public class AnyChatCameraHelper implements SurfaceHolder.Callback {
	public final int CAMERA_FACING_FRONT = 1;

	public void SetContext(Context context) {
	}

	public int GetCameraNumber() {
		return 0;
	}

	public void SelectVideoCapture(int facing) {
	}

	public void setCameraDisplayOrientation() {
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
