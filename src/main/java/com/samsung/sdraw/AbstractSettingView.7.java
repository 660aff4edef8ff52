package com.samsung.sdraw;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

public abstract class AbstractSettingView extends FrameLayout {

	private static boolean mDebug = false;

	// instances
	private CanvasView canvasView;
	private ModeContext modeContext;

	// views
	private PenSettingPreView penSettingPreView;
	private ColorPickerPanel colorPickerPanel;
	private View[] shadowViewList;
	private View[] penTypeButtons;

	private SeekBar cursiveSeekBar;
	private SeekBar sustenanceSeekBar;
	private SeekBar dummySeekBar;
	private SeekBar modulationSeekBar;
	private SeekBar penWidthSeekBar;
	private SeekBar alphaSeekBar;
	private ColorPalette primaryPen;
	private PenColorSlider primaryPanel;
	private ColorPalette colorPaletteText;
	private PenColorSlider textColorController;
	private ColorPalette mColorPalletteFilling;
	private SeekBar eraserWidthSeekBar;
	private View anchorView;
	SettingChangeListener settingChangeListener;
	private Spinner fontSpinner;
	private PresetStore mPresetStore;
	OnSettingChangedListener settingChangedListener;
	OnSettingChangedListener alternateSettingChangedListener;
	OnSettingViewExpandedListener settingViewExpandedListener;
	Toast toast;
	BrushHelper brushHelper;
	ScrollController scrollController;
	PenSettingPanel penSettingsPanel;
	TextSettingPanel textSettingsPanel;
	BeautifySettingsPanel beautifySettingsPanel;
	private String insertTextLabel;
	OnPresetChangeListener presetChangeListener;
	String penTypeLabel;
	String deleteLabel;
	String presetExistsMessage;
	String maxPresetMessage;
	boolean showMaxPresetToast;

	private boolean autoHideEnabled;
	private SeekBar.OnSeekBarChangeListener penWidthSeekListener;

	private boolean firstViewEnabled;
	private boolean colorEnabled;
	private boolean beautifyListEnabled;
	private boolean fillingPanelCreated;

	private void applyTextFont(String fontName) {
		if (canvasView != null && canvasView.textSetting != null
				&& (fontName == null || canvasView.textSetting.getTextFont() == null
						|| !canvasView.textSetting.getTextFont().equals(fontName))) {

			if (modeContext != null && modeContext.mSetting != null) {
				modeContext.mSetting.setTextFont(fontName);
			}
			if (colorPickerPanel != null) {
				colorPickerPanel.setTextFont(fontName);
				if (textSettingsPanel != null) {
					colorPickerPanel.updatePreview(textSettingsPanel.fontSize, (String) fontSpinner.getSelectedItem());
				}
			}
			if (modeContext != null) {
				modeContext.mEventBusManager
					.post(modeContext.mEventBusManager.new OnTextFontChanged(fontName));
			}

			canvasView.setTextSettingChanged(true);
			canvasView.textSetting.setTextFont(fontName);
		}
	}

	private void onTextTypeButtonClicked(View paramView) {
		if (canvasView == null || canvasView.textSetting == null) {
			return;
		}
		boolean isBold = false;
		boolean isItalic = false;
		boolean isUnderline = false;
		int textType = 0;

		// Buttons 1 to 3 hold bold, italic and underline, and each adds one bit: 1, 2 and 4. Index
		// 0 is not a style button. E.g. bold plus underline gives textType 5.
		for (int i = 1; i < 4; i++) {
			// The clicked button toggles its selection, then every button's current state is
			// folded into the mask, so the mask always matches all three buttons.
			if (paramView.equals(penTypeButtons[i])) {
				if (penTypeButtons[i].isSelected()) {
					penTypeButtons[i].setSelected(false);
					paramView.setSelected(false);
				} else {
					penTypeButtons[i].setSelected(true);
					paramView.setSelected(true);
				}
			}

			if (penTypeButtons[i].isSelected()) {
				if (i == 1) {
					textType |= 1;
					isBold = true;
				} else if (i == 2) {
					textType |= 2;
					isItalic = true;
				} else if (i == 3) {
					textType |= 4;
					isUnderline = true;
				}
			}
		}

		updateContentDescriptions(isBold, isItalic, isUnderline);
		applyTextType(textType);

		if (colorPickerPanel != null) {
			colorPickerPanel.setTextType(textType);
			if (textSettingsPanel != null) {
				colorPickerPanel.updatePreview(textSettingsPanel.fontSize, (String) fontSpinner.getSelectedItem());
			}
		}
		canvasView.setTextSettingChanged(true);
		canvasView.textSetting.setTextType(textType);
	}

	private void applyPenType(int type) {
		// Beautify strokes use mode 7 and every other stroke type uses mode 1. The switch to mode
		// 7 only happens when beautify is enabled in the pen setting.
		StrokeSprite.Type pentype = PenSettingInfo.getStrokeType(type);
		if (pentype == StrokeSprite.Type.Beautify) {
			if (canvasView != null
					&& canvasView.penSetting.isBeautifyEnabled()
					&& (modeContext != null)
					&& (modeContext.getMode() != 7)) {
				modeContext.changeModeTo(7);
			}
		} else if ((modeContext != null) && (modeContext.getMode() != 1)) {
			modeContext.changeModeTo(1);
		}

		if (alphaSeekBar != null) {
			if (penSettingsPanel != null) {
				if (pentype != StrokeSprite.Type.Hightlighter) {
					if (autoHideEnabled) {
						penSettingsPanel.setPenType(true, type);
					} else {
						penSettingsPanel.setPenType(false, type);
					}
				} else {
					// The highlighter resets the alpha preview to fully opaque (255) before the
					// panel is updated for the new type.
					if (penSettingsPanel.alphaLayout != null) {
						penSettingsPanel.alphaPreview.setAlpha(255);
					}
					if (autoHideEnabled) {
						penSettingsPanel.setPenType(true, type);
					} else {
						penSettingsPanel.setPenType(false, type);
					}
				}
			}
		}

		if (penSettingsPanel != null) {
			if (pentype == StrokeSprite.Type.Zenbrush) {
				penSettingsPanel.setPenOptions(true, false);
			} else if (pentype == StrokeSprite.Type.Beautify) {
				penSettingsPanel.setPenOptions(false, true);
			} else {
				penSettingsPanel.setPenOptions(false, false);
			}
		}
		if (modeContext != null) {
			modeContext.mEventBusManager
				.post(modeContext.mEventBusManager.new OnPenTypeChanged(type));
		}

		// For pen type 7, color, width and alpha are posted again so listeners get the current
		// values after the type switch.
		if (canvasView != null && canvasView.penSetting != null && canvasView.penSetting.getPenType() == 7) {
			if (modeContext != null) {
				// The ARGB value puts the pen alpha (0-255) in the top byte over the stored color;
				// e.g. alpha 0x80 with color 0x00FF0000 gives 0x80FF0000. This assumes
				// getPenColor() has no bits set in the top byte.
				modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnPenColorChanged(
					canvasView.penSetting.getPenAlpha() << 24 & 0xFF000000 | canvasView.penSetting.getPenColor()));
				modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnPenWidthChanged(canvasView.penSetting.getPenWidth()));
				modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnPenAlphaChanged(canvasView.penSetting.getPenAlpha()));
			}
		}
	}

	private void applyTextType(int textType) {
		// This checks mStage but then writes to mSetting, so mSetting is assumed non-null whenever
		// mStage is set.
		if (modeContext != null && modeContext.mStage != null) {
			modeContext.mSetting.setTextType(textType);
		}
		if (modeContext != null) {
			modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnTextTypeChanged(textType));
		}
	}

	/**
	 * Maps a seek position to a thickness model. Positions 0, 2 and 5 map to speed-and-pressure, 1
	 * to pressure, and 3 and 6 to constant. Position 4 and anything out of range fall back to
	 * Constant.
	 */
	static StrokeSprite.ThicknessParameter getThicknessParameter(int pos) {
		StrokeSprite.ThicknessParameter param = StrokeSprite.ThicknessParameter.Constant;
		switch (pos) {
			case 0:
				param = StrokeSprite.ThicknessParameter.SpeedAndPressure;
				break;

			case 1:
				param = StrokeSprite.ThicknessParameter.Pressure;
				break;

			case 2:
				param = StrokeSprite.ThicknessParameter.SpeedAndPressure;
				break;

			case 3:
				param = StrokeSprite.ThicknessParameter.Constant;
				break;

			case 5:
				param = StrokeSprite.ThicknessParameter.SpeedAndPressure;
				break;

			case 6:
				param = StrokeSprite.ThicknessParameter.Constant;
				break;
		}
		return param;
	}

	void onFillingColorSelected(int color, int index) {
		// The second-to-last palette entry, or index -1, opens the custom color picker, and the
		// last entry, or index -2, turns on dropper mode. When the picker is opened here the
		// method returns without applying the color.
		if (index == mColorPalletteFilling.getColorCount() - 2 || index == -1) {
			if (beautifySettingsPanel != null) {
				beautifySettingsPanel.colorPickerView.requestFocus();
				if (beautifySettingsPanel.colorPickerView.getVisibility() == GONE) {
					setPalletViewState(true, 4);
					beautifySettingsPanel.colorPickerView.requestFocus();
					return;
				}
			}
		}

		if (canvasView != null && canvasView.fillingSetting != null) {
			// Switch to color dropper mode if user clicks the filling color
			// dropper.
			if (index == mColorPalletteFilling.getColorCount() - 1 || index == -2) {
				canvasView.setDropperMode(true);
			} else {

				if (modeContext != null && modeContext.mSetting != null) {
					modeContext.mSetting.setFillingColor(canvasView.fillingSetting.getFillingColor());
				}
				if (color == mColorPalletteFilling.getCustomColor()) {
					// A palette color whose top byte is 0xFE marks a custom color and 0xFF marks a
					// preset, so the palette can tell the two apart while both stay nearly opaque;
					// e.g. custom 0x123456 is stored as 0xFE123456.
					canvasView.fillingSetting.setPaletteColor(color & 0x00FFFFFF | 0xFE000000);
				} else {
					canvasView.fillingSetting.setPaletteColor(color & 0x00FFFFFF | 0xFF000000);
				}
				canvasView.fillingSetting.setFillingColor(color);

				if (modeContext != null) {
					modeContext.mEventBusManager.post(
						modeContext.mEventBusManager.new OnFillingColorChanged(canvasView.fillingSetting.getFillingColor()));
				}
			}
		}
	}

	void onTextColorSelected(int color, int index) {
		// Unlike the pen and filling palettes, the text picker only returns early when the custom
		// color itself was chosen; any other color from this entry still falls through and is
		// applied.
		if (index == colorPaletteText.getColorCount() - 2 || index == -1) {
			if (textSettingsPanel != null) {
				textSettingsPanel.setColorPickerVisible(true);
				textSettingsPanel.colorPickerView.requestFocus();
				if (color == colorPaletteText.getCustomColor()) {
					return;
				}
			}
		}

		// canvasView is dereferenced without a null check here, so this assumes a canvas is
		// already attached when a text palette callback fires.
		if (canvasView.textSetting != null) {
			if (index == colorPaletteText.getColorCount() - 1 || index == -2) {
				canvasView.setDropperMode(true);
			} else {
				if (colorPickerPanel != null) {
					colorPickerPanel.setTextColor(color);
				}
				canvasView.setTextSettingChanged(true);
				canvasView.textSetting.setTextColor(color);
				if (modeContext != null && modeContext.mSetting != null) {
					modeContext.mSetting.setTextColor(canvasView.textSetting.getTextColor());
				}
				if (modeContext != null) {
					modeContext.mEventBusManager.post(
						modeContext.mEventBusManager.new OnTextColorChanged(canvasView.textSetting.getTextColor()));
				}
			}
		}
	}

	void onPenColorSelected(final int color, int index) {
		// Second-to-last entry or -1 means the custom picker. It is only opened (and the method
		// returns) when the picker is hidden; if it is already visible the color is applied
		// normally below.
		if (index == primaryPen.getColorCount() - 2 || index == -1) {
			if(penSettingsPanel != null) {
				penSettingsPanel.colorPickerView.requestFocus();
			}

			if (penSettingsPanel != null && penSettingsPanel.colorPickerView.getVisibility() == GONE) {
				penSettingsPanel.paletteCollapsed = false;

				setPalletViewState(true, 1);
				DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
				// A portrait layout is chosen when the width is less than the height, e.g.
				// 1080x1920 gives portrait and 1920x1080 gives landscape.
				scrollController.setPortrait(dm.widthPixels >= getResources().getDisplayMetrics().heightPixels ? false : true, false);
				penSettingsPanel.colorPickerView.requestFocus();
				// The scroll is posted 100 ms later so the newly shown picker has been laid out
				// before scrolling to it.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						if (scrollController != null) {
							scrollController.smoothScroll(500.0F, true, true);
						}
					}
				}, 100);
				return;
			}
		}

		if (canvasView != null && canvasView.penSetting != null) {
			// Switch to color dropper mode if user clicks the pen color dropper.
			if (index == primaryPen.getColorCount() - 1 || index == -2) {
				canvasView.setDropperMode(true);
			} else {
				if (penSettingPreView != null) {
					penSettingPreView.setPenColor(color);
				}
				if (penSettingsPanel != null) {
					if (penSettingsPanel.colorPreview != null) {
						penSettingsPanel.colorPreview.setColor(color & 0x00FFFFFF
							| 0xFF000000);
					}
					if (penSettingsPanel.alphaColorPreview != null) {
						penSettingsPanel.alphaColorPreview.setColor(canvasView.penSetting.getPenAlphaColor());
					}

					penSettingsPanel.updatePreview(canvasView.penSetting.getPenType(), color,
						canvasView.penSetting.getPenAlpha(),
						canvasView.penSetting.getPenWidth());
				}
				if (color == primaryPen.getCustomColor()) {
					// Same marker as the filling palette: top byte 0xFE for the custom color, 0xFF
					// for a preset. restorePenColor always stores 0xFE because a color restored
					// from the picker is custom.
					canvasView.penSetting.setPaletteColor(color & 0x00FFFFFF | 0xFE000000);
				} else {
					canvasView.penSetting.setPaletteColor(color & 0x00FFFFFF | 0xFF000000);
				}

				canvasView.penSetting.setPenColor(color);

				if (modeContext != null && modeContext.mSetting != null) {
					modeContext.mSetting.setStrokeColor(canvasView.penSetting.getPenAlphaColor());
				}
				if (penSettingsPanel != null && penSettingsPanel.alphaColorPreview != null) {
					penSettingsPanel.alphaColorPreview.setColor(canvasView.penSetting.getPenAlphaColor());
				}
				if (modeContext != null) {
					modeContext.mEventBusManager.post(
						modeContext.mEventBusManager.new OnPenColorChanged(
							canvasView.penSetting.getPenAlpha() << 24 & 0xFF000000
								| canvasView.penSetting.getPenColor()));
				}

				canvasView.applyPenSetting(canvasView.penSetting);
			}
		}
	}

	void restoreFillingColor(int color, int x, int y, boolean setFocus) {
		if (canvasView != null && canvasView.fillingSetting != null) {
			canvasView.fillingSetting.setPickerPosition(x, y);
			canvasView.fillingSetting.setFillingColor(color);
			if (mColorPalletteFilling != null) {
				mColorPalletteFilling.setSelectedColor(color);
			}
			if (modeContext != null && modeContext.mSetting != null) {
				modeContext.mSetting.setFillingColor(canvasView.fillingSetting.getFillingColor());
			}
			if (modeContext != null) {
				modeContext.mEventBusManager.post(
					modeContext.mEventBusManager.new OnFillingColorChanged(canvasView.fillingSetting.getFillingColor()));
			}
			if (setFocus) {
				beautifySettingsPanel.paletteView.requestFocus();
			}
		}
	}

	void restoreTextColor(final int color, int x, int y, boolean setFocus) {
		if (canvasView != null && canvasView.textSetting != null) {
			canvasView.textSetting.setPickerPosition(x, y);
			canvasView.setTextSettingChanged(true);
			canvasView.textSetting.setTextColor(color);
			if (colorPickerPanel != null) {
				colorPickerPanel.setTextColor(color);
			}
			if (colorPaletteText != null) {
				colorPaletteText.setSelectedColor(color);
			}
			if (modeContext != null && modeContext.mSetting != null) {
				modeContext.mSetting.setTextColor(canvasView.textSetting.getTextColor());
			}
			if (modeContext != null) {
				modeContext.mEventBusManager.post(
					modeContext.mEventBusManager.new OnTextColorChanged(color));
			}
			if (setFocus) {
				textSettingsPanel.paletteView.requestFocus();
			}
		}
	}

	void restorePenColor(final int color, int x, int y, boolean setFocus) {
		if (canvasView != null && canvasView.penSetting != null) {
			canvasView.penSetting.setPickerPosition(x, y);
			// The 0xFE top byte records this as a custom color, and primaryPen is then selected by
			// that palette value instead of by the raw color.
			canvasView.penSetting.setPaletteColor(color & 0x00FFFFFF | 0xFE000000);
			canvasView.penSetting.setPenColor(color);

			if (penSettingPreView != null) {
				penSettingPreView.setPenColor(color);
			}

			if (primaryPen != null) {
				primaryPen.setSelectedColor(canvasView.penSetting.getPaletteColor());
			}

			if (penSettingsPanel != null) {
				if (penSettingsPanel.colorPreview != null) {
					penSettingsPanel.colorPreview.setColor(color & 0x00FFFFFF
						| 0xFF000000);
				}
				if (penSettingsPanel.alphaColorPreview != null) {
					penSettingsPanel.alphaColorPreview.setColor(canvasView.penSetting.getPenAlphaColor());
				}
				penSettingsPanel.updatePreview(canvasView.penSetting.getPenType(),
					canvasView.penSetting.getPenColor(), canvasView.penSetting.getPenAlpha(),
					canvasView.penSetting.getPenWidth());
			}
			if (modeContext != null && modeContext.mSetting != null) {
				modeContext.mSetting.setStrokeColor(canvasView.penSetting.getPenAlphaColor());
			}
			if (modeContext != null) {
				modeContext.mEventBusManager.post(
					modeContext.mEventBusManager.new OnPenColorChanged(
						canvasView.penSetting.getPenAlpha() << 24 & 0xFF000000
							| canvasView.penSetting.getPenColor()));
			}
			canvasView.applyPenSetting(canvasView.penSetting);
			if (setFocus) {
				if (penSettingsPanel != null && penSettingsPanel.paletteView != null) {
					penSettingsPanel.paletteView.requestFocus();
				}
			}
		}
	}

	/**
	 * Only positions 0 and 1 map to a mode button; any other value is ignored.
	 */
	private void selectModeByIndex(int pos) {
		switch (pos) {
			case 0:
				selectMode(textSettingsPanel.firstModeButton);
				break;

			case 1:
				selectMode(textSettingsPanel.secondModeButton);
				break;
		}
	}

	private void selectMode(View clickedView) {
		boolean showColor;
		if (clickedView.equals(textSettingsPanel.firstModeButton)) {
			textSettingsPanel.firstModeButton.setSelected(true);
			textSettingsPanel.secondModeButton.setSelected(false);

			textSettingsPanel.setMode(0);
		} else if (clickedView.equals(textSettingsPanel.secondModeButton)) {
			textSettingsPanel.firstModeButton.setSelected(false);
			textSettingsPanel.secondModeButton.setSelected(true);

			// A visibility of 0 is View.VISIBLE; the panel width is recalculated to fit the color
			// area only when it is shown.
			if (textSettingsPanel.colorLayout.getVisibility() == 0) {
				showColor = true;
			} else {
				showColor = false;
			}
			textSettingsPanel.setMode(1);
			updatePanelWidth(3, showColor);
		}
	}

	/**
	 * Each type button maps to one pen type id (11, 12, 5, 6, 3, 1). At most one button ends up
	 * selected, and an unknown type leaves none selected.
	 */
	private void updatePenTypeSelection(int penType) {
		if (penSettingsPanel != null) {
			// Update the pen type of the view
			if (penType == 11) {
				penSettingsPanel.firstTypeButton.setSelected(true);
			} else {
				penSettingsPanel.firstTypeButton.setSelected(false);
			}
			if (penType == 12) {
				penSettingsPanel.secondTypeButton.setSelected(true);
			} else {
				penSettingsPanel.secondTypeButton.setSelected(false);
			}
			if (penType == 5) {
				penSettingsPanel.thirdTypeButton.setSelected(true);
			} else {
				penSettingsPanel.thirdTypeButton.setSelected(false);
			}
			if (penType == 6) {
				penSettingsPanel.fourthTypeButton.setSelected(true);
			} else {
				penSettingsPanel.fourthTypeButton.setSelected(false);
			}
			if (penType == 3) {
				penSettingsPanel.fifthTypeButton.setSelected(true);
			} else {
				penSettingsPanel.fifthTypeButton.setSelected(false);
			}
			if (penType == 1) {
				penSettingsPanel.sixthTypeButton.setSelected(true);
			} else {
				penSettingsPanel.sixthTypeButton.setSelected(false);
			}
		}
	}

	/**
	 * Each preset writes a fixed set of effect and style parameters; only ids 1, 3, 5, 6, 11 and
	 * 12 are handled, and any other id leaves the settings unchanged. Style slot 3 is never
	 * written.
	 */
	private void applyBeautifyPreset(int id) {
		if (canvasView != null && canvasView.penSetting != null) {
			switch (id) {
				case 1: {
					canvasView.penSetting.setBeautifyId(1);
					canvasView.penSetting.setBeautifyEffectParams(1, 0);
					canvasView.penSetting.setBeautifyStyleParams(0, 3);
					canvasView.penSetting.setBeautifyStyleParams(1, 5);
					canvasView.penSetting.setBeautifyStyleParams(2, 1);
					canvasView.penSetting.setBeautifyStyleParams(4, 12);
					canvasView.penSetting.setBeautifyStyleParams(5, 70);
					canvasView.penSetting.setBeautifyStyleParams(6, 1);
					canvasView.penSetting.setBeautifyStyleParams(7, 1);
					break;
				}
				case 3: {
					canvasView.penSetting.setBeautifyId(3);
					canvasView.penSetting.setBeautifyEffectParams(2, 0);
					canvasView.penSetting.setBeautifyStyleParams(0, 2);
					canvasView.penSetting.setBeautifyStyleParams(1, 8);
					canvasView.penSetting.setBeautifyStyleParams(2, 1);
					canvasView.penSetting.setBeautifyStyleParams(4, 15);
					canvasView.penSetting.setBeautifyStyleParams(5, 70);
					canvasView.penSetting.setBeautifyStyleParams(6, 3);
					canvasView.penSetting.setBeautifyStyleParams(7, 1);
					break;
				}
				case 5: {
					canvasView.penSetting.setBeautifyId(5);
					canvasView.penSetting.setBeautifyEffectParams(2, 0);
					canvasView.penSetting.setBeautifyStyleParams(0, 2);
					canvasView.penSetting.setBeautifyStyleParams(1, 2);
					canvasView.penSetting.setBeautifyStyleParams(2, 1);
					canvasView.penSetting.setBeautifyStyleParams(4, 18);
					canvasView.penSetting.setBeautifyStyleParams(5, 70);
					canvasView.penSetting.setBeautifyStyleParams(6, 5);
					canvasView.penSetting.setBeautifyStyleParams(7, 1);
					break;
				}
				case 6: {
					canvasView.penSetting.setBeautifyId(6);
					canvasView.penSetting.setBeautifyEffectParams(2, 0);
					canvasView.penSetting.setBeautifyStyleParams(0, 3);
					canvasView.penSetting.setBeautifyStyleParams(1, 3);
					canvasView.penSetting.setBeautifyStyleParams(2, 1);
					canvasView.penSetting.setBeautifyStyleParams(4, 12);
					canvasView.penSetting.setBeautifyStyleParams(5, 70);
					canvasView.penSetting.setBeautifyStyleParams(6, 6);
					canvasView.penSetting.setBeautifyStyleParams(7, 1);
					break;
				}
				case 11: {
					canvasView.penSetting.setBeautifyId(11);
					canvasView.penSetting.setBeautifyEffectParams(2, 0);
					canvasView.penSetting.setBeautifyStyleParams(0, 5);
					canvasView.penSetting.setBeautifyStyleParams(1, 8);
					canvasView.penSetting.setBeautifyStyleParams(2, 1);
					canvasView.penSetting.setBeautifyStyleParams(4, 15);
					canvasView.penSetting.setBeautifyStyleParams(5, 70);
					canvasView.penSetting.setBeautifyStyleParams(6, 11);
					canvasView.penSetting.setBeautifyStyleParams(7, 1);
					break;
				}
				case 12: {
					canvasView.penSetting.setBeautifyId(12);
					canvasView.penSetting.setBeautifyEffectParams(2, 0);
					canvasView.penSetting.setBeautifyStyleParams(0, 5);
					canvasView.penSetting.setBeautifyStyleParams(1, 1);
					canvasView.penSetting.setBeautifyStyleParams(2, 1);
					canvasView.penSetting.setBeautifyStyleParams(4, 18);
					canvasView.penSetting.setBeautifyStyleParams(5, 70);
					canvasView.penSetting.setBeautifyStyleParams(6, 13);
					canvasView.penSetting.setBeautifyStyleParams(7, 1);
					break;
				}
			}
		}
	}

	/**
	 * Types 1 to 4 pick a panel, and any other value does nothing. Opening a panel turns off
	 * dropper mode and hides the other panels. A panel that is already visible is left as is and
	 * no visibility event is posted again.
	 */
	public void showView(int type) {
		if (type == 1
			|| type == 2
			|| type == 3
			|| type == 4) {
			if (canvasView != null && canvasView.getDropperMode()) {
				canvasView.setDropperMode(false);
			}

			hideOtherPanels(type);

			if (type == 1) {
				boolean alreadyShown = getPenSettingView().getVisibility() == VISIBLE;
				if (!alreadyShown) {
					if (scrollController != null) {
						scrollController.setPenMode(true);
					}

					getPenSettingView().setVisibility(VISIBLE);
					showDialogPanel(true, 1);
					refreshPenSettings();

					if (modeContext != null) {
						modeContext.mEventBusManager
							.post(new OnSettingViewVisibilityChanged(modeContext.mEventBusManager, type, true));
					}
				} else {
					return;
				}
			} else if (type == 2) {
				boolean alreadyShown = getTextSettingView().getVisibility() == VISIBLE;
				if (!alreadyShown) {
					getTextSettingView().setVisibility(VISIBLE);
					showDialogPanel(true, 2);
					updateEraserSeekBar();

					if (modeContext != null) {
						modeContext.mEventBusManager
							.post(new OnSettingViewVisibilityChanged(modeContext.mEventBusManager, type, true));
					}
				} else {
					return;
				}
			} else if (type == 3 && mDebug == false) {
				boolean alreadyShown = getFillingSettingView().getVisibility() == VISIBLE;
				if (!alreadyShown) {
					if (scrollController != null) {
						scrollController.setPenMode(false);
					}

					getFillingSettingView().setVisibility(VISIBLE);
					showDialogPanel(true, 3);
					refreshTextSettings();

					if (modeContext != null) {
						modeContext.mEventBusManager
							.post(new OnSettingViewVisibilityChanged(modeContext.mEventBusManager, type, true));
					}
				} else {
					return;
				}
			} else if (type == 4) {
				boolean alreadyShown = getEraserSettingView().getVisibility() == VISIBLE;
				if (!alreadyShown) {
					getEraserSettingView().setVisibility(VISIBLE);
					showDialogPanel(true, 4);
					refreshFillingSettings();

					if (modeContext != null) {
						modeContext.mEventBusManager
							.post(new OnSettingViewVisibilityChanged(modeContext.mEventBusManager, type, true));
					}
				} else {
					return;
				}
			}
		}
	}

	/**
	 * Each panel is only checked when its enabling flag is set, so panels that were never enabled
	 * are not touched.
	 */
	public void closeView() {
		if (firstViewEnabled) {
			boolean alreadyShown = getPenSettingView().getVisibility() == VISIBLE;
			if (alreadyShown) {
				getPenSettingView().setVisibility(INVISIBLE);

				if (modeContext != null) {
					modeContext.mEventBusManager
						.post(new OnSettingViewVisibilityChanged(modeContext.mEventBusManager,
							1, false));
				}
			}
		}

		if (colorEnabled) {
			boolean alreadyShown = getTextSettingView().getVisibility() == VISIBLE;
			if (alreadyShown) {
				getTextSettingView().setVisibility(INVISIBLE);

				if (modeContext != null) {
					modeContext.mEventBusManager.post(
						new OnSettingViewVisibilityChanged(modeContext.mEventBusManager,
							2, false));
				}
			}
		}

		if (fillingPanelCreated) {
			boolean show = getEraserSettingView().getVisibility() == VISIBLE;
			if (show) {
				getEraserSettingView().setVisibility(INVISIBLE);

				if (modeContext != null) {
					modeContext.mEventBusManager
						.post(new OnSettingViewVisibilityChanged(modeContext.mEventBusManager,
							4, false));
				}
			}
		}

		if (mDebug == false && beautifyListEnabled) {
			boolean alreadyShown = getFillingSettingView().getVisibility() == VISIBLE;
			if (alreadyShown) {
				getFillingSettingView().setVisibility(INVISIBLE);

				if (modeContext != null) {
					modeContext.mEventBusManager
						.post(new OnSettingViewVisibilityChanged(modeContext.mEventBusManager,
							3, false));
				}
			}
		}
	}

	/**
	 * This is true if any enabled panel is visible, which overrides the usual View meaning of
	 * isShown.
	 */
	@Override
	public boolean isShown() {
		boolean show = false;
		if (firstViewEnabled) {
			show |= getPenSettingView().getVisibility() == VISIBLE;
		}
		if (colorEnabled) {
			show |= getTextSettingView().getVisibility() == VISIBLE;
		}
		if (fillingPanelCreated) {
			show |= getEraserSettingView().getVisibility() == VISIBLE;
		}
		if (mDebug == false && beautifyListEnabled) {
			show |= getFillingSettingView().getVisibility() == VISIBLE;
		}
		return show;
	}

	public boolean isShown(int type) {
		boolean ret = false;
		if (type == 1) {
			ret = (firstViewEnabled && getPenSettingView().getVisibility() == VISIBLE);
		} else if (type == 2) {
			ret = (colorEnabled && getTextSettingView().getVisibility() == VISIBLE);
		} else if (type == 3 && mDebug == false) {
			ret = (beautifyListEnabled && getFillingSettingView().getVisibility() == VISIBLE);
		} else if (type == 4) {
			ret = (fillingPanelCreated && getEraserSettingView().getVisibility() == VISIBLE);
		}
		return ret;
	}

	private void setPenSettingPreView(PenSettingPreView penSettingPreView) {
		this.penSettingPreView = penSettingPreView;
		this.penSettingPreView.setPreviewSource(modeContext.previewSource);
	}

	private void setTextSettingHelper(ColorPickerPanel textSettingHelper) {
		this.colorPickerPanel = textSettingHelper;

	}

	private void setChildViews(ViewGroup selectedAlignment) {
		shadowViewList = null;
		// The array has two extra slots past the children, and these stay null after the copy.
		shadowViewList = new View[selectedAlignment.getChildCount() + 2];
		for (int i = 0; i < selectedAlignment.getChildCount(); i++)
			shadowViewList[i] = selectedAlignment.getChildAt(i);
	}

	private void setThicknessSeekBar(SeekBar cursiveSeekBar) {
		this.cursiveSeekBar = cursiveSeekBar;
	}

	private void setAlphaSeekBar(SeekBar sustenanceSeekBar) {
		this.sustenanceSeekBar = sustenanceSeekBar;
	}

	private void setSpacingSeekBar(SeekBar dummySeekBar) {
		this.dummySeekBar = dummySeekBar;
	}

	private void setSizeSeekBar(SeekBar modulationSeekBar) {
		this.modulationSeekBar = modulationSeekBar;
	}

	private void setBlurSeekBar(SeekBar penWidthSeekBar) {
		this.penWidthSeekBar = penWidthSeekBar;
	}

	private void setWidthSeekBar(SeekBar alphaSeekBar) {
		this.alphaSeekBar = alphaSeekBar;
	}

	private void setPenColorPalette(ColorPalette primaryPen) {
		this.primaryPen = primaryPen;
	}

	private void setPenPresetPalette(PenColorSlider primaryPanel) {
		this.primaryPanel = primaryPanel;
	}

	private void setOpacitySeekBar(SeekBar eraserWidthSeekBar) {
		this.eraserWidthSeekBar = eraserWidthSeekBar;
	}

	private void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}

}
