/*
 * Exercises each ApiServer servlet through MallAgent, the client the screens use. call() turns one
 * asynchronous MallAgent request into its decoded reply, and ok() and fails() check the reply's
 * result code and description. upload() and inHours() build arguments for the requests. ApiServer
 * is started once for the class, so records made in one test stay for the others, and each test
 * reads the ids of what it created from the replies instead of assuming them.
 */
package stubserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.MallAgent.OnHttpResultListener;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.backfence.actMgr.app.pojo.Act;
import com.garritia.backfence.actMgr.app.pojo.ActMember;
import com.garritia.backfence.actMgr.app.pojo.Photos;
import com.garritia.backfence.actMgr.app.pojo.ReportAct;
import com.garritia.backfence.groupMgr.app.pojo.Group;
import com.garritia.backfence.groupMgr.app.pojo.GroupMember;
import com.garritia.backfence.infoMgr.app.pojo.Community;
import com.garritia.backfence.infoMgr.app.pojo.Notice;
import com.garritia.backfence.infoMgr.app.pojo.UserMsg;
import com.garritia.backfence.tradeMgr.app.pojo.Commodity;
import com.garritia.backfence.tradeMgr.app.pojo.CommodityType;
import com.garritia.backfence.tradeMgr.app.pojo.Order;
import com.garritia.backfence.tradeMgr.app.pojo.OrderDesc;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;
import com.garritia.common.app.pojo.UploadFile;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The server replacement, servlet by servlet, through the app's own MallAgent as the screens call it. */
public class ApiServerTest {
	private static final MallAgent agent = MallAgent.getInstance();
	private static ApiServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = ApiServer.start();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/** The decoded reply of one request, as the screens get it. */
	static <T> T call(Consumer<OnHttpResultListener> request) throws Exception {
		// The listener's result completes this future, so the test thread can block on a reply
		// delivered from another thread.
		CompletableFuture<String> body = new CompletableFuture<String>();
		request.accept(body::complete);
		// Waits at most 10 seconds, after which get throws TimeoutException; T is whatever the
		// caller assigns to, so a reply of another type surfaces there as a ClassCastException.
		return ObjectUtil.decode(body.get(10, TimeUnit.SECONDS));
	}

	static <T extends OperateResult> T ok(T result) {
		// The result's description becomes the failure message, so a refused request reports why.
		assertEquals(result.getResultDesc(), OperateResult.RESULT_CODE_SUCCEED, result.getResultCode());
		return result;
	}

	private static void fails(String desc, OperateResult result) {
		assertEquals(OperateResult.RESULT_CODE_FAIL, result.getResultCode());
		assertEquals(desc, result.getResultDesc());
	}

	private static String upload(byte[] image) throws Exception {
		// The image travels as Base64 text with a device-style path; the server's file name is
		// what later calls pass as the photo.
		UploadFile file = ok(call(l -> agent.uploadPhoto("/sdcard/img.jpg", Base64.getEncoder().encodeToString(image), l)));
		return file.getFileName();
	}

	private static String inHours(int hours) {
		// The L makes hours * 3600000 a long product; inHours(24) is now plus 86,400,000 ms,
		// formatted to the second.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + hours * 3600000L));
	}

	@Test
	public void userServletRegistersWithTheSmsCodeAndEditsTheProfile() throws Exception {
		String mobile = "13900000001";
		// Requesting the code makes the server create one, which smsCode() reads back for the
		// registration.
		ok(call(l -> agent.registerSmsCode(mobile, l)));
		User user = ok(call(l -> agent.register(mobile, server.smsCode(mobile), "pw1", "新邻居", "2", "13800000001", l)));
		assertEquals("新邻居", user.getUserNickName());
		assertEquals("翠湖苑", user.getCommunityName());
		assertEquals(Integer.valueOf(1), user.getRefereeId());

		String id = "" + user.getUserId();
		byte[] image = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 };
		String file = upload(image);
		User edited = ok(call(l -> agent.updateUserInfo(id, "老邻居", file, l)));
		assertEquals("老邻居", edited.getUserNickName());
		// Fetches the new avatar by its id and checks that the stored bytes equal what was
		// uploaded.
		try (InputStream in = new java.net.URL(URL.FILE_UPLOAD + edited.getUserImgID()).openStream()) {
			assertArrayEquals(image, in.readAllBytes());
		}

		ok(call(l -> agent.forgetPwdGetAuthCode(mobile, l)));
		// The reset takes a fresh code from smsCode(); afterwards only the new password logs in.
		ok(call(l -> agent.forgetPwdGet(mobile, "pw2", server.smsCode(mobile), l)));
		assertEquals("老邻居", ((User) ok(call(l -> agent.login(mobile, "pw2", l)))).getUserNickName());
		fails("用户名或密码错误", call(l -> agent.login(mobile, "pw1", l)));
	}

	@Test
	public void groupServletKeepsGroupsAndTheirMembers() throws Exception {
		Group group = ok(call(l -> agent.getCreateGroup("书友会", "3", "1", "null", "每周读一本书", l)));
		assertEquals("读书", group.getInterestSignature());
		String id = "" + group.getGroupID();

		ListOperateResult<Group> toJoin = ok(call(l -> agent.queryAddGroupInfoByUserId(2, l)));
		// Matched by id, since groups made by other tests may be listed too.
		assertTrue(toJoin.getList().stream().anyMatch(g -> g.getGroupID().equals(group.getGroupID())));
		ok(call(l -> agent.getJoinGroup(id, "2", l)));
		ListOperateResult<GroupMember> members = ok(call(l -> agent.queryGroupMemberByGroupId(group.getGroupID(), l)));
		assertEquals(2, members.getList().size());
		Group byConversation = ok(call(l -> agent.queryGroupInfoByConvId(group.getConversationId(), l)));
		// Two members after user 2 joins, seen both in the member list and in the group's own
		// count.
		assertEquals(Integer.valueOf(2), byConversation.getGroupMembers());

		// The owner may not leave; the failing reply's description is checked word for word.
		fails("群主不能退出群组", call(l -> agent.exitGroup(id, "1", l)));
		ok(call(l -> agent.exitGroup(id, "2", l)));
		ListOperateResult<Group> joined = ok(call(l -> agent.getJoinedGroupList("2", l)));
		assertTrue(joined.getList().stream().noneMatch(g -> g.getGroupID().equals(group.getGroupID())));
		// An unknown conversation id fails rather than returning an empty group.
		fails("群组不存在", call(l -> agent.queryGroupInfoByConvId("group0", l)));
	}

	@Test
	public void actServletKeepsEventsMembersAndPhotos() throws Exception {
		Group group = ok(call(l -> agent.getCreateGroup("球友", "1", "1", "null", "", l)));
		String groupId = "" + group.getGroupID();
		ok(call(l -> agent.getJoinGroup(groupId, "2", l)));
		// The times are 24, 48 and 50 hours from now, so they stay in the future on any run.
		ok(call(l -> agent.createActivity("周末羽毛球", "1", "1", groupId, inHours(24), inHours(48), inHours(50), "null",
				"新手欢迎", "社区体育馆", "100", "1", l)));
		ListOperateResult<Act> inGroup = ok(call(l -> agent.queryActByGroupId(groupId, l)));
		// The group is new, so its only act is the one just created, whose status starts at 1.
		Act act = inGroup.getList().get(0);
		assertEquals(Integer.valueOf(1), act.getActStatus());
		String actId = "" + act.getActID();

		ok(call(l -> agent.joinActivity(actId, "2", l)));
		ListOperateResult<ActMember> members = ok(call(l -> agent.queryActivityMembers(actId, l)));
		// Two members once user 2 has joined.
		assertEquals(2, members.getList().size());
		String file = upload(new byte[] { 7 });
		ok(call(l -> agent.createActPhoto(actId, "2", "好球！", file, l)));
		ListOperateResult<Photos> photos = ok(call(l -> agent.actPhotoList(actId, "2", l)));
		assertEquals("好球！", photos.getList().get(0).getPhotosMood());
		ReportAct report = ok(call(l -> agent.queryActReport(actId, l)));
		assertEquals("周末羽毛球", report.getReportTitle());
		assertEquals(1, report.getReportActInfos().size());

		// Dissolving is refused for user 2 and allowed for user 1, after which the act's status
		// reads 4.
		fails("只有发起人才能解散活动", call(l -> agent.dissolutionAct(actId, "2", l)));
		ok(call(l -> agent.dissolutionAct(actId, "1", l)));
		assertEquals(Integer.valueOf(4), ((Act) ok(call(l -> agent.queryActivityDesc(actId, l)))).getActStatus());
		fails("活动不存在", call(l -> agent.queryActivityDesc("99999", l)));
	}

	@Test
	public void tradeServletSellsGoodsAndMovesTheOrderOn() throws Exception {
		// user 2 keeps shop 1 (data.properties); user 1 buys
		ok(call(l -> agent.AddCommodityType("1", "水果", null, null, "2", null, l)));
		// Filtered by name because the shop may already hold other types.
		ListOperateResult<CommodityType> types = ok(call(l -> agent.queryCommodityTypeList("2", "1", l)));
		CommodityType fruit = types.getList().stream().filter(t -> t.getCtName().equals("水果")).findFirst().get();
		String ctId = "" + fruit.getId();
		ok(call(l -> agent.AddCommodityInfo("苹果", ctId, "一斤", "10", "8.5", "", null, "2", null, null, "5", "2", "0", l)));
		ListOperateResult<Commodity> own = ok(call(l -> agent.queryCommodityListByType("2", "1", ctId, l)));
		String goodsId = "" + own.getList().get(0).getCommodityId();
		ListOperateResult<Commodity> onSale = ok(call(l -> agent.queryMerchantShopList("1", "1", ctId, l)));
		// A new commodity is not listed for buyers until commodityUpdown below puts it on sale.
		assertTrue(onSale.getList().isEmpty());
		ok(call(l -> agent.commodityUpdown(goodsId, "2", "1", l)));

		// Goods are passed as "id,count", here one unit at 8.5.
		Order order = ok(call(l -> agent.buyCommodity("1", "1", "小李", "13800000001", "阳光花园1栋", "", "1", "1", "8.5", "",
				goodsId + ",1", l)));
		assertEquals(3, order.getOrderStatus());
		// The amount comes back as text with two decimals, so 8.5 becomes "8.50".
		assertEquals("8.50", order.getOrderAmount());
		ListOperateResult<Order> shopOrders = ok(call(l -> agent.queryMerchantOrderList("2", "1", l)));
		assertEquals(order.getOrderId(), shopOrders.getList().get(0).getOrderId());
		// User 1 is refused as merchant; then user 2 confirms and delivers, and user 1 rates the
		// order.
		fails("您还不是商户", call(l -> agent.orderConfirm("1", order.getOrderId(), l)));
		ok(call(l -> agent.orderConfirm("2", order.getOrderId(), l)));
		ok(call(l -> agent.orderDeliver("2", order.getOrderId(), l)));
		ok(call(l -> agent.orderEvaluate("1", order.getOrderId(), "5", "新鲜", l)));
		OrderDesc desc = ok(call(l -> agent.queryUserOrderDetails(order.getOrderId(), "1", l)));
		// After the rating the status reads 8 and the star count is kept.
		assertEquals(8, desc.getOrderStatus());
		assertEquals(Integer.valueOf(5), desc.getStar());
		assertEquals("苹果", desc.getDtlList().get(0).getCommodityName());
	}

	@Test
	public void infoServletListsDataAndSignsInOnceADay() throws Exception {
		// The communities and notices come from the server's seeded data; only the first entries
		// are checked.
		ListOperateResult<Community> communities = ok(call(l -> agent.queryCommuityList(l)));
		assertEquals("阳光花园", communities.getList().get(0).getCommunityName());
		ListOperateResult<Notice> notices = ok(call(l -> agent.noticeList(l)));
		assertEquals("停水通知", notices.getList().get(0).getNoticeTitle());

		Group group = ok(call(l -> agent.getCreateGroup("美食群", "5", "2", "null", "", l)));
		ok(call(l -> agent.getJoinGroup("" + group.getGroupID(), "1", l)));
		ok(call(l -> agent.groupShare("2", "" + group.getGroupID(), group.getConversationId(), "欢迎大家", l)));
		// A share posted into the group shows up in the message list of user 1, who joined it.
		ListOperateResult<UserMsg> msgs = ok(call(l -> agent.getUserMsgList("1", l)));
		assertEquals("欢迎大家", msgs.getList().get(0).getMsgAlert());

		// Points are read before signing in, so the final check holds whatever other tests left.
		int points = ((User) call(l -> agent.queryUserInfoByUserId("2", l))).getUserIntegral();
		ok(call(l -> agent.signIn("2", l)));
		// A second sign-in on the same day is refused and adds nothing, so the total rises by 5
		// only once.
		fails("今天已经签到过了", call(l -> agent.signIn("2", l)));
		assertEquals(points + 5, (int) ((User) call(l -> agent.queryUserInfoByUserId("2", l))).getUserIntegral());
	}
}
