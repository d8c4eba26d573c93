package com.garritia.app_backfence.util;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.garritia.app_backfence.base.IMEventHandler;
import com.garritia.appbackfencelib.base.BackfenceApplication;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.MsgInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.MsgInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.MsgInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends text and images into one conversation, resends failed ones and fetches its older history
 * from the IM server. Each message sent is stored in t_msg_info as IMEventHandler stores those
 * received, sent OK ("1") or failed ("3", shown with a resend mark); the send callback then hears
 * the outcome. Without a conversation (not joined yet) a send fails and stays under convId.
 */
public class MsgAgent {
	private static Logger logger = LoggerFactory.getLogger(MsgAgent.class);
	private static final int PAGE_SIZE = 15;
	private AVIMConversation conv;
	private final String convId;
	private SendCallback sendCallback;

	public MsgAgent(AVIMConversation conv, String convId) {
		this.conv = conv;
		this.convId = convId;
	}

	public void setConv(AVIMConversation conv) {
		this.conv = conv;
	}

	public void setSendCallback(SendCallback sendCallback) {
		this.sendCallback = sendCallback;
	}

	public void sendText(String content) {
		AVIMTextMessage msg = new AVIMTextMessage();
		msg.setText(content);
		sendMsg(msg, null, sendCallback);
	}

	/**
	 * The image is compressed into a file of its own first; deleteSrc removes the source then (a
	 * camera photo in the temporary file).
	 */
	public void sendImage(String path, boolean deleteSrc) {
		String image = PhotoUtils.compressImage(path, PathUtils.getChatFilePath(UUID.randomUUID().toString()), deleteSrc);
		try {
			if (image == null) {
				throw new FileNotFoundException("not an image: " + path);
			}
			sendMsg(new AVIMImageMessage(image), null, sendCallback);
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			if (sendCallback != null) {
				sendCallback.onError(e);
			}
		}
	}

	public void resendMsg(AVIMTypedMessage msg, SendCallback callback) {
		sendMsg(msg, msg.getMessageId(), callback);
	}

	/**
	 * Stores the page of messages sent before the given one (the newest page without one) and
	 * tells the send callback, so that the screen reloads from the database.
	 */
	public void queryMessages(String msgId, Long timestamp) {
		if (conv == null) {
			logger.error("queryMessages() - no conversation, convId:{}", convId);
			return;
		}
		conv.queryMessages(msgId, timestamp == null ? 0 : timestamp, PAGE_SIZE, new AVIMMessagesQueryCallback() {
			@Override
			public void done(List<AVIMTypedMessage> messages, AVException e) {
				logger.debug("queryMessages() - messages:{}, e:{}", messages, e);
				if (e == null && !messages.isEmpty()) {
					MsgInfoDAO msgInfoDAO = new MsgInfoDAOImpl(BackfenceApplication.ctx);
					for (AVIMTypedMessage msg : messages) {
						msgInfoDAO.insertMsgInfo(toMsgInfo(msg, Contants.IS_SEND_OK));
					}
					if (sendCallback != null) {
						sendCallback.onSuccess(messages.get(messages.size() - 1));
					}
				}
			}
		});
	}

	private void sendMsg(final AVIMTypedMessage msg, final String failedId, final SendCallback callback) {
		if (conv == null) {
			sent(msg, failedId, new AVException(AVException.CONNECTION_FAILED, "conversation not joined"), callback);
			return;
		}
		conv.sendMessage(msg, new AVIMConversationCallback() {
			@Override
			public void done(AVException e) {
				sent(msg, failedId, e, callback);
			}
		});
	}

	/**
	 * A resent message replaces the row of its failed try.
	 */
	private void sent(AVIMTypedMessage msg, String failedId, AVException e, SendCallback callback) {
		logger.debug("sent() - msg:{}, e:{}", msg, e);
		if (e != null) {
			// a failed message keeps an id, sender and time of its own, for its row and its resend
			if (msg.getMessageId() == null) {
				msg.setMessageId(UUID.randomUUID().toString());
			}
			msg.setFrom(IMEventHandler.getInstance().getSelfId());
			if (msg.getTimestamp() == 0) {
				msg.setTimestamp(System.currentTimeMillis());
			}
		}
		MsgInfoDAO msgInfoDAO = new MsgInfoDAOImpl(BackfenceApplication.ctx);
		MsgInfo msgInfo = toMsgInfo(msg, e == null ? Contants.IS_SEND_OK : Contants.IS_SEND_FAIL);
		MsgInfo failed = failedId == null ? null : msgInfoDAO.queryMsgInfoByMsgId(failedId);
		if (failed != null) {
			msgInfo.setId(failed.getId());
			msgInfoDAO.updateMsgInfo(msgInfo);
		} else {
			msgInfoDAO.insertMsgInfo(msgInfo);
		}
		if (callback != null) {
			if (e == null) {
				callback.onSuccess(msg);
			} else {
				callback.onError(e);
			}
		}
	}

	private MsgInfo toMsgInfo(AVIMTypedMessage msg, String isSendOK) {
		MsgInfo msgInfo = new MsgInfo(msg.getMessageId(), convId, msg.getTimestamp() + "", MsgsTable.marshallMsg(msg),
				Contants.sDurationTimerFormat.format(new Date(msg.getTimestamp())));
		msgInfo.setType(IMEventHandler.BUSI_TYPE_CHAT_MSG);
		msgInfo.setUnread(Contants.IS_READ);
		msgInfo.setIsSendOK(isSendOK);
		return msgInfo;
	}

	public interface SendCallback {
		void onError(Exception e);

		void onSuccess(AVIMTypedMessage msg);
	}
}
