// Replacement for the portal ("slife" server): ChatAppServlet (the contacts of a portal account).
package stubserver;

import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.smartcommunity.chatMgr.app.pojo.FriendInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/** A portal account's contacts are other bound homes' accounts (data.properties), each with the remark its owner gave. */
class ChatAppServlet extends Servlet {

	ChatAppServlet(Store s) {
		super(s);
		on("QUERY_USER_EXISTS_FRIENDS", ListOperateResult.class, this::friends);
		on("EDIT_FRIEND", FriendInfo.class, this::edit);
		on("DEL_FRIEND", FriendInfo.class, this::delete);
	}

	/** The contacts of the account (the user whose home is bound): friend's user id → remark. */
	private Map<Integer, String> contacts(Form f) {
		User u = s.user(f.n("userId"));
		if (!s.sipNumbers.containsKey(u.getUserId())) {
			throw new Fail("用户未绑定房间");
		}
		return s.friends.computeIfAbsent(u.getUserId(), k -> new LinkedHashMap<Integer, String>());
	}

	private Integer friend(Map<Integer, String> contacts, Form f) {
		Integer id = f.n("friendUserId");
		if (!contacts.containsKey(id)) {
			throw new Fail("好友不存在");
		}
		return id;
	}

	private Object friends(Form f) {
		ListOperateResult<FriendInfo> r = new ListOperateResult<FriendInfo>();
		for (Map.Entry<Integer, String> e : contacts(f).entrySet()) {
			r.add(info(f.n("userId"), e.getKey(), e.getValue()));
		}
		return r;
	}

	private Object edit(Form f) {
		Map<Integer, String> contacts = contacts(f);
		Integer id = friend(contacts, f);
		contacts.put(id, f.s("remark"));
		return info(f.n("userId"), id, contacts.get(id));
	}

	private Object delete(Form f) {
		Map<Integer, String> contacts = contacts(f);
		Integer id = friend(contacts, f);
		return info(f.n("userId"), id, contacts.remove(id));
	}

	private FriendInfo info(Integer user, Integer friend, String remark) {
		User u = s.user(friend);
		FriendInfo i = new FriendInfo();
		i.setUserId(user);
		i.setFriendUserId(friend);
		i.setFriendImgFileId(u.getUserImgID());
		i.setFriendNickName(u.getUserNickName());
		i.setFriendRemark(remark);
		i.setFriendSipUserName(s.sipNumbers.get(friend));
		i.setFriendAddr(u.getDefaultAddress());
		i.setUserTag(u.getUserTag());
		i.setSignature(u.getSignature());
		return i;
	}
}
