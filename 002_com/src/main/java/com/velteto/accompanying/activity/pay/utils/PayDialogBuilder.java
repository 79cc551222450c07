package com.velteto.accompanying.activity.pay.utils;

import androidx.fragment.app.FragmentManager;

public class PayDialogBuilder {
    PayDialogListener listener1;
    PayDialogListener listener2;
    String message;
    String msg1;
    String msg2;
    FragmentManager fragmentManager;
    String tag;

    public PayDialogBuilder(FragmentManager fragmentManager, String tag){
        this.fragmentManager = fragmentManager;
        this.tag = tag;
    }

    public PayDialogBuilder setMessage(String message){
        this.message = message;
        return this;
    }

    public PayDialogBuilder setFirstButton(String msg1,PayDialogListener listener1){
        this.msg1 = msg1;
        this.listener1 = listener1;
        return this;
    }

    public PayDialogBuilder setSecondButton(String msg2,PayDialogListener listener2){
        this.msg2 = msg2;
        this.listener2 = listener2;
        return this;
    }

    public void show(){
        new PayDialog().showDialog(fragmentManager, tag);
    }

}
