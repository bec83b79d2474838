/*
 * Holds the in-memory state of one drawing draft and moves it between memory and the draft folder
 * on disk. An export-info builder carries the folder name, storage, user and canvas metadata, and
 * the path getters build every file location from it. There are two pairs of protobuf builders: a
 * main draw/brush pair and an auto-save pair. load fills both pairs from disk. saveData merges the
 * live layers and actions into one pair and returns a SaveStorageData, and save writes that result
 * through temporary files guarded by a JSON help file. checkIfSaveFailedAndRecovery reads the help
 * file's flags to finish or discard a save that was interrupted.
 */
package net.evretro.hsj.paint.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.protobuf.Any;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.DraftHelpInfo;
import net.evretro.hsj.paint.layer.LayerManager;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.StorageUtils;
import net.evretro.draw.utils.ToastHelper;

import app.text.TextCodec;

import app.brush.DraftFile;

import app.draft.db.DraftDao;

import app.brush2.BrushManager;
import app.brush2.TextureCache;

import app.render.AutoSaveManager;

import app.util.AdUtil;
import file.FileUtils2;
import app.util3.AppPreferences;
import app.util3.DigestUtil;
import app.util3.JsonUtils;

import layer.PaintLayer;

import app.AppState2;

/**
 * Neither builder pair is ever null after construction, because the constructor and load always
 * assign fresh builders. The main pair holds the state of the last full save. The auto-save pair
 * collects what has happened since then, and saveData folds it into the main pair on a full save.
 */
public class DrawInfo {
    //region 变量定义
    private static final String COVER_NAME_OLD = TextCodec.decryptText("");
    private static final String COVER_NAME = TextCodec.decryptText("");

    /**
     * Each *_NAME constant is a file or folder name relative to the draft folder, and the getters
     * below join it to the folder path with File.separator.
     */
    public static final String PAINT_DATA_NAME = TextCodec.decryptText("");
    public static final String BRUSH_DATA_NAME = TextCodec.decryptText("");
    public static final String AUDIO_DATA_NAME = TextCodec.decryptText("");

    public static final String PERSONAL_DATA_NAME = TextCodec.decryptText("");
    public static final String PERSONAL_DATA_TMP_NAME = TextCodec.decryptText("");

    /**
     * Each *_TMP_NAME file is the staging copy of its *_NAME counterpart. save and the save*Info
     * methods write the tmp first and then rename it over the final name, so an interrupted write
     * never truncates the final file.
     */
    private static final String PAINT_DATA_TMP_NAME = TextCodec.decryptText("");
    private static final String BRUSH_DATA_TMP_NAME = TextCodec.decryptText("");
    public static final String AUDIO_DATA_TMP_NAME = TextCodec.decryptText("");

    /**
     * The auto-save pair has its own final and tmp names, so an auto save never overwrites the
     * main paint and brush files.
     */
    private static final String AUTO_SAVE_PAINT_DATA_NAME = TextCodec.decryptText("");
    private static final String AUTO_SAVE_BRUSH_DATA_NAME = TextCodec.decryptText("");
    private static final String AUTO_SAVE_PAINT_DATA_TMP_NAME = TextCodec.decryptText("");
    private static final String AUTO_SAVE_BRUSH_DATA_TMP_NAME = TextCodec.decryptText("");

    public static final String PHOTO_FOLDER_NAME = TextCodec.decryptText("");
    public static final String AUDIO_FOLDER_NAME = TextCodec.decryptText("");

    public static final String DRAFT_INFO_DATA_NAME = TextCodec.decryptText("");
    public static final String DRAFT_INFO_DATA_TMP_NAME = TextCodec.decryptText("");
    public static final String DRAFT_HELPER = TextCodec.decryptText("");

    private static final String SELF_DEFINE_TEX = TextCodec.decryptText("");
    public static final String LOG_FOLDER_NAME = TextCodec.decryptText("");
    public static final String PDATA_NAME = TextCodec.decryptText("");

    public boolean removeOtherReplayAction = false;

    /**
     * 草稿文件夹路径
     */
    private String mFolderPath;
    /**
     * Cached folder path used when isDownload is false. It comes from the helper that resolves the
     * path without the make-exist step that getFolderPath's helper implies; in download mode
     * getFolderPathNotMakeExist reuses mFolderPath instead.
     */
    private String mFolderNoMakeExistPath;
    /**
     * 是否缓存文件
     */
    private boolean isDownload;
    /**
     * The folder name, isExternal, storage id and user id in this builder decide every path. Both
     * folder paths are cached once they are non-empty, so changing these fields or calling
     * setExportDraftInfo afterwards leaves the cached paths unchanged.
     */
    private ExportDraftInfoModel.ExportDraftInfo.Builder exportDraftInfo;
    /**
     * Main drawing data. On a full save it absorbs the auto-save actions and settings, and load
     * replaces it with the parsed paint-data file.
     */
    private DrawModel.DrawData.Builder drawDataBuilder;
    private BrushModel.BrushData.Builder brushDataBuilder;
    /**
     * Auto-save drawing data holding the actions and redo/undo list since the last full save. It
     * is the builder that setCanvasInfo and the settings copy in load write to.
     */
    private DrawModel.DrawData.Builder autoSaveDrawDataBuilder;
    private BrushModel.BrushData.Builder autoSaveBrushDataBuilder;
    /**
     * 个人数据
     */
    private DrawModel.PersonalInfo.Builder personalInfoBuilder;
    /**
     * Stays null until the first call to getTexturesFolderPath, which fixes its value for the life
     * of the object.
     */
    private String textureFolderPath = null;
    //endregion

    public DrawInfo() {
        // Not a download or cache draft, so the paths resolve to the normal draft location.
        this(false);
    }

    //region 静态方法
    public static DrawInfo createDrawInfo() {
        // Room id 0 makes a personal draft; see createDrawInfo(int, int, String) for how the
        // folder name and metadata are set.
        return createDrawInfo(0, 0);
    }
    //endregion

    //region 成员方法
    public DrawInfo(Boolean isDownload) {
        // The parameter is a boxed Boolean, so unboxing it throws NullPointerException when null
        // is passed.
        this.isDownload = isDownload;

        //region exportDraftInfo
        exportDraftInfo = ExportDraftInfoModel.ExportDraftInfo.newBuilder();
        // A fresh draft starts with zero painting time; setDataFromExportDraftInfo overwrites it
        // from a loaded export info.
        exportDraftInfo.setPaintTime(0);
        //endregion

        //region drawDataBuilder
        drawDataBuilder = DrawModel.DrawData.newBuilder();
        brushDataBuilder = BrushModel.BrushData.newBuilder();
        //endregion

        //region autoSaveDrawDataBuilder
        autoSaveDrawDataBuilder = DrawModel.DrawData.newBuilder();
        autoSaveBrushDataBuilder = BrushModel.BrushData.newBuilder();
        //endregion

        //region 初始化画板数据
        String deviceInfo = AdUtil.getDeviceModel() + TextCodec.decryptText("") + AdUtil.getOsVersion();
        drawDataBuilder.setBgColor(0xFFFFFFFF).setDevice(deviceInfo).setHasSetPicCount(true).setCreateVer(32);
        autoSaveDrawDataBuilder.setBgColor(0xFFFFFFFF).setDevice(deviceInfo).setHasSetPicCount(true).setCreateVer(32);
        //endregion
    }

    /**
     * Passes a null folder name, so a personal draft always gets a generated name.
     */
    public static DrawInfo createDrawInfo(int roomId, int mpVer) {
        return createDrawInfo(roomId, mpVer, null);
    }

    /**
     * Counts only allActions. A draft with layers, transfer actions or redo/undo entries but no
     * allActions in either builder still reports empty.
     */
    public boolean isEmpty() {
        return drawDataBuilder.getAllActionsCount() == 0 && autoSaveDrawDataBuilder.getAllActionsCount() == 0;
    }

    /**
     * Skips deletion when no folder name is set, so getFolderPath is never asked to resolve a
     * nameless draft.
     */
    public void deleteFolder() {
        if (!TextUtils.isEmpty(getFolderName())) {
            FileHelper.deleteFile(getFolderPath());
        }
    }

    /**
     * The audio paths use the not-make-exist folder, so asking for them does not go through the
     * make-exist path resolution.
     */
    public String getAudioDataPath() {
        return getFolderPathNotMakeExist() + File.separator + AUDIO_DATA_NAME;
    }

    public String getAudioDataTmpPath() {
        return getFolderPathNotMakeExist() + File.separator + AUDIO_DATA_TMP_NAME;
    }

    public String getAudioFolderPath() {
        return getFolderPathNotMakeExist() + File.separator + AUDIO_FOLDER_NAME;
    }

    public BrushModel.BrushData.Builder getAutoSaveBrushDataBuilder() {
        return autoSaveBrushDataBuilder;
    }

    /**
     * Unlike the *NotMakeExist variants, this path goes through getFolderPath and its
     * FileHelper.getDraftFolderPath resolution.
     */
    public String getAutoSaveBrushDataPath() {
        return getFolderPath() + File.separator + AUTO_SAVE_BRUSH_DATA_NAME;
    }

    public String getAutoSaveBrushDataTmpPath() {
        return getFolderPath() + File.separator + AUTO_SAVE_BRUSH_DATA_TMP_NAME;
    }

    public String getAutoSaveBrushDataTmpPathNotMakeExist() {
        return getFolderPathNotMakeExist() + File.separator + AUTO_SAVE_BRUSH_DATA_TMP_NAME;
    }

    public DrawModel.DrawData.Builder getAutoSaveDrawDataBuilder() {
        return autoSaveDrawDataBuilder;
    }

    public String getAutoSavePaintDataPath() {
        return getFolderPath() + File.separator + AUTO_SAVE_PAINT_DATA_NAME;
    }

    public String getAutoSavePaintDataTmpPath() {
        return getFolderPath() + File.separator + AUTO_SAVE_PAINT_DATA_TMP_NAME;
    }

    public String getAutoSavePaintDataTmpPathNotMakeExist() {
        return getFolderPathNotMakeExist() + File.separator + AUTO_SAVE_PAINT_DATA_TMP_NAME;
    }

    /**
     * Looks up the brush-info map by the given key and returns null when the key is absent.
     * addBrushInfo stores entries under a certificate, while restoreBrushes re-keys its merged
     * copy by brush id, so the key a caller needs depends on which map it passes.
     */
    public BrushModel.Brush getBrushByCertificate(BrushModel.BrushData.Builder builder, String certificate) {
        BrushModel.Brush brush;
        BrushModel.BrushInfo brushInfo = builder.getBrushInfosOrDefault(certificate, null);
        if (brushInfo == null) {
            return null;
        }
        brush = brushInfo.getBrush();
        return brush;
    }

    public BrushModel.BrushData.Builder getBrushDataBuilder() {
        return brushDataBuilder;
    }

    public String getBrushDataPath() {
        return getFolderPath() + File.separator + BRUSH_DATA_NAME;
    }

    public String getBrushDataTmpPath() {
        return getFolderPath() + File.separator + BRUSH_DATA_TMP_NAME;
    }

    public String getBrushDataTmpPathNotMakeExist() {
        return getFolderPathNotMakeExist() + File.separator + BRUSH_DATA_TMP_NAME;
    }

    /**
     * The subfolder name comes from TextCodec like the other constants; the folder is not created
     * here.
     */
    public String getCacheFolderPathNotMakeExist() {
        return getFolderPathNotMakeExist() + File.separator + TextCodec.decryptText("");
    }

    /**
     * With force true the current cover name is returned even if the file does not exist yet, for
     * writers. Otherwise the current name is returned only when the file exists, and the old name
     * is returned without checking that it exists.
     */
    public String getCoverPath(boolean force) {
        String path = getFolderPath() + File.separator + COVER_NAME;
        if (force) {
            return path;
        }

        File file = new File(path);

        if (file.exists()) {
            return path;
        }

        return getFolderPath() + File.separator + COVER_NAME_OLD;
    }

    public String getCoverPathNotMakeExists() {
        return getFolderPathNotMakeExist() + File.separator + COVER_NAME;
    }

    public ExportDraftInfoModel.ExportDraftInfo.Builder getExportDraftInfo() {
        return exportDraftInfo;
    }

    public DrawModel.DrawData.Builder getDrawDataBuilder() {
        return drawDataBuilder;
    }

    public String getDraftInfoPath() {
        return getFolderPath() + File.separator + DRAFT_INFO_DATA_NAME;
    }

    public String getDraftInfoTmpPath() {
        return getFolderPath() + File.separator + DRAFT_INFO_DATA_TMP_NAME;
    }

    public String getDraftInfoTmpPathNotMakeExist() {
        return getFolderPathNotMakeExist() + File.separator + DRAFT_INFO_DATA_TMP_NAME;
    }

    public String getHelpFilePath() {
        return getFolderPath() + File.separator + DRAFT_HELPER;
    }

    public String getFolderName() {
        return exportDraftInfo.getFolderName();
    }

    /**
     * The path is computed lazily and cached. TextUtils.isEmpty covers both null and "", so a
     * helper result that is empty is asked for again on the next call.
     */
    public String getFolderPath() {
        // 缓存路径
        if (TextUtils.isEmpty(mFolderPath))
            mFolderPath = FileHelper.getDraftFolderPath(
                    exportDraftInfo.getFolderName(),
                    isDownload,
                    exportDraftInfo.getIsExternal(),
                    exportDraftInfo.getStorageId(),
                    exportDraftInfo.getUserId());
        return mFolderPath;
    }

    /**
     * In download mode both getters share mFolderPath, so the download location is used for reads
     * as well.
     */
    public String getFolderPathNotMakeExist() {
        final boolean isCache = isDownload;

        if (isCache) {
            return getFolderPath();
        }

        if (TextUtils.isEmpty(mFolderNoMakeExistPath))
            mFolderNoMakeExistPath = FileHelper.getDraftFolderPathNotMakeExist(
                    exportDraftInfo.getFolderName(),
                    exportDraftInfo.getIsExternal(),
                    exportDraftInfo.getStorageId(),
                    exportDraftInfo.getUserId());
        return mFolderNoMakeExistPath;
    }

    /**
     * Calls createDir on each call, so callers always get an existing layers directory.
     */
    public String getLayerFolderPath() {
        String path = getFolderPath() + File.separator + TextCodec.decryptText("");
        FileHelper.createDir(path);
        return path;
    }

    public String getLogsFolderPath() {
        return getFolderPath() + File.separator + LOG_FOLDER_NAME;
    }

    /**
     * Creates the photo folder on each call; getPhotoFolderPathNotMakeEixist below returns the
     * same name without creating it.
     */
    public String getPhotoFolderPath() {
        String photoSaveFolderPath = getFolderPath() + File.separator + PHOTO_FOLDER_NAME;
        FileHelper.createDir(photoSaveFolderPath);
        return photoSaveFolderPath;
    }

    public String getPhotoFolderPathNotMakeEixist() {
        return getFolderPathNotMakeExist() + File.separator + PHOTO_FOLDER_NAME;
    }

    public String getPaintDataPath() {
        return getFolderPath() + File.separator + PAINT_DATA_NAME;
    }

    public String getPaintDataTmpPath() {
        return getFolderPath() + File.separator + PAINT_DATA_TMP_NAME;
    }

    public String getPaintDataTmpPathNotMakeExist() {
        return getFolderPathNotMakeExist() + File.separator + PAINT_DATA_TMP_NAME;
    }

    public String getPaintPDATAPath() {
        return getFolderPath() + File.separator + DrawInfo.PDATA_NAME;
    }

    public String getPersonalDataPath() {
        return getFolderPath() + File.separator + PERSONAL_DATA_NAME;
    }

    public String getPersonalDataTmpPath() {
        return getFolderPath() + File.separator + PERSONAL_DATA_TMP_NAME;
    }

    public DrawModel.PersonalInfo.Builder getPersonalInfoBuilder() {
        return personalInfoBuilder;
    }

    public void setPersonalInfoBuilder(DrawModel.PersonalInfo.Builder personalInfoBuilder) {
        this.personalInfoBuilder = personalInfoBuilder;
    }

    /**
     * In download mode the custom-texture subfolder is used only if it already exists. Otherwise
     * the draft folder itself becomes the texture root. Outside download mode the subfolder is
     * created. The choice is made once and cached.
     */
    public String getTexturesFolderPath() {
        if (textureFolderPath == null) {
            textureFolderPath = getFolderPath() + File.separator + SELF_DEFINE_TEX;
            if (isDownload) {
                if (!new File(textureFolderPath).exists())
                    textureFolderPath = getFolderPath();
            } else
                FileHelper.createDir(textureFolderPath);
        }
        return textureFolderPath;
    }

    /**
     * Returns 1 when the main pair or the auto-save pair was read, and 0 when neither was. It
     * returns -1 when loadAll is false and the paint file has a marked header, leaving every
     * builder unchanged. A Throwable thrown outside the inner catches leaves through
     * rethrowUnchecked without being wrapped.
     */
    public int load(boolean loadAll) {
        try {
            AutoSaveManager.logMessage(TextCodec.decryptText("") + getFolderName());
            if (exportDraftInfo != null) {
                try {
                    // The create time is stored as a decimal millisecond string by createDrawInfo.
                    // A value that does not parse as a long skips this log line without failing
                    // the load.
                    SimpleDateFormat format
                            = new SimpleDateFormat(TextCodec.decryptText(""), Locale.CHINA);
                    Date date = new Date(Long.parseLong(getExportDraftInfo().getCreateTime()));
                    AutoSaveManager.logMessage(format.format(date));
                } catch (NumberFormatException ignored) {
                }
            }
            AutoSaveManager.logFileSizes(this);

            // 画板的数据
            File paint_data = new File(getPaintDataPath());
            File brush_data = new File(getBrushDataPath());
            File personal_data = new File(getPersonalDataPath());
            boolean bNormalData = false;
            boolean bAutoData = false;

            if (paint_data.exists() && brush_data.exists()) {
                FileInputStream paint_data_stream = null;
                FileInputStream brush_data_stream = null;
                try {
                    AutoSaveManager.logMessage(TextCodec.decryptText(""));
                    paint_data_stream = new FileInputStream(paint_data);
                    // Reading the header consumes bytes from the stream. The file is therefore
                    // closed and reopened so that the protobuf parse starts again at byte 0.
                    DraftFile.DraftHeader draftHeader = DraftFile.readDraftHeader(paint_data_stream);
                    try {
                        paint_data_stream.close();
                    } catch (IOException ignored) {
                    }
                    // 读完头部后重新打开文件
                    paint_data_stream = new FileInputStream(paint_data);

                    DrawModel.DrawData drawData;
                    if (loadAll) {
                        if (draftHeader.isMarked()) {
                            // 按头部记录的数据长度读取
                            CodedInputStream codedInputStream = CodedInputStream.newInstance(paint_data_stream);
                            // setSizeLimit caps the total bytes the parser may consume at the
                            // header's recorded data length. Reading past it raises
                            // InvalidProtocolBufferException, which is an IOException and lands in
                            // the catch below.
                            codedInputStream.setSizeLimit(draftHeader.getDataLength());
                            drawData = DrawModel.DrawData.parseFrom(codedInputStream);
                        } else
                            drawData = DrawModel.DrawData.parseFrom(paint_data_stream);
                    } else {
                        // A partial load refuses marked files. The return happens inside the try,
                        // so the finally block still closes the reopened stream.
                        if (draftHeader.isMarked()) {
                            // 非完整加载时不读取带标记的数据
                            return -1;
                        }
                        drawData = DrawModel.DrawData.parseFrom(paint_data_stream);
                    }
                    // The builder is replaced only after a full parse. If the paint parse succeeds
                    // but the brush parse then fails, bNormalData stays false and the reset below
                    // discards this parsed data too.
                    drawDataBuilder = DrawModel.DrawData.newBuilder(drawData);
                    // The gc and runFinalization calls only request collection of the large parsed
                    // messages before the next file is read; the JVM may ignore them.
                    System.gc();
                    System.runFinalization();
                    AutoSaveManager.logMessage(TextCodec.decryptText(""));

                    // read brush data
                    brush_data_stream = new FileInputStream(brush_data);
                    brushDataBuilder = BrushModel.BrushData.parseFrom(brush_data_stream).toBuilder();
                    System.gc();
                    System.runFinalization();
                    AutoSaveManager.logMessage(TextCodec.decryptText(""));

                    bNormalData = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    AutoSaveManager.logMessage(TextCodec.decryptText("") + e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    AutoSaveManager.logMessage(TextCodec.decryptText("") + e.getMessage());
                } finally {
                    try {
                        if (paint_data_stream != null)
                            paint_data_stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (brush_data_stream != null)
                                brush_data_stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // 读取个人数据
            if (personal_data.exists()) {
                FileInputStream stream = null;
                try {
                    stream = new FileInputStream(personal_data);
                    DrawModel.PersonalInfo info = DrawModel.PersonalInfo.parseFrom(stream);
                    personalInfoBuilder = DrawModel.PersonalInfo.newBuilder(info);
                    AutoSaveManager.logMessage(TextCodec.decryptText(""));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    AutoSaveManager.logMessage(TextCodec.decryptText("") + e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    AutoSaveManager.logMessage(TextCodec.decryptText("") + e.getMessage());
                } finally {
                    try {
                        if (stream != null)
                            stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The auto-save files are tried only when the export info says the last save was an
            // auto save. A missing auto file raises FileNotFoundException, which is logged, and
            // bAutoData stays false.
            if (exportDraftInfo.getIsAutoSave()) {
                AutoSaveManager.logMessage(TextCodec.decryptText("") + exportDraftInfo.getPaintVer()
                        + TextCodec.decryptText("") + loadAll
                        + TextCodec.decryptText("") + exportDraftInfo.getIsAutoSave());
                File autoPaintData = new File(getAutoSavePaintDataPath());
                File autoBrushData = new File(getAutoSaveBrushDataPath());
                FileInputStream autoPaintDataStream = null;
                FileInputStream autoBrushDataStream = null;

                try {
                    // read paint_data
                    autoPaintDataStream = new FileInputStream(autoPaintData);
                    autoSaveDrawDataBuilder = DrawModel.DrawData.newBuilder(DrawModel.DrawData.parseFrom(autoPaintDataStream));
                    System.gc();
                    System.runFinalization();
                    AutoSaveManager.logMessage(TextCodec.decryptText(""));

                    // read brush_data
                    autoBrushDataStream = new FileInputStream(autoBrushData);
                    autoSaveBrushDataBuilder = BrushModel.BrushData.parseFrom(autoBrushDataStream).toBuilder();
                    System.gc();
                    System.runFinalization();
                    AutoSaveManager.logMessage(TextCodec.decryptText(""));

                    bAutoData = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    AutoSaveManager.logMessage(TextCodec.decryptText("") + e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    AutoSaveManager.logMessage(TextCodec.decryptText("") + e.getMessage());
                } finally {
                    try {
                        if (autoPaintDataStream != null)
                            autoPaintDataStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (autoBrushDataStream != null)
                                autoBrushDataStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // When the main data failed, only the main pair is reset, even if the auto data also
            // failed, and the auto pair keeps whatever it held. When the main data loaded but the
            // auto data did not, only the auto pair is reset.
            if (!bNormalData) {
                drawDataBuilder = DrawModel.DrawData.newBuilder();
                brushDataBuilder = BrushModel.BrushData.newBuilder();
            } else if (!bAutoData) {
                autoSaveDrawDataBuilder = DrawModel.DrawData.newBuilder();
                autoSaveBrushDataBuilder = BrushModel.BrushData.newBuilder();
            }

            AutoSaveManager.logMessage(TextCodec.decryptText("") + bNormalData + TextCodec.decryptText("") + bAutoData);
            // When only the main data loaded, the fresh auto builder takes canvas, layer, user,
            // transfer, redo/undo, replay and 3D settings from the main data. It does not take
            // allActions or the GIF frame data, so isEmpty and line counts see the main actions
            // only once.
            if (bNormalData && !bAutoData) {
                autoSaveDrawDataBuilder.setBgColor(drawDataBuilder.getBgColor())
                        .setBgIsHide(drawDataBuilder.getBgIsHide())
                        .setDevice(drawDataBuilder.getDevice())
                        .setLayerCount(drawDataBuilder.getLayerCount())
                        .setActiveLayer(drawDataBuilder.getActiveLayer())
                        .setMaxLayerCount(drawDataBuilder.getMaxLayerCount())
                        .setMaxMem(drawDataBuilder.getMaxMem())
                        .setFinalMem(drawDataBuilder.getFinalMem())
                        .setCanvasWidth(drawDataBuilder.getCanvasWidth())
                        .setCanvasHeight(drawDataBuilder.getCanvasHeight())
                        .setCanvasRateType(drawDataBuilder.getCanvasRateType())
                        .setInitCanvasWidth(drawDataBuilder.getInitCanvasWidth())
                        .setInitCanvasHeight(drawDataBuilder.getInitCanvasHeight())
                        .setInitRateType(drawDataBuilder.getInitRateType())
                        .setMaxCanvasSize(drawDataBuilder.getMaxCanvasSize())
                        .setHasSetPicCount(drawDataBuilder.getHasSetPicCount())
                        .setPicCount(drawDataBuilder.getPicCount())
                        .putAllUsers(drawDataBuilder.getUsersMap())
                        .putAllMpLayers(drawDataBuilder.getMpLayersMap())
                        .clearTransferActions()
                        .addAllTransferActions(drawDataBuilder.getTransferActionsList())
                        .setTransferNumber(drawDataBuilder.getTransferNumber())
                        .setTransferBeginNumber(drawDataBuilder.getTransferBeginNumber())
                        .setTransferMarkNumber(drawDataBuilder.getTransferMarkNumber())
                        .clearRedoUndoActions()
                        .addAllRedoUndoActions(drawDataBuilder.getRedoUndoActionsList())
                        .putAllReceiveNumbers(drawDataBuilder.getReceiveNumbersMap())
                        .setCreateVer(drawDataBuilder.getCreateVer())
                        .setPpi(drawDataBuilder.getPpi())
                        .clearOtherReplayActions()
                        .addAllOtherReplayActions(drawDataBuilder.getOtherReplayActionsList())
                        .setTouguangtaiOn(drawDataBuilder.getTouguangtaiOn())
                        .setLossProcess(drawDataBuilder.getLossProcess())
                        .setGifMakeOpen(drawDataBuilder.getGifMakeOpen())
                        .setPixelCanvas(drawDataBuilder.getPixelCanvas())
                        .setD3Info(DrawModel.D3Info.newBuilder(drawDataBuilder.getD3Info()).build());
            }
            AutoSaveManager.logMessage(TextCodec.decryptText(""));
            // Example: main files read and auto files missing gives bNormalData true and bAutoData
            // false, so the result is 1; both failing gives 0.
            return bNormalData || bAutoData ? 1 : 0;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * The cast to T is erased at runtime, so a checked Throwable is rethrown as is without being
     * declared or wrapped. The RuntimeException return type only lets a caller write "throw
     * rethrowUnchecked(t)" so the compiler sees the branch end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * The result of saveData and the input to save. It carries the built messages plus the flags
     * that pick the auto or main files and decide whether the draft-info file is written.
     */
    public static class SaveStorageData {
        public DrawModel.DrawData drawData;
        public BrushModel.BrushData brushData;
        public boolean ifSaveExternal;
        public boolean isAutoSave;
    }

    /**
     * 保存草稿数据
     */
    public int save(SaveStorageData data) {
        // Returns 0 on success. Each other value from 1 to 14 names the step that failed, and
        // later steps are skipped. The order is: clear the help flag, write the tmp files, set the
        // flag, rename the tmps to the final names, update the database, then clear the flag.
        Context context = DrawApplication.getInstance();
        boolean ifSaveAuto = data.isAutoSave;

        AutoSaveManager.logMessage(TextCodec.decryptText(""));

        // A missing or unreadable help file is replaced by a default object, so save can always
        // write a help file.
        DraftHelpInfo helpInfo = JsonUtils.readFromAppFile(getHelpFilePath(), DraftHelpInfo.class);
        if (helpInfo == null) {
            helpInfo = new DraftHelpInfo();
        }
        // Version 1 marks this help-file format. Recovery treats a version-0 file differently,
        // restoring the auto-save tmps on the main flag too.
        helpInfo.setVer(1);
        // The flag is cleared before any tmp is written. A crash while the tmps are being written
        // then leaves the flag false, and the next recovery check deletes the partial tmps instead
        // of renaming them.
        if (ifSaveAuto)
            helpInfo.setTmpAutoValid(false);
        else
            helpInfo.setTmpValid(false);
        boolean writeResult = JsonUtils.writeToFile(context, getHelpFilePath(), helpInfo);
        if (!writeResult) {
            return 1;
        }

        // 保存到tmp
        if (!ifSaveAuto) {
            // Only one pair of tmps is written per call: the main pair for a full save, the
            // auto-save pair otherwise. The odd codes 3 and 5 belong to the auto branch.
            if (!FileHelper.writeProto(context, getPaintDataTmpPath(), data.drawData))
                return 2;

            if (!FileHelper.writeProto(context, getBrushDataTmpPath(), data.brushData))
                return 4;
        } else {
            if (!FileHelper.writeProto(context, getAutoSavePaintDataTmpPath(), data.drawData)) {
                return 3;
            }

            if (!FileHelper.writeProto(context, getAutoSaveBrushDataTmpPath(), data.brushData))
                return 5;
        }

        // The draft-info file is rewritten only for drafts stored externally, matching saveData,
        // which updates the export info only in that case.
        if (data.ifSaveExternal) {
            if (!FileHelper.writeProto(context, getDraftInfoTmpPath(), exportDraftInfo.build()))
                return 6;
        }

        //告诉帮助文件, 文件已经复制到tmp
        if (ifSaveAuto)
            helpInfo.setTmpAutoValid(true);
        else
            helpInfo.setTmpValid(true);
        // From this point on every tmp is complete. If the process dies before the flag is cleared
        // again, checkIfSaveFailedAndRecovery sees the flag and renames the tmps into place.
        writeResult = JsonUtils.writeToFile(context, getHelpFilePath(), helpInfo);
        if (!writeResult) {
            return 7;
        }

        // 重命名为初始文件
        if (!ifSaveAuto) {
            // renameTo fails when the tmp is missing, so a tmp already consumed by an earlier
            // recovery makes this step return its error code.
            if (!renameTo(context, getPaintDataTmpPath(), getPaintDataPath()))
                return 8;

            if (!renameTo(context, getBrushDataTmpPath(), getBrushDataPath()))
                return 9;
        } else {
            if (!renameTo(context, getAutoSavePaintDataTmpPath(), getAutoSavePaintDataPath()))
                return 10;
            if (!renameTo(context, getAutoSaveBrushDataTmpPath(), getAutoSaveBrushDataPath()))
                return 11;
        }

        if (data.ifSaveExternal) {
            if (!renameTo(context, getDraftInfoTmpPath(), getDraftInfoPath()))
                return 12;
        }

        // The database record is updated only after the files are in place. A failure here returns
        // 13 with the help flag still true, so the next recovery check repeats the renames, which
        // then find no tmps.
        if (!DraftDao.getInstance().saveDrawInfo(this))
            return 13;

        // 更新帮助文件信息
        if (ifSaveAuto)
            helpInfo.setTmpAutoValid(false);
        else
            helpInfo.setTmpValid(false);

        // Clearing the flag ends the protected window, so a later recovery check takes the delete
        // path for any tmp files it finds.
        writeResult = JsonUtils.writeToFile(context, getHelpFilePath(), helpInfo);
        if (!writeResult) {
            return 14;
        }

        return 0;
    }

    /**
     * Writes into the auto-save brush map with a brush count of 1, replacing any entry already
     * stored under the same certificate. saveData moves it into the main map on the next full
     * save.
     */
    public void addBrushInfo(String certificate, BrushModel.Brush brush) {
        autoSaveBrushDataBuilder.putBrushInfos(certificate, BrushModel.BrushInfo.newBuilder().setBrush(brush).setBrushCount(1).build());
    }

    /**
     * Merges the main and auto-save brushes keyed by brush id, with auto-save entries added second
     * so they win on duplicate ids. Example: main holds A and auto holds A and B, giving two
     * brushes where A is the auto copy. The toast shows even when no brush was found, and is
     * skipped only when both builders are null.
     */
    public void restoreBrushes(int version) {
        if (brushDataBuilder == null && autoSaveBrushDataBuilder == null)
            return;

        BrushModel.BrushData.Builder newBuilder = BrushModel.BrushData.newBuilder();

        if (brushDataBuilder != null) {
            for (BrushModel.BrushInfo brushInfo : brushDataBuilder.getBrushInfosMap().values()) {
                newBuilder.putBrushInfos(brushInfo.getBrush().getId(), brushInfo);
            }
        }

        if (autoSaveBrushDataBuilder != null) {
            for (BrushModel.BrushInfo brushInfo : autoSaveBrushDataBuilder.getBrushInfosMap().values()) {
                newBuilder.putBrushInfos(brushInfo.getBrush().getId(), brushInfo);
            }
        }

        if (newBuilder.getBrushInfosCount() > 0) {
            BrushPackage mainPkg = BrushManager.getInstance().createPackage(TextCodec.decryptText(""));
            ArrayList<BrushModel.Brush.Builder> brushes = new ArrayList<>();
            Map<String, BrushModel.BrushInfo> brushInfoMap = newBuilder.getBrushInfosMap();

            for (BrushModel.BrushInfo brushInfo : brushInfoMap.values()) {
                BrushModel.Brush.Builder tmpBrushBuilder = brushInfo.getBrush().toBuilder();
                String filePath = tmpBrushBuilder.getMaskTexPath();
                // Brushes with a mask or main texture path get that file copied from the draft's
                // texture root to the location TextureCache.buildPath gives for a null root, so
                // the restored brush finds its textures outside this draft.
                if (!TextUtils.isEmpty(filePath)) {
                    String oldFile = TextureCache.buildPath(getTexturesFolderPath(), filePath);
                    String newFile = TextureCache.buildPath(null, filePath);
                    FileUtils2.copyFile(oldFile, newFile);
                }

                filePath = tmpBrushBuilder.getTexPath();
                if (!TextUtils.isEmpty(filePath)) {
                    String oldFile = TextureCache.buildPath(getTexturesFolderPath(), filePath);
                    String newFile = TextureCache.buildPath(null, filePath);
                    FileUtils2.copyFile(oldFile, newFile);
                }

                brushes.add(tmpBrushBuilder);
            }

            // Every collected brush is added to one package created through BrushManager; the same
            // list is passed in both brush-list argument positions.
            BrushManager.getInstance().addBrushes(mainPkg, brushes, brushes);
        }

        ToastHelper.showToast(TextCodec.decryptText(""));
    }

    /**
     * CanvasRateType.forNumber returns null for an unknown number, and protobuf setters throw
     * NullPointerException on null. An unsupported rateType therefore fails at the first setter
     * before any field is written.
     */
    public void setCanvasInfo(int canvasWidth, int canvasHeight, int coverWidth, int coverHeight, int rateType, boolean justInit, boolean isPixelCanvas) {
        DrawModel.DrawData.CanvasRateType canvasRateType = DrawModel.DrawData.CanvasRateType.forNumber(rateType);

        autoSaveDrawDataBuilder.setCanvasRateType(canvasRateType).setCanvasWidth(canvasWidth).setCanvasHeight(canvasHeight);

        // Only the first setup records initial sizes, cover size and the pixel-canvas flag. Later
        // calls update only the current canvas size and rate type on the auto builder, not on the
        // export info.
        if (justInit) {
            exportDraftInfo.setInitCanvasWidth(canvasWidth).setInitCanvasHeight(canvasHeight).setInitRateType(rateType)
                    .setCoverWidth(coverWidth).setCoverHeight(coverHeight).setCanvasWidth(canvasWidth).setCanvasHeight(canvasHeight).setRateType(rateType);
            autoSaveDrawDataBuilder.setInitCanvasWidth(canvasWidth).setInitCanvasHeight(canvasHeight).setInitRateType(canvasRateType)
                    .setPixelCanvas(isPixelCanvas);
        }
    }

    /**
     * Copies the listed metadata fields only. Folder name, storage id, user id, isExternal and
     * create time stay as they are, so the draft keeps its own location. Passing null leaves
     * everything unchanged.
     */
    public void setDataFromExportDraftInfo(ExportDraftInfoModel.ExportDraftInfo exportDraftInfo) {
        if (exportDraftInfo == null)
            return;

        this.exportDraftInfo.setTitle(exportDraftInfo.getTitle());
        this.exportDraftInfo.setActiveName(exportDraftInfo.getActiveName());
        this.exportDraftInfo.setActiveId(exportDraftInfo.getActiveId());
        this.exportDraftInfo.setIsAutoSave(exportDraftInfo.getIsAutoSave());
        this.exportDraftInfo.setCompressLayerData(exportDraftInfo.getCompressLayerData());
        this.exportDraftInfo.setCompressLayerType(exportDraftInfo.getCompressLayerType());
        this.exportDraftInfo.setCoverWidth(exportDraftInfo.getCoverWidth());
        this.exportDraftInfo.setCoverHeight(exportDraftInfo.getCoverHeight());
        this.exportDraftInfo.setRateType(exportDraftInfo.getRateType());
        this.exportDraftInfo.setCanvasWidth(exportDraftInfo.getCanvasWidth());
        this.exportDraftInfo.setCanvasHeight(exportDraftInfo.getCanvasHeight());
        this.exportDraftInfo.setPaintVer(exportDraftInfo.getPaintVer());
        this.exportDraftInfo.setFullScreen(exportDraftInfo.getFullScreen());
        this.exportDraftInfo.setScreenWidth(exportDraftInfo.getScreenWidth());
        this.exportDraftInfo.setScreenHeight(exportDraftInfo.getScreenHeight());
        this.exportDraftInfo.setMaxLayerCount(exportDraftInfo.getMaxLayerCount());
        this.exportDraftInfo.setLayerCount(exportDraftInfo.getLayerCount());
        this.exportDraftInfo.setMaxMem(exportDraftInfo.getMaxMem());
        this.exportDraftInfo.setFinalMem(exportDraftInfo.getFinalMem());
        this.exportDraftInfo.setInitCanvasWidth(exportDraftInfo.getInitCanvasWidth());
        this.exportDraftInfo.setInitCanvasHeight(exportDraftInfo.getInitCanvasHeight());
        this.exportDraftInfo.setInitRateType(exportDraftInfo.getInitRateType());
        this.exportDraftInfo.setMaxCanvasSize(exportDraftInfo.getMaxCanvasSize());
        this.exportDraftInfo.setHasSetPicCount(exportDraftInfo.getHasSetPicCount());
        this.exportDraftInfo.setPicCount(exportDraftInfo.getPicCount());
        this.exportDraftInfo.setRoomId(exportDraftInfo.getRoomId());
        this.exportDraftInfo.setSyncPos(exportDraftInfo.getSyncPos());
        this.exportDraftInfo.setLastSaveSynPos(exportDraftInfo.getLastSaveSynPos());
        this.exportDraftInfo.setMpVer(exportDraftInfo.getMpVer());
        this.exportDraftInfo.setPaintTime(exportDraftInfo.getPaintTime());
        this.exportDraftInfo.setIsOpenCopyrightProtection(exportDraftInfo.getIsOpenCopyrightProtection());
        this.exportDraftInfo.setOwnerId(exportDraftInfo.getOwnerId());
        this.exportDraftInfo.setMarketSellerId(exportDraftInfo.getMarketSellerId());
        this.exportDraftInfo.setMarketSellerNick(exportDraftInfo.getMarketSellerNick());
    }

    public void setDrawDataBuilder(DrawModel.DrawData.Builder drawDataBuilder) {
        this.drawDataBuilder = drawDataBuilder;
    }

    public void setAutoSaveDrawDataBuilder(DrawModel.DrawData.Builder autoSaveDrawDataBuilder) {
        this.autoSaveDrawDataBuilder = autoSaveDrawDataBuilder;
    }

    public void setExportDraftInfo(ExportDraftInfoModel.ExportDraftInfo.Builder exportDraftInfo) {
        this.exportDraftInfo = exportDraftInfo;
    }

    /**
     * Returns false only when FileHelper.getDraftFolderPath throws. The storage id is passed
     * explicitly instead of being read from the export info, but createDrawInfo stores the same
     * value there first.
     */
    private boolean createFolder(String storageId) {
        try {
            FileHelper.getDraftFolderPath(exportDraftInfo.getFolderName(), isDownload, exportDraftInfo.getIsExternal(), storageId, exportDraftInfo.getUserId());
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * 为草稿创建随机名称
     */
    private static String generateDraftName() {
        // A random UUID string passed through replaceAll with a codec-supplied pattern and given a
        // codec-supplied prefix, so two calls practically never collide.
        return TextCodec.decryptText("") + UUID.randomUUID().toString().replaceAll(TextCodec.decryptText(""), "");
    }

    /**
     * 判断是否是画线
     *
     * @param any          action
     * @param totalUserMap record total line count of user
     * @return 是否是画线
     */
    public static boolean isLineAction(Any any, SparseIntArray totalUserMap) {
        // Accepts two shapes. One is a PaintMsg wrapper whose inner message is a DrawLine, which
        // also adds 1 to the sender's count in totalUserMap when the map is given. The other is a
        // bare DrawLine, which counts as a line but adds to no user's total. A PaintMsg that fails
        // to unpack is logged and reported as not a line.
        boolean isLine = false;

        if (any.is(LayerAction.PaintMsg.class)) {
            try {
                LayerAction.PaintMsg paintMsg = Any.newBuilder(any).build().unpack(LayerAction.PaintMsg.class);
                if (paintMsg.getMsg().is(DrawModel.DrawLine.class)) {
                    if (totalUserMap != null) {
                        int count = totalUserMap.get(paintMsg.getUserId(), 0);
                        totalUserMap.put(paintMsg.getUserId(), ++count);
                    }
                    isLine = true;
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        } else if (any.is(DrawModel.DrawLine.class)) {
            isLine = true;
        }

        return isLine;
    }

    /**
     * 统计总笔画
     *
     * @param totalUserMap 用户的笔画数
     * @param containRedo  统计自动保存的笔画
     */
    public int getDrawLineCount(SparseIntArray totalUserMap, boolean containRedo) {
        // The counts add up across the lists. Example: 3 main lines, 2 auto-save lines and 1
        // redo/undo line give 6 with containRedo and 3 without. totalUserMap is added to rather
        // than reset, so a reused map keeps counts from earlier calls.
        int count = 0;
        for (Any any : drawDataBuilder.getAllActionsList()) {
            if (isLineAction(any, totalUserMap)) {
                count++;
            }
        }

        if (containRedo) {
            for (Any any : autoSaveDrawDataBuilder.getAllActionsList()) {
                if (isLineAction(any, totalUserMap)) {
                    count++;
                }
            }

            for (Any any : autoSaveDrawDataBuilder.getRedoUndoActionsList()) {
                if (isLineAction(any, totalUserMap)) {
                    count++;
                }
            }
        }

        return count;
    }

    public static String newFolderName() {
        return newFolderName(0);
    }

    public static String newFolderName(int roomId) {
        return newFolderName(roomId, null);
    }

    /**
     * For personal drafts (roomId 0 or less), a supplied name is kept unless it is empty or the
     * database already has a draft with it, and either case yields a random name. For rooms the
     * name is always user id plus a separator plus the room id, and folderName is ignored, so the
     * same user and room always map to the same folder.
     */
    public static String newFolderName(int roomId, String folderName) {
        if (roomId <= 0) {
            String newFolderName = folderName;

            if (TextUtils.isEmpty(newFolderName)) {
                newFolderName = generateDraftName();
            } else {
                if (DraftDao.getInstance().queryDrawInfo(newFolderName, true, -1) != null) {
                    //同名就重建
                    newFolderName = generateDraftName();
                }
            }

            return newFolderName;
        } else {
            return AppState2.currentUser.getId() + TextCodec.decryptText("") + roomId;
        }
    }

    /**
     * The ordering is required: the folder name, isExternal, storage id and user id are all set on
     * the export info before the path helpers run, because those helpers read these fields and
     * cache the first result.
     */
    public static DrawInfo createDrawInfo(int roomId, int mpVer, String folderName) {
        DrawInfo drawInfo = new DrawInfo();

        ExportDraftInfoModel.ExportDraftInfo.Builder exportDraftInfo = drawInfo.getExportDraftInfo();

        //region 初始化文件夹
        exportDraftInfo.setFolderName(DrawInfo.newFolderName(roomId, folderName));
        //endregion

        //region 初始化草稿信息
        long currentTimeMillis = System.currentTimeMillis();
        // The create time is stored as a decimal string, which load reads back with
        // Long.parseLong. The modify time is stored as a numeric long.
        exportDraftInfo.setCreateTime(currentTimeMillis + "");
        exportDraftInfo.setModifyTime(currentTimeMillis);
        exportDraftInfo.setUserId(AppState2.currentUser.getId());
        //默认启用压缩导出
        exportDraftInfo.setCompressLayerData(true);
        //压缩类型
        exportDraftInfo.setCompressLayerType(2);
        //存储到外部空间
        exportDraftInfo.setIsExternal(true);
        //草稿标题
        exportDraftInfo.setTitle("");
        exportDraftInfo.setActiveId(-1);
        exportDraftInfo.setActiveName("");
        //画布比例方式
        exportDraftInfo.setRateType(DrawModel.DrawData.CanvasRateType.SELF_DEFINE.ordinal());
        //画板版本号
        exportDraftInfo.setPaintVer(32);
        //图片份数默认为true
        exportDraftInfo.setHasSetPicCount(true);
        //预设同步标记
        exportDraftInfo.setSyncPos(0);
        //0说明是个人作品草稿 > 0说明是多人作品草稿
        exportDraftInfo.setRoomId(Math.max(roomId, 0));
        //版本号
        exportDraftInfo.setMpVer(roomId <= 0 ? 0 : mpVer);
        //存储位置
        String storageId = AppState2.currentItem.description;
        // The location is cleared with FileUtils2.deleteFile before createFolder, using the same
        // folder name. A room draft's folder name repeats for the same user and room, so this step
        // targets the earlier folder of that room.
        exportDraftInfo.setStorageId(storageId);
        //endregion

        FileUtils2.deleteFile(drawInfo.getFolderPathNotMakeExist());
        drawInfo.createFolder(storageId);

        return drawInfo;
    }

    /**
     * Copies the export info under the new folder name and title and writes a database record
     * first. It then copies the whole folder and overwrites the draft-info file inside the copy.
     * If any step fails or throws, the new database record and copied folder are removed. The
     * copy's path is resolved with download mode off, whatever isDownload is here.
     */
    public boolean saveAs(String copyResName, String resTitle) {
        String oldResName = this.getFolderPath();
        ExportDraftInfoModel.ExportDraftInfo.Builder newResExport = ExportDraftInfoModel.ExportDraftInfo.newBuilder(exportDraftInfo.build());
        newResExport.setFolderName(copyResName);
        newResExport.setTitle(resTitle);
        newResExport.setParentFolderId(exportDraftInfo.getParentFolderId());

        String storageId = AppState2.currentItem.description;
        newResExport.setStorageId(storageId);
        newResExport.setUserId(AppState2.currentUser.getId());

        String tmpPath = FileHelper.getDraftFolderPath(newResExport.getFolderName(), false, newResExport.getIsExternal(), storageId, newResExport.getUserId());

        boolean isSucceed = false;

        //在数据库中创建一条新的DrawInfo记录
        try {
            if (DraftDao.getInstance().saveFolderInfo(newResExport)) {
                //复制文件夹
                if (FileUtils2.copyFolder(oldResName, tmpPath)
                        //重写文件夹中的DraftInfo
                        && FileHelper.writeProtoToPath(tmpPath + File.separator + DRAFT_INFO_DATA_NAME, newResExport.build())) {
                    isSucceed = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isSucceed) {
            //另存为失败 删除刚创建的那个草稿
            DraftDao.getInstance().deleteById(copyResName);
            FileUtils2.deleteFile(tmpPath);
        }

        return isSucceed;
    }

    public void setBrushDataBuilder(BrushModel.BrushData.Builder brushDataBuilder) {
        this.brushDataBuilder = brushDataBuilder;
    }

    public void setAutoSaveBrushDataBuilder(BrushModel.BrushData.Builder autoSaveBrushDataBuilder) {
        this.autoSaveBrushDataBuilder = autoSaveBrushDataBuilder;
    }

    /**
     * personalInfoBuilder must be non-null, since build is called on it. The write uses the same
     * tmp-then-rename pattern as save but sets no help-file flag.
     */
    public boolean savePersonalDraftInfo(Context context) {
        if (!FileHelper.writeProto(context, getPersonalDataTmpPath(), personalInfoBuilder.build()))
            return false;

        if (!renameTo(context, getPersonalDataTmpPath(), getPersonalDataPath()))
            return false;

        return true;
    }

    /**
     * No help-file flag is set here. A crash between write and rename leaves a draft-info tmp that
     * the next recovery check deletes unless an interrupted save left a flag set.
     */
    public boolean saveExportDraftInfo(Context context) {
        if (!FileHelper.writeProto(context, getDraftInfoTmpPath(), exportDraftInfo.build()))
            return false;

        if (!renameTo(context, getDraftInfoTmpPath(), getDraftInfoPath()))
            return false;

        return true;
    }

    /**
     * 储存图层
     *
     * @param redoUndoAction 画板重做动作集
     * @param allActions     画板全量动作集
     * @param isAutoSave     是否自动保存
     * @return 待写入的数据
     */
    public SaveStorageData saveData(int activeLayerId, ArrayList<ActionFragment> redoUndoAction,
                                    ArrayList<ActionFragment> allActions, ArrayDeque<ActionFragment> transferActionList, DrawModel.GifAllFrameData.Builder gifAllFrame,
                                    LayerManager layerManager, boolean isAutoSave) {
        // Chooses the builder to fill. A full save uses the main builder, which first absorbs the
        // auto-save actions and settings. An auto save fills the auto builder and changes only its
        // GIF frame rate from gifAllFrame.
        DrawModel.DrawData.Builder drawDataBuilder;

        if (!isAutoSave) {
            drawDataBuilder = this.drawDataBuilder;
            // The auto-save actions are appended to the main list here. The caller's allActions
            // are appended again further down, after the layers are rebuilt.
            drawDataBuilder.addAllAllActions(autoSaveDrawDataBuilder.getAllActionsList());
            drawDataBuilder.setBgColor(autoSaveDrawDataBuilder.getBgColor())
                    .setBgIsHide(autoSaveDrawDataBuilder.getBgIsHide())
                    .setDevice(autoSaveDrawDataBuilder.getDevice())
                    .setLayerCount(autoSaveDrawDataBuilder.getLayerCount())
                    .setCanvasWidth(autoSaveDrawDataBuilder.getCanvasWidth())
                    .setCanvasHeight(autoSaveDrawDataBuilder.getCanvasHeight())
                    .setCanvasRateType(autoSaveDrawDataBuilder.getCanvasRateType())
                    .setActiveLayer(autoSaveDrawDataBuilder.getActiveLayer())
                    .setMaxLayerCount(autoSaveDrawDataBuilder.getMaxLayerCount())
                    .setMaxMem(autoSaveDrawDataBuilder.getMaxMem())
                    .setFinalMem(autoSaveDrawDataBuilder.getFinalMem())
                    .setInitCanvasWidth(autoSaveDrawDataBuilder.getInitCanvasWidth())
                    .setInitCanvasHeight(autoSaveDrawDataBuilder.getInitCanvasHeight())
                    .setInitRateType(autoSaveDrawDataBuilder.getInitRateType())
                    .setMaxCanvasSize(autoSaveDrawDataBuilder.getMaxCanvasSize())
                    .setHasSetPicCount(autoSaveDrawDataBuilder.getHasSetPicCount())
                    .setPicCount(autoSaveDrawDataBuilder.getPicCount())
                    .putAllUsers(autoSaveDrawDataBuilder.getUsersMap())
                    .setTransferBeginNumber(autoSaveDrawDataBuilder.getTransferBeginNumber())
                    .setTransferNumber(autoSaveDrawDataBuilder.getTransferNumber())
                    .setTransferMarkNumber(autoSaveDrawDataBuilder.getTransferMarkNumber())
                    .putAllReceiveNumbers(autoSaveDrawDataBuilder.getReceiveNumbersMap())
                    .setCreateVer(autoSaveDrawDataBuilder.getCreateVer())
                    .clearOtherReplayActions()
                    .addAllOtherReplayActions(autoSaveDrawDataBuilder.getOtherReplayActionsList())
                    .setPpi(autoSaveDrawDataBuilder.getPpi())
                    .setTouguangtaiOn(autoSaveDrawDataBuilder.getTouguangtaiOn())
                    .setGifAllFrameData(gifAllFrame.build())
                    .setLossProcess(autoSaveDrawDataBuilder.getLossProcess())
                    .setGifMakeOpen(autoSaveDrawDataBuilder.getGifMakeOpen())
                    .setPixelCanvas(autoSaveDrawDataBuilder.getPixelCanvas());

            DrawModel.D3Info d3Info = autoSaveDrawDataBuilder.getD3Info();
            if (d3Info != null) {
                drawDataBuilder.setD3Info(d3Info);
            }

            // The auto actions now live in the main builder and are cleared from the auto builder,
            // so the next auto save starts empty.
            autoSaveDrawDataBuilder.clearAllActions();
        } else {
            drawDataBuilder = this.autoSaveDrawDataBuilder;
            // Only a positive, different frame rate replaces the stored one. Example: stored 12
            // and new 24 gives 24; new 0 keeps 12.
            int lastFrameRate = drawDataBuilder.getGifAllFrameData().getFrameRate();
            int newFrameRate = gifAllFrame.getFrameRate();
            if (newFrameRate > 0 && newFrameRate != lastFrameRate) {
                drawDataBuilder.setGifAllFrameData(drawDataBuilder.getGifAllFrameDataBuilder()
                        .setFrameRate(newFrameRate).build());
            }
        }

        // Layers are rebuilt from the LayerManager each time, so layers removed from the manager
        // also disappear from the saved data.
        drawDataBuilder.clearLayers();
        drawDataBuilder.clearMpLayers();

        SparseArray<ArrayList<PaintLayer>> allLayerData = layerManager.getLayerMap();
        // activeLayerId is first treated as a layer id. If no layer has that id, it is used as a
        // key of the per-user layer map and that user's first layer becomes active. If neither
        // matches, the previous active layer value stays.
        PaintLayer layer = layerManager.getLayer(activeLayerId);
        if (layer != null) {
            drawDataBuilder.setActiveLayer(layerManager.getLayer(activeLayerId).getId());
        } else {
            ArrayList<PaintLayer> paintLayers = allLayerData.get(activeLayerId);
            if (paintLayers != null && paintLayers.size() > 0)
                drawDataBuilder.setActiveLayer(paintLayers.get(0).getId());
        }

        //region 储存图层
        for (int i = 0; i < allLayerData.size(); i++) {
            int userId = allLayerData.keyAt(i);
            ArrayList<PaintLayer> layerDataBuilders = allLayerData.valueAt(i);
            DrawModel.MpLayers.Builder mpLayersBuilder = DrawModel.MpLayers.newBuilder();

            for (PaintLayer layerBuilder : layerDataBuilders)
                mpLayersBuilder.addLayers(layerBuilder.build());

            drawDataBuilder.putMpLayers(userId, mpLayersBuilder.build());
        }
        //endregion

        drawDataBuilder.clearRedoUndoActions();
        if (redoUndoAction != null && isAutoSave) {
            for (ActionFragment actionFragment : redoUndoAction)
                drawDataBuilder.addRedoUndoActions(actionFragment.getAction());
        }

        if (allActions != null && !isAutoSave) {
            for (ActionFragment actionFragment : allActions)
                drawDataBuilder.addAllActions(actionFragment.getAction());
        }

        drawDataBuilder.clearTransferActions();
        // Begin and mark numbers come from the first and last queued fragment. With an empty or
        // null queue the transfer list is left empty, while the numbers keep their earlier values,
        // which a full save copied from the auto builder.
        if (transferActionList != null && transferActionList.size() > 0) {
            for (ActionFragment actionFragment : transferActionList)
                drawDataBuilder.addTransferActions(actionFragment.getAction());

            drawDataBuilder.setTransferBeginNumber(transferActionList.getFirst().transferNumber);
            drawDataBuilder.setTransferMarkNumber(transferActionList.getLast().transferNumber);
        }

        // The draw message is built before the brush maps are merged; the brush merge does not
        // touch drawDataBuilder.
        DrawModel.DrawData drawData = drawDataBuilder.build();
        BrushModel.BrushData brushData;
        if (!isAutoSave) {
            Map<String, BrushModel.BrushInfo> mainBrushInfoMap = brushDataBuilder.getBrushInfosMap();
            Map<String, BrushModel.BrushInfo> autoSaveBrushInfoMap = autoSaveBrushDataBuilder.getBrushInfosMap();

            // For keys present in both maps the main entry is kept unchanged; only keys new in the
            // auto map are added. Example: main holds X, auto holds X and Y, and the result keeps
            // the main X and adds Y. The auto map is then cleared.
            for (String key : autoSaveBrushInfoMap.keySet()) {
                if (mainBrushInfoMap.containsKey(key)) {
                    BrushModel.BrushInfo.Builder newBrushInfoBuilder = mainBrushInfoMap.get(key).toBuilder();
                    brushDataBuilder.putBrushInfos(key, newBrushInfoBuilder.build());
                } else {
                    brushDataBuilder.putBrushInfos(key, autoSaveBrushInfoMap.get(key));
                }
            }

            autoSaveBrushDataBuilder.clearBrushInfos();
            brushData = brushDataBuilder.build();
        } else {
            brushData = autoSaveBrushDataBuilder.build();
        }

        //更新草稿属性
        boolean ifSaveToExternalStorage = exportDraftInfo.getIsExternal();
        if (ifSaveToExternalStorage) {
            exportDraftInfo.setIsAutoSave(isAutoSave);
            exportDraftInfo.setModifyTime(System.currentTimeMillis());
            exportDraftInfo.setPaintVer(32);
        }

        SaveStorageData data = new SaveStorageData();
        data.brushData = brushData;
        data.drawData = drawData;
        data.isAutoSave = isAutoSave;
        data.ifSaveExternal = ifSaveToExternalStorage;

        return data;
    }

    /**
     * Returns false without touching the destination when the source is missing; otherwise the
     * result of StorageUtils.renameWithFallback is returned.
     */
    private boolean renameTo(Context context, String srcPath, String destPath) {
        File destFile = new File(destPath);
        File srcFile = new File(srcPath);
        if (srcFile.exists()) {
            return StorageUtils.renameWithFallback(context, srcFile, destFile);
        }
        return false;
    }

    /**
     * 恢复数据
     */
    public void checkIfSaveFailedAndRecovery(Context context) {
        // 检查是否需要恢复
        DraftHelpInfo helpInfo = JsonUtils.readFromAppFile(getHelpFilePath(), DraftHelpInfo.class);
        // If the help file has either tmp flag set, the tmps of the interrupted save are renamed
        // into place. Otherwise every tmp is deleted. In both cases a before-and-after file
        // listing is stored in preferences. A missing help file counts as no flag set.
        boolean recovered = false;
        boolean recoveryChecked = false;
        File paintDataTmp = new File(getPaintDataTmpPathNotMakeExist());
        File brushDataTmp = new File(getBrushDataTmpPathNotMakeExist());
        File autoSavePaintDataTmp = new File(getAutoSavePaintDataTmpPathNotMakeExist());
        File autoSaveBrushDataTmp = new File(getAutoSaveBrushDataTmpPathNotMakeExist());
        File draftInfoTmp = new File(getDraftInfoTmpPathNotMakeExist());
        // The listing is taken before any rename or delete, tagged with an md5 of the folder path.
        String draftHash = DigestUtil.md5(getFolderPathNotMakeExist()) + TextCodec.decryptText("");
        String badDraftInfo = draftHash + getDraftFilesInfoStr();

        if (helpInfo != null && (helpInfo.isTmpValid() || helpInfo.isTmpAutoValid())) {
            // 上次保存未完成
            int saveVer = helpInfo.getVer();

            // Only non-empty tmps are renamed, so a zero-length file from an aborted write cannot
            // replace good data. With the main flag clear, the main tmps are deleted instead.
            if (helpInfo.isTmpValid()) {
                if (paintDataTmp.exists() && paintDataTmp.length() > 0) {
                    if (renameTo(context, getPaintDataTmpPath(), getPaintDataPath()))
                        recovered = true;
                }

                if (brushDataTmp.exists() && brushDataTmp.length() > 0) {
                    if (renameTo(context, getBrushDataTmpPath(), getBrushDataPath()))
                        recovered = true;
                }
            } else {
                StorageUtils.deleteFileWithFallback(context, paintDataTmp);
                StorageUtils.deleteFileWithFallback(context, brushDataTmp);
            }

            // Auto-save tmps are restored when the auto flag is set, or when the main flag is set
            // on a version-0 help file. Example: ver 1 with only the main flag set deletes the
            // auto tmps.
            if ((saveVer == 0 && helpInfo.isTmpValid())
                    || helpInfo.isTmpAutoValid()) {
                if (autoSavePaintDataTmp.exists() && autoSavePaintDataTmp.length() > 0) {
                    if (renameTo(context, getAutoSavePaintDataTmpPath(), getAutoSavePaintDataPath()))
                        recovered = true;
                }
                if (autoSaveBrushDataTmp.exists() && autoSaveBrushDataTmp.length() > 0) {
                    if (renameTo(context, getAutoSaveBrushDataTmpPath(), getAutoSaveBrushDataPath()))
                        recovered = true;
                }
            } else {
                StorageUtils.deleteFileWithFallback(context, autoSavePaintDataTmp);
                StorageUtils.deleteFileWithFallback(context, autoSaveBrushDataTmp);
            }


            // If any rename succeeded, the draft info is re-read from the final file, which this
            // step may just have replaced, and written to the database. The in-memory export info
            // is replaced, but the cached folder paths are kept.
            if ((helpInfo.isTmpValid() || helpInfo.isTmpAutoValid())) {
                if (draftInfoTmp.exists() && draftInfoTmp.length() > 0) {
                    if (renameTo(context, getDraftInfoTmpPath(), getDraftInfoPath()))
                        recovered = true;
                }

                if (recovered) {
                    InputStream stream = null;

                    try {
                        stream = StorageUtils.openInputStream2(context, new File(getDraftInfoPath()));
                        exportDraftInfo = ExportDraftInfoModel.ExportDraftInfo.newBuilder(ExportDraftInfoModel.ExportDraftInfo.parseFrom(stream));
                        DraftDao.getInstance().saveDrawInfo(this);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (stream != null) {
                                stream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            //恢复数据后，清除保存状态
            helpInfo.setTmpValid(false);
            // Both flags are cleared whether or not the renames succeeded, so recovery is
            // attempted once per interrupted save.
            helpInfo.setTmpAutoValid(false);
            JsonUtils.writeToFile(context, getHelpFilePath(), helpInfo);
            recoveryChecked = true;
        } else {
            StorageUtils.deleteFileWithFallback(context, paintDataTmp);
            StorageUtils.deleteFileWithFallback(context, brushDataTmp);
            StorageUtils.deleteFileWithFallback(context, autoSavePaintDataTmp);
            StorageUtils.deleteFileWithFallback(context, autoSaveBrushDataTmp);
            StorageUtils.deleteFileWithFallback(context, draftInfoTmp);
        }

        // The stored string is the pre-recovery listing, a separator, and the post-recovery
        // listing only when the recovery branch ran.
        String finalDraftInfo = badDraftInfo + TextCodec.decryptText("");
        if (recoveryChecked) {
            // 附上恢复后的文件列表
            finalDraftInfo = finalDraftInfo + getDraftFilesInfoStr();
        }

        AppPreferences.setStringByKey(TextCodec.decryptText(""), finalDraftInfo);
    }

    /**
     * Joins the names of the regular files directly in the draft folder, each followed by a
     * codec-supplied separator, and wraps the result in BadDraftInfo JSON. Returns an empty string
     * when the path is empty, the folder is missing, or it holds no regular files; subfolders are
     * never listed.
     */
    public String getDraftFilesInfoStr() {
        String folderPath = this.getFolderPathNotMakeExist();
        if (TextUtils.isEmpty(folderPath)) return "";

        File draft = new File(folderPath);
        if (!draft.exists() || !draft.isDirectory()) return "";

        File[] files = draft.listFiles();
        if (files == null || files.length <= 0) return "";

        StringBuilder fileNamesBuilder = new StringBuilder();
        for (File file : files) {
            if (file.isFile()) {
                fileNamesBuilder.append(file.getName());
                fileNamesBuilder.append(TextCodec.decryptText(""));
            }
        }

        String fileNames = fileNamesBuilder.toString();
        int len = fileNames.length();
        if (len > 0) {
            BadDraftInfo badDraftInfo = new BadDraftInfo();
            badDraftInfo.setFiles(fileNames);
            fileNames = JsonUtils.toJsonString(badDraftInfo);
        }

        return fileNames;
    }

    /**
     * Appends the current file listing, paint version and create time to the listing stored by the
     * last recovery check. With nothing stored, the preference default is an empty string.
     */
    public String getUploadDraftFilesInfoStr() {
        String badDraftInfo = AppPreferences.getStringByKey(TextCodec.decryptText(""), "");
        badDraftInfo += TextCodec.decryptText("");

        badDraftInfo += getDraftFilesInfoStr();

        if (exportDraftInfo != null) {
            badDraftInfo += TextCodec.decryptText("");
            badDraftInfo += exportDraftInfo.getPaintVer();
            badDraftInfo += TextCodec.decryptText("");
            badDraftInfo += exportDraftInfo.getCreateTime();
        }

        return badDraftInfo;
    }
    //endregion
}
