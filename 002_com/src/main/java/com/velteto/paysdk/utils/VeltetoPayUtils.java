/*
 * Static helpers for a payment SDK: launching the payment screens, configuring the network layer,
 * converting between dp and px, painting gradient backgrounds, picking bank logos and formatting
 * amounts. Each goPayPage overload packs its arguments into a Bundle stored under the extra key
 * "bundle", so the launched activity has to read that nested bundle using the same keys. Amount
 * display flows from getPayTwoPointValue into setPriceTop, which splits the truncated two-decimal
 * string across two text views.
 */
package com.velteto.paysdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velteto.paysdk.NewVeltetoPayActivity;
import com.velteto.paysdk.R;
import com.velteto.paysdk.VeltetoPayActivityO;
import com.velteto.paysdk.model.PayDataInfo;
import com.velteto.paysdk.net.PayRetrofitManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 支付工具类
 */
public class VeltetoPayUtils {

    /**
     * Created at class load; because the field is public and can be reassigned, getGson recreates
     * it if it has been set to null.
     */
    public static Gson gson = new Gson();

    /**
     * 开启支付画面
     */
    public static void goPayPage(Activity activity, double pay) {
        Intent intent = new Intent(activity, VeltetoPayActivityO.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("pay", pay);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    /**
     * Uses the same target and "pay" key as the one-argument overload, adding color strings, an
     * order value and a source code.
     */
    public static void goPayPage(Activity activity, double pay, String startColor, String endColor, String order, int source) {
        Intent intent = new Intent(activity, VeltetoPayActivityO.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("pay", pay);
        bundle.putString("startColor", startColor);
        bundle.putString("endColor", endColor);
        bundle.putString("order", order);
        bundle.putInt("source", source);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    /**
     * 新的支付入口
     *
     * @param pay_amount 金额
     * @param back_url   回调地址
     * @param userId     交易信息加密用 商户号
     * @param signKey    加签用
     * @param privateKey 解密用
     * @param wxAppId    微信申请的 appId
     * @param order_no   订单号
     * @param user_type  用户类型
     * @param user_oa    账户
     * @param flag       1 跳支付   2 调充值
     */
    public static void goPayPage(Activity activity, String pay_source, double pay_amount,
                                 String back_url, String userId, String signKey, String privateKey,
                                 String wxAppId, String order_no, String user_type, String user_oa, int flag) {
        // Uses "pay_amount" where the earlier overloads use "pay", so an amount passed here is not
        // found under "pay".
        Intent intent = new Intent(activity, VeltetoPayActivityO.class);
        Bundle bundle = new Bundle();
        bundle.putString("pay_source", pay_source);
        bundle.putDouble("pay_amount", pay_amount);
        bundle.putString("back_url", back_url);
        bundle.putString("userId", userId);
        bundle.putString("signKey", signKey);
        bundle.putString("privateKey", privateKey);
        bundle.putString("wxAppId", wxAppId);
        bundle.putString("order_no", order_no);
        bundle.putString("user_type", user_type);
        bundle.putString("user_oa", user_oa);
        bundle.putInt("flag", flag);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    /**
     * 新的支付入口
     *
     * @param payDataInfo 支付所需要信息
     * @param baseUrl     接口地址
     */
    public static void goPayPage(Activity activity, PayDataInfo payDataInfo, String baseUrl) {
        // Targets NewVeltetoPayActivity and passes the whole object as one Serializable extra
        // named "PayDataInfo".
        Intent intent = new Intent(activity, NewVeltetoPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PayDataInfo", payDataInfo);

        // Runs before startActivity, so PayRetrofitManager is configured before the launch is
        // queued; payDataInfo must be non-null, because its fields are read here.
        PayRetrofitManager.init(baseUrl, payDataInfo.signKey, payDataInfo.privateKey, payDataInfo.sysid);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    public static void setIsProduct(boolean isProduct) {
        // Writes a static field directly, so the setting applies to PayRetrofitManager for the
        // whole process.
        PayRetrofitManager.IS_PRODUCT = isProduct;
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest integer: 50 px at
        // density 3.0 gives 16.67 + 0.5 = 17.17, so 17 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding: 15 dp at density 2.75 gives 41.25 + 0.5 = 41.75, which is cast
        // to 41 px.
        return (int) (dipValue * scale + 0.5f);
    }

    public static Gson getGson(){
        if(gson == null){
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Type 1 paints deep_color to shallow_color from left to right, type 2 reverses them, and
     * types 3 and 4 ignore both strings and use the fixed RGB pair (255,255,255) to (253,223,218);
     * no corners are rounded.
     */
    public static void setGradientView(View view,int type,String deep_color, String shallow_color){
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setShape(GradientDrawable.RECTANGLE);
        myGrad.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);//设置渐变颜色的方向
        myGrad.setGradientType(GradientDrawable.LINEAR_GRADIENT);//设置渐变类型
        //logo
        if(type == 1){
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // types 1 and 2 need two valid color strings.
            myGrad.setColors(new int[] { Color.parseColor(deep_color),Color.parseColor(shallow_color)});

        }
        //价格
        else if(type == 2){
            myGrad.setColors(new int[] { Color.parseColor(shallow_color),Color.parseColor(deep_color)});
        }
        //取消支付，确认支付
        else if(type == 3){
            myGrad.setColors(new int[] { Color.rgb(255,255,255),Color.rgb(253,223,218)});
        }
        //背景
        else if(type == 4){
            myGrad.setColors(new int[] { Color.rgb(255,255,255),Color.rgb(253,223,218)});
        }
        view.setBackground(myGrad);
    }

    /**
     * Unlike the overload without a Context, type 1 ignores both strings and uses a fixed RGB
     * pair, and types 2 to 4 also round corners, with the radii converted from dp by dip2px.
     */
    public static void setGradientView(Context context,View view,int type,String deep_color, String shallow_color){
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setShape(GradientDrawable.RECTANGLE);
        myGrad.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);//设置渐变颜色的方向
        myGrad.setGradientType(GradientDrawable.LINEAR_GRADIENT);//设置渐变类型
        //logo
        if(type == 1){
            myGrad.setColors(new int[] { Color.rgb(244,52,13),Color.rgb(253,114,85)});
        }
        //价格
        else if(type == 2){
            myGrad.setColors(new int[] { Color.parseColor(shallow_color),Color.parseColor(deep_color)});
            // setCornerRadii takes eight values, an x and a y radius for each corner clockwise
            // from top-left, so every corner here gets 15 dp.
            myGrad.setCornerRadii(new float[]{dip2px(context, 15), dip2px(context, 15),dip2px(context, 15), dip2px(context, 15),dip2px(context, 15), dip2px(context, 15),dip2px(context, 15), dip2px(context, 15)});
        }
        //取消支付，确认支付
        else if(type == 3){
            myGrad.setColors(new int[] { Color.parseColor(shallow_color),Color.parseColor(deep_color)});
            myGrad.setCornerRadii(new float[]{dip2px(context, 19), dip2px(context, 19),dip2px(context, 19), dip2px(context, 19),dip2px(context, 19), dip2px(context, 19),dip2px(context, 19), dip2px(context, 19)});
        }
        //背景
        else if(type == 4){
            myGrad.setColors(new int[] { Color.rgb(255,255,255),Color.rgb(253,223,218)});
            // Only the first four values are non-zero, so the top-left and top-right corners are
            // rounded by 12 dp and the bottom corners stay square.
            myGrad.setCornerRadii(new float[]{dip2px(context, 12), dip2px(context, 12),dip2px(context, 12), dip2px(context, 12),0, 0,0,0});
        }
        view.setBackground(myGrad);
    }

    public static void setBankLogo(ImageView bankLogo,String bank_name){
        // Calls equals on the literal, so a null name, or a name written differently from these
        // exact strings, falls through to the default logo.
        if("北京银行".equals(bank_name)){
            bankLogo.setImageResource(R.mipmap.pay_bank_bj);
        }else if("招商银行".equals(bank_name)){
            bankLogo.setImageResource(R.mipmap.pay_bank_zs);
        }else if("光大银行".equals(bank_name)){
            bankLogo.setImageResource(R.mipmap.pay_bank_gd);
        }else if("工商银行".equals(bank_name)){
            bankLogo.setImageResource(R.mipmap.pay_bank_gs);
        }else if("华夏银行".equals(bank_name)){
            bankLogo.setImageResource(R.mipmap.pay_bank_hx);
        }else if("建设银行".equals(bank_name)){
            bankLogo.setImageResource(R.mipmap.pay_bank_js);
        }else if("交通银行".equals(bank_name)){
            bankLogo.setImageResource(R.mipmap.pay_bank_jt);
        }else if("民生银行".equals(bank_name)){
            bankLogo.setImageResource(R.mipmap.pay_bank_ms);
        }else if("农业银行".equals(bank_name)){
            bankLogo.setImageResource(R.mipmap.pay_bank_ny);
        }else if("平安银行".equals(bank_name)){
            bankLogo.setImageResource(R.mipmap.pay_bank_pa);
        }else if("兴业银行".equals(bank_name)){
            bankLogo.setImageResource(R.mipmap.pay_bank_xy);
        }else if("邮政银行".equals(bank_name)){
            bankLogo.setImageResource(R.mipmap.pay_bank_yz);
        }else if("中国银行".equals(bank_name)){
            bankLogo.setImageResource(R.mipmap.pay_bank_zg);
        }else if("中信银行".equals(bank_name)){
            bankLogo.setImageResource(R.mipmap.pay_bank_zx);
        }else {
            bankLogo.setImageResource(R.mipmap.pay_bank_moren);
        }
    }

    public static String getPayTwoPointValue(float value) {
        // The pattern "#.00" always prints two decimals but drops an integer part of zero, which
        // the check below puts back.
        DecimalFormat df = new DecimalFormat("#.00");
        // DOWN truncates instead of rounding, so 12.349 is shown as "12.34".
        df.setRoundingMode(RoundingMode.DOWN);
        // String.valueOf gives the float's short decimal form, such as "0.1", instead of its long
        // binary expansion; NaN or an infinite value makes the BigDecimal constructor throw
        // NumberFormatException.
        String pay_order_sum = df.format(new BigDecimal(String.valueOf(value)));
        // For 0.5 the formatter yields ".50", which becomes "0.50".
        if (pay_order_sum.startsWith(".")) {
            pay_order_sum = "0" + pay_order_sum;
        }
        return pay_order_sum;
    }


    public static void setPriceTop(TextView start, TextView end, float value) {
        String msg = getPayTwoPointValue(value);
        PayLogS.i("==-  setPriceTop  " + msg);
        // The dot is escaped because split takes a regular expression, so "12.34" splits into "12"
        // and "34".
        String[] split = msg.split("\\.");
        PayLogS.i("==-  setPriceTop  " + split.length);
        // DecimalFormat uses the default locale's decimal separator; where that separator is a
        // comma, no dot is found and neither view is changed.
        if (split.length > 1) {
            start.setText(split[0]);
            end.setText("." + split[1]);
        }
    }

}
