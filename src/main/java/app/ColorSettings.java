/*
 * Holds the drawing app's palette list and its many paint and tool preferences in one lazily
 * created shared object. loadPreferences must run first: it reads every cached setting from
 * AppPreferences, builds the default color array and then calls refreshColors, which loads the
 * saved palettes from a JSON file, migrating an older file and an older 15-color setup where
 * found. One palette at a time carries the default tag; its values are copied into currentModel,
 * and changes to it are posted through EventDispatcher. Most setters write the field and the
 * matching preference together, while the later paint settings read and write AppPreferences
 * directly with no cached field.
 */
package app;

import android.graphics.Color;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.evretro.hsj.model.BaseColorModel;
import net.evretro.hsj.model.BaseColorsShareData;
import net.evretro.hsj.paint.model.LiquefySetting;
import net.evretro.draw.utils.FileHelper;

import file.FileUtils2;
import app.event.EventDispatcher;
import app.text.TextCodec;
import app.util3.AppPreferences;
import app.util3.IdGenerator;
import app.util3.JsonUtils;
import net.evretro.draw.utils.ResourceHelper;

/**
 * 颜色配置
 */
public class ColorSettings {

    /**
     * 是否左右对称绘制
     */
    public boolean mirrorEnabled;

    /**
     * 默认颜色集合
     */
    public int[] defaultColors;
    /**
     * Preference keys, one per cached setting field, resolved once when the class loads; each
     * loadPreferences read and each setter write for a field must use the same key or the stored
     * value will not come back.
     */
    public static final String mirrorKey = TextCodec.decryptText("");
    public static final String sortKey = TextCodec.decryptText("");
    public static final String saveKey = TextCodec.decryptText("");
    public static final String cropKey = TextCodec.decryptText("");
    public static final String previewKey = TextCodec.decryptText("");
    public static final String animKey = TextCodec.decryptText("");
    // 默认颜色
    public static final String defaultColorsKey = TextCodec.decryptText("");
    public static final String tiltKey = TextCodec.decryptText("");
    public static final String toolbarKey = TextCodec.decryptText("");
    public static final String rotateKey = TextCodec.decryptText("");
    public static final String zoomKey = TextCodec.decryptText("");
    public static final String pickerSizeKey = TextCodec.decryptText("");
    public static final String guideKey = TextCodec.decryptText("");
    public static final String gridKey = TextCodec.decryptText("");
    public static final String lockKey = TextCodec.decryptText("");
    public static final String rulerStepKey = TextCodec.decryptText("");
    public static final String stepCountKey = TextCodec.decryptText("");
    public static final String undoLimitKey = TextCodec.decryptText("");
    public static final String brushSizeKey = TextCodec.decryptText("");
    public static final String zoomLevelKey = TextCodec.decryptText("");
    public static final String strengthKey = TextCodec.decryptText("");
    public static final String shadowKey = TextCodec.decryptText("");
    public static final String lineWidthKey = TextCodec.decryptText("");
    public static final String smoothKey = TextCodec.decryptText("");
    public static final String pressureKey = TextCodec.decryptText("");
    public static final String invertKey = TextCodec.decryptText("");
    public static final String fadeKey = TextCodec.decryptText("");
    public static final String blurKey = TextCodec.decryptText("");
    public static final String maskKey = TextCodec.decryptText("");
    public static final String historyKey = TextCodec.decryptText("");
    public static final String snapKey = TextCodec.decryptText("");
    public static final String hintKey = TextCodec.decryptText("");
    public static final String opacityKey = TextCodec.decryptText("");
    public static final String edgeKey = TextCodec.decryptText("");
    public static final String offsetXKey = TextCodec.decryptText("");
    public static final String offsetYKey = TextCodec.decryptText("");
    public static final String fillKey = TextCodec.decryptText("");
    public static final String spacingKey = TextCodec.decryptText("");
    public static final String angleKey = TextCodec.decryptText("");
    public static final String hueKey = TextCodec.decryptText("");
    public static final String saturationKey = TextCodec.decryptText("");
    public static final String valueKey = TextCodec.decryptText("");
    public static final String densityKey = TextCodec.decryptText("");
    public static final String softKey = TextCodec.decryptText("");
    /**
     * Size used by the color picker; read with a default of 0 and saved by setPickerSize.
     */
    public int pickerSize;
    /**
     * 参考线是否位置
     */
    public boolean guideEnabled;
    /**
     * 网格是否展示
     */
    public boolean gridEnabled;
    /**
     * 尺子是否固定
     */
    public boolean lockEnabled;
    /**
     * 尺子展示步数
     */
    public int rulerStep;
    /**
     * 恢复步数
     */
    public int stepCount;
    /**
     * 撤销次数
     */
    public int undoLimit;
    /**
     * 画笔大小
     */
    public int brushSize;
    /**
     * 放大级别
     */
    public int zoomLevel;
    /**
     * 适配强度
     */
    public float strength;
    /**
     * 投影是否展示
     */
    public boolean shadowEnabled;
    /**
     * 线宽
     */
    public int lineWidth;
    /**
     * 丝滑
     */
    public boolean smoothEnabled;
    /**
     * 压力
     */
    public int pressureLevel;
    /**
     * Read with a default of 32 under fadeKey and saved by setFadeDistance.
     */
    public int fadeDistance;
    /**
     * 是否反转
     */
    public boolean invertEnabled;
    /**
     * 模糊半径
     */
    public int blurRadius;
    /**
     * 蒙版级别
     */
    public int maskLevel;
    /**
     * 恢复是否打开
     */
    public boolean historyEnabled;
    /**
     * 吸附是否打开
     */
    public boolean snapEnabled;
    /**
     * 提示是否打开
     */
    public boolean hintEnabled;
    /**
     * 透明度级别
     */
    public int opacityLevel;
    /**
     * 边缘效果
     */
    public int edgeSize;
    /**
     * 偏移
     */
    public int offsetX;
    /**
     * Vertical counterpart of offsetX; both default to 32 when nothing is stored.
     */
    public int offsetY;
    /**
     * 是否填充
     */
    public boolean fillEnabled;
    /**
     * 间距
     */
    public int spacing;
    /**
     * 角度
     */
    public int angle;
    /**
     * 色相
     */
    public int hueLevel;
    /**
     * 饱和度
     */
    public int saturationLevel;
    /**
     * 明度
     */
    public int valueLevel;
    /**
     * 浓度
     */
    public int density;
    /**
     * 软化
     */
    public boolean eraserEnabled;
    /**
     * Loaded from its own JSON file by loadLiquefySetting; getLiquefySetting loads it on first use
     * if it is still null.
     */
    public LiquefySetting liquefySetting;
    // 由旧版自定义颜色转换而来的色板
    public BaseColorModel systemModel;
    /**
     * 颜色模型集合
     */
    public ArrayList<BaseColorModel> colorModels;

    //系统id
    public final String cardId = TextCodec.decryptText("");
    /**
     * 默认颜色
     */
    public int[] fallbackColors = {};
    /**
     * 当前选择的颜色集合
     */
    public BaseColorModel currentModel = new BaseColorModel();
    /**
     * 颜色名称集合
     */
    public ArrayList<String> titleList = new ArrayList<>();
    /**
     * In-memory defaults used until loadPreferences runs; after that the defaults passed to
     * AppPreferences in loadPreferences apply instead.
     */
    public boolean saveEnabled = true;
    public boolean cropEnabled;
    public boolean previewEnabled = true;
    public boolean sortEnabled;
    public boolean animEnabled = true;
    public boolean tiltEnabled = false;
    public boolean toolbarEnabled = true;
    public boolean rotateEnabled = true;
    public boolean zoomEnabled = true;

    /**
     * Volatile so that a thread reading it outside the lock sees a fully constructed object.
     */
    public static volatile ColorSettings instance = null;

    // 返回页面配置对象值（懒加载单例）
    public static ColorSettings getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from creating two instances;
        // construction loads nothing, so callers still need loadPreferences.
        if (instance == null) {
            synchronized (ColorSettings.class) {
                if (instance == null) {
                    instance = new ColorSettings();
                }
            }
        }
        return instance;
    }

    // 添加分享的色板并保存
    public boolean addSharedColors(BaseColorsShareData sharedData) {
        // A share with no colors is refused before anything is changed or written.
        if (sharedData.getColors() == null) return false;

        // Shared palettes come in as user palettes: not system, not default, stamped with the
        // current time so updateColorModel can tell them apart from other palettes with the same
        // card ID.
        BaseColorModel model = new BaseColorModel();
        model.setCardID(sharedData.getCardID());
        model.setSystemColor(false);
        model.setDefaultTag(false);
        model.setTitle(sharedData.getTitle());
        model.setColors(sharedData.getIntColors());
        model.setCreateTime(System.currentTimeMillis());

        // Only a null list triggers loading; the new palette is appended and the whole list, not
        // just this entry, is rewritten to disk, and the write result is returned.
        if (colorModels == null) this.loadColorModels();

        colorModels.add(model);
        boolean ret = this.saveColorModels(colorModels);
        return ret;

    }

    public int getStepCount() {
        return stepCount;
    }

    /**
     * 通过colorModels将之前存储的颜色都读取出来
     * 设置是否为默认值
     */
    public void loadColorModels() {
        // Runs once per populated list: if palettes are already present it returns at once, so
        // resetColorModels clears the list first to force a real reload.
        if (colorModels == null) {
            this.colorModels = new ArrayList<>();
        }

        if (colorModels.size() > 0) return;

        // 用户自定义调色板文件，不存在时从旧路径复制
        String colorPath = FileHelper.getColorsPath();
        File file = new File(colorPath);
        if (!file.exists() && !AppPreferences.isColorFileCopied()) {
            String old = FileHelper.getOldColorsPath();
            File oldFile = new File(old);
            if (oldFile.exists()) {
                try {
                    FileUtils2.copyFile(oldFile, file);
                    AppPreferences.setColorFileCopied(true);
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        }


        // The file is read as one string and parsed into palettes; a missing file, unreadable
        // content or an empty list adds nothing here.
        if (!TextUtils.isEmpty(colorPath) && new File(colorPath).exists()) {
            String content = JsonUtils.readFromAppFile(colorPath, String.class);
            if (content != null) {
                ArrayList<BaseColorModel> models = JsonUtils.parseList(content, BaseColorModel.class);
                if (models != null && models.size() > 0) {
                    colorModels.addAll(models);
                }
            }
        }

        // With nothing loaded, the built-in palette is added as the default; it is skipped if
        // defaultColors is still null, which is why loadPreferences sets defaultColors before this
        // runs.
        if (colorModels.size() == 0) {
            addSystemPalette(true);
        }

        // 添加旧版自定义颜色转换的色板到颜色集合中
        boolean hasSystem = false;
        // A palette built from old custom colors by setCustomColors is appended, saved at once and
        // marked converted so loadDefaultColors does not build it again.
        if (systemModel != null) {
            hasSystem = true;
            colorModels.add(systemModel);
            saveColorModels(colorModels); // 现将转换后的色板记录下来
            AppPreferences.setOldPaletteConverted(true);
        }
        for (int i = 0; i < colorModels.size(); i++) {
            BaseColorModel baseColorModel = colorModels.get(i);
            // 如果系统颜色
            if (baseColorModel != null) {
                // The built-in palette's title comes from resources on every load, so a title
                // stored in the file is overwritten by the current localized text.
                if (cardId.equals(baseColorModel.getCardID())) {
                    baseColorModel.setTitle(ResourceHelper.getString(R.string.text_default_color));
                }
            }
        }

        refreshTitleList();

        // The first palette with the default tag is used; if none has it, index 0 is used.
        int defaultIndex = 0;
        for (int i = 0; i < colorModels.size(); i++) {
            if (colorModels.get(i).isDefaultTag()) {
                defaultIndex = i;
                break;
            }
        }

        // 转换后的色板作为默认色板
        if (hasSystem) {
            // When a converted palette was appended, it is the last entry and becomes the only
            // default; every other entry has its tag cleared.
            for (int i = 0; i < colorModels.size(); i++) {
                defaultIndex = colorModels.size() - 1;
                boolean isDefault = i == colorModels.size() - 1;
                colorModels.get(i).setDefaultTag(isDefault);
            }
        }

        // Only the first system palette is touched: its first color is forced to black, matching
        // the rule loadDefaultColors applies to 20-color arrays.
        for (int i = 0; i < colorModels.size(); i++) {
            BaseColorModel baseColorModel = colorModels.get(i);
            if (baseColorModel.isSystemColor()) { // 如果系统默认子调色板
                int firstColor = baseColorModel.getColors()[0];
                if (firstColor != Color.BLACK) {
                    colorModels.get(i).getColors()[0] = Color.BLACK;
                }
                break;
            }
        }

        //将当前承载默认使用的颜色
        copyToCurrentModel(colorModels.get(defaultIndex));
    }

    // 加载配置信息
    public void loadPreferences() {
        // Each value falls back to the given default when the key was never stored.
        mirrorEnabled = AppPreferences.getBooleanByKey(mirrorKey, false);
        sortEnabled = AppPreferences.getBooleanByKey(sortKey, true);
        saveEnabled = AppPreferences.getBooleanByKey(saveKey, true);
        cropEnabled = AppPreferences.getBooleanByKey(cropKey, true);
        previewEnabled = AppPreferences.getBooleanByKey(previewKey, true);
        animEnabled = AppPreferences.getBooleanByKey(animKey, true);
        tiltEnabled = AppPreferences.getBooleanByKey(tiltKey, false);
        toolbarEnabled = AppPreferences.getBooleanByKey(toolbarKey, true);
        rotateEnabled = AppPreferences.getBooleanByKey(rotateKey, false);
        zoomEnabled = AppPreferences.getBooleanByKey(zoomKey, true);
        pickerSize = AppPreferences.getIntByKey(pickerSizeKey, 0);

        guideEnabled = AppPreferences.getBooleanByKey(guideKey, false); // 默认是否展示参考线

        // 默认锁定尺子
        lockEnabled = AppPreferences.getBooleanByKey(lockKey, true);
        // 默认网格是否显示
        gridEnabled = AppPreferences.getBooleanByKey(gridKey, true);
        rulerStep = AppPreferences.getIntByKey(rulerStepKey, 1);
        stepCount = AppPreferences.getIntByKey(stepCountKey, 0);
        undoLimit = AppPreferences.getIntByKey(undoLimitKey, 0);
        brushSize = AppPreferences.getIntByKey(brushSizeKey, 40);
        zoomLevel = AppPreferences.getIntByKey(zoomLevelKey, 0);
        // 默认适配强度
        strength = AppPreferences.getFloatByKey(strengthKey, 0.5f);
        // 默认是否显示投影
        shadowEnabled = AppPreferences.getBooleanByKey(shadowKey, false);
        lineWidth = AppPreferences.getIntByKey(lineWidthKey, 1);
        smoothEnabled = AppPreferences.getBooleanByKey(smoothKey, true);

        pressureLevel = AppPreferences.getIntByKey(pressureKey, 0); // 默认压力级别

        invertEnabled = AppPreferences.getBooleanByKey(invertKey, false);
        blurRadius = AppPreferences.getIntByKey(blurKey, 32);
        fadeDistance = AppPreferences.getIntByKey(fadeKey, 32);
        // 默认蒙版等级
        maskLevel = AppPreferences.getIntByKey(maskKey, 1);

        //默认恢复等级
        historyEnabled = AppPreferences.getBooleanByKey(historyKey, true);

        // 默认是否吸附
        snapEnabled = AppPreferences.getBooleanByKey(snapKey, false);

        //默认提示开始等级
        hintEnabled = AppPreferences.getBooleanByKey(hintKey, false);
        // 默认透明度
        opacityLevel = AppPreferences.getIntByKey(opacityKey, 1);
        // 默认边缘
        edgeSize = AppPreferences.getIntByKey(edgeKey, 0);
        // 默认Y
        offsetY = AppPreferences.getIntByKey(offsetYKey, 32);
        // 默认X
        offsetX = AppPreferences.getIntByKey(offsetXKey, 32);

        // 默认填充
        fillEnabled = AppPreferences.getBooleanByKey(fillKey, false);
        // 默认间距
        spacing = AppPreferences.getIntByKey(spacingKey, 0);
        // 默认角度
        angle = AppPreferences.getIntByKey(angleKey, 0);

        // 默认H
        hueLevel = AppPreferences.getIntByKey(hueKey, 0);
        // 默认S
        saturationLevel = AppPreferences.getIntByKey(saturationKey, 0);
        // 默认V
        valueLevel = AppPreferences.getIntByKey(valueKey, 0);

        // 默认密度
        density = AppPreferences.getIntByKey(densityKey, 0);
        // 默认是否软化呢
        eraserEnabled = AppPreferences.getBooleanByKey(softKey, false);

        // 读取用户自定义的颜色
        defaultColors = loadDefaultColors();

        refreshColors();

        //读取液化配置
        loadLiquefySetting();
    }

    // 读取默认颜色，不足20个时使用资源中的默认色板
    public int[] loadDefaultColors() {
        int[] colors;
        // Colors are stored as one string of decimal ints joined by a separator; with nothing
        // stored the resource palette is used, and an element that is not a valid int makes
        // Integer.parseInt throw NumberFormatException.
        String defaultColors = AppPreferences.getStringByKey(defaultColorsKey, "");
        if (TextUtils.isEmpty(defaultColors)) {
            colors = ResourceHelper.getIntArray(R.array.folder_palette);
        } else {
            String[] elements = defaultColors.split(TextCodec.decryptText(""));
            colors = new int[elements.length];
            for (int i = 0; i < elements.length; ++i) {
                colors[i] = Integer.parseInt(elements[i]);
            }
        }
        // 15个颜色的旧版配置
        if (!AppPreferences.isOldPaletteConverted() && colors.length == 15) {
            boolean isCustomized = differsFromDefaultColors(colors);
            if (isCustomized) {
                // 转换为自定义色板
                setCustomColors(colors);
            } else {
                AppPreferences.setOldPaletteConverted(true);
            }
        }
        // With 20 colors the first slot is always black; for example a stored first value of white
        // is replaced by Color.BLACK before returning.
        if (colors != null && colors.length == 20 && colors[0] != Color.BLACK) { // 第一个颜色固定为黑色
            colors[0] = Color.BLACK;
        }

        // Arrays shorter than 20 fall back to the resource palette, so a 15-color array still
        // returns the resource colors after the conversion step above.
        if (colors != null && colors.length < 20) {
            colors = ResourceHelper.getIntArray(R.array.folder_palette);
        }

        return colors;
    }

    // 刷新颜色值
    public void refreshColors() {
        // Kept as the single entry point for palette reloading; it returns early if palettes are
        // already loaded.
        loadColorModels();
    }

    // 添加系统默认色板
    public final void addSystemPalette(boolean isDefault) {
        // Uses the array loaded by loadPreferences; before that it is null and no palette is
        // added.
        int[] colors = getDefaultColors(); // 系统颜色

        if (colors != null) {
            // Create time 0 and the fixed cardId together identify the built-in palette in
            // updateColorModel's match.
            BaseColorModel bean = new BaseColorModel();
            bean.setDefaultTag(isDefault);
            bean.setSystemColor(true);
            bean.setTitle(ResourceHelper.getString(R.string.text_default_color));
            bean.setColors(colors);
            bean.setCardID(cardId);
            bean.setCreateTime(0);
            colorModels.add(bean);
        }
    }

    // 将旧版自定义颜色转换为色板
    public final void setCustomColors(int[] currentCustomColors) {
        // Reuses an existing systemModel, so a second call overwrites the earlier conversion
        // rather than making another palette.
        if (currentCustomColors == null) return;
        if (systemModel == null) systemModel = new BaseColorModel();

        // Tagged default so loadColorModels makes it the selected palette after it is appended; a
        // fresh ID and timestamp keep it distinct from the built-in one.
        systemModel.setDefaultTag(true); // 默认选择
        systemModel.setSystemColor(false);
        systemModel.setCardID(IdGenerator.generateId());
        systemModel.setCreateTime(System.currentTimeMillis());
        systemModel.setTitle(TextCodec.decryptText(""));
        // Shorter arrays are padded to 20; for example 15 input colors fill indices 0 to 14 and
        // indices 15 to 19 get the empty-slot marker -20000000.
        if (currentCustomColors.length < 20) {
            int count = 20;

            // 补充 20 条数据，空位用 -20000000 表示
            int[] newColors = new int[count];
            for (int i = 0; i < count; ++i) {
                if (i < currentCustomColors.length) {
                    newColors[i] = currentCustomColors[i];
                } else {
                    // -20000000 lies below Color.BLACK (-16777216), the lowest fully opaque color,
                    // so no opaque color equals this marker.
                    newColors[i] = -20000000;
                }
            }
            systemModel.setColors(newColors);
        } else {
            systemModel.setColors(currentCustomColors);
        }

    }

    // 判断颜色与默认色板是否有差异
    public final boolean differsFromDefaultColors(int[] colors) {
        boolean differs = false;
        // Compares only indices present in both arrays, stopping at the first mismatch; equal
        // overlapping parts give false even if the lengths differ.
        for (int i = 0; i < fallbackColors.length; ++i) {
            if (i < colors.length && colors[i] != fallbackColors[i]) {
                differs = true;
                break;
            }
        }
        return differs;
    }

    public BaseColorModel getCurrentModel() {
        // 默认调色板-颜色模型
        if (currentModel.getColors() == null) {
            int[] colors = loadDefaultColors();
            currentModel.setColors(colors);
            currentModel.setSystemColor(true); // 默认是系统颜色
            currentModel.setTitle(ResourceHelper.getString(R.string.text_default_color));
            currentModel.setCardID(cardId);
            currentModel.setCreateTime(0);
        }
        return currentModel;
    }

    /**
     * Null until loadPreferences has run.
     */
    public int[] getDefaultColors() {
        return defaultColors;
    }

    public int getRulerStep() {
        return rulerStep;
    }

    public boolean isSmoothEnabled() {
        return smoothEnabled;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public boolean isMirrorEnabled() {
        return mirrorEnabled;
    }

    public boolean isAnimEnabled() {
        return animEnabled;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    public boolean isHistoryEnabled() {
        return historyEnabled;
    }

    public boolean isFillEnabled() {
        return fillEnabled;
    }

    public int getUndoLimit() {
        return undoLimit;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public boolean isSaveEnabled() {
        return saveEnabled;
    }

    public boolean isRotateEnabled() {
        return rotateEnabled;
    }

    public boolean isInvertEnabled() {
        return invertEnabled;
    }

    public boolean isEraserEnabled() {
        return eraserEnabled;
    }

    public boolean isHintEnabled() {
        return hintEnabled;
    }

    public boolean isGuideEnabled() {
        return guideEnabled;
    }

    public boolean isSortEnabled() {
        return sortEnabled;
    }

    public boolean isSnapEnabled() {
        return snapEnabled;
    }

    public boolean isToolbarEnabled() {
        return toolbarEnabled;
    }

    /**
     * 将颜色值保存起来
     *
     * @param colors
     * @return
     */
    public boolean saveColorModels(ArrayList<BaseColorModel> colors) {
        // The whole list is serialized and written over the palette file; the return value is the
        // write result, and a null list writes nothing.
        if (colors == null) return false;

        //将值转为json String类型
        String content = JsonUtils.toJsonString(colors);

        String colorPath = FileHelper.getColorsPath();
        // 将用户自定义调色板写入文件
        boolean ret = JsonUtils.writeToAppFile(colorPath, content);
        return ret;

    }

    public boolean isPreviewEnabled() {
        return previewEnabled;
    }

    public boolean isGridEnabled() {
        return gridEnabled;
    }

    public boolean isLockEnabled() {
        return lockEnabled;
    }

    /**
     * 将颜色填入色板的第一个空位并保存
     *
     * @param src   颜色值
     * @param picks 色板
     * @return
     */
    public boolean fillFirstEmptySlot(int src, BaseColorModel picks) {
        // Scans for the -20000000 empty-slot marker; for example with colors {BLACK, RED,
        // -20000000, ...} the picked color goes to index 2.
        int end = 0;
        int[] colors = picks.getColors();
        // 找到色板第一个数值为空的位置
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == -20000000) {
                end = i;
                break;
            }
        }

        // 首个空的位置赋值颜色
        colors[end] = src;
        picks.setColors(colors);

        // The palette is then stored through updateColorModel, so it is saved only if a palette
        // with the same card ID and create time is in the list.
        return this.updateColorModel(picks);
    }

    // 更新指定色板并保存
    public boolean updateColorModel(BaseColorModel bean) {
        boolean ret = false;
        if (colorModels != null && colorModels.size() > 0) {
            for (int i = 0; i < colorModels.size(); i++) {
                BaseColorModel baseColorModel = colorModels.get(i);
                // A palette is matched by card ID plus create time, so copies sharing a card ID
                // (such as repeated shares) are told apart by their timestamps; only the first
                // match is replaced.
                if (baseColorModel.getCardID().equals(bean.getCardID()) && baseColorModel.getCreateTime() == bean.getCreateTime()) {
                    colorModels.set(i, bean);
                    // Only a change to the default palette refreshes currentModel and notifies
                    // listeners; other palettes are just saved.
                    if (bean.isDefaultTag()) {
                        copyToCurrentModel(bean);
                        EventDispatcher.getInstance().post(bean);
                    }
                    ret = this.saveColorModels(colorModels);
                    break;
                }
            }


        }

        return ret;
    }

    // 选择指定位置
    public BaseColorModel selectColorModel(int index) {
        // An out-of-range index changes nothing and returns the current model unchanged.
        if (index >= 0 && index < colorModels.size()) {
            for (int i = 0; i < colorModels.size(); i++) {
                // Exactly one entry ends up tagged default; currentModel is set to the list
                // element itself, and nothing is saved here.
                boolean isDefault = index == i;
                colorModels.get(i).setDefaultTag(isDefault);
                if (i == index) {
                    currentModel = colorModels.get(i);
                }
            }
        }

        return currentModel;
    }

    // 删除指定位置
    public ArrayList<BaseColorModel> removeColorModel(int index) {
        if (index >= 0 && index < colorModels.size()) {
            // 指定删除的是否是默认颜色
            if (colorModels.get(index).isDefaultTag()) {
                // 删除的是当前默认颜色 - 则默认系统第一个颜色
                for (int i = 0; i < colorModels.size(); i++) {
                    if (colorModels.get(i).isSystemColor()) {
                        colorModels.get(i).setDefaultTag(true);
                        currentModel = colorModels.get(i);
                        break;
                    }
                }
            }
            // The list is saved after each valid removal; titles are rebuilt even for an invalid
            // index.
            colorModels.remove(index);
            saveColorModels(colorModels);
        }
        refreshTitleList();
        return colorModels;
    }

    // 替换指定位置的色板（不保存）
    public boolean replaceColorModel(BaseColorModel bean, int index) {
        boolean ret = false;
        if (bean != null && bean.getColors() != null) {
            // Swaps the entry in memory only; callers must call saveColorModels to keep the
            // change.
            if (colorModels != null && index < colorModels.size()) {
                colorModels.set(index, bean);
                // The listeners get currentModel after the copy, not the bean itself as
                // updateColorModel posts.
                if (bean.isDefaultTag()) {
                    copyToCurrentModel(bean);
                    EventDispatcher.getInstance().post(currentModel);
                }

                ret = true;
            }
        } else {
            ret = false;
        }


        return ret;
    }

    // 重置颜色
    public void resetColorModels() {
        // Clearing defeats loadColorModels' early return, so palettes are re-read from the file.
        if (colorModels != null) colorModels.clear();
        loadColorModels();
    }

    // 重置状态
    public void resetState() {
        // Dropping the list makes loadPreferences rebuild it; the later refreshColors call then
        // returns at its size check since the list is already filled.
        colorModels = null;
        loadPreferences();
        refreshColors();
    }

    // 读取液化配置
    public void loadLiquefySetting() {
        String path = FileHelper.getLiquefySettingPath();
        // A null result, from a missing or unreadable file, is replaced below by a setting with
        // width 0.5.
        liquefySetting = JsonUtils.readFromAppFile(path, LiquefySetting.class);
        // 系统定义 初始化数据
        if (liquefySetting == null) {
            liquefySetting = new LiquefySetting();
            liquefySetting.setWidth(0.5f);
        }

        if (liquefySetting.getLiquefySettingItems() == null) {
            liquefySetting.setLiquefySettingItems(new HashMap<>());
        }

        HashMap<Integer, LiquefySetting.LiquefySettingItem> map = liquefySetting.getLiquefySettingItems();

        // Guarantees an item for each type 0 through 5, six in all, each starting at strength 0.5
        // when absent; stored items are left as they are.
        for (int i = 0; i <= 5; ++i) {
            if (map.get(i) == null) {
                LiquefySetting.LiquefySettingItem item = new LiquefySetting.LiquefySettingItem();
                item.setType(i);
                item.setStrength(0.5f);
                map.put(i, item);
            }
        }

        // With no current type stored, type 0 is selected.
        if (liquefySetting.getCurType() == null) {
            liquefySetting.setCurType(map.get(0));
        }
    }

    // 保存液化设置
    public void saveLiquefySetting() {
        // Writes the shared instance's setting, loading it first if it was never read.
        JsonUtils.writeToAppFile(FileHelper.getLiquefySettingPath(), getInstance().getLiquefySetting());
    }

    /**
     * Each setter from here on updates the cached field and writes the same value to
     * AppPreferences under that field's key in one call, so the next loadPreferences returns it.
     */
    public void setAnimEnabled(boolean animEnabled) {
        this.animEnabled = animEnabled;
        AppPreferences.setBooleanByKeyB(animKey, animEnabled);
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        AppPreferences.setBooleanByKeyB(zoomKey, zoomEnabled);
    }

    public void setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
        AppPreferences.setBooleanByKeyB(previewKey, previewEnabled);
    }

    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
        AppPreferences.setIntByKey(blurKey, blurRadius);
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        AppPreferences.setIntByKey(offsetYKey, offsetY);
    }

    public void setInvertEnabled(boolean invertEnabled) {
        this.invertEnabled = invertEnabled;
        AppPreferences.setBooleanByKeyB(invertKey, invertEnabled);
    }

    public void setPressureLevel(int pressureLevel) {
        this.pressureLevel = pressureLevel;
        AppPreferences.setIntByKey(pressureKey, pressureLevel);
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        AppPreferences.setIntByKey(lineWidthKey, lineWidth);
    }

    public void setEraserEnabled(boolean eraserEnabled) {
        this.eraserEnabled = eraserEnabled;
        AppPreferences.setBooleanByKeyB(softKey, eraserEnabled);
    }

    public void setSmoothEnabled(boolean smoothEnabled) {
        this.smoothEnabled = smoothEnabled;
        AppPreferences.setBooleanByKeyB(smoothKey, smoothEnabled);
    }

    public void setFadeDistance(int fadeDistance) {
        this.fadeDistance = fadeDistance;
        AppPreferences.setIntByKey(fadeKey, fadeDistance);
    }

    public void setGuideEnabled(boolean guideEnabled) {
        this.guideEnabled = guideEnabled;
        AppPreferences.setBooleanByKeyB(guideKey, guideEnabled);
    }

    public void setMirrorEnabled(boolean mirrorEnabled) {
        this.mirrorEnabled = mirrorEnabled;
        AppPreferences.setBooleanByKeyB(mirrorKey, mirrorEnabled);
    }

    public void setSortEnabled(boolean sortEnabled) {
        this.sortEnabled = sortEnabled;
        AppPreferences.setBooleanByKeyB(sortKey, sortEnabled);
    }

    public void setSnapEnabled(boolean snapEnabled) {
        this.snapEnabled = snapEnabled;
        AppPreferences.setBooleanByKeyB(snapKey, snapEnabled);
    }

    public void setToolbarEnabled(boolean toolbarEnabled) {
        this.toolbarEnabled = toolbarEnabled;
        AppPreferences.setBooleanByKeyB(toolbarKey, toolbarEnabled);
    }

    public void setGridEnabled(boolean gridEnabled) {
        this.gridEnabled = gridEnabled;
        AppPreferences.setBooleanByKeyB(gridKey, gridEnabled);
    }

    public String rgbToHex(int rgb) {
        StringBuffer sbuffer = new StringBuffer();
        // Color.red, green and blue each give 0 to 255, and toHexString gives one or two hex
        // digits; for example 10 gives a single digit and is padded, 200 gives two and is used as
        // is.
        String red = Integer.toHexString(Color.red(rgb));
        String green = Integer.toHexString(Color.green(rgb));
        String blue = Integer.toHexString(Color.blue(rgb));
        if (red.length() == 1) {
            red = TextCodec.decryptText("") + red;
        }
        if (green.length() == 1) {
            green = TextCodec.decryptText("") + green;
        }
        if (blue.length() == 1) {
            blue = TextCodec.decryptText("") + blue;
        }
        // Alpha is not included, so the result has only the three color channels in red, green,
        // blue order.
        sbuffer.append(red.toLowerCase());
        sbuffer.append(green.toLowerCase());
        sbuffer.append(blue.toLowerCase());
        return sbuffer.toString();
    }

    public void setHintEnabled(boolean hintEnabled) {
        this.hintEnabled = hintEnabled;
        AppPreferences.setBooleanByKeyB(hintKey, hintEnabled);
    }

    public void setLockEnabled(boolean lockEnabled) {
        this.lockEnabled = lockEnabled;
        AppPreferences.setBooleanByKeyB(lockKey, lockEnabled);
    }

    /**
     * The value is stored as a float, matching getFloatByKey in loadPreferences with its 0.5
     * default.
     */
    public void setStrengthScale(float strength) {
        this.strength = strength;
        AppPreferences.setFloatByKey(strengthKey, strength);
    }

    public void setEdgeSize(int edgeSize) {
        this.edgeSize = edgeSize;
        AppPreferences.setIntByKey(edgeKey, edgeSize);
    }

    public void setRulerStep(int rulerStep) {
        this.rulerStep = rulerStep;
        AppPreferences.setIntByKey(rulerStepKey, rulerStep);
    }

    public void setUndoLimit(int undoLimit) {
        this.undoLimit = undoLimit;
        AppPreferences.setIntByKey(undoLimitKey, undoLimit);
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
        AppPreferences.setIntByKey(stepCountKey, stepCount);
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
        AppPreferences.setIntByKey(zoomLevelKey, zoomLevel);
    }

    public void setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
        AppPreferences.setBooleanByKeyB(shadowKey, shadowEnabled);
    }

    public void setPickerSize(int pickerSize) {
        this.pickerSize = pickerSize;
        AppPreferences.setIntByKey(pickerSizeKey, pickerSize);
    }

    public void setMaskLevel(int maskLevel) {
        this.maskLevel = maskLevel;
        AppPreferences.setIntByKey(maskKey, maskLevel);
    }

    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
        AppPreferences.setIntByKey(brushSizeKey, brushSize);
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        AppPreferences.setIntByKey(offsetXKey, offsetX);
    }

    public void setOpacityLevel(int opacityLevel) {
        this.opacityLevel = opacityLevel;
        AppPreferences.setIntByKey(opacityKey, opacityLevel);
    }

    public void setFillEnabled(boolean fillEnabled) {
        this.fillEnabled = fillEnabled;
        AppPreferences.setBooleanByKeyB(fillKey, fillEnabled);
    }

    public void setHistoryEnabled(boolean historyEnabled) {
        this.historyEnabled = historyEnabled;
        AppPreferences.setBooleanByKeyB(historyKey, historyEnabled);
    }

    public void setSaveEnabled(boolean saveEnabled) {
        this.saveEnabled = saveEnabled;
        AppPreferences.setBooleanByKeyB(saveKey, saveEnabled);
    }

    public final void copyToCurrentModel(BaseColorModel bean) {
        // Field-by-field copy into the existing currentModel, so code holding that object sees the
        // new title, tags, colors and identity without being handed a new reference.
        currentModel.setTitle(bean.getTitle());
        currentModel.setDefaultTag(bean.isDefaultTag());
        currentModel.setSystemColor(bean.isSystemColor());
        currentModel.setColors(bean.getColors());
        currentModel.setCardID(bean.getCardID());
        currentModel.setCreateTime(bean.getCreateTime());
    }


    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
        AppPreferences.setBooleanByKeyB(rotateKey, rotateEnabled);
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
        AppPreferences.setBooleanByKeyB(cropKey, cropEnabled);
    }

    public int getPickerSize() {
        return pickerSize;
    }

    // 去掉空位（-20000000）后的颜色
    public int[] removeEmptyColors(int[] colorScheme) {
        // A null input gives null, and so does an input with no colors left after filtering,
        // rather than an empty array.
        if (colorScheme == null) return null;

        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < colorScheme.length; i++) {
            int value = colorScheme[i];
            // Keeps values greater than the -20000000 marker; every fully opaque color lies from
            // -16777216 to -1 and is kept, while the marker and anything at or below it is
            // dropped.
            if (value > -20000000) colors.add(value);
        }

        int[] newColors = null;
        if (colors.size() > 0) {
            int size = colors.size();
            newColors = new int[size];
            for (int i = 0; i < size; ++i) {
                newColors[i] = colors.get(i);
            }
        }

        return newColors;
    }

    /**
     * Rebuilds the title list in the same order as colorModels, so index i in one matches index i
     * in the other; it must run after the palette list changes.
     */
    public final void refreshTitleList() {
        titleList.clear();
        for (int i = 0; i < colorModels.size(); i++) {
            titleList.add(colorModels.get(i).getTitle());
        }
    }

    // 获取用户自定义色板
    public ArrayList<BaseColorModel> getUserPalettes() {
        // Returns a new list of the non-system palettes; the entries are the same objects held in
        // colorModels.
        ArrayList<BaseColorModel> palettes = new ArrayList<>();
        if (colorModels != null && colorModels.size() > 0) {
            for (int i = 0; i < colorModels.size(); i++) {
                BaseColorModel model = colorModels.get(i);
                if (!model.isSystemColor()) {
                    palettes.add(model);
                }
            }
        }
        return palettes;
    }

    public int getMaskLevel() {
        return maskLevel;
    }

    public LiquefySetting getLiquefySetting() {
        // Lazy load for callers that reach the setting before loadPreferences.
        if (liquefySetting == null) {
            loadLiquefySetting();
        }
        return liquefySetting;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getOpacityLevel() {
        return opacityLevel;
    }

    public int getBrushSize() {
        return brushSize;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getEdgeSize() {
        return edgeSize;
    }

    public int getPressureLevel() {
        return pressureLevel;
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    public float getStrengthScale() {
        return strength;
    }

    public int getFadeDistance() {
        return fadeDistance;
    }

    /**
     * Returns the live list, so changes through it affect this object; it is null until palettes
     * are loaded.
     */
    public ArrayList<BaseColorModel> getColorModels() {
        return colorModels;
    }



    // Paint settings kept under their own preference keys.

    public boolean isCursorVisible() {
        return AppPreferences.getBooleanByKey("paint_cursorVisible", true);
    }

    public void setCursorVisible(boolean value) {
        AppPreferences.setBooleanByKey(value, "paint_cursorVisible");
    }

    public boolean isMoveEnabled() {
        return AppPreferences.getBooleanByKey("paint_moveEnabled", true);
    }

    public void setMoveEnabled(boolean value) {
        AppPreferences.setBooleanByKey(value, "paint_moveEnabled");
    }

    public boolean isSmartFill() {
        return AppPreferences.getBooleanByKey("paint_smartFill", false);
    }

    public void setSmartFill(boolean value) {
        AppPreferences.setBooleanByKey(value, "paint_smartFill");
    }

    public boolean isUseAlpha() {
        return AppPreferences.getBooleanByKey("paint_useAlpha", false);
    }

    public void setUseAlpha(boolean value) {
        AppPreferences.setBooleanByKey(value, "paint_useAlpha");
    }

    public boolean isAntialias() {
        return AppPreferences.getBooleanByKey("paint_antialias", true);
    }

    public void setAntialias(boolean value) {
        AppPreferences.setBooleanByKey(value, "paint_antialias");
    }

    public boolean isRoundBrush() {
        return AppPreferences.getBooleanByKey("paint_roundBrush", false);
    }

    public void setRoundBrush(boolean value) {
        AppPreferences.setBooleanByKey(value, "paint_roundBrush");
    }

    public boolean isAutoResetColor() {
        return AppPreferences.getBooleanByKey("paint_autoResetColor", false);
    }

    public void setAutoResetColor(boolean value) {
        AppPreferences.setBooleanByKey(value, "paint_autoResetColor");
    }

    public boolean isAutoSavePickColor() {
        return AppPreferences.getBooleanByKey("paint_autoSavePickColor", false);
    }

    public void setAutoSavePickColor(boolean value) {
        AppPreferences.setBooleanByKey(value, "paint_autoSavePickColor");
    }

    public boolean isLongPressTakeColor() {
        return AppPreferences.getBooleanByKey("paint_longPressTakeColor", true);
    }

    public void setLongPressTakeColor(boolean value) {
        AppPreferences.setBooleanByKey(value, "paint_longPressTakeColor");
    }

    public boolean isTakeColorOpt() {
        return AppPreferences.getBooleanByKey("paint_takeColorOpt", false);
    }

    public void setTakeColorOpt(boolean value) {
        AppPreferences.setBooleanByKey(value, "paint_takeColorOpt");
    }

    public boolean isLiquefyEnabled() {
        return AppPreferences.getBooleanByKey("paint_liquefyEnabled", false);
    }

    public void setLiquefyEnabled(boolean value) {
        AppPreferences.setBooleanByKey(value, "paint_liquefyEnabled");
    }

    public boolean isDitherEnabled() {
        return AppPreferences.getBooleanByKey("paint_ditherEnabled", false);
    }

    public void setDitherEnabled(boolean value) {
        AppPreferences.setBooleanByKey(value, "paint_ditherEnabled");
    }

    public boolean isFastGifExport() {
        return AppPreferences.getBooleanByKey("paint_fastGifExport", false);
    }

    public boolean isHideRulersFlag() {
        return AppPreferences.getBooleanByKey("paint_hideRulersFlag", false);
    }

    public boolean isAutoSync() {
        return AppPreferences.getBooleanByKey("paint_autoSync", false);
    }

    // The colour-picking settings the palette reads: HSV (0) or RGB (1) in ColorSettingView (undoLimit), the page it
    // opens on in PaletteView (stepCount), the picker's shape, rectangle (0) or oval (1), in ColorSettingView (rulerStep).

    public int getColorMode() {
        return getUndoLimit();
    }

    public void setColorMode(int value) {
        setUndoLimit(value);
    }

    /**
     * Shares storage with stepCount, so each value replaces the other.
     */
    public int getColorPage() {
        return getStepCount();
    }

    public void setColorPage(int value) {
        setStepCount(value);
    }

    /**
     * Shares storage with rulerStep, whose loaded default is 1.
     */
    public int getColorPickerShape() {
        return getRulerStep();
    }

    public void setColorPickerShape(int value) {
        setRulerStep(value);
    }

    /**
     * Defaults to 50 when nothing is stored.
     */
    public int getTakeColorRate() {
        return AppPreferences.getIntByKey("paint_takeColorRate", 50);
    }

    public void setTakeColorRate(int value) {
        AppPreferences.setIntByKey("paint_takeColorRate", value);
    }

    public int getRoundness() {
        return AppPreferences.getIntByKey("paint_roundness", 0);
    }

    public void setRoundness(int value) {
        AppPreferences.setIntByKey("paint_roundness", value);
    }

    /**
     * Defaults to 6 when nothing is stored.
     */
    public int getSymmetry() {
        return AppPreferences.getIntByKey("paint_symmetry", 6);
    }

    public void setSymmetry(int value) {
        AppPreferences.setIntByKey("paint_symmetry", value);
    }

    public int getThickness() {
        return AppPreferences.getIntByKey("paint_thickness", 10);
    }

    public void setThickness(int value) {
        AppPreferences.setIntByKey("paint_thickness", value);
    }

    /**
     * Defaults to 32 when nothing is stored.
     */
    public int getLayerCount() {
        return AppPreferences.getIntByKey("paint_layerCount", 32);
    }

    public void setLayerCount(int value) {
        AppPreferences.setIntByKey("paint_layerCount", value);
    }

    public int getSmudge() {
        return AppPreferences.getIntByKey("paint_smudge", 0);
    }

    public void setSmudge(int value) {
        AppPreferences.setIntByKey("paint_smudge", value);
    }

    /**
     * The grid size and the color limit both default to 16 and are stored under separate keys.
     */
    public int getGridSize() {
        return AppPreferences.getIntByKey("paint_gridSize", 16);
    }

    public void setGridSize(int value) {
        AppPreferences.setIntByKey("paint_gridSize", value);
    }

    public int getColorLimit() {
        return AppPreferences.getIntByKey("paint_colorLimit", 16);
    }

    public void setColorLimit(int value) {
        AppPreferences.setIntByKey("paint_colorLimit", value);
    }

    /**
     * Returns the cached value from loadPreferences, default 0, kept current by setAngle.
     */
    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
        AppPreferences.setIntByKey(angleKey, angle);
    }
}
