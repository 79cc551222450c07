// Stand-in for ML Kit's com.google.mlkit.vision.face.FaceDetector. Its rule (no trained model here): a face is
// the region of skin-coloured pixels (R > 95, G > 40, B > 20, R > G > B, R - B > 15); the frame holds a face when
// at least 2% of its pixels (sampled every 4th in each direction) are skin, and the face's box is their bounding
// box. A frame without such pixels yields no face. Real ML Kit answers through a Task; this one answers at once.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

public class FaceDetector {

    public interface OnSuccessListener {
        void onSuccess(List<Face> faces);
    }

    public static class Task {
        private final List<Face> faces;

        Task(List<Face> faces) {
            this.faces = faces;
        }

        public Task addOnSuccessListener(OnSuccessListener listener) {
            listener.onSuccess(faces);
            return this;
        }
    }

    public Task process(InputImage image) {
        Bitmap b = image.getBitmapInternal();
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = -1, bottom = -1, skin = 0, total = 0;
        for (int y = 0; y < b.getHeight(); y += 4) {
            for (int x = 0; x < b.getWidth(); x += 4) {
                int c = b.getPixel(x, y);
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, bl = c & 0xff;
                total++;
                if (r > 95 && g > 40 && bl > 20 && r > g && g > bl && r - bl > 15) {
                    skin++;
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        List<Face> faces = new ArrayList<>();
        if (total > 0 && skin * 50 >= total) {
            faces.add(new Face(new Rect(left, top, right + 1, bottom + 1)));
        }
        return new Task(faces);
    }

    public void close() {
    }
}
