/*
 * Builds and sends form-encoded POST requests to a remote API and reports each answer through a
 * callback, never through a return value. Each public request method copies its arguments into a
 * name-to-value map, getHttpPost turns that map into a signed POST for an address taken from URL,
 * and asyncHttpDirectly runs it on the shared thread pool. The listener gets the response body
 * text on status 200, or null for any failure, and the caller cannot tell the kinds of failure
 * apart. getInstance holds the one agent, and its executor is the only state the request methods
 * share. Two mapping helpers at the end copy Group and Act objects into the local GroupInfo and
 * ActivityInfo models without any network call.
 */
package com.garritia.appbackfencelib.net;

import com.garritia.appbackfencelib.db.model.ActivityInfo;
import com.garritia.appbackfencelib.db.model.GroupInfo;
import com.garritia.backfence.actMgr.app.pojo.Act;
import com.garritia.backfence.groupMgr.app.pojo.Group;
import com.garritia.common.app.pojo.App;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MallAgent {

	private static final Logger logger = LoggerFactory.getLogger(MallAgent.class);

	/**
	 * Callback through which each request reports its outcome, because no request method returns
	 * anything. Implementations must accept null, which stands for a failure while building the
	 * request, a non-200 status and an exception while sending or reading alike.
	 */
	public interface OnHttpResultListener {

		/**
		 * Receives the decoded response body on success and null otherwise. For network outcomes
		 * it runs on a pool thread, not the thread that made the request. When building the
		 * request fails, it runs synchronously on the caller's thread before the request method
		 * returns.
		 */
		void theResult(String result);
	}

	/**
	 * Holds the lazily created agent. It is public and non-final, so outside code can read or
	 * overwrite it, and getInstance builds a new agent only while it is null.
	 */
	public static MallAgent mallInit = null;

	/**
	 * Shared by all request methods. The private constructor fills it with a fixed pool of five
	 * threads, so at most five requests run at once and later submissions wait in the pool's queue
	 * until a thread frees up. Nothing in this class shuts the pool down.
	 */
	private ExecutorService executorService = null;// 执行类似 submit(Runnable
													// task) 方法和其他常用管理方法的
													// ExecutorSerivce

	private MallAgent() {
		// 创建一个可重用的固定线程数的线程池
		executorService = Executors.newFixedThreadPool(5);
	}

	/**
	 * Builds the agent, and with it the thread pool, on the first call while mallInit is null.
	 * Later calls return that same object, so all requests made through it compete for the same
	 * five threads.
	 */
	public static MallAgent getInstance() {
		if (mallInit == null) {
			mallInit = new MallAgent();
		}
		return mallInit;
	}

	/**
	 * Builds the request without sending it. Each map entry becomes one form field, the body is
	 * URL-encoded as UTF-8, and fixed headers plus a signature are attached. The
	 * UnsupportedEncodingException it declares goes to the calling request method's catch block,
	 * which reports null to the listener.
	 */
	private HttpPost getHttpPost(String url, Map<String, Object> params) throws UnsupportedEncodingException {
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// A null map is allowed and gives the same empty form body as an empty map. Each request
		// method in this class passes a non-null map, sometimes an empty one.
		if (params != null) {
			String name;
			String value;
			// Fields are written in HashMap iteration order, not in the order the request method
			// put them, so the position of a field in the body carries no meaning.
			for (String key : params.keySet()) {
				name = key;
				// String.valueOf turns a null value into the four-character text null, so a
				// missing argument is sent as that text rather than left out. Boxed numbers become
				// their decimal text, for example Integer 42 becomes 42.
				value = String.valueOf(params.get(key));
				// Reinterprets each UTF-8 byte as one ISO-8859-1 character, and the UTF-8 form
				// entity below then encodes those characters a second time. ASCII text passes
				// unchanged. The character é, whose UTF-8 bytes are C3 A9, becomes the two
				// characters U+00C3 and U+00A9 and is sent as %C3%83%C2%A9, so the receiver sees
				// two encoding layers on any non-ASCII value.
				value = new String(value.getBytes("utf-8"), "ISO-8859-1");
				nameValuePairs.add(new BasicNameValuePair(name, value));
			}
		}
		// Percent-encodes the collected pairs as application/x-www-form-urlencoded using UTF-8. An
		// empty list produces an empty body, while the headers below are still set.
		UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
		// Host is set from the URL.HOST constant rather than being parsed from the url argument,
		// so every request names that same host in this header.
		httpPost.setHeader("Host", URL.HOST);
		httpPost.setHeader("Connection", "Keep-Alive");
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		// App.getSign is called while the request is built on the caller's thread, so the
		// signature is fixed before the request waits in the pool queue, not computed when a pool
		// thread sends it.
		httpPost.setHeader("X-RJSVR-Request-Sign", App.getSign());
		httpPost.setEntity(urlEntity);
		return httpPost;
	}

	/**
	 * Queues the prepared request on the shared pool and returns at once, so a request method has
	 * always returned before the server answers. A null listener is accepted: the request still
	 * runs and its outcome is only logged or dropped.
	 */
	private void asyncHttpDirectly(final HttpPost httpPost, final OnHttpResultListener l) {
		// submit wraps the Runnable in a Future that is thrown away, so nothing here can wait for,
		// time, or cancel a request once it is queued.
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					// A new client is built for every request, so no connection or setting carries
					// over between calls, and the timeouts below apply only to this one request.
					HttpClient httpClient = new DefaultHttpClient();
					// Connection setup is limited to 5000 ms (5 s), and waiting for response data
					// uses the same limit.
					httpClient.getParams().setParameter("http.connection.timeout", 5000);
					httpClient.getParams().setParameter("http.socket.timeout", 5000);
					// Blocks this pool thread until the response headers arrive or a timeout
					// fires. A timeout or connection error throws into the catch below, which
					// reports null, so one slow server can hold up to five threads for about five
					// seconds each.
					HttpResponse httpResponse = httpClient.execute(httpPost);
					// Only the status code is logged, at debug level; the response body is never
					// written to the log.
					logger.debug("asyncHttpDirectly() httpResponse:{}", httpResponse.getStatusLine().getStatusCode());
					// Only status 200 counts as success. Any other code, such as 201, 204 or 404,
					// takes the else branch and gives the listener null without reading the body.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						// EntityUtils uses the charset from the response's content type when one
						// is declared and falls back to UTF-8 only when it is missing.
						String result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
						// The null check lets fire-and-forget callers pass no listener. The body
						// string is handed over as is, and any parsing is left to the listener.
						if (l != null) {
							l.theResult(result);
						}
					} else {
						if (l != null) {
							l.theResult(null);
						}
					}
				} catch (Exception e) {
					// Any exception from connecting, sending, reading, or from the listener itself
					// is logged with its stack trace and then reported as null. So a listener that
					// throws while handling a success result is called a second time, with null.
					logger.error(e.getMessage(), e);
					if (l != null) {
						l.theResult(null);
					}
				}
			}
		});
	}

	/**
	 * 登录
	 */
	public void login(String userName, String userPwd, final OnHttpResultListener l) {
		// Sends the user name and password as the form fields userName and passWord. Like every
		// request method below, it returns before the server answers, and the result arrives only
		// through l.
		try {
			String url = URL.APP_LOGIN;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("passWord", userPwd);
			// This line logs at error level, so the user name appears in logs even when debug
			// output is disabled. The password is not passed to the logger.
			logger.error("login() - userName:{}, url:{}", userName, url);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// Failures while building the request reach the listener here, on the caller's thread,
			// with the same null a network failure gives. l is called here without the null check
			// that the worker thread applies.
			l.theResult(null);
		}
	}

	/**
	 * 用户注册短信验证
	 */
	public void registerSmsCode(String mobileNO, final OnHttpResultListener l) {
		// Posts only mobileNO. A null number is not rejected here; getHttpPost sends it as the
		// text null.
		try {
			String url = URL.APP_REGISTER_SMS;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("mobileNO", mobileNO);
			logger.error("registerSmsCode() - mobileNO:{}, url:{}", mobileNO, url);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 注册
	 */
	public void register(String mobileNO, String verifyNO, String passWord, String userNickName, String communityID,
			String refereePhone, final OnHttpResultListener l) {
		// The five required fields are put unconditionally, so a null among them reaches the
		// server as the text null rather than being left out.
		try {
			String url = URL.APP_REGISTER;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("mobileNO", mobileNO);
			params.put("verifyNO", verifyNO);
			params.put("passWord", passWord);
			params.put("userNickName", userNickName);
			params.put("communityID", communityID);
			// refereePhone is the only optional field in this form. It is left out when it is null
			// or empty, so the server never receives a blank referee value or the text null for
			// it.
			if(refereePhone !=null &&!"".equals(refereePhone)){
				params.put("refereePhone", refereePhone);
			}
			logger.debug("register() - mobileNO:{}, verifyNO:{}, url:{},refereePhone:{}, communityID:{}", mobileNO,
					verifyNO, url, refereePhone, communityID);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 广告列表
	 */
	public void getAdvertisementList(final OnHttpResultListener l) {
		// Sends an empty map, so the POST carries the headers and signature but an empty form
		// body.
		try {
			String url = URL.APP_ADVERTISEMENT;
			Map<String, Object> params = new HashMap<String, Object>();
			logger.debug("getAdvertisementList() - url:{}", url);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 兴趣列表
	 */
	public void getInterestList(final OnHttpResultListener l) {
		// Same shape as getAdvertisementList, with no fields and only a different URL constant.
		try {
			String url = URL.APP_INTERESTLIST;
			Map<String, Object> params = new HashMap<String, Object>();
			logger.debug("getInterestList() - url:{} ", url);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 用户参加群组列表
	 */
	public void getJoinedGroupList(String userID, final OnHttpResultListener l) {
		// Sends the user's id under the key userID together with a fixed updateTime field.
		try {
			String url = URL.APP_FRIENDGROUPLIST;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userID", userID);
			// updateTime is always present with an empty value; this method has no way to send any
			// other value for it.
			params.put("updateTime", "");
			logger.debug("getJoinedGroupList() - url:{} , userID{}", url, userID);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 搜索群组列表
	 */
	public void getSearchGroupList(String groupType, String findKey, final OnHttpResultListener l) {
		// Both values go through the byte reinterpretation in getHttpPost, so a non-ASCII findKey
		// reaches the server double-encoded, as described there.
		try {
			String url = URL.APP_SEARCHGROUP;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("groupType", groupType);
			params.put("findKey", findKey);
			logger.debug("getSearchGroupList() - url:{} , groupType{},findKey{}", url, groupType, findKey);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 创建群组列表
	 */
	public void getCreateGroup(String groupName, String groupType, String createdUserID, String groupImgID,
			String groupTag, final OnHttpResultListener l) {
		// Posts five group fields in one form. None of them is optional, so null arguments arrive
		// as the text null.
		try {
			String url = URL.APP_CREATEGROUP;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("groupName", groupName);
			params.put("groupType", groupType);
			params.put("createdUserID", createdUserID);
			params.put("groupImgID", groupImgID);
			params.put("groupTag", groupTag);
			logger.debug("getCreateGroup() - url:{} , groupName{},groupType{},createdUserID{},groupImgID{},groupTag{}",
					url, groupName, groupType, createdUserID, groupImgID, groupTag);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 加入群组
	 */
	public void getJoinGroup(String groupID, String userID, final OnHttpResultListener l) {
		// Sends groupID and userID as given, with the same key spellings that exitGroup uses.
		try {
			String url = URL.APP_JOINGROUP;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("groupID", groupID);
			params.put("userID", userID);
			logger.debug("getJoinGroup() - url:{} , groupID{},userID{}", url, groupID, userID);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 获取用户信息根据对象ID
	 */
	public void queryUserInfoByObjectId(String objectID, final OnHttpResultListener l) {
		// The objectID argument is posted under the key ids, not under a key named after the
		// argument.
		try {
			String url = URL.QUERY_USERINFO_BYOBJECTID;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("ids", objectID);
			logger.debug("queryUserInfoByObjectId() - url:{} , ids{}", url, objectID);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 获取用户信息根据用户ID
	 */
	public void queryUserInfoByUserId(String userId, final OnHttpResultListener l) {
		// Uses the key userID, with a capital D. Other endpoints in this class expect userId, so
		// the key spelling must match each endpoint, not a shared convention.
		try {
			String url = URL.QUERY_USERINFO_BYUSERID;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userID", userId);
			logger.debug("queryUserInfoByUserId() - url:{} , userID{}", url, userId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 获取求赞的活动列表
	 */
	public void queryActSponsorsByUserId(String UserId, final OnHttpResultListener l) {
		// The argument is named UserId but is sent under the key userID.
		try {
			String url = URL.QUERY_ACT_SPONSOR_LIST;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userID", UserId);
			logger.debug("queryActSponsorsByUserId() - url:{} , userId:{}", url, UserId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 获取推荐的群组列表
	 */
	public void queryRecommendGroupByUserId(String UserId, final OnHttpResultListener l) {
		// This endpoint's key is userId, with a lower-case d, unlike the otherwise similar
		// queryActSponsorsByUserId.
		try {
			String url = URL.QUERY_RECOMMEND_GROUP_LIST;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", UserId);
			logger.debug("queryRecommendGroupByUserId() - url:{} , userId:{}", url, UserId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 根据群组id获取群组信息
	 */
	public void queryGroupInfoByGroupId(int GroupId, final OnHttpResultListener l) {
		// The int id is boxed into the map and turned into decimal text by getHttpPost, so 7 is
		// posted as groupID=7. As a primitive int it can never be sent as the text null.
		try {
			String url = URL.QUERY_GROUP_INFO;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("groupID", GroupId);
			logger.debug("queryGroupInfoByGroupId() - url:{} , GroupId:{}", url, GroupId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 根据群组conversationId获取群组信息
	 */
	public void queryGroupInfoByConvId(String conversationId, final OnHttpResultListener l) {
		// Looks the group up by its conversation id string, posted under conversationId.
		try {
			String url = URL.QUERY_GROUP_INFO_BY_CONVID;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("conversationId", conversationId);
			logger.debug("queryGroupInfoByConvId() - url:{} , conversationId:{}", url, conversationId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 我的群组信息和群内用户活动信息
	 */
	public void queryGroupMemberByGroupId(int GroupId, final OnHttpResultListener l) {
		// Same key and the same int-to-text path as queryGroupInfoByGroupId; only the URL constant
		// differs.
		try {
			String url = URL.QUERY_GROUP_MEMBER_INFO;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("groupID", GroupId);
			logger.debug("queryGroupMemberByGroupId() - url:{} , GroupId:{}", url, GroupId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 加群黑板提醒 1 获取用户加入的群组消息
	 */
	public void queryAddGroupInfoByUserId(int UserId, final OnHttpResultListener l) {
		// Takes the user as an int, unlike the String user ids elsewhere, and posts its decimal
		// text under userId. A negative value such as -3 is sent as -3 without any check.
		try {
			String url = URL.QUERY_GROUP_ADD_GROUP_LIST;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", UserId);
			logger.debug("queryAddGroupInfoByUserId() - url:{} , UserId:{}", url, UserId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 群商家列表
	 */
	public void queryShopList(String userId, final OnHttpResultListener l) {
		// Sends only userId, under the lower-case-d spelling.
		try {
			String url = URL.QUERY_SHOP_LIST;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			logger.debug("queryShopList() - url:{}, userId:{}", url, userId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 群商家详情
	 */
	public void queryShopInfo(String userId, int mId, final OnHttpResultListener l) {
		// Sends userId together with the merchant id mId.
		try {
			String url = URL.QUERY_SHOP_INFO;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			// The int is turned into text here by concatenation, so the map already holds a
			// String. The result equals what getHttpPost would make from the boxed int, for
			// example 15 becomes 15.
			params.put("mId", mId + "");
			logger.debug("queryShopInfo() - url:{}, mId:{}, userId:{}", url, mId, userId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 退出群组
	 */
	public void exitGroup(String groupId, String userId, final OnHttpResultListener l) {
		// Maps its String arguments to groupID and userID, the keys getJoinGroup uses for the
		// opposite operation.
		try {
			String url = URL.EXIT_GROUP;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("groupID", groupId);
			params.put("userID", userId);
			logger.debug("exitGroup() - url:{}, groupId:{}, userId:{}", url, groupId, userId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 我参加的活动
	 */
	public void queryJoinedAct(String userId, final OnHttpResultListener l) {
		// Sends the user under userID, the spelling the activity endpoints here use.
		try {
			String url = URL.QUERY_JOINED_ACT;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userID", userId);
			logger.debug("queryJoinedAct() - url:{}, userId:{}", url, userId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 我的点赞
	 */
	public void queryLikeAct(String userId, final OnHttpResultListener l) {
		// Same single-field form as queryJoinedAct; only the URL constant differs.
		try {
			String url = URL.QUERY_LIKE_ACT;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userID", userId);
			logger.debug("queryLikeAct() - url:{}, userId:{}", url, userId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 活动详情
	 */
	public void queryActivityDesc(String actId, final OnHttpResultListener l) {
		// Sends the activity id under actID, with a capital D.
		try {
			String url = URL.QUERY_ACT_DESC;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("actID", actId);
			logger.debug("queryActivityDesc() - url:{}, actId:{}", url, actId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 活动成员列表
	 */
	public void queryActivityMembers(String actId, final OnHttpResultListener l) {
		// Same actID-only form as queryActivityDesc, aimed at the member-list URL constant.
		try {
			String url = URL.QUERY_ACT_MEMBERS;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("actID", actId);
			logger.debug("queryActivityMembers() - url:{}, actId:{}", url, actId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 参加活动
	 */
	public void joinActivity(String actId, String userId, final OnHttpResultListener l) {
		// Sends actID and userID, the same pair that exitActivity posts to a different URL.
		try {
			String url = URL.JOIN_ACT;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("actID", actId);
			params.put("userID", userId);
			logger.debug("joinActivity() - url:{}, actID:{}, userID:{}", url, actId, userId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 退出活动
	 */
	public void exitActivity(String actId, String userId, final OnHttpResultListener l) {
		// Mirrors joinActivity field for field; only the URL constant changes.
		try {
			String url = URL.EXIT_ACT;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("actID", actId);
			params.put("userID", userId);
			logger.debug("exitActivity() - url:{}, actID:{}, userID:{}", url, actId, userId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * Posts twelve activity fields and sends the userId argument under createdUserID. Times,
	 * budget, range and image id are strings formatted by the caller and are neither parsed nor
	 * checked here, and any null one is sent as the text null.
	 */
	public void createActivity(String actName, String actType, String userId, String groupId, String actRegistTime,
			String actStartTime, String actStopTime, String actImgID, String actIntroduction, String actAddress,
			String actBudget, String actRange, final OnHttpResultListener l) {
		try {
			String url = URL.CREATE_ACT;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("actName", actName);
			params.put("actType", actType);
			params.put("createdUserID", userId);
			params.put("groupID", groupId);
			params.put("actRegistTime", actRegistTime);
			params.put("actStartTime", actStartTime);
			params.put("actStopTime", actStopTime);
			params.put("actImgID", actImgID);
			params.put("actIntroduction", actIntroduction);
			params.put("actAddress", actAddress);
			params.put("actBudget", actBudget);
			params.put("actRange", actRange);
			logger.debug(
					"createActivity() - url:{}, actName:{}, actType:{}, userId:{}, groupId:{},actRegistTime:{}, actStartTime:{}, actStopTime:{}, actImgID:{}, actIntroduction:{}, actAddress:{}, actBudget:{}, actRange:{}",
					url, actName, actType, userId, groupId, actRegistTime, actStartTime, actStopTime, actImgID,
					actIntroduction, actAddress, actBudget, actRange);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 活动赞列表
	 */
	public void queryActSponsorList(String userId, String actId, final OnHttpResultListener l) {
		// Sends userId and actId, both with a lower-case d, unlike the actID and userID keys of
		// the join and exit calls.
		try {
			String url = URL.QUERY_SPONSOR_LIST;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			params.put("actId", actId);
			logger.debug("queryActSponsorList() - url:{}, actId:{}, userId:{}", url, actId, userId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 为活动主动点赞
	 */
	public void createActSponsor(String actId, String userId, String sponsorCont, final OnHttpResultListener l) {
		// sponsorCont is free text, so non-ASCII content goes through the double encoding in
		// getHttpPost. Only the ids are logged, not the text.
		try {
			String url = URL.CREATE_SPONSOR;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			params.put("actId", actId);
			params.put("sponsorCont", sponsorCont);
			logger.debug("createActSponsor() - url:{}, actId:{}, userId:{}", url, actId, userId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 同意或回绝赞助
	 */
	public void actSponsorApprove(String actId, String userId, String asId, String asStatus,
			final OnHttpResultListener l) {
		// asStatus carries the decision as whatever string the caller passes; this method does not
		// check its value.
		try {
			String url = URL.SPONSOR_APPROVE;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			params.put("actId", actId);
			params.put("asId", asId);
			params.put("asStatus", asStatus);
			logger.debug("actSponsorApprove() - url:{}, actId:{}, userId:{},asId:{}, asStatus:{}", url, actId, userId,
					asId, asStatus);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * Sends actID and userID to the photo-list URL constant.
	 */
	public void actPhotoList(String actId, String userId, final OnHttpResultListener l) {
		try {
			String url = URL.ACT_PHOTO_LIST;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("actID", actId);
			params.put("userID", userId);
			logger.debug("actPhotoList() - url:{}, actID:{}, userID:{}", url, actId, userId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * Sends only a file name with the mood text, never the file content itself. Null arguments are
	 * sent as the text null.
	 */
	public void createActPhoto(String actId, String userId, String photosMood, String fileName,
			final OnHttpResultListener l) {
		try {
			String url = URL.CREATE_ACT_PHOTO;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("actID", actId);
			params.put("userID", userId);
			params.put("photosMood", photosMood);
			params.put("fileName", fileName);
			logger.debug("createActPhoto() - url:{}, actID:{}, userID:{}", url, actId, userId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * Sends userId and userTag as given.
	 */
	public void updateUserInfoInt(String userId, String userTag, final OnHttpResultListener l) {
		try {
			String url = URL.UPDATE_USERINFO_INT;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			params.put("userTag", userTag);
			logger.debug("updateUserInfoInt() - url:{}, userId:{}, userTag:{}", url, userId, userTag);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 上传图片
	 */
	public void uploadPhoto(String fileName, String data, final OnHttpResultListener l) {
		// The content travels as the String data in an ordinary form field, so it is URL-encoded
		// like any other value. Its full value is also passed to the debug log line.
		try {
			String url = URL.UPLOAD_PHOTO;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("fileName", fileName);
			params.put("data", data);
			logger.debug("actPhotoList() - url:{}, fileName:{}, data:{}", url, fileName, data);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 群商家详情
	 */
	public void queryMerchantInfo(String userId, String mId, final OnHttpResultListener l) {
		// Same fields as queryShopInfo, but mId is already a String here and is posted as given.
		try {
			String url = URL.QUERY_MERCHANT_INFO;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			params.put("mId", mId);
			logger.debug("queryMerchantInfo() - url:{}, userId:{}, mId:{}", url, userId, mId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 修改密码
	 */
	public void updateUserPwd(String userId, String userPwd, String newPwd, final OnHttpResultListener l) {
		// Sends the current and the new password in the same form; only userId is passed to the
		// logger.
		try {
			String url = URL.UPDATE_PASSWORD;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			params.put("userPwd", userPwd);
			params.put("newPwd", newPwd);
			logger.debug("updateUserPwd() - url:{}, userId:{}", url, userId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询商品分类列表
	 */
	public void queryCommodityTypeList(String userId, String mId, final OnHttpResultListener l) {
		// Sends userId and mId to the category-list URL constant.
		try {
			String url = URL.QUERY_COMMODITY_TYPE_LIST;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			params.put("mId", mId);
			logger.debug("queryCommodityTypeList() - url:{}, userId:{}, mId:{}", url, userId, mId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 根据分类id查询商品信息
	 */
	public void queryCommodityListByType(String userId, String mId, String ctId, final OnHttpResultListener l) {
		// Adds the category id ctId to the userId and mId pair used by queryCommodityTypeList.
		try {
			String url = URL.QUERY_COMMODITY_LIST_BY_TYPE;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			params.put("mId", mId);
			params.put("ctId", ctId);
			logger.debug("queryCommodityListByType() - url:{}, userId:{}, mId:{}, ctId:{}", url, userId, mId, ctId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 商家特惠, 购物车
	 */
	public void queryMerchantShopList(String userId, String mId, String ctId, final OnHttpResultListener l) {
		// Posts the same three fields as queryCommodityListByType to a different URL constant.
		try {
			String url = URL.QUERY_MERCHANT_SHOP_LIST;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			params.put("mId", mId);
			params.put("ctId", ctId);
			logger.debug("queryMerchantShopList() - url:{}, userId:{}, mId:{}, ctId:{}", url, userId, mId, ctId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 下订单
	 */
	public void buyCommodity(
			String mId,
			String userId,
			String orderUserName,
			String orderUserPhone,
			String orderUserAddr,
			String userMessages,
			String payMethod,
			String sendMethod,
			String orderAmount,
			String rId,
			String commodityStr,
			final OnHttpResultListener l) {
		// Posts eleven order fields. orderAmount and commodityStr come from the caller as already
		// formatted text and are sent without any checks, and only userId, mId and orderUserName
		// are logged.
		try {
			String url = URL.BUY_COMMODITY;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("mId", mId);
			params.put("userId", userId);
			params.put("orderUserName", orderUserName);
			params.put("orderUserPhone", orderUserPhone);
			params.put("orderUserAddr", orderUserAddr);
			params.put("userMessages", userMessages);
			params.put("payMethod", payMethod);
			params.put("sendMethod", sendMethod);
			params.put("orderAmount", orderAmount);
			params.put("rId", rId);
			params.put("commodityStr", commodityStr);
			logger.debug("buyCommodity() - url:{}, userId:{}, mId:{}, orderUserName:{}", url, userId, mId, orderUserName);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 查询商品详情
	 */
	public void queryCommodityDetails(String commodityId, String userId, final OnHttpResultListener l) {
		// Sends commodityId together with userId.
		try {
			String url = URL.QUERY_COMMODITY_DETAILS;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("commodityId", commodityId);
			params.put("userId", userId);
			logger.debug("queryCommodityDetails() - url:{}, userId:{}, commodityId:{}", url, userId, commodityId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * APP用户申请成为商户
	 */
	public void becomeMerchant(
			String userName,
			String tel,
			String shopsName,
			String shopsAddr,
			String operateScope,
			String applyNotes,
			String applyUserId,
			final OnHttpResultListener l) {
		// Posts seven application fields, with the applicant under applyUserId. None is optional,
		// so null arguments arrive as the text null.
		try {
			String url = URL.BECOME_MERCHANT;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("tel", tel);
			params.put("shopsName", shopsName);
			params.put("shopsAddr", shopsAddr);
			params.put("operateScope", operateScope);
			params.put("applyNotes", applyNotes);
			params.put("applyUserId", applyUserId);
			logger.debug("becomeMerchant() - url:{}, userName:{}, tel:{}", url, userName, tel);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * APP用户订单列表查询接口
	 */
	public void queryUserOrderList(String userId, final OnHttpResultListener l) {
		// Sends only userId.
		try {
			String url = URL.QUERY_USER_ORDER_LIST;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			logger.debug("queryUserOrderList() - url:{}, userId:{}", url, userId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * APP用户订单详情查询接口
	 */
	public void queryUserOrderDetails(String orderId, String userId, final OnHttpResultListener l) {
		// Sends orderId with userId; queryMerchantOrderDetails sends the same pair to another URL
		// constant.
		try {
			String url = URL.QUERY_USER_ORDER_DESC;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("orderId", orderId);
			params.put("userId", userId);
			logger.debug("queryUserOrderDetails() - url:{}, userId:{}, orderId:{}", url, userId, orderId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * APP商户订单列表查询接口
	 */
	public void queryMerchantOrderList(String userId, String mId, final OnHttpResultListener l) {
		// Sends userId and mId to the merchant order-list URL constant.
		try {
			String url = URL.QUERY_MERCHANT_ORDER_LIST;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			params.put("mId", mId);
			logger.debug("queryMerchantOrderList() - url:{}, userId:{}，mId:{}", url, userId, mId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * APP商户订单详情查询接口
	 */
	public void queryMerchantOrderDetails(String orderId, String userId, final OnHttpResultListener l) {
		// Same orderId and userId form as queryUserOrderDetails, aimed at the merchant-side URL
		// constant.
		try {
			String url = URL.QUERY_MERCHANT_ORDER_DESC;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("orderId", orderId);
			params.put("userId", userId);
			logger.debug("queryMerchantOrderDetails() - url:{}, userId:{}, orderId:{}", url, userId, orderId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 更新商家信息接口
	 */
	public void updateMerchantInfo(
			String userId,
			String mId,
			String shopkeeperName,
			String tel,
			String merchantAddr,
			String titleImgId,
			String merchantIntro,
			String logoImgId,
			String merchantUrl,
			final OnHttpResultListener l) {
		// Posts userId, mId and six merchant fields, including the two image ids, and none of them
		// is optional.
		try {
			String url = URL.UPDATE_MERCHANT_INFO;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			params.put("mId", mId);
			params.put("shopkeeperName", shopkeeperName);
			params.put("tel", tel);
			params.put("merchantAddr", merchantAddr);
			params.put("logoImgId", logoImgId);
			params.put("titleImgId", titleImgId);
			params.put("merchantIntro", merchantIntro);
			logger.debug(
					"updateMerchantInfo() - url:{}, userId:{}, mId:{}, shopkeeperName:{}, tel:{}, merchantAddr:{}, merchantUrl:{}, logoImgId:{}, titleImgId:{}, merchantIntro:{}",
					url, userId, mId, shopkeeperName, tel, merchantAddr, merchantUrl, logoImgId, titleImgId,
					merchantIntro);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 分享商家信息
	 */
	public void shareMerchantInfo(String mId, String userId, String toGroupCloudId, String content,
			final OnHttpResultListener l) {
		// content is free text and toGroupCloudId names the target; both are posted as given with
		// the ids.
		try {
			String url = URL.SHARE_MERCHANT_INFO;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("mId", mId);
			params.put("userId", userId);
			params.put("toGroupCloudId", toGroupCloudId);
			params.put("content", content);
			logger.debug("shareMerchantInfo() - url:{}, userId:{}, mId:{}, toGroupCloudId:{}， content:{}", url, userId,
					mId, toGroupCloudId, content);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 商家联系人
	 */
	public void getContactInformationByUserid(String userId, final OnHttpResultListener l) {
		// Sends only userId.
		try {
			String url = URL.GET_CONTACT_INFORMATION_BY_USERID;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			logger.debug("getContactInformationByUserid() - url:{}, userId:{}", url, userId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 订单支付
	 */
	public void orderPay(String userId, String orderId, final OnHttpResultListener l) {
		// Sends userId and orderId to the payment URL constant.
		try {
			String url = URL.ORDER_PAY;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			params.put("orderId", orderId);
			logger.debug("orderPay() - url:{}, userId:{}, orderId:{}", url, userId, orderId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 订单取消
	 */
	public void orderCancel(String userId, String orderId, String remark, final OnHttpResultListener l) {
		// Adds a free-text remark to the userId and orderId pair; a null remark is sent as the
		// text null.
		try {
			String url = URL.ORDER_CANCEL;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			params.put("orderId", orderId);
			params.put("remark", remark);
			logger.debug("orderCancel() - url:{}, userId:{}, orderId:{}, remark:{}", url, userId, orderId, remark);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 订单确认
	 */
	public void orderConfirm(String merUserId, String orderId, final OnHttpResultListener l) {
		// Identifies the acting merchant user under merUserId, the key orderReject and
		// orderDeliver also use.
		try {
			String url = URL.ORDER_CONFIRM;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("merUserId", merUserId);
			params.put("orderId", orderId);
			logger.debug("orderConfirm() - url:{}, merUserId:{}, orderId:{}", url, merUserId, orderId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 订单拒绝
	 */
	public void orderReject(String merUserId, String orderId, final OnHttpResultListener l) {
		// Same merUserId and orderId form as orderConfirm; only the URL constant differs.
		try {
			String url = URL.ORDER_REJECT;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("merUserId", merUserId);
			params.put("orderId", orderId);
			logger.debug("orderReject() - url:{}, merUserId:{}, orderId:{}", url, merUserId, orderId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 订单发货
	 */
	public void orderDeliver(String merUserId, String orderId, final OnHttpResultListener l) {
		// Same two-field form as orderConfirm, aimed at the deliver URL constant.
		try {
			String url = URL.ORDER_DELIVER;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("merUserId", merUserId);
			params.put("orderId", orderId);
			logger.debug("orderDeliver() - url:{}, merUserId:{}, orderId:{}", url, merUserId, orderId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 订单评价
	 */
	public void orderEvaluate(String userId, String orderId, String star, String content, final OnHttpResultListener l) {
		// star is a String from the caller and is sent without any range check, together with the
		// free-text content.
		try {
			String url = URL.ORDER_EVALUATE;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			params.put("orderId", orderId);
			params.put("star", star);
			params.put("content", content);
			logger.debug("orderEvaluate() - url:{}, userId:{}, orderId:{}, star:{},content:{}", url, userId, orderId,
					star, content);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * Sends only actId, with a lower-case d.
	 */
	public void queryActivitySponsorIconList(String actId, final OnHttpResultListener l) {
		try {
			String url = URL.QUERY_ACTIVITY_SPONSORICON_LIST;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("actId", actId);
			logger.debug("queryActivitySponsorIconList() - url:{}, actId:{}", url, actId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * Sends actID and userID, the key spellings of the join and exit calls.
	 */
	public void dissolutionAct(String actID, String userID, final OnHttpResultListener l) {
		try {
			String url = URL.DISSOLUTION_ACT;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("actID", actID);
			params.put("userID", userID);
			logger.debug("dissolutionAct() - url:{}, actID:{},userID:{}", url, actID, userID);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * Sends only userID.
	 */
	public void getUserMsgList(String userID, final OnHttpResultListener l) {
		try {
			String url = URL.GET_USER_MSG_LIST;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userID", userID);
			logger.debug("getUserMsgList() - url:{}, userID:{}", url, userID);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * The userID argument is sent under the key userId, and opType is passed through without any
	 * check.
	 */
	public void commodityUpdown(String commodityId, String userID, String opType, final OnHttpResultListener l) {
		try {
			String url = URL.COMMODITY_UPDOWN;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("commodityId", commodityId);
			params.put("userId", userID);
			params.put("opType", opType);
			logger.debug("commodityUpdown() - url:{}, commodityId:{}, userId:{}, opType:{}", url, commodityId, userID,
					opType);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * userID and userNickName are always sent, and fileName is added only when it is present.
	 */
	public void updateUserInfo(String userID, String userNickName, String fileName, final OnHttpResultListener l) {
		try {
			String url = URL.UPDATE_USER_INFO;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userID", userID);
			params.put("userNickName", userNickName);
			// Only null is filtered out here, so an empty fileName is still sent as an empty
			// field, unlike refereePhone in register, which also skips empty values.
			if(fileName !=null){
				params.put("fileName", fileName);
			}
			logger.debug("updateUserInfo() - url:{}, userId:{}, userNickName:{}, fileName:{}", url, userID, userNickName, fileName);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * Always sends fileName, so a null name arrives as the text null rather than being left out as
	 * in updateUserInfo.
	 */
	public void updateUserIcon(String userID, String fileName, final OnHttpResultListener l) {
		try {
			String url = URL.UPDATE_USER_ICON;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userID);
			params.put("fileName", fileName);
			logger.debug("updateUserIcon() - url:{}, userId:{}, fileName:{}", url, userID, fileName);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * Sends only mobileNO, the same single field as registerSmsCode, to the forgot-password URL
	 * constant.
	 */
	public void forgetPwdGetAuthCode(String mobileNO, final OnHttpResultListener l) {
		try {
			String url = URL.FORGET_PWD_SMS;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("mobileNO", mobileNO);
			logger.debug("forgetPwdGetAuthCode() - url:{}, mobileNO:{}", url, mobileNO);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * Sends the new password with the number and the code it is paired with; the new password is
	 * not passed to the logger.
	 */
	public void forgetPwdGet(String mobileNO, String newPassword, String verifyNO, final OnHttpResultListener l) {
		try {
			String url = URL.FORGET_PWD_VERIFY;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("mobileNO", mobileNO);
			params.put("newPassword", newPassword);
			params.put("verifyNO", verifyNO);
			logger.debug("forgetPwdGet() - url:{}, mobileNO:{}, verifyNO:{}", url, mobileNO, verifyNO);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	// 更新商品信息
	public void updateCommodityInfo(String userId, String commodityId, String commodityName, String commodityIntro,
			String originalPrice, String discountPrice, String preferentialIntro, String tempImgName, String hotFlag,
			final OnHttpResultListener l) {
		// Posts the commodity fields; tempImgName is the only one that can be left out.
		try {
			String url = URL.UPDATE_COMMODITY_INFO;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			params.put("commodityId", commodityId);
			params.put("commodityName", commodityName);
			params.put("commodityIntro", commodityIntro);
			params.put("originalPrice", originalPrice);
			params.put("discountPrice", discountPrice);
			params.put("preferentialIntro", preferentialIntro);
			// tempImgName is left out when it is null or empty, so leaving out the image sends no
			// image field at all rather than a blank one.
			if(tempImgName !=null && !"".equals(tempImgName)){
				params.put("tempImgName", tempImgName);
			}
			params.put("hotFlag", hotFlag);
			logger.debug(
					"updateCommodityInfo() - url:{}, userId:{}, commodityId:{}, commodityName:{}, commodityIntro:{}, originalPrice:{}, discountPrice:{}, preferentialIntro:{}, tempImgName:{}, hotFlag:{}",
					url, userId, commodityId, commodityName, commodityIntro, originalPrice, discountPrice,
					preferentialIntro, tempImgName, hotFlag);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	// 商品品类修改
	public void UpdateCommodityType(String updateUserId, String ctId, String ctName, String fileName,
			final OnHttpResultListener l) {
		// Sends the category fields; fileName is the only optional one.
		try {
			String url = URL.COMMODITY_TYPE_MODIFY;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("updateUserId", updateUserId);
			params.put("ctId", ctId);
			params.put("ctName", ctName);
			// Only null is filtered out, so an empty fileName is still posted as an empty field.
			if(fileName !=null){
				params.put("fileName", fileName);
			}
			logger.debug("UpdateCommodityType() - url:{}, updateUserId:{}, ctId:{}, ctName:{}, fileName:{}", url,
					updateUserId, ctId, ctName, fileName);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	// 商户提现账户修改
	public void UpdateMerchantAccount(String userId, String bankName, String subBankName, String bankAccount,
			String bankAccountName, String alipayAccount, String weixinAccount, final OnHttpResultListener l) {
		// Posts seven account fields. Every one of them, bank account numbers included, is also
		// passed to the debug log line.
		try {
			String url = URL.MERCHANT_ACCOUNT_MODIFY;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			params.put("bankName", bankName);
			params.put("subBankName", subBankName);
			params.put("bankAccount", bankAccount);
			params.put("bankAccountName", bankAccountName);
			params.put("alipayAccount", alipayAccount);
			params.put("weixinAccount", weixinAccount);
			logger.debug(
					"UpdateMerchantAccount() - url:{}, userId:{}, bankName:{}, subBankName:{}, bankAccount:{}, bankAccountName:{},alipayAccount:{},weixinAccount:{}",
					url, userId, bankName, subBankName, bankAccount, bankAccountName, alipayAccount, weixinAccount);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	// 商户商品品类新增
	public void AddCommodityType(String mid, String ctName, String fileName, String sort, String createUserId,
			String specialFlag, final OnHttpResultListener l) {
		// ctName and createUserId are always sent, while fileName, sort and specialFlag are each
		// left out when null.
		try {
			String url = URL.COMMODITY_TYPE_ADD;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("mid", mid);
			params.put("ctName", ctName);
			if(fileName !=null){
				params.put("fileName", fileName);
			}
			// sort is a String, so any numeric ordering is left to the server; an empty value
			// still passes this null check and is sent empty.
			if(sort !=null){
				params.put("sort", sort);
			}
			if(specialFlag!=null){
				params.put("specialFlag", specialFlag);
			}
			params.put("createUserId", createUserId);
			logger.debug(
					"AddCommodityType() - url:{}, mid:{}, ctName:{}, fileName:{}, sort:{}, createUserId:{}, specialFlag:{}",
					url, mid, ctName, fileName, sort, createUserId, specialFlag);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}
	
	// 商品新增
		public void AddCommodityInfo(String commodityName, String cType,
				String commodityIntro, String originalPrice, String discountPrice,
				String preferentialIntro, String fileName, String cStatus,
				String inventoryType, String quotaNum, String inventoryQty,
				String createUserId, String hotFlag,
				final OnHttpResultListener l) {
			// Six fields plus createUserId and hotFlag are always sent. Five inventory and image
			// fields are each left out only when null, so empty strings still reach the server.
			try {
				String url = URL.CREATE_COMMODITY;
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("commodityName",commodityName);
				params.put("cType",cType);
				params.put("commodityIntro",commodityIntro);
				params.put("originalPrice",originalPrice);
				params.put("discountPrice",discountPrice);
				params.put("preferentialIntro",preferentialIntro);
				if(fileName !=null){
					params.put("fileName", fileName);
				}
				if(cStatus !=null){
					params.put("cStatus", cStatus);
				}
				if(inventoryType!=null){
					params.put("inventoryType", inventoryType);
				}
				if(quotaNum !=null){
					params.put("quotaNum", quotaNum);
				}
				if(inventoryQty !=null){
					params.put("inventoryQty", inventoryQty);
				}
				params.put("createUserId", createUserId);
				params.put("hotFlag",hotFlag);
				logger.debug("AddCommodityInfo() - url:{}, commodityName:{}, cType:{}, commodityIntro:{}, originalPrice:{}",
						url, commodityName,cType,commodityIntro,originalPrice);
				HttpPost httpPost = getHttpPost(url, params);
				asyncHttpDirectly(httpPost, l);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				l.theResult(null);
			}
		}

		// 删除商品
		public void delCommodityInfo(String commodityId, final OnHttpResultListener l) {
			// Sends only commodityId, with no user field, unlike the other commodity calls.
			try {
				String url = URL.DELETE_COMMODITY;
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("commodityId", commodityId);
				logger.debug("delCommodityInfo() - url:{}, commodityId:{}", url, commodityId);
				HttpPost httpPost = getHttpPost(url, params);
				asyncHttpDirectly(httpPost, l);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				l.theResult(null);
			}
		}
		
		/**
		 * Sends the inviting userID and the invited beAddedUserID with groupID.
		 */
		public void groupInviteFriend(String groupID, String userID, String beAddedUserID,
				final OnHttpResultListener l) {
			try {
				String url = URL.ADD_GROUP_MEMBER;
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("groupID", groupID);
				params.put("userID", userID);
				params.put("beAddedUserID", beAddedUserID);
				logger.debug("groupInviteFriend() - url:{}, groupID:{}, userID:{}, beAddedUserID:{}", url, groupID,
						userID, beAddedUserID);
				HttpPost httpPost = getHttpPost(url, params);
				asyncHttpDirectly(httpPost, l);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				l.theResult(null);
			}
		}

	/**
	 * Same three-field shape as groupInviteFriend, with the removed member under beDeledUserID.
	 */
	public void groupRemoveFriend(String groupID, String userID, String beDeledUserID, final OnHttpResultListener l) {
		try {
			String url = URL.DEL_GROUP_MEMBER;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("groupID", groupID);
			params.put("userID", userID);
			params.put("beDeledUserID", beDeledUserID);
			logger.debug("groupRemoveFriend() - url:{}, groupID:{}, userID:{}, beDeledUserID:{}", url, groupID, userID,
					beDeledUserID);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * Sends groupId and userId, both with a lower-case d, unlike the groupID and userID keys of
	 * the invite and remove calls.
	 */
	public void queryUserInfoListByGroup(String groupId, String userId, final OnHttpResultListener l) {
		try {
			String url = URL.USER_INFO_BY_GROUP_ID;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("groupId", groupId);
			params.put("userId", userId);
			logger.debug("queryUserInfoListByGroup() - url:{}, groupId:{}, userId:{}", url, groupId, userId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * Sends only userID.
	 */
	public void fellowList(String userID, final OnHttpResultListener l) {
		try {
			String url = URL.FELLOW_LIST;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userID", userID);
			logger.debug("fellowList() - url:{}, userID:{}", url, userID);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * Sends only groupId, with a lower-case d.
	 */
	public void queryActByGroupId(String groupId, final OnHttpResultListener l) {
		try {
			String url = URL.SELECT_ACTIVITIES_BY_GROUP_ID;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("groupId", groupId);
			logger.debug("queryActByGroupId() - url:{}, groupId:{}", url, groupId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	// 商品品类上/下架
	public void commodityTypeUpdown(String userID, String ctId, String ctStatus, final OnHttpResultListener l) {
		// The userID argument is sent under userId, and ctStatus is passed through without any
		// check.
		try {
			String url = URL.COMMODITY_TYPE_UPDOWN;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userID);
			params.put("ctId", ctId);
			params.put("ctStatus", ctStatus);
			logger.debug("commodityTypeUpdown() - url:{}, ctId:{}, userId:{}, ctStatus:{}", url, ctId, userID, ctStatus);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * Sends only actId.
	 */
	public void queryActReport(String actId, final OnHttpResultListener l) {
		try {
			String url = URL.SELECT_REPORT_ACT;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("actId", actId);
			logger.debug("queryActReport() - url:{}, actId:{}", url, actId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	public void groupUpdate(String groupID, String userID, String groupName, String affiche, String groupTag,
			final OnHttpResultListener l) {
		// Sends all five group fields every time, so a caller changing one field must still supply
		// the others, or they are sent as given, null becoming the text null.
		try {
			String url = URL.EDIT_GROUP;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("groupID", groupID);
			params.put("userID", userID);
			params.put("groupName", groupName);
			params.put("affiche", affiche);
			params.put("groupTag", groupTag);
			logger.debug("groupUpdate() - url:{}, userID:{}, groupID:{}, groupName:{}, affiche:{}, groupTag:{}", url,
					userID, groupID, groupName, affiche, groupTag);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * The activity id goes under activitiesId, a key used by no other method here.
	 */
	public void activityInviteList(String activitiesId, String userId, final OnHttpResultListener l) {
		try {
			String url = URL.USER_INFO_BY_ACTIVITIES_ID;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("activitiesId", activitiesId);
			params.put("userId", userId);
			logger.debug("activityInviteList() - url:{}, activitiesId:{}, userId:{}", url, activitiesId, userId);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * Same three-field invite shape as groupInviteFriend, keyed by actID instead of groupID.
	 */
	public void activityInviteFriend(String actID, String userID, String beAddedUserID, final OnHttpResultListener l) {
		try {
			String url = URL.ADD_ACT_MEMBER;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("actID", actID);
			params.put("userID", userID);
			params.put("beAddedUserID", beAddedUserID);
			logger.debug("activityInviteFriend() - url:{}, actID:{}, userID:{}, beAddedUserID:{}", url, actID, userID,
					beAddedUserID);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * Posts no fields, like getAdvertisementList.
	 */
	public void noticeList(final OnHttpResultListener l) {
		try {
			String url = URL.NOTICE_LIST;
			Map<String, Object> params = new HashMap<String, Object>();
			logger.debug("noticeList() - url:{}", url);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * 签到信息
	 */
	public void signIn(String userID, final OnHttpResultListener l) {
		// Sends only userID.
		try {
			String url = URL.SIGN_IN;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userID", userID);
			logger.debug("signIn() - url:{}, userID:{}", url, userID);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	// 分享群信息
	public void groupShare(String userId, String groupId, String toGroupCloudId, String content,
			final OnHttpResultListener l) {
		// Same shape as shareMerchantInfo, with groupId in place of mId.
		try {
			String url = URL.SHARE_GROUP;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			params.put("groupId", groupId);
			params.put("toGroupCloudId", toGroupCloudId);
			params.put("content", content);
			logger.debug("groupShare() - url:{}, userId:{}, groupId:{},toGroupCloudId:{}, content:{}", url, userId,
					groupId, toGroupCloudId, content);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	// 获取服务配置参数
	public void getSlifeServerConfig(final OnHttpResultListener l) {
		// Posts no fields; the reply text is handed to the listener as is.
		try {
			String url = URL.GET_SLIFE_SERVER_CONFIG;
			Map<String, Object> params = new HashMap<String, Object>();
			logger.debug("getSlifeServerConfig() - url:{}", url);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	// 分享活动信息
	public void actShare(String userId, String actId, String toGroupCloudId, String content,
			final OnHttpResultListener l) {
		// Same shape as groupShare, with actId in place of groupId.
		try {
			String url = URL.SHARE_ACT;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			params.put("actId", actId);
			params.put("toGroupCloudId", toGroupCloudId);
			params.put("content", content);
			logger.debug("actShare() - url:{}, userId:{}, actId:{},toGroupCloudId:{}, content:{}", url, userId, actId,
					toGroupCloudId, content);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}
	
	/**
	 * Posts no fields to the community-list URL constant.
	 */
	public void queryCommuityList(final OnHttpResultListener l) {
		try {
			String url = URL.COMMUNITY_LIST;
			Map<String, Object> params = new HashMap<String, Object>();
			logger.debug("queryCommuityList() - url:{}", url);
			HttpPost httpPost = getHttpPost(url, params);
			asyncHttpDirectly(httpPost, l);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			l.theResult(null);
		}
	}

	/**
	 * Copies fields one by one from a server Group into a new local GroupInfo, with no network
	 * call and no use of the agent, which is why it can be static. Group type is stored as the
	 * interest id and the tag as the signature, and a null group throws NullPointerException at
	 * the first getter.
	 */
	public static GroupInfo getLocalGroupInfo(Group group) {
		GroupInfo groupInfo = new GroupInfo();
		groupInfo.setGroupId(group.getGroupID());
		groupInfo.setGroupName(group.getGroupName());
		groupInfo.setGroupCreateTime(group.getCreatedTime());
		groupInfo.setGroupCreatorId(group.getCreatedUserID());
		groupInfo.setGroupSignature(group.getGroupTag());
		groupInfo.setGroupHeat(group.getGroupHots());
		groupInfo.setGroupImageId(group.getGroupImgID());
		groupInfo.setGroupInterestId(group.getGroupType());
		groupInfo.setGroupMembers(group.getGroupMembers());
		groupInfo.setGroupActs(group.getGroupActs());
		groupInfo.setConversationId(group.getConversationId());
		groupInfo.setGroupInterestSignature(group.getInterestSignature());
		// The unread count is always null in the result, whatever the group holds.
		groupInfo.setUnreadMsg(null);
		// The group's affiche text becomes the local notification content.
		groupInfo.setNotiContent(group.getAffiche());
		return groupInfo;
	}

	/**
	 * Copies an Act into a new ActivityInfo. The registration time becomes the apply end time, the
	 * budget becomes the cost and the sponsor count becomes the heat. It reads no agent state even
	 * though it is an instance method.
	 */
	public ActivityInfo getLocalActivityInfo(Act act) {
		ActivityInfo info = new ActivityInfo();
		info.setActivityId(act.getActID());
		info.setActAddress(act.getActAddress());
		info.setApplyEndTime(act.getActRegistTime());
		info.setBeginTime(act.getActStartTime());
		info.setCostMoney(act.getActBudget());
		info.setCreatedTime(act.getActCreatedTime());
		info.setCreateUserId(act.getCreatedUserID());
		info.setEndTime(act.getActStopTime());
		info.setGroupId(act.getGroupID());
		info.setHeat(act.getSponsorNum());
		// Concatenating with an empty string turns the image id into text whatever its declared
		// type, so for example the number 12 becomes 12.
		info.setImgUrl(act.getActImgID() + "");
		info.setIntroduce(act.getActIntroduction());
		// The maximum number is always the text 100 and the phone is always empty; neither value
		// comes from act.
		info.setMaxNumber("100");
		info.setPhone("");
		info.setState(act.getActStatus());
		info.setIntroduce(act.getActIntroduction());
		info.setTitle(act.getActName());
		return info;
	}

}
