/*
 * Plain holder for one wallet's balance, type and name, kept as strings.
 */
package com.velteto.paysdk.model;

public class Balance_money {
   public String balance;
   public String wallet_type;
   public String wallet_name;
}
