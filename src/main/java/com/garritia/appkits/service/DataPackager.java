package com.garritia.appkits.service;

/**
 * One data package received from the physical keypad (see KeyboardService.OnReceDataListener).
 */
public class DataPackager {
}
