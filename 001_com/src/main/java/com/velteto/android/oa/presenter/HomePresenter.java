package com.velteto.android.oa.presenter;

import android.content.Intent;

import com.squareup.otto.Subscribe;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.model.User;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.oa.activity.HomeActivity;
import com.velteto.android.oa.activity.MenuEntity;
import com.velteto.android.oa.activity.Shop10RewardProductActivity;
import com.velteto.android.oa.activity.ShopRewardProductActivity;
import com.velteto.android.oa.activity.TravelCountActivity;
import com.velteto.android.oa.event.AgreementSignedEvent;
import com.velteto.android.oa.event.ManagerEvent;
import com.velteto.android.oa.util.LocationRegisterUtil;
import com.velteto.android.oa.util.NavigationHelper;
import com.velteto.android.oa.webservice.Context;
import com.velteto.android.oa.webservice.Method;
import com.velteto.android.oa.webservice.Webservice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页：取得服务器允许的菜单名（FetchNavNameToMobile），按菜单表生成首页菜单；打开菜单对应的页面。
 */
public class HomePresenter extends BasePresenter<HomeActivity> {
	private static final String E = "com.velteto.android.emalltone.";
	private static final String O = "com.velteto.android.oa.activity.";

	/** 分组、菜单名、页面类；分组为空的是首页上的单项 */
	private static final String[][] MENU = {
			{"", "我要订货", O + "OrderGoodsActivity"},
			{"", "我要订货(个人)", O + "OrderGoods_PersonalActivity"},
			{"订单管理", "查询订货单", E + "ui.QueryOrderActivity"},
			{"订单管理", "查询订货单(个人)", O + "QueryOrder_PersonalActivity"},
			{"订单管理", "订单签收", O + "SignOrderActivity"},
			{"订单管理", "订单签收(个人)", O + "SignOrder_PersonalActivity"},
			{"订单管理", "查看全部单据", E + "ui.QueryAllOrderActivity"},
			{"订单管理", "查看全部单据(个人)", O + "QueryAllOrder_PersonActivity"},
			{"订单管理", "我的报单", O + "DeclarationActivity"},
			{"会员表单", "新伙伴加入", O + "AddFriendActivity"},
			{"会员表单", "新伙伴加入(个人)", O + "AddFriend_PersonActivity"},
			{"会员表单", "报单券注册", O + "AddUserByTicketActivity"},
			{"会员表单", "新建重复消费订单", O + "ConsumeFormActivity"},
			{"会员表单", "新建重复消费订单(个人)", O + "ConsumeForm_PersonActivity"},
			{"会员表单", "查看重复消费订单", O + "SeeDoubleConsomptopnActivity"},
			{"会员表单", "查看重复消费订单(个人)", O + "SeeDoubleConsomptopn_PersonalActivity"},
			{"会员表单", "合并重复消费单", O + "NewDoubleConsomptopnActivity"},
			{"会员表单", "新建升级单", O + "UpgradeFormActivity"},
			{"会员表单", "新建升级单(个人)", O + "UpgradeForm_PersonActivity"},
			{"会员表单", "新建补单升级", O + "BudanActivity"},
			{"会员表单", "新建补单升级(个人)", O + "Budan_PersonActivity"},
			{"会员表单", "补报单", O + "FillConsumeActivity"},
			{"会员表单", "报单券消费", O + "UserSaleByTicket"},
			{"会员表单", "资格申请", E + "ui.QAActivity"},
			{"钱包", "钱包", O + "WalletActivity"},
			{"钱包", "电商钱包", O + "ShopWalletActivity"},
			{"钱包", "电商钱包(个人)", O + "ShopWallet_PersonActivity"},
			{"钱包", "转账申请", E + "ui.TransferActivity"},
			{"钱包", "店铺转账", E + "ui.StoreTransferActivity"},
			{"钱包", "店铺转账(个人)", O + "StoreTransfer_PersonActivity"},
			{"钱包", "钱包转入电商", E + "ui.STranToStoreActivity"},
			{"钱包", "钱包转入电商(个人)", O + "STranToStorePersonActivity"},
			{"钱包", "个人转入店铺", E + "ui.TransToStoreActivity"},
			{"钱包", "奖券转入电商", E + "ui.RaffleTicketToStoreActivity"},
			{"钱包", "经销商奖券转账", O + "DealerTransferTicketActivity"},
			{"钱包", "店铺奖券转账", O + "ShopTransferTicketActivity"},
			{"钱包", "提现申请", E + "ui.WdAppleyActivity"},
			{"钱包", "提现记录", O + "WithdrawRecordActivity"},
			{"钱包", "交易记录", E + "ui.LookDealRecordActivity"},
			{"钱包", "店铺交易记录", E + "ui.LookShopDealRecordActivity"},
			{"钱包", "交易记录(个人)", O + "LookPersonDealRecordActivity"},
			{"钱包", "缴费", E + "ui.PayCostActivity"},
			{"钱包", "缴费记录", O + "QueryCostRecordActivity"},
			{"钱包", "缴费明细", E + "ui.PayDetailListActivity"},
			{"销售网络", "销售列表", O + "SaleListActivity"},
			{"销售网络", "店铺销售列表", O + "ShopSaleListActivity"},
			{"销售网络", "销售列表(个人)", O + "PersonalSaleListActivity"},
			{"销售网络", "重复消费列表", O + "RepeateListActivity"},
			{"销售网络", "服务网络", E + "ui.ServiceActivity"},
			{"销售网络", "五周业绩", E + "ui.FWNachtActivity"},
			{"销售网络", "历史五周业绩", O + "FiveWeekActivity"},
			{"销售网络", "扣款记录", O + "DeductHistoryActivity"},
			{"销售网络", "电商会员业绩", O + "FingerServerListActivity"},
			{"资讯", "公告", E + "ui.AnnouncementActivity"},
			{"资讯", "文件下载", E + "ui.FileDownActivity"},
			{"资讯", "产品展示", O + "ProductActivity"},
			{"资讯", "旅游积分", O + "TravelCountActivity"},
			{"抽奖", "幸运抽奖", O + "LuckDrawActivity"},
			{"抽奖", "奖品兑换", O + "ExchangeProductActivity"},
			{"抽奖", "兑换记录", O + "ExchangeRecordActivity"},
			{"抽奖", "抽奖记录", O + "LotteryRecordActivity"},
			{"网上申请", "密码初始化", O + "RequesInitPwdActivity"},
			{"网上申请", "姓名变更", O + "RequesModifyNmaeActivity"},
			{"网上申请", "证件变更", O + "RequesModifyIDActivity"},
			{"网上申请", "取消资格", O + "RequesUnRegistActivity"},
			{"网上申请", "直系亲属更换", O + "RequesLinealRelativeQualificationActivity"},
			{"网上申请", "手机变更", O + "RequesModifyPhoneActivity"},
			{"网上申请", "开通转账", O + "RequesOpenOrderAndTransActivity"},
			{"网上申请", "旗舰店申请", O + "ApplyProShopActivity"},
			{"终端", "终端安装", O + "InstallActivity"},
			{"终端", "终端维修", O + "RepairActivity"},
			{"终端", "维修记录", O + "RepairRecordActivity"},
			{"个人中心", "个人资料", E + "ui.PersonDataActivity"},
			{"个人中心", "修改登录密码", O + "ChangeLoginPasswordActivity"},
			{"个人中心", "修改二级密码", O + "ChangeSecondPasswordActivity"},
			{"个人中心", "绑定微信", E + "BindWxActivity"},
			{"个人中心", "邀请码", O + "InivteCodeActivity"},
			{"个人中心", "激活码", E + "ui.TreatyCodeActivity"},
			{"个人中心", "资格认证", O + "QualificationActivity"},
			{"个人中心", "地址登记", O + "LocationRegisterActivity"},
			{"个人中心", "销售员申请书", null},
	};

	/** 本次已显示过的提示 */
	private final HashSet<String> prompted = new HashSet<String>();

	@Override
	protected void onViewReady() {
		super.onViewReady();
		MainApp.getBus().register(this);
		loadMenu();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MainApp.getBus().unregister(this);
	}

	/** 签署协议、资格认证或领取奖励产品后，检查下一项提示 */
	@Subscribe
	public void onAgreementSigned(AgreementSignedEvent event) {
		checkPrompts();
	}

	/** 同意高级经理承诺书后，检查下一项提示 */
	@Subscribe
	public void onManagerAgreed(ManagerEvent event) {
		checkPrompts();
	}

	/**
	 * 登录后依次检查服务器是否要求提示：销售员协议、资格认证、地域备案、高级经理承诺书、旅游积分、
	 * 奖励产品、10%产品；一次只显示一项，每项只显示一次。
	 */
	private void checkPrompts() {
		execute(new PresenterTask<String>() {
			@Override
			public String doInBackground() {
				User user = getUser();
				String uid = user.getVarUID();
				if (due("agreement") && "0".equals(Api.getAgreement().strStatus)) {
					return "agreement";
				}
				if (due("qc") && isStatus(Webservice.getVQC(uid), "0")) {
					return "qc";
				}
				if (due("location")) {
					LocationRegisterUtil.init(user);
					if (LocationRegisterUtil.isRegisterTime() && !LocationRegisterUtil.isRegisted()) {
						return "location";
					}
				}
				if (due("manager")) {
					Result grade = Webservice.GetDicValueByCE("WelfareGrade", "WelfareGrade2", uid);
					if (grade.isSuccess() && user.getIntRank() >= StringUtils.toInt(grade.WelfareGrade2)) {
						Method method = Context.current().method("VerificationCommitment");
						method.add("varUID", uid);
						method.add("strWelfare_Grade", grade.WelfareGrade2);
						Result result = method.invoke(Result.class, Result.DEFAULT_RESULT);
						if (isStatus(result, "0")) {
							getSession().set("managerAgreement", result.remarks);
							return "manager";
						}
					}
				}
				if (due("travel") && isStatus(Webservice.getIsPopTravelCount(uid), "1")) {
					return "travel";
				}
				if (due("reward") && isReward(Webservice.GetIsPopRewardsPorduct(uid), "")) {
					return "reward";
				}
				if (due("reward10") && isReward(Webservice.GetIsPopTenpercent(uid), "10")) {
					return "reward10";
				}
				return null;
			}

			@Override
			public void postResult(String prompt) {
				if (prompt == null || view == null || view.isFinishing()) {
					return;
				}
				prompted.add(prompt);
				if (prompt.equals("agreement")) {
					view.showAgreement();
				} else if (prompt.equals("qc")) {
					view.showQC();
				} else if (prompt.equals("location")) {
					view.showLocationAgreement();
				} else if (prompt.equals("manager")) {
					view.showManagerAgreement();
				} else if (prompt.equals("travel")) {
					view.startActivity(new Intent(view, TravelCountActivity.class));
				} else if (prompt.equals("reward")) {
					view.startActivity(new Intent(view, ShopRewardProductActivity.class));
				} else {
					view.startActivity(new Intent(view, Shop10RewardProductActivity.class));
				}
			}
		});
	}

	private boolean due(String prompt) {
		return !prompted.contains(prompt);
	}

	private static boolean isStatus(Result result, String status) {
		return result.isSuccess() && status.equals(result.strStatus);
	}

	/** 需要领取时记下可领、已领数量与提示语（key 前缀 prefix） */
	private boolean isReward(Result result, String prefix) {
		if (!isStatus(result, "1")) {
			return false;
		}
		getSession().set(prefix + "strCanUseCount", result.strCanUseCount);
		getSession().set(prefix + "strSubmitCount", result.strSubmitCount);
		getSession().set(prefix + "strTip", result.strTip);
		return true;
	}

	private void loadMenu() {
		view.showProgress("加载中...");
		execute(new PresenterTask<Result>() {
			@Override
			public Result doInBackground() {
				return Webservice.FetchNavNameToMobile(getUser().getVarUID());
			}

			@Override
			public void postResult(Result result) {
				view.dismissProgress();
				if (view.isSessionTimeout(result)) {
					view.onSessionTimeout();
					return;
				}
				if (result.isSuccess()) {
					getSession().set(NavigationHelper.KEY_NAV_NAMES,
							result.navNameList == null ? new HashSet<String>() : new HashSet<String>(result.navNameList));
				} else {
					view.showToast(result.getMessage());
				}
				view.bindMenu(buildMenu());
				checkPrompts();
			}
		});
	}

	/** 允许的、页面已有的菜单项；空分组不显示 */
	List<MenuEntity> buildMenu() {
		NavigationHelper helper = new NavigationHelper();
		List<MenuEntity> menus = new ArrayList<MenuEntity>();
		Map<String, List<MenuEntity>> groups = new LinkedHashMap<String, List<MenuEntity>>();
		for (String[] row : MENU) {
			if (!helper.isOk(row[1])) {
				continue;
			}
			Class<?> target = null;
			if (row[2] != null) {
				try {
					target = Class.forName(row[2]);
				} catch (ClassNotFoundException e) {
					continue;
				}
			}
			MenuEntity entity = new MenuEntity(row[1], target);
			if (row[0].length() == 0) {
				menus.add(entity);
			} else {
				List<MenuEntity> items = groups.get(row[0]);
				if (items == null) {
					items = new ArrayList<MenuEntity>();
					groups.put(row[0], items);
					menus.add(new MenuEntity(row[0], items));
				}
				items.add(entity);
			}
		}
		return menus;
	}

	public void onMenuSelected(MenuEntity menu) {
		if (menu.target != null) {
			view.startActivity(new Intent(view, menu.target));
		}
	}

	/** 退出：清除登录会话 */
	public void onQuit() {
		getSession().clear();
	}
}
