package com.velteto.accompanying.base.net.uploadfile;

/**
 * 文件下载回调（主线程）
 */
public interface UploadFileListener {
    void success(String path);

    void progress(float progress);

    void error(int errorCode, String errorMsg);
}
