/*
 * Routes setting changes to listeners: a caller builds one of the inner event classes on a bus and
 * hands it to post, which calls that event's dispatch at once, on the calling thread, if a setting
 * view is bound. Each dispatch looks up its listeners at that moment through changed(), change()
 * or show(), and calls each one that is not null, so a listener set after posting never hears that
 * event. Value and Flag only carry an int or boolean payload. Because the events are inner
 * classes, each one reads the setting view of the bus it was built on.
 */
package com.samsung.sdraw;

import android.text.Layout;

import com.samsung.spensdk.applistener.SettingViewShowListener;

/**
 * Carries each change made in the setting view to the listeners set on it. Only a setting view
 * bound to the canvas (bindCanvasView) hears events; before that they are dropped.
 */
public class EventBusManager {
    /**
     * Kept only so show() can reach the canvas view and its show listener.
     */
    private final ModeContext modeContext;
    /**
     * The bound setting view; while it is null, post drops every event. changed() and change()
     * dereference it unchecked, so they depend on being reached only through post, which checks
     * it.
     */
    AbstractSettingView settingView;

    EventBusManager(ModeContext modeContext) {
        this.modeContext = modeContext;
    }

    /** One setting dialog at a time: the view replaced takes its dialog away. */
    void setSettingView(AbstractSettingView settingView) {
        // Dismisses only when a different view with a dialog was bound: rebinding the same view
        // keeps its dialog open, and passing null closes the old dialog and unbinds the bus.
        if (this.settingView != null && this.settingView != settingView && this.settingView.settingDialog != null) {
            this.settingView.settingDialog.dismiss();
        }
        this.settingView = settingView;
    }

    /**
     * Anything that is not an Event, null included, is ignored without error; the dispatch
     * finishes before post returns.
     */
    public void post(Object event) {
        if (event instanceof Event && settingView != null) {
            ((Event) event).dispatch();
        }
    }

    /** The listener that publishing promotes, or the one set before the canvas was bound. */
    AbstractSettingView.OnSettingChangedListener changed() {
        // Prefers settingChangedListener; when both are null it returns null, which is why each
        // dispatch checks it before calling.
        return settingView.settingChangedListener != null ? settingView.settingChangedListener
                : settingView.alternateSettingChangedListener;
    }

    /**
     * The second listener kind, reached only by the pen color, type, width and alpha, eraser width
     * and clear-all events; it may be null.
     */
    AbstractSettingView.SettingChangeListener change() {
        return settingView.settingChangeListener;
    }

    /**
     * Null when the canvas view is unset or is not a CanvasView, since instanceof is false for
     * null.
     */
    SettingViewShowListener show() {
        return modeContext.mView instanceof CanvasView ? ((CanvasView) modeContext.mView).settingViewShowListener : null;
    }

    /**
     * Base of every event; only post calls dispatch, after checking that a setting view is bound.
     */
    abstract class Event {
        abstract void dispatch();
    }

    /**
     * Event with one int payload, such as a color, a type, a width or a list index.
     */
    abstract class Value extends Event {
        final int value;

        Value(int value) {
            this.value = value;
        }
    }

    /**
     * Event with one boolean payload.
     */
    abstract class Flag extends Event {
        final boolean value;

        Flag(boolean value) {
            this.value = value;
        }
    }

    public class OnPenColorChanged extends Value {
        public OnPenColorChanged(int color) {
            super(color);
        }

        /**
         * The changed() listener is called before the change() listener; on the latter the method
         * is onColorChanged.
         */
        void dispatch() {
            if (changed() != null) changed().onPenColorChanged(value);
            if (change() != null) change().onColorChanged(value);
        }
    }

    public class OnPenTypeChanged extends Value {
        public OnPenTypeChanged(int penType) {
            super(penType);
        }

        void dispatch() {
            if (changed() != null) changed().onPenTypeChanged(value);
            if (change() != null) change().onPenTypeChanged(value);
        }
    }

    public class OnPenWidthChanged extends Value {
        public OnPenWidthChanged(int width) {
            super(width);
        }

        void dispatch() {
            if (changed() != null) changed().onPenWidthChanged(value);
            if (change() != null) change().onPenWidthChanged(value);
        }
    }

    public class OnPenAlphaChanged extends Value {
        public OnPenAlphaChanged(int alpha) {
            super(alpha);
        }

        void dispatch() {
            if (changed() != null) changed().onPenAlphaChanged(value);
            if (change() != null) change().onPenAlphaChanged(value);
        }
    }

    public class OnEraserWidthChanged extends Value {
        public OnEraserWidthChanged(int width) {
            super(width);
        }

        void dispatch() {
            if (changed() != null) changed().onEraserWidthChanged(value);
            if (change() != null) change().onEraserWidthChanged(value);
        }
    }

    /**
     * This event and each one after it up to OnTextAlignmentChanged reach only the changed()
     * listener.
     */
    public class OnCursiveChanged extends Value {
        public OnCursiveChanged(int cursive) {
            super(cursive);
        }

        void dispatch() {
            if (changed() != null) changed().onCursiveChanged(value);
        }
    }

    public class OnSustenanceChanged extends Value {
        public OnSustenanceChanged(int sustenance) {
            super(sustenance);
        }

        void dispatch() {
            if (changed() != null) changed().onSustenanceChanged(value);
        }
    }

    public class OnDummyChanged extends Value {
        public OnDummyChanged(int dummy) {
            super(dummy);
        }

        void dispatch() {
            if (changed() != null) changed().onDummyChanged(value);
        }
    }

    public class OnModulationChanged extends Value {
        public OnModulationChanged(int modulation) {
            super(modulation);
        }

        void dispatch() {
            if (changed() != null) changed().onModulationChanged(value);
        }
    }

    public class OnBeautifyStyleChanged extends Value {
        public OnBeautifyStyleChanged(int style) {
            super(style);
        }

        void dispatch() {
            if (changed() != null) changed().onBeautifyStyleChanged(value);
        }
    }

    public class OnBeautifyFillStyleChanged extends Value {
        public OnBeautifyFillStyleChanged(int fillStyle) {
            super(fillStyle);
        }

        void dispatch() {
            if (changed() != null) changed().OnBeautifyFillStyleChanged(value);
        }
    }

    public class OnFillingColorChanged extends Value {
        public OnFillingColorChanged(int color) {
            super(color);
        }

        void dispatch() {
            if (changed() != null) changed().onFillingColorChanged(value);
        }
    }

    public class OnTextColorChanged extends Value {
        public OnTextColorChanged(int color) {
            super(color);
        }

        void dispatch() {
            if (changed() != null) changed().onTextColorChanged(value);
        }
    }

    public class OnTextTypeChanged extends Value {
        public OnTextTypeChanged(int textType) {
            super(textType);
        }

        void dispatch() {
            if (changed() != null) changed().onTextTypeChanged(value);
        }
    }

    public class OnTextSizeChanged extends Value {
        public OnTextSizeChanged(int size) {
            super(size);
        }

        void dispatch() {
            if (changed() != null) changed().onTextSizeChanged(value);
        }
    }

    /**
     * Extends Event directly because its payload is a String; the font is handed on as given.
     */
    public class OnTextFontChanged extends Event {
        final String font;

        public OnTextFontChanged(String font) {
            this.font = font;
        }

        void dispatch() {
            if (changed() != null) changed().onTextFontChanged(font);
        }
    }

    /**
     * Carries a Layout.Alignment rather than an int, handed on as given.
     */
    public class OnTextAlignmentChanged extends Event {
        final Layout.Alignment alignment;

        public OnTextAlignmentChanged(Layout.Alignment alignment) {
            this.alignment = alignment;
        }

        void dispatch() {
            if (changed() != null) changed().onTextAlignmentChanged(alignment);
        }
    }

    /** Posted false before a clear-all and true once the canvas was cleared. */
    public class OnClearAll extends Flag {
        public OnClearAll(boolean cleared) {
            super(cleared);
        }

        /**
         * The changed() listener hears both the false and the true event; the change() listener is
         * called only for true, and its method takes no argument.
         */
        void dispatch() {
            if (changed() != null) changed().onClearAll(value);
            if (value && change() != null) change().onClearAll();
        }
    }

    /** A preset chosen in the list is applied, then reported. */
    public class SelectedPresetItem extends Value {
        public SelectedPresetItem(int index) {
            super(index);
        }

        void dispatch() {
            // Applied before the listener is told, so the listener already sees the preset in
            // effect; the index is passed on unchecked.
            settingView.applyPreset(value);
            if (settingView.presetChangeListener != null) settingView.presetChangeListener.onSelectBtnClick(value);
        }
    }

    /** A delete asked for in the list is reported; unless the app deletes itself, it asks first. */
    public class DeletePresetItem extends Value {
        public DeletePresetItem(int index) {
            super(index);
        }

        void dispatch() {
            // The listener is told before any confirmation dialog is shown.
            if (settingView.presetChangeListener != null) settingView.presetChangeListener.onDeleteBtnClick(value);
            // When getCustomDeletePreset is true, no dialog is shown here.
            if (!settingView.getCustomDeletePreset()) settingView.showDeletePresetDialog(value);
        }
    }

    public class onPenSettingViewExpanded extends Flag {
        public onPenSettingViewExpanded(boolean expanded) {
            super(expanded);
        }

        void dispatch() {
            // Reaches only the setting view's expanded listener, and only if one is set.
            if (settingView.settingViewExpandedListener != null) settingView.settingViewExpandedListener.onPenSettingViewExpanded(value);
        }
    }

    /** A setting view (1 pen, 2 eraser, 3 text, 4 filling) shown or hidden. */
    class ViewShow extends Flag {
        /**
         * Which setting view: one of the four AbstractSettingView constants.
         */
        final int type;

        ViewShow(int type, boolean shown) {
            super(shown);
            this.type = type;
        }

        /**
         * For example, OnEraserSettingViewShow(true) carries ERASER_SETTING_VIEW and ends in
         * onEraserSettingViewShow(true); a type matching none of the four calls nothing.
         */
        void dispatch() {
            SettingViewShowListener listener = show();
            if (listener == null) {
                return;
            }
            if (type == AbstractSettingView.PEN_SETTING_VIEW) listener.onPenSettingViewShow(value);
            else if (type == AbstractSettingView.ERASER_SETTING_VIEW) listener.onEraserSettingViewShow(value);
            else if (type == AbstractSettingView.TEXT_SETTING_VIEW) listener.onTextSettingViewShow(value);
            else if (type == AbstractSettingView.FILLING_SETTING_VIEW) listener.onFillingSettingViewShow(value);
        }
    }

    /**
     * Each of these four subclasses only fixes the type, so the type always matches the class
     * name.
     */
    public class OnPenSettingViewShow extends ViewShow {
        public OnPenSettingViewShow(boolean shown) {
            super(AbstractSettingView.PEN_SETTING_VIEW, shown);
        }
    }

    public class OnEraserSettingViewShow extends ViewShow {
        public OnEraserSettingViewShow(boolean shown) {
            super(AbstractSettingView.ERASER_SETTING_VIEW, shown);
        }
    }

    public class OnTextSettingViewShow extends ViewShow {
        public OnTextSettingViewShow(boolean shown) {
            super(AbstractSettingView.TEXT_SETTING_VIEW, shown);
        }
    }

    public class OnFillingSettingViewShow extends ViewShow {
        public OnFillingSettingViewShow(boolean shown) {
            super(AbstractSettingView.FILLING_SETTING_VIEW, shown);
        }
    }
}
