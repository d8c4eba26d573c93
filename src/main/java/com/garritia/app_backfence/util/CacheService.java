package com.garritia.app_backfence.util;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.garritia.appbackfencelib.base.BackfenceApplication;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.MsgInfo;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.ListOperateResult;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * What the chat keeps at hand: the conversations messages came in on, the conversation on screen,
 * and the senders, whose profiles go into t_friend_info so that the message list can name them.
 */
public class CacheService {
	private static Logger logger = LoggerFactory.getLogger(CacheService.class);
	private static final Map<String, AVIMConversation> convs = new ConcurrentHashMap<String, AVIMConversation>();
	/** senders being asked for, so that each is asked once at a time */
	private static final Map<String, Boolean> asking = new ConcurrentHashMap<String, Boolean>();
	private static volatile AVIMConversation curConv;

	public static void registerConvIfNone(AVIMConversation conv) {
		if (!convs.containsKey(conv.getConversationId())) {
			convs.put(conv.getConversationId(), conv);
		}
	}

	public static void setCurConv(AVIMConversation conv) {
		curConv = conv;
	}

	public static boolean isCurConvid(String convId) {
		AVIMConversation conv = curConv;
		return conv != null && conv.getConversationId().equals(convId);
	}

	public static void cacheMsgs(List<MsgInfo> msgs) {
		for (MsgInfo msgInfo : msgs) {
			AVIMTypedMessage msg = ParcelableUtil.unmarshall(msgInfo.getObject(), AVIMTypedMessage.CREATOR);
			cacheUserIfNone(msg.getFrom());
		}
	}

	/**
	 * Asks the server for the user of this IM (cloud) id and stores it as a friend, unless it is
	 * stored already.
	 */
	public static void cacheUserIfNone(final String cloudUserId) {
		final UserInfoDAO userInfoDAO = new UserInfoDAOImpl(BackfenceApplication.ctx);
		if (cloudUserId == null || userInfoDAO.queryFriendInfoByObjId(cloudUserId) != null
				|| asking.put(cloudUserId, Boolean.TRUE) != null) {
			return;
		}
		MallAgent.getInstance().queryUserInfoByObjectId(cloudUserId, new MallAgent.OnHttpResultListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void theResult(String result) {
				asking.remove(cloudUserId);
				if (CommonUtil.isNotEmptyString(result)) {
					ListOperateResult<User> ret = (ListOperateResult<User>) ObjectUtil.decode(result);
					if (ret != null && ListOperateResult.RESULT_CODE_SUCCEED.equals(ret.getResultCode())) {
						for (User user : ret.getList()) {
							userInfoDAO.insertFriendInfo(UserInfo.fromUser(user));
						}
					}
				}
				logger.debug("cacheUserIfNone() - cloudUserId:{}, result:{}", cloudUserId, result != null);
			}
		});
	}
}
