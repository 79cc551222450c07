package com.velteto.accompanying.basic.sv.record.listener;

public interface CaptureListener {

    void takePictures();

    void recordShort(long time);

    void recordStart();

    void recordEnd(long time);

    void recordZoom(float zoom);

    void recordError();

    void onCLick();

    void recordProgress(int millisUntilFinished);
}
