/*
 * Turns each detected ML Kit face into a box in overlay coordinates. updateFace stores the latest
 * face and requests a redraw. draw then maps the face's bounding-box centre and half-size through
 * the base Graphic's translate and scale methods, stores the result in box, and reports it to the
 * overlay via faceBoxDrawDone. The paints are configured but never used in draw.
 */
package com.velteto.accompanying.basic.facedetector.camerax;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.mlkit.vision.face.Face;

/**
 * Computes the bounding box of a detected face in overlay coordinates and reports it to the
 * associated graphic overlay view.
 */
public class FaceGraphic extends GraphicOverlay.Graphic {

    private static final float FACE_POSITION_RADIUS = 8.0f;
    private static final float ID_TEXT_SIZE = 35.0f;
    private static final float ID_Y_OFFSET = 80.0f;
    private static final float ID_X_OFFSET = -70.0f;
    private static final float BOX_STROKE_WIDTH = 5.0f;

    private static final int[] COLOR_CHOICES = {
            Color.WHITE,
            Color.WHITE,
            Color.WHITE,
            Color.WHITE,
            Color.WHITE,
            Color.WHITE,
            Color.WHITE
    };
    /**
     * Static, so every new FaceGraphic advances the shared index modulo 7; all choices are white,
     * so the selected color does not change.
     */
    private static int currentColorIndex = 0;

    private final Paint facePositionPaint;
    private final Paint idPaint;
    private final Paint boxPaint;

    /**
     * Volatile because updateFace and draw may run on different threads; draw copies it to a local
     * so one pass uses a single face.
     */
    private volatile Face face;
    private RectF box;

    public FaceGraphic(GraphicOverlay overlay) {
        super(overlay);

        currentColorIndex = (currentColorIndex + 1) % COLOR_CHOICES.length;
        final int selectedColor = COLOR_CHOICES[currentColorIndex];

        facePositionPaint = new Paint();
        facePositionPaint.setColor(selectedColor);

        //id
        idPaint = new Paint();
        idPaint.setColor(selectedColor);
        idPaint.setTextSize(ID_TEXT_SIZE);

        //绘制区域画笔
        boxPaint = new Paint();
        boxPaint.setColor(selectedColor);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(BOX_STROKE_WIDTH);

    }

    /**
     * Updates the face instance from the detection of the most recent frame. Invalidates the
     * relevant portions of the overlay to trigger a redraw.
     */
    public void updateFace(Face face) {
        this.face = face;
        postInvalidate();
    }

    /**
     * Returns the box from the most recent draw, or null before the first draw with a face.
     */
    public RectF getBox(){
        return box;
    }

    @Override
    public void draw(Canvas canvas) {
        Face face = this.face;
        // With no face yet, nothing is computed or reported, and box keeps its previous value.
        if (face == null) {
            return;
        }

        float x = translateX(face.getBoundingBox().centerX());
        float y = translateY(face.getBoundingBox().centerY());

        // The half extents are scaled, not translated; for example, a bounding box 100 wide with a
        // scale factor of 2 gives a half-width of 100 and a box 200 wide around the translated
        // centre.
        float width = scale(face.getBoundingBox().width() / 2f);
        float height = scale(face.getBoundingBox().height() / 2f);

        // A new RectF is created on each draw, so a box already passed to the overlay is not
        // mutated by later frames.
        box = new RectF();
        box.left = x - width;
        box.top = y - height;

        box.right = x + width;
        box.bottom = y + height;

        overlay.faceBoxDrawDone(box);
    }
}
