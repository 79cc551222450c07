package com.velteto.paysdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * 支付方式（QueryChannel 返回的一项）
 */
public class PayWay implements Serializable {
    public String chWay;
    public String chId;
    public String chName;
    public String walletPayMoney;
    public String otherPayMoney;
    public Boolean isCheck;
    public String maxPay;
    public List<BalanceMoney> balanceMoney;

    public static class BalanceMoney implements Serializable {
        public String balance;
        public String walletType;
        public String walletName;
        public List<Data> data;
    }

    public static class Data implements Serializable {
        public String userId;
        public String authMoney;
        public String authTime;
        public String tip;
    }
}
