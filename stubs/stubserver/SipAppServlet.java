// Replacement for the portal ("slife" server): SipAppServlet (portal account, SIP account, video settings).
package stubserver;

import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.AppConfig;
import com.garritia.common.app.pojo.OperateResult;
import com.garritia.smartcommunity.sipMgr.app.pojo.SipAccount;
import com.garritia.smartcommunity.userMgr.app.pojo.UserInfo;

import java.util.ArrayList;
import java.util.Collections;

/** The portal's accounts are the users whose home is bound (data.properties), with the log-in they had then. */
class SipAppServlet extends Servlet {

	SipAppServlet(Store s) {
		super(s);
		on("GET_USER_INFO", UserInfo.class, this::userInfo);
		on("LOGIN", ArrayList.class, this::login);
		on("GET_APP_CONFIG", AppConfig.class, this::config);
	}

	private User account(Form f) {
		for (User u : s.users.values()) {
			if (u.getSlifeUserName() != null && u.getSlifeUserName().equals(f.s("userName")) && u.getSlifePwd().equals(f.s("passWord"))) {
				return s.view(u);
			}
		}
		throw new Fail("用户名或密码错误");
	}

	private Object userInfo(Form f) {
		User u = account(f);
		UserInfo i = new UserInfo();
		i.setUserId(u.getUserId());
		i.setUserName(u.getSlifeUserName());
		i.setPassWord(u.getSlifePwd());
		i.setPhoneNo(u.getMobileNo());
		i.setUserNickName(u.getUserNickName());
		i.setIsBind("1");
		i.setStarLevel(u.getStarLevel());
		i.setStarLevelDesc(u.getStarLevelDesc());
		i.setDefaultAddress(u.getDefaultAddress());
		i.setUserPhotoId(u.getUserImgID());
		i.setSignature(u.getSignature());
		i.setUserTag(u.getUserTag());
		return i;
	}

	/** The SIP account of the bound home, as a list of one (a failed one when the log-in is wrong). */
	private Object login(Form f) {
		SipAccount a = new SipAccount();
		try {
			User u = account(f);
			String sip = s.sipNumbers.get(u.getUserId());
			a.setUserName(u.getSlifeUserName());
			a.setUserPwd(u.getSlifePwd());
			a.setPrivateIdentity(sip);
			a.setPublicIdentity("sip:" + sip + "@" + ApiServer.HOST);
			a.setDisplayName(u.getUserNickName());
			a.setSipUserPwd(u.getSlifePwd());
			a.setRealm(ApiServer.HOST);
		} catch (Fail e) {
			a.setResultCode(OperateResult.RESULT_CODE_FAIL);
			a.setResultDesc(e.getMessage());
		}
		return new ArrayList<SipAccount>(Collections.singletonList(a));
	}

	/** The function points and server settings of a SIP number ("1004" comes when none is stored). */
	private Object config(Form f) {
		String sip = f.need("sipUserName", "缺少SIP账号");
		if (!s.sipNumbers.containsValue(sip)) {
			throw new Fail("SIP账号不存在");
		}
		AppConfig c = new AppConfig();
		for (String fp : s.functionPoints) {
			c.addFunctionPoint(fp, "true");
		}
		c.addSystemSet("R_SET_AWAIT_AD_PATH", "");
		c.addSystemSet("R_SET_SIP_PHONE_SIZE", String.valueOf(sip.length()));
		c.addSystemSet("R_SET_SIP_PHONE_HOME_SIZE", "4");
		ApiServer.addresses(c);
		return c;
	}
}
