// Replacement for the app's HTTP API server: InfoAppServlet (communities, interests, notices, messages, sign-in).
package stubserver;

import com.garritia.backfence.infoMgr.app.pojo.Notice;
import com.garritia.backfence.infoMgr.app.pojo.UserMsg;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.Collection;
import java.util.Collections;

class InfoAppServlet extends Servlet {

	InfoAppServlet(Store s) {
		super(s);
		on("COMMUNITY_LIST", ListOperateResult.class, f -> list(s.communities.values()));
		on("INTEREST_LIST", ListOperateResult.class, f -> list(s.interests.values()));
		on("NOTICE_LIST", ListOperateResult.class, this::notices);
		on("GET_USER_MSG_LIST", ListOperateResult.class, f -> list(s.msgs.getOrDefault(s.user(f.n("userID")).getUserId(),
				Collections.<UserMsg> emptyList())));
		on("SIGN_IN", OperateResult.class, this::signIn);
	}

	private static Object list(Collection<?> items) {
		ListOperateResult<Object> r = new ListOperateResult<Object>();
		r.getList().addAll(items);
		return r;
	}

	/** The notices still in effect today. */
	private Object notices(Form f) {
		String today = Store.now().substring(0, 10);
		ListOperateResult<Notice> r = new ListOperateResult<Notice>();
		for (Notice n : s.notices) {
			if (n.getEffectTime() == null || today.compareTo(n.getEffectTime()) <= 0) {
				r.add(n);
			}
		}
		return r;
	}

	/** The daily sign-in: once a day, worth 5 points and 10 experience. */
	private Object signIn(Form f) {
		User u = s.user(f.n("userID"));
		String today = Store.now().substring(0, 10);
		if (today.equals(s.signedIn.put(u.getUserId(), today))) {
			throw new Fail("今天已经签到过了");
		}
		u.setUserIntegral(u.getUserIntegral() + 5);
		u.setStarExp(u.getStarExp() + 10);
		return new OperateResult();
	}
}
