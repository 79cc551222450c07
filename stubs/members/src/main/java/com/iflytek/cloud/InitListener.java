// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served; native): engine init callback.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
