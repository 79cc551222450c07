package com.velteto.accompanying.basic.facedetector.camerax;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;

import java.util.List;

/**
 * 每帧交给人脸检测，把第一张脸画到取景层（FaceGraphic 画完回调距离判断），没有人脸时取景层回调 3
 */
public class FaceTrackingAnalyzer implements ImageAnalysis.Analyzer {

    private final boolean isBackCamera;
    private final GraphicOverlay graphicOverlay;
    private final FaceDetector detector = FaceDetection.getClient();

    public FaceTrackingAnalyzer(boolean isBackCamera, GraphicOverlay graphicOverlay) {
        this.isBackCamera = isBackCamera;
        this.graphicOverlay = graphicOverlay;
    }

    @Override
    public void analyze(@NonNull ImageProxy image) {
        Bitmap bitmap = image.toBitmap();
        int rotation = image.getImageInfo().getRotationDegrees();
        image.close();
        analyze(bitmap, rotation);
    }

    public void analyze(Bitmap bitmap, int rotation) {
        boolean swap = rotation == 90 || rotation == 270;
        graphicOverlay.setImageSourceInfo(swap ? bitmap.getHeight() : bitmap.getWidth(),
                swap ? bitmap.getWidth() : bitmap.getHeight(), !isBackCamera);
        detector.process(InputImage.fromBitmap(bitmap, rotation)).addOnSuccessListener((List<Face> faces) -> {
            if (faces.isEmpty()) {
                graphicOverlay.noFace();
                return;
            }
            graphicOverlay.clear();
            FaceGraphic faceGraphic = new FaceGraphic(graphicOverlay);
            graphicOverlay.add(faceGraphic);
            faceGraphic.updateFace(faces.get(0));
        });
    }
}
