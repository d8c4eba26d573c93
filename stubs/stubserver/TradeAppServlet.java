// Replacement for the app's HTTP API server: TradeAppServlet (shops, goods, orders, event sponsors, shares).
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.garritia.backfence.actMgr.app.pojo.Act;
import com.garritia.backfence.groupMgr.app.pojo.Group;
import com.garritia.backfence.tradeMgr.app.pojo.ActSponsor;
import com.garritia.backfence.tradeMgr.app.pojo.Commodity;
import com.garritia.backfence.tradeMgr.app.pojo.CommodityDesc;
import com.garritia.backfence.tradeMgr.app.pojo.CommodityType;
import com.garritia.backfence.tradeMgr.app.pojo.ContactInformation;
import com.garritia.backfence.tradeMgr.app.pojo.Merchant;
import com.garritia.backfence.tradeMgr.app.pojo.MerchantDesc;
import com.garritia.backfence.tradeMgr.app.pojo.Order;
import com.garritia.backfence.tradeMgr.app.pojo.OrderDesc;
import com.garritia.backfence.tradeMgr.app.pojo.OrderDtl;
import com.garritia.backfence.tradeMgr.app.pojo.Shonsor;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import stubserver.Store.Goods;
import stubserver.Store.Ord;

class TradeAppServlet extends Servlet {
	private static final Logger logger = LoggerFactory.getLogger(TradeAppServlet.class);

	/** An order status change: who may make it (the buyer by "userId", the shop by "merUserId"), from which statuses, to which. */
	private static class Move {
		final String by, text;
		final Integer[] from;
		final int to;

		Move(String by, int to, String text, Integer... from) {
			this.by = by;
			this.to = to;
			this.text = text;
			this.from = from;
		}
	}

	private static final Map<String, Move> MOVES = new LinkedHashMap<String, Move>();
	static {
		MOVES.put("ORDER_PAY", new Move("userId", 3, "已付款，等待商家确认", 1));
		MOVES.put("ORDER_CANCEL", new Move("userId", 4, "已取消", 1, 2, 3));
		MOVES.put("ORDER_CONFIRM", new Move("merUserId", 6, "商家已确认，等待发货", 3));
		MOVES.put("ORDER_REJECT", new Move("merUserId", 5, "商家已拒绝", 3));
		MOVES.put("ORDER_DELIVER", new Move("merUserId", 7, "商家已发货", 6));
		MOVES.put("ORDER_EVALUATE", new Move("userId", 8, "已评价", 7));
	}

	TradeAppServlet(Store s) {
		super(s);
		on("MERCHANT_LIST", ListOperateResult.class, this::shops);
		on("MERCHANT_DESC", MerchantDesc.class, this::shop);
		on("ADD_MERCHANT_APPLY", OperateResult.class, this::apply);
		on("MERCHANT_MODIFY", OperateResult.class, this::editShop);
		on("MERCHANT_ACCOUNT_MODIFY", OperateResult.class, this::account);
		on("COMMODITY_TYPE_LIST", ListOperateResult.class, f -> types(s.merchant(f.n("mId")), false));
		on("MERCHANT_COMMODITY_TYPE_LIST", ListOperateResult.class, f -> types(own(f, "mId"), true));
		on("COMMODITY_TYPE_ADD", OperateResult.class, this::addType);
		on("COMMODITY_TYPE_MODIFY", OperateResult.class, this::editType);
		on("COMMODITY_TYPE_UPDOWN", OperateResult.class, this::typeUpDown);
		on("COMMODITY_LIST", ListOperateResult.class, this::goods);
		on("MERCHANT_COMMODITY_LIST", ListOperateResult.class, this::ownGoods);
		on("COMMODITY_DESC", CommodityDesc.class, f -> Store.get(s.goods, f.n("commodityId"), "商品").d);
		on("CREATE_COMMODITY", OperateResult.class, this::addGoods);
		on("COMMODITY_MODIFY", OperateResult.class, this::editGoods);
		on("COMMODITY_UPDOWN", OperateResult.class, this::goodsUpDown);
		on("ORDER_SUBMIT", Order.class, this::submit);
		on("USER_ORDER_LIST", ListOperateResult.class, this::userOrders);
		on("MERCHANT_ORDER_LIST", ListOperateResult.class, this::shopOrders);
		on("USER_ORDER_DESC", OrderDesc.class, f -> desc(mine(f, "userId", false)));
		on("MERCHANT_ORDER_DESC", OrderDesc.class, f -> desc(mine(f, "userId", true)));
		for (String cmd : MOVES.keySet()) {
			on(cmd, OperateResult.class, f -> move(f, cmd));
		}
		on("GET_CONTACT_INFORMATION_BY_USERID", ContactInformation.class, this::contact);
		on("ACT_SPONSOR_LIST", ListOperateResult.class, f -> sponsors(s.act(f.n("actId")), false));
		on("GET_ACT_SPONSOR_FILE_ID", ListOperateResult.class, f -> sponsors(s.act(f.n("actId")), true));
		on("ACT_SPONSOR_APPLY", OperateResult.class, this::sponsor);
		on("ACT_SPONSOR_AUDIT", OperateResult.class, this::audit);
		on("SHARE_GROUP", OperateResult.class, f -> share(f, "群组" + s.group(f.n("groupId")).getGroupName()));
		on("SHARE_ACT", OperateResult.class, f -> share(f, "活动" + s.act(f.n("actId")).getActName()));
		on("SHARE_MERCHANT", OperateResult.class, f -> share(f, "店铺" + s.merchant(f.n("mId")).getMerchantName()));
	}

	/** The user's approved shop, which must be the one the form names under mIdField (when it names one). */
	private MerchantDesc own(Form f, String mIdField) {
		MerchantDesc m = s.shopOf(f.n("userId"));
		if (f.n(mIdField) != null && !f.n(mIdField).equals(m.getMerchantId())) {
			throw new Fail("不是您的店铺");
		}
		return m;
	}

	private Object shops(Form f) {
		s.user(f.n("userId"));
		ListOperateResult<Merchant> r = new ListOperateResult<Merchant>();
		for (MerchantDesc d : s.merchants.values()) {
			if (d.getmStatus() == 1) {
				Merchant m = new Merchant();
				m.setId(d.getMerchantId());
				m.setLogoImgId(d.getLogoImgId());
				m.setTitleImgId(d.getTitleImgId());
				r.add(m);
			}
		}
		return r;
	}

	/** A shop; its settlement account only to its owner. */
	private Object shop(Form f) {
		MerchantDesc m = s.merchant(f.n("mId"));
		if (m.getShopkeeperUserId().equals(f.n("userId"))) {
			return m;
		}
		MerchantDesc c = Store.copy(m);
		c.setBankName(null);
		c.setSubBankName(null);
		c.setBankAccount(null);
		c.setBankAccountName(null);
		c.setAlipayAccount(null);
		c.setWeixinAccount(null);
		return c;
	}

	/** An application to open a shop; it is reviewed outside the app. */
	private Object apply(Form f) {
		User u = s.user(f.n("applyUserId"));
		for (MerchantDesc m : s.merchants.values()) {
			if (m.getShopkeeperUserId().equals(u.getUserId())) {
				throw new Fail(m.getmStatus() == 1 ? "您已经是商户了" : "您的申请正在审核中");
			}
		}
		MerchantDesc m = s.addMerchant(s.next(), u, f.need("shopsName", "请输入店铺名称"), f.s("shopsAddr"),
				f.s("operateScope"), f.need("userName", "请输入店主姓名"), f.need("tel", "请输入联系电话"));
		logger.info("merchant application {} ({}) of user {} awaits review; notes: {}", m.getMerchantId(), m.getMerchantName(),
				u.getUserId(), f.s("applyNotes"));
		return new OperateResult();
	}

	private Object editShop(Form f) {
		MerchantDesc m = own(f, "mId");
		m.setShopkeeperName(f.need("shopkeeperName", "请输入店主姓名"));
		m.setTel(f.need("tel", "请输入联系电话"));
		m.setMerchantAddr(f.s("merchantAddr"));
		m.setMerchantIntro(f.s("merchantIntro"));
		if (f.s("logoImgId") != null) {
			m.setLogoImgId(s.image(f.n("logoImgId")));
		}
		if (f.s("titleImgId") != null) {
			m.setTitleImgId(s.image(f.n("titleImgId")));
		}
		return new OperateResult();
	}

	private Object account(Form f) {
		MerchantDesc m = s.shopOf(f.n("userId"));
		m.setBankName(f.s("bankName"));
		m.setSubBankName(f.s("subBankName"));
		m.setBankAccount(f.s("bankAccount"));
		m.setBankAccountName(f.s("bankAccountName"));
		m.setAlipayAccount(f.s("alipayAccount"));
		m.setWeixinAccount(f.s("weixinAccount"));
		return new OperateResult();
	}

	/** A shop's categories, each with its number of goods; buyers see only those on the shelf. */
	private Object types(MerchantDesc m, boolean all) {
		ListOperateResult<CommodityType> r = new ListOperateResult<CommodityType>();
		for (CommodityType t : s.types.values()) {
			if (s.typeMerchant.get(t.getId()).equals(m.getMerchantId()) && (all || t.getCtStatus() == 1)) {
				int n = 0;
				for (Goods g : s.goods.values()) {
					n += g.type == t.getId() && (all || g.d.getcStatus() == 1) ? 1 : 0;
				}
				t.setCommodityNum(n);
				r.add(t);
			}
		}
		return r;
	}

	private Object addType(Form f) {
		MerchantDesc m = s.shopOf(f.n("createUserId"));
		if (f.n("mid") != null && !f.n("mid").equals(m.getMerchantId())) {
			throw new Fail("不是您的店铺");
		}
		Integer img = f.s("fileName") == null ? null : s.image(f.n("fileName"));
		s.addType(s.next(), m.getMerchantId(), f.need("ctName", "请输入分类名称"), img, 1);
		return new OperateResult();
	}

	private Object editType(Form f) {
		CommodityType t = s.ownType(f.n("updateUserId"), f.n("ctId"));
		t.setCtName(f.need("ctName", "请输入分类名称"));
		if (f.s("fileName") != null) {
			t.setCtImgId(s.image(f.n("fileName")));
		}
		return new OperateResult();
	}

	private Object typeUpDown(Form f) {
		s.ownType(f.n("userId"), f.n("ctId")).setCtStatus(shelf(f.n("ctStatus")));
		return new OperateResult();
	}

	/** 1 on the shelf, 2 off it. */
	private static int shelf(Integer status) {
		if (status == null || status != 1 && status != 2) {
			throw new Fail("上下架状态不正确");
		}
		return status;
	}

	private static Commodity commodity(Goods g) {
		Commodity c = new Commodity();
		c.setCommodityId(g.d.getCommodityId());
		c.setCommodityName(g.d.getCommodityName());
		c.setCommodityIntro(g.d.getCommodityIntro());
		c.setCommodityImgId(g.d.getCommodityImgId());
		c.setOriginalPrice(Double.parseDouble(g.d.getOriginalPrice()));
		c.setDiscountPrice(Double.parseDouble(g.d.getDiscountPrice()));
		c.setPreferentialIntro(g.d.getPreferentialIntro());
		c.setSoldNum(g.d.getSoldNum());
		c.setCreateTime(g.created);
		c.setCstatus(g.d.getcStatus());
		c.setEvaluateNum(g.d.getEvaluateNum());
		c.setHotFlag(g.d.getHotFlag());
		return c;
	}

	/** The goods on the shelf in a category of a shop. */
	private Object goods(Form f) {
		MerchantDesc m = s.merchant(f.n("mId"));
		CommodityType t = Store.get(s.types, f.n("ctId"), "商品分类");
		ListOperateResult<Commodity> r = new ListOperateResult<Commodity>();
		for (Goods g : s.goods.values()) {
			if (g.type == t.getId() && g.merchant == m.getMerchantId() && g.d.getcStatus() == 1 && t.getCtStatus() == 1) {
				r.add(commodity(g));
			}
		}
		return r;
	}

	/** All goods in a category of the user's shop. */
	private Object ownGoods(Form f) {
		own(f, "mId");
		CommodityType t = s.ownType(f.n("userId"), f.n("ctId"));
		ListOperateResult<Commodity> r = new ListOperateResult<Commodity>();
		for (Goods g : s.goods.values()) {
			if (g.type == t.getId()) {
				r.add(commodity(g));
			}
		}
		return r;
	}

	private Object addGoods(Form f) {
		CommodityType t = s.ownType(f.n("createUserId"), f.n("cType"));
		Goods g = s.addGoods(s.next(), t.getId(), f.need("commodityName", "请输入商品名称"), f.s("commodityIntro"),
				f.s("originalPrice"), f.s("discountPrice"));
		g.d.setPreferentialIntro(f.s("preferentialIntro"));
		g.d.setCommodityImgId(f.s("fileName") == null ? null : s.image(f.n("fileName")));
		g.d.setcStatus(f.s("cStatus") == null ? 2 : shelf(f.n("cStatus")));
		g.d.setQuotaNum(f.n("quotaNum"));
		g.d.setInventoryQty(f.n("inventoryQty"));
		g.d.setHotFlag(f.n("hotFlag") == null ? 0 : f.n("hotFlag"));
		return new OperateResult();
	}

	private Object editGoods(Form f) {
		Goods g = s.ownGoods(f.n("userId"), f.n("commodityId"));
		String price = Store.price(f.s("originalPrice"));
		String discount = Store.price(f.s("discountPrice") == null ? price : f.s("discountPrice"));
		g.d.setCommodityName(f.need("commodityName", "请输入商品名称"));
		g.d.setCommodityIntro(f.s("commodityIntro"));
		g.d.setOriginalPrice(price);
		g.d.setDiscountPrice(discount);
		g.d.setPreferentialIntro(f.s("preferentialIntro"));
		if (f.s("tempImgName") != null) {
			g.d.setCommodityImgId(s.image(f.n("tempImgName")));
		}
		g.d.setHotFlag(f.n("hotFlag") == null ? 0 : f.n("hotFlag"));
		return new OperateResult();
	}

	private Object goodsUpDown(Form f) {
		s.ownGoods(f.n("userId"), f.n("commodityId")).d.setcStatus(shelf(f.n("opType")));
		return new OperateResult();
	}

	/** An order of goods of one shop, "commodityStr" being "<id>,<quantity>" items separated by ";". */
	private Object submit(Form f) {
		User u = s.user(f.n("userId"));
		MerchantDesc m = s.merchant(f.n("mId"));
		Ord o = new Ord();
		o.name = f.need("orderUserName", "请输入收货人");
		o.phone = f.need("orderUserPhone", "请输入联系电话");
		o.addr = f.need("orderUserAddr", "请输入收货地址");
		Map<Goods, Integer> items = new LinkedHashMap<Goods, Integer>();
		double amount = 0;
		for (String item : f.need("commodityStr", "请选择商品").split(";")) {
			String[] p = item.split(",");
			Goods g = Store.get(s.goods, Store.num(p[0]), "商品");
			Integer qty = p.length > 1 ? Store.num(p[1]) : Integer.valueOf(1);
			if (g.merchant != m.getMerchantId() || g.d.getcStatus() != 1) {
				throw new Fail("商品已下架");
			}
			if (qty == null || qty < 1 || g.d.getQuotaNum() != null && qty > g.d.getQuotaNum()) {
				throw new Fail("购买数量不正确");
			}
			if (g.d.getInventoryQty() != null && g.d.getInventoryQty() < qty) {
				throw new Fail("库存不足");
			}
			items.put(g, qty);
			amount += qty * Double.parseDouble(g.d.getDiscountPrice());
		}
		for (Map.Entry<Goods, Integer> e : items.entrySet()) {
			CommodityDesc d = e.getKey().d;
			d.setSoldNum(d.getSoldNum() + e.getValue());
			d.setInventoryQty(d.getInventoryQty() == null ? null : d.getInventoryQty() - e.getValue());
			OrderDtl dtl = new OrderDtl();
			dtl.setCommodityName(d.getCommodityName());
			dtl.setCommodityIntro(d.getCommodityIntro());
			dtl.setCommodityImgId(d.getCommodityImgId());
			dtl.setOriginalPrice(d.getOriginalPrice());
			dtl.setDiscountPrice(d.getDiscountPrice());
			o.items.put(d.getCommodityId(), dtl);
		}
		o.id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.next();
		o.user = u.getUserId();
		o.merchant = m.getMerchantId();
		o.payMethod = f.n("payMethod") == null ? 1 : f.n("payMethod");
		// cash on delivery waits for the shop's confirmation, the other methods for payment
		o.status = o.payMethod == 1 ? 3 : 1;
		o.amount = String.format("%.2f", amount);
		o.note = f.s("userMessages");
		o.created = Store.now();
		s.orders.put(o.id, o);
		s.msg(m.getShopkeeperUserId(), "新订单", u.getUserNickName() + "下了订单" + o.id);
		return order(o, new Order());
	}

	private <T extends Order> T order(Ord o, T r) {
		r.setOrderId(o.id);
		r.setOrderStatus(o.status);
		r.setOrderAmount(o.amount);
		r.setMerchantName(s.merchants.get(o.merchant).getMerchantName());
		r.setUserNickName(s.users.get(o.user).getUserNickName());
		r.setDtlList(new ArrayList<OrderDtl>(o.items.values()));
		return r;
	}

	private Object desc(Ord o) {
		OrderDesc d = order(o, new OrderDesc());
		d.setOrderUserName(o.name);
		d.setOrderUserPhone(o.phone);
		d.setOrderUserAddr(o.addr);
		d.setCreateTime(o.created);
		d.setStar(o.star);
		return d;
	}

	/** The form's order, which must be the buyer's, or the shop's, whose user the form names under userField. */
	private Ord mine(Form f, String userField, boolean shop) {
		Ord o = s.order(f.s("orderId"));
		Integer user = s.user(f.n(userField)).getUserId();
		if (shop ? o.merchant != s.shopOf(user).getMerchantId() : o.user != user) {
			throw new Fail("不是您的订单");
		}
		return o;
	}

	private Object userOrders(Form f) {
		Integer user = s.user(f.n("userId")).getUserId();
		ListOperateResult<Order> r = new ListOperateResult<Order>();
		for (Ord o : s.orders.values()) {
			if (o.user == user) {
				r.getList().add(0, order(o, new Order()));
			}
		}
		return r;
	}

	private Object shopOrders(Form f) {
		MerchantDesc m = own(f, "mId");
		ListOperateResult<Order> r = new ListOperateResult<Order>();
		for (Ord o : s.orders.values()) {
			if (o.merchant == m.getMerchantId()) {
				r.getList().add(0, order(o, new Order()));
			}
		}
		return r;
	}

	private Object move(Form f, String cmd) {
		Move m = MOVES.get(cmd);
		Ord o = mine(f, m.by, "merUserId".equals(m.by));
		if (!Arrays.asList(m.from).contains(o.status)) {
			throw new Fail("订单当前状态不能进行此操作");
		}
		if ("ORDER_EVALUATE".equals(cmd)) {
			Integer star = f.n("star");
			if (star == null || star < 1 || star > 5) {
				throw new Fail("请选择评价星级");
			}
			o.star = star;
			o.evaluation = f.s("content");
			for (Integer id : o.items.keySet()) {
				CommodityDesc d = s.goods.get(id).d;
				d.setEvaluateNum(d.getEvaluateNum() + 1);
			}
		}
		if ("ORDER_CANCEL".equals(cmd)) {
			o.note = f.s("remark") == null ? o.note : f.s("remark");
		}
		o.status = m.to;
		int to = "userId".equals(m.by) ? s.merchants.get(o.merchant).getShopkeeperUserId() : o.user;
		s.msg(to, "订单通知", "订单" + o.id + m.text);
		return new OperateResult();
	}

	/** Where the user's goods go: as on the last order, else the user's own details. */
	private Object contact(Form f) {
		User u = s.user(f.n("userId"));
		ContactInformation c = new ContactInformation();
		c.setUserName(u.getUserNickName());
		c.setTel(u.getMobileNo());
		c.setAdds(u.getDefaultAddress());
		for (Ord o : s.orders.values()) {
			if (o.user == u.getUserId()) {
				c.setUserName(o.name);
				c.setTel(o.phone);
				c.setAdds(o.addr);
			}
		}
		return c;
	}

	/** An event's sponsors (only the approved ones, for the logos on the event page). */
	private Object sponsors(Act a, boolean approved) {
		ListOperateResult<Shonsor> r = new ListOperateResult<Shonsor>();
		for (ActSponsor sp : s.sponsors.values()) {
			if (sp.getActId().equals(a.getActID()) && (!approved || sp.getAsStatus() == 1)) {
				MerchantDesc m = s.merchants.get(sp.getmId());
				Shonsor sh = new Shonsor();
				sh.setAsId(sp.getAsId());
				sh.setSponsorCont(sp.getSponsorCont());
				sh.setMerchantId(m.getMerchantId());
				sh.setMerchantName(m.getMerchantName());
				sh.setMerchantUserId(m.getShopkeeperUserId());
				sh.setAsStatus(sp.getAsStatus());
				sh.setFileId(m.getLogoImgId());
				sh.setLogoImgId(m.getLogoImgId());
				r.add(sh);
			}
		}
		return r;
	}

	/** A shop offers to sponsor an event; it waits for the event's creator (status 0). */
	private Object sponsor(Form f) {
		Act a = s.act(f.n("actId"));
		MerchantDesc m = s.shopOf(f.n("userId"));
		if (s.status(a) > 2) {
			throw new Fail("活动已结束");
		}
		ActSponsor sp = new ActSponsor();
		sp.setAsId(s.next());
		sp.setmId(m.getMerchantId());
		sp.setActId(a.getActID());
		sp.setSponsorCont(f.need("sponsorCont", "请输入赞助内容"));
		sp.setAsStatus(0);
		sp.setsUserId(m.getShopkeeperUserId());
		sp.setCreateTime(new Date());
		s.sponsors.put(sp.getAsId(), sp);
		s.msg(a.getCreatedUserID(), "赞助申请", m.getMerchantName() + "申请赞助活动" + a.getActName());
		return new OperateResult();
	}

	/** The event's creator approves (1) or refuses (2) a sponsor. */
	private Object audit(Form f) {
		Act a = s.act(f.n("actId"));
		if (!a.getCreatedUserID().equals(s.user(f.n("userId")).getUserId())) {
			throw new Fail("只有活动发起人才能审核赞助");
		}
		ActSponsor sp = Store.get(s.sponsors, f.n("asId"), "赞助");
		Integer status = f.n("asStatus");
		if (!sp.getActId().equals(a.getActID()) || status == null || status != 1 && status != 2) {
			throw new Fail("赞助审核参数不正确");
		}
		sp.setAsStatus(status);
		sp.setAuditTime(new Date());
		s.msg(sp.getsUserId(), "赞助审核", "您对活动" + a.getActName() + "的赞助" + (status == 1 ? "已通过" : "未通过"));
		return new OperateResult();
	}

	/** Tells every other member of the group whose conversation is "toGroupCloudId" what the user shared. */
	private Object share(Form f, String what) {
		User u = s.user(f.n("userId"));
		Group to = s.byConversation(f.s("toGroupCloudId"));
		if (!s.members(to).contains(u.getUserId())) {
			throw new Fail("您不是该群成员");
		}
		for (Integer id : s.members(to)) {
			if (!id.equals(u.getUserId())) {
				s.msg(id, u.getUserNickName() + "在" + to.getGroupName() + "分享了" + what, f.s("content") == null ? what : f.s("content"));
			}
		}
		// and it lands in the group's chat, as a shared text from the user
		JSONObject m = new JSONObject();
		m.put("type", -1);
		m.put("conv", to.getConversationId());
		m.put("from", u.getCloudUserId());
		m.put("text", f.s("content") == null ? "分享了" + what : f.s("content"));
		JSONObject attrs = new JSONObject();
		attrs.put("busiType", "share");
		attrs.put("msgAttrKey", what);
		m.put("attrs", attrs);
		s.im.post(m, null);
		return new OperateResult();
	}
}
