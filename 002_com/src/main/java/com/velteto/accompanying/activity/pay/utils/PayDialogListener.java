package com.velteto.accompanying.activity.pay.utils;

public interface PayDialogListener {
    void onClick(PayDialog dialog);
}
