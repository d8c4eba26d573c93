// Replacement for the app's HTTP API server: ActAppServlet (events, their members, photos and report).
package stubserver;

import com.garritia.backfence.actMgr.app.pojo.Act;
import com.garritia.backfence.actMgr.app.pojo.ActMember;
import com.garritia.backfence.actMgr.app.pojo.Photos;
import com.garritia.backfence.actMgr.app.pojo.ReportAct;
import com.garritia.backfence.actMgr.app.pojo.ReportActInfo;
import com.garritia.backfence.groupMgr.app.pojo.Group;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

class ActAppServlet extends Servlet {

	ActAppServlet(Store s) {
		super(s);
		on("HOME_ACT_LIST", ListOperateResult.class, f -> home(s.user(f.n("userID"))));
		on("USER_ACT_LIST", ListOperateResult.class, f -> acts(s.user(f.n("userID")), true));
		on("RECOMMEND_ACT_LIST", ListOperateResult.class, f -> acts(s.user(f.n("userID")), false));
		on("SELECT_ACTIVITIES_BY_GROUP_ID", ListOperateResult.class, this::byGroup);
		on("ACT_DESC", Act.class, f -> s.view(s.act(f.n("actID"))));
		on("ACT_MEMBER_LIST", ListOperateResult.class, this::members);
		on("CREATE_ACT", OperateResult.class, this::create);
		on("ENTER_ACT", OperateResult.class, this::enter);
		on("EXIT_ACT", OperateResult.class, this::exit);
		on("ADD_ACT_MEMBER", OperateResult.class, this::add);
		on("DISSOLUTION_ACT", OperateResult.class, this::dissolve);
		on("PHOTOS_LIST", ListOperateResult.class, this::photos);
		on("CREATE_PHOTOS", OperateResult.class, this::addPhoto);
		on("SELECT_REPORT_ACT", ReportAct.class, this::report);
	}

	/** The home banner: events of the user's community open for sign-up or running, busiest first. */
	private Object home(User u) {
		ListOperateResult<Act> r = new ListOperateResult<Act>();
		for (Act a : s.acts.values()) {
			if (a.getCommunityId().equals(u.getCommunityID()) && s.status(a) <= 2) {
				r.add(s.view(a));
			}
		}
		r.getList().sort((a, b) -> b.getActHots() - a.getActHots());
		return r;
	}

	/** The events the user is in; or those of the user's community and interests open for sign-up that the user is not in; newest first. */
	private Object acts(User u, boolean joined) {
		ListOperateResult<Act> r = new ListOperateResult<Act>();
		for (Act a : s.acts.values()) {
			boolean in = s.members(a).contains(u.getUserId());
			if (joined ? in : !in && a.getCommunityId().equals(u.getCommunityID()) && s.status(a) == 1
					&& s.likes(u, s.groups.get(a.getGroupID()).getGroupType())) {
				r.getList().add(0, s.view(a));
			}
		}
		return r;
	}

	private Object byGroup(Form f) {
		Group g = s.group(f.n("groupId"));
		ListOperateResult<Act> r = new ListOperateResult<Act>();
		for (Act a : s.acts.values()) {
			if (a.getGroupID().equals(g.getGroupID())) {
				r.getList().add(0, s.view(a));
			}
		}
		return r;
	}

	private Object members(Form f) {
		ListOperateResult<ActMember> r = new ListOperateResult<ActMember>();
		for (Integer id : s.members(s.act(f.n("actID")))) {
			User u = s.view(s.users.get(id));
			ActMember m = new ActMember();
			m.setUserId(id);
			m.setUserNickName(u.getUserNickName());
			m.setUserIntegral(u.getUserIntegral());
			m.setStarLevel(u.getStarLevel());
			m.setStarLevelDesc(u.getStarLevelDesc());
			m.setUserImgID(u.getUserImgID());
			m.setHasCharged(0);
			m.setUserPhone(u.getMobileNo());
			r.add(m);
		}
		return r;
	}

	private Object create(Form f) {
		String name = f.need("actName", "请输入活动名称");
		User u = s.user(f.n("createdUserID"));
		Group g = s.group(f.n("groupID"));
		if (!s.members(g).contains(u.getUserId())) {
			throw new Fail("只有群成员才能发起活动");
		}
		String start = f.need("actStartTime", "请选择活动时间");
		String stop = f.need("actStopTime", "请选择活动时间");
		if (stop.compareTo(start) <= 0) {
			throw new Fail("结束时间必须晚于开始时间");
		}
		int id = s.next();
		Act a = new Act();
		a.setActID(id);
		a.setActName(name);
		a.setActType(f.n("actType"));
		a.setCreatedUserID(u.getUserId());
		a.setGroupID(g.getGroupID());
		a.setCommunityId(g.getCommunityId());
		a.setConversationId(g.getConversationId());
		a.setActCreatedTime(Store.now());
		a.setActRegistTime(f.s("actRegistTime"));
		a.setActStartTime(start);
		a.setActStopTime(stop);
		a.setActImgID(f.n("actImgID"));
		a.setTitleFileId(f.n("actImgID"));
		a.setActIntroduction(f.s("actIntroduction"));
		a.setActAddress(f.s("actAddress"));
		a.setActBudget(f.n("actBudget"));
		a.setActCost(0);
		a.setActRange(f.n("actRange"));
		s.acts.put(id, a);
		s.actMembers.put(id, new LinkedHashSet<Integer>(Collections.singleton(u.getUserId())));
		return new OperateResult();
	}

	private Object enter(Form f) {
		Act a = s.act(f.n("actID"));
		User u = s.user(f.n("userID"));
		if (s.status(a) != 1 || a.getActRegistTime() != null && Store.now().compareTo(a.getActRegistTime()) > 0) {
			throw new Fail("活动报名已截止");
		}
		if (!s.members(a).add(u.getUserId())) {
			throw new Fail("您已经参加了该活动");
		}
		return new OperateResult();
	}

	private Object exit(Form f) {
		Act a = s.act(f.n("actID"));
		User u = s.user(f.n("userID"));
		if (a.getCreatedUserID().equals(u.getUserId())) {
			throw new Fail("发起人不能退出活动");
		}
		if (!s.members(a).remove(u.getUserId())) {
			throw new Fail("您没有参加该活动");
		}
		return new OperateResult();
	}

	private Object add(Form f) {
		Act a = s.act(f.n("actID"));
		User u = s.user(f.n("userID"));
		if (!s.members(a).contains(u.getUserId())) {
			throw new Fail("只有活动成员才能邀请");
		}
		for (User m : s.users(f.need("beAddedUserID", "请选择成员"))) {
			if (s.members(a).add(m.getUserId())) {
				s.msg(m.getUserId(), "活动邀请", u.getUserNickName() + "邀请您参加了活动" + a.getActName());
			}
		}
		return new OperateResult();
	}

	private Object dissolve(Form f) {
		Act a = s.act(f.n("actID"));
		if (!a.getCreatedUserID().equals(s.user(f.n("userID")).getUserId())) {
			throw new Fail("只有发起人才能解散活动");
		}
		if (!s.dissolved.add(a.getActID())) {
			throw new Fail("活动已解散");
		}
		for (Integer id : s.members(a)) {
			if (!id.equals(a.getCreatedUserID())) {
				s.msg(id, "活动通知", "活动" + a.getActName() + "已解散");
			}
		}
		return new OperateResult();
	}

	private Object photos(Form f) {
		Act a = s.act(f.n("actID"));
		ListOperateResult<Photos> r = new ListOperateResult<Photos>();
		for (Photos p : s.photos) {
			if (p.getActID().equals(a.getActID())) {
				r.add(p);
			}
		}
		return r;
	}

	private Object addPhoto(Form f) {
		Act a = s.act(f.n("actID"));
		User u = s.user(f.n("userID"));
		if (!s.members(a).contains(u.getUserId())) {
			throw new Fail("只有活动成员才能上传照片");
		}
		Integer img = s.image(f.n("fileName"));
		Photos p = new Photos();
		p.setPhotosID(s.next());
		p.setActID(a.getActID());
		p.setUserID(u.getUserId());
		p.setPhotosTime(Store.now());
		p.setPhotosMood(f.s("photosMood"));
		p.setPhotosImgID(String.valueOf(img));
		s.photos.add(p);
		return new OperateResult();
	}

	/** The event's report: its title, introduction and title image, and its photos with their captions. */
	private Object report(Form f) {
		Act a = s.act(f.n("actId"));
		ReportAct r = new ReportAct();
		r.setReportTitle(a.getActName());
		r.setReportIntro(a.getActIntroduction());
		r.setReportImgId(a.getTitleFileId());
		List<ReportActInfo> items = new ArrayList<ReportActInfo>();
		for (Photos p : s.photos) {
			if (p.getActID().equals(a.getActID())) {
				ReportActInfo i = new ReportActInfo();
				i.setText(p.getPhotosMood());
				i.setReportImgId(Store.num(p.getPhotosImgID()));
				items.add(i);
			}
		}
		r.setReportActInfos(items);
		return r;
	}
}
