/*
 * The pen-settings library's example: it plays the app that uses the library. It builds a setting
 * view, binds it to a canvas, drives it through a SettingViewPresenter whose callback calls the
 * setting view, runs a HoverPointerManager over small providers, and prints what reaches its
 * listeners. Run it as README.md says.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.milevo.poko.R;
import com.samsung.samm.common.SObject;
import com.samsung.sdraw.AbstractSettingView;
import com.samsung.sdraw.CanvasView;
import com.samsung.sdraw.PenSettingInfo;
import com.samsung.spen.hover.HoverPointerManager;
import com.samsung.spen.hover.HoverScrollListener;
import com.samsung.spen.hover.SettingStateListener;
import com.samsung.spen.hover.SettingViewPresenter;
import com.samsung.spen.impl.pointer.HoverPointerFactory;
import com.samsung.spen.impl.selection.SelectedObjectProvider;
import com.samsung.spen.impl.state.HoverStateProvider;
import com.samsung.spen.lib.input.SPenEventLibrary;
import com.samsung.spen.lib.input.core.HoverIconManager;
import com.samsung.spen.settingcallback.CanvasHoverHandler;
import com.samsung.spen.settingcallback.SettingViewCallback;
import com.samsung.spen.settings.SettingFillingInfo;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;
import com.samsung.spensdk.applistener.SettingFillingChangeListener;
import com.samsung.spensdk.applistener.SettingPresetChangeListener;
import com.samsung.spensdk.applistener.SettingStrokeChangeListener;
import com.samsung.spensdk.applistener.SettingTextChangeListener;
import com.samsung.spensdk.applistener.SettingViewChangeListener;
import com.samsung.spensdk.applistener.SettingViewShowListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PenSettingsExample {

    /** The app's setting view: the library's view as it is. */
    public static class SettingView extends AbstractSettingView {
        public SettingView(Context context) {
            super(context);
        }

        public SettingView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public SettingView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public SettingView(Context context, HashMap<String, Integer> resourceIds, HashMap<String, String> strings) {
            super(context, resourceIds, strings);
        }
    }

    static void print(String line) {
        System.out.println(line);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        CanvasView canvas = new CanvasView(activity);
        parent.addView(canvas, new FrameLayout.LayoutParams(800, 800));

        AbstractSettingView[] built = {new SettingView(activity), new SettingView(activity, null),
                new SettingView(activity, null, 0), new SettingView(activity, null, null)};
        for (AbstractSettingView view : built) {
            print("built " + view.getClass().getSimpleName() + " pen size option " + view.getPenSettingViewSizeOption());
        }

        HashMap<String, Integer> resourceIds = new HashMap<>();
        resourceIds.put("R.string.pen_settings", R.string.pen_settings);
        resourceIds.put("R.string.eraser_settings", R.string.eraser_settings);
        resourceIds.put("R.string.text_settings", R.string.text_settings);
        resourceIds.put("R.string.filling_settings", R.string.filling_settings);
        resourceIds.put("R.string.preset_exists", R.string.preset_exists);
        resourceIds.put("R.string.preset_maximum_msg", R.string.preset_maximum_msg);
        HashMap<String, String> strings = new HashMap<>();
        strings.put("R.string.sdk_resource_path", "/sdk/res");

        Callback callback = new Callback(canvas);
        SettingViewPresenter presenter = new SettingViewPresenter(activity, "pen", true);
        presenter.setup(new SettingStateListener() {
            @Override
            public void onColorChanged(int color) {
                print("state color " + Integer.toHexString(color));
            }

            @Override
            public void onFillingModeChanged(boolean filling) {
                print("state filling " + filling);
            }
        }, null, callback);
        presenter.setStrokeListener(Listeners.stroke());
        presenter.setTextListener(Listeners.text());
        presenter.setFillingListener(Listeners.filling());
        presenter.setPresetListener(Listeners.preset());
        presenter.setViewShowListener(Listeners.show());
        presenter.createSettingView(parent, parent, null, resourceIds, strings);
        idle();

        for (int type = 1; type <= 4; type++) {
            print("show " + type + " -> " + presenter.showSettingView(type, true));
            idle();
            print("visible 1..4: " + presenter.isSettingViewVisible(1) + " " + presenter.isSettingViewVisible(2) + " "
                    + presenter.isSettingViewVisible(3) + " " + presenter.isSettingViewVisible(4));
        }
        presenter.showSettingView(1, true);
        idle();
        print("palette open -> " + presenter.setColorPaletteState(1, true));
        print("tap the third color");
        tap(callback.view, "Color 3");
        print("canvas pen color " + Integer.toHexString(canvas.getPenSettingInfo().getPenColor()));

        print("size option pen 1 -> " + presenter.setSettingViewSizeOption(1, 1));
        print("pen view width " + presenter.getSettingViewWidth() + " dip, height " + presenter.getSettingViewHeight() + " dip");
        SettingStrokeInfo preset = new SettingStrokeInfo();
        preset.setStrokeColor(0x00FF00);
        print("add preset -> " + presenter.addPresetInfo(preset, true));
        print("add it again -> " + presenter.addPresetInfo(preset, true));
        idle();
        print("presets " + presenter.getPresetCount() + ", first color " + Integer.toHexString(presenter.getPresetInfo(0).getStrokeColor()));
        print("delete preset 0 -> " + presenter.deletePresetInfo(0, false) + ", presets " + presenter.getPresetCount());

        presenter.showSettingView(3, true);
        idle();
        print("tap the paragraph tab, then align center");
        tap(callback.view, "Paragraph");
        tap(callback.view, "Center");
        presenter.setDialogType(true);
        presenter.setDialogTypePosition(1, 40, 60);
        presenter.resetSettingView();
        idle();
        print("after reset, text view visible " + presenter.isSettingViewVisible(3));

        Bundle prefs = presenter.getSharedPreferencesInfo();
        print("shared preferences " + new java.util.TreeSet<>(prefs.keySet()));
        presenter.closeSettingView();

        hover(activity, canvas, presenter);
    }

    /** Taps the view of the setting view whose text or description is the word. */
    static void tap(View root, String word) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        idle();
    }

    /** The hover pointer over small providers: a pen on an unzoomed canvas with nothing selected. */
    static void hover(Activity activity, final CanvasView canvas, SettingViewPresenter presenter) {
        shadowOf(activity.getPackageManager()).setSystemFeature(SPenEventLibrary.FEATURE_HOVER_ICON, true);
        HoverPointerManager pointer = new HoverPointerManager(activity);
        HoverStateProvider state = new HoverStateProvider() {
            public int getToolType() {
                return 10;
            }

            public boolean isMoveMode() {
                return false;
            }

            public boolean isPickerMode() {
                return false;
            }

            public float getZoomRatio() {
                return 1f;
            }

            public Matrix getMatrix(boolean inverse) {
                return new Matrix();
            }
        };
        HoverPointerFactory factory = new HoverPointerFactory() {
            public Drawable createStrokePointer(boolean hover, SettingStrokeInfo info, float zoom) {
                return new ColorDrawable(0xFF000000 | info.getStrokeColor());
            }

            public Drawable createTextPointer(boolean hover, SettingTextInfo info) {
                return new ColorDrawable(info.getTextColor());
            }

            public Drawable createFillingPointer(boolean hover, SettingFillingInfo info) {
                return new ColorDrawable(info.getFillingColor());
            }

            public Drawable createPickerPointer(boolean hover, boolean custom, int color) {
                return new ColorDrawable(color);
            }

            public Drawable createMovePointer(boolean hover) {
                return new ColorDrawable(0xFF808080);
            }

            public Drawable createSelectionPointer(boolean hover, float angle) {
                return new ColorDrawable(0xFF0000FF);
            }

            public Drawable createDefaultPointer(boolean hover) {
                return new ColorDrawable(0xFFFFFFFF);
            }
        };
        SelectedObjectProvider selection = new SelectedObjectProvider() {
            public LinkedList<SObject> getSelectedObjects(boolean copy) {
                return new LinkedList<>();
            }
        };
        pointer.initialize(factory, presenter, state, new Hover(canvas), selection);
        pointer.setPointerMode(2);
        MotionEvent enter = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_ENTER, 10, 10, 0);
        canvas.dispatchGenericMotionEvent(enter);
        Drawable icon = HoverIconManager.getInstance().getCustomHoveringIcon();
        print("hover pointer " + (icon instanceof ColorDrawable ? Integer.toHexString(((ColorDrawable) icon).getColor()) : icon));
    }

    /** The canvas's side of the hover pointer: it sets the listeners on the canvas view. */
    static class Hover implements CanvasHoverHandler {
        final View canvas;
        boolean scroll = true;

        Hover(View canvas) {
            this.canvas = canvas;
        }

        public void onSetOnTouchListener(Object listener) {
            canvas.setOnTouchListener((View.OnTouchListener) listener);
        }

        public void onSetOnHoverListener(Object listener) {
            canvas.setOnHoverListener((View.OnHoverListener) listener);
        }

        public void onSetOnHoverListener(Object listener, Object sideButtonListener) {
            onSetOnHoverListener(listener);
        }

        public void onSetOnSCanvasLayoutHoverScrollListener(HoverScrollListener l) {
        }

        public boolean onSetEnableHoverScroll(boolean enable) {
            scroll = enable;
            return true;
        }

        public boolean onSetSelectBoxTolerance(int width) {
            return true;
        }

        public boolean onIsEnableHoverScroll() {
            return scroll;
        }

        public boolean onSetCanvasHoverScrollMoveUnit(float unit) {
            print("hover scroll unit " + unit);
            return true;
        }

        public boolean onSetCanvasHoverScrollEndWidth(int width) {
            return true;
        }

        public boolean onIsEnableMultiTouch() {
            return false;
        }

        public void onSetEnableMultiTouch(boolean enable) {
        }

        public PointF onGetAbsoluteTouchPosition(float x, float y) {
            return new PointF(x, y);
        }

        public Drawable onGetHoverPointerBitmap(SettingStrokeInfo info, int type, int size) {
            return new ColorDrawable(0xFF000000 | info.getStrokeColor());
        }
    }

    /** The listeners the app hands the presenter: each prints what reaches it. */
    static class Listeners {
        static SettingStrokeChangeListener stroke() {
            return new SettingStrokeChangeListener() {
                public void onStrokeColorChanged(int color) {
                    print("stroke color " + Integer.toHexString(color));
                }

                public void onStrokeAlphaChanged(int alpha) {
                    print("stroke alpha " + alpha);
                }

                public void onStrokeStyleChanged(int style) {
                    print("stroke style " + style);
                }

                public void onStrokeWidthChanged(int width) {
                    print("stroke width " + width);
                }

                public void onEraserWidthChanged(int width) {
                    print("eraser width " + width);
                }

                public void onClearAll(boolean popup) {
                    print("clear all " + popup);
                }

                public void onBeautifyPenStyleParameterCursiveChanged(int cursive) {
                    print("cursive " + cursive);
                }

                public void onBeautifyPenStyleParameterDummyChanged(int dummy) {
                    print("dummy " + dummy);
                }

                public void onBeautifyPenStyleParameterModulationChanged(int modulation) {
                    print("modulation " + modulation);
                }

                public void onBeautifyPenStyleParameterSustenanceChanged(int sustenance) {
                    print("sustenance " + sustenance);
                }

                public void onBeautifyPenStyleParameterBeautifyStyleIDChanged(int id) {
                    print("beautify style " + id);
                }

                public void onBeautifyPenStyleParameterFillStyleChanged(int fillStyle) {
                    print("fill style " + fillStyle);
                }
            };
        }

        static SettingTextChangeListener text() {
            return new SettingTextChangeListener() {
                public void onTextColorChanged(int color) {
                    print("text color " + Integer.toHexString(color));
                }

                public void onTextFontChanged(String name) {
                    print("text font " + name);
                }

                public void onTextSizeChanged(int size) {
                    print("text size " + size);
                }

                public void onTextStyleChanged(int style) {
                    print("text style " + style);
                }

                public void onTextAlignmentChanged(int alignment) {
                    print("text alignment " + alignment);
                }
            };
        }

        static SettingFillingChangeListener filling() {
            return new SettingFillingChangeListener() {
                public void onFillingColorChanged(int color) {
                    print("filling color " + Integer.toHexString(color));
                }
            };
        }

        static SettingPresetChangeListener preset() {
            return new SettingPresetChangeListener() {
                public void onDeleteBtnClick(int index) {
                    print("preset delete " + index);
                }

                public void onSelectBtnClick(int index) {
                    print("preset select " + index);
                }
            };
        }

        static SettingViewShowListener show() {
            return new SettingViewShowListener() {
                public void onPenSettingViewShow(boolean show) {
                    print("pen view shown " + show);
                }

                public void onEraserSettingViewShow(boolean show) {
                    print("eraser view shown " + show);
                }

                public void onTextSettingViewShow(boolean show) {
                    print("text view shown " + show);
                }

                public void onFillingSettingViewShow(boolean show) {
                    print("filling view shown " + show);
                }
            };
        }
    }

    /**
     * The app's side of the presenter: each call reaches the setting view it built, and the
     * vendor listeners hear the setting view's listeners.
     */
    public static class Callback implements SettingViewCallback {
        final CanvasView canvas;
        AbstractSettingView view;
        SettingStrokeChangeListener strokeListener;
        SettingTextChangeListener textListener;
        SettingFillingChangeListener fillingListener;
        AbstractSettingView.OnPresetChangeListener presetListener;

        public Callback(CanvasView canvas) {
            this.canvas = canvas;
        }

        public boolean onCreateSettingView(Context context, String name, HashMap<String, Integer> ints, HashMap<String, String> strings) {
            view = new SettingView(context, ints, strings);
            canvas.setSettingView(view);
            view.setOnSettingChangedListener(forward());
            view.setOnPresetChangeListener(presetListener);
            return true;
        }

        public boolean onCloseSettingView() {
            view.closeView();
            return true;
        }

        public boolean onSetSettingView(ViewGroup settingView, ViewGroup anchor) {
            view = (AbstractSettingView) settingView;
            canvas.setSettingView(view);
            return true;
        }

        public ViewGroup onGetSettingView() {
            return view;
        }

        public boolean onIsSettingViewVisible() {
            return view.isShown();
        }

        public int onGetSettingViewSizeOption(int type) {
            return type == 1 ? view.getPenSettingViewSizeOption() : type == 2 ? view.getEraserSettingViewSizeOption()
                    : type == 3 ? view.getTextSettingViewSizeOption() : view.getFillingSettingViewSizeOption();
        }

        public boolean onSetSettingViewSizeOption(int type, int option) {
            return type == 1 ? view.setPenSettingViewSizeOption(option) : type == 2 ? view.setEraserSettingViewSizeOption(option)
                    : type == 3 ? view.setTextSettingViewSizeOption(option) : view.setFillingSettingViewSizeOption(option);
        }

        public boolean onIsSettingViewVisible(int type) {
            return view.isShown(type);
        }

        public boolean onShowSettingView(int type, boolean show) {
            if (show) {
                view.showView(type);
            } else {
                view.closeView();
            }
            return view.isShown(type) == show;
        }

        public boolean onSetSettingViewFillingInfo(SettingFillingInfo info) {
            canvas.getFillingSettingInfo().setFillingColor(info.getFillingColor());
            return true;
        }

        public boolean onSetSettingViewTextInfo(SettingTextInfo info) {
            canvas.getTextSettingInfo().setTextColor(info.getTextColor());
            return true;
        }

        public boolean onSetSettingViewStrokeInfo(SettingStrokeInfo info) {
            canvas.getPenSettingInfo().setPenColor(info.getStrokeColor());
            return true;
        }

        public boolean onSetPresetAddButton(boolean show) {
            view.setPresetSaveButtonFlag(!show);
            return true;
        }

        public boolean onSetDisplayPresetFullToastPopUp(boolean display) {
            view.setDisplayPresetFullToastPopUp(display);
            return true;
        }

        public void onSetPenSettingViewHeight(int height) {
            view.setPenSettingViewHeight(height);
        }

        public boolean onMaintainSettingPenColor(boolean maintain) {
            view.setMaintainPenColor(maintain);
            return true;
        }

        public boolean onIsMaintainSettingPenColor() {
            return view.getMaintainPenColor();
        }

        public boolean onSupportBeautifyStrokeSetting(boolean support) {
            view.showBeautifyTab(support);
            return true;
        }

        public boolean onAddSettingViewPresetInfo(SettingStrokeInfo info, boolean updateDB) {
            PenSettingInfo pen = new PenSettingInfo();
            pen.setPenColor(info.getStrokeColor());
            return view.addPreset(pen, updateDB);
        }

        public boolean onDeleteSettingViewPresetInfo(int index, boolean updateDB) {
            return view.deletePresetInfo(index, updateDB);
        }

        public boolean onSetSettingViewPresetCustomDelete(boolean custom) {
            view.setCustomDeletePreset(custom);
            return true;
        }

        public SettingFillingInfo onGetSettingViewFillingInfo() {
            SettingFillingInfo info = new SettingFillingInfo();
            info.setFillingColor(canvas.getFillingSettingInfo().getFillingColor());
            return info;
        }

        public SettingTextInfo onGetSettingViewTextInfo() {
            SettingTextInfo info = new SettingTextInfo();
            info.setTextColor(canvas.getTextSettingInfo().getTextColor());
            return info;
        }

        public SettingStrokeInfo onGetSettingViewStrokeInfo() {
            return stroke(canvas.getPenSettingInfo());
        }

        static SettingStrokeInfo stroke(PenSettingInfo pen) {
            SettingStrokeInfo info = new SettingStrokeInfo();
            info.setStrokeColor(pen.getPenColor());
            return info;
        }

        public SettingStrokeInfo onGetNextSettingViewStrokeInfo(boolean isNext, boolean supportDefault, boolean diffCheck) {
            return onGetSettingViewStrokeInfo();
        }

        public SettingStrokeInfo onGetSettingViewPresetInfo(int index) {
            PenSettingInfo pen = view.getPresetInfo(index);
            return pen == null ? null : stroke(pen);
        }

        public int onGetSettingViewPresetNum() {
            return view.getPresetCount();
        }

        public int onGetSettingViewWidth() {
            return view.getSettingViewWidth(shown());
        }

        public int onGetSettingViewHeight() {
            return view.getSettingViewHeight(shown());
        }

        private int shown() {
            for (int type = 1; type <= 4; type++) {
                if (view.isShown(type)) {
                    return type;
                }
            }
            return 0;
        }

        public boolean onSetSettingViewColorPalletState(int cpMode, boolean enabled) {
            view.setPalletViewState(enabled, cpMode);
            return true;
        }

        public void onSaveCurrentSetting() {
            view.saveCurrentSetting();
        }

        public void onSetOnSCanvasLayoutSettingViewShowListener(SettingViewShowListener listener) {
            canvas.setSettingViewShowListener(listener);
        }

        public void onSetOnSCanvasLayoutSettingViewChangeListener(SettingViewChangeListener listener) {
        }

        public boolean onSetSettingViewDialogType(boolean enabled) {
            view.useDialogType(enabled);
            return true;
        }

        public boolean onSetSettingViewDialogTypePosition(int type, int x, int y) {
            view.setDialogLeftTop(x, y, type);
            return true;
        }

        public void onSetOnSCanvasLayoutTextSettingListener(SettingTextChangeListener listener) {
            textListener = listener;
        }

        public void onSetOnSCanvasLayoutFillingSettingListener(SettingFillingChangeListener listener) {
            fillingListener = listener;
        }

        public void onSetOnSCanvasLayoutPenEraserSettingListener(SettingStrokeChangeListener listener) {
            strokeListener = listener;
        }

        public void onSetOnSettingViewPresetChangeListener(final SettingPresetChangeListener listener) {
            presetListener = listener == null ? null : new AbstractSettingView.OnPresetChangeListener() {
                public void onSelectBtnClick(int index) {
                    listener.onSelectBtnClick(index);
                }

                public void onDeleteBtnClick(int index) {
                    listener.onDeleteBtnClick(index);
                }
            };
            if (view != null) {
                view.setOnPresetChangeListener(presetListener);
            }
        }

        public Bundle onGetSettingViewSharedPreferencesInfo() {
            return view.getSharedPreferencesInfo();
        }

        /** Hands each change of the setting view on to the vendor listener of its kind. */
        AbstractSettingView.OnSettingChangedListener forward() {
            return new AbstractSettingView.OnSettingChangedListener() {
                public void onPenColorChanged(int color) {
                    if (strokeListener != null) strokeListener.onStrokeColorChanged(color);
                }

                public void onPenTypeChanged(int penType) {
                    if (strokeListener != null) strokeListener.onStrokeStyleChanged(penType);
                }

                public void onSustenanceChanged(int value) {
                    if (strokeListener != null) strokeListener.onBeautifyPenStyleParameterSustenanceChanged(value);
                }

                public void onCursiveChanged(int value) {
                    if (strokeListener != null) strokeListener.onBeautifyPenStyleParameterCursiveChanged(value);
                }

                public void onDummyChanged(int value) {
                    if (strokeListener != null) strokeListener.onBeautifyPenStyleParameterDummyChanged(value);
                }

                public void onModulationChanged(int value) {
                    if (strokeListener != null) strokeListener.onBeautifyPenStyleParameterModulationChanged(value);
                }

                public void onPenWidthChanged(int width) {
                    if (strokeListener != null) strokeListener.onStrokeWidthChanged(width);
                }

                public void onPenAlphaChanged(int alpha) {
                    if (strokeListener != null) strokeListener.onStrokeAlphaChanged(alpha);
                }

                public void onEraserWidthChanged(int width) {
                    if (strokeListener != null) strokeListener.onEraserWidthChanged(width);
                }

                public void onTextTypeChanged(int textType) {
                    if (textListener != null) textListener.onTextStyleChanged(textType);
                }

                public void onTextFontChanged(String fontName) {
                    if (textListener != null) textListener.onTextFontChanged(fontName);
                }

                public void onTextColorChanged(int color) {
                    if (textListener != null) textListener.onTextColorChanged(color);
                }

                public void onTextSizeChanged(int textSize) {
                    if (textListener != null) textListener.onTextSizeChanged(textSize);
                }

                public void onTextAlignmentChanged(Layout.Alignment alignment) {
                    if (textListener != null) textListener.onTextAlignmentChanged(alignment.ordinal());
                }

                public void onClearAll(boolean undoable) {
                    if (strokeListener != null) strokeListener.onClearAll(undoable);
                }

                public void onBeautifyStyleChanged(int style) {
                    if (strokeListener != null) strokeListener.onBeautifyPenStyleParameterBeautifyStyleIDChanged(style);
                }

                public void onFillingColorChanged(int color) {
                    if (fillingListener != null) fillingListener.onFillingColorChanged(color);
                }

                public void OnBeautifyFillStyleChanged(int fillStyle) {
                    if (strokeListener != null) strokeListener.onBeautifyPenStyleParameterFillStyleChanged(fillStyle);
                }
            };
        }
    }
}
