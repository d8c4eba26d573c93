package com.garritia.appkits.service;

/**
 * The physical keypad of a door unit: what it tells its users.
 */
public class KeyboardService {

	public interface OnClickListener {
		/**
		 * A key was pressed.
		 */
		void onClick(char key);
	}

	public interface OnReceDataListener {
		/**
		 * A data package came from the keypad.
		 */
		void onReceData(DataPackager packager);
	}
}
