package app.brush2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.BrushPackage;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ToastHelper;

import app.draft.db.DraftDao;
import app.listener2.ActionCallback;
import app.listener2.BrushPackageListener;
import app.listener2.ErrorCallback;
import app.text.TextCodec;
import app.AppState2;
import file.FileUtils2;
import app.util3.ByteUtils;
import net.evretro.draw.utils.ResourceHelper;
import app.util3.UriUtils;

/**
 * One instance keeps at most one open package in file and the latest per-entry error text in
 * lastError. Each load or write on the instance reuses both fields, and closeFile nulls file, so
 * two calls running at once on the same instance would close each other's handle.
 */
public class BrushPackageLoader {
    /**
     * Package signature. Export writes its bytes at offset 0, and import compares that many
     * leading bytes of a file against it. Its byte length therefore decides where the version int
     * starts on both sides.
     */
    public static final String magic = TextCodec.decryptText("");

    // 导入时写入笔刷的版权信息
    public static class CopyrightOptions {
        /**
         * When an options object is passed to an import, this flag is copied onto every imported
         * brush and replaces whatever protection flag the package stored, whether true or false.
         */
        public boolean openCopyrightProtection;
        /**
         * Applied only when it is positive, and only to brushes whose own seller id is zero or
         * negative, so a seller already recorded in the package is kept.
         */
        public int marketSellerId;
        /**
         * Applied under the same "no seller yet" condition as the id, and only when non-empty;
         * TextUtils.isEmpty also treats null as empty, so a null nick is skipped.
         */
        public String marketSellerNick;

        /**
         * Defaults: protection off, seller id 0 and an empty nick. Passing this object to an
         * import still clears protection and sets the owner to the current user, but leaves the
         * seller fields untouched.
         */
        public CopyrightOptions() {
            this.openCopyrightProtection = false;
            this.marketSellerId = 0;
            this.marketSellerNick = "";
        }

        public CopyrightOptions(boolean openCopyrightProtection, int marketSellerId,
                String marketSellerNick) {
            this.openCopyrightProtection = openCopyrightProtection;
            this.marketSellerId = marketSellerId;
            this.marketSellerNick = marketSellerNick;
        }
    }

    // 笔刷文件头
    public static class BrushFileHeader {
        public String magic;   // 标识
        /**
         * Import compares this stored int with the real on-disk length and rejects the whole file
         * as broken when they differ by even one byte.
         */
        public int fileLength; // 文件总长度
        /**
         * Import rejects values above 5. Exactly 1 selects the single-brush layout, and every
         * other value, including zero or negatives, takes the chained-entry path. Export always
         * writes 5.
         */
        public int version;    // 文件版本
    }

    // 笔刷索引区内容
    public static class BrushFileIndex {
        public String magic;       // 标识
        public int fileLength;     // 文件总长度
        public int version;        // 文件版本
        /**
         * In the version 1 layout these six ints sit directly after the signature, version and
         * length, inside the first 100 bytes, and the brush payload starts at offset 100.
         */
        public int reserved1;
        public int reserved2;
        /**
         * For version 1 the four payloads follow one another from offset 100 in the order brush,
         * icon, mask, texture. Example: brushSize 200 and iconSize 500 put the brush at 100..300,
         * the icon at 300..800 and the mask from 800.
         */
        public int brushSize;      // 笔刷内容区，Brush对象大小
        public int iconSize;       // 表面纹理,图标数据大小
        public int maskSize;       // 遮罩纹理数据大小
        public int texSize;        // 笔刷内容纹理数据大小
    }

    // 笔刷包中每个笔刷记录（50个字节）
    public static class BrushEntryHeader {
        /**
         * On export the first int holds 1 when the mask path starts with a built-in prefix, and
         * the second holds 1 for a built-in texture prefix. Both are 0 otherwise.
         */
        public int reserved1;
        public int reserved2;
        /**
         * A size of zero or less means the section is absent. The reader then leaves the brush's
         * matching path field as it was parsed from the protobuf bytes.
         */
        public int brushSize;      // 笔刷内容区，Brush对象大小
        public int iconSize;       // 表面纹理,图标数据大小
        public int maskSize;       // 遮罩纹理数据大小
        public int texSize;        // 笔刷内容纹理数据大小
        /**
         * Example: an entry starting at 100 with brushSize 300, iconSize 1000 and no mask or
         * texture has its payload at 150..450 and 450..1450, so nextOffset is 1450. Readers reject
         * a value below entry+50 or beyond the file end.
         */
        public int nextOffset;     // 指向下一笔刷的信息区域位置（即本Entry结束位置，也是下一个Entry的起始位置）
    }

    /**
     * Open package handle shared by writeBrushes, loadBrushesFromFile and the copy helpers. It is
     * null whenever no call is in progress, because closeFile clears it.
     */
    public RandomAccessFile file;
    /**
     * Error text for the entry currently being imported. It is reset to null before each entry so
     * that the cleanup runnables fall back to the generic failure string when nothing specific was
     * set.
     */
    public String lastError;

    public BrushPackageLoader() {
        this.lastError = null;
    }

    /**
     * Read by the error runnables, through BrushPackageLoader.this, to choose between the specific
     * error text and the generic import-failed resource.
     */
    public static String getLastError(BrushPackageLoader loader) {
        return loader.lastError;
    }

    /**
     * counters[0] is the number of failed entries and counters[1] the number of imported brushes.
     * errorFileNames holds the distinct failure labels, so repeated failures of one kind are
     * listed once while counters[0] still counts each of them.
     */
    public static void showResultDialog(Set<String> errorFileNames, int[] counters, Context context) {
        StringBuilder errorNameBuilder = new StringBuilder();
        // Joins the labels with a decoded separator placed only between items. The counter check
        // skips it after the last element in the set's iteration order.
        if (errorFileNames.size() > 0) {
            int errorCounter = 0;
            for (String errorString : errorFileNames) {
                errorNameBuilder.append(errorString);
                if (errorCounter != errorFileNames.size() - 1) {
                    errorNameBuilder.append(TextCodec.decryptText(""));
                }
                errorCounter++;
            }
        } else {
            // With no labels collected, a decoded placeholder fills the name slot of the format
            // strings.
            errorNameBuilder.append(TextCodec.decryptText(""));
        }
        String msg;
        // Picks one of three messages. Example: counters {2, 3} gives the partial message "3 ok, 2
        // failed" with the names. {0, 4} gives plain success. {0, 0}, an empty package, falls into
        // the first branch and reports a failure of 0 brushes.
        if (counters[1] == 0) {
            msg = String.format(
                    ResourceHelper.getString(R.string.import_brush_failed),
                    counters[0], errorNameBuilder);
        } else if (counters[0] == 0) {
            msg = String.format(
                    ResourceHelper.getString(R.string.import_brush_success),
                    counters[1]);
        } else {
            msg = String.format(ResourceHelper
                            .getString(R.string.import_brush_partial_failed),
                    counters[1], counters[0], errorNameBuilder);
        }
        // Builds and shows a dialog, so it has to run on the UI thread; the readers post it
        // through mainThreadHandler when they are called from elsewhere.
        new CommonDialog.Builder(context).setMessage(msg)
                .setMessageGravity(Gravity.CENTER)
                .setPositiveButton(R.string.ok, null).create().show();
    }

    /**
     * 保存笔刷包
     */
    public boolean exportBrushes(Context context, ArrayList<BrushModel.Brush.Builder> brushes,
                                 String path, String tempPath, ErrorCallback errorCallback) {
        // autoExtension is passed as true, so writeBrushes shows an error dialog on failure and a
        // success toast when it finishes.
        return writeBrushes(context, brushes, path, tempPath, true, errorCallback);
    }

    /**
     * 写入笔刷
     */
    public boolean writeBrushes(Context context, ArrayList<BrushModel.Brush.Builder> brushes,
                                String path, String tempPath, boolean autoExtension, ErrorCallback errorCallback) {
        // Returns true only when every non-null brush was written and the header was filled in.
        // Any failure reports through showImportError and returns false, leaving the partly
        // written file on disk.
        File file = new File(path);
        // A path rejected by FileUtils2.isAllowedPath goes straight to the section-5 error without
        // opening anything.
        if (FileUtils2.isAllowedPath(file)) {
            try {
                // Stored in the field so that the outer finally can close it through closeFile on
                // every exit, including the early returns inside the per-brush loop.
                this.file = new RandomAccessFile(file, TextCodec.decryptText(""));
                // 先生成笔刷文件头
                this.file.write(new byte[100]);
                for (BrushModel.Brush.Builder builder : brushes) {
                    // Null builders are skipped without reserving index space, so the package
                    // holds only real entries.
                    if (builder == null) {
                        continue;
                    }
                    try {
                        // Each write appends at the end of the file, so the current length is
                        // where this entry's index begins. The same offset is reused below to go
                        // back and fill in the index.
                        long brushEntryOffset = this.file.length();

                        // 先生成Index区
                        this.file.write(new byte[50]);
                        // brushSize starts at -1, so when needsCopy returns false nothing is
                        // copied, the value stays negative and the export stops with section 1.
                        int brushSize = -1, iconSize, maskSize = 0, texSize = 0;

                        // 处理笔刷内容区，内容区直接从tempPath复制到file中
                        if (FileHelper.needsCopy(tempPath, builder.build())) {
                            brushSize = appendSourceToFile(this.file, tempPath, false);
                        }
                        if (brushSize < 0) {
                            // Section 1 has no dedicated message, so showImportError uses its
                            // generic read-failed text for it.
                            showImportError(context, builder, 1, autoExtension, errorCallback);
                            return false;
                        }

                        // 处理表面纹理或图标区，Icon直接从本地file复制到file中
                        String iconPath = builder.getIconPath();
                        // Icons with the decoded built-in prefix, and empty icon paths, contribute
                        // no bytes. A failed icon copy below is tolerated rather than aborting the
                        // export.
                        if (iconPath.startsWith(TextCodec.decryptText("")) || TextUtils.isEmpty(iconPath)) {
                            iconSize = 0;
                        } else {
                            iconSize = appendSourceToFile(this.file, FileHelper.getIconDir() +
                                    File.separator + builder.getIconPath(), false);
                        }
                        // appendSourceToFile returns -1 on an IOException. Here that becomes 0, so
                        // the index claims no icon and the brush is still exported.
                        if (iconSize < 0) {
                            iconSize = 0;
                        }

                        // 处理遮罩纹理区，Tex从TexDir复制到file中
                        int maskTypeBuiltIn = 0;
                        String maskTexPath = builder.getMaskTexPath();
                        // 处理自带的特殊遮罩类型
                        if (maskTexPath.startsWith(TextCodec.decryptText("")) ||
                                maskTexPath.startsWith(TextCodec.decryptText("")) ||
                                maskTexPath.startsWith(TextCodec.decryptText(""))) {
                            maskTypeBuiltIn = 1;
                        } else {
                            if (!TextUtils.isEmpty(maskTexPath)) {
                                maskSize = appendSourceToFile(this.file, FileHelper.getTexDir() + File.separator +
                                        maskTexPath, false);
                            } else {
                                maskSize = 0;
                            }
                        }
                        // Unlike the icon, a mask that cannot be read aborts the whole export with
                        // section 3.
                        if (maskSize < 0) {
                            showImportError(context, builder, 3, autoExtension, errorCallback);
                            return false;
                        }

                        // 处理笔刷内容纹理区，Tex从TexDir复制到file中
                        int texTypeBuiltIn = 0;
                        String texPath = builder.getTexPath();
                        // 处理自带的特殊纹理类型
                        if (texPath.startsWith(TextCodec.decryptText("")) ||
                                texPath.startsWith(TextCodec.decryptText("")) ||
                                texPath.startsWith(TextCodec.decryptText(""))) {
                            texTypeBuiltIn = 1;
                        } else {
                            if (!TextUtils.isEmpty(texPath)) {
                                texSize = appendSourceToFile(this.file, FileHelper.getTexDir() +
                                        File.separator + texPath, false);
                            } else {
                                texSize = 0;
                            }
                        }
                        // A texture that cannot be read aborts the export with section 4.
                        if (texSize < 0) {
                            showImportError(context, builder, 4, autoExtension, errorCallback);
                            return false;
                        }
                        // The end of the payload just appended becomes this entry's nextOffset and
                        // the start of the following entry.
                        long brushEntryNextOffset = this.file.length();
                        // Goes back to the reserved index. The ints are written in the same order
                        // the readers load BrushEntryHeader's fields.
                        this.file.seek(brushEntryOffset);
                        // 将所有Index信息写入到Index区内
                        this.file.writeInt(maskTypeBuiltIn);    // 内置遮罩标识
                        this.file.writeInt(texTypeBuiltIn);     // 内置纹理标识
                        this.file.writeInt(brushSize);          // 笔刷数据
                        this.file.writeInt(iconSize);           // 表面/图标区域
                        this.file.writeInt(maskSize);           // 遮罩纹理区域
                        this.file.writeInt(texSize);            // 笔刷内容纹理区域
                        // Offsets are stored as 32-bit ints, so positions beyond Integer.MAX_VALUE
                        // cannot be represented in this format.
                        this.file.writeInt((int)brushEntryNextOffset);
                        // Returns to the end of the file so that the next entry's index is
                        // appended after this payload.
                        this.file.seek(brushEntryNextOffset);
                    } catch (FileNotFoundException e) {
                        // FileNotFoundException must be caught before IOException because it is a
                        // subclass; both report section 5 for the brush that failed.
                        e.printStackTrace();
                        showImportError(context, builder, 5, autoExtension, errorCallback);
                        return false;
                    } catch (IOException e) {
                        e.printStackTrace();
                        showImportError(context, builder, 5, autoExtension, errorCallback);
                        return false;
                    }
                }
                // The header is written last because it needs the final file length. It takes the
                // signature bytes, then version 5, then the length, all inside the 100-byte
                // placeholder.
                this.file.seek(0);
                this.file.write(magic.getBytes());
                this.file.writeInt(5);                // Version
                this.file.writeInt((int)this.file.length());
                // The success toast appears only when autoExtension is set, which is the same flag
                // that controls the error dialog.
                if (autoExtension) {
                    ToastHelper.showToast(R.string.msg_export_brush_file_success, ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                }
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Errors outside the loop pass a null builder, so the message holds only the base
                // export-failed text.
                showImportError(context, null, 5, autoExtension, errorCallback);
            } catch (IOException e) {
                e.printStackTrace();
                showImportError(context, null, 5, autoExtension, errorCallback);
            } finally {
                // Runs on every exit from the try, including the returns from inside the loop, so
                // the shared handle is never left open.
                closeFile();
            }
        } else {
            showImportError(context, null, 5, autoExtension, errorCallback);
        }
        return false;
    }

    /**
     * The loadFromAssets flag picks the content-resolver reader; otherwise the random-access
     * reader runs. Both are given a null ActionCallback, so results come back only through the
     * returned list, toasts and dialogs.
     */
    public ArrayList<BrushModel.Brush.Builder> loadBrushes(final Context context, Handler mainThreadHandler, String path, ArrayList<String> brushIds,
                                                           BrushPackage brushPackage, boolean loadFromAssets, boolean removePackage,
                                                           boolean checkAuthority, CopyrightOptions copyrightOptions, boolean showErrorTips,
                                                           BrushPackageListener brushPackageListener) {
        if (loadFromAssets) {
            return loadBrushesFromUri(context, mainThreadHandler, path, brushIds, brushPackage, removePackage, checkAuthority, copyrightOptions, showErrorTips, null, brushPackageListener);
        }
        return loadBrushesFromFile(context, mainThreadHandler, path, brushIds, brushPackage, removePackage, checkAuthority, copyrightOptions, showErrorTips, null, brushPackageListener);
    }

    /**
     * Returns null for a null package, a null or missing path, and for any failed single-brush
     * (version 1) import. Otherwise it returns the list of added brushes, which may be empty, for
     * example for a bad length, a newer version or an unrecognised signature.
     */
    public ArrayList<BrushModel.Brush.Builder> loadBrushesFromFile(final Context context, Handler mainThreadHandler, String path, ArrayList<String> brushIds,
                                                         BrushPackage brushPackage, boolean removePackage,
                                                         boolean checkAuthority, CopyrightOptions copyrightOptions,
                                                         boolean showErrorTips, ActionCallback callback,
                                                         BrushPackageListener brushPackageListener) {
        // These checks return before the try, so the package-removal logic in finally never runs
        // for them. That ordering also keeps brushPackage non-null wherever finally dereferences
        // it.
        if (brushPackage == null) {
            if (callback != null) {
                callback.onError(TextCodec.decryptText(""));
            }
            return null;
        }
        if (path == null) {
            if (showErrorTips) {
                ToastHelper.showToast(ResourceHelper.getString(R.string.msg_import_brush_file_not_exists), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }
            if (callback != null) {
                callback.onError(ResourceHelper.getString(R.string.msg_import_brush_file_not_exists));
            }
            return null;
        }
        File file = new File(path);
        if (!file.exists() || file.isDirectory()) {
            if (showErrorTips) {
                ToastHelper.showToast(ResourceHelper.getString(R.string.msg_import_brush_file_not_exists), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }
            if (callback != null) {
                // The error detail is one of two decoded strings, chosen by whether the path named
                // a directory rather than a missing file.
                String errorUri = TextCodec.decryptText("");
                if (file.isDirectory()) {
                    errorUri = TextCodec.decryptText("");
                }
                callback.onError(ResourceHelper.getString(R.string.msg_import_brush_file_not_exists) +
                        TextCodec.decryptText("") + errorUri);
            }
            return null;
        }
        final ArrayList<BrushModel.Brush.Builder> newBrushes = new ArrayList<>();
        // Two sort positions are read from the package record, differing only in the last flag.
        // Below, eraser brushes take earserSort and all others take sortStamp, and each counter
        // advances after a successful add.
        int sortStamp = DraftDao.getInstance().queryIntValue(brushPackage.getId(), true, false);
        int earserSort = DraftDao.getInstance().queryIntValue(brushPackage.getId(), true, true);
        try {
            this.file = new RandomAccessFile(file, TextCodec.decryptText(""));
            String fileMagic = magic;
            // Reads exactly as many bytes as the signature has, so the version int that follows
            // starts right after them.
            byte[] magicBytes = new byte[fileMagic.getBytes().length];
            this.file.read(magicBytes, 0, magicBytes.length);
            String magicString = new String(magicBytes);
            // Cleared here so that a stale message from an earlier call cannot leak into this
            // import's callbacks.
            lastError = null;
            // A single timestamp for the whole call. Per-entry counters or the +1 on texture names
            // keep the extracted file names distinct within the call.
            long currentTimeMillis = System.currentTimeMillis();
            if (fileMagic.equals(magicString)) {
                int version = this.file.readInt();
                int fileLength = this.file.readInt();
                // The int from the header is compared with the actual long length. Any difference,
                // truncated or padded, stops the import before any brush is touched.
                if (fileLength != file.length()) {
                    if (showErrorTips) {
                        ToastHelper.showToast(ResourceHelper.getString(R.string.msg_import_brush_file_is_broken));
                    }
                    if (callback != null) {
                        callback.onError(ResourceHelper.getString(R.string.msg_import_brush_file_is_broken));
                    }
                    return newBrushes;
                }
                // Versions newer than 5 are refused with a version-conflict message rather than
                // parsed.
                if (version > 5) {
                    if (showErrorTips) {
                        ToastHelper.showToast(ResourceHelper.getString(R.string.brush_version_conflict));
                    }
                    if (callback != null) {
                        callback.onError(ResourceHelper.getString(R.string.brush_version_conflict));
                    }
                    return newBrushes;
                }
                // Every version except 1 is read as chained entries starting at offset 100, each
                // index pointing to the next.
                if (version != 1) {
                    BrushFileHeader brushFileHeader = new BrushFileHeader();
                    brushFileHeader.magic = fileMagic;
                    brushFileHeader.version = version;
                    brushFileHeader.fileLength = fileLength;
                    // 定位到索引区域之后，注意可能会出现不存在索引的情况
                    this.file.seek(100);
                    // Index 0 counts failures and index 1 successes. The array is final so that
                    // the error runnables and the result dialog can update and read it.
                    final int[] counters = new int[]{0, 0};
                    final Set<String> errorFileNames = new HashSet<>();
                    int brushCounter = 0;
                    int entryOffset = 100;
                    while (true) {
                        try {
                            // Looping ends only when an entry's nextOffset lands exactly on the
                            // file end. A header-only file of 100 bytes therefore has zero
                            // entries.
                            this.file.seek(entryOffset);
                            if (this.file.length() == entryOffset) {
                                break;
                            }
                            // brushCounter goes into each name and is incremented even for entries
                            // that fail, so later entries never reuse a failed entry's file names.
                            String brushIconPath = currentTimeMillis + TextCodec.decryptText("") + brushCounter;
                            String brushMaskPath = currentTimeMillis + TextCodec.decryptText("") + brushCounter;
                            String brushTexPath = (currentTimeMillis + 1) + TextCodec.decryptText("") + brushCounter;
                            final String finalBrushIconPath1 = FileHelper.getIconDir() + File.separator + brushIconPath;
                            final String finalBrushMaskPath1 = FileHelper.getTexDir() + File.separator + brushMaskPath;
                            final String finalBrushTexPath1 = FileHelper.getTexDir() + File.separator + brushTexPath;
                            brushCounter++;
                            lastError = null;
                            // Cleanup for this entry. It deletes all three candidate files whether
                            // or not they were created, counts one failure and sends lastError, or
                            // the generic text, to the callback.
                            final Runnable errorAction1 = new Runnable() {
                                @Override
                                public void run() {
                                    FileUtils2.deleteFile(finalBrushIconPath1);
                                    FileUtils2.deleteFile(finalBrushMaskPath1);
                                    FileUtils2.deleteFile(finalBrushTexPath1);
                                    counters[0]++;
                                    if (callback != null) {
                                        callback.onError(!TextUtils.isEmpty(getLastError(BrushPackageLoader.this))
                                                ? getLastError(BrushPackageLoader.this)
                                                : ResourceHelper.getString(R.string.msg_import_brush_package_failed));
                                    }
                                }
                            };
                            BrushEntryHeader brushEntryHeader = new BrushEntryHeader();
                            // Reads the seven index ints (28 bytes) that writeBrushes stored. The
                            // pointer then sits inside the 50-byte index, which is why the seek
                            // below is needed.
                            brushEntryHeader.reserved1 = this.file.readInt();
                            brushEntryHeader.reserved2 = this.file.readInt();
                            brushEntryHeader.brushSize = this.file.readInt();
                            brushEntryHeader.iconSize = this.file.readInt();
                            brushEntryHeader.maskSize = this.file.readInt();
                            brushEntryHeader.texSize = this.file.readInt();
                            brushEntryHeader.nextOffset = this.file.readInt();
                            // nextOffset has to move past this index and stay within the file.
                            // Otherwise an argument-less IOException is thrown, the catch below
                            // reports it and the whole loop stops.
                            if (brushEntryHeader.nextOffset < entryOffset + 50
                                    || brushEntryHeader.nextOffset > this.file.length()) {
                                throw new IOException();
                            }
                            // The payload starts right after the 50-byte index.
                            this.file.seek(entryOffset + 50);
                            // entryOffset moves to the next entry before the payload is read, so
                            // the continue statements and failures below still resume at the
                            // correct next index via the seek at the top.
                            entryOffset = brushEntryHeader.nextOffset;
                            // A 4 KB scratch buffer reused for the icon, mask and texture copies
                            // of this entry.
                            byte[] buffer = new byte[0x1000];
                            BrushModel.Brush.Builder builder = null;
                            int fileSize = brushEntryHeader.brushSize;
                            // The protobuf bytes are read only when the size is positive and fits
                            // in what remains after the pointer. Otherwise builder stays null and
                            // the entry counts as a failure.
                            if (fileSize > 0 && fileSize <= this.file.length() - this.file.getFilePointer()) {
                                byte[] readBuffer = new byte[fileSize];
                                this.file.read(readBuffer, 0, fileSize);
                                try {
                                    BrushModel.Brush brush = BrushModel.Brush.parseFrom(readBuffer);
                                    if (brush != null) {
                                        builder = brush.toBuilder();
                                    }
                                } catch (InvalidProtocolBufferException e) {
                                    // 解析失败时 builder 保持为 null
                                }
                            }
                            // The failure label and lastError are decoded constants. errorAction1
                            // then deletes the candidate files and counts the failure, and the
                            // loop moves on to the next entry.
                            if (builder == null) {
                                errorFileNames.add(TextCodec.decryptText(""));
                                lastError = TextCodec.decryptText("");
                                errorAction1.run();
                            } else if (checkAuthority && builder.getOpenCopyrightProtection() &&
                                    (builder.getOwnerId() != AppState2.currentUser.getId()
                                            && !AppState2.hasAdminRights())) {
                                errorFileNames.add(TextCodec.decryptText(""));
                                lastError = TextCodec.decryptText("");
                                errorAction1.run();
                            } else {
                                // The icon, mask and texture copies read sequentially from the
                                // current pointer, so their order here has to match the order
                                // writeBrushes appended them.
                                fileSize = brushEntryHeader.iconSize;
                                if (fileSize > 0) {
                                    if (!copyFileRangeToFile(this.file, buffer, fileSize, finalBrushIconPath1)) {
                                        errorFileNames.add(TextCodec.decryptText(""));
                                        lastError = TextCodec.decryptText("");
                                        errorAction1.run();
                                        // Skips registration of this brush. Files already
                                        // extracted for it are removed by errorAction1, and the
                                        // next iteration seeks to nextOffset.
                                        continue;
                                    } else {
                                        // The builder stores only the file name; the full path
                                        // under the icon directory is rebuilt elsewhere from it.
                                        builder.setIconPath(brushIconPath);
                                    }
                                }
                                fileSize = brushEntryHeader.maskSize;
                                if (fileSize > 0) {
                                    if (!copyFileRangeToFile(this.file, buffer, fileSize, finalBrushMaskPath1)) {
                                        errorFileNames.add(TextCodec.decryptText(""));
                                        lastError = TextCodec.decryptText("");
                                        errorAction1.run();
                                        continue;
                                    } else {
                                        builder.setMaskTexPath(brushMaskPath);
                                    }
                                }
                                fileSize = brushEntryHeader.texSize;
                                if (fileSize > 0) {
                                    if (!copyFileRangeToFile(this.file, buffer, fileSize, finalBrushTexPath1)) {
                                        errorFileNames.add(TextCodec.decryptText(""));
                                        lastError = TextCodec.decryptText("");
                                        errorAction1.run();
                                        continue;
                                    } else {
                                        builder.setTexPath(brushTexPath);
                                    }
                                }
                                // Example: with sortStamp 7 and earserSort 2, two normal brushes
                                // get stamps 7 and 8 and an eraser in between gets 2.
                                boolean eraser = builder.getEraser();
                                int stamp = eraser ? earserSort : sortStamp;
                                if (copyrightOptions != null) {
                                    builder.setOpenCopyrightProtection(copyrightOptions.openCopyrightProtection);
                                    if (builder.getMarketSellerId() <= 0) {
                                        if (copyrightOptions.marketSellerId > 0) {
                                            builder.setMarketSellerId(copyrightOptions.marketSellerId);
                                        }
                                        if (!TextUtils.isEmpty(copyrightOptions.marketSellerNick)) {
                                            builder.setMarketSellerNick(copyrightOptions.marketSellerNick);
                                        }
                                    }
                                    builder.setOwnerId(AppState2.currentUser.getId());
                                }
                                // BrushManager decides whether the brush is added. A null result
                                // counts as a failure, and the stamp is not advanced in that case.
                                BrushModel.Brush.Builder newBrush = BrushManager.getInstance().addBrush(builder, false, false, brushPackage, builder.getEraser(), false, stamp);
                                if (newBrush != null) {
                                    newBrushes.add(newBrush);
                                    if (eraser) {
                                        earserSort++;
                                    } else {
                                        sortStamp++;
                                    }
                                    counters[1]++;
                                    // The caller-supplied list collects the ids of brushes that
                                    // were added successfully.
                                    if (brushIds != null) {
                                        brushIds.add(builder.getId());
                                    }
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                } else {
                                    errorFileNames.add(TextCodec.decryptText(""));
                                    lastError = TextCodec.decryptText("");
                                    errorAction1.run();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An argument-less IOException has a null message, so in that case the
                            // callback receives the generic import-failed text instead.
                            String message = lastError = e.getMessage();
                            if (callback != null) {
                                callback.onError(!TextUtils.isEmpty(message) ? lastError
                                        : ResourceHelper.getString(R.string.msg_import_brush_package_failed));
                            }
                            break;
                        }
                    }
                    if (showErrorTips) {
                        // Builds the same summary message as showResultDialog from the counters
                        // and labels of this call.
                        Runnable errorAction2 = () -> {
                            StringBuilder errorNameBuilder = new StringBuilder();
                            if (errorFileNames.size() > 0) {
                                int errorCounter = 0;
                                for (String errorString : errorFileNames) {
                                    errorNameBuilder.append(errorString);
                                    if (errorCounter != errorFileNames.size() - 1) {
                                        errorNameBuilder.append(TextCodec.decryptText(""));
                                    }
                                    errorCounter++;
                                }
                            } else {
                                errorNameBuilder.append(TextCodec.decryptText(""));
                            }
                            String msg;
                            if (counters[1] == 0) {
                                msg = String.format(
                                        ResourceHelper.getString(R.string.import_brush_failed),
                                        counters[0], errorNameBuilder);
                            } else if (counters[0] == 0) {
                                msg = String.format(
                                        ResourceHelper.getString(R.string.import_brush_success),
                                        counters[1]);
                            } else {
                                msg = String.format(ResourceHelper
                                                .getString(R.string.import_brush_partial_failed),
                                        counters[1], counters[0], errorNameBuilder);
                            }
                            new CommonDialog.Builder(context).setMessage(msg)
                                    .setMessageGravity(Gravity.CENTER)
                                    .setPositiveButton(R.string.ok, null).create().show();
                        };
                        // Runs directly on the main thread, and otherwise posts to
                        // mainThreadHandler, which then must not be null.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            errorAction2.run();
                        } else {
                            mainThreadHandler.post(errorAction2);
                        }
                    }
                    // Returns from inside the try, so finally still closes the file and may remove
                    // an empty package.
                    return newBrushes;
                }
                // Version 1 holds a single brush. Icon and mask share the timestamp name but live
                // in different directories, while mask and texture both go to the texture
                // directory, so the texture takes timestamp+1 to keep from overwriting the mask.
                String brushIconPath = "" + currentTimeMillis;
                String brushMaskPath = "" + currentTimeMillis;
                String brushTexPath = "" + (currentTimeMillis + 1);
                final String finalBrushIconPath = FileHelper.getIconDir() + File.separator
                        + brushIconPath;
                final String finalBrushMaskPath = FileHelper.getTexDir() + File.separator
                        + brushMaskPath;
                final String finalBrushTexPath = FileHelper.getTexDir() + File.separator
                        + brushTexPath;
                // Same cleanup as errorAction1 but without counters. Each failure in this layout
                // returns null right after running it.
                final Runnable errorAction = new Runnable() {
                    @Override
                    public void run() {
                        FileUtils2.deleteFile(finalBrushIconPath);
                        FileUtils2.deleteFile(finalBrushMaskPath);
                        FileUtils2.deleteFile(finalBrushTexPath);
                        if (callback != null) {
                            callback.onError(!TextUtils.isEmpty(getLastError(BrushPackageLoader.this))
                                    ? getLastError(BrushPackageLoader.this)
                                    : ResourceHelper.getString(R.string.msg_import_brush_package_failed));
                        }
                    }
                };
                BrushFileIndex brushFileIndex = new BrushFileIndex();
                brushFileIndex.magic = fileMagic;
                brushFileIndex.version = version;
                brushFileIndex.fileLength = fileLength;
                // The six index ints follow the version and length, directly after the signature.
                brushFileIndex.reserved1 = this.file.readInt();
                brushFileIndex.reserved2 = this.file.readInt();
                brushFileIndex.brushSize = this.file.readInt();
                brushFileIndex.iconSize = this.file.readInt();
                brushFileIndex.maskSize = this.file.readInt();
                brushFileIndex.texSize = this.file.readInt();
                // The payload always starts at offset 100, whatever length the signature has.
                this.file.seek(100);
                byte[] buffer = new byte[0x1000];
                int brushSize = brushFileIndex.brushSize;
                BrushModel.Brush.Builder builder = null;
                // The same bounds rule as for chained entries: the size must be positive and fit
                // in the rest of the file.
                if (brushSize > 0 && brushSize <= this.file.length() - this.file.getFilePointer()) {
                    byte[] brushBytes = new byte[brushSize];
                    this.file.read(brushBytes, 0, brushSize);
                    try {
                        BrushModel.Brush brush = BrushModel.Brush.parseFrom(brushBytes);
                        if (brush != null) {
                            builder = brush.toBuilder();
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // 解析失败时 builder 保持为 null
                    }
                }
                if (builder == null) {
                    if (showErrorTips) {
                        ToastHelper.showToast(TextCodec.decryptText(""));
                    }
                    lastError = TextCodec.decryptText("");
                    errorAction.run();
                    // Returns null instead of the list; finally still closes the file and checks
                    // package removal.
                    return null;
                }
                if (checkAuthority && builder.getOpenCopyrightProtection()
                        && builder.getOwnerId() != AppState2.currentUser.getId()
                        && !AppState2.hasAdminRights()) {
                    if (showErrorTips) {
                        ToastHelper.showToast(TextCodec.decryptText(""));
                    }
                    lastError = TextCodec.decryptText("");
                    errorAction.run();
                    return null;
                }
                // A size of zero or less skips the section and keeps whatever path the parsed
                // brush already carried.
                if (brushFileIndex.iconSize > 0) {
                    if (!copyFileRangeToFile(this.file, buffer, brushFileIndex.iconSize, finalBrushIconPath)) {
                        if (showErrorTips) {
                            ToastHelper.showToast(TextCodec.decryptText(""));
                        }
                        lastError = TextCodec.decryptText("");
                        errorAction.run();
                        return null;
                    }
                    builder.setIconPath(brushIconPath);
                }
                if (brushFileIndex.maskSize > 0) {
                    if (!copyFileRangeToFile(this.file, buffer, brushFileIndex.maskSize, finalBrushMaskPath)) {
                        if (showErrorTips) {
                            ToastHelper.showToast(TextCodec.decryptText(""));
                        }
                        lastError = TextCodec.decryptText("");
                        errorAction.run();
                        return null;
                    }
                    builder.setMaskTexPath(brushMaskPath);
                }
                if (brushFileIndex.texSize > 0) {
                    if (!copyFileRangeToFile(this.file, buffer, brushFileIndex.texSize, finalBrushTexPath)) {
                        if (showErrorTips) {
                            ToastHelper.showToast(TextCodec.decryptText(""));
                        }
                        lastError = TextCodec.decryptText("");
                        errorAction.run();
                        return null;
                    }
                    builder.setTexPath(brushTexPath);
                }
                // Eraser brushes take the eraser sort position. In this layout only one brush is
                // added, so neither counter is advanced.
                boolean eraser = builder.getEraser();
                int stamp = sortStamp;
                if (eraser) {
                    stamp = earserSort;
                }
                if (copyrightOptions != null) {
                    builder.setOpenCopyrightProtection(copyrightOptions.openCopyrightProtection);
                    if (builder.getMarketSellerId() <= 0) {
                        if (copyrightOptions.marketSellerId > 0) {
                            builder.setMarketSellerId(copyrightOptions.marketSellerId);
                        }
                        if (!TextUtils.isEmpty(copyrightOptions.marketSellerNick)) {
                            builder.setMarketSellerNick(copyrightOptions.marketSellerNick);
                        }
                    }
                    builder.setOwnerId(AppState2.currentUser.getId());
                }
                // On success a toast confirms the install when tips are on. A null result triggers
                // the error toast and cleanup, but the method still returns the empty list instead
                // of null.
                BrushModel.Brush.Builder newBrush = BrushManager.getInstance().addBrush(builder, false, false, brushPackage, eraser, false, stamp);
                if (newBrush != null) {
                    newBrushes.add(newBrush);
                    if (showErrorTips) {
                        ToastHelper.showToast(R.string.brush_install_success, ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (showErrorTips) {
                        ToastHelper.showToast(TextCodec.decryptText(""));
                    }
                    lastError = TextCodec.decryptText("");
                    errorAction.run();
                }
            } else {
                // An unrecognised signature gets an error toast and a callback, then falls through
                // to finally and returns the empty list.
                if (showErrorTips) {
                    ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                }
                if (callback != null) {
                    callback.onError(TextCodec.decryptText(""));
                }
            }
        } catch (FileNotFoundException e) {
            // Open or read errors are passed to the callback with the exception message and
            // produce no toast. The method still returns whatever was collected before the error.
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            closeFile();
            // After every attempt that got past the argument checks, a package left with no user
            // brushes in memory and none in the draft database is handed to the listener when one
            // is given, and deleted otherwise.
            if (removePackage && brushPackage.getBrushesUser().isEmpty()
                    && DraftDao.getInstance().queryBrushes(brushPackage.getId(), true).isEmpty()) {
                if (brushPackageListener != null) {
                    brushPackageListener.onBrushPackageLoaded(brushPackage);
                } else {
                    BrushManager.getInstance().deletePackage(brushPackage);
                }
            }
        }

        return newBrushes;
    }

    /**
     * Reads the same format through a content-resolver stream. Positions come from the readLength
     * count instead of seeks, so every byte read or skipped must be added to it to keep later
     * skips correct.
     */
    public ArrayList<BrushModel.Brush.Builder> loadBrushesFromUri(final Context context, Handler mainThreadHandler, String path, ArrayList<String> brushIds, BrushPackage brushPackage,
                                                                  boolean removePackage, boolean checkAuthority, CopyrightOptions copyrightOptions,
                                                                  boolean showErrorTips, ActionCallback callback, BrushPackageListener brushPackageListener) {
        if (brushPackage == null) {
            if (callback != null) {
                callback.onError(TextCodec.decryptText(""));
            }
            return null;
        }
        if (path == null) {
            if (showErrorTips) {
                ToastHelper.showToast(ResourceHelper.getString(R.string.msg_import_brush_file_not_exists), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }
            if (callback != null) {
                callback.onError(ResourceHelper.getString(R.string.msg_import_brush_file_not_exists));
            }
            return null;
        }
        File file = new File(path);
        if (!file.exists() || file.isDirectory()) {
            if (showErrorTips) {
                ToastHelper.showToast(ResourceHelper.getString(R.string.msg_import_brush_file_not_exists), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }
            if (callback != null) {
                String errorUri = TextCodec.decryptText("");
                if (file.isDirectory()) {
                    errorUri = TextCodec.decryptText("");
                }
                callback.onError(ResourceHelper.getString(R.string.msg_import_brush_file_not_exists) +
                        TextCodec.decryptText("") + errorUri);
            }
            return null;
        }
        final ArrayList<BrushModel.Brush.Builder> newBrushes = new ArrayList<>();
        int sortStamp = DraftDao.getInstance().queryIntValue(brushPackage.getId(), true, false);
        // The eraser sort position is queried here but not kept, so every brush in this reader,
        // eraser or not, is stamped from sortStamp.
        DraftDao.getInstance().queryIntValue(brushPackage.getId(), true, true);
        FileInputStream fileInputStream = null;
        try {
            String fileMagic = magic;
            byte[] magicBytes = new byte[fileMagic.getBytes().length];
            int readLength = 0;
            // The path is turned into a tree URI by UriUtils and opened through the resolver. The
            // result is cast to FileInputStream, which only succeeds when the resolver returns
            // that type.
            fileInputStream = (FileInputStream) context.getContentResolver().openInputStream(Uri.parse(UriUtils.toTreeUri(path)));
            // The byte count reported before anything is read is later used as the end-of-entries
            // marker, in place of a file length.
            int availableLength = fileInputStream.available();
            // readLength counts the bytes consumed so far. Each read adds the count it actually
            // returned.
            readLength += fileInputStream.read(magicBytes, 0, magicBytes.length);
            String magicString = new String(magicBytes);
            if (fileMagic.equals(magicString)) {
                // A reusable 4-byte buffer. Each int is decoded by ByteUtils.readIntBigEndian from
                // offset 0, in the same big-endian order RandomAccessFile.writeInt produces.
                byte[] byteBuffer = new byte[4];
                readLength += fileInputStream.read(byteBuffer, 0, byteBuffer.length);
                int version = ByteUtils.readIntBigEndian(byteBuffer, 0);
                readLength += fileInputStream.read(byteBuffer, 0, byteBuffer.length);
                int fileLength = ByteUtils.readIntBigEndian(byteBuffer, 0);
                lastError = null;
                long currentTimeMillis = System.currentTimeMillis();
                // The stored length is checked against the length of the file at path itself, not
                // against the stream.
                if (fileLength != file.length()) {
                    if (showErrorTips) {
                        ToastHelper.showToast(R.string.msg_import_brush_file_is_broken, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    }
                    if (callback != null) {
                        callback.onError(ResourceHelper.getString(R.string.msg_import_brush_file_is_broken));
                    }
                    return newBrushes;
                }
                if (version > 5) {
                    if (showErrorTips) {
                        ToastHelper.showToast(ResourceHelper.getString(R.string.brush_version_conflict));
                    }
                    if (callback != null) {
                        callback.onError(ResourceHelper.getString(R.string.brush_version_conflict));
                    }
                    return newBrushes;
                }
                if (version != 1) {
                    BrushFileHeader brushFileHeader = new BrushFileHeader();
                    brushFileHeader.magic = fileMagic;
                    brushFileHeader.version = version;
                    brushFileHeader.fileLength = fileLength;
                    // 定位到索引区域之后，注意可能会出现不存在索引的情况
                    readLength += fileInputStream.skip(100 - readLength);
                    final int[] counters = new int[]{0, 0};
                    final Set<String> errorFileNames = new HashSet<>();
                    int fileNameCounter = 0;
                    int entryOffset = 100;
                    while (true) {
                        try {
                            // Moves the stream to the next index. This relies on readLength never
                            // being past entryOffset, which holds while every consumed byte is
                            // counted.
                            readLength += fileInputStream.skip(entryOffset - readLength);
                            // The loop ends when the next entry would start exactly at the
                            // initially available byte count.
                            if (availableLength == entryOffset) {
                                break;
                            }
                            String brushIconPath = currentTimeMillis + TextCodec.decryptText("") + fileNameCounter;
                            String brushMaskPath = currentTimeMillis + TextCodec.decryptText("") + fileNameCounter;
                            String brushTexPath = currentTimeMillis + 1 + TextCodec.decryptText("") + fileNameCounter;
                            final String finalBrushIconPath1 = FileHelper.getIconDir() + File.separator + brushIconPath;
                            final String finalBrushMaskPath1 = FileHelper.getTexDir() + File.separator + brushMaskPath;
                            final String finalBrushTexPath1 = FileHelper.getTexDir() + File.separator + brushTexPath;
                            fileNameCounter++;
                            lastError = null;
                            final Runnable errorAction1 = new Runnable() {
                                @Override
                                public void run() {
                                    FileUtils2.deleteFile(finalBrushIconPath1);
                                    FileUtils2.deleteFile(finalBrushMaskPath1);
                                    FileUtils2.deleteFile(finalBrushTexPath1);
                                    counters[0]++;
                                    if (callback != null) {
                                        callback.onError(!TextUtils.isEmpty(getLastError(BrushPackageLoader.this))
                                                ? getLastError(BrushPackageLoader.this)
                                                : ResourceHelper.getString(R.string.msg_import_brush_package_failed));
                                    }
                                }
                            };
                            BrushEntryHeader brushEntryHeader = new BrushEntryHeader();
                            readLength += fileInputStream.read(byteBuffer, 0, byteBuffer.length);
                            brushEntryHeader.reserved1 = ByteUtils.readIntBigEndian(byteBuffer, 0);
                            readLength += fileInputStream.read(byteBuffer, 0, byteBuffer.length);
                            brushEntryHeader.reserved2 = ByteUtils.readIntBigEndian(byteBuffer, 0);
                            readLength += fileInputStream.read(byteBuffer, 0, byteBuffer.length);
                            brushEntryHeader.brushSize = ByteUtils.readIntBigEndian(byteBuffer, 0);
                            readLength += fileInputStream.read(byteBuffer, 0, byteBuffer.length);
                            brushEntryHeader.iconSize = ByteUtils.readIntBigEndian(byteBuffer, 0);
                            readLength += fileInputStream.read(byteBuffer, 0, byteBuffer.length);
                            brushEntryHeader.maskSize = ByteUtils.readIntBigEndian(byteBuffer, 0);
                            readLength += fileInputStream.read(byteBuffer, 0, byteBuffer.length);
                            brushEntryHeader.texSize = ByteUtils.readIntBigEndian(byteBuffer, 0);
                            readLength += fileInputStream.read(byteBuffer, 0, byteBuffer.length);
                            brushEntryHeader.nextOffset = ByteUtils.readIntBigEndian(byteBuffer, 0);
                            // entryOffset becomes the payload start, so the check below requires
                            // nextOffset to be at least entry+50 and no more than the header's
                            // length.
                            entryOffset += 50;
                            if (brushEntryHeader.nextOffset < entryOffset || brushEntryHeader.nextOffset > fileLength) {
                                throw new IOException();
                            }
                            // After the 28 index bytes, this skips the remaining 22 padding bytes
                            // to reach the payload.
                            readLength += fileInputStream.skip(entryOffset - readLength);
                            entryOffset = brushEntryHeader.nextOffset;
                            byte[] buffer = new byte[0x1000];
                            BrushModel.Brush.Builder builder = null;
                            int fileSize = brushEntryHeader.brushSize;
                            // Bound check against the header's length minus the bytes consumed so
                            // far, so that the protobuf read stays inside the file.
                            if (fileSize > 0 && fileSize <= fileLength - readLength) {
                                byte[] readBuffer = new byte[fileSize];
                                readLength += fileInputStream.read(readBuffer, 0, fileSize);
                                try {
                                    BrushModel.Brush brush = BrushModel.Brush.parseFrom(readBuffer);
                                    if (brush != null) {
                                        builder = brush.toBuilder();
                                    }
                                } catch (InvalidProtocolBufferException e) {
                                    // 解析失败时 builder 保持为 null
                                }
                            }
                            if (builder == null) {
                                errorFileNames.add(TextCodec.decryptText(""));
                                lastError = TextCodec.decryptText("");
                                errorAction1.run();
                            } else if (checkAuthority && builder.getOpenCopyrightProtection() &&
                                    (builder.getOwnerId() != AppState2.currentUser.getId()
                                            && !AppState2.hasAdminRights())) {
                                errorFileNames.add(TextCodec.decryptText(""));
                                lastError = TextCodec.decryptText("");
                                errorAction1.run();
                            } else {
                                fileSize = brushEntryHeader.iconSize;
                                if (fileSize > 0) {
                                    // copyStreamToFile reads straight from the shared stream, so
                                    // the icon, mask and texture must be consumed in the writer's
                                    // order.
                                    if (!copyStreamToFile(fileInputStream, buffer, fileSize, finalBrushIconPath1)) {
                                        errorFileNames.add(TextCodec.decryptText(""));
                                        lastError = TextCodec.decryptText("");
                                        errorAction1.run();
                                        continue;
                                    } else {
                                        // Adds the section size to readLength only after a
                                        // successful copy, keeping the next skip aligned with the
                                        // following entry.
                                        readLength += fileSize;
                                        builder.setIconPath(brushIconPath);
                                    }
                                }
                                fileSize = brushEntryHeader.maskSize;
                                if (fileSize > 0) {
                                    if (!copyStreamToFile(fileInputStream, buffer, fileSize, finalBrushMaskPath1)) {
                                        errorFileNames.add(TextCodec.decryptText(""));
                                        lastError = TextCodec.decryptText("");
                                        errorAction1.run();
                                        continue;
                                    } else {
                                        readLength += fileSize;
                                        builder.setMaskTexPath(brushMaskPath);
                                    }
                                }
                                fileSize = brushEntryHeader.texSize;
                                if (fileSize > 0) {
                                    if (!copyStreamToFile(fileInputStream, buffer, fileSize, finalBrushTexPath1)) {
                                        errorFileNames.add(TextCodec.decryptText(""));
                                        lastError = TextCodec.decryptText("");
                                        errorAction1.run();
                                        continue;
                                    } else {
                                        readLength += fileSize;
                                        builder.setTexPath(brushTexPath);
                                    }
                                }
                                if (copyrightOptions != null) {
                                    builder.setOpenCopyrightProtection(copyrightOptions.openCopyrightProtection);
                                    if (builder.getMarketSellerId() <= 0) {
                                        if (copyrightOptions.marketSellerId > 0) {
                                            builder.setMarketSellerId(copyrightOptions.marketSellerId);
                                        }
                                        if (!TextUtils.isEmpty(copyrightOptions.marketSellerNick)) {
                                            builder.setMarketSellerNick(copyrightOptions.marketSellerNick);
                                        }
                                    }
                                    builder.setOwnerId(AppState2.currentUser.getId());
                                }
                                // Every added brush takes sortStamp, which advances by one per
                                // success whether the brush is an eraser or not.
                                BrushModel.Brush.Builder newBrush = BrushManager.getInstance().addBrush(builder, false, false, brushPackage, builder.getEraser(), false, sortStamp);
                                if (newBrush != null) {
                                    sortStamp++;
                                    newBrushes.add(newBrush);
                                    counters[1]++;
                                    if (brushIds != null) {
                                        brushIds.add(builder.getId());
                                    }
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                } else {
                                    errorFileNames.add(TextCodec.decryptText(""));
                                    lastError = TextCodec.decryptText("");
                                    errorAction1.run();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            String message = lastError = e.getMessage();
                            if (callback != null) {
                                callback.onError(!TextUtils.isEmpty(message) ? lastError
                                        : ResourceHelper.getString(R.string.msg_import_brush_package_failed));
                            }
                            break;
                        }
                    }
                    if (showErrorTips) {
                        // Delegates to showResultDialog, which formats the same message as the
                        // inline runnable of the file reader.
                        Runnable errorAction2 = () -> showResultDialog(errorFileNames, counters, context);
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            errorAction2.run();
                        } else {
                            mainThreadHandler.post(errorAction2);
                        }
                    }
                    return newBrushes;
                }
                // Single-brush layout read from the stream. The file names follow the same
                // timestamp scheme as in the random-access reader, with +1 on the texture.
                String brushIconPath = "" + currentTimeMillis;
                String brushMaskPath = "" + currentTimeMillis;
                String brushTexPath = "" + (currentTimeMillis + 1);
                final String finalBrushIconPath = FileHelper.getIconDir() + File.separator
                        + brushIconPath;
                final String finalBrushMaskPath = FileHelper.getTexDir() + File.separator
                        + brushMaskPath;
                final String finalBrushTexPath = FileHelper.getTexDir() + File.separator
                        + brushTexPath;
                // Unlike the file reader's version, this cleanup also shows the generic failure
                // toast when tips are on, besides calling the callback.
                final Runnable errorAction = new Runnable() {
                    @Override
                    public void run() {
                        FileUtils2.deleteFile(finalBrushIconPath);
                        FileUtils2.deleteFile(finalBrushMaskPath);
                        FileUtils2.deleteFile(finalBrushTexPath);
                        if (showErrorTips) {
                            ToastHelper.showToast(R.string.msg_import_brush_package_failed, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                        }
                        if (callback != null) {
                            callback.onError(!TextUtils.isEmpty(getLastError(BrushPackageLoader.this))
                                    ? getLastError(BrushPackageLoader.this)
                                    : ResourceHelper.getString(R.string.msg_import_brush_package_failed));
                        }
                    }
                };
                BrushFileIndex brushFileIndex = new BrushFileIndex();
                brushFileIndex.magic = fileMagic;
                brushFileIndex.version = version;
                brushFileIndex.fileLength = fileLength;
                readLength += fileInputStream.read(byteBuffer, 0, byteBuffer.length);
                brushFileIndex.reserved1 = ByteUtils.readIntBigEndian(byteBuffer, 0);
                readLength += fileInputStream.read(byteBuffer, 0, byteBuffer.length);
                brushFileIndex.reserved2 = ByteUtils.readIntBigEndian(byteBuffer, 0);
                readLength += fileInputStream.read(byteBuffer, 0, byteBuffer.length);
                brushFileIndex.brushSize = ByteUtils.readIntBigEndian(byteBuffer, 0);
                readLength += fileInputStream.read(byteBuffer, 0, byteBuffer.length);
                brushFileIndex.iconSize = ByteUtils.readIntBigEndian(byteBuffer, 0);
                readLength += fileInputStream.read(byteBuffer, 0, byteBuffer.length);
                brushFileIndex.maskSize = ByteUtils.readIntBigEndian(byteBuffer, 0);
                readLength += fileInputStream.read(byteBuffer, 0, byteBuffer.length);
                brushFileIndex.texSize = ByteUtils.readIntBigEndian(byteBuffer, 0);
                // Moves to the payload at offset 100. The number skipped is not added to
                // readLength, and nothing after this point reads that counter.
                fileInputStream.skip(100 - readLength);
                byte[] readBuffer = new byte[0x1000];
                int brushSize = brushFileIndex.brushSize;
                BrushModel.Brush.Builder builder = null;
                // The brush size is bounded by the total length minus the 100-byte header.
                if (brushSize > 0 && brushSize <= fileLength - 100) {
                    byte[] brushBytes = new byte[brushSize];
                    fileInputStream.read(brushBytes, 0, brushSize);
                    try {
                        BrushModel.Brush brush = BrushModel.Brush.parseFrom(brushBytes);
                        if (brush != null) {
                            builder = brush.toBuilder();
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // 解析失败时 builder 保持为 null
                    }
                }
                if (builder == null) {
                    if (showErrorTips) {
                        ToastHelper.showToast(TextCodec.decryptText(""));
                    }
                    lastError = TextCodec.decryptText("");
                    errorAction.run();
                    return null;
                }
                if (checkAuthority && builder.getOpenCopyrightProtection()
                        && builder.getOwnerId() != AppState2.currentUser.getId()
                        && !AppState2.hasAdminRights()) {
                    if (showErrorTips) {
                        ToastHelper.showToast(TextCodec.decryptText(""));
                    }
                    lastError = TextCodec.decryptText("");
                    errorAction.run();
                    return null;
                }
                if (brushFileIndex.iconSize > 0) {
                    if (!copyStreamToFile(fileInputStream, readBuffer, brushFileIndex.iconSize, finalBrushIconPath)) {
                        if (showErrorTips) {
                            ToastHelper.showToast(TextCodec.decryptText(""));
                        }
                        lastError = TextCodec.decryptText("");
                        errorAction.run();
                        return null;
                    }
                    builder.setIconPath(brushIconPath);
                }
                if (brushFileIndex.maskSize > 0) {
                    if (!copyStreamToFile(fileInputStream, readBuffer, brushFileIndex.maskSize, finalBrushMaskPath)) {
                        if (showErrorTips) {
                            ToastHelper.showToast(TextCodec.decryptText(""));
                        }
                        lastError = TextCodec.decryptText("");
                        errorAction.run();
                        return null;
                    }
                    builder.setMaskTexPath(brushMaskPath);
                }
                if (brushFileIndex.texSize > 0) {
                    if (!copyStreamToFile(fileInputStream, readBuffer, brushFileIndex.texSize, finalBrushTexPath)) {
                        if (showErrorTips) {
                            ToastHelper.showToast(TextCodec.decryptText(""));
                        }
                        lastError = TextCodec.decryptText("");
                        errorAction.run();
                        return null;
                    }
                    builder.setTexPath(brushTexPath);
                }
                // The eraser flag is passed to addBrush, but the stamp is sortStamp for erasers
                // too.
                boolean eraser = builder.getEraser();
                if (copyrightOptions != null) {
                    builder.setOpenCopyrightProtection(copyrightOptions.openCopyrightProtection);
                    if (builder.getMarketSellerId() <= 0) {
                        if (copyrightOptions.marketSellerId > 0) {
                            builder.setMarketSellerId(copyrightOptions.marketSellerId);
                        }
                        if (!TextUtils.isEmpty(copyrightOptions.marketSellerNick)) {
                            builder.setMarketSellerNick(copyrightOptions.marketSellerNick);
                        }
                    }
                    builder.setOwnerId(AppState2.currentUser.getId());
                }
                BrushModel.Brush.Builder newBrush = BrushManager.getInstance().addBrush(builder, false, false, brushPackage, eraser, false, sortStamp);
                if (newBrush != null) {
                    newBrushes.add(newBrush);
                    if (showErrorTips) {
                        ToastHelper.showToast(R.string.brush_install_success, ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (showErrorTips) {
                        ToastHelper.showToast(TextCodec.decryptText(""));
                    }
                    lastError = TextCodec.decryptText("");
                    errorAction.run();
                }
            } else {
                // An unrecognised signature returns null here, without a toast; finally still runs
                // before the return takes effect.
                if (callback != null) {
                    callback.onError(TextCodec.decryptText(""));
                }
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            // closeFile releases only the RandomAccessFile field, which this reader never assigns.
            closeFile();
            if (removePackage && brushPackage.getBrushesUser().isEmpty()
                    && DraftDao.getInstance().queryBrushes(brushPackage.getId(), true).isEmpty()) {
                if (brushPackageListener != null) {
                    brushPackageListener.onBrushPackageLoaded(brushPackage);
                } else {
                    BrushManager.getInstance().deletePackage(brushPackage);
                }
            }
        }

        return newBrushes;
    }

    /**
     * Works on a local copy of the field. The field is cleared only after a successful close, so
     * after an IOException from close it still refers to the same object.
     */
    public final void closeFile() {
        RandomAccessFile file = this.file;
        if (file != null) {
            try {
                file.close();
                this.file = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends the whole source to the end of randomAccessFile and returns the source's available()
     * count, taken before copying. The result is -1 if opening or copying throws IOException.
     * assetsFile picks the app assets instead of the file system; every call in writeBrushes
     * passes false.
     */
    public final int appendSourceToFile(RandomAccessFile randomAccessFile, String sourceFilePath, boolean assetsFile) {
        int readCounter = -1;
        InputStream inputStream = null;
        try {
            byte[] readBuffer2K = new byte[2048];
            if (assetsFile) {
                inputStream = DrawApplication.getInstance().getAssets().open(sourceFilePath);
            } else {
                inputStream = new FileInputStream(sourceFilePath);
            }
            // The returned size is this pre-copy estimate, not a count of the bytes actually
            // written.
            int fileSize = inputStream.available();
            int length;
            // Copies in 2 KB chunks until end of stream, writing each chunk at the current
            // position of randomAccessFile, which writeBrushes keeps at the end of the file.
            while ((length = inputStream.read(readBuffer2K)) != -1) {
                randomAccessFile.write(readBuffer2K, 0, length);
            }
            // Set only after the whole loop, so an IOException partway through still returns -1
            // even though some bytes were already appended.
            readCounter = fileSize;
        } catch (IOException e) {
            // 读取失败时返回 -1
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return readCounter;
    }

    /**
     * Copies exactly readLength bytes, or fewer if the stream ends, from the stream's current
     * position into a new file at copyToFilePath. The stream is left right after the copied bytes,
     * which is where the next section starts.
     */
    public final boolean copyStreamToFile(InputStream inputStream, byte[] readBuffer, int readLength, String copyToFilePath) {
        File copyToFile = new File(copyToFilePath);
        // A destination rejected by FileUtils2.isAllowedPath returns false before anything is read
        // from the stream.
        if (!FileUtils2.isAllowedPath(copyToFile)) {
            return false;
        }
        boolean copyResult = false;
        FileOutputStream fileOutputStream = null;
        try {
            int readBufferLength = readBuffer.length;
            // The first chunk is the buffer length or readLength, whichever is smaller. Example:
            // readLength 10000 with a 4096 buffer reads 4096, 4096, then 1808, and then the chunk
            // size becomes 0 and the loop stops.
            int diffScopeLength = readLength - readBufferLength >= 0 ? readBufferLength : readLength - 0;
            fileOutputStream = new FileOutputStream(copyToFile);
            int length;
            int haveReadLength = 0;
            while (diffScopeLength > 0 && (length = inputStream.read(readBuffer, 0, diffScopeLength)) != -1) {
                fileOutputStream.write(readBuffer, 0, length);
                haveReadLength += length;
                // Recomputes the next chunk from the bytes still owed, so the copy never reads
                // past the end of this section into the next one.
                diffScopeLength = readLength - haveReadLength >= readBufferLength ? readBufferLength : readLength - haveReadLength;
            }
            // Becomes true whenever the loop exits without an IOException, including when the
            // source ends before readLength bytes have been read.
            copyResult = true;
        } catch (IOException e) {
            // 复制失败时返回 false
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return copyResult;
    }

    /**
     * Same chunked copy as copyStreamToFile, but it reads from the RandomAccessFile's current
     * pointer and leaves it advanced by the bytes copied, so consecutive calls walk through the
     * icon, mask and texture sections in order.
     */
    public final boolean copyFileRangeToFile(RandomAccessFile randomAccessFile, byte[] readBuffer, int readLength, String copyToFilePath) {
        File copyToFile = new File(copyToFilePath);
        // A rejected destination returns false without moving the file pointer.
        if (!FileUtils2.isAllowedPath(copyToFile)) {
            return false;
        }
        boolean copyResult = false;
        FileOutputStream fileOutputStream = null;
        try {
            int readBufferLength = readBuffer.length;
            // Example: a 300-byte icon with the 4096-byte buffer is copied in a single 300-byte
            // read.
            int diffScopeLength = readLength - readBufferLength >= 0 ? readBufferLength : readLength - 0;
            fileOutputStream = new FileOutputStream(copyToFile);
            int length;
            int haveReadLength = 0;
            while (diffScopeLength > 0 && (length = randomAccessFile.read(readBuffer, 0, diffScopeLength)) != -1) {
                fileOutputStream.write(readBuffer, 0, length);
                haveReadLength += length;
                diffScopeLength = readLength - haveReadLength >= readBufferLength ? readBufferLength : readLength - haveReadLength;
            }
            copyResult = true;
        } catch (IOException e) {
            // 复制失败时返回 false
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return copyResult;
    }

    /**
     * Builds one message from the base export-failed text plus, when a brush is given, decoded
     * separators, the brush name and a section-specific reason. The message is shown in a dialog
     * when showErrorTips is set and is always passed to errorCallback when one is given.
     */
    public final void showImportError(Context context, BrushModel.Brush.Builder brushBuilder, int section, boolean showErrorTips, ErrorCallback errorCallback) {
        StringBuilder errorBuilder = new StringBuilder();
        errorBuilder.append(ResourceHelper.getString(R.string.msg_export_brush_file_failed));
        if (brushBuilder != null) {
            errorBuilder.append(TextCodec.decryptText(""));
            errorBuilder.append(TextCodec.decryptText(""));
            errorBuilder.append(brushBuilder.getName());
            errorBuilder.append(TextCodec.decryptText(""));
            // 2 means brush data, 3 the mask and 4 the texture. Every other value, such as the 1
            // and 5 passed by writeBrushes, gets the generic read-failed text.
            if (section == 2) {
                errorBuilder.append(ResourceHelper.getString(R.string.msg_import_brush_file_read_brush_data_failed));
            } else if (section == 3) {
                errorBuilder.append(ResourceHelper.getString(R.string.msg_import_brush_file_read_mask_failed));
            } else if (section == 4) {
                errorBuilder.append(ResourceHelper.getString(R.string.msg_import_brush_file_read_tex_failed));
            } else {
                errorBuilder.append(ResourceHelper.getString(R.string.msg_import_brush_file_failed));
            }
        }
        // writeBrushes passes its autoExtension flag here, so exports started through
        // exportBrushes show the dialog and other writes report only through the callback.
        if (showErrorTips) {
            new CommonDialog.Builder(context).setMessage(errorBuilder.toString()).setPositiveButton(R.string.ok, null).create().show();
        }
        if (errorCallback != null) {
            errorCallback.onError(errorBuilder.toString());
        }
    }
}
