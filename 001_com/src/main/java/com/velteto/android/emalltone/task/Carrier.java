/*
 * Plain serializable record of shipment fields plus a list of detail entries, with no behavior;
 * Result.CarriersInfo and TaskC both carry it. Apart from intSingIn, every scalar field is a
 * String.
 */
package com.velteto.android.emalltone.task;

import com.velteto.android.emalltone.model.CarrierDetail;

import java.io.Serializable;
import java.util.List;

public class Carrier implements Serializable {
   /**
    * Java serialization of a Carrier needs each element of this list to be serializable too.
    */
   public List<CarrierDetail> CarriersInfoDetials;
   public String varCarCode;
   public String nvrCarMan;
   public String dtmCarDate;
   public String nvrCarCompany;
   public String varCarContact;
   public String varRecPhone;
   public String varReciveAdr;
   public String varSOuCode;
   public String varDsOGoCode;
   public String nvrRemarks;
   public String varRecPost;
   public String intCarProvince;
   public String nvrCarCompanyAdr;
   public String nvrRCoMan;
   public String fltCarWeight;
   public String mnyCarFreight;
   public String nvrSingIn;
   public String chrSOuType;
   public String intCarNumber;
   public String varCarOrderCode;
   public int intSingIn;
   public String nvrExceptionMsg;
}
