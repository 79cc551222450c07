// Stand-in for ML Kit's com.google.mlkit.vision.face.Face (Google's on-device face detector, not served
// by a Maven registry here): one detected face, known by its bounding box in the frame.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

public class Face {
    private final Rect boundingBox;

    public Face(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
