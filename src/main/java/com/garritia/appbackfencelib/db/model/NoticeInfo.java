package com.garritia.appbackfencelib.db.model;

/**
 * A notice of t_notice_info. Only NoticeInfoDAO names it, and that interface has no implementation,
 * so nothing reads or writes its fields yet.
 */
public class NoticeInfo {
}
