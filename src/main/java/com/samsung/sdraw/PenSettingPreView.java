package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The pen setting's preview: a sample stroke in the pen's color, alpha and width. For the
 * beautify pen it also keeps the style parameters that shape the stroke.
 */
class PenSettingPreView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int penColor = 0xFF000000;
    private int penAlpha = 255;
    private int penType;
    private final int[] styleParams = new int[8];
    private Object previewSource;

    PenSettingPreView(Context context) {
        super(context);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(10);
    }

    void setPenColor(int color) {
        penColor = color;
        invalidate();
    }

    void setPenAlpha(int alpha) {
        penAlpha = alpha;
        invalidate();
    }

    void setPenWidth(int width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    void setBeautifyType(int penType) {
        this.penType = penType;
        invalidate();
    }

    void setCursive(int value) {
        // Only slots 0, 1, 2 and 5 have their own setters; the other slots change only through
        // setPenSettingInfo.
        styleParams[0] = value;
        invalidate();
    }

    void setSustenance(int value) {
        styleParams[1] = value;
        invalidate();
    }

    void setDummy(int value) {
        styleParams[2] = value;
        invalidate();
    }

    void setModulation(int value) {
        styleParams[5] = value;
        invalidate();
    }

    void setDescription(String description) {
        // This sets the accessibility description only; nothing is drawn from it.
        setContentDescription(description);
    }

    void setPenSettingInfo(PenSettingInfo info) {
        penType = info.getPenType();
        penColor = info.getPenColor();
        penAlpha = info.getPenAlpha();
        paint.setStrokeWidth(info.getPenWidth());
        // Exactly eight parameters are copied into this view's own array, so the source must hold
        // at least eight. Later changes to info's array do not reach the preview.
        System.arraycopy(info.getBeautifyStyleParams(), 0, styleParams, 0, styleParams.length);
        invalidate();
    }

    void setBeautifySetting(PenSettingInfo info) {
        setPenSettingInfo(info);
    }

    /** What the renderer draws the preview from; none while no renderer is attached. */
    void setPreviewSource(Object previewSource) {
        // Nothing is redrawn here; the source is used from the next draw on.
        this.previewSource = previewSource;
    }

    /** A plain sample line; the beautify pen's strokes are the renderer's work. */
    @Override
    protected void onDraw(Canvas canvas) {
        // Alpha takes the top byte and the color keeps only its RGB, so the color's own alpha is
        // ignored: penAlpha 0x80 with 0xFF336699 gives 0x80336699. Alpha is expected in 0 to 255;
        // 256 shifts out to 0.
        paint.setColor(penAlpha << 24 | penColor & 0xFFFFFF);
        float y = getHeight() / 2f;
        // Each end is pulled in by the stroke width so the round caps, which reach half a width
        // past the end, stay inside the view.
        canvas.drawLine(getPaddingLeft() + paint.getStrokeWidth(), y, getWidth() - paint.getStrokeWidth(), y, paint);
    }
}
