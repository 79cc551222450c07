package com.velteto.accompanying.base.listener;

/**
 * 素材下载回调
 */
public interface DownloadListener {
    void onDownloadSuccess(String path);

    void onDownloadFail(String errMsg);

    void onDownloadProgress(int progress);
}
