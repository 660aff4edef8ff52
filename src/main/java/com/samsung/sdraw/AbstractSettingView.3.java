package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Point;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Base for the drawing settings panel (pen, eraser, text, filling). Each control writes into
 * canvasView's pen or text setting, refreshes the previews and accessibility text, and posts a
 * matching event on modeContext's event bus when modeContext is set. Subclasses supply the layouts
 * via init() and the abstract hooks.
 */
public abstract class AbstractSettingView extends FrameLayout {
   private CanvasView canvasView;
   private ModeContext modeContext;
   private PenSettingPreView penPreview;
   private TextSettingPreView textPreview;
   private View[] textSizeControls;
   private SeekBar cursiveSeekBar;
   private SeekBar sustenanceSeekBar;
   private SeekBar dummySeekBar;
   private SeekBar modulationSeekBar;
   private SeekBar penWidthSeekBar;
   private SeekBar alphaSeekBar;
   private SettingState currentState;
   private SettingState savedState;
   private SeekBar eraserWidthSeekBar;
   private View penCloseButton;
   private View eraserCloseButton;
   private View textCloseButton;
   private View fillingCloseButton;
   SettingChangeListener settingChangeListener;
   private View headerView;
   private View footerView;
   private Spinner fontSpinner;
   private PresetManager presetManager;
   private int settingMode;
   OnSettingChangedListener settingChangedListener;
   OnSettingChangedListener innerSettingChangedListener;
   OnSettingViewExpandedListener expandedListener;
   BrushHelper brushHelper;
   ScrollController scrollController;
   PenSettingPanel penSettingPanel;
   EraserPanel eraserSettingPanel;
   TextSettingPanel textSettingPanel;
   FillingSettingPanel fillingSettingPanel;
   private int[] penTypeOrder;
   private int lastPenType;
   private int lastEraserWidth;
   private int lastTextSize;
   private int lastFillMode;
   private int lastTab;
   private boolean clearAllIntercepted;
   private boolean textEditing;
   private String insertTextLabel;
   OnPresetChangeListener presetChangeListener;
   String presetDeleteMessage;
   String deleteLabel;
   String presetExistsMessage;
   String presetMaxMessage;
   boolean showPresetMaxToast;
   String fontName;
   ArrayList<String> fontKeys;
   ArrayList<String> fontNames;
   ArrayList<String> textSizeLabels;
   HashMap<String, Integer> fontIndices;
   HashMap<String, String> fontPaths;
   private Context settingContext;
   private boolean initialized;
   private boolean restored;
   private String deleteButtonDescription;
   private String deletePresetDescription;
   private String rotateLeftDescription;
   private String rotateRightDescription;
   private String closeDescription;
   private boolean presetEnabled;
   private boolean keepPenColor;
   private String presetDescriptionFormat;
   private String dropperDescription;
   private AdapterView.OnItemSelectedListener fontSelectedListener;
   private View.OnClickListener tabClickListener;
   private View.OnClickListener settingButtonClickListener;
   private View.OnClickListener closeClickListener;
   private SeekBar.OnSeekBarChangeListener penWidthSeekListener;
   private SeekBar.OnSeekBarChangeListener cursiveSeekListener;
   private SeekBar.OnSeekBarChangeListener sustenanceSeekListener;
   private SeekBar.OnSeekBarChangeListener dummySeekListener;
   private SeekBar.OnSeekBarChangeListener modulationSeekListener;
   private SeekBar.OnSeekBarChangeListener alphaSeekListener;
   private SeekBar.OnSeekBarChangeListener eraserWidthSeekListener;
   private AdapterView.OnItemSelectedListener textSizeSelectedListener;
   private View.OnClickListener clearAllClickListener;
   private View.OnClickListener palletToggleClickListener;
   private View.OnFocusChangeListener textOptionFocusListener;
   private View.OnClickListener textOptionClickListener;
   private View.OnClickListener alignmentClickListener;
   private View.OnFocusChangeListener penTypeFocusListener;
   private View.OnClickListener penTypeClickListener;
   private View.OnFocusChangeListener beautifyFocusListener;
   private View.OnClickListener beautifyClickListener;
   private View.OnClickListener beautifyResetClickListener;
   private View.OnClickListener addPresetClickListener;
   private View.OnTouchListener penScrollTouchListener;
   private View.OnTouchListener otherScrollTouchListener;
   private NotifyingScrollView.OnScrollChangedListener penScrollChangedListener;
   private NotifyingScrollView.OnScrollChangedListener otherScrollChangedListener;
   private LayoutNotifyingView.OnLayoutChangedListener penLayoutListener;
   private LayoutNotifyingView.OnLayoutChangedListener otherLayoutListener;
   private boolean penPanelCreated;
   private boolean eraserPanelCreated;
   private boolean textPanelCreated;
   private boolean fillingPanelCreated;
   private PresetLinearLayout.OnPresetSelectedListener presetSelectListener;
   private OnSettingViewExpandedListener penExpandedListener;
   private boolean dialogMode;
   private Point[] anchorPoints;
   private int anchorIndex;

   /**
    * Reports whether the pen settings view is expanded.
    */
   public interface OnSettingViewExpandedListener {
      void onPenSettingViewExpanded(boolean expanded);
   }

   public AbstractSettingView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.penTypeOrder = new int[]{0, 1, 3, 4, 7, 2, 5, 2};
      this.lastPenType = 0;
      this.lastEraserWidth = 0;
      this.lastTextSize = 0;
      this.lastFillMode = 0;
      this.lastTab = 0;
      this.clearAllIntercepted = false;
      this.textEditing = false;
      this.insertTextLabel = "Insert Text";
      this.presetChangeListener = null;
      this.presetDeleteMessage = "Selected pen preset will be permanently erased";
      this.deleteLabel = "Delete";
      this.presetExistsMessage = "Already exists pen settings";
      this.presetMaxMessage = "Maximum number of Preset pens(%d) reached";
      this.showPresetMaxToast = true;
      this.fontName = "";
      this.fontKeys = new ArrayList<>();
      this.fontNames = new ArrayList<>();
      this.textSizeLabels = new ArrayList<>();
      this.fontIndices = new HashMap<>();
      this.fontPaths = new HashMap<>();
      this.settingContext = null;
      this.initialized = false;
      this.restored = false;
      this.deleteButtonDescription = "Delete";
      this.deletePresetDescription = "Delete";
      this.rotateLeftDescription = "Rotate Left";
      this.rotateRightDescription = "Rotate Right";
      this.closeDescription = "Close";
      this.presetEnabled = true;
      this.keepPenColor = false;
      this.presetDescriptionFormat = "Pen type %d, thickness %d percent, transparency %d percent";
      this.dropperDescription = "DropperView Color";
      this.fontSelectedListener = new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String selectedItem = (String) AbstractSettingView.this.fontSpinner.getSelectedItem();
            AbstractSettingView.this.fontSpinner.setContentDescription(String.format(AbstractSettingView.this.textSettingPanel.fontDescription,
                  selectedItem));
            // There is no break, so every font name that matches case-insensitively calls
            // applyFont with the key at the same index. fontNames and fontKeys must stay
            // index-aligned.
            for (int index = 0; index < AbstractSettingView.this.fontNames.size(); index++) {
               if (AbstractSettingView.this.fontNames.get(index).equalsIgnoreCase(selectedItem)) {
                  AbstractSettingView.this.applyFont(AbstractSettingView.this.fontKeys.get(index));
               }
            }
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }
      };
      this.tabClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Clicking the tab that is already selected does nothing.
            if (!v.isSelected()) {
               AbstractSettingView.this.selectSettingTab(v);
               if (AbstractSettingView.this.canvasView != null) {
                  AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
               }

               // After a tab switch, the scroll position is re-synced from the pen panel's scroll
               // view.
               AbstractSettingView.this.scrollController.scrollTo(AbstractSettingView.this.penSettingPanel.scrollView.getScrollY(), true);
            }
         }
      };
      this.settingButtonClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            AbstractSettingView.this.onSettingButtonClick(v);
         }
      };
      this.closeClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The setting view state is set to closed with mode 1 for any close button, before the
            // specific panel is hidden.
            AbstractSettingView.this.setSettingViewState(false, 1);
            if (v.equals(AbstractSettingView.this.penCloseButton)) {
               // 4 is View.INVISIBLE. The panel keeps its layout space while closed.
               AbstractSettingView.this.getPenSettingView().setVisibility(4);
               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(Objects.requireNonNull(AbstractSettingView.this.modeContext.mEventBusManager).new OnPenSettingViewShow(false) {});
               }
            } else if (v.equals(AbstractSettingView.this.eraserCloseButton)) {
               AbstractSettingView.this.getEraserSettingView().setVisibility(4);
               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(Objects.requireNonNull(AbstractSettingView.this.modeContext.mEventBusManager).new OnEraserSettingViewShow(false) {});
               }
            } else if (v.equals(AbstractSettingView.this.textCloseButton)) {
               AbstractSettingView.this.getTextSettingView().setVisibility(4);
               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(Objects.requireNonNull(AbstractSettingView.this.modeContext.mEventBusManager).new OnTextSettingViewShow(false) {});
               }
            } else if (v.equals(AbstractSettingView.this.fillingCloseButton)) {
               AbstractSettingView.this.getFillingSettingView().setVisibility(4);
               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(Objects.requireNonNull(AbstractSettingView.this.modeContext.mEventBusManager).new OnFillingSettingViewShow(true) {});
               }
            }
         }
      };
      this.penWidthSeekListener = new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
            if (AbstractSettingView.this.canvasView != null) {
               AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnPenWidthChanged(AbstractSettingView.this.canvasView.penSetting.getPenWidth()));
               }
            }
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
         }

         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int maxPercent = 100;
            // The seek bar starts at 0 but a pen width starts at 1, so the width is progress + 1
            // and is never zero. The top of the bar gives max + 1.
            int width = progress + 1;
            if (AbstractSettingView.this.penPreview != null) {
               AbstractSettingView.this.penPreview.setPenWidth(width);
               if (AbstractSettingView.this.penSettingPanel != null) {
                  AbstractSettingView.this.penPreview.setDescription(AbstractSettingView.this.penSettingPanel.previewDescription);
               }
            }

            if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
               AbstractSettingView.this.canvasView.penSetting.setPenWidth(width);
               if (AbstractSettingView.this.penSettingPanel != null) {
                  AbstractSettingView.this.penSettingPanel.updatePreview(AbstractSettingView.this.canvasView.penSetting.getPenType(),
                        AbstractSettingView.this.canvasView.penSetting.getPenColor(),
                        AbstractSettingView.this.canvasView.penSetting.getPenAlpha(),
                        AbstractSettingView.this.canvasView.penSetting.getPenWidth());
                  // The percent uses width, not progress, so at the top of the bar it passes 100.
                  // For example, with max 10 and progress 10 the width is 11 and the percent is
                  // 110, which is clamped to 100. getMax() must not be 0.
                  int percent = width * 100 / AbstractSettingView.this.penWidthSeekBar.getMax();
                  int clamped = percent <= 100 ? percent : maxPercent;
                  AbstractSettingView.this.penWidthSeekBar.setContentDescription(String.format(AbstractSettingView.this.penSettingPanel.penWidthDescription,
                        Integer.valueOf(clamped)));
               }

               if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.modeContext.mStage != null) {
                  AbstractSettingView.this.modeContext.mSetting.setStrokeWidth(AbstractSettingView.this.canvasView.penSetting.getPenWidth());
               }
            }
         }
      };
      this.cursiveSeekListener = new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
            if (AbstractSettingView.this.canvasView != null) {
               AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnCursiveChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[0]));
               }
            }
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
         }

         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int maxPercent = 100;
            // Bar position 0 stands for beautifyParamMin, so the stored parameter is shifted by
            // that minimum.
            int value = progress + PenSettingInfo.beautifyParamMin;
            if (AbstractSettingView.this.penPreview != null) {
               AbstractSettingView.this.penPreview.setCursive(value);
            }

            if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
               AbstractSettingView.this.canvasView.penSetting.setBeautifyStyleParams(0, value);
               if (AbstractSettingView.this.penSettingPanel != null) {
                  AbstractSettingView.this.penSettingPanel.updatePreview(AbstractSettingView.this.canvasView.penSetting.getPenType(),
                        AbstractSettingView.this.canvasView.penSetting.getPenColor(),
                        AbstractSettingView.this.canvasView.penSetting.getPenAlpha(),
                        AbstractSettingView.this.canvasView.penSetting.getPenWidth());
                  // Subtracting beautifyParamMin undoes the shift, so the spoken percent is
                  // progress * 100 / max. For example, with max 20 and progress 5 it reads 25.
                  int percent = (value - PenSettingInfo.beautifyParamMin) * 100 / AbstractSettingView.this.cursiveSeekBar.getMax();
                  int clamped = percent <= 100 ? percent : maxPercent;
                  AbstractSettingView.this.cursiveSeekBar.setContentDescription(String.format(AbstractSettingView.this.penSettingPanel.cursiveDescription,
                        Integer.valueOf(clamped)));
               }

               if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.modeContext.mStage != null) {
                  AbstractSettingView.this.modeContext.mSetting.setStyleParams(0, value);
               }
            }
         }
      };
      this.sustenanceSeekListener = new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
            // Sustenance only posts its event on release. It does not reapply the pen setting
            // here.
            if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.canvasView != null
                  && AbstractSettingView.this.canvasView.penSetting != null) {
               AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnSustenanceChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[1]));
            }
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
         }

         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int maxPercent = 100;
            int value = progress + PenSettingInfo.beautifyParamMin;
            if (AbstractSettingView.this.penPreview != null) {
               AbstractSettingView.this.penPreview.setSustenance(value);
            }

            if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
               AbstractSettingView.this.canvasView.penSetting.setBeautifyStyleParams(1, value);
               if (AbstractSettingView.this.penSettingPanel != null) {
                  AbstractSettingView.this.penSettingPanel.updatePreview(AbstractSettingView.this.canvasView.penSetting.getPenType(),
                        AbstractSettingView.this.canvasView.penSetting.getPenColor(),
                        AbstractSettingView.this.canvasView.penSetting.getPenAlpha(),
                        AbstractSettingView.this.canvasView.penSetting.getPenWidth());
                  int percent = (value - PenSettingInfo.beautifyParamMin) * 100 / AbstractSettingView.this.sustenanceSeekBar.getMax();
                  int clamped = percent <= 100 ? percent : maxPercent;
                  AbstractSettingView.this.sustenanceSeekBar.setContentDescription(String.format(AbstractSettingView.this.penSettingPanel.sustenanceDescription,
                        Integer.valueOf(clamped)));
               }

               if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.modeContext.mStage != null) {
                  AbstractSettingView.this.modeContext.mSetting.setStyleParams(1, value);
               }
            }
         }
      };
      this.dummySeekListener = new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
            if (AbstractSettingView.this.canvasView != null) {
               AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnDummyChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[2]));
               }
            }
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
         }

         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int maxPercent = 100;
            int value = progress + PenSettingInfo.beautifyParamMin;
            if (AbstractSettingView.this.penPreview != null) {
               AbstractSettingView.this.penPreview.setDummy(value);
            }

            if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
               AbstractSettingView.this.canvasView.penSetting.setBeautifyStyleParams(2, value);
               if (AbstractSettingView.this.penSettingPanel != null) {
                  AbstractSettingView.this.penSettingPanel.updatePreview(AbstractSettingView.this.canvasView.penSetting.getPenType(),
                        AbstractSettingView.this.canvasView.penSetting.getPenColor(),
                        AbstractSettingView.this.canvasView.penSetting.getPenAlpha(),
                        AbstractSettingView.this.canvasView.penSetting.getPenWidth());
                  int percent = (value - PenSettingInfo.beautifyParamMin) * 100 / AbstractSettingView.this.dummySeekBar.getMax();
                  int clamped = percent <= 100 ? percent : maxPercent;
                  AbstractSettingView.this.dummySeekBar.setContentDescription(String.format(AbstractSettingView.this.penSettingPanel.dummyDescription,
                        Integer.valueOf(clamped)));
               }

               if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.modeContext.mStage != null) {
                  AbstractSettingView.this.modeContext.mSetting.setStyleParams(2, value);
               }
            }
         }
      };
      this.modulationSeekListener = new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
            if (AbstractSettingView.this.canvasView != null) {
               AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnModulationChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[5]));
               }
            }
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
         }

         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int maxPercent = 100;
            int value = progress + PenSettingInfo.beautifyParamMin;
            if (AbstractSettingView.this.penPreview != null) {
               AbstractSettingView.this.penPreview.setModulation(value);
            }

            if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
               AbstractSettingView.this.canvasView.penSetting.setBeautifyStyleParams(5, value);
               if (AbstractSettingView.this.penSettingPanel != null) {
                  AbstractSettingView.this.penSettingPanel.updatePreview(AbstractSettingView.this.canvasView.penSetting.getPenType(),
                        AbstractSettingView.this.canvasView.penSetting.getPenColor(),
                        AbstractSettingView.this.canvasView.penSetting.getPenAlpha(),
                        AbstractSettingView.this.canvasView.penSetting.getPenWidth());
                  int percent = (value - PenSettingInfo.beautifyParamMin) * 100 / AbstractSettingView.this.modulationSeekBar.getMax();
                  int clamped = percent <= 100 ? percent : maxPercent;
                  AbstractSettingView.this.modulationSeekBar.setContentDescription(String.format(AbstractSettingView.this.penSettingPanel.modulationDescription,
                        Integer.valueOf(clamped)));
               }

               if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.modeContext.mStage != null) {
                  AbstractSettingView.this.modeContext.mSetting.setStyleParams(5, value);
               }
            }
         }
      };
      this.alphaSeekListener = new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
            if (AbstractSettingView.this.canvasView != null) {
               AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnPenAlphaChanged(AbstractSettingView.this.canvasView.penSetting.getPenAlpha()));
               }
            }
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
         }

         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int maxPercent = 100;
            // Alpha uses the raw progress with no offset, so 0 is allowed.
            if (AbstractSettingView.this.penPreview != null) {
               AbstractSettingView.this.penPreview.setPenAlpha(progress);
               if (AbstractSettingView.this.penSettingPanel != null) {
                  AbstractSettingView.this.penPreview.setDescription(AbstractSettingView.this.penSettingPanel.previewDescription);
               }
            }

            if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
               AbstractSettingView.this.canvasView.penSetting.setPenAlpha(progress);
               if (AbstractSettingView.this.penSettingPanel != null) {
                  AbstractSettingView.this.penSettingPanel.updatePreview(AbstractSettingView.this.canvasView.penSetting.getPenType(),
                        AbstractSettingView.this.canvasView.penSetting.getPenColor(),
                        AbstractSettingView.this.canvasView.penSetting.getPenAlpha(),
                        AbstractSettingView.this.canvasView.penSetting.getPenWidth());
                  int percent = progress * 100 / AbstractSettingView.this.alphaSeekBar.getMax();
                  int clamped = percent <= 100 ? percent : maxPercent;
                  AbstractSettingView.this.alphaSeekBar.setContentDescription(String.format(AbstractSettingView.this.penSettingPanel.alphaDescription,
                        Integer.valueOf(clamped)));
               }

               if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.modeContext.mSetting != null) {
                  // The stroke and the color picker both receive the color with alpha merged in,
                  // not the bare pen color.
                  AbstractSettingView.this.modeContext.mSetting.setStrokeColor(AbstractSettingView.this.canvasView.penSetting.getPenAlphaColor());
               }

               if (AbstractSettingView.this.penSettingPanel != null && AbstractSettingView.this.penSettingPanel.colorPicker != null) {
                  AbstractSettingView.this.penSettingPanel.colorPicker.setColor(AbstractSettingView.this.canvasView.penSetting.getPenAlphaColor());
               }
            }
         }
      };
      this.eraserWidthSeekListener = new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
         }

         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int maxPercent = 100;
            if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
               AbstractSettingView.this.canvasView.penSetting.setEraserWidth(progress);
               // The live stroke width changes only while the current stroke type is Eraser. The
               // stored eraser width is updated either way.
               if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.modeContext.mSetting != null
                     && AbstractSettingView.this.modeContext.mSetting.getStrokeType() == StrokeSprite.Type.Eraser) {
                  AbstractSettingView.this.modeContext.mSetting.setStrokeWidth(AbstractSettingView.this.canvasView.penSetting.getEraserWidth());
               }

               if (AbstractSettingView.this.eraserSettingPanel != null) {
                  AbstractSettingView.this.eraserSettingPanel.setEraserWidth(progress);
                  int percent = progress * 100 / AbstractSettingView.this.eraserWidthSeekBar.getMax();
                  int clamped = percent <= 100 ? percent : maxPercent;
                  AbstractSettingView.this.eraserWidthSeekBar.setContentDescription(String.format(AbstractSettingView.this.eraserSettingPanel.widthDescription,
                        Integer.valueOf(clamped)));
               }

               // The eraser width event is posted on every progress change, not on release as the
               // pen bars do.
               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnEraserWidthChanged(AbstractSettingView.this.canvasView.penSetting.getEraserWidth()));
               }
            }
         }
      };
      this.textSizeSelectedListener = new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // textSize stays 0 when no label matches the spinner selection or the spinner is
            // missing, and 0 is then sent to the preview and the canvas.
            int textSize = 0;
            for (int index = 0; index < AbstractSettingView.this.textSizeLabels.size(); index++) {
               if (AbstractSettingView.this.textSizeControls[0] != null) {
                  Object selectedItem = ((Spinner) AbstractSettingView.this.textSizeControls[0]).getSelectedItem();
                  if (selectedItem != null && selectedItem.equals(AbstractSettingView.this.textSizeLabels.get(index))) {
                     // the smallest selectable text size is 5
                     index += 5;
                     if (AbstractSettingView.this.textSettingPanel != null) {
                        ((Spinner) AbstractSettingView.this.textSizeControls[0])
                              .setContentDescription(String.format(AbstractSettingView.this.textSettingPanel.textSizeDescription,
                              Integer.valueOf(index)));
                        textSize = index;
                        break;
                     }

                     textSize = index;
                     break;
                  }
               }
            }

            if (AbstractSettingView.this.textPreview != null) {
               AbstractSettingView.this.textPreview.setTextSize(textSize);
               if (AbstractSettingView.this.textSettingPanel != null) {
                  AbstractSettingView.this.textPreview.setPreviewText(AbstractSettingView.this.textSettingPanel.previewText,
                        (String) AbstractSettingView.this.fontSpinner.getSelectedItem());
               }
            }

            if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.textSetting != null) {
               // An unchanged size returns before setTextChanged and before the event is posted.
               // Re-selecting the same size therefore reaches no listener.
               if (AbstractSettingView.this.canvasView.textSetting.getTextSize() == textSize) {
                  return;
               }

               AbstractSettingView.this.canvasView.setTextChanged(true);
               AbstractSettingView.this.canvasView.textSetting.setTextSize(textSize);
               if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.modeContext.mStage != null) {
                  AbstractSettingView.this.modeContext.mSetting.setTextSize(AbstractSettingView.this.canvasView.textSetting.getTextSize());
               }
            }

            if (AbstractSettingView.this.modeContext != null) {
               AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnTextSizeChanged(textSize));
            }
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }
      };
      this.clearAllClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (AbstractSettingView.this.modeContext != null) {
               AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnClearAll(false));
            }

            // OnClearAll(false) is always posted first. When clearAllIntercepted is set, the
            // canvas is not cleared and OnClearAll(true) is never posted.
            if (!AbstractSettingView.this.clearAllIntercepted) {
               if (AbstractSettingView.this.modeContext != null) {
                  ((CanvasView) AbstractSettingView.this.modeContext.mView).clearAll(true);
               }

               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnClearAll(true));
               }
            }
         }
      };
      this.palletToggleClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (AbstractSettingView.this.penSettingPanel != null
                  && (v.equals(AbstractSettingView.this.penSettingPanel.palletButton) || v.equals(AbstractSettingView.this.penSettingPanel.palletArrowButton))
                  && AbstractSettingView.this.penSettingPanel.palletView != null) {
               // 8 is View.GONE. A hidden pallet is opened and a visible one is closed. The
               // button's selected state is the inverse of the pallet's visibility.
               if (AbstractSettingView.this.penSettingPanel.palletView.getVisibility() == 8) {
                  AbstractSettingView.this.setPalletViewState(true, 1);
                  v.setSelected(false);
                  // The scroll is delayed by 100 ms, so it runs on a later pass after the pallet
                  // has been made visible.
                  AbstractSettingView.this.postDelayed(new Runnable() {
                     @Override
                     public void run() {
                        if (AbstractSettingView.this.scrollController != null) {
                           AbstractSettingView.this.scrollController.smoothScroll(500.0F, true, true);
                        }
                     }
                  }, 100L);
               } else {
                  AbstractSettingView.this.setPalletViewState(false, 1);
                  v.setSelected(true);
               }
            }

            if (AbstractSettingView.this.fillingSettingPanel != null
                  && (v.equals(AbstractSettingView.this.fillingSettingPanel.palletButton) || v.equals(AbstractSettingView.this.fillingSettingPanel.palletArrowButton))
                  && AbstractSettingView.this.fillingSettingPanel.palletView != null) {
               // Same toggle for the filling pallet, using state mode 4 instead of the pen's 1.
               if (AbstractSettingView.this.fillingSettingPanel.palletView.getVisibility() == 8) {
                  AbstractSettingView.this.setPalletViewState(true, 4);
                  v.setSelected(false);
               } else {
                  AbstractSettingView.this.setPalletViewState(false, 4);
                  v.setSelected(true);
               }
            }
         }
      };
      this.textOptionFocusListener = new View.OnFocusChangeListener() {
         @Override
         public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
               AbstractSettingView.this.onTextOptionSelected(v);
            }
         }
      };
      this.textOptionClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            AbstractSettingView.this.onTextOptionSelected(v);
         }
      };
      this.alignmentClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (AbstractSettingView.this.textSettingPanel != null && AbstractSettingView.this.textSettingPanel.alignLeftButton != null
                  && AbstractSettingView.this.textSettingPanel.alignCenterButton != null && AbstractSettingView.this.textSettingPanel.alignRightButton != null
                  && AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.textSetting != null) {
               // If the view matches none of the three buttons, the event is still posted with
               // ALIGN_NORMAL and no button state changes.
               Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
               if (v.equals(AbstractSettingView.this.textSettingPanel.alignLeftButton)) {
                  AbstractSettingView.this.textSettingPanel.alignLeftButton.setSelected(true);
                  AbstractSettingView.this.textSettingPanel.alignCenterButton.setSelected(false);
                  AbstractSettingView.this.textSettingPanel.alignRightButton.setSelected(false);
                  AbstractSettingView.this.canvasView.setTextChanged(true);
                  AbstractSettingView.this.canvasView.textSetting.setTextAlignment(Layout.Alignment.ALIGN_NORMAL);
                  alignment = Layout.Alignment.ALIGN_NORMAL;
               } else if (v.equals(AbstractSettingView.this.textSettingPanel.alignCenterButton)) {
                  AbstractSettingView.this.textSettingPanel.alignLeftButton.setSelected(false);
                  AbstractSettingView.this.textSettingPanel.alignCenterButton.setSelected(true);
                  AbstractSettingView.this.textSettingPanel.alignRightButton.setSelected(false);
                  AbstractSettingView.this.canvasView.setTextChanged(true);
                  AbstractSettingView.this.canvasView.textSetting.setTextAlignment(Layout.Alignment.ALIGN_CENTER);
                  alignment = Layout.Alignment.ALIGN_CENTER;
               } else if (v.equals(AbstractSettingView.this.textSettingPanel.alignRightButton)) {
                  AbstractSettingView.this.textSettingPanel.alignLeftButton.setSelected(false);
                  AbstractSettingView.this.textSettingPanel.alignCenterButton.setSelected(false);
                  AbstractSettingView.this.textSettingPanel.alignRightButton.setSelected(true);
                  AbstractSettingView.this.canvasView.setTextChanged(true);
                  // The right button maps to ALIGN_OPPOSITE, which sits on the right for
                  // left-to-right text.
                  AbstractSettingView.this.canvasView.textSetting.setTextAlignment(Layout.Alignment.ALIGN_OPPOSITE);
                  alignment = Layout.Alignment.ALIGN_OPPOSITE;
               }

               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnTextAlignmentChanged(alignment));
               }
            }
         }
      };
      this.penTypeFocusListener = new View.OnFocusChangeListener() {
         @Override
         public void onFocusChange(View v, boolean hasFocus) {
            // Pen type changes are ignored unless the draw thread is idle, so the type is never
            // switched in the middle of a stroke.
            if (AbstractSettingView.this.modeContext.mThreadGroup.drawThread.isIdle()) {
               if (AbstractSettingView.this.canvasView != null) {
                  // Only the view that gains focus changes the type. Losing focus still reapplies
                  // and refreshes the current setting.
                  if (v.equals(AbstractSettingView.this.penSettingPanel.penTypeButton) && hasFocus) {
                     AbstractSettingView.this.canvasView.penSetting.setPenType(5);
                  } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyPenTypeButton) && hasFocus) {
                     AbstractSettingView.this.canvasView.penSetting.setPenType(7);
                  }

                  AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
                  AbstractSettingView.this.updatePenType(AbstractSettingView.this.canvasView.penSetting.getPenType());
               }

               AbstractSettingView.this.refreshPenSettings();
            }
         }
      };
      this.penTypeClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (AbstractSettingView.this.modeContext.mThreadGroup.drawThread.isIdle() && AbstractSettingView.this.canvasView != null
                  && AbstractSettingView.this.canvasView.penSetting != null) {
               // The color is read before setPenType so that it can be restored when keepPenColor
               // is set.
               int penColor = AbstractSettingView.this.canvasView.penSetting.getPenColor();
               if (v.equals(AbstractSettingView.this.penSettingPanel.penTypeButton)) {
                  AbstractSettingView.this.canvasView.penSetting.setPenType(5);
               } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyPenTypeButton)) {
                  AbstractSettingView.this.canvasView.penSetting.setPenType(7);
               }

               if (AbstractSettingView.this.keepPenColor) {
                  AbstractSettingView.this.canvasView.penSetting.setPenColor(penColor);
               }

               AbstractSettingView.this.updatePenType(AbstractSettingView.this.canvasView.penSetting.getPenType());
               AbstractSettingView.this.refreshPenSettings();
            }
         }
      };
      this.beautifyFocusListener = new View.OnFocusChangeListener() {
         @Override
         public void onFocusChange(View v, boolean hasFocus) {
            if (AbstractSettingView.this.canvasView != null) {
               if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle11Button) && hasFocus) {
                  AbstractSettingView.this.canvasView.penSetting.setBeautifyId(11);
               } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle12Button) && hasFocus) {
                  AbstractSettingView.this.canvasView.penSetting.setBeautifyId(12);
               } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle5Button) && hasFocus) {
                  AbstractSettingView.this.canvasView.penSetting.setBeautifyId(5);
               } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle6Button) && hasFocus) {
                  AbstractSettingView.this.canvasView.penSetting.setBeautifyId(6);
               } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle3Button) && hasFocus) {
                  AbstractSettingView.this.canvasView.penSetting.setBeautifyId(3);
               } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle1Button) && hasFocus) {
                  AbstractSettingView.this.canvasView.penSetting.setBeautifyId(1);
               }

               AbstractSettingView.this.updateBeautifyStyle(AbstractSettingView.this.canvasView.penSetting.getBeautifyId());
               AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
            }

            AbstractSettingView.this.refreshPenSettings();
         }
      };
      this.beautifyClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The default of 6 covers the style-6 branch, which does not assign beautifyId itself.
            // A view that matches no button posts 0 while penSetting keeps its previous id.
            int beautifyId = 6;
            if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
               if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle11Button)) {
                  AbstractSettingView.this.canvasView.penSetting.setBeautifyId(11);
                  beautifyId = 11;
               } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle12Button)) {
                  AbstractSettingView.this.canvasView.penSetting.setBeautifyId(12);
                  beautifyId = 12;
               } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle5Button)) {
                  AbstractSettingView.this.canvasView.penSetting.setBeautifyId(5);
                  beautifyId = 5;
               } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle6Button)) {
                  AbstractSettingView.this.canvasView.penSetting.setBeautifyId(6);
               } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle3Button)) {
                  AbstractSettingView.this.canvasView.penSetting.setBeautifyId(3);
                  beautifyId = 3;
               } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle1Button)) {
                  AbstractSettingView.this.canvasView.penSetting.setBeautifyId(1);
                  beautifyId = 1;
               } else {
                  beautifyId = 0;
               }

               AbstractSettingView.this.updateBeautifyStyle(AbstractSettingView.this.canvasView.penSetting.getBeautifyId());
               AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
               AbstractSettingView.this.refreshPenSettings();
               if (AbstractSettingView.this.modeContext != null) {
                  // After the style event, each beautify parameter is posted (indexes 0, 1, 2 and
                  // 5), followed by the fill style, so that listeners get the values of the new
                  // style.
                  AbstractSettingView.this.modeContext.mEventBusManager.post(Objects.requireNonNull(AbstractSettingView.this.modeContext.mEventBusManager).new OnBeautifyStyleChanged(beautifyId) {});
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnCursiveChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[0]));
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnSustenanceChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[1]));
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnDummyChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[2]));
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnModulationChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[5]));
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnBeautifyFillStyleChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyLineFillStyleIndex()));
               }
            }
         }
      };
      this.beautifyResetClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
               // All style buttons are cleared before updateBeautifyStyle re-marks the current id.
               AbstractSettingView.this.penSettingPanel.beautifyStyle11Button.setSelected(false);
               AbstractSettingView.this.penSettingPanel.beautifyStyle12Button.setSelected(false);
               AbstractSettingView.this.penSettingPanel.beautifyStyle5Button.setSelected(false);
               AbstractSettingView.this.penSettingPanel.beautifyStyle6Button.setSelected(false);
               AbstractSettingView.this.penSettingPanel.beautifyStyle3Button.setSelected(false);
               AbstractSettingView.this.penSettingPanel.beautifyStyle1Button.setSelected(false);
               AbstractSettingView.this.updateBeautifyStyle(AbstractSettingView.this.canvasView.penSetting.getBeautifyId());
               AbstractSettingView.this.updateBeautifyParams();
               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnCursiveChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[0]));
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnSustenanceChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[1]));
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnDummyChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[2]));
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnModulationChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[5]));
               }
            }
         }
      };
      this.addPresetClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
               PenPreset preset = new PenPreset();
               // Width, color and alpha are read per pen type, so the preset holds that type's own
               // values.
               int penType = AbstractSettingView.this.canvasView.penSetting.getPenType();
               preset.setPenType(penType);
               preset.setPenWidth(AbstractSettingView.this.canvasView.penSetting.getPenWidth(penType));
               preset.setPenColor(AbstractSettingView.this.canvasView.penSetting.getPenColor(penType));
               preset.setPenAlpha(AbstractSettingView.this.canvasView.penSetting.getPenAlpha(penType));
               // Beautify fields are stored only for pen type 7.
               if (AbstractSettingView.this.canvasView.penSetting.getPenType() == 7) {
                  preset.setBeautifyId(AbstractSettingView.this.canvasView.penSetting.getBeautifyId());
                  if (preset.getBeautifyId() == 1) {
                     // A beautify id of 1 is stored with color 0.
                     preset.setPenColor(0);
                  }

                  // A fill style index of 0 is stored as 2. Any other index is copied as is.
                  if (AbstractSettingView.this.canvasView.penSetting.getBeautifyLineFillStyleIndex() == 0) {
                     preset.setFillStyle(2);
                  } else {
                     preset.setFillStyle(AbstractSettingView.this.canvasView.penSetting.getBeautifyLineFillStyleIndex());
                  }

                  preset.setSlant(AbstractSettingView.this.canvasView.penSetting.getBeautifySlantIndex());
                  preset.setStyleParams(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams());
               }

               // A preset equal to one already held is not added again. The user is told instead.
               if (AbstractSettingView.this.presetManager.contains(preset)) {
                  AbstractSettingView.this.showPresetExists();
               } else {
                  AbstractSettingView.this.addPreset(preset, false);
                  AbstractSettingView.this.presetManager.add(preset);
               }

               // The limit check runs after every click, duplicates included, so the message
               // repeats on each attempt once 12 or more presets exist. The duration 0 is
               // Toast.LENGTH_SHORT.
               if (AbstractSettingView.this.presetManager.getPresets().size() >= 12 && AbstractSettingView.this.showPresetMaxToast) {
                  Toast.makeText(AbstractSettingView.this.getContext(),
                        String.format(AbstractSettingView.this.presetMaxMessage, Integer.valueOf(12)), 0).show();
               }
            }
         }
      };
      this.penScrollTouchListener = new View.OnTouchListener() {
         @Override
         public boolean onTouch(View view, MotionEvent event) {
            // true marks the event as consumed, so scrolling goes only through scrollController.
            // The flag tells it whether the pen panel is the source.
            AbstractSettingView.this.scrollController.onTouch(event, true);
            return true;
         }
      };
      this.otherScrollTouchListener = new View.OnTouchListener() {
         @Override
         public boolean onTouch(View view, MotionEvent event) {
            AbstractSettingView.this.scrollController.onTouch(event, false);
            return true;
         }
      };
      this.penScrollChangedListener = new NotifyingScrollView.OnScrollChangedListener() {
         @Override
         public void onScrollChanged(int scrollY) {
            // The pen and other scroll views report into the same controller, told apart by the
            // boolean flag.
            AbstractSettingView.this.scrollController.scrollTo(scrollY, true);
         }
      };
      this.otherScrollChangedListener = new NotifyingScrollView.OnScrollChangedListener() {
         @Override
         public void onScrollChanged(int scrollY) {
            AbstractSettingView.this.scrollController.scrollTo(scrollY, false);
         }
      };
      this.penLayoutListener = new LayoutNotifyingView.OnLayoutChangedListener() {
         @Override
         public void onLayoutChanged(boolean changed, int left, int top, int right, int bottom) {
            // Layout changes are forwarded with the same pen/other flag as the scroll listeners.
            AbstractSettingView.this.scrollController.onLayoutChanged(true);
         }
      };
      this.otherLayoutListener = new LayoutNotifyingView.OnLayoutChangedListener() {
         @Override
         public void onLayoutChanged(boolean changed, int left, int top, int right, int bottom) {
            AbstractSettingView.this.scrollController.onLayoutChanged(false);
         }
      };
      this.penPanelCreated = false;
      this.eraserPanelCreated = false;
      this.textPanelCreated = false;
      this.fillingPanelCreated = false;
      this.presetSelectListener = new PresetLinearLayout.OnPresetSelectedListener() {
         @Override
         public void onPresetSelected(int index, View view) {
            if (AbstractSettingView.this.modeContext != null) {
               AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new SelectedPresetItem(index));
            }
         }
      };
      this.penExpandedListener = new OnSettingViewExpandedListener() {
         @Override
         public void onPenSettingViewExpanded(boolean bExpanded) {
            if (AbstractSettingView.this.modeContext != null) {
               AbstractSettingView.this.modeContext.mEventBusManager.post(Objects.requireNonNull(AbstractSettingView.this.modeContext.mEventBusManager).new onPenSettingViewExpanded(bExpanded) {});
            }
         }
      };
      this.dialogMode = false;
      // The anchor points start as four zero points, with anchorIndex selecting among them.
      this.anchorPoints = new Point[]{new Point(0, 0), new Point(0, 0), new Point(0, 0), new Point(0, 0)};
      this.anchorIndex = 0;
      // init() runs last so that every listener field above is already built when it is wired to
      // views. It runs inside this constructor, so subclass overrides it calls see subclass fields
      // before their own initializers have run.
      this.init();
   }
}
