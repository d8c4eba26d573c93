/*
 * Checks the converters that turn server records into app objects, and checks that a reply object
 * comes back whole after Java serialization. Each test fills a few fields of a source record,
 * converts it and reads back the mapped fields, including the ones renamed on the way. Null and
 * empty inputs are checked at the end of their tests. The list converters take a List of Object
 * and return a wrapper whose getList holds the converted items.
 */
package com.garritia.backfence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garritia.backfence.actMgr.app.pojo.Act;
import com.garritia.backfence.actMgr.app.pojo.ActMember;
import com.garritia.backfence.actMgr.app.pojo.Photos;
import com.garritia.backfence.actMgr.pojo.ActivitiesAccountingPojo;
import com.garritia.backfence.actMgr.pojo.ActivitiesPhotoPojo;
import com.garritia.backfence.actMgr.pojo.ActivitiesPojo;
import com.garritia.backfence.actMgr.pojo.UserActPojo;
import com.garritia.backfence.actMgr.pojo.response.ActivitiesPhotoResponse;
import com.garritia.backfence.actMgr.pojo.response.ActivitiesResponse;
import com.garritia.backfence.actMgr.util.ActPojoConverUtil;
import com.garritia.backfence.tradeMgr.app.pojo.OrderDesc;
import com.garritia.backfence.tradeMgr.app.pojo.OrderDtl;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.backfence.userMgr.pojo.response.UserResponse;
import com.garritia.backfence.userMgr.util.UserPojoConverUtil;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

/** The server-side converters and the serialized replies the app decodes. */
public class PojoConverUtilTest {

	@Test
	public void activitiesPojoFormatsDatesAndRenamesCosts() {
		ActivitiesPojo p = new ActivitiesPojo();
		// GregorianCalendar counts months from zero, so month 5 is June and the formatted month
		// reads 06; the time keeps its seconds.
		p.setActivitiesStartTime(new GregorianCalendar(2015, 5, 1, 9, 30, 5).getTime());
		p.setPerCost(20);
		p.setSettlementCost(150);
		Act act = ActPojoConverUtil.activitiesPojoToAct(p);
		assertEquals("2015-06-01 09:30:05", act.getActStartTime());
		// A stop time that was never set stays null instead of being formatted.
		assertNull(act.getActStopTime());
		// perCost becomes the budget and settlementCost the cost, both as boxed Integers.
		assertEquals(Integer.valueOf(20), act.getActBudget());
		assertEquals(Integer.valueOf(150), act.getActCost());
		// A null record converts to null, while the list converters below give an empty list
		// instead.
		assertNull(ActPojoConverUtil.activitiesPojoToAct(null));
	}

	@Test
	public void listConvertersMapFieldsAndNeverReturnNull() {
		ActivitiesResponse r = new ActivitiesResponse();
		r.setId(7);
		r.setActivitiesStartTime("2015-06-01 09:30:00");
		r.setUserNickname("小王");
		r.setSponsorNum(3);
		r.setPayStat(1);
		// The response already holds its start time as text, so the value passes through
		// unchanged. payStat reappears as hasCharged in the charge converter.
		Act act = ActPojoConverUtil.activitiesResponseToAct(Arrays.<Object>asList(r)).getList().get(0);
		assertEquals("2015-06-01 09:30:00", act.getActStartTime());
		assertEquals("小王", act.getUserNickname());
		assertEquals(Integer.valueOf(3), act.getSponsorNum());
		assertEquals(Integer.valueOf(1),
				ActPojoConverUtil.activitiesResponseToCharge(Arrays.<Object>asList(r)).getList().get(0).getHasCharged());

		UserActPojo u = new UserActPojo();
		u.setUserId(5);
		u.setPayStat(2);
		// This member has no pay state, so its hasCharged stays null instead of taking a default.
		UserActPojo unpaid = new UserActPojo();
		List<ActMember> members = ActPojoConverUtil.userPojoToActMember(Arrays.<Object>asList(u, unpaid)).getList();
		assertEquals(Integer.valueOf(2), members.get(0).getHasCharged());
		assertEquals(Integer.valueOf(5), members.get(0).getUserId());
		assertNull(members.get(1).getHasCharged());

		ActivitiesAccountingPojo a = new ActivitiesAccountingPojo();
		a.setAccountingDesc("场地费");
		a.setCreateUserId(9);
		// The accounting description is read back as the item.
		assertEquals("场地费", ActPojoConverUtil.activitiesAccountPojoToAccount(Arrays.<Object>asList(a)).getList().get(0).getAccountItem());

		ActivitiesPhotoResponse ph = new ActivitiesPhotoResponse();
		ph.setPhotoImages("12,13");
		ph.setUploadTime("2015-06-02 10:00:00");
		// The photo ids pass through as the same comma-joined text, and the upload time as the
		// same string.
		Photos photos = ActPojoConverUtil.activitiesPhotoResponseToPhoto(Arrays.<Object>asList(ph)).getList().get(0);
		assertEquals("12,13", photos.getPhotosImgID());
		assertEquals("2015-06-02 10:00:00", photos.getPhotosTime());
		ActivitiesPhotoPojo stored = new ActivitiesPhotoPojo();
		stored.setId(4);
		stored.setMoodDesc("开心");
		// This stored photo keeps a Date, so its upload time is formatted like the start time
		// above, with month index 5 giving 06.
		stored.setUploadTime(new GregorianCalendar(2015, 5, 2, 10, 0, 0).getTime());
		photos = ActPojoConverUtil.activitiesPhotoPojoToPhoto(Arrays.<Object>asList(stored)).getList().get(0);
		assertEquals(Integer.valueOf(4), photos.getPhotosID());
		assertEquals("开心", photos.getPhotosMood());
		assertEquals("2015-06-02 10:00:00", photos.getPhotosTime());

		// Both a null list and an empty list give an empty list, never null.
		assertTrue(ActPojoConverUtil.activitiesResponseToAct(null).getList().isEmpty());
		assertTrue(ActPojoConverUtil.userPojoToActMember(Arrays.asList()).getList().isEmpty());
	}

	@Test
	public void userResponseBecomesAppUser() {
		UserResponse r = new UserResponse();
		r.setId(3);
		r.setUserPhone("13800000000");
		r.setExp(40);
		r.setLevelId(2);
		r.setUserLevelDesc("二星");
		r.setFileId(88);
		r.setInterestIds("1,4");
		r.setUserAddress("1栋2单元");
		r.setRefereeId(6);
		// The converter moves each response field into the user field of a different name: phone
		// to mobile number, exp and level to the star values, file id to the image id, interest
		// ids to the tag, and address to the default address.
		User user = UserPojoConverUtil.userResponsePojoToUser(r);
		assertEquals(Integer.valueOf(3), user.getUserId());
		assertEquals("13800000000", user.getMobileNo());
		assertEquals(Integer.valueOf(40), user.getStarExp());
		assertEquals(Integer.valueOf(2), user.getStarLevel());
		assertEquals("二星", user.getStarLevelDesc());
		assertEquals(Integer.valueOf(88), user.getUserImgID());
		assertEquals("1,4", user.getUserTag());
		assertEquals("1栋2单元", user.getDefaultAddress());
		// userPojoToUser takes the same response and carries its referee id over.
		assertEquals(Integer.valueOf(6), UserPojoConverUtil.userPojoToUser(r).getRefereeId());
		// A null response converts to null.
		assertNull(UserPojoConverUtil.userResponsePojoToUser(null));
	}

	@Test
	public void repliesSurviveJavaSerialization() throws Exception {
		OrderDtl dtl = new OrderDtl();
		dtl.setDiscountPrice("9.9");
		OrderDesc order = new OrderDesc();
		order.setOrderStatus(7);
		order.setDtlList(Arrays.asList(dtl));
		ListOperateResult<OrderDesc> reply = new ListOperateResult<OrderDesc>();
		reply.add(order);
		reply.setResultCode(OperateResult.RESULT_CODE_SUCCEED);

		// The reply is written to a byte array and read back, so the reply, the order and its
		// detail list must all be serializable for the result code and the nested values to
		// survive.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(reply);
		@SuppressWarnings("unchecked")
		ListOperateResult<OrderDesc> back = (ListOperateResult<OrderDesc>) new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(OperateResult.RESULT_CODE_SUCCEED, back.getResultCode());
		assertEquals(7, back.getList().get(0).getOrderStatus());
		assertEquals("9.9", back.getList().get(0).getDtlList().get(0).getDiscountPrice());
	}
}
