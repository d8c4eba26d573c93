// Stand-in for the LeanCloud IM SDK's com.avos.avoscloud.im.v2.AVIMConversationQuery (no registry
// serves it); the app takes one from AVIMClient.getQuery but runs no query yet.
package com.avos.avoscloud.im.v2;

public class AVIMConversationQuery {
}
