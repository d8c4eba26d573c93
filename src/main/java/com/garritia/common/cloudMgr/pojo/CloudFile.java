package com.garritia.common.cloudMgr.pojo;

/**
 * 聊天消息中的文件
 */
public class CloudFile {
}
