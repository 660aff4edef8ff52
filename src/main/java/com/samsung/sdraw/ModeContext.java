package com.samsung.sdraw;

import android.view.View;

/**
 * What a canvas and its setting view share: the event bus that carries each setting change to
 * the setting view's listeners, the drawing settings of the stage (mSetting), the render thread
 * and the canvas mode (1 drawing, 7 beautify drawing).
 */
public class ModeContext {
    /**
     * Built with this context, so show events reach mView through it.
     */
    public final EventBusManager mEventBusManager = new EventBusManager(this);
    public final Setting mSetting = new Setting();
    public final Threads mThreadGroup = new Threads();
    public View mView;
    /** The renderer's stage; null while no renderer draws on this canvas. */
    public Object mStage;
    Object presetData;
    Object sCBManager;
    Object previewSource;
    /**
     * Every context starts in mode 1, drawing.
     */
    private int mode = 1;

    int getMode() {
        return mode;
    }

    void changeModeTo(int mode) {
        this.mode = mode;
    }

    /** The settings that the stage draws the next stroke, text or fill with. */
    public static class Setting {
        private StrokeSprite.Type strokeType = StrokeSprite.Type.Pen;
        private int strokeWidth;
        private int strokeColor;
        /**
         * Eight slots, as many as PenSettingInfo's beautify style parameters.
         */
        private final int[] styleParams = new int[8];
        private int beautifyId;
        private int lineFillStyle;
        private int slantValue;
        private int textSize;
        private String textFont;
        private int textType;
        private int textColor;
        private int fillingColor;

        public StrokeSprite.Type getStrokeType() {
            return strokeType;
        }

        void setStrokeType(StrokeSprite.Type strokeType) {
            this.strokeType = strokeType;
        }

        void setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
        }

        void setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
        }

        void setStyleParams(int index, int value) {
            // Index must be 0 to 7; any other throws ArrayIndexOutOfBoundsException.
            styleParams[index] = value;
        }

        void setStyleParams(int[] params) {
            // Copies exactly eight values: a shorter array throws, values past the eighth are
            // ignored.
            System.arraycopy(params, 0, styleParams, 0, styleParams.length);
        }

        void setBeautifyId(int beautifyId) {
            this.beautifyId = beautifyId;
        }

        void setLineFillStyle(int lineFillStyle) {
            this.lineFillStyle = lineFillStyle;
        }

        void setSlantValue(int slantValue) {
            this.slantValue = slantValue;
        }

        void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        void setTextFont(String textFont) {
            this.textFont = textFont;
        }

        void setTextType(int textType) {
            this.textType = textType;
        }

        void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        void setFillingColor(int fillingColor) {
            this.fillingColor = fillingColor;
        }
    }

    /** The canvas's threads; drawThread is the render thread under its other name. */
    public static class Threads {
        final RenderThread renderThread = new RenderThread();
        /**
         * The same object, so asking either name asks the one thread.
         */
        final RenderThread drawThread = renderThread;
    }

    /**
     * The thread that renders strokes. Rendering is the renderer's work and is not part of this
     * library, so nothing is ever pending: the thread is always ready and idle.
     */
    public static class RenderThread {
        boolean isReady() {
            return true;
        }

        boolean isIdle() {
            // Idle whenever ready, and ready always, so callers waiting on either never wait.
            return isReady();
        }
    }
}
