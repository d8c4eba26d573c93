/*
 * Lets the group tests call the server replacement through MallAgent and wait for the reply. call
 * is the core: the others build a request, pass it to call and cast the decoded reply to the type
 * they expect. create picks the image of the group's interest from the interest list before
 * creating the group.
 */
package com.garritia.app_backfence.ui.group;

import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.MallAgent.OnHttpResultListener;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.backfence.groupMgr.app.pojo.Group;
import com.garritia.backfence.groupMgr.app.pojo.GroupMember;
import com.garritia.backfence.groupMgr.app.pojo.Interest;
import com.garritia.common.app.pojo.ListOperateResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** What the group tests ask the server replacement directly, through the app's own MallAgent. */
final class Api {
	static final MallAgent AGENT = MallAgent.getInstance();

	/**
	 * The listener puts the reply into a queue, and the calling thread waits up to 10 seconds for
	 * it. A null reply is put in as "" because LinkedBlockingQueue rejects null. On timeout, poll
	 * returns null, which goes to decode.
	 */
	static Object call(Consumer<OnHttpResultListener> request) {
		BlockingQueue<String> reply = new LinkedBlockingQueue<String>();
		request.accept(r -> reply.add(r == null ? "" : r));
		try {
			return ObjectUtil.decode(reply.poll(10, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A group as CreateGroupActivity makes it: with the image of its interest. */
	@SuppressWarnings("unchecked")
	static Group create(String name, int type, int user) {
		Integer image = null;
		for (Interest i : ((ListOperateResult<Interest>) call(l -> AGENT.getInterestList(l))).getList()) {
			// The file id of the last interest whose id equals type is kept. If none matches,
			// image stays null, and the concatenation below yields the string "null".
			image = i.getInterestID() == type ? i.getFileId() : image;
		}
		String imageId = "" + image;
		return (Group) call(l -> AGENT.getCreateGroup(name, "" + type, "" + user, imageId, name + "的签名", l));
	}

	static Group byConversation(String conversationId) {
		return (Group) call(l -> AGENT.queryGroupInfoByConvId(conversationId, l));
	}

	static void enter(Group g, int user) {
		call(l -> AGENT.getJoinGroup("" + g.getGroupID(), "" + user, l));
	}

	/** The nicknames of a group's members. */
	@SuppressWarnings("unchecked")
	static List<String> members(Group g) {
		List<String> names = new ArrayList<String>();
		// Each member's nickname is taken in the order the reply lists them.
		for (GroupMember m : ((ListOperateResult<GroupMember>) call(l -> AGENT.queryGroupMemberByGroupId(g.getGroupID(), l))).getList()) {
			names.add(m.getUserNickName());
		}
		return names;
	}
}
