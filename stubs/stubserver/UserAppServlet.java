// Replacement for the app's HTTP API server: UserAppServlet (log-in, registration, passwords, profile, user lists, uploads).
package stubserver;

import com.garritia.backfence.actMgr.app.pojo.Act;
import com.garritia.backfence.groupMgr.app.pojo.Group;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;
import com.garritia.common.app.pojo.UploadFile;

import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class UserAppServlet extends Servlet {

	UserAppServlet(Store s) {
		super(s);
		on("LOGIN_PORTAL", User.class, this::login);
		on("REGISTER_SMS", OperateResult.class, this::registerSms);
		on("REGISTER_VERIFY", User.class, this::register);
		on("FORGET_PWD_SMS", OperateResult.class, this::forgetSms);
		on("FORGET_PWD_VERIFY", OperateResult.class, this::forget);
		on("UPDATE_USER_PWD", OperateResult.class, this::password);
		on("USER_DESC", User.class, f -> s.others(s.user(f.n("userID"))));
		on("SELECT_USER_FOR_OBJECT_IDS", ListOperateResult.class, this::byCloudIds);
		on("UPDATE_USER_TAG", OperateResult.class, this::tags);
		on("EDIT_SELF_INFO", User.class, this::edit);
		on("UPLOAD_IMAGE", UploadFile.class, this::upload);
		on("FELLOW_LIST", ListOperateResult.class, this::fellows);
		on("USER_INFO_BY_GROUP_ID", ListOperateResult.class, this::groupCandidates);
		on("USER_INFO_BY_ACTIVITIES_ID", ListOperateResult.class, this::actCandidates);
	}

	private Object login(Form f) {
		User u = s.byName(f.s("userName"));
		if (u == null || !s.passwords.get(u.getUserId()).equals(f.s("passWord"))) {
			throw new Fail("用户名或密码错误");
		}
		return s.view(u);
	}

	private String mobile(Form f) {
		String mobile = f.need("mobileNO", "请输入手机号码");
		if (!mobile.matches("1\\d{10}")) {
			throw new Fail("手机号码格式不正确");
		}
		return mobile;
	}

	private Object registerSms(Form f) {
		String mobile = mobile(f);
		if (s.byName(mobile) != null) {
			throw new Fail("该手机号码已注册");
		}
		s.sendSms(mobile);
		return new OperateResult();
	}

	private Object register(Form f) {
		String mobile = mobile(f);
		if (s.byName(mobile) != null) {
			throw new Fail("该手机号码已注册");
		}
		String pwd = f.need("passWord", "请输入密码");
		String nick = f.need("userNickName", "请输入昵称");
		Integer community = Store.get(s.communities, f.n("communityID"), "小区").getId();
		User referee = null;
		if (f.s("refereePhone") != null && (referee = s.byName(f.s("refereePhone"))) == null) {
			throw new Fail("推荐人不存在");
		}
		s.checkSms(mobile, f.s("verifyNO"));
		User u = s.addUser(s.next(), mobile, pwd, nick, 1, community);
		if (referee != null) {
			u.setRefereeId(referee.getUserId());
			s.msg(referee.getUserId(), "推荐成功", nick + "通过您的推荐注册了");
		}
		return s.view(u);
	}

	private Object forgetSms(Form f) {
		String mobile = mobile(f);
		if (s.byName(mobile) == null) {
			throw new Fail("该手机号码未注册");
		}
		s.sendSms(mobile);
		return new OperateResult();
	}

	private Object forget(Form f) {
		String mobile = mobile(f);
		User u = s.byName(mobile);
		if (u == null) {
			throw new Fail("该手机号码未注册");
		}
		String pwd = f.need("newPassword", "请输入新密码");
		s.checkSms(mobile, f.s("verifyNO"));
		s.passwords.put(u.getUserId(), pwd);
		return new OperateResult();
	}

	private Object password(Form f) {
		User u = s.user(f.n("userId"));
		if (!s.passwords.get(u.getUserId()).equals(f.s("userPwd"))) {
			throw new Fail("原密码错误");
		}
		s.passwords.put(u.getUserId(), f.need("newPwd", "请输入新密码"));
		return new OperateResult();
	}

	private Object byCloudIds(Form f) {
		List<String> ids = Arrays.asList(f.need("ids", "缺少用户").split(","));
		ListOperateResult<User> r = new ListOperateResult<User>();
		for (User u : s.users.values()) {
			if (ids.contains(u.getCloudUserId())) {
				r.add(s.others(u));
			}
		}
		return r;
	}

	private Object tags(Form f) {
		User u = s.user(f.n("userId"));
		String tag = f.s("userTag") == null ? "" : f.s("userTag");
		for (String id : tag.split("\\|")) {
			if (!id.isEmpty()) {
				Store.get(s.interests, Store.num(id), "兴趣");
			}
		}
		u.setUserTag(tag);
		return new OperateResult();
	}

	private Object edit(Form f) {
		User u = s.user(f.n("userID"));
		u.setUserNickName(f.need("userNickName", "请输入昵称"));
		if (f.s("fileName") != null) {
			u.setUserImgID(s.image(f.n("fileName")));
		}
		return s.view(u);
	}

	private Object upload(Form f) {
		byte[] data;
		try {
			data = Base64.getMimeDecoder().decode(f.need("data", "图片数据为空"));
		} catch (IllegalArgumentException e) {
			throw new Fail("图片数据格式不正确");
		}
		int id = s.next();
		s.files.put(id, data);
		return new UploadFile(String.valueOf(id));
	}

	/** Users who share an interest with this user (同道中人). */
	private Object fellows(Form f) {
		User me = s.user(f.n("userID"));
		Set<String> mine = new HashSet<String>(Arrays.asList(me.getUserTag().split("\\|")));
		mine.remove("");
		ListOperateResult<User> r = new ListOperateResult<User>();
		for (User u : s.users.values()) {
			if (u != me && !Collections.disjoint(mine, Arrays.asList(u.getUserTag().split("\\|")))) {
				r.add(s.others(u));
			}
		}
		return r;
	}

	/** Whom a member may invite into a group: residents of the inviter's community not yet in it. */
	private Object groupCandidates(Form f) {
		Group g = s.group(f.n("groupId"));
		User me = s.user(f.n("userId"));
		ListOperateResult<User> r = new ListOperateResult<User>();
		for (User u : s.users.values()) {
			if (u.getCommunityID().equals(me.getCommunityID()) && !s.members(g).contains(u.getUserId())) {
				r.add(s.others(u));
			}
		}
		return r;
	}

	/** Whom a member may invite to an event: members of the event's group not yet in it. */
	private Object actCandidates(Form f) {
		Act a = s.act(f.n("activitiesId"));
		s.user(f.n("userId"));
		Set<Integer> in = s.members(a);
		ListOperateResult<User> r = new ListOperateResult<User>();
		for (Integer id : s.members(s.group(a.getGroupID()))) {
			if (!in.contains(id)) {
				r.add(s.others(s.users.get(id)));
			}
		}
		return r;
	}
}
