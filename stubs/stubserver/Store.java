// Replacement for the app's HTTP API server and the portal: the in-memory store every reply is computed from.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.backfence.actMgr.app.pojo.Act;
import com.garritia.backfence.groupMgr.app.pojo.Group;
import com.garritia.backfence.groupMgr.app.pojo.GroupMember;
import com.garritia.backfence.groupMgr.app.pojo.Interest;
import com.garritia.backfence.infoMgr.app.pojo.Community;
import com.garritia.backfence.infoMgr.app.pojo.Notice;
import com.garritia.backfence.infoMgr.app.pojo.UserMsg;
import com.garritia.backfence.tradeMgr.app.pojo.ActSponsor;
import com.garritia.backfence.tradeMgr.app.pojo.CommodityDesc;
import com.garritia.backfence.tradeMgr.app.pojo.CommodityType;
import com.garritia.backfence.tradeMgr.app.pojo.MerchantDesc;
import com.garritia.backfence.tradeMgr.app.pojo.OrderDtl;
import com.garritia.backfence.actMgr.app.pojo.Photos;
import com.garritia.backfence.userMgr.app.pojo.User;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import stubserver.Servlet.Fail;

/**
 * Users, communities, interests, groups, events, photos, sponsors, merchants, goods, orders,
 * messages, notices and uploaded files of the replacement servers, in memory only. It starts from
 * data.properties (what no app screen creates) and changes only through the commands.
 */
class Store {
	private static final Logger logger = LoggerFactory.getLogger(Store.class);

	/** A product; the pojo holds its fields, the rest says where it belongs. */
	static class Goods {
		final CommodityDesc d = new CommodityDesc();
		int type;
		int merchant;
		String created;
	}

	/**
	 * An order: buyer, shop, status (1 wait pay, 2 paid, 3 wait confirm, 4 cancelled, 5 rejected,
	 * 6 wait deliver, 7 wait evaluate, 8 finished) and its items as they were when ordered.
	 */
	static class Ord {
		String id, amount, name, phone, addr, note, created, evaluation;
		int user, merchant, status, payMethod;
		Integer star;
		final Map<Integer, OrderDtl> items = new LinkedHashMap<Integer, OrderDtl>();
	}

	final Map<Integer, Community> communities = new TreeMap<Integer, Community>();
	final Map<Integer, Interest> interests = new TreeMap<Integer, Interest>();
	final Map<Integer, User> users = new TreeMap<Integer, User>();
	final Map<Integer, String> passwords = new HashMap<Integer, String>();
	/** SIP number of the home each portal account is bound to. */
	final Map<Integer, String> sipNumbers = new HashMap<Integer, String>();
	/** Contacts of each portal account: friend's user id → remark. */
	final Map<Integer, Map<Integer, String>> friends = new HashMap<Integer, Map<Integer, String>>();
	/** Day of each user's last sign-in. */
	final Map<Integer, String> signedIn = new HashMap<Integer, String>();
	/** Last SMS code sent to each mobile number. */
	final Map<String, String> smsCodes = new HashMap<String, String>();
	final Map<Integer, Group> groups = new TreeMap<Integer, Group>();
	final Map<Integer, Set<Integer>> groupMembers = new HashMap<Integer, Set<Integer>>();
	final Map<Integer, Act> acts = new TreeMap<Integer, Act>();
	final Map<Integer, Set<Integer>> actMembers = new HashMap<Integer, Set<Integer>>();
	final Set<Integer> dissolved = new LinkedHashSet<Integer>();
	final List<Photos> photos = new ArrayList<Photos>();
	final Map<Integer, ActSponsor> sponsors = new TreeMap<Integer, ActSponsor>();
	/** Shops; mStatus 1 is approved, 0 an application awaiting review outside the app. */
	final Map<Integer, MerchantDesc> merchants = new TreeMap<Integer, MerchantDesc>();
	final Map<Integer, CommodityType> types = new TreeMap<Integer, CommodityType>();
	final Map<Integer, Integer> typeMerchant = new HashMap<Integer, Integer>();
	final Map<Integer, Goods> goods = new TreeMap<Integer, Goods>();
	final Map<String, Ord> orders = new LinkedHashMap<String, Ord>();
	final Map<Integer, List<UserMsg>> msgs = new HashMap<Integer, List<UserMsg>>();
	final List<Notice> notices = new ArrayList<Notice>();
	final Map<Integer, byte[]> files = new HashMap<Integer, byte[]>();
	/** Latest version per app package: code, release notes, file. */
	final Map<String, String[]> versions = new HashMap<String, String[]>();
	final Set<String> functionPoints = new LinkedHashSet<String>();
	/** The messages of each conversation, oldest first; the IM endpoint that posts into them. */
	final Map<String, List<JSONObject>> history = new HashMap<String, List<JSONObject>>();
	ImServer im;

	/** The image every user has until uploading one (the app takes a user's image id to be set). */
	private final Integer avatar;

	private final SecureRandom random = new SecureRandom();
	private int seq = 1000;

	Store() throws IOException {
		Properties p = new Properties();
		InputStream in = Store.class.getResourceAsStream("/stubserver/data.properties");
		try {
			p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} finally {
			in.close();
		}
		for (Map.Entry<String, String[]> e : rows(p, "image").entrySet()) {
			files.put(Integer.valueOf(e.getKey()), Files.readAllBytes(Paths.get(e.getValue()[0])));
		}
		avatar = image(num(p.getProperty("avatar")));
		for (Map.Entry<String, String[]> e : rows(p, "community").entrySet()) {
			Community c = new Community();
			c.setId(Integer.valueOf(e.getKey()));
			c.setCommunityName(e.getValue()[0]);
			communities.put(c.getId(), c);
		}
		for (Map.Entry<String, String[]> e : rows(p, "interest").entrySet()) {
			Interest i = new Interest();
			i.setInterestID(Integer.valueOf(e.getKey()));
			i.setInterestName(e.getValue()[0]);
			i.setFileId(image(num(e.getValue()[1])));
			i.setTitleFileId(i.getFileId());
			interests.put(i.getInterestID(), i);
		}
		for (Map.Entry<String, String[]> e : rows(p, "user").entrySet()) {
			String[] f = e.getValue();
			User u = addUser(Integer.valueOf(e.getKey()), f[0], f[1], f[2], Integer.valueOf(f[3]), Integer.valueOf(f[4]));
			u.setUserTag(f[5].replace(',', '|'));
			if (!f[6].isEmpty()) {
				bindPortal(u, f[6]);
			}
		}
		for (Map.Entry<String, String[]> e : rows(p, "friend").entrySet()) {
			Map<Integer, String> remarks = new LinkedHashMap<Integer, String>();
			for (User f : users(e.getValue()[0])) {
				remarks.put(f.getUserId(), "");
			}
			friends.put(Integer.valueOf(e.getKey()), remarks);
		}
		for (Map.Entry<String, String[]> e : rows(p, "merchant").entrySet()) {
			String[] f = e.getValue();
			User owner = users.get(Integer.valueOf(f[0]));
			MerchantDesc m = addMerchant(Integer.valueOf(e.getKey()), owner, f[1], f[2], f[3], owner.getUserNickName(), f[4]);
			m.setmStatus(1);
			m.setLogoImgId(image(num(f[5])));
			m.setTitleImgId(image(num(f[6])));
			owner.setMid(m.getMerchantId());
		}
		for (Map.Entry<String, String[]> e : rows(p, "type").entrySet()) {
			addType(Integer.valueOf(e.getKey()), Integer.valueOf(e.getValue()[0]), e.getValue()[1], image(num(e.getValue()[2])), 1);
		}
		for (Map.Entry<String, String[]> e : rows(p, "goods").entrySet()) {
			String[] f = e.getValue();
			Goods g = addGoods(Integer.valueOf(e.getKey()), Integer.valueOf(f[0]), f[1], f[2], f[3], f[4]);
			g.d.setcStatus(1);
			g.d.setCommodityImgId(image(num(f[5])));
		}
		for (Map.Entry<String, String[]> e : rows(p, "notice").entrySet()) {
			Notice n = new Notice();
			n.setNoticeID(Integer.valueOf(e.getKey()));
			n.setNoticeTitle(e.getValue()[0]);
			n.setNoticeContext(e.getValue()[1]);
			n.setReleaseTime(now().substring(0, 10));
			n.setEffectTime(e.getValue()[2]);
			n.setStatus(1);
			notices.add(n);
		}
		versions.putAll(rows(p, "app"));
		for (String fp : p.getProperty("portal.functionPoints", "").split(",")) {
			functionPoints.add(fp.trim());
		}
	}

	/** Entries "kind.key = a | b | …", by key, each field trimmed. */
	private static Map<String, String[]> rows(Properties p, String kind) {
		Map<String, String[]> rows = new TreeMap<String, String[]>();
		for (String key : p.stringPropertyNames()) {
			if (key.startsWith(kind + ".")) {
				String[] f = p.getProperty(key).split("\\|", -1);
				for (int i = 0; i < f.length; i++) {
					f[i] = f[i].trim();
				}
				rows.put(key.substring(kind.length() + 1), f);
			}
		}
		return rows;
	}

	synchronized int next() {
		return ++seq;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The number, or null when the text is none. */
	static Integer num(String text) {
		try {
			return Integer.valueOf(text.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	static <T> T get(Map<Integer, T> map, Integer id, String what) {
		T t = id == null ? null : map.get(id);
		if (t == null) {
			throw new Fail(what + "不存在");
		}
		return t;
	}

	/** A deep copy, so that a reply can drop fields without changing the record. */
	static <T> T copy(T o) {
		return ObjectUtil.decode(ObjectUtil.encode(o));
	}

	User addUser(int id, String mobile, String pwd, String nick, int type, Integer community) {
		User u = new User();
		u.setUserId(id);
		u.setUserName(mobile);
		u.setMobileNo(mobile);
		u.setUserType(type);
		u.setUserNickName(nick);
		u.setCommunityID(community);
		u.setCloudUserId("user" + id);
		u.setGroupCloudId("community" + community);
		u.setUserImgID(avatar);
		u.setUserIntegral(0);
		u.setStarExp(0);
		// registration asks for none; the app reads it on every user it stores (1 is male)
		u.setUserSex(0);
		u.setUserTag("");
		users.put(id, u);
		passwords.put(id, pwd);
		return u;
	}

	/** The user's portal account: same log-in, bound to the home with this SIP number. */
	void bindPortal(User u, String sip) {
		u.setSlifeUserName(u.getUserName());
		u.setSlifePwd(passwords.get(u.getUserId()));
		sipNumbers.put(u.getUserId(), sip);
	}

	User user(Integer id) {
		return get(users, id, "用户");
	}

	/** Users named in a list of ids separated by "|" or ",". */
	List<User> users(String ids) {
		List<User> list = new ArrayList<User>();
		for (String id : ids.split("[|,]")) {
			if (!id.trim().isEmpty()) {
				list.add(user(num(id)));
			}
		}
		return list;
	}

	/** The id of an uploaded image. */
	Integer image(Integer id) {
		get(files, id, "图片");
		return id;
	}

	User byName(String name) {
		for (User u : users.values()) {
			if (u.getUserName().equals(name)) {
				return u;
			}
		}
		return null;
	}

	/** The record with the fields that are worked out: community name, interests, star level. */
	User view(User u) {
		u.setCommunityName(communities.get(u.getCommunityID()).getCommunityName());
		List<Interest> list = new ArrayList<Interest>();
		for (String tag : u.getUserTag().split("\\|")) {
			if (!tag.isEmpty()) {
				list.add(interests.get(num(tag)));
			}
		}
		u.setInterestList(list);
		int level = Math.min(5, 1 + u.getStarExp() / 100);
		u.setStarLevel(level);
		u.setStarLevelDesc(level + "星");
		return u;
	}

	/** What other users see: no portal account. */
	User others(User u) {
		User c = copy(view(u));
		c.setSlifeUserName(null);
		c.setSlifePwd(null);
		return c;
	}

	boolean likes(User u, Integer interest) {
		return u.getUserTag().isEmpty() || ("|" + u.getUserTag() + "|").contains("|" + interest + "|");
	}

	void sendSms(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		logger.info("SMS to {}: 您的验证码是{}，请勿告诉他人。", mobile, code);
	}

	void checkSms(String mobile, String code) {
		if (code == null || !code.equals(smsCodes.get(mobile))) {
			throw new Fail("验证码错误");
		}
		smsCodes.remove(mobile);
	}

	void msg(int user, String title, String alert) {
		UserMsg m = new UserMsg();
		m.setMsgTitle(title);
		m.setMsgAlert(alert);
		m.setCreateTime(now());
		List<UserMsg> list = msgs.get(user);
		if (list == null) {
			msgs.put(user, list = new ArrayList<UserMsg>());
		}
		list.add(0, m);
	}

	Group group(Integer id) {
		return get(groups, id, "群组");
	}

	Group byConversation(String id) {
		for (Group g : groups.values()) {
			if (g.getConversationId().equals(id)) {
				return g;
			}
		}
		throw new Fail("群组不存在");
	}

	/** Cloud user ids of a conversation's members: a group's members, or the users of the community whose room it is. */
	Set<String> talkers(String conv) {
		Set<String> ids = new LinkedHashSet<String>();
		for (Group g : groups.values()) {
			if (g.getConversationId().equals(conv)) {
				for (Integer id : members(g)) {
					ids.add(users.get(id).getCloudUserId());
				}
			}
		}
		for (User u : users.values()) {
			if (u.getGroupCloudId().equals(conv)) {
				ids.add(u.getCloudUserId());
			}
		}
		if (ids.isEmpty()) {
			throw new Fail("会话不存在");
		}
		return ids;
	}

	Set<Integer> members(Group g) {
		return groupMembers.get(g.getGroupID());
	}

	GroupMember member(User u) {
		view(u);
		GroupMember m = new GroupMember();
		m.setCloudUserId(u.getCloudUserId());
		m.setUserId(u.getUserId());
		m.setUserNickName(u.getUserNickName());
		m.setStarExp(u.getStarExp());
		m.setStarLevel(u.getStarLevel());
		m.setStarLevelDesc(u.getStarLevelDesc());
		m.setUserImgID(u.getUserImgID());
		return m;
	}

	/** The record with its counts, interest name, community name and members. */
	Group view(Group g) {
		List<GroupMember> list = new ArrayList<GroupMember>();
		for (Integer id : members(g)) {
			list.add(member(users.get(id)));
		}
		int events = 0;
		for (Act a : acts.values()) {
			events += a.getGroupID().equals(g.getGroupID()) ? 1 : 0;
		}
		g.setGroupPojos(list);
		g.setGroupMembers(list.size());
		g.setGroupActs(events);
		g.setGroupHots(list.size() + events);
		g.setInterestSignature(interests.get(g.getGroupType()).getInterestName());
		g.setCommunityName(communities.get(g.getCommunityId()).getCommunityName());
		return g;
	}

	Act act(Integer id) {
		return get(acts, id, "活动");
	}

	Set<Integer> members(Act a) {
		return actMembers.get(a.getActID());
	}

	/** 1 sign-up, 2 running, 3 ended, 4 dissolved; times are "yyyy-MM-dd HH:mm:ss" and compare as text. */
	int status(Act a) {
		String now = now();
		if (dissolved.contains(a.getActID())) {
			return 4;
		}
		if (a.getActStartTime() == null || now.compareTo(a.getActStartTime()) < 0) {
			return 1;
		}
		return a.getActStopTime() == null || now.compareTo(a.getActStopTime()) < 0 ? 2 : 3;
	}

	/** The record with its status, counts and the creator's nickname. */
	Act view(Act a) {
		int sponsorNum = 0;
		for (ActSponsor s : sponsors.values()) {
			sponsorNum += s.getActId().equals(a.getActID()) && s.getAsStatus() == 1 ? 1 : 0;
		}
		a.setActStatus(status(a));
		a.setActMembers(members(a).size());
		a.setSponsorNum(sponsorNum);
		a.setActHots(members(a).size() + sponsorNum);
		a.setUserNickname(users.get(a.getCreatedUserID()).getUserNickName());
		return a;
	}

	MerchantDesc addMerchant(int id, User owner, String name, String addr, String intro, String keeper, String tel) {
		MerchantDesc m = new MerchantDesc();
		m.setMerchantId(id);
		m.setMerchantName(name);
		m.setMerchantAddr(addr);
		m.setMerchantIntro(intro);
		m.setShopkeeperName(keeper);
		m.setShopkeeperUserId(owner.getUserId());
		m.setTel(tel);
		m.setmLevel(1);
		m.setmStatus(0);
		m.setCreateTime(now());
		merchants.put(id, m);
		return m;
	}

	/** An approved shop. */
	MerchantDesc merchant(Integer id) {
		MerchantDesc m = get(merchants, id, "商户");
		if (m.getmStatus() != 1) {
			throw new Fail("商户不存在");
		}
		return m;
	}

	/** The approved shop of this user. */
	MerchantDesc shopOf(Integer user) {
		for (MerchantDesc m : merchants.values()) {
			if (m.getShopkeeperUserId().equals(user) && m.getmStatus() == 1) {
				return m;
			}
		}
		throw new Fail("您还不是商户");
	}

	CommodityType addType(int id, int merchant, String name, Integer img, int status) {
		CommodityType t = new CommodityType();
		t.setId(id);
		t.setCtName(name);
		t.setCtImgId(img);
		t.setCtStatus(status);
		types.put(id, t);
		typeMerchant.put(id, merchant);
		return t;
	}

	/** A category of the user's shop. */
	CommodityType ownType(Integer user, Integer id) {
		CommodityType t = get(types, id, "商品分类");
		if (!typeMerchant.get(id).equals(shopOf(user).getMerchantId())) {
			throw new Fail("不是您店铺的商品分类");
		}
		return t;
	}

	Goods addGoods(int id, int type, String name, String intro, String price, String discount) {
		Goods g = new Goods();
		g.type = type;
		g.merchant = typeMerchant.get(type);
		g.created = now();
		g.d.setCommodityId(id);
		g.d.setCommodityName(name);
		g.d.setCommodityIntro(intro);
		g.d.setOriginalPrice(price(price));
		g.d.setDiscountPrice(price(discount == null ? price : discount));
		g.d.setSoldNum(0);
		g.d.setEvaluateNum(0);
		g.d.setHotFlag(0);
		g.d.setcStatus(2);
		goods.put(id, g);
		return g;
	}

	/** A product of the user's shop. */
	Goods ownGoods(Integer user, Integer id) {
		Goods g = get(goods, id, "商品");
		if (g.merchant != shopOf(user).getMerchantId()) {
			throw new Fail("不是您店铺的商品");
		}
		return g;
	}

	static String price(String p) {
		try {
			return String.format("%.2f", Double.parseDouble(p));
		} catch (RuntimeException e) {
			throw new Fail("价格格式不正确");
		}
	}

	Ord order(String id) {
		Ord o = id == null ? null : orders.get(id);
		if (o == null) {
			throw new Fail("订单不存在");
		}
		return o;
	}
}
