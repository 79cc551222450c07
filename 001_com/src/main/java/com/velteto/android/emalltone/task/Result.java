/*
 * Serves as the common reply object for the asynchronous tasks: Task hands one Result to its
 * callback. A result carries a success flag and message in bSuccess and strMsg, read through
 * isSuccess and getMessage, plus a separate string flag aSuccess checked by
 * checkMachineResultIsOk. Apart from the two constructors, the accessors and the two shared
 * failure constants, every member is a public field with no logic, so each holds only what code
 * elsewhere assigns and most stay null or zero in any one reply.
 */
package com.velteto.android.emalltone.task;

import com.velteto.android.emalltone.entity.BaseUserInfo;
import com.velteto.android.emalltone.model.AddressBean;
import com.velteto.android.emalltone.model.AppVersion;
import com.velteto.android.emalltone.model.ApplyDetail;
import com.velteto.android.emalltone.model.BankBean;
import com.velteto.android.emalltone.model.BaseInfo;
import com.velteto.android.emalltone.model.CostRecordBean;
import com.velteto.android.emalltone.model.CustomBean;
import com.velteto.android.emalltone.model.DataList;
import com.velteto.android.emalltone.model.DicBean;
import com.velteto.android.emalltone.model.Dics;
import com.velteto.android.emalltone.model.ExchangeInfo;
import com.velteto.android.emalltone.model.ExchangePrizesList;
import com.velteto.android.emalltone.model.FWNachtBean;
import com.velteto.android.emalltone.model.FileInfo;
import com.velteto.android.emalltone.model.FingerSell;
import com.velteto.android.emalltone.model.GetExchangeSell;
import com.velteto.android.emalltone.model.GetExchangeSellBefore;
import com.velteto.android.emalltone.model.GetMobileTips;
import com.velteto.android.emalltone.model.GetPhoneVerificationCode;
import com.velteto.android.emalltone.model.HistoryBonus;
import com.velteto.android.emalltone.model.LotteryInfo;
import com.velteto.android.emalltone.model.MachineData;
import com.velteto.android.emalltone.model.MyLotteryRecordList;
import com.velteto.android.emalltone.model.News;
import com.velteto.android.emalltone.model.NewsInformation;
import com.velteto.android.emalltone.model.OAOnLineRecord;
import com.velteto.android.emalltone.model.Order;
import com.velteto.android.emalltone.model.Product;
import com.velteto.android.emalltone.model.ProductDetail;
import com.velteto.android.emalltone.model.ProductStyle;
import com.velteto.android.emalltone.model.Question;
import com.velteto.android.emalltone.model.RSFW;
import com.velteto.android.emalltone.model.RecommendUserInfo;
import com.velteto.android.emalltone.model.Sale;
import com.velteto.android.emalltone.model.ServiceBean;
import com.velteto.android.emalltone.model.ShopModel;
import com.velteto.android.emalltone.model.ShopOrder;
import com.velteto.android.emalltone.model.StoreBean;
import com.velteto.android.emalltone.model.TradeType;
import com.velteto.android.emalltone.model.Trans;
import com.velteto.android.emalltone.model.UnSignedOrder;
import com.velteto.android.emalltone.model.User;
import com.velteto.android.emalltone.model.UserModel;
import com.velteto.android.emalltone.model.UserNode;
import com.velteto.android.emalltone.model.Wallet;
import com.velteto.android.emalltone.model.WalletType;
import com.velteto.android.emalltone.model.WayBillDetial;
import com.velteto.android.oa.model.Info;
import com.velteto.android.oa.model.Table;
import com.velteto.android.oa.model.WithdrawRecord;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Result {
    public Result() {}

    /**
     * Sets only the flag and message; every other field keeps its default of null, 0 or false.
     */
    public Result(boolean success, String msg) {
        bSuccess = success;
        strMsg = msg;
    }

    /**
     * Reports only bSuccess; it does not look at aSuccess, which has its own check below.
     */
    public boolean isSuccess() {
        return bSuccess;
    }
    public String getMessage(){
        return strMsg;
    }
    /**
     * Compares the string exactly and case-sensitively: "true" gives true, while null, "True" or
     * "1" give false.
     */
    public boolean checkMachineResultIsOk() {
        return aSuccess != null && aSuccess.equals("true");
    }
    /**
     * Public and non-final, so callers may overwrite it; isSuccess simply returns whatever value
     * it holds.
     */
    public boolean bSuccess;
    public String strMsg;
    public List<MachineData> data;
    public String aSuccess;
    /**
     * Sets, so duplicate names or numbers collapse to one entry, and iteration order depends on
     * the Set implementation assigned.
     */
    public Set<String> navNameList;
    public Set<Integer> navList;
	/**
	 * A single shared instance with a fixed no-response-or-network-disconnected message; its
	 * fields are public and mutable, so writing to them would change it for every code path that
	 * returns this constant.
	 */
	public static final Result DEFAULT_RESULT = new Result(false, "服务器无响应或网络断开");
	/**
	 * Another shared failure instance, with a fixed message about failing to get an image; the
	 * same sharing applies.
	 */
	public static final Result GET_FILE_FAIL = new Result(false, "图片获取失败");
    public String strUrl;
    public Info info;
    public String varStore;
    public int Start;
    public int End;
    public String Divisor;
    public int TotalRecord;
    public int num;
    public List<News> NewsList;
    public List<NewsInformation> NewsModel;
    public List<ProductDetail> ProModel;
    
    public List<Sale> SalesList;
    public List<Sale> RepeateList;
    public List<User> LoginData;
    
    public String strTip;
    /**
     * An array, unlike the list fields, so it is null until assigned and has a fixed length once
     * set.
     */
    public String Tips[];
	public List<DicBean> RemitWay;
    public List<AddressBean> CityList;
    public List<AddressBean> ProvList;
	public List<AddressBean> CountyList;
    public List<AddressBean> CityModel;
    public List<AddressBean> ProvModel;
	public List<AddressBean> CountyModel;
	public String inviteCode;
	public String remarks;
	public int intIsMobSer;
	public String intEraNum;
	public String varCompany;
	public String varCompanyPhone;
	/**
	 * BigDecimal keeps exact decimal values; compare such fields with compareTo, since equals also
	 * checks scale (2.0 and 2.00 are not equal).
	 */
	public BigDecimal mnySpareWallet1;
	public BigDecimal mnySpareWallet2;
	public BigDecimal mnyPointsAgentuse;
	public BigDecimal mnyRetailPoints;
	public String varReciveAddress;
	public String varCompanyURL;
    public List<Wallet> walletList;
    public List<Trans> transList;
    public List<ShopOrder> ShopOrderList;
    public List<Product> ProductList;
    /**
     * Several fields share names with their types (UserModel, ShopModel, Table, ExchangeInfo and
     * others); in an expression such a name resolves to the field, so static members of those
     * types need a qualified name inside this class.
     */
    public List<UserModel> UserModel;
    public int intRank;
    public BankBean bank;
    public String strSeconds;
    public String strStatus;
    public String strInfo;
    public String strCode;
    public String strDate;
    public String strIsDirect;
    public String strNewPWD;
    public String strRealName;
    public String strCanUseCount;
    public String strSubmitCount;
    public String tipMsg;
    public String url;
    
    public String varBillNO;
    public List<WayBillDetial> WayBillDetial;
    public BigDecimal mnyDividendBonus;
    public BigDecimal mnyTravelPoints;
    public BigDecimal mnyRecommendPoints;
    /**
     * Unlike the neighbouring BigDecimal fields this one is a String, so it must be parsed before
     * arithmetic.
     */
    public String mnyGradePV;
    public BigDecimal mnyWagePV;
    public BigDecimal mnyIntegral;
    public List<ProductStyle> ProductStyleList;
    public List<HistoryBonus> historyBonusList;
    public BigDecimal mnyWage;
    public List<Product> ProductByStyleList;
    public List<WithdrawRecord> TakeCashList;
    public String sysStatus;
    /**
     * Entries are Carrier objects from this package, the same type that TaskC returns on its own.
     */
    public List<Carrier> CarriersInfo;
    public BigDecimal ApplyMoney;
    public List<CustomBean> MyOrderList;
    public String ShopStatus;
    public List<ShopModel> ShopModel;
    public List<FileInfo> FileList;
    public String WelfareGrade2;
    public String SystemStatus;
    public String PicUploadUrl;
    public String PicNumLimit;
    public String PicMultNumLimit;
    public String WelfareGrade1;
    public int cardCode;
    public ApplyDetail ApplyDetail;
    public String PicUrl;
    public BigDecimal totalMoney;
    public String chrOrderType;
    public RecommendUserInfo recommendUserInfo;
    public BaseInfo baseInfo;
    public BaseUserInfo baseUserInfo;
    public List<Order> OrderCList;
    public List<Dics> Dics;
    public List<ServiceBean> ReList;
    public List<Table> Table;
    public List<DicBean> PaymentType;
    public List<TradeType> tradeTypeList;
    public List<WalletType> walletTypeList;
    public List<WalletType> OrderStatus;
    public List<WalletType> GoodsOrderType;
    public int remainingTimes;
    public List<CostRecordBean> PayFeeList;
    public List<DicBean> PayFeeStatus;
    public List<DicBean> OrderType;
    /**
     * A double, not a BigDecimal, so it carries binary floating-point rounding; 0.1 is not stored
     * exactly.
     */
    public double minMoney;
    public List<StoreBean> StoreList;
    public String chrState;
    public List<RSFW> RSFW;
    public List<Wallet> shopCenterWalletList;
    public String varShopUserID;
    public String Cost_1;
    public String Cost_2;
    public List<Trans> transShopCenterList;
    public String RandomCode;
    public int intCount;
    public String singleCount;
    public String GiftRelevance_1;
    public String GiftRelevance;
    public List<DicBean> wallettype;
	public String limitMoney;
	public List<UserNode> UserNodeModel;
	public List<AppVersion> VersionData;
	public BigDecimal mnyPayment;
	public String isGiftPeriod;
	/**
	 * Declared as ArrayList rather than List, so only an ArrayList or a subclass can be assigned.
	 */
	public ArrayList<ExchangeInfo> ExchangeInfo;
	public List<ExchangePrizesList> ExchangePrizesList;
	public List<GetExchangeSell> GetExchangeSell;
	public List<GetExchangeSellBefore> GetExchangeSellBefore;
	public List<GetMobileTips> GetMobileTips;
	public List<FWNachtBean> HistoryNewSales;
	public List<FingerSell> saleList;
	public List<Question> questionList;
	public String wage;
	public BigDecimal mnyAgentUse;
	public List<GetPhoneVerificationCode> GetPhoneVerificationCode;
	public String totalCount;
	public List<DataList> DataList;
	public String productForRepeatSale_1;
	public String productForRepeatSale;
	public ArrayList<LotteryInfo> LotteryInfo;
	public List<MyLotteryRecordList> MyLotteryRecordList;
	
    public String chrIsSellFreez;
    public String chrIsSellListShowResults;
    /**
     * The only instance field with an explicit initializer; it starts false under either
     * constructor.
     */
    public boolean isCheckOverdueSign = false;
    public String InterfaceRestrictive_CheckOverdueSign;
    public List<DicBean> OpenSell;
    public List<DicBean> OpenService;
    public String FileUrl;
    public List<DicBean> TreePlace;
    public List<DicBean> BankType;
    public List<DicBean> TerritorialRegistration;
    public List<DicBean> CodeType;
    public List<DicBean> OccupationScope;
    public List<DicBean> MoneyLimit;
    //待签单
    public List<UnSignedOrder> UnSignList;
    public String OAOnLineCode;
    public List<OAOnLineRecord> OAOnLineRecord;
}
