package com.samsung.sdraw;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.common.io.Closeables;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settings panel over a CanvasView: mirrors the canvas pen, text, eraser and filling settings into
 * seek bars, palettes and spinners, and posts color changes to the mode context event bus. Every
 * widget field may be null, so each use is guarded.
 */
public abstract class AbstractSettingView extends FrameLayout {

    private static final int PEN_TYPE_PICTURE = 4;

    private CanvasView canvasView;
    private ModeContext modeContext;
    private Context cachedContext;

    private View[] penTypeButtons;
    private View penSettingButton;
    private View eraserSettingButton;
    private View textSettingButton;
    private View fillingSettingButton;
    private View[] spinnerViews;
    private View anchorView;

    private TextView emptyPresetLabel;
    private SeekBar sustenanceSeekBar;
    private SeekBar modulationSeekBar;
    private SeekBar cursiveSeekBar;
    private SeekBar dummySeekBar;

    private SeekBar alphaSeekBar;
    private SeekBar penWidthSeekBar;
    private SeekBar eraserWidthSeekBar;

    private ColorPalette penColorPalette;
    private ColorPalette textColorPalette;
    private ColorPalette fillingColorPalette;
    private PenSettingPreView penSettingPreView;
    private TextSettingPreView colorPickerPanel;
    private PenColorSlider primaryPanel;
    private PenColorSlider textColorController;
    private PenColorSlider fillingColorController;

    private PresetButton presetCallback;
    private PresetLinearLayout presetLayout;
    private PresetStore presetStore;

    private Spinner fontSpinner;

    private boolean keepPenColor;
    private boolean fillingPanelCreated;

    private int[] beautifyStyleIds;

    private AdapterView.OnItemSelectedListener fontSelectedListener;
    private View.OnClickListener tabClickListener;
    private View.OnClickListener panelClickListener;
    private View.OnClickListener closeButtonClickListener;
    private SeekBar.OnSeekBarChangeListener penWidthSeekListener;
    private SeekBar.OnSeekBarChangeListener cursiveSeekListener;
    private SeekBar.OnSeekBarChangeListener sustenanceSeekListener;
    private SeekBar.OnSeekBarChangeListener dummySeekListener;
    private SeekBar.OnSeekBarChangeListener modulationSeekListener;
    private SeekBar.OnSeekBarChangeListener alphaSeekListener;
    private SeekBar.OnSeekBarChangeListener eraserWidthSeekListener;
    private AdapterView.OnItemSelectedListener textSizeSpinnerListener;
    private View.OnClickListener clearAllClickListener;
    private View.OnClickListener addPresetClickListener;

    PenSettingPanel penSettingsPanel;
    BeautifySettingsPanel beautifySettingsPanel;
    TextSettingPanel textSettingsPanel;
    EraserPanel eraserPanel;
    PanelContainer panelContainer;
    SettingDialog settingDialog;
    BrushHelper brushHelper;
    ScrollController scrollController;

    String presetExistsMessage;
    String maxPresetMessage;
    String beautifyLabel;
    ArrayList<String> presetKeys;
    ArrayList<String> fontDisplayNames;
    ArrayList<String> textSizeLabels;
    HashMap<String, Integer> presetIndexMap;
    HashMap<String, String> presetValueMap;

    OnPresetChangeListener presetChangeListener;
    OnSettingChangedListener settingChangedListener;
    OnSettingChangedListener alternateSettingChangedListener;
    SettingChangeListener settingChangeListener;

    private Point[] anchorPoints;

    /**
     * Binds the setting panel to its owning {@link CanvasView}, resolves the mode context and
     * registers this view with the event bus manager.
     *
     * @param canvasView The owning canvas view.
     */
    void bindCanvasView(CanvasView canvasView) {
        this.canvasView = canvasView;
        this.modeContext = canvasView.getModeContext();
        // Needs a mode context on the canvas. The event bus keeps this view for later posts.
        this.modeContext.mEventBusManager.setSettingView(this);
    }

    /** Applies the root layout parameters and initializes per-panel helpers. */
    void initViews() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setLayoutParams(lp);

        brushHelper = new BrushHelper(getContext());
        scrollController = new ScrollController(this);
    }

    private void initFontLoader() {
        presetStore = new PresetStore();

        // Replaces the helper made in initViews, or one made from a package context by
        // setPackageName.
        brushHelper = new BrushHelper(getContext());
        presetStore.setBrushHelper(brushHelper);

        presetStore.load();
    }

    private void initViewsFromStyle() {

        // preset
        emptyPresetLabel = penSettingsPanel.presetEmptyText;
        presetCallback = (PresetButton) penSettingsPanel.addPresetButton;
        presetLayout = penSettingsPanel.presetLayout;
        // presetStore must already be loaded by initFontLoader before this runs, or getPresets is
        // called on null.
        presetLayout.initData(beautifyLabel, modeContext.sCBManager);

        presetLayout.setPresetData(modeContext.presetData);

        if (presetStore.getPresets() != null) {
            addPresets(presetStore.getPresets());
        }

        // Runs after the presets are added, so the empty label reflects the final count.
        updatePresetEmptyState();
    }

    private void setPenListeners() {
        if (penSettingButton != null) {
            penSettingButton.setOnClickListener(closeButtonClickListener);
        }

        if (penTypeButtons != null) {
            for (int i = 0; i < 7; ++i) {
                // Ids above 7 are skipped. An id of exactly 7 still needs penTypeButtons to hold
                // at least 8 entries.
                if (beautifyStyleIds[i] <= 7) {
                    if (penTypeButtons[beautifyStyleIds[i]] != null) {
                        penTypeButtons[beautifyStyleIds[i]].setOnClickListener(tabClickListener);
                    }
                }
            }
        }

        if (penWidthSeekBar != null) {
            penWidthSeekBar.setOnSeekBarChangeListener(penWidthSeekListener);
        }

        if (alphaSeekBar != null) {
            alphaSeekBar.setOnSeekBarChangeListener(alphaSeekListener);
        }

        if (primaryPanel != null) {
            // Slider types 0, 1 and 2 are used for pen, text and filling, matching the palette
            // types in the update methods.
            primaryPanel.setSliderType(0);
        }

        if (presetCallback != null) {
            presetCallback.setOnClickListener(addPresetClickListener);
        }
    }

    private void setBeautifyListeners() {
        if (cursiveSeekBar != null) {
            cursiveSeekBar.setOnSeekBarChangeListener(cursiveSeekListener);
        }
        if (sustenanceSeekBar != null) {
            sustenanceSeekBar.setOnSeekBarChangeListener(sustenanceSeekListener);
        }
        if (dummySeekBar != null) {
            dummySeekBar.setOnSeekBarChangeListener(dummySeekListener);
        }
        if (modulationSeekBar != null) {
            modulationSeekBar.setOnSeekBarChangeListener(modulationSeekListener);
        }
    }

    /**
     * Configures default listeners and populates the text size and font spinner adapters.
     */
    private void setTextListeners() {
        if (textSettingButton != null) {
            textSettingButton.setOnClickListener(closeButtonClickListener);
        }

        if (spinnerViews != null) {
            for (int i = 0; i < 4; i++) {
                if (spinnerViews[i] != null) {
                    if (spinnerViews[i] instanceof ImageButton) {
                        spinnerViews[i].setOnClickListener(panelClickListener);
                    } else {
                        // Adds the labels "5" to "20" each time a non-ImageButton spinner view is
                        // met. Two such views would list each size twice. The size spinner
                        // selection later subtracts 5 to match this range.
                        for (int j = 5; j < 21; j++) {
                            textSizeLabels.add(Integer.toString(j));
                        }

                        ArrayAdapter<String> dataAdapter;
                        // Medium-density screens use the tablet spinner row layout when
                        // presetIndexMap has one; otherwise the platform simple_spinner_item is
                        // used. presetIndexMap must be non-null here.
                        if (getContext().getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
                            if (presetIndexMap.containsKey("R.layout.mspinnertext_tablet")) {
                                dataAdapter = new ArrayAdapter<String>(
                                        getContext(), presetIndexMap.get("R.layout.mspinnertext_tablet"),
                                        textSizeLabels);
                                dataAdapter.setDropDownViewResource(presetIndexMap.get("R.layout.mspinnertext_tablet"));
                            } else {
                                dataAdapter = new ArrayAdapter<String>(
                                        getContext(), android.R.layout.simple_spinner_item,
                                        textSizeLabels);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                            }
                        } else {
                            if (presetIndexMap.containsKey("R.layout.mspinnertext")) {
                                dataAdapter = new ArrayAdapter<String>(
                                        getContext(), presetIndexMap.get("R.layout.mspinnertext"),
                                        textSizeLabels);
                                dataAdapter.setDropDownViewResource(presetIndexMap.get("R.layout.mspinnertext"));
                            } else {
                                dataAdapter = new ArrayAdapter<String>(
                                        getContext(), android.R.layout.simple_spinner_item,
                                        textSizeLabels);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                            }
                        }

                        ((Spinner) spinnerViews[i]).setAdapter(dataAdapter);
                        ((Spinner) spinnerViews[i]).setOnItemSelectedListener(textSizeSpinnerListener);
                    }
                }
            }
        }

        if (fontSpinner != null) {
            ArrayAdapter<String> dataAdapter;
            if (getContext().getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
                if (presetIndexMap.containsKey("R.layout.mspinnertext_tablet")) {
                    dataAdapter = new ArrayAdapter<String>(
                            getContext(), presetIndexMap.get("R.layout.mspinnertext_tablet"),
                            fontDisplayNames);
                    dataAdapter.setDropDownViewResource(presetIndexMap.get("R.layout.mspinnertext_tablet"));
                } else {
                    dataAdapter = new ArrayAdapter<String>(
                            getContext(), android.R.layout.simple_spinner_item,
                            fontDisplayNames);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                }
            } else {
                if (presetIndexMap.containsKey("R.layout.mspinnertext")) {
                    dataAdapter = new ArrayAdapter<String>(
                            getContext(), presetIndexMap.get("R.layout.mspinnertext"),
                            fontDisplayNames);
                    dataAdapter.setDropDownViewResource(presetIndexMap.get("R.layout.mspinnertext"));
                } else {
                    dataAdapter = new ArrayAdapter<String>(
                            getContext(), android.R.layout.simple_spinner_item,
                            fontDisplayNames);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                }
            }

            fontSpinner.setAdapter(dataAdapter);
            fontSpinner.setOnItemSelectedListener(fontSelectedListener);
        }

        if (textColorController != null) {
            textColorController.setSliderType(1);
        }
    }

    void loadSystemFonts() {
        // Only the three Droid system fonts are registered, each under its file name without
        // ".ttf". Custom fonts are appended after them, and FontRegistry.fontNames is rebuilt from
        // presetKeys in that same order. Spinner position i therefore matches presetKeys entry i.
        File customFolder = new File("/system/fonts/");
        File[] customFontList = customFolder.listFiles();

        if (customFontList != null) {
            for (File f : customFontList) {
                if (f.getName().endsWith("DroidSans.ttf")) {
                    FontRegistry.fontPaths.put(f.getName()
                                    .replace(".ttf", ""),
                            "/system/fonts/DroidSans" + ".ttf");
                    fontDisplayNames.add("Sans serif");
                    presetKeys.add(f.getName().replace(".ttf", ""));
                } else if (f.getName().endsWith(
                        "DroidSerif-Regular.ttf")) {
                    FontRegistry.fontPaths.put(f.getName()
                                    .replace(".ttf", ""),
                            "/system/fonts/DroidSerif-Regular" + ".ttf");
                    fontDisplayNames.add("Serif");
                    presetKeys.add(f.getName().replace(".ttf", ""));
                } else if (f.getName().endsWith(
                        "DroidSansMono.ttf")) {
                    FontRegistry.fontPaths.put(f.getName()
                                    .replace(".ttf", ""),
                            "/system/fonts/DroidSansMono" + ".ttf");
                    fontDisplayNames.add("Monospace");
                    presetKeys.add(f.getName().replace(".ttf", ""));
                }
            }
        }

        loadCustomFonts();
        // A copy is taken, so later changes to presetKeys are not seen by the registry.
        FontRegistry.fontNames = new ArrayList<String>(presetKeys);
    }

    private void setEraserListeners() {
        if (eraserSettingButton != null) {
            eraserSettingButton.setOnClickListener(closeButtonClickListener);
        }

        if (eraserWidthSeekBar != null) {
            eraserWidthSeekBar.setOnSeekBarChangeListener(eraserWidthSeekListener);
        }

        if (anchorView != null) {
            anchorView.setOnClickListener(clearAllClickListener);
        }
    }

    private void setFillListeners() {
        if (fillingSettingButton != null) {
            fillingSettingButton.setOnClickListener(closeButtonClickListener);
        }

        if (fillingColorController != null) {
            fillingColorController.setSliderType(2);
        }
    }

    /**
     * Tries the assets of the package context set by setPackageName first, then this view's own
     * assets. Returns null if both fail, so callers must check for null.
     */
    private InputStream openFontStream(String fontPath) {
        InputStream fontStream = null;

        try {
            Context fc = getFontContext();
            AssetManager am = fc.getAssets();
            fontStream = am.open(fontPath);
        } catch (IOException e1) {
            try {
                AssetManager am = getContext().getAssets();
                fontStream = am.open(fontPath);
            } catch (IOException e2) {
                DebugLog.log("AbstractSettingView getCustomFontStream(String) IOException");
            }
        }
        return fontStream;
    }

    private void loadCustomFonts() {

        String fontFileName = "fontname";
        String fontPathName = "fontpath";
        String tmpPath;
        String tmpName;

        Resources resources = getContext().getResources();
        // Looks up up to ten entries, fontpath0 to fontpath9, in presetValueMap. A missing index
        // is skipped and does not stop the loop.
        for (int i = 0; i < 10; i++) {
            tmpPath = fontPathName + i;
            tmpName = fontFileName + i;

            if (presetValueMap.containsKey(tmpPath)) {
                String path = presetValueMap.get(tmpPath);
                String[] tokenPath = path.split("/");
                String tokenName = null;

                // The last path segment ending in .ttf or .otf becomes the file name. If there is
                // none, tokenName stays null; the file "null" is then written, but the font is
                // never registered.
                for (String pathNames : tokenPath) {
                    if (pathNames.endsWith(".ttf") || pathNames.endsWith(".otf")) {
                        tokenName = pathNames;
                    }
                }

                String dataFilePath = "/data/data/" + getContext().getPackageName()
                        + "/fonts/";

                // If the fonts directory cannot be made, the whole method returns. Fonts at later
                // indices are not loaded either.
                if (!FileUtil.makeDirectory(dataFilePath)) {
                    return;
                }

                File dataFontfile = new File(dataFilePath + tokenName);
                InputStream fontStream = null;
                FileOutputStream fos = null;

                if (!dataFontfile.exists()) { // copy
                    try {
                        fontStream = openFontStream(path);

                        int ch = 0;
                        byte[] data = new byte[1024];
                        // The output file is created even when the asset stream is null, which
                        // leaves an empty file. The next run sees a size mismatch and copies
                        // again.
                        fos = new FileOutputStream(dataFontfile);

                        if (fontStream != null) {
                            ch = fontStream.read(data);
                            while (ch != -1) {
                                fos.write(data, 0, ch);
                                ch = fontStream.read(data);
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        Closeables.closeQuietly(fos);
                        Closeables.closeQuietly(fontStream);
                    }
                } else {
                    try {
                        fontStream = openFontStream(path);

                        if (fontStream != null) {
                            // available() is used as the asset's size. The copy is refreshed only
                            // when the stored file length differs from it.
                            int fontSize = fontStream.available();

                            if (dataFontfile.length() != fontSize) {
                                byte[] data = new byte[1024];
                                fos = new FileOutputStream(dataFontfile);

                                int ch = fontStream.read(data);

                                while (ch != -1) {
                                    fos.write(data, 0, ch);
                                    ch = fontStream.read(data);
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        Closeables.closeQuietly(fos);
                        Closeables.closeQuietly(fontStream);
                    }

                }

                if (presetIndexMap.containsKey(tmpName) && tokenName != null) {
                    fontDisplayNames.add(resources.getString(presetIndexMap.get(tmpName)));
                    // Only ".ttf" is removed, so an .otf font keeps its extension in its key. In
                    // the else branch, the ".ttf" added back to the path would give a wrong path
                    // for an .otf font.
                    presetKeys.add(tokenName.replace(".ttf", ""));
                    FontRegistry.fontPaths.put(tokenName.replace(".ttf", ""),
                            dataFilePath + tokenName);
                } else if (tokenName != null) {
                    tokenName = tokenName.replace(".ttf", "");
                    fontDisplayNames.add(tokenName);
                    presetKeys.add(tokenName);
                    FontRegistry.fontPaths.put(tokenName, dataFilePath + tokenName
                            + ".ttf");
                }
            }
        }
    }

    /**
     * A null name does nothing. On a lookup failure the previous cachedContext and brushHelper are
     * kept.
     */
    public void setPackageName(String packageName) {
        if (packageName != null) {
            try {
                cachedContext = getContext().createPackageContext(packageName, 0);
                if (cachedContext != null) {
                    brushHelper = new BrushHelper(cachedContext);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    Context getFontContext() {
        // Falls back to this view's own context until setPackageName succeeds.
        return cachedContext != null ? cachedContext : getContext();
    }

    private void updatePenViews() {
        // updatePenViews does nothing until bindCanvasView has run and the canvas has pen
        // settings. The picture pen type leaves the widgets unchanged.
        if (canvasView == null) return;

        if (canvasView.penSettingInfo == null) return;

        if (canvasView.penSettingInfo.getPenType() != PEN_TYPE_PICTURE) {
            if (penColorPalette != null) {
                penColorPalette.setPaletteType(0);
                penColorPalette.setColor(canvasView.penSettingInfo.getPenColor());
            }

            if (penWidthSeekBar != null) {
                // The bar is zero-based while pen width starts at 1, so width 1 maps to progress 0
                // and width 10 to progress 9.
                penWidthSeekBar.setProgress(canvasView.penSettingInfo.getPenWidth() - 1);

                if (penSettingsPanel != null) {
                    // Percent of the bar for the accessibility text, in integer math. Progress 9
                    // on a max of 19 gives 900 / 19 = 47. A max of 0 would throw
                    // ArithmeticException.
                    int progress = (penWidthSeekBar.getProgress() * 100)
                            / penWidthSeekBar.getMax();
                    penWidthSeekBar.setContentDescription(String
                            .format(penSettingsPanel.penWidthDescription, progress));
                }
            }

            if (alphaSeekBar != null) {
                alphaSeekBar.setProgress(canvasView.penSettingInfo.getPenAlpha());

                if (penSettingsPanel != null) {
                    int progress = (alphaSeekBar.getProgress() * 100)
                            / alphaSeekBar.getMax();
                    alphaSeekBar.setContentDescription(String
                            .format(penSettingsPanel.penAlphaDescription, progress));
                }
            }

            if (penColorPalette != null) {
                penColorPalette.selectColor(canvasView.penSettingInfo.getPaletteColor());
            }

            if (penSettingPreView != null) {
                // The alpha is shifted into the top byte and masked, then ORed with the pen color.
                // This assumes getPenColor carries no alpha bits of its own; otherwise the two
                // would merge. Example: alpha 0x80 with color 0x00FF0000 gives 0x80FF0000.
                penSettingPreView.setPenColor((canvasView.penSettingInfo.getPenAlpha() << 24 & 0xff000000)
                        | canvasView.penSettingInfo.getPenColor());
            }

            if (eraserWidthSeekBar != null) {
                eraserWidthSeekBar.setProgress(canvasView.penSettingInfo.getEraserWidth());

                if (eraserPanel != null) {
                    int progress = (eraserWidthSeekBar.getProgress() * 100)
                            / eraserWidthSeekBar.getMax();
                    eraserWidthSeekBar.setContentDescription(String
                            .format(eraserPanel.eraserWidthDescription, progress));
                }
            }

            if (cursiveSeekBar != null) {
                // Beautify parameters are stored offset by PenSettingInfo.beautifyParamBase;
                // subtracting it gives the zero-based bar position. The modulation bar reads index
                // 5, not 3.
                cursiveSeekBar.setProgress(canvasView.penSettingInfo.getBeautifyStyleParams()[0] - PenSettingInfo.beautifyParamBase);

                if (penSettingsPanel != null) {
                    int progress = (cursiveSeekBar.getProgress() * 100)
                            / cursiveSeekBar.getMax();
                    cursiveSeekBar.setContentDescription(String
                            .format(penSettingsPanel.cursiveDescription, progress));
                }
            }

            if (sustenanceSeekBar != null) {
                sustenanceSeekBar.setProgress(canvasView.penSettingInfo.getBeautifyStyleParams()[1] - PenSettingInfo.beautifyParamBase);

                if (penSettingsPanel != null) {
                    int progress = (sustenanceSeekBar.getProgress() * 100)
                            / sustenanceSeekBar.getMax();
                    sustenanceSeekBar.setContentDescription(String
                            .format(penSettingsPanel.sustenanceDescription, progress));
                }
            }

            if (dummySeekBar != null) {
                dummySeekBar.setProgress(canvasView.penSettingInfo.getBeautifyStyleParams()[2] - PenSettingInfo.beautifyParamBase);

                if (penSettingsPanel != null) {
                    int progress = (dummySeekBar.getProgress() * 100)
                            / dummySeekBar.getMax();
                    dummySeekBar.setContentDescription(String
                            .format(penSettingsPanel.dummyDescription, progress));
                }
            }

            if (modulationSeekBar != null) {
                modulationSeekBar.setProgress(canvasView.penSettingInfo.getBeautifyStyleParams()[5] - PenSettingInfo.beautifyParamBase);

                if (penSettingsPanel != null) {
                    int progress = (modulationSeekBar.getProgress() * 100)
                            / modulationSeekBar.getMax();
                    modulationSeekBar.setContentDescription(String
                            .format(penSettingsPanel.modulationDescription, progress));
                }
            }
        }

        if (penTypeButtons != null && canvasView.penSettingInfo.getPenType() != PEN_TYPE_PICTURE) {
            // The pen type indexes beautifyStyleIds, and that result indexes penTypeButtons. Both
            // arrays must be long enough for every non-picture pen type, or this throws
            // ArrayIndexOutOfBoundsException.
            selectPenButton(penTypeButtons[beautifyStyleIds[canvasView.penSettingInfo
                    .getPenType()]]);
        }

        if (penSettingsPanel != null && canvasView.penSettingInfo.getPenType() != PEN_TYPE_PICTURE) {
            if (penSettingsPanel.colorPreview != null) {
                penSettingsPanel.colorPreview
                        .setColor((canvasView.penSettingInfo.getPenAlpha() << 24 & 0xff000000)
                                | canvasView.penSettingInfo.getPenColor());
            }

            if (penSettingsPanel.alphaPreview != null) {
                penSettingsPanel.alphaPreview.setColor(canvasView.penSettingInfo.getPenAlphaColor());
            }
        }

        // Posted even for the picture pen type, so listeners always receive the current ARGB
        // color.
        if (modeContext != null) {
            modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnPenColorChanged(
                    (canvasView.penSettingInfo.getPenAlpha() << 24 & 0xff000000)
                            | canvasView.penSettingInfo.getPenColor()));
        }
    }

    private void updateTextViews() {
        if (canvasView == null) return;

        if (canvasView.textSettingInfo == null) return;

        if (textColorPalette != null) {
            textColorPalette.setPaletteType(1);
            textColorPalette.setColor(canvasView.textSettingInfo.getTextColor());
        }

        if (spinnerViews != null && spinnerViews[0] != null) {
            ((Spinner) spinnerViews[0])
                    .setSelection(canvasView.textSettingInfo.getTextSize() - 5);

            if (textSettingsPanel != null) {
                ((Spinner) spinnerViews[0]).setContentDescription(String
                        .format(textSettingsPanel.textSizeDescription, canvasView.textSettingInfo
                                .getTextSize()));
            }
        }

        if (textColorPalette != null) {
            textColorPalette.selectColor(canvasView.textSettingInfo.getTextColor());
        }

        if (colorPickerPanel != null) {
            colorPickerPanel.setTextColor(canvasView.textSettingInfo.getTextColor());
        }

        if (spinnerViews != null) {
            updateTextTypeButtons();

            if (fontSpinner != null) {
                updateFontSelection();
            }
        }

        if (textSettingsPanel != null && textSettingsPanel.alignLeftButton != null && textSettingsPanel.alignCenterButton != null && textSettingsPanel.alignRightButton != null) {
            // Alignments other than these three leave the button states as they were.
            if (canvasView.textSettingInfo.getTextAlignment() == Layout.Alignment.ALIGN_NORMAL) {
                textSettingsPanel.alignLeftButton.setSelected(true);
                textSettingsPanel.alignCenterButton.setSelected(false);
                textSettingsPanel.alignRightButton.setSelected(false);
            } else if (canvasView.textSettingInfo.getTextAlignment() == Layout.Alignment.ALIGN_CENTER) {
                textSettingsPanel.alignLeftButton.setSelected(false);
                textSettingsPanel.alignCenterButton.setSelected(true);
                textSettingsPanel.alignRightButton.setSelected(false);
            } else if (canvasView.textSettingInfo.getTextAlignment() == Layout.Alignment.ALIGN_OPPOSITE) {
                textSettingsPanel.alignLeftButton.setSelected(false);
                textSettingsPanel.alignCenterButton.setSelected(false);
                textSettingsPanel.alignRightButton.setSelected(true);
            }
        }

        if (textColorController != null) {
            textColorController.linkPalette(textColorPalette, canvasView.textSettingInfo.getTextColor());
        }
    }

    private void updateFillViews() {
        if (canvasView == null) return;

        if (canvasView.fillingSettingInfo == null) return;

        if (fillingColorPalette != null) {
            fillingColorPalette.setPaletteType(2);
            fillingColorPalette.setColor(canvasView.fillingSettingInfo.getFillingColor());
            // setColor comes before selectColor, so the palette is set before the swatch is
            // chosen.
            fillingColorPalette.selectColor(canvasView.fillingSettingInfo.getFillingColor());
        }

        if (fillingColorController != null) {
            fillingColorController.linkPalette(fillingColorPalette,
                    canvasView.fillingSettingInfo.getFillingColor());
        }

        if (modeContext != null) {
            modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnFillingColorChanged(
                    canvasView.fillingSettingInfo.getFillingColor()));
        }
    }

    private void selectPenButton(View v) {
        if (canvasView == null) return;

        if (canvasView.penSettingInfo == null) return;

        // Walks eight style slots, while setPenListeners walks only seven. Every button is
        // deselected first, and then v alone is reselected after the loop. Slot 5 and slot 7 are
        // alternatives: slot 5 is skipped when an alternate pen type exists, and slot 7 when none
        // does.
        for (int i = 0; i < 8; ++i) {
            if (beautifyStyleIds[i] < 8) {
                if (penTypeButtons[beautifyStyleIds[i]] != null) {
                    penTypeButtons[beautifyStyleIds[i]].setSelected(false);

                    if (i == 5 && canvasView.penSettingInfo.hasAlternatePenType()) {
                        continue; // skip
                    }

                    if (i == 7 && !canvasView.penSettingInfo.hasAlternatePenType()) {
                        continue; // skip
                    }

                    // The color is read before setPenType, so keepPenColor can restore it if
                    // changing the type resets the color.
                    int penAndAlphaColor = canvasView.penSettingInfo.getPenColor();

                    if (v.equals(penTypeButtons[beautifyStyleIds[i]])) {
                        // The index i, not the button id, becomes the pen type. This keeps it in
                        // step with the beautifyStyleIds lookup in updatePenViews.
                        canvasView.penSettingInfo.setPenType(i);

                        if (keepPenColor) {
                            canvasView.penSettingInfo.setPenColor(penAndAlphaColor);
                        }

                        applyPenType(i);

                        if (modeContext != null) {
                            modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnPenColorChanged(
                                    (canvasView.penSettingInfo.getPenAlpha() << 24 & 0xff000000)
                                            | canvasView.penSettingInfo.getPenColor()));

                            modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnPenWidthChanged(
                                    canvasView.penSettingInfo.getPenWidth()));

                            modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnPenAlphaChanged(
                                    canvasView.penSettingInfo.getPenAlpha()));
                        }
                    }
                }

            }
        }

        v.setSelected(true);

        refreshPenSettings();
    }

    private void updateFontSelection() {
        if (canvasView == null) return;

        if (canvasView.textSettingInfo == null) return;

        // Selects the spinner row whose key equals the current font. If no key matches, the
        // selection stays unchanged.
        if (presetKeys != null) {
            for (int i = 0; i < presetKeys.size(); i++) {
                String font = canvasView.textSettingInfo.getTextFont();
                if (font != null && font.equals(presetKeys
                        .get(i))) {
                    fontSpinner.setSelection(i);

                    if (textSettingsPanel != null) {
                        fontSpinner.setContentDescription(String
                                .format(textSettingsPanel.fontDescription, (fontSpinner
                                        .getSelectedItem())));
                    }

                    break;
                }
            }
        }

        if (colorPickerPanel != null) {
            colorPickerPanel.setTextStyle(canvasView.textSettingInfo.getTextType(),
                    canvasView.textSettingInfo.getTextSize(), canvasView.textSettingInfo.getTextColor(),
                    canvasView.textSettingInfo.getTextFont());

            if (textSettingsPanel != null) {
                colorPickerPanel
                        .updateContentDescription(textSettingsPanel.previewDescription,
                                (String) (fontSpinner.getSelectedItem()));
            }
        }
    }

    private void updateTextTypeButtons() {
        if (canvasView == null) return;

        if (canvasView.textSettingInfo == null) return;

        boolean isBoldType = false;
        boolean isItalicType = false;
        boolean isUnderlineType = false;

        for (int i = 1; i < 4; i++) {
            // Needs spinnerViews[1..3] to be non-null. Only the caller's check on the array itself
            // protects this.
            spinnerViews[i].setSelected(false);
        }

        // Clears the descriptions to all-off before the switch, so a type outside 1..7 leaves them
        // cleared.
        updateContentDescriptions(isBoldType, isItalicType, isUnderlineType);

        // 1 = bold, 2 = italic, 4 = underline; higher values combine them
        switch (canvasView.textSettingInfo.getTextType()) {
            case 1:
                spinnerViews[1].setSelected(true);
                isBoldType = true;
                break;

            case 2:
                spinnerViews[2].setSelected(true);
                isItalicType = true;
                break;

            case 3:
                spinnerViews[1].setSelected(true);
                spinnerViews[2].setSelected(true);
                isBoldType = true;
                isItalicType = true;
                break;

            case 4:
                spinnerViews[3]
                        .setSelected(true);
                isUnderlineType = true;
                break;

            case 5:
                spinnerViews[1].setSelected(true);
                spinnerViews[3]
                        .setSelected(true);
                isBoldType = true;
                isUnderlineType = true;
                break;

            case 6:
                spinnerViews[2].setSelected(true);
                spinnerViews[3]
                        .setSelected(true);
                isItalicType = true;
                isUnderlineType = true;
                break;

            case 7:
                spinnerViews[1].setSelected(true);
                spinnerViews[2].setSelected(true);
                spinnerViews[3]
                        .setSelected(true);
                isBoldType = true;
                isItalicType = true;
                isUnderlineType = true;
                break;

            default:
                break;
        }

        updateContentDescriptions(isBoldType, isItalicType, isUnderlineType);

        int textType = canvasView.textSettingInfo.getTextType();
        applyTextType(textType);

        if (colorPickerPanel != null) {
            colorPickerPanel.setTextType(textType);

            if (textSettingsPanel != null) {
                colorPickerPanel
                        .updateContentDescription(textSettingsPanel.previewDescription,
                                (String) (fontSpinner.getSelectedItem()));
            }
        }
    }

}
