/*
 * Builds the client's server endpoint addresses from a classpath properties file that is read once
 * when the class initializes. The static block fills a shared Properties object, then the host and
 * web-context values it yields are joined into root and server base strings. Every endpoint
 * constant is the server base plus a servlet path and a cmd query parameter, so all of them shift
 * together when the properties change. Initialization order matters: the properties must be loaded
 * before any constant that calls a getter, which Java guarantees only because static initializers
 * run in textual order. The app version is the one value parsed on demand rather than fixed at
 * load time.
 */
package com.garritia.appbackfencelib.net;

import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

/**
 * Holds only static members; callers read the constants directly and need no instance.
 */
public class URL implements Serializable {
	/**
	 * Fixed serialization identifier; with no instance fields declared here, a serialized instance
	 * carries no data of its own.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Scheme prefix used for every address derived in this class, so all of them are plain HTTP.
	 */
	public static final String HTTP = "http://";
	public static final String HTTPS = "https://";
	/**
	 * Separator placed between the host and the web context when building URL_ROOT_PATH.
	 */
	private static final String URL_SPLITTER = "/";

	/**
	 * Single shared store for HOST, WEB_CONTEXT, DOWNLOAD_URL and VERSION; it is filled once by
	 * the static block below and only read afterwards, so every getter sees the same values.
	 */
	private static Properties pro = new Properties();
	static {
		// This block must stay above HOST and every later constant, because static initializers
		// run top to bottom; moved below them, getHost() would read an empty Properties and the
		// addresses would be built from null.
		try {
			// The leading slash makes Class.getResourceAsStream resolve the path from the
			// classpath root rather than from this class's package directory.
			pro.load(URL.class.getResourceAsStream("/assets/sys.properties"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Evaluated once during class initialization; later edits to the Properties object do not
	 * change this value or anything derived from it.
	 */
	public static final String HOST = getHost();// 服务器主机地址
	public static final String URL_IMAGE_HEAD = HTTP + HOST;
	/**
	 * Root of the server, ending in the separator so a relative path such as the download location
	 * can be appended directly.
	 */
	public static final String URL_ROOT_PATH = HTTP + HOST + URL_SPLITTER;
	/**
	 * Read once and kept private; callers only see it folded into the public endpoint constants.
	 */
	private static final String WEB_CONTEXT = getWebContext();
	private static final String WEB_SERVER = URL_ROOT_PATH + WEB_CONTEXT;
	public static final String URL_APP_DOWNLOAD = URL_ROOT_PATH + pro.getProperty("DOWNLOAD_URL");

	/**
	 * 版本检查
	 */
	public static final String CHECK_VERSION = WEB_SERVER + "/servlet/UserAppServlet?cmd=CHECK_VERSION&format=bytes";

	/**
	 * Path directly under the web context with no servlet command, unlike the cmd-based endpoints
	 * that follow.
	 */
	public static final String TEST = WEB_SERVER + "/SlifeWebTransferServer";
	/**
	 * Holds exactly the same string as TEST_AREA_ALL below, so both constants address one path.
	 */
	public static final String TEST_APP_LOGIN = WEB_SERVER + "/SlifeWebServer";

	/**
	 * 全部区域查询接口
	 */
	public static final String TEST_AREA_ALL = WEB_SERVER + "/SlifeWebServer";
	/**
	 * 区域背景图
	 */
	public static final String TEST_AREA_IMAGE = WEB_SERVER + "/attached/png/2014/06/24/b4f4af1f47d041d08f835f33bdc849bb.png";

	/**
	 * 校验SIM绑定关系
	 */
	public static final String CHECK_SIM_BIND = WEB_SERVER + "/servlet/UserAppServlet?cmd=CHECK_SIM_BIND&format=bytes";
	/**
	 * 激活用户接口
	 */
	public static final String ACTIVATE_USER = WEB_SERVER + "/servlet/UserAppServlet?cmd=ACTIVATE_USER&format=bytes";
	/**
	 * 文件上传
	 */
	public static final String FILE_UPLOAD = WEB_SERVER + "files/";
	/**
	 * 文件上传：缩略图
	 */
	public static final String FILE_UPLOAD_THUMB = WEB_SERVER + "thumb/";
	/**
	 * 用户登录
	 */
	public static final String APP_LOGIN = WEB_SERVER + "/servlet/UserAppServlet?cmd=LOGIN_PORTAL";
	/**
	 * 获取注册验证码
	 */
	public static final String APP_REGISTER_SMS = WEB_SERVER + "/servlet/UserAppServlet?cmd=REGISTER_SMS";
	/**
	 * 完成注册
	 */
	public static final String APP_REGISTER = WEB_SERVER + "/servlet/UserAppServlet?cmd=REGISTER_VERIFY";
	/**
	 * 获取首页广告推送
	 */
	public static final String APP_ADVERTISEMENT = WEB_SERVER + "/servlet/InfoAppServlet?cmd=ADVERT_LIST";

	/**
	 * 兴趣列表
	 */
	public static final String APP_INTERESTLIST = WEB_SERVER + "/servlet/InfoAppServlet?cmd=INTEREST_LIST";

	/**
	 * 用户加入的群组
	 */
	public static final String APP_FRIENDGROUPLIST = WEB_SERVER + "/servlet/GroupAppServlet?cmd=USER_GROUP_LIST";

	/**
	 * 搜索群组
	 */
	public static final String APP_SEARCHGROUP = WEB_SERVER + "/servlet/GroupAppServlet?cmd=FIND_GROUP";
	/**
	 * 创建群组
	 */
	public static final String APP_CREATEGROUP = WEB_SERVER + "/servlet/GroupAppServlet?cmd=CREATE_GROUP";
	/**
	 * 申请加入群组
	 */
	public static final String APP_JOINGROUP = WEB_SERVER + "/servlet/GroupAppServlet?cmd=ENTER_GROUP";

	/**
	 * 根据objectId查询用户信息
	 */
	public static final String QUERY_USERINFO_BYOBJECTID = WEB_SERVER + "/servlet/UserAppServlet?cmd=SELECT_USER_FOR_OBJECT_IDS";
	/**
	 * 根据用户Id查询用户信息
	 */
	public static final String QUERY_USERINFO_BYUSERID = WEB_SERVER + "/servlet/UserAppServlet?cmd=USER_DESC";
	/**
	 * 活动主界面活动分组列表
	 */
	public static final String QUERY_ACT_SPONSOR_LIST = WEB_SERVER + "/servlet/ActAppServlet?cmd=HOME_ACT_LIST";
	/**
	 * 推荐群组列表
	 */
	public static final String QUERY_RECOMMEND_GROUP_LIST = WEB_SERVER + "/servlet/GroupAppServlet?cmd=RECOMMEND_GROUP_LIST";
	/**
	 * 群详情
	 */
	public static final String QUERY_GROUP_INFO = WEB_SERVER + "/servlet/GroupAppServlet?cmd=GROUP_DESC";
	/**
	 * 根据conversationId查询群组信息
	 */
	public static final String QUERY_GROUP_INFO_BY_CONVID = WEB_SERVER + "/servlet/GroupAppServlet?cmd=GET_GROUP_BY_CONVERSATION_ID";
	/**
	 * 群组成员列表
	 */
	public static final String QUERY_GROUP_MEMBER_INFO = WEB_SERVER + "/servlet/GroupAppServlet?cmd=GROUP_MEMBER_LIST";
	/**
	 * 获取群列表
	 */
	public static final String QUERY_GROUP_ADD_GROUP_LIST = WEB_SERVER + "/servlet/GroupAppServlet?cmd=ADD_GROUP_LIST";
	/**
	 * 获取商家列表
	 */
	public static final String QUERY_SHOP_LIST = WEB_SERVER + "/servlet/TradeAppServlet?cmd=MERCHANT_LIST";
	/**
	 * 商家商品分类列表
	 */
	public static final String QUERY_SHOP_INFO = WEB_SERVER + "/servlet/TradeAppServlet?cmd=COMMODITY_TYPE_LIST";
	/**
	 * 退出群组
	 */
	public static final String EXIT_GROUP = WEB_SERVER + "/servlet/GroupAppServlet?cmd=EXIT_GROUP";

	/**
	 * 已加入的活动
	 */
	public static final String QUERY_JOINED_ACT = WEB_SERVER + "/servlet/ActAppServlet?cmd=USER_ACT_LIST";
	/**
	 * 推荐的活动
	 */
	public static final String QUERY_LIKE_ACT = WEB_SERVER + "/servlet/ActAppServlet?cmd=RECOMMEND_ACT_LIST";
	/**
	 * 活动详情
	 */
	public static final String QUERY_ACT_DESC = WEB_SERVER + "/servlet/ActAppServlet?cmd=ACT_DESC";
	/**
	 * 活动成员列表
	 */
	public static final String QUERY_ACT_MEMBERS = WEB_SERVER + "/servlet/ActAppServlet?cmd=ACT_MEMBER_LIST";
	/**
	 * 申请加入活动
	 */
	public static final String JOIN_ACT = WEB_SERVER + "/servlet/ActAppServlet?cmd=ENTER_ACT";
	/**
	 * 退出活动
	 */
	public static final String EXIT_ACT = WEB_SERVER + "/servlet/ActAppServlet?cmd=EXIT_ACT";
	/**
	 * 手机APP创建活动
	 */
	public static final String CREATE_ACT = WEB_SERVER + "/servlet/ActAppServlet?cmd=CREATE_ACT";
	/**
	 * 活动赞助列表
	 */
	public static final String QUERY_SPONSOR_LIST = WEB_SERVER + "/servlet/TradeAppServlet?cmd=ACT_SPONSOR_LIST";
	/**
	 * 申请赞助
	 */
	public static final String CREATE_SPONSOR = WEB_SERVER + "/servlet/TradeAppServlet?cmd=ACT_SPONSOR_APPLY";
	/**
	 * 审核赞助
	 */
	public static final String SPONSOR_APPROVE = WEB_SERVER + "/servlet/TradeAppServlet?cmd=ACT_SPONSOR_AUDIT";
	/**
	 * 活动相册列表
	 */
	public static final String ACT_PHOTO_LIST = WEB_SERVER + "/servlet/ActAppServlet?cmd=PHOTOS_LIST";
	/**
	 * 创建活动相册
	 */
	public static final String CREATE_ACT_PHOTO = WEB_SERVER + "/servlet/ActAppServlet?cmd=CREATE_PHOTOS";

	/**
	 * 上传图片
	 */
	public static final String UPLOAD_PHOTO = WEB_SERVER + "/servlet/UserAppServlet?cmd=UPLOAD_IMAGE";
	/**
	 * 编辑个人信息
	 */
	public static final String UPDATE_USERINFO = WEB_SERVER + "/servlet/UserAppServlet?cmd=EDIT_SELF_INFO";
	/**
	 * 用户INT型属性修改
	 */
	public static final String UPDATE_USERINFO_INT = WEB_SERVER + "/servlet/UserAppServlet?cmd=UPDATE_USER_TAG";
	/**
	 * 用户密码修改
	 */
	public static final String UPDATE_PASSWORD = WEB_SERVER + "/servlet/UserAppServlet?cmd=UPDATE_USER_PWD";

	/**
	 * 商家信息
	 */
	public static final String QUERY_MERCHANT_INFO = WEB_SERVER + "/servlet/TradeAppServlet?cmd=MERCHANT_DESC";

	/**
	 * 商家的商品分类列表
	 */
	public static final String QUERY_COMMODITY_TYPE_LIST = WEB_SERVER + "/servlet/TradeAppServlet?cmd=MERCHANT_COMMODITY_TYPE_LIST";

	/**
	 * 商家商品列表
	 */
	public static final String QUERY_COMMODITY_LIST_BY_TYPE = WEB_SERVER + "/servlet/TradeAppServlet?cmd=MERCHANT_COMMODITY_LIST";

	/**
	 * 用户看店列表
	 */
	public static final String QUERY_MERCHANT_SHOP_LIST = WEB_SERVER + "/servlet/TradeAppServlet?cmd=COMMODITY_LIST";

	/**
	 * 用户商品详情
	 */
	public static final String QUERY_COMMODITY_DETAILS = WEB_SERVER + "/servlet/TradeAppServlet?cmd=COMMODITY_DESC";

	/**
	 * 订单提交
	 */
	public static final String BUY_COMMODITY = WEB_SERVER + "/servlet/TradeAppServlet?cmd=ORDER_SUBMIT";

	/**
	 * 申请成为商家
	 */
	public static final String BECOME_MERCHANT = WEB_SERVER + "/servlet/TradeAppServlet?cmd=ADD_MERCHANT_APPLY";

	/**
	 * 用户订单列表
	 */
	public static final String QUERY_USER_ORDER_LIST = WEB_SERVER + "/servlet/TradeAppServlet?cmd=USER_ORDER_LIST";

	/**
	 * 用户订单详情
	 */
	public static final String QUERY_USER_ORDER_DESC = WEB_SERVER + "/servlet/TradeAppServlet?cmd=USER_ORDER_DESC";

	/**
	 * 商家订单列表
	 */
	public static final String QUERY_MERCHANT_ORDER_LIST = WEB_SERVER + "/servlet/TradeAppServlet?cmd=MERCHANT_ORDER_LIST";

	/**
	 * 商家订单详情
	 */
	public static final String QUERY_MERCHANT_ORDER_DESC = WEB_SERVER + "/servlet/TradeAppServlet?cmd=MERCHANT_ORDER_DESC";

	/**
	 * 修改店铺信息
	 */
	public static final String UPDATE_MERCHANT_INFO = WEB_SERVER + "/servlet/TradeAppServlet?cmd=MERCHANT_MODIFY";

	/**
	 * 分享店铺
	 */
	public static final String SHARE_MERCHANT_INFO = WEB_SERVER + "/servlet/TradeAppServlet?cmd=SHARE_MERCHANT";

	/**
	 * 根据用户ID获取用户联系方式
	 */
	public static final String GET_CONTACT_INFORMATION_BY_USERID = WEB_SERVER + "/servlet/TradeAppServlet?cmd=GET_CONTACT_INFORMATION_BY_USERID";

	/**
	 * 订单支付
	 */
	public static final String ORDER_PAY = WEB_SERVER + "/servlet/TradeAppServlet?cmd=ORDER_PAY";

	/**
	 * 用户取消订单
	 */
	public static final String ORDER_CANCEL = WEB_SERVER + "/servlet/TradeAppServlet?cmd=ORDER_CANCEL";

	/**
	 * 商家确认消单
	 */
	public static final String ORDER_CONFIRM = WEB_SERVER + "/servlet/TradeAppServlet?cmd=ORDER_CONFIRM";

	/**
	 * 商家拒绝消单
	 */
	public static final String ORDER_REJECT = WEB_SERVER + "/servlet/TradeAppServlet?cmd=ORDER_REJECT";

	/**
	 * 商家发货
	 */
	public static final String ORDER_DELIVER = WEB_SERVER + "/servlet/TradeAppServlet?cmd=ORDER_DELIVER";

	/**
	 * 订单评价
	 */
	public static final String ORDER_EVALUATE = WEB_SERVER + "/servlet/TradeAppServlet?cmd=ORDER_EVALUATE";

	/**
	 * 获取活动赞助者图标
	 */
	public static final String QUERY_ACTIVITY_SPONSORICON_LIST = WEB_SERVER + "/servlet/TradeAppServlet?cmd=GET_ACT_SPONSOR_FILE_ID";
	/**
	 * 隐藏或解散活动
	 */
	public static final String DISSOLUTION_ACT = WEB_SERVER + "/servlet/ActAppServlet?cmd=DISSOLUTION_ACT";

	/**
	 * 查询用户消息
	 */
	public static final String GET_USER_MSG_LIST = WEB_SERVER + "/servlet/InfoAppServlet?cmd=GET_USER_MSG_LIST";
	/**
	 * 用户商品上下架
	 */
	public static final String COMMODITY_UPDOWN = WEB_SERVER + "/servlet/TradeAppServlet?cmd=COMMODITY_UPDOWN";

	/**
	 * 商品分类上下架
	 */
	public static final String COMMODITY_TYPE_UPDOWN = WEB_SERVER + "/servlet/TradeAppServlet?cmd=COMMODITY_TYPE_UPDOWN";

	/**
	 * 修改单个商品信息
	 */
	public static final String UPDATE_COMMODITY_INFO = WEB_SERVER + "/servlet/TradeAppServlet?cmd=COMMODITY_MODIFY";

	/**
	 * 修改用户资料
	 */
	public static final String UPDATE_USER_INFO = WEB_SERVER + "/servlet/UserAppServlet?cmd=EDIT_SELF_INFO";

	/**
	 * 更新头像基本信息（修改头像）
	 */
	public static final String UPDATE_USER_ICON = WEB_SERVER + "/servlet/UserAppServlet?cmd=UPDATE_USER_PHOTO";

	/**
	 * 忘记密码-申请验证码
	 */
	public static final String FORGET_PWD_SMS = WEB_SERVER + "/servlet/UserAppServlet?cmd=FORGET_PWD_SMS";

	/**
	 * 忘记密码-申请验证
	 */
	public static final String FORGET_PWD_VERIFY = WEB_SERVER + "/servlet/UserAppServlet?cmd=FORGET_PWD_VERIFY";

	/**
	 * 商家修改商品类别
	 */
	public static final String COMMODITY_TYPE_MODIFY = WEB_SERVER + "/servlet/TradeAppServlet?cmd=COMMODITY_TYPE_MODIFY";

	/**
	 * 商家新增商品类别
	 */
	public static final String COMMODITY_TYPE_ADD = WEB_SERVER + "/servlet/TradeAppServlet?cmd=COMMODITY_TYPE_ADD";

	/**
	 * 对单个商品进行增加或修改
	 */
	public static final String CREATE_COMMODITY = WEB_SERVER + "/servlet/TradeAppServlet?cmd=CREATE_COMMODITY";

	/**
	 * 删除商品
	 */
	public static final String DELETE_COMMODITY = WEB_SERVER + "/servlet/TradeAppServlet?cmd=DELETE_COMMODITY";

	/**
	 * 对商家账号增加或修改
	 */
	public static final String MERCHANT_ACCOUNT_MODIFY = WEB_SERVER + "/servlet/TradeAppServlet?cmd=MERCHANT_ACCOUNT_MODIFY";

	/**
	 * 添加群成员
	 */
	public static final String ADD_GROUP_MEMBER = WEB_SERVER + "/servlet/GroupAppServlet?cmd=ADD_GROUP_MEMBER";

	/**
	 * 删除群成员
	 */
	public static final String DEL_GROUP_MEMBER = WEB_SERVER + "/servlet/GroupAppServlet?cmd=DEL_GROUP_MEMBER";

	/**
	 * 根据群组信息，获取群内成员信息
	 */
	public static final String USER_INFO_BY_GROUP_ID = WEB_SERVER + "/servlet/UserAppServlet?cmd=USER_INFO_BY_GROUP_ID";

	/**
	 * 联动成员列表
	 */
	public static final String FELLOW_LIST = WEB_SERVER + "/servlet/UserAppServlet?cmd=FELLOW_LIST";

	/**
	 * 查询一个用户创建的活动(活动举报用)
	 */
	public static final String SELECT_REPORT_ACT = WEB_SERVER + "/servlet/ActAppServlet?cmd=SELECT_REPORT_ACT";
	/**
	 * 查询群组内存在活动信息
	 */
	public static final String SELECT_ACTIVITIES_BY_GROUP_ID = WEB_SERVER + "/servlet/ActAppServlet?cmd=SELECT_ACTIVITIES_BY_GROUP_ID";
	/**
	 * 关闭、解散或者重命名群
	 */
	public static final String EDIT_GROUP = WEB_SERVER + "/servlet/GroupAppServlet?cmd=EDIT_GROUP";

	/**
	 * 根据活动ID获取用户信息
	 */
	public static final String USER_INFO_BY_ACTIVITIES_ID = WEB_SERVER + "/servlet/UserAppServlet?cmd=USER_INFO_BY_ACTIVITIES_ID";
	/**
	 * 添加活动成员
	 */
	public static final String ADD_ACT_MEMBER = WEB_SERVER + "/servlet/ActAppServlet?cmd=ADD_ACT_MEMBER";
	/**
	 * 公告列表
	 */
	public static final String NOTICE_LIST = WEB_SERVER + "/servlet/InfoAppServlet?cmd=NOTICE_LIST";
	/**
	 * 签到
	 */
	public static final String SIGN_IN = WEB_SERVER + "/servlet/InfoAppServlet?cmd=SIGN_IN";
	/**
	 * 群组分享
	 */
	public static final String SHARE_GROUP = WEB_SERVER + "/servlet/TradeAppServlet?cmd=SHARE_GROUP";
	/**
	 * 活动分享
	 */
	public static final String SHARE_ACT = WEB_SERVER + "/servlet/TradeAppServlet?cmd=SHARE_ACT";

	/**
	 * 社区列表
	 */
	public static final String COMMUNITY_LIST = WEB_SERVER + "/servlet/InfoAppServlet?cmd=COMMUNITY_LIST";

	/**
	 * 获取slife服务器参数配置
	 */
	public static final String GET_SLIFE_SERVER_CONFIG = WEB_SERVER + "/servlet/AppServlet?cmd=GET_APP_CONFIG";

	/**
	 * 客户端版本更新，服务器返回新App版本信息
	 */
	public static final String UPDATE_APP = WEB_SERVER + "/servlet/AppServlet?cmd=CHECK_VERSION";

	/**
	 * Called only while HOST is initialized; it returns null when the HOST key is absent or the
	 * properties failed to load.
	 */
	private static final String getHost() {
		// Returns the raw property text unchanged, so any port or whitespace in the file becomes
		// part of every derived address.
		return pro.getProperty("HOST");
	}

	/**
	 * Used only to initialize WEB_CONTEXT; it returns null when the key is absent, and that null
	 * ends up as the text "null" inside WEB_SERVER.
	 */
	private static final String getWebContext() {
		// Returned without trimming or slash handling, so the value must match the server's
		// context path exactly.
		return pro.getProperty("WEB_CONTEXT");
	}

	/**
	 * Unlike the constants, this re-reads the property on every call rather than caching the
	 * parsed number.
	 */
	public static final int getAppVersion() {
		// Integer.valueOf throws NumberFormatException when VERSION is missing (null) or not a
		// decimal integer, and the returned Integer is auto-unboxed to int; "12" yields 12.
		return Integer.valueOf(pro.getProperty("VERSION"));
	}
}
