/*
 * Turns order status codes into Chinese labels and tests codes and order numbers; two methods
 * return their input unchanged.
 */
package com.velteto.android.oa.util;

public class OrderHelper {

    public static String orderTypeByPayment(String PaymentTemp) {
        return PaymentTemp;
    }

    public static String getOrderStatus(String chrStatus) {
        String orderStatus = null;
        // parseInt throws NumberFormatException for null or non-numeric input; codes outside 0 to
        // 7 give null.
        switch (Integer.parseInt(chrStatus)) {
            case 0:
                orderStatus = "未审核";
                break;
            case 1:
                orderStatus = "已审核";
                break;
            case 2:
                orderStatus = "待发货";
                break;
            case 3:
                orderStatus = "已发货";
                break;
            case 4:
                orderStatus = "退审已审核";
                break;
            case 5:
                orderStatus = "申请退审";
                break;
            case 6:
                orderStatus = "合单";
                break;
            case 7:
                orderStatus = "取消";
                break;
            default:
                break;
        }
        return orderStatus;
    }

    public static boolean isSendOut(String chrStatus) {
        // Calls equals on the argument, so a null code throws; only "3" counts as shipped,
        // matching the label for case 3.
        return chrStatus.equals("3");
    }

    public static boolean isCanCancle(String chrStatus) {
        // Only status "0", the unreviewed state, permits cancelling.
        return chrStatus.equals("0");
    }

    public static boolean isOrderNOContain(String OrderNO, String type) {
        // Plain substring test; for example, "AB12" containing "B1" is true.
        return OrderNO.contains(type);
    }

    public static String getSaleType(String saleType) {
        return saleType;
    }
}
