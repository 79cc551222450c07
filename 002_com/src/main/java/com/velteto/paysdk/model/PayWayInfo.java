/*
 * One payment channel: its id, way and name, wallet balances and two amounts.
 */
package com.velteto.paysdk.model;

import java.util.List;

public class PayWayInfo {
    public String ch_id;
    public String ch_way;
    public String ch_name;
    public List<Balance_money> balance_money;
    public float wallet_pay_money;
    public float other_pay_money;
}
