// Replacement for the app's HTTP API server: GroupAppServlet (interest groups and their members).
package stubserver;

import com.garritia.backfence.groupMgr.app.pojo.Group;
import com.garritia.backfence.groupMgr.app.pojo.Interest;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.Collections;
import java.util.LinkedHashSet;

class GroupAppServlet extends Servlet {

	GroupAppServlet(Store s) {
		super(s);
		on("USER_GROUP_LIST", ListOperateResult.class, f -> groups(s.user(f.n("userID")), true, false));
		on("RECOMMEND_GROUP_LIST", ListOperateResult.class, f -> groups(s.user(f.n("userId")), false, true));
		on("ADD_GROUP_LIST", ListOperateResult.class, f -> groups(s.user(f.n("userId")), false, false));
		on("CREATE_GROUP", Group.class, this::create);
		on("GET_GROUP_BY_CONVERSATION_ID", Group.class, f -> s.view(s.byConversation(f.s("conversationId"))));
		on("GROUP_MEMBER_LIST", ListOperateResult.class, this::members);
		on("ENTER_GROUP", OperateResult.class, this::enter);
		on("EXIT_GROUP", OperateResult.class, this::exit);
		on("ADD_GROUP_MEMBER", OperateResult.class, this::add);
		on("DEL_GROUP_MEMBER", OperateResult.class, this::remove);
		on("EDIT_GROUP", Group.class, this::edit);
	}

	/**
	 * The groups the user is in; or those of the user's community the user is not in (only those
	 * of the user's interests when recommended), busiest first.
	 */
	private Object groups(User u, boolean joined, boolean liked) {
		ListOperateResult<Group> r = new ListOperateResult<Group>();
		for (Group g : s.groups.values()) {
			boolean in = s.members(g).contains(u.getUserId());
			if (joined ? in : !in && g.getCommunityId().equals(u.getCommunityID()) && (!liked || s.likes(u, g.getGroupType()))) {
				r.add(s.view(g));
			}
		}
		if (!joined) {
			r.getList().sort((a, b) -> b.getGroupHots() - a.getGroupHots());
		}
		return r;
	}

	private Object create(Form f) {
		String name = f.need("groupName", "请输入群名称");
		User u = s.user(f.n("createdUserID"));
		Interest i = Store.get(s.interests, f.n("groupType"), "兴趣类型");
		int id = s.next();
		Group g = new Group();
		g.setGroupID(id);
		g.setGroupName(name);
		g.setGroupType(i.getInterestID());
		g.setCreatedUserID(u.getUserId());
		g.setCreatedCloudUserID(u.getCloudUserId());
		g.setCreatedTime(Store.now());
		g.setGroupImgID(f.n("groupImgID"));
		g.setGroupTag(f.s("groupTag"));
		g.setConversationId("group" + id);
		g.setCommunityId(u.getCommunityID());
		s.groups.put(id, g);
		s.groupMembers.put(id, new LinkedHashSet<Integer>(Collections.singleton(u.getUserId())));
		return s.view(g);
	}

	private Object members(Form f) {
		ListOperateResult<Object> r = new ListOperateResult<Object>();
		r.getList().addAll(s.view(s.group(f.n("groupID"))).getGroupPojos());
		return r;
	}

	private Object enter(Form f) {
		Group g = s.group(f.n("groupID"));
		if (!s.members(g).add(s.user(f.n("userID")).getUserId())) {
			throw new Fail("您已经是群成员了");
		}
		return new OperateResult();
	}

	private Object exit(Form f) {
		Group g = s.group(f.n("groupID"));
		User u = s.user(f.n("userID"));
		if (g.getCreatedUserID().equals(u.getUserId())) {
			throw new Fail("群主不能退出群组");
		}
		if (!s.members(g).remove(u.getUserId())) {
			throw new Fail("您不是群成员");
		}
		return new OperateResult();
	}

	private Object add(Form f) {
		Group g = s.group(f.n("groupID"));
		User u = s.user(f.n("userID"));
		if (!s.members(g).contains(u.getUserId())) {
			throw new Fail("只有群成员才能邀请");
		}
		for (User a : s.users(f.need("beAddedUserID", "请选择成员"))) {
			if (s.members(g).add(a.getUserId())) {
				s.msg(a.getUserId(), "群组邀请", u.getUserNickName() + "邀请您加入了群组" + g.getGroupName());
			}
		}
		return new OperateResult();
	}

	private Object remove(Form f) {
		Group g = creatorOnly(f, "只有群主才能删除成员");
		for (User d : s.users(f.need("beDeledUserID", "请选择成员"))) {
			if (!d.getUserId().equals(g.getCreatedUserID()) && s.members(g).remove(d.getUserId())) {
				s.msg(d.getUserId(), "群组通知", "您已被移出群组" + g.getGroupName());
			}
		}
		return new OperateResult();
	}

	private Object edit(Form f) {
		Group g = creatorOnly(f, "只有群主才能修改群资料");
		g.setGroupName(f.need("groupName", "请输入群名称"));
		g.setAffiche(f.s("affiche"));
		g.setGroupTag(f.s("groupTag"));
		return s.view(g);
	}

	private Group creatorOnly(Form f, String desc) {
		Group g = s.group(f.n("groupID"));
		if (!g.getCreatedUserID().equals(s.user(f.n("userID")).getUserId())) {
			throw new Fail(desc);
		}
		return g;
	}
}
