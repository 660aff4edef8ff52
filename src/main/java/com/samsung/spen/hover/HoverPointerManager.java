/*
 * Chooses and applies the S Pen hover pointer icon for a canvas from the pointer mode, the tool
 * type, move or picker state, the selected objects' geometry and the hover-scroll direction. The
 * public setters store settings in fields and then call refreshHoverListener, which installs two
 * View.OnHoverListener objects on the canvas handler or removes them. The main listener sends each
 * MotionEvent to handleHoverEvent: on enter it recomputes the pointer, on move it hit-tests the
 * selection, and on exit it clears the icon, while button transitions go to the SPenHoverListener.
 * The update methods only set mCurrentPointerIconDrawable or mDefaultPointerIcon, and
 * restorePointer pushes them to HoverIconManager when the animation flag is true. initialize must
 * run before any event or setter that reaches the providers or the canvas handler, because several
 * of those paths use them without null checks.
 */
package com.samsung.spen.hover;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.samm.common.SObject;
import com.samsung.spen.impl.pointer.HoverPointerFactory;
import com.samsung.spen.impl.selection.SelectedObjectProvider;
import com.samsung.spen.impl.state.HoverStateProvider;
import com.samsung.spen.lib.input.SPenEventLibrary;
import com.samsung.spen.lib.input.core.HoverIconManager;
import com.samsung.spen.settingcallback.CanvasHoverHandler;
import com.samsung.spen.settings.SettingFillingInfo;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;
import com.samsung.spensdk.applistener.CustomHoverPointerSettingListener;
import com.samsung.spensdk.applistener.SPenHoverListener;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;

/**
 * Single owner of all hover pointer state. Both the listener callbacks and the public setters read
 * and write the same fields, so a setter that changes the mode or the icon settings affects the
 * next hover event directly.
 */
public class HoverPointerManager implements HoverPointerController {
    // ---------------------------------------------------
    // Declaration
    // ---------------------------------------------------
    private static final String TAG = "HoverPointerManager";
    private Context mContext = null;
    private SettingInfoProvider mSettingInfoProvider = null;
    private HoverStateProvider mHoverStateProvider = null;
    private CanvasHoverHandler mCanvasHoverHandler = null;
    private HoverPointerFactory mPointerFactory = null;
    private SelectedObjectProvider mSelectedObjectProvider = null;

    private SPenHoverListener mHoverListener = null;
    /**
     * When non-null, each apply*Pointer method builds its drawable as usual, hands it to this
     * listener, and uses whatever the listener returns as the icon, null included.
     */
    private CustomHoverPointerSettingListener mCustomPointerListener = null; // To get callback
                                                                            // override
                                                                            // drawable
    private int mSelectBoxTolerance = 20; // hit test tolerance for object
    /**
     * applyPressMode accepts only 0 or 1. In continuous mode the pen tool shows its stroke pointer
     * once and then a blank icon until mDrawPenHoverPointer is armed again.
     */
    private int mPenMode = 0; // 0 : single, 1: : continuous
    /**
     * Armed by reset, color changes, refreshHoverListener, scroll events and pen-button release.
     * It is cleared after the first stroke pointer in continuous mode and on hover exit.
     */
    private boolean mDrawPenHoverPointer = true;
    /**
     * Only the picker pointer uses this colour. resetHoverPointer reloads it from the current
     * tool's settings.
     */
    private int mPenColor = Color.BLACK;
    /**
     * Last hitTestRegion result for the selection tool. Icon and tolerance changes happen only
     * when a new status differs from it, and hover exit sets it back to -1 so the next hover
     * redraws.
     */
    private int mSelectionPointerStatus = -1; // -1 : reset, 0: inside the object, 1: outside,
                                                    // 2~5: on a handle
    private LinkedList<SObject> mArrObject;
    /**
     * Parallel to mArrObjectGeoProperty: index i of each list describes the same non-null object.
     * Null entries are skipped, so the indices can fall behind those of mArrObject.
     */
    private LinkedList<RectF> mArrObjectRect;
    /**
     * Each entry is {centerX, centerY, rotation angle in degrees}, in the same coordinate space as
     * the entry's rect in mArrObjectRect.
     */
    private LinkedList<float[]> mArrObjectGeoProperty;

    /**
     * True while a hover scroll is running in a known direction. Hover enter and the restore after
     * scrolling are skipped while it is set, so the scroll arrow stays on screen.
     */
    private boolean mScrolling = false;
    /**
     * Set when scrolling stops or an unknown direction arrives. The next hover move redraws the
     * tool pointer and then clears it.
     */
    private boolean mRestoreHoverPointerAfterScrollFinish = false;
    /**
     * Divided by mActualPageScale before it is sent to the canvas; for example, a scale of 2.0
     * gives a step of 5.
     */
    private float mHoverScrollMoveUnitBase = 10;
    private float mActualPageScale = 1.0f; // for setHoverScrollMoveUnit() API
    /**
     * Id returned by HoverIconManager for the last custom drawable pushed by restorePointer.
     * clearPointer passes it to removeCustomHoveringIcon.
     */
    private int mSavedPointerIconId = -1;
    /**
     * Built-in icon type used in modes 2 and 3 whenever mCurrentPointerIconDrawable is null; -1
     * means no icon is set.
     */
    private int mDefaultPointerIcon = -1;
    /**
     * Icon type for mode 1 when no custom drawable is set; -1 means unset. applyCustomIconType
     * accepts only 1 to 19.
     */
    private int mCustomPointerIconId = -1;
    /**
     * Mode 1 drawable. restorePointer prefers it over mCustomPointerIconId.
     */
    private Drawable mCustomPointerIconDrawable = null;
    /**
     * Drawable chosen by the latest update in modes 2 and 3. When it is null, restorePointer falls
     * back to mDefaultPointerIcon.
     */
    private Drawable mCurrentPointerIconDrawable = null;
    /**
     * Neither applyPointerMode nor applyHoverPointers range-checks this value. Any value outside 1
     * to 3 makes every update, restore and clear do nothing.
     */
    private int mHoverPointerMode = 0;/* 0: disabled 1: custom icon 2, 3: pointer by tool */

    /**
     * Only stores the context, which the library uses for its capability checks. Nothing else
     * works until initialize has run.
     */
    public HoverPointerManager(Context context) {
        mContext = context;
    }

    /**
     * Stores the collaborators, then gives the canvas handler its starting scroll step (10 / 1.0 =
     * 10), a scroll end width of 100, and this class's scroll listener. canvasHoverHandler must
     * therefore be non-null.
     */
    @Override
    public void initialize(HoverPointerFactory pointerFactory, SettingInfoProvider settingInfoProvider
                           , HoverStateProvider hoverStateProvider, CanvasHoverHandler canvasHoverHandler
                           , SelectedObjectProvider selectObjectProvider) {
        mPointerFactory = pointerFactory;
        mSettingInfoProvider = settingInfoProvider;
        mHoverStateProvider = hoverStateProvider;
        mCanvasHoverHandler = canvasHoverHandler;
        mSelectedObjectProvider = selectObjectProvider;

        mCanvasHoverHandler.onSetCanvasHoverScrollMoveUnit(mHoverScrollMoveUnitBase / mActualPageScale);
        mCanvasHoverHandler.onSetCanvasHoverScrollEndWidth(100);
        mCanvasHoverHandler.onSetOnSCanvasLayoutHoverScrollListener(mHoverScrollListener);
    }

    @Override
    public void enableFirstPointerDraw(boolean enable) {
        setFirstPointerDraw(enable);
    }

    @Override
    public void setColor(int color) {
        setCurrentColor(color);
    }

    /**
     * Arms the first-draw flag again and reloads mPenColor from the current tool's setting. The
     * icon itself is not redrawn until the next update.
     */
    @Override
    public void resetHoverPointer() {
        setFirstPointerDraw(true);
        setCurrentColor(getPenColor());
    }

    // Color of the current tool's setting, 0 for tools without one
    private int getPenColor() {
        // Tools 10, 12 and 14 read the stroke, text and filling colours. If the setting object is
        // null, BLACK is kept; for example, tool 12 with no text info returns Color.BLACK, while
        // tool 11 or any unlisted tool returns 0.
        int color = Color.BLACK;
        int toolType = mHoverStateProvider.getToolType();
        if (toolType == 10) {
            SettingStrokeInfo btSettingStrokeInfo = mSettingInfoProvider.getStrokeInfo();
            if (btSettingStrokeInfo != null)
                color = btSettingStrokeInfo.getStrokeColor();

        } else if (toolType == 11) {
            color = 0;
        } else if (toolType == 12) {
            SettingTextInfo settingTextInfo = mSettingInfoProvider.getTextInfo();
            if (settingTextInfo != null)
                color = settingTextInfo.getTextColor();   
        } else if (toolType == 14) {
            SettingFillingInfo settingFillingInfo = mSettingInfoProvider.getFillingInfo();
            if (settingFillingInfo != null)
                color = settingFillingInfo.getFillingColor();
        } else {
            color = 0;
        }

        return color;
    }

    /**
     * Same as setColor, but also arms the first-draw flag so continuous pen mode shows the stroke
     * pointer again.
     */
    @Override
    public void applyHoverColor(int color) {
        setFirstPointerDraw(true);
        setCurrentColor(color);
    }

    @Override
    public void setHoverListener(SPenHoverListener hoverListener) {
        applyHoverListener(hoverListener);
    }

    @Override
    public void setPointerMode(int pointerMode) {
        applyPointerMode(pointerMode);
    }

    @Override
    public boolean setPressMode(int pressMode) {
        return applyPressMode(pressMode);
    }

    @Override
    public boolean setIconType(int type) {
        return applyCustomIconType(type);
    }

    @Override
    public boolean setCustomDrawable(Drawable drawable) {
        return applyCustomDrawable(drawable);
    }

    @Override
    public void setCustomPointerListener(CustomHoverPointerSettingListener listener) {
        applyCustomPointerListener(listener);
    }

    @Override
    public void setHoverPointers(SPenHoverListener hoverListener
                                 , int pointerMode
                                 , int iconType
                                 , Drawable customDrawable
                                 , CustomHoverPointerSettingListener customPointerListener) {
        applyHoverPointers(hoverListener, pointerMode, iconType, customDrawable, customPointerListener);
    }

    private void setFirstPointerDraw(boolean firstPointerDraw) {
        mDrawPenHoverPointer = firstPointerDraw;
    }

    private void setCurrentColor(int color) {
        mPenColor = color;
    }

    /**
     * Returns false and keeps the current mode for any value other than 0 or 1.
     */
    private boolean applyPressMode(int pressMode) {
        boolean result = false;
        if (pressMode == 0 || pressMode == 1) {
            mPenMode = pressMode;
            result = true;
        }
        return result;
    }

    /**
     * Central dispatch. Mode 1 only re-pushes the custom icon, modes 2 and 3 choose a pointer from
     * the tool and state, and mode 0 does nothing.
     */
    private void updateHoverPointer(float x, float y, boolean animation) {
        if (mHoverPointerMode == 1) {
            updateCanvasPointer(animation);
        } else if (mHoverPointerMode == 2 || mHoverPointerMode == 3) {
            updatePointerForMode(x, y, animation);
        }
    }

    /**
     * During a move only the selection pointer is re-evaluated. Pointers for the other tools stay
     * as chosen on enter.
     */
    private void updateHoverPointerOnMove(float x, float y, boolean animation) {
        if (mHoverPointerMode == 2 || mHoverPointerMode == 3) {
            updateSelectionPointer(x, y, false, animation);
        }
    }

    /**
     * Scroll arrows exist only in modes 2 and 3.
     */
    private void handleScroll(boolean scrolling, int scroll, boolean animation) {
        if (mHoverPointerMode == 2 || mHoverPointerMode == 3) {
            updateScrollPointer(scrolling, scroll, animation);
        }
    }

    /**
     * Returns false only when the mode is not 1. With animation false it changes nothing, because
     * the custom icon is already held in fields.
     */
    private boolean updateCanvasPointer(boolean animation) {
        boolean res = true;
        if (mHoverPointerMode == 1) {
            if (animation)
                restorePointer();
        } else
            res = false;
        return res;
    }

    //Handle spen, movepointer, selection pointer
    private boolean updatePointerForMode(float x, float y, boolean animation) {
        boolean ok = false;
        if (mHoverPointerMode == 2 || mHoverPointerMode == 3) {
            if (mHoverStateProvider == null)
                return ok;
            int toolType = mHoverStateProvider.getToolType();
            if (mHoverStateProvider.isMoveMode() == true) {//move pointer
                applyMovePointer(animation);
                ok = true;
            } else if (mHoverStateProvider.isPickerMode() == true) {//Picker pointer
                applyPickerPointer(animation, mPenColor);
                ok = true;
            } else if (toolType == 1) {
                updateSelectionPointer(x, y, true, animation);
                ok = true;
            } else {


                if (toolType == 12) {
                    applyTextPointer(animation);
                } else if (toolType == 14) {
                    applyFillingPointer(animation);
                } else if (toolType == 11) {
                    applyStrokePointer(animation);
                } else if (toolType == 10) {
                    //0:single, 1:continuous
                    if (mPenMode == 0) {//single mode
                        applyStrokePointer(animation);
                    } else if (mPenMode == 1) {//continuous mode
                        // Continuous pen: right after a reset the first call shows the stroke
                        // pointer and clears the flag, so later enters show the blank icon until
                        // something arms the flag again.
                        if (mDrawPenHoverPointer) {
                            applyStrokePointer(animation);
                            mDrawPenHoverPointer = false;
                        } else {
                            applyBlankPointer(animation);
                        }
                    }

                } else {
                    applyDefaultPointer(animation);
                }
                ok = true;
            }

        }
        return ok;
    }


    /**
     * Mode 3 asks the canvas for a 100x100 bitmap, and mode 2 builds the pointer with the factory
     * at the current zoom ratio. A null result leads restorePointer to fall back to
     * mDefaultPointerIcon.
     */
    private void applyStrokePointer(boolean animation) {
        if (mHoverPointerMode == 2 || mHoverPointerMode == 3) {
            SettingStrokeInfo penInfo = mSettingInfoProvider.getStrokeInfo();
            // Mode 3 takes the pointer bitmap from the canvas
            boolean useCanvasBitmap = mHoverPointerMode == 3;
            if (mCustomPointerListener != null) {
                Drawable drawable = null;
                if (useCanvasBitmap) {
                    drawable = mCanvasHoverHandler == null ? null
                               : mCanvasHoverHandler
                               .onGetHoverPointerBitmap(penInfo, 100, 100);
                } else {
                    float zoomRatio = mHoverStateProvider.getZoomRatio();
                    drawable = mPointerFactory.createStrokePointer(true, penInfo, zoomRatio);
                }
                // Get callback override drawable
                mCurrentPointerIconDrawable = mCustomPointerListener
                                              .onHoverPointerForStroke(penInfo, drawable);
            } else {//no callback
                if (useCanvasBitmap) {
                    mCurrentPointerIconDrawable = mCanvasHoverHandler == null ? null
                                                  : mCanvasHoverHandler
                                                  .onGetHoverPointerBitmap(penInfo, 100, 100);
                } else {
                    float zoomRatio = mHoverStateProvider.getZoomRatio();
                    mCurrentPointerIconDrawable = mPointerFactory.createStrokePointer(true, penInfo, zoomRatio);
                }
            }
            if (animation)
                restorePointer();
        }
    }


    /**
     * Clearing the drawable makes restorePointer show built-in icon type 19 instead.
     */
    private void applyBlankPointer(boolean animation) {
        if (mHoverPointerMode == 2 || mHoverPointerMode == 3) {
            mCurrentPointerIconDrawable = null;
            mDefaultPointerIcon = 19;
            if (animation)
                restorePointer();
        }
    }

    /**
     * Builds the text pointer from the current text settings. The custom listener, if set, may
     * replace it.
     */
    private void applyTextPointer(boolean animation) {
        if (mHoverPointerMode == 2 || mHoverPointerMode == 3) {
            SettingTextInfo textInfo = mSettingInfoProvider.getTextInfo();
            if (mCustomPointerListener != null) {
                Drawable drawable = mPointerFactory.createTextPointer(true, textInfo);
                // Get callback override drawable
                mCurrentPointerIconDrawable = mCustomPointerListener
                                              .onHoverPointerForText(textInfo, drawable);
            } else
                mCurrentPointerIconDrawable = mPointerFactory.createTextPointer(true, textInfo);
            if (animation)
                restorePointer();
        }
    }

    /**
     * Builds the filling pointer from the current filling settings. The custom listener, if set,
     * may replace it.
     */
    private void applyFillingPointer(boolean animation) {
        if (mHoverPointerMode == 2 || mHoverPointerMode == 3) {
            SettingFillingInfo fillingInfo = mSettingInfoProvider.getFillingInfo();
            if (mCustomPointerListener != null) {
                Drawable drawable = mPointerFactory.createFillingPointer(true, fillingInfo);
                // Get callback override drawable
                mCurrentPointerIconDrawable = mCustomPointerListener
                                              .onHoverPointerForFilling(fillingInfo, drawable);
            } else
                mCurrentPointerIconDrawable = mPointerFactory.createFillingPointer(true, fillingInfo);
            if (animation)
                restorePointer();
        }
    }

    /**
     * The colour comes from mPenColor. Mode 3 asks the factory for its custom picker variant, and
     * mode 2 for the plain one.
     */
    private void applyPickerPointer(boolean animation, int color) {
        if (mHoverPointerMode == 2 || mHoverPointerMode == 3) {
            boolean isCustomPointer = mHoverPointerMode == 3 ? true : false;
            if (mCustomPointerListener != null) {
                Drawable drawable = mPointerFactory.createPickerPointer(true, isCustomPointer, color);
                // Get callback override drawable
                mCurrentPointerIconDrawable = mCustomPointerListener.onHoverPointerForPicker(drawable);
            } else
                mCurrentPointerIconDrawable = mPointerFactory.createPickerPointer(true, isCustomPointer, color);
            if (animation)
                restorePointer();
        }
    }


    /**
     * The move pointer does not depend on any setting. Only the custom listener can alter it.
     */
    private void applyMovePointer(boolean animation) {
        if (mHoverPointerMode == 2 || mHoverPointerMode == 3) {
            if (mCustomPointerListener != null) {
                Drawable drawable = mPointerFactory.createMovePointer(true);
                // Get callback override drawable
                mCurrentPointerIconDrawable = mCustomPointerListener.onHoverPointerForMove(drawable);
            } else
                mCurrentPointerIconDrawable = mPointerFactory.createMovePointer(true);
            if (animation)
                restorePointer();
        }
    }


    // first: collect the geometry of the selected objects, otherwise hit test the hover position
    private void updateSelectionPointer(float x, float y, boolean first, boolean animation) {
        // Only tool 1 is handled. For other tools this method returns without changes, which keeps
        // the previous icon during moves.
        if (mHoverPointerMode == 2 || mHoverPointerMode == 3) {
            if (mHoverStateProvider == null)
                return;
            int toolType = mHoverStateProvider.getToolType();
            float zoomRatio = mHoverStateProvider.getZoomRatio();
            if (toolType == 1) {
                if (first) {//init
                    // Re-read on every hover enter, so a selection change takes effect at the next
                    // enter.
                    mArrObject = mSelectedObjectProvider.getSelectedObjects(true);
                    // With nothing selected, the status switches once to outside (1), showing icon
                    // 19 with tolerance 10. The status check stops the icon from being pushed
                    // again on every call.
                    if (mArrObject == null || mArrObject.size() == 0) {
                        if (mSelectionPointerStatus != 1) {
                            mSelectionPointerStatus = 1;
                            mCurrentPointerIconDrawable = null;
                            mDefaultPointerIcon = 19;
                            // The canvas handler and the local field are both set, because
                            // setSelectBoxTolerance does not touch mSelectBoxTolerance.
                            setSelectBoxTolerance(10);
                            mSelectBoxTolerance = 10;
                            if (animation)
                                restorePointer();
                        }
                    } else {
                        // Both lists are rebuilt from scratch, so geometry from an earlier
                        // selection is dropped.
                        mArrObjectRect = new LinkedList<RectF>();
                        mArrObjectGeoProperty = new LinkedList<float[]>();
                        for (int i = 0; i < mArrObject.size(); i++) {
                            SObject obj = mArrObject.get(i);
                            if (obj == null)
                                continue;

                            RectF rect = new RectF(obj.getRect());
                            float[] rotate = new float[3];
                            // Zoom ratio on object rect and it's center point
                            if (zoomRatio != 1.0f) {
                                float[] points = new float[] {rect.left, rect.top,
                                                              rect.right, rect.bottom};
                                Matrix matrix = mHoverStateProvider.getMatrix(false);
                                if (matrix != null)
                                    matrix.mapPoints(points);
                                rect.left = points[0];
                                rect.top = points[1];
                                rect.right = points[2];
                                rect.bottom = points[3];
                            }
                            // The centre is taken after mapping, so rotation later pivots in the
                            // same space as the hover point.
                            rotate[0] = rect.centerX();
                            rotate[1] = rect.centerY();
                            rotate[2] = obj.getRotateAngle();
                            mArrObjectRect.add(rect);
                            mArrObjectGeoProperty.add(rotate);
                        }
                    }
                } else {//for hover move
                    // Move with no selection: the same one-time switch to the outside state as on
                    // enter.
                    if (mArrObject == null || mArrObject.size() == 0) {
                        if (mSelectionPointerStatus != 1) {
                            mSelectionPointerStatus = 1;//set status as outside
                            mCurrentPointerIconDrawable = null;
                            mDefaultPointerIcon = 19;
                            setSelectBoxTolerance(10);
                            mSelectBoxTolerance = 10;
                            if (animation)
                                restorePointer();
                        }
                    } else {
                        // The first rect whose status is not outside decides the result and
                        // returns. Only when every rect tests outside does the last one apply
                        // status 1.
                        for (int i = 0; i < mArrObjectRect.size(); i++) {
                            RectF arect = mArrObjectRect.get(i);
                            float[] angle = mArrObjectGeoProperty.get(i);
                            if (arect != null) {
							    //calculate the hittest status
                                int status = hitTestRegion(x, y, mSelectBoxTolerance, arect, angle);
                                // The icon is rebuilt only on a status change. Statuses 0 and 1
                                // use built-in icon types 5 and 19, and handles use a factory
                                // arrow.
                                if (status != mSelectionPointerStatus) {
                                    //render hover icons
                                    if (status == 0 || status == 1) {
                                        if (status == 0)//inside the object, off the handles
                                            mDefaultPointerIcon = 5;
                                        else if (status == 1)//outside the object
                                            mDefaultPointerIcon = 19;
                                        mCurrentPointerIconDrawable = null;
                                    } else { //corners and edge centers
                                        // The arrow angle is the handle's base angle plus the
                                        // object's rotation; for example, a top-left corner (45)
                                        // on an object rotated 30 degrees gives 75.
                                        int handleAngle = 0;
                                        if (status == 3) {//left or right edge center
                                            handleAngle = 0;
                                        } else if (status == 2) {//top or bottom edge center
                                            handleAngle = 90;
                                        } else if (status == 4) {//top left or bottom right corner
                                            handleAngle = 45;
                                        } else if (status == 5) {//top right or bottom left corner
                                            handleAngle = 135;
                                        }
                                        mCurrentPointerIconDrawable = mPointerFactory.createSelectionPointer(
                                                                          true, handleAngle + angle[2]);
                                    }
                                }
                                // Inside or on a handle: tolerance becomes 20 on a handle and 10
                                // inside, so the handle squares grow once the pen is on one.
                                if (status != 1) {
                                    if (status != mSelectionPointerStatus) {
                                        if (status != 0) {
                                            setSelectBoxTolerance(20);
                                            mSelectBoxTolerance = 20;
                                        } else {
                                            setSelectBoxTolerance(10);
                                            mSelectBoxTolerance = 10;
                                        }
                                        mSelectionPointerStatus = status;
                                        if (animation)
                                            restorePointer();
                                    }
                                    return;
                                }
                                // Reached only when this rect tested outside. Status 1 is
                                // committed only after the last rect.
                                if (mArrObjectRect.size() == i + 1) {
                                    if (status != mSelectionPointerStatus) {
                                        // Status here is always 1, so the tolerance always drops
                                        // back to 10.
                                        if (status != 0 && status != 1) {
                                            setSelectBoxTolerance(20);
                                            mSelectBoxTolerance = 20;
                                        } else {
                                            setSelectBoxTolerance(10);
                                            mSelectBoxTolerance = 10;
                                        }
                                        mSelectionPointerStatus = status;
                                        if (animation)
                                            restorePointer();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Directions 1, 4, 2 and 8 select built-in icon types 17, 13, 11 and 15. Stopping, or any
     * other value, only marks the pointer for restoring on the next hover move.
     */
    private void updateScrollPointer(boolean scrolling, int scrollDirection, boolean animation) {
        if ((mHoverPointerMode == 2 || mHoverPointerMode == 3) && mHoverStateProvider != null) {
            if (!scrolling) {
                mRestoreHoverPointerAfterScrollFinish = true;
            } else {
                if (scrollDirection == 1) {
                    mDefaultPointerIcon = 17;
                    mCurrentPointerIconDrawable = null;
                } else if (scrollDirection == 4) {
                    mDefaultPointerIcon = 13;
                    mCurrentPointerIconDrawable = null;
                } else if (scrollDirection == 2) {
                    mDefaultPointerIcon = 11;
                    mCurrentPointerIconDrawable = null;
                } else if (scrollDirection == 8) {
                    mDefaultPointerIcon = 15;
                    mCurrentPointerIconDrawable = null;
                } else {
                    mRestoreHoverPointerAfterScrollFinish = true;
                    return;
                }
                if (animation)
                    restorePointer();
            }
        }
    }

    private void applyDefaultPointer(boolean animation) {
        if (mHoverPointerMode == 2 || mHoverPointerMode == 3) {
            if (mCustomPointerListener != null) {
                Drawable drawable = mPointerFactory.createDefaultPointer(true);
                // Get callback override drawable
                mCurrentPointerIconDrawable = mCustomPointerListener.onHoverPointerDefault(drawable);
            } else
                mCurrentPointerIconDrawable = mPointerFactory.createDefaultPointer(true);
            if (animation)
                restorePointer();
        }
    }

    // ----------------------------------------------------------------------------------------
    // Hover Scroll Listener
    // ----------------------------------------------------------------------------------------
    HoverScrollListener mHoverScrollListener = new HoverScrollListener() {
        @Override
        public void onScroll(int scrollDirection) {
            if (scrollDirection == 1) {
                handleScrollingState(true, scrollDirection, true);
            } else if (scrollDirection == 4) {
                handleScrollingState(true, scrollDirection, true);
            } else if (scrollDirection == 2) {
                handleScrollingState(true, scrollDirection, true);
            } else if (scrollDirection == 8) {
                handleScrollingState(true, scrollDirection, true);
            } else if (scrollDirection == 0) {
                handleScrollingState(false, scrollDirection, true);
            }
        }

        @Override
        public void onScrollFinished() {
            // Treated the same as a scroll with direction 0.
            Log.w(TAG, "Hover Scroll Finished");
            handleScrollingState(false, 0, true);
        }

        // Arms the first-draw flag so continuous pen mode shows the stroke pointer again once
        // scrolling ends.
        void handleScrollingState(boolean scrolling, int scrollDirection, boolean animation) {
            Log.w(TAG, "Hover Scrolling... " + scrolling);
            mScrolling = scrolling;
            setFirstPointerDraw(true);
            handleScroll(scrolling, scrollDirection, animation);
        }
    };

    /**
     * Needs both hover-listener and hover-icon support. The pointer is recomputed with animation
     * false, so nothing is pushed until the next hover event, and mode 0 does not remove the
     * listener here.
     */
    private void applyPointerMode(int pointerMode) {
        if (!SPenEventLibrary.isHoverListenerSupport()) {
            Log.e(TAG, "S Pen Hover Event is not supported under android ICS");
        } else if (!SPenEventLibrary.isHoverIconSupport(mContext)) {
            Log.e(TAG, "S Pen Hover Icon is not supported in this device");
        } else {
            mHoverPointerMode = pointerMode;
            updateHoverPointer(0, 0, false);
            if (mHoverPointerMode != 0)
                refreshHoverListener();
        }
    }

    /**
     * Accepts types 1 to 19 and clears the custom drawable so the type is used in mode 1. Returns
     * false on unsupported devices or an out-of-range type.
     */
    private boolean applyCustomIconType(int type) {
        boolean res = false;
        if (!SPenEventLibrary.isHoverListenerSupport()) {
            Log.e(TAG, "S Pen Hover Event is not supported under android ICS");
        } else if (!SPenEventLibrary.isHoverIconSupport(mContext)) {
            Log.e(TAG, "S Pen Hover Icon is not supported in this device");
        } else if (type < 1 || type > 19) {
            Log.e(TAG, "S Pen Hover Icon is invalid : " + type);
        } else {
            mCustomPointerIconId = type;
            mCustomPointerIconDrawable = null;
            refreshHoverListener();
            res = true;
        }
        return res;
    }

    /**
     * Clears the custom type so the drawable wins. A null drawable is accepted and leaves mode 1
     * with no custom icon.
     */
    private boolean applyCustomDrawable(Drawable drawable) {
        boolean res = false;
        if (!SPenEventLibrary.isHoverListenerSupport()) {
            Log.e(TAG, "S Pen Hover Event is not supported under android ICS");
        } else if (!SPenEventLibrary.isHoverIconSupport(mContext)) {
            Log.e(TAG, "S Pen Hover Icon is not supported in this device");
        } else {
            mCustomPointerIconId = -1;
            mCustomPointerIconDrawable = drawable;
            refreshHoverListener();
            res = true;
        }
        return res;
    }

    /**
     * Drops any custom type and drawable, installs the listener, then recomputes the pointer so
     * the listener's drawable is ready for the next event.
     */
    private void applyCustomPointerListener(CustomHoverPointerSettingListener listener) {
        if (!SPenEventLibrary.isHoverListenerSupport()) {
            Log.e(TAG, "S Pen Hover Listener cannot be supported under android ICS");
        } else if (!SPenEventLibrary.isHoverIconSupport(mContext)) {
            Log.e(TAG, "S Pen Hover Icon is not supported in this device");
        } else {
            mCustomPointerIconId = -1;
            mCustomPointerIconDrawable = null;
            mCustomPointerListener = listener;
            refreshHoverListener();
            updateHoverPointer(0, 0, false);
        }
    }

    /**
     * Needs only hover-listener support, since forwarding events does not need icons.
     */
    private void applyHoverListener(SPenHoverListener listener) {
        if (!SPenEventLibrary.isHoverListenerSupport()) {
            Log.e(TAG, "S Pen Hover Listener cannot be supported under android ICS");
        } else {
            mHoverListener = listener;
            refreshHoverListener();
        }
    }

    /**
     * Sets every field directly with no capability checks or range checks, then refreshes the
     * listener without recomputing the pointer.
     */
    private void applyHoverPointers(SPenHoverListener hoverListener,
                                    int pointerMode, int iconType, Drawable customDrawable
                                    , CustomHoverPointerSettingListener customPointerListener) {
        mHoverListener = hoverListener;
        mCustomPointerListener = customPointerListener;
        mCustomPointerIconId = iconType;
        mCustomPointerIconDrawable = customDrawable;
        mHoverPointerMode = pointerMode;
        refreshHoverListener();
    }

    /**
     * Returns early without hover-listener support. Without icon support the listener is still
     * installed, but it skips icon handling.
     */
    private void refreshHoverListener() {
        if (!SPenEventLibrary.isHoverListenerSupport())
            return;
        else {
            boolean isDrawable = false;
            if (SPenEventLibrary.isHoverIconSupport(mContext)) {
                isDrawable = true;
                // With no custom drawable, the system icon is reset to type 1 and id -1 is passed
                // for removal.
                if (mCustomPointerIconDrawable == null)
                    removeCustomHoveringIcon(-1);
            }
            setFirstPointerDraw(true);
            // In mode 0 the listener is removed unless both a custom type and a custom drawable
            // are set, or a hover or custom pointer listener exists.
            if (mHoverPointerMode == 0 && (mCustomPointerIconId == -1
                                           || mCustomPointerIconDrawable == null)
                    && mHoverListener == null && mCustomPointerListener == null) {
                // Remove hoverlistener
                if (mCanvasHoverHandler != null)
                    mCanvasHoverHandler.onSetOnHoverListener(null);
            } else {
                // The capability result is copied into a final local so the anonymous listener can
                // capture it.
                final boolean drawable = isDrawable;
                View.OnHoverListener hoverListener = new View.OnHoverListener() {
                    // Button state is tracked per listener instance, so each listener detects its
                    // own transitions.
                    public int mLastButtonState = 0;

                    @Override
                    public boolean onHover(View v, MotionEvent evt) {
                        // The icon is updated first, then button transitions are handled. The
                        // event then goes to the app's hover listener, or to the view's default
                        // handling when there is none.
                        if (drawable)
                            handleHoverEvent(
                                evt);
                        mLastButtonState = handleButtonState(v, evt, mLastButtonState, true);
                        return mHoverListener != null
                               ? mHoverListener.onHover(v, evt)
                               : v.onHoverEvent(
                                   evt);
                    }
                };

                // The secondary listener only reports button transitions and never redraws the
                // pointer (isApply false). It always reports the event as handled.
                View.OnHoverListener subHoverListener = new View.OnHoverListener() {
                    public int mLastButtonState = 0;

                    @Override
                    public boolean onHover(View v, MotionEvent evt) {
                        mLastButtonState = handleButtonState(v, evt, mLastButtonState, false);
                        return true;
                    }
                };
                if (mCanvasHoverHandler != null)
                    mCanvasHoverHandler.onSetOnHoverListener(hoverListener, subHoverListener);
            }
        }
    }


    /* PRIVATE */
    private boolean handleHoverEvent(MotionEvent evt) {
        // Returns false only for a null event. Enter recomputes the pointer unless a scroll is
        // running, and exit clears it.
        boolean res = true;
        if (evt != null) {
            int eventAction = evt.getAction();
            if (eventAction == MotionEvent.ACTION_HOVER_ENTER) {
                if (!mScrolling)
                    updateHoverPointer(evt.getX(), evt.getY(), true);
            } else if (eventAction == MotionEvent.ACTION_HOVER_EXIT) {
                clearPointer();
                // Dropping the flag means continuous pen mode shows the blank icon on the next
                // enter unless something arms it again.
                mDrawPenHoverPointer = false;
                mSelectionPointerStatus = -1;
            } else {
                // First move after a scroll ends: the tool pointer is redrawn once and the flag is
                // cleared.
                if (!mScrolling && mRestoreHoverPointerAfterScrollFinish) {
                    Log.w(TAG, "HOVER_MOVE with mbRestoreHoverPointerAfterScrollFinish");
                    updateHoverPointer(evt.getX(), evt.getY(), true);
                    mRestoreHoverPointerAfterScrollFinish = false;
                }
                // mHoverStateProvider must be set here, since it is used without a null check.
                // Move and picker pointers are not hit-tested.
                if (!mHoverStateProvider.isMoveMode() && !mHoverStateProvider.isPickerMode()) {
                    updateHoverPointerOnMove(evt.getX(), evt.getY(), true);
                }
            }
        } else
            res = false;
        return res;
    }

    //corners, center points, rotation handles
    private int hitTestRegion(float mx, float my, int bound, RectF rect, float[] angle) {
        int res = 1;
        if (isPointInRotatedRect(mx, my, rect.left - bound, rect.top - bound, rect.right + bound,
                                 rect.bottom + bound, angle)) {
            //top left corner
            if (isPointInRotatedRect(mx, my, rect.left - bound, rect.top - bound,
                                     rect.left + bound,
                                     rect.top + bound, angle))
                res = 4;
            else if (isPointInRotatedRect(mx, my, rect.right - bound, rect.bottom - bound,
                                          rect.right + bound, rect.bottom + bound, angle))
                res = 4;
            else if (isPointInRotatedRect(mx, my, rect.right - bound, rect.top - bound,
                                          rect.right + bound, rect.top + bound, angle))
                res = 5;
            else if (isPointInRotatedRect(mx, my, rect.left - bound, rect.bottom - bound,
                                          rect.left + bound, rect.bottom + bound, angle))
                res = 5;
            else if (isPointInRotatedRect(mx, my, (rect.left + rect.right) / 2 - bound, rect.top
                                          - bound,
                                          (rect.left + rect.right) / 2 + bound, rect.top + bound,
                                          angle))
                res = 2;
            else if (isPointInRotatedRect(mx, my, (rect.left + rect.right) / 2 - bound, rect.bottom
                                          - bound,
                                          (rect.left + rect.right) / 2 + bound, rect.bottom + bound,
                                          angle))
                res = 2;
            else if (isPointInRotatedRect(mx, my, rect.left - bound, (rect.top + rect.bottom) / 2
                                          - bound,
                                          rect.left + bound, (rect.top + rect.bottom) / 2 + bound,
                                          angle))
                res = 3;
            else if (isPointInRotatedRect(mx, my, rect.right - bound, (rect.top + rect.bottom) / 2
                                          - bound,
                                          rect.right + bound, (rect.top + rect.bottom) / 2 + bound,
                                          angle))
                res = 3;
            else
                res = 0;
        }
        return res;
    }

    /**
     * Enter and exit only record the button state. On a move, 0 to 2 (BUTTON_SECONDARY in
     * MotionEvent) fires button down, and 2 to 0 fires button up; for the main listener it also
     * arms the first-draw flag and redraws. Any other change is only recorded.
     */
    private int handleButtonState(View v, MotionEvent ev, int lastState, boolean isApply) {
        int state = lastState;
        if (ev != null) {
            int buttonState = ev.getButtonState();
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_HOVER_ENTER) {
                state = buttonState;
            } else if (action == MotionEvent.ACTION_HOVER_EXIT) {
                state = buttonState;
            } else {
                if (lastState == 0
                        && buttonState == 2) {
                    if (mHoverListener != null)
                        mHoverListener.onHoverButtonDown(v, ev);
                } else if (lastState == 2
                           && buttonState == 0) {
                    if (mHoverListener != null)
                        mHoverListener.onHoverButtonUp(v, ev);
                    if (isApply) {
                        setFirstPointerDraw(true);
                        updateHoverPointer(ev.getX(), ev.getY(), true);
                    }
                }
                state = buttonState;
            }
        }
        return state;
    }


    /**
     * Mode 1 pushes the custom drawable, or else the custom type if one is set. Modes 2 and 3 push
     * the current drawable, or else the default icon type. Only drawable pushes update
     * mSavedPointerIconId.
     */
    private void restorePointer() {
        if (mHoverPointerMode == 1) {
            if (mCustomPointerIconDrawable != null)
                mSavedPointerIconId = setCustomHoveringIcon(mCustomPointerIconDrawable);
            else {
                if (mCustomPointerIconId != -1)
                    setHoveringIcon(mCustomPointerIconId);
            }
        } else if (mHoverPointerMode == 2 || mHoverPointerMode == 3) {
            if (mCurrentPointerIconDrawable != null)
                mSavedPointerIconId = setCustomHoveringIcon(mCurrentPointerIconDrawable);
            else {
                if (mDefaultPointerIcon != -1)
                    setHoveringIcon(mDefaultPointerIcon);
            }
        }
    }

    /**
     * Every branch that acts removes mSavedPointerIconId. That removal also resets the system icon
     * to type 1, so the pointer falls back after exit.
     */
    private void clearPointer() {
        if (mHoverPointerMode == 1) {
            if (mCustomPointerIconDrawable != null) {
                removeCustomHoveringIcon(mSavedPointerIconId);
                mCurrentPointerIconDrawable = null;
            } else {
                if (mCustomPointerIconId != -1)
                    removeCustomHoveringIcon(mSavedPointerIconId);
            }
        } else if (mHoverPointerMode == 2 || mHoverPointerMode == 3) {
            if (mCurrentPointerIconDrawable != null) {
                removeCustomHoveringIcon(mSavedPointerIconId);
            } else {
                if (mDefaultPointerIcon != -1)
                    removeCustomHoveringIcon(mSavedPointerIconId);
            }
        }
    }

    /**
     * Set custom hovering icon by bitmap
     * @return int An id of custom hovering icon. -1 if this function is failed.
     */
    private int setCustomHoveringIcon(Drawable drawable) {//for bitmapDrawable
        // Returns -1 when icons are unsupported, the drawable is null, or the HoverIconManager
        // call throws. Exceptions are logged and not rethrown.
        int id = -1;
        Log.w(TAG, "Set SPen Hover Drawable ");

        if (SPenEventLibrary.isHoverIconSupport(mContext) && drawable != null)
            try {
                id = HoverIconManager.getInstance().setCustomHoveringIcon(0, drawable);

            } catch (IllegalArgumentException e) {
                Log.e(TAG, "setCustomHoveringIcon() IllegalArgumentException");
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                Log.e(TAG, "setCustomHoveringIcon() NotFoundException");
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "setCustomHoveringIcon() ClassNotFoundException");
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "setCustomHoveringIcon() NoSuchMethodException");
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                Log.e(TAG, "setCustomHoveringIcon() IllegalAccessException");
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                Log.e(TAG, "setCustomHoveringIcon() InvocationTargetException");
                e.printStackTrace();
            }

        return id;
    }

    /**
     * Set hovering icon type.
     * @param type Value of hover icon type.
     * @return boolean set hovering icon is successful.
     */
    private boolean setHoveringIcon(int type) {
        // Returns false when icons are unsupported or the HoverIconManager call throws. Exceptions
        // are logged and not rethrown.
        boolean res = false;
        if (SPenEventLibrary.isHoverIconSupport(mContext)) {
            Log.w(TAG, "Set SPen Hover Icon : " + type);
            try {
                HoverIconManager.getInstance().setHoveringIcon(type);
                res = true;
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "setHoveringIcon() IllegalArgumentException");
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                Log.e(TAG, "setHoveringIcon() NotFoundException");
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "setHoveringIcon() ClassNotFoundException");
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "setHoveringIcon() NoSuchMethodException");
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                Log.e(TAG, "setHoveringIcon() IllegalAccessException");
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                Log.e(TAG, "setHoveringIcon() InvocationTargetException");
                e.printStackTrace();
            }
        }
        return res;
    }

    // Sets icon type 1, then removes the custom icon with the given id
    private boolean removeCustomHoveringIcon(int id)
    {
        // Returns false when icons are unsupported or a call throws. If the first call throws, the
        // removal is skipped.
        boolean retValue = false;
        if (SPenEventLibrary.isHoverIconSupport(mContext)) {
            try {
                HoverIconManager.getInstance().setHoveringIcon(1);

                HoverIconManager.getInstance().removeCustomHoveringIcon(id);
                retValue = true;
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "removeCustomHoveringIcon() IllegalArgumentException");
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "removeCustomHoveringIcon() ClassNotFoundException");
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "removeCustomHoveringIcon() NoSuchMethodException");
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                Log.e(TAG, "removeCustomHoveringIcon() IllegalAccessException");
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                Log.e(TAG, "removeCustomHoveringIcon() IllegalAccessException");
                e.printStackTrace();
            }
        }
        return retValue;
    }

    @Override
    public boolean setHoverScrollEnabled(boolean scroll) {
        return mCanvasHoverHandler.onSetEnableHoverScroll(scroll);
    }

    @Override
    public boolean isHoverScrollEnabled() {
        return mCanvasHoverHandler.onIsEnableHoverScroll();
    }

    /**
     * Updates only the canvas handler. Callers also set mSelectBoxTolerance themselves to keep
     * hitTestRegion in step.
     */
    public boolean setSelectBoxTolerance(int size) {
        // for select box tolerance
        return mCanvasHoverHandler.onSetSelectBoxTolerance(size);
    }

    @Override
    public boolean setZoomScale(float ratio) {
        // for setHoverScrollMoveUnit
        mActualPageScale = ratio;
        return updateMoveUnit();
    }

    /**
     * Scales of 0.001 or below are logged and rejected, returning false and leaving the canvas
     * step unchanged, even though mActualPageScale already holds the rejected value.
     */
    private boolean updateMoveUnit() {
        boolean result = false;
        if (mActualPageScale > 0.001) {
            result = mCanvasHoverHandler.onSetCanvasHoverScrollMoveUnit(
                         mHoverScrollMoveUnitBase / mActualPageScale);
        } else {
            Log.e(TAG, "[HoverScrollMoveUnit] Too small zoom scale : " + mActualPageScale);
        }
        return result;
    }

    /**
     * angle holds {geometrical center x, geometrical center y, rotation angle}
     */
    private boolean isPointInRotatedRect(float px, float py, float left, float top, float right,
                                         float bottom, float[] angle) {
        boolean res = false;
        // An exact zero angle skips the trigonometry, and the plain bounds test gives the same
        // result.
        if (angle[2] == 0) {

            if (px >= left && px <= right && py >= top && py <= bottom) {
                res = true;
            }
        } else {

            // Reverse rotation coordinate
            float cx = angle[0];
            float cy = angle[1];

            float x = px - cx;
            float y = py - cy;

            float rad = (float) ((-1 * angle[2] * Math.PI) / 180);
            float dx = (float)((x * Math.cos(rad)) - (y * Math.sin(rad)));
            float dy = (float)((y * Math.cos(rad)) + (x * Math.sin(rad)));

            float rpx = cx + dx;
            float rpy = cy + dy;

            // Rotate rect.
            if (rpx >= left && rpx <= right && rpy >= top && rpy <= bottom) {
                res = true;
            }
        }


        return res;
    }
}
