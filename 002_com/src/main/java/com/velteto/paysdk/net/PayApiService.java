/*
 * Declares the payment backend endpoints as a Retrofit interface. Each method is a POST to a path
 * relative to the base URL given to PayRetrofitManager.init, takes a raw RequestBody and emits the
 * decoded reply as an RxJava Observable of PayResult. Under PayRetrofitManager each body passes
 * through SignInterceptor, which replaces it with one encrypted form field and adds signing
 * headers. Callers therefore pass only the plain parameters and never build headers themselves.
 */
package com.velteto.paysdk.net;

import com.velteto.paysdk.model.PayResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * No method here sets headers or a content type; timestamp, nonce, sign and sysid all come from
 * SignInterceptor, and the body always leaves as a form post.
 */
public interface PayApiService {
    /**
     * 获取交易通道
     */
    @POST("pay/Channel/QueryChannel")
    Observable<PayResult<Object>> getPayWayO(@Body RequestBody requestBody);

    /**
     * Same channel query path as getPayWayO, but with String as the payload type, so callers read
     * the data as text rather than as a generic object.
     */
    @POST("pay/Channel/QueryChannel")
    Observable<PayResult<String>> getPayWay(@Body RequestBody requestBody);

    /**
     * 添加card
     */
    @POST("pay/CardPay/BindCard")
    Observable<PayResult<Object>> bindCard(@Body RequestBody requestBody);

    /**
     * checkCard
     */
    @POST("pay/CardPay/VerifyCard")
    Observable<PayResult<Object>> bindVerifyCard(@Body RequestBody requestBody);

    /**
     * 微信支付
     */
    @POST("pay/WxPay/WeChatPay")
    Observable<PayResult<Object>> toWechatPay(@Body RequestBody requestBody);

    /**
     * 支付宝支付
     */
    @POST("pay/AliPay/AliPay")
    Observable<PayResult<Object>> toAliPay(@Body RequestBody requestBody);

    /**
     * 钱包支付
     */
    @POST("pay/WalletPay/WalletPay")
    Observable<PayResult<Object>> toWalletPay(@Body RequestBody requestBody);


    /**
     * 组合支付
     */
    @POST("pay/WxPay/WeChatPayMix")
    Observable<PayResult<Object>> toWechatPayMix(@Body RequestBody requestBody);

    /**
     * Alipay counterpart of toWechatPayMix, with the same request and reply shape.
     */
    @POST("pay/AliPay/AliPayMix")
    Observable<PayResult<Object>> toAliPayMix(@Body RequestBody requestBody);

    /**
     * 银行卡支付
     */
    @POST("pay/CardPay/CardPay")
    Observable<PayResult<Object>> cardPay(@Body RequestBody requestBody);


    /**
     * 查询支付结果
     */
    @POST("pay/CardPay/QueryPay")
    Observable<PayResult<Object>> queryPayResult(@Body RequestBody requestBody);

    /**
     * 支付宝扫码支付
     */
    @POST("pay/AliPay/AliPayScanCode")
    Observable<PayResult<String>> toAliPayQR(@Body RequestBody requestBody);

    /**
     * 微信扫码支付
     */
    @POST("pay/WxPay/WeChatPayScanCode")
    Observable<PayResult<Object>> toWeChatQR(@Body RequestBody requestBody);


    /**
     * 绑卡解绑
     */
    @POST("pay/CardPay/SoftUnBind")
    Observable<PayResult<Object>> toDeleteCard(@Body RequestBody requestBody);


    /**
     * 查询用户绑定的银行卡
     */
    @POST("pay/CardPay/QueryCard")
    Observable<PayResult<Object>> queryCard(@Body RequestBody requestBody);

    /**
     * 查询银行卡信息
     */
    @POST("pay/CardPay/QueryCardInfo")
    Observable<PayResult<Object>> queryCardInfo(@Body RequestBody requestBody);


    /**
     * 发送支付验证码
     */
    @POST("pay/CardPay/PayValidCode")
    Observable<PayResult<Object>> payValidCode(@Body RequestBody requestBody);
}
