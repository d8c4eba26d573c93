package com.garritia.app_backfence.util;

/**
 * The kind of an IM conversation. The chat screens hold one but tell no kinds apart yet.
 */
public enum ConvType {
}
