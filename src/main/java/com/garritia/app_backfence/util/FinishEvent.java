package com.garritia.app_backfence.util;

/**
 * Description ：finish事件
 */
public class FinishEvent {
}
