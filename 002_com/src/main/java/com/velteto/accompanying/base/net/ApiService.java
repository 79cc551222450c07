/*
 * Declares the app's HTTP endpoints as a Retrofit interface; RetrofitManager builds the
 * implementation against its base URL. Each method issues one request to the relative path in its
 * annotation and returns an RxJava Observable that emits the response body converted into a Result
 * wrapper of the declared type. Most methods POST a RequestBody the caller builds, some send no
 * body, one GET takes a query map, and one multipart call uploads a part. RetrofitManager uses
 * RxJava2CallAdapterFactory.create(), so a request runs on whatever thread subscribes, and nothing
 * is sent until then. Endpoints cover uploads and account data, live rooms, PK, gifts, points
 * shopping, beauty-effect VIP, cart and coupons.
 */
package com.velteto.accompanying.base.net;

import com.velteto.accompanying.base.model.bean.AnchorInfo;
import com.velteto.accompanying.base.model.bean.ChangeMailiInfo;
import com.velteto.accompanying.base.model.bean.IMSignInfo;
import com.velteto.accompanying.base.model.bean.LiveCompanyConfig;
import com.velteto.accompanying.base.model.bean.LiveConfig;
import com.velteto.accompanying.base.model.bean.LiveDataInfo;
import com.velteto.accompanying.base.model.bean.LiveDetail;
import com.velteto.accompanying.base.model.bean.LiveGift;
import com.velteto.accompanying.base.model.bean.LiveIncomeInfo;
import com.velteto.accompanying.base.model.bean.LiveRedPack;
import com.velteto.accompanying.base.model.bean.OAInfo;
import com.velteto.accompanying.base.model.bean.PKRoomInfo;
import com.velteto.accompanying.base.model.bean.PointMProduct;
import com.velteto.accompanying.base.model.bean.PointOrderInfo;
import com.velteto.accompanying.base.model.bean.Product;
import com.velteto.accompanying.base.model.bean.ProductData;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.model.bean.UpLoadFileInfo;
import com.velteto.accompanying.base.model.bean.UserBean;
import com.velteto.accompanying.base.model.bean.VersionInfo;
import com.velteto.accompanying.base.model.livebean.BeautyTabInfo;
import com.velteto.accompanying.base.model.livebean.BeautyVipInfo;
import com.velteto.accompanying.base.model.livebean.ChooseVipInfo;
import com.velteto.accompanying.base.model.livebean.ClockInfo;
import com.velteto.accompanying.base.model.livebean.CouponInfo;
import com.velteto.accompanying.base.model.livebean.LiveCouponInfo;
import com.velteto.accompanying.base.model.livebean.LiveEndMsgInfo;
import com.velteto.accompanying.base.model.livebean.LiveFuBagInfo;
import com.velteto.accompanying.base.model.livebean.PointProduct;
import com.velteto.accompanying.base.model.livebean.UserPointInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Api 接口管理
 */

public interface ApiService {

    /**
     * Yields the UpLoadFileInfo whose bucket, path, domain and token address AliyunOss.upload
     * reads; the caller supplies the request body and its media type.
     */
    @POST("sxcore/upload/uploadInfo")
    Observable<Result<UpLoadFileInfo>> getUploadInfo(@Body RequestBody requestBody);

    /**
     * Multipart upload to the app server rather than to OSS. Retrofit replaces {code} with the int
     * argument; for example, code 3 posts to sxcore/upload/upload/3. The single part carries the
     * content, and the Result data is left untyped.
     */
    @Multipart
    @POST("sxcore/upload/upload/{code}")
    Observable<Result<Object>> toUploadAliyunoss(@Path("code") int code, @Part MultipartBody.Part requestBody);

    /**
     * The only GET here: Retrofit appends each map entry to auth/info as a query parameter using
     * the value's string form, and a null key or value in the map makes Retrofit throw before
     * sending.
     */
    @GET("auth/info")
    Observable<Result<UserBean>> getUserInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * Declared as Object, so the interface fixes no shape for the returned data; the caller must
     * interpret whatever the converter produces.
     */
    @POST("auth/getCodeUrl")
    Observable<Result<Object>> getWechatShareInfo(@Body RequestBody requestBody);

    /**
     * The key arrives as plain string data inside the Result wrapper, with no further typing.
     */
    @POST("auth/getShareOaKey")
    Observable<Result<String>> getShareOaKey(@Body RequestBody requestBody);
    /*************************************************直播************************************************************/
    /**
     * 开始直播
     */
    @POST("live/start_user_live")
    Observable<Result<LiveDetail>> startLive(@Body RequestBody body);

    /**
     * 结束直播
     */
    @POST("live/end_user_live")
    Observable<Result<Object>> endLive(@Body RequestBody body);

    /**
     * 切换直播中断状态
     */
    @POST("live/changeLiveBreakOff")
    Observable<Result<Object>> changeLiveBreakOff(@Body RequestBody body);

    /*
        用户直播间人数
     */
    @POST("live/open-api/live_view_num")
    Observable<Result<Integer>> liveNum(@Body RequestBody body);

    /*
        直播间商品列表
     */
    @POST("live/open-api/query_live_commodities")
    Observable<Result<ProductData>> liveProducts(@Body RequestBody body);

    /**
     * 进入，退出直播间 接口
     */
    @POST("live/live_in_out")
    Observable<Result<Object>> liveInOut(@Body RequestBody body);


    /*
        直播系统配置
     */
    @POST("live/live_system_config")
    Observable<Result<LiveConfig>> getLiveConfig();

    /*
        直播详情
     */
    @POST("live/open-api/live_detail")
    Observable<Result<LiveDetail>> livePlayDetail(@Body RequestBody body);

    /**
     * 直播间红包
     */
    @POST("live/liveRedPack")
    Observable<Result<LiveRedPack>> liveRedPack(@Body RequestBody body);

    /**
     * 发起PK
     */
    @POST("live/start_pk")
    Observable<Result<Object>> startPk(@Body RequestBody body);

    /**
     * 停止PK
     */
    @POST("live/stop_pk")
    Observable<Result<Object>> stopPk(@Body RequestBody body);

    /**
     * 直播间发送消息
     */
    @POST("live/live_send_msg")
    Observable<Result<Object>> liveSendMsg(@Body RequestBody body);

    /**
     * 点赞
     */
    @POST("live/live_like")
    Observable<Result<Object>> sendLiveLikeNum(@Body RequestBody body);

    /**
     * 开红包
     */
    @POST("live/openRedPack")
    Observable<Result<LiveRedPack>> openRedPack(@Body RequestBody body);


    /*
        直播礼物列表
     */
    @POST("live/live_gift_list")
    Observable<Result<LiveGift>> liveGiftList(@Body RequestBody body);

    /**
     * 送礼物
     */
    @POST("live/send_gift")
    Observable<Result<Object>> sendGift(@Body RequestBody body);

    /**
     * 获取直播视频配置
     */
    @POST("sxcore/open-api/system/systemConfig")
    Observable<Result<String>> getLiveVideoConfig(@Body RequestBody body);

    /*
        获取IM签名
     */
    @POST("live/get_im_sig")
    Observable<Result<IMSignInfo>> getImSig();


    /**
     * 获取主播视频时长
     */
    @POST("live/anchor_video_duration")
    Observable<Result<Integer>> anchorVideoInfo();

    /**
     * 发布短视频
     */
    @POST("live/video_release?")
    Observable<Result<Object>> publicShortVideo(@Body RequestBody body);

    /**
     * 检查短视频发布次数限制
     */
    @POST("live/video_release_limit")
    Observable<Result<Object>> checkShortVideo();

    /**
     * 关注主播
     */
    @POST("live/follow_anchor")
    Observable<Result<Object>> followAnchor(@Body RequestBody body);

    /**
     * 取消关注
     */
    @POST("live/delete_follow_anchor")
    Observable<Result<Object>> deleteFollowAnchor(@Body RequestBody body);

    /**
     * Like every body-taking method here, Retrofit sends the given RequestBody as is, so its JSON
     * content and media type are entirely the caller's to build; the income data comes back as
     * LiveIncomeInfo.
     */
    @POST("live/get_live_income")
    Observable<Result<LiveIncomeInfo>> getLiveIncome(@Body RequestBody body);

    /**
     * 直播间文字过滤
     */
    @POST("live/filtration_txt")
    Observable<Result<Object>> filtrationTxt(@Body RequestBody body);

    /**
     * 获取oa列表
     */
    @POST("auth/oa/oaList")
    Observable<Result<ArrayList<OAInfo>>> getOAList();


    /**
     * 获取直播间打卡状态
     */
    @POST("live/live_support_punch_card")
    Observable<Result<ClockInfo>> getClockStatus(@Body RequestBody body);

    /**
     * 生成二维码
     */
    @POST("sxcore/qrcode/getQrcode")
    Observable<Result<Object>> getQR(@Body RequestBody body);

    /**
     * 获取主播信息
     */
    @POST("live/live_anchor_info")
    Observable<Result<AnchorInfo>> getAnchorInfo(@Body RequestBody body);

    /**
     * 保存打卡记录
     */
    @POST("live/save_live_clock_record")
    Observable<Result<Object>> toClock(@Body RequestBody body);

    /**
     * The data is typed as String, so any structure the draw information has must be parsed by the
     * caller from that string.
     */
    @POST("live/get_live_luck_draw")
    Observable<Result<String>> loadLuckDraw(@Body RequestBody body);

    /**
     * Also typed as String like loadLuckDraw, so the draw outcome arrives unparsed and the caller
     * decodes it.
     */
    @POST("live/live_luck_draw")
    Observable<Result<String>> luckDraw(@Body RequestBody body);


    /**
     * 麦浪兑换麦粒
     */
    @POST("live/mailang_exchange_maili")
    Observable<Result<ChangeMailiInfo>> mailangExchangeMaili(@Body RequestBody body);

    /**
     * 麦浪商品列表
     */
    @POST("live/mailang_product_list")
    Observable<Result<PointMProduct>> mailangProductList();


    /********************************直播间积分购物********************************************/
    /**
     * 获取用户积分信息
     */
    @POST("live/get_user_points")
    Observable<Result<UserPointInfo>> getUserPointInfo(@Body RequestBody body);

    /**
     * 积分兑换（生成订单接口）
     */
    @POST("live/create_order_point")
    Observable<Result<PointOrderInfo>> createOrderPoint(@Body RequestBody body);


    /**
     * 离开直播间
     */
    @POST("live/leave_user_live")
    Observable<Result<Object>> leaveLive(@Body RequestBody body);

    /**
     * 积分商品列表接口
     */
    @POST("live/get_points_product")
    Observable<Result<ArrayList<PointProduct>>> getPointsProduct();

    /**
     * 设置直播画面宽高
     */
    @POST("live/live_width_height")
    Observable<Result<Object>> setLiveScreen(@Body RequestBody body);

    /*
     * 直播间优惠券场景信息
     * */
    @POST("live/coupon/getCouponSceneInFo")
    Observable<Result<LiveCouponInfo>> getCouponSceneInFo(@Body RequestBody body);

    /**
     * 版本升级接口
     */
    @POST("sxcore/open-api/system/version/getLastVersionInfo")
    Observable<Result<List<VersionInfo>>> getVersionInfo();

    /*
     *美颜直播 （超级特效）列表
     * */
    @POST("live/live_supper_effect")
    Observable<Result<ArrayList<BeautyTabInfo>>> getBeautyTabInfo();

    /*
     *美颜直播 （超级特效）vip信息展示
     * */
    @POST("live/live_supper_effect_vip_day")
    Observable<Result<BeautyVipInfo>> getBeautyVipInfo();

    /*
     *美颜直播 （超级特效） 开通vip
     * */
    @POST("live/live_supper_effect_vip_pay")
    Observable<Result<Object>> toEffectVip(@Body RequestBody body);


    /*
     *美颜直播 （超级特效） 　vip列表
     * */
    @POST("live/live_supper_effect_vip_list")
    Observable<Result<ArrayList<ChooseVipInfo>>> getChooseVipInfo();

    /*
     * 添加到购物车
     * */
    @POST("mall/shopping_cart/insert")
    Observable<Result<Object>> addShopCar(@Body RequestBody body);

    /*
     * 购物车数量
     * */
    @POST("mall/shopping_cart/count")
    Observable<Result<Object>> getCartNum();

    /*
     *直播间福袋信息
     * */
    @POST("live/liveFuBag")
    Observable<Result<LiveFuBagInfo>> getLiveFuBag(@Body RequestBody body);

    /**
     * 直播间优惠券
     */
    @POST("live/coupon/getSceneCoupon")
    Observable<Result<CouponInfo>> getSceneCoupon(@Body RequestBody body);

    /**
     * Result data is Object, so only the Result wrapper's own fields are typed; the caller reads
     * the outcome from the wrapper rather than from typed data.
     */
    @POST("live/coupon/pickSceneCoupon")
    Observable<Result<Object>> pickSceneCoupon(@Body RequestBody body);

    /*
     *直播结束出现的内容
     * */
    @POST("live/liveEndMsg")
    Observable<Result<LiveEndMsgInfo>> getLiveEndMsg(@Body RequestBody body);

    /*
     *获取直播间商品
     * */
    @POST("live/liveShowCommodity")
    Observable<Result<Product>> getLiveShowProduct(@Body RequestBody body);

    /*
     *获取直播间配置信息
     * */
    @POST("live/liveConfig")
    Observable<Result<LiveCompanyConfig>> getLiveCompanyConfig(@Body RequestBody body);

    /**
     * 获取主播推流信息
     */
    @POST("live/live_stream_info")
    Observable<Result<LiveDataInfo>> trtcLiveStreamInfo(@Body RequestBody body);

    /**
     * 开始直播
     */
    @POST("live/live_anchor_start")
    Observable<Result<LiveDetail>> startTRTCLive(@Body RequestBody body);

    /**
     * 获取可PK的直播间列表
     */
    @POST("live/get_pk_lives")
    Observable<Result<PKRoomInfo>> roomList(@Body RequestBody body);
}
