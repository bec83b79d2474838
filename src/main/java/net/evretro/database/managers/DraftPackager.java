/*
 * Exports drafts into one archive and imports drafts back from such an archive or from a single
 * package file. Export runs on its own thread: it lists each draft's files, writes a manifest of
 * each file's relative path and byte range, writes a 200-byte header to a pack file named by the
 * draft's index, packs the files, and zips all non-empty pack files into the export folder. Import
 * checks each package's header (tag, version, size), reads the manifest at the offset the header
 * records, saves a new draft record and copies each byte range into that draft's folder. Results
 * go to a DraftCallback, and onComplete is the last call.
 */
package net.evretro.database.managers;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.enums.DataStatisticCreateDraftType;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.ExportDraftInfoModel;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.StorageUtils;
import net.evretro.draw.utils.ToastHelper;

import app.AppState2;
import app.draft.db.DraftDao;
import app.brush2.BrushPackageLoader.CopyrightOptions;
import net.evretro.draw.utils.ResourceHelper;
import app.draft.stats.DraftStatistics;
import app.text.TextCodec;
import file.FileUtils2;
import app.util.ZipUtils;

/**
 * 草稿打包和解包
 */
public class DraftPackager {

    /**
     * 打包草稿
     */
    public static void exportDrafts(String exportPath, String compressFolderPath,
            String compressFileName, List<DrawInfo> draftInfoList, DraftCallback draftCallback) {
        // An invalid archive name is rejected on the caller's thread before any work starts:
        // onResult gets -1 and an error message, then onComplete is called.
        if (!FileHelper.isValidPath(compressFileName)) {
            draftCallback.onResult(null, null, -1, TextCodec.decryptText(""));
            draftCallback.onComplete();
            return;
        }
        // Everything below runs on a new thread, so both callback methods are called from that
        // thread, not the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null list ends the export with onComplete only; onResult is not called.
                if (draftInfoList == null) {
                    if (draftCallback != null) {
                        draftCallback.onComplete();
                    }
                    return;
                }
                File exportFolder = new File(exportPath);
                // The export folder is emptied first, so the new archive is not mixed with earlier
                // ones.
                FileUtils2.cleanDirectory(exportPath);
                if (!exportFolder.exists()) {
                    exportFolder.mkdirs();
                }
                File tempFolder = new File(compressFolderPath);
                // A plain file standing where the temp folder should be is removed, so the folder
                // can be created.
                if (tempFolder.exists() && tempFolder.isFile()) {
                    tempFolder.delete();
                }
                if (!tempFolder.exists()) {
                    tempFolder.mkdirs();
                }
                List<File> packEntryList = new ArrayList<File>();
                for (int i = 0; i < draftInfoList.size(); i++) {
                    DrawInfo draft = draftInfoList.get(i);
                    // Pack files are named by list index ("0", "1", ...), so two drafts never
                    // share one. Each is listed even if its draft has nothing to pack, and empty
                    // ones are dropped before zipping.
                    File packFile = new File(compressFolderPath, i + "");
                    if (packFile.exists()) {
                        FileUtils2.deleteFile(packFile);
                    }
                    packEntryList.add(packFile);
                    List<File> draftFiles = new ArrayList<File>();
                    List<String> draftFilePaths = new ArrayList<String>();
                    // Sixteen paths per draft: the data files, their temp and autosave copies, the
                    // help file, the cover and four folders. Missing paths are skipped, and
                    // folders expand to every file inside them.
                    draftFilePaths.add(draft.getBrushDataPath());
                    draftFilePaths.add(draft.getBrushDataTmpPath());
                    draftFilePaths.add(draft.getPaintDataPath());
                    draftFilePaths.add(draft.getPaintDataTmpPath());
                    draftFilePaths.add(draft.getAudioDataPath());
                    draftFilePaths.add(draft.getAudioDataTmpPath());
                    draftFilePaths.add(draft.getAutoSaveBrushDataPath());
                    draftFilePaths.add(draft.getAutoSaveBrushDataTmpPath());
                    draftFilePaths.add(draft.getAutoSavePaintDataPath());
                    draftFilePaths.add(draft.getAutoSavePaintDataTmpPath());
                    draftFilePaths.add(draft.getHelpFilePath());
                    draftFilePaths.add(draft.getCoverPath(false));
                    draftFilePaths.add(draft.getPhotoFolderPath());
                    draftFilePaths.add(draft.getLayerFolderPath());
                    draftFilePaths.add(draft.getTexturesFolderPath());
                    draftFilePaths.add(draft.getAudioFolderPath());
                    for (String draftFilePath : draftFilePaths) {
                        File currFile = new File(draftFilePath);
                        if (currFile.exists()) {
                            if (currFile.isFile()) {
                                draftFiles.add(currFile);
                            } else if (currFile.isDirectory()) {
                                draftFiles.addAll(FileUtils2.listFilesRecursively(currFile));
                            }
                        }
                    }
                    // A draft with no existing files gets no pack file and is left out of the
                    // archive.
                    if (draftFiles.isEmpty()) {
                        continue;
                    }
                    boolean hasFile = false;
                    File draftInfoFile = null;
                    RandomAccessFile pfRAFile = null;

                    try {
                        // Each file's start is 200 plus the lengths of the files before it. For
                        // example, files of 1000 and 500 bytes start at 200 and 1200, and the loop
                        // leaves beginByteIndex at 1700, where the manifest is placed.
                        long beginByteIndex = 200; // 字节位置标识
                        List<ExportDraftInfoModel.DraftFileInfo> draftFileInfoList = new ArrayList<ExportDraftInfoModel.DraftFileInfo>();
                        for (File draftFile : draftFiles) {
                            long byteCount = draftFile.length();
                            // Paths are stored relative to the draft folder, so
                            // "<folder>/layers/1.png" becomes "/layers/1.png" and import can place
                            // it under a new draft's folder.
                            String filePath = draftFile.getPath().replace(draft.getFolderPath(), "");
                            draftFileInfoList.add(
                                    ExportDraftInfoModel.DraftFileInfo.newBuilder().setFilePath(filePath)
                                            .setBeginByteIndex(beginByteIndex).setByteLength(byteCount)
                                            .build());
                            beginByteIndex += byteCount;
                        }
                        // The manifest's list is cleared before adding, so a draft exported twice
                        // does not carry entries from an earlier export.
                        draft.getExportDraftInfo().clearDraftFileInfo();
                        ExportDraftInfoModel.ExportDraftInfo exportDraftInfo = draft.getExportDraftInfo()
                                .addAllDraftFileInfo(draftFileInfoList).build();

                        // 写草稿清单文件
                        String infoFilePath = draft.getFolderPath() + File.separator + TextCodec.decryptText("");
                        FileHelper.writeDraftInfo(infoFilePath, exportDraftInfo);
                        draftInfoFile = new File(infoFilePath);
                        // The manifest is added after the offsets were computed, so it has no
                        // entry in itself. It goes last, and the header records its start and
                        // length instead.
                        draftFiles.add(draftInfoFile);

                        // 写入草稿包文件头
                        pfRAFile = new RandomAccessFile(packFile, TextCodec.decryptText(""));
                        byte[] bytes = TextCodec.decryptText("").getBytes();
                        pfRAFile.write(bytes);

                        // 按此顺序分别为String、int、long、long、long
                        pfRAFile.writeInt(39); // 草稿信息版本
                        // In the example above this is 1700 plus the manifest's length; import
                        // refuses a package whose real length differs.
                        pfRAFile.writeLong(draftInfoFile.length() + beginByteIndex); // 草稿文件大小
                        pfRAFile.writeLong(beginByteIndex); // 草稿清单文件存储的起始位置
                        pfRAFile.writeLong(draftInfoFile.length()); // 草稿清单文件长度;
                        // The 28 is the int (4 bytes) plus the three longs (24 bytes) written
                        // above.
                        pfRAFile.write(new byte[200 - bytes.length - 28]);  // 补齐200字节的文件头

                        hasFile = true;
                    } catch (Exception ex) {
                        hasFile = false;
                        ex.printStackTrace();
                    } finally {
                        try {
                            if (pfRAFile != null) {
                                // The header is synced and closed before packing; this also
                                // happens when writing failed partway.
                                pfRAFile.getFD().sync();
                                pfRAFile.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // 将草稿文件打包
                    if (hasFile) {
                        // Packing happens only when the manifest and header were written without
                        // an exception.
                        FileUtils2
                                .packFiles(DrawApplication.getInstance(), packFile, draftFiles, true);
                    }
                    // The manifest is needed only inside the package, so it is removed from the
                    // draft folder afterwards, also when packing was skipped.
                    if (draftInfoFile != null && draftInfoFile.exists()) {
                        FileUtils2.deleteFile(draftInfoFile);
                    }
                }
                try {
                    for (int i = 0; i < packEntryList.size(); i++) {
                        File packFile = packEntryList.get(i);
                        if (packFile.length() <= 0) {
                            // The i-- keeps the index on the element that moved into the removed
                            // slot; without it, the element after each removed one would be
                            // skipped.
                            packEntryList.remove(i--);
                        }
                    }

                    // The archive is written into exportPath under the given name; success is
                    // reported with -1 and an empty message.
                    ZipUtils.zipFiles(packEntryList, new File(exportPath, compressFileName));
                    if (draftCallback != null) {
                        draftCallback.onResult(null, null, -1, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (draftCallback != null) {
                        draftCallback.onResult(null, null, -1,
                                TextCodec.decryptText(""));
                    }
                }

                // The temp folder with the pack files is deleted whether zipping succeeded or not,
                // before onComplete.
                FileUtils2.deleteFile(compressFolderPath);

                if (draftCallback != null) {
                    draftCallback.onComplete();
                }
            }
        }).start();
    }

    public static void importDraftAsync(boolean checkCopyright, CopyrightOptions copyrightOptions,
            String importFilePath, String exportPath, DraftCallback draftCallback,
            String parentFolderId, boolean showErrorNotice) {
        // Passing asyncTask as true makes the import, and so the callback, run on a new thread.
        importDraftOptionallyAsync(checkCopyright, copyrightOptions, importFilePath, exportPath,
                draftCallback, true, parentFolderId, showErrorNotice);
    }

    /**
     * 草稿解包
     *
     * @param importFilePath 导入文件地址
     * @param exportPath     解压目录
     * @param draftCallback  回调
     */
    public static void importDraftFiles(boolean checkCopyright, CopyrightOptions copyrightOptions,
            String importFilePath, String exportPath, DraftCallback draftCallback,
            String parentFolderId, boolean showErrorNotice) {
        // Runs the import on the calling thread.
        importDraftFilesInternal(checkCopyright, copyrightOptions, importFilePath, exportPath,
                draftCallback, parentFolderId, showErrorNotice);
    }

    public static void importDraftFilesInternal(boolean checkCopyright,
            CopyrightOptions copyrightOptions, String importFilePath, String exportPath,
            DraftCallback draftCallback, String parentFolderId, boolean showErrorNotice) {
        DrawApplication app = DrawApplication.getInstance();
        File importFile = new File(importFilePath);
        File exportFolder = new File(exportPath);
        // Emptied first, because the fallback below takes everything in this folder as a package.
        FileUtils2.cleanDirectory(exportPath);
        List<DrawInfo> draftInfoList = new ArrayList<DrawInfo>();
        List<String> draftIdList = new ArrayList<String>();
        boolean isBin = false;
        RandomAccessFile pfRAFile = null;
        try {
            // The file's first bytes are compared with the package tag. A match means a single
            // package, read directly; anything else is treated as a zip of packages, and an
            // unreadable file leaves isBin false.
            pfRAFile = new RandomAccessFile(importFilePath, TextCodec.decryptText(""));
            byte[] bytes = new byte[TextCodec.decryptText("").getBytes().length];
            pfRAFile.read(bytes);
            String fileTag = new String(bytes);
            if (TextCodec.decryptText("").equals(fileTag)) {
                isBin = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (pfRAFile != null) {
                try {
                    pfRAFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        File[] entryList = null;
        boolean isFailed = false;
        if (!isBin) {
            try {
                List<File> entryFiles = new ArrayList<>();
                // Each extracted entry is recorded through the listener, so only files from this
                // archive become entries.
                ZipUtils.unzipWithListener(importFile.getPath(), exportFolder.getPath(),
                        new ZipUtils.UnzipListener() {
                            @Override
                            public void onFileExtracted(String destPath) {
                                entryFiles.add(new File(destPath));
                            }
                        });
                entryList = new File[entryFiles.size()];
                for (int i = 0; i < entryFiles.size(); i++) {
                    entryList[i] = entryFiles.get(i);
                }
            } catch (Exception e) {
                e.printStackTrace();

                // When the failure message contains both given texts, the files already extracted
                // into the folder are used as entries instead of failing the import.
                String errMsg = e.getMessage();
                if (errMsg != null
                        && errMsg.contains(TextCodec.decryptText(""))
                        && errMsg.contains(TextCodec.decryptText(""))) {
                    entryList = exportFolder.listFiles();
                } else {
                    isFailed = true;
                }
            }
        } else {
            // A single package is its own only entry, and nothing is extracted.
            entryList = new File[]{new File(importFilePath)};
        }

        // With no entries or a failed unzip, the callback gets one failure and the cannot-open
        // message, an optional error toast follows, and the extraction folder is removed.
        if (isFailed || entryList == null || entryList.length == 0) {
            if (draftCallback != null) {
                draftCallback.onResult(draftInfoList, draftIdList, 1,
                        ResourceHelper.getString(R.string.text_import_draft_error_cannotopen));
                draftCallback.onComplete();
            }
            if (showErrorNotice) {
                ToastHelper.showToast(
                        ResourceHelper.getString(R.string.text_import_draft_error),
                        ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }
            FileUtils2.deleteFile(exportPath);
            return;
        }

        // One 8 MiB (8388608-byte) buffer is reused to copy every file of every package.
        byte[] buffer = new byte[8388608];
        String message = "";
        for (File entryFile : entryList) {
            try {
                // Anything shorter than the 200-byte header cannot be a package; it only sets the
                // read-data message.
                if (entryFile.length() >= 200) {
                    pfRAFile = new RandomAccessFile(entryFile, TextCodec.decryptText(""));
                    boolean isValid = false;

                    // The header is read in the order export wrote it. Each later check changes
                    // message only while the earlier ones passed, so message keeps the first
                    // failure of this entry; a later entry may overwrite it.
                    byte[] bytes = new byte[TextCodec.decryptText("").getBytes().length];
                    pfRAFile.read(bytes);
                    String fileTag = new String(bytes);
                    if (TextCodec.decryptText("").equals(fileTag)) {
                        isValid = true;
                    } else {
                        message = ResourceHelper
                                .getString(R.string.text_version_unable_read_data);
                    }

                    // 判断草稿版本是否过高，无法解析
                    int infoVersion = pfRAFile.readInt();
                    // Versions above 39, the version export writes, are refused; 39 or lower is
                    // read.
                    if (isValid && 39 < infoVersion) {
                        isValid = false;
                        message = ResourceHelper.getString(R.string.text_version_unable_open_data);
                    }

                    // 判断文件长度是否正确
                    long fileLength = pfRAFile.readLong();
                    // The recorded total must equal the entry's real length, which catches
                    // truncated or extended files.
                    if (isValid && entryFile.length() != fileLength) {
                        isValid = false;
                        message = ResourceHelper.getString(R.string.text_import_draft_error_cannotopen);
                    }

                    if (isValid) {
                        long beginByteIndex = pfRAFile.readLong();
                        long byteLength = pfRAFile.readLong();
                        if (byteLength > 0) {
                            // The manifest is read from the start and length given in the header
                            // and parsed as ExportDraftInfo.
                            bytes = new byte[(int) byteLength];
                            pfRAFile.seek(beginByteIndex);
                            pfRAFile.read(bytes);
                            ExportDraftInfoModel.ExportDraftInfo exportDraftInfo = ExportDraftInfoModel.ExportDraftInfo
                                    .parseFrom(bytes);

                            // 不允许导入别人版权保护的草稿，判断作者id是否为当前用户
                            boolean openCopyrightProtection = exportDraftInfo
                                    .getIsOpenCopyrightProtection();
                            isValid = true;
                            // When checkCopyright is set, a protected draft whose owner id differs
                            // from the current user's is refused, unless the user has admin
                            // rights.
                            if (checkCopyright && openCopyrightProtection &&
                                    (exportDraftInfo.getOwnerId() != AppState2.currentUser.getId())
                                    && !AppState2.hasAdminRights()) {
                                isValid = false;
                                message = TextCodec.decryptText("");
                            }
                            if (isValid && copyrightOptions != null) {
                                // 按传入的版权选项改写草稿信息，并归属当前用户
                                ExportDraftInfoModel.ExportDraftInfo.Builder builder = exportDraftInfo
                                        .toBuilder();
                                builder.setIsOpenCopyrightProtection(
                                        copyrightOptions.openCopyrightProtection);
                                if (builder.getMarketSellerId() <= 0) {
                                    if (copyrightOptions.marketSellerId > 0) {
                                        builder.setMarketSellerId(copyrightOptions.marketSellerId);
                                    }
                                    if (!TextUtils.isEmpty(copyrightOptions.marketSellerNick)) {
                                        builder.setMarketSellerNick(
                                                copyrightOptions.marketSellerNick);
                                    }
                                }
                                builder.setOwnerId(AppState2.currentUser.getId());
                                exportDraftInfo = builder.build();
                            }

                            // A manifest without a folder name cannot become a draft and ends with
                            // the cannot-open message.
                            if (isValid && !TextUtils
                                    .isEmpty(exportDraftInfo.getFolderName())) {
                                List<String> dirList = new ArrayList<String>();
                                // The new draft record is created and saved, its parent folder is
                                // set, and its info file is written before any file is copied.
                                DrawInfo drawInfo = DrawInfo
                                        .createDrawInfo(0, 0, exportDraftInfo.getFolderName());
                                drawInfo.setDataFromExportDraftInfo(exportDraftInfo);
                                drawInfo.getExportDraftInfo().setParentFolderId(parentFolderId);
                                DraftDao.getInstance().saveDrawInfo(drawInfo);
                                FileHelper.writeDraftInfo(app, drawInfo.getDraftInfoPath(),
                                        drawInfo.getExportDraftInfo().build());
                                String draftFolder = drawInfo.getFolderPath();
                                for (ExportDraftInfoModel.DraftFileInfo draftFileInfo : exportDraftInfo
                                        .getDraftFileInfoList()) {
                                    // Each manifest entry gives a byte range in the package and a
                                    // path relative to the draft folder.
                                    beginByteIndex = draftFileInfo.getBeginByteIndex();
                                    byteLength = draftFileInfo.getByteLength();
                                    String toFilePath = draftFolder + draftFileInfo.getFilePath();
                                    File toFile = new File(toFilePath);
                                    // The resolved path must lie under the new draft folder; an
                                    // entry such as "/../other/x" that leads out of it is skipped.
                                    if (!isInsideFolder(new File(draftFolder), toFile)) {
                                        continue;
                                    }
                                    File folder = toFile.getParentFile();
                                    if (folder == null) {
                                        continue;
                                    }
                                    // dirList remembers folder names already created for this
                                    // draft, so the existence check and mkdirs are not repeated
                                    // for each file in the same folder.
                                    if (!dirList.contains(folder.getName())
                                            && !folder.exists()) {
                                        StorageUtils.mkdirsWithFallback(app, folder);
                                        dirList.add(folder.getName());
                                    }
                                    OutputStream outputStream = StorageUtils
                                            .openOutputStream2(app, toFile);
                                    try {
                                    pfRAFile.seek(beginByteIndex);
                                    int read;
                                    long len = 0;
                                    // Each read asks for at most the bytes still owed, so copying
                                    // stops exactly at the range's end and never reads into the
                                    // next file. For example, a 20 MiB range is copied as reads of
                                    // 8, 8 and 4 MiB; end of file also stops the loop.
                                    while (len < byteLength && (read = pfRAFile.read(buffer, 0,
                                            (int) Math.min(buffer.length, byteLength - len))) != -1) {
                                        len += read;
                                        outputStream.write(buffer, 0, read);
                                    }
                                    outputStream.flush();
                                    } finally {
                                        outputStream.close();
                                    }
                                }
                                // Only drafts that reach this point count as imported.
                                draftInfoList.add(drawInfo);
                                draftIdList.add(exportDraftInfo.getFolderName());
                                dirList.clear();
                            } else if (isValid) {
                                message = ResourceHelper
                                        .getString(R.string.text_import_draft_error_cannotopen);
                            }
                        } else {
                            message = ResourceHelper
                                    .getString(R.string.text_import_draft_error_cannotopen);
                        }
                    }
                } else {
                    message = ResourceHelper
                            .getString(R.string.text_version_unable_read_data);
                }
            } catch (Exception e) {
                // A message containing the given text, compared in lower case, is shown as the
                // cannot-open message; other messages are shown as they are.
                if (e.getMessage() != null && e.getMessage().toLowerCase()
                        .contains(TextCodec.decryptText(""))) {
                    message = ResourceHelper.getString(R.string.text_import_draft_error_cannotopen);
                } else {
                    message = e.getMessage();
                }
                e.printStackTrace();
            } finally {
                // The package is closed after each entry, also when a check failed or an exception
                // was thrown.
                if (pfRAFile != null) {
                    try {
                        pfRAFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The extraction folder is removed after all entries; a single-package import extracted
        // nothing there.
        FileUtils2.deleteFile(exportPath);

        // Every entry that did not become a draft counts as a failure; for example, three packages
        // with two imported give 1.
        int failedCount = entryList.length - draftInfoList.size();
        if (draftCallback != null) {
            draftCallback.onResult(draftInfoList, draftIdList, failedCount, message);
            // Import statistics are recorded with the new draft ids, only when a callback is
            // given.
            DraftStatistics.getInstance()
                    .recordDraftsCreated(draftIdList, DataStatisticCreateDraftType.IMPORT_DRAFT);
        }
        if (draftCallback != null) {
            draftCallback.onComplete();
        }
    }

    public static void importDraftOptionallyAsync(boolean checkCopyright,
            CopyrightOptions copyrightOptions, String importFilePath, String exportPath,
            DraftCallback draftCallback, boolean asyncTask, String parentFolderId,
            boolean showErrorNotice) {
        // With asyncTask, the import runs on a new thread and the callback is called there;
        // otherwise both happen on the caller's thread.
        if (asyncTask) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    importDraftFiles(checkCopyright, copyrightOptions, importFilePath, exportPath,
                            draftCallback, parentFolderId, showErrorNotice);
                }
            }).start();
        } else {
            importDraftFilesInternal(checkCopyright, copyrightOptions, importFilePath, exportPath,
                    draftCallback, parentFolderId, showErrorNotice);
        }
    }

    private static boolean isInsideFolder(File folder, File file) throws IOException {
        // Canonical paths resolve "..", "." and symbolic links first, and the trailing separator
        // keeps "/d/ab" from counting as inside "/d/a". An IOException here ends the current entry
        // in the import's catch.
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Closes the file if it is not null; a failure to close is printed, not rethrown.
     */
    public static void closeQuietly(RandomAccessFile randomAccessFile) {
        if (null != randomAccessFile) {
            try {
                randomAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives results from both export and import; onComplete always comes as the last call.
     */
    public interface DraftCallback {

        /**
         * On import, unfinishedCount is the number of entries that failed. Export passes null
         * lists and -1, with an empty message on success.
         */
        void onResult(List<DrawInfo> draftInfoList, List<String> draftIdList, int unfinishedCount,
                String message);

        void onComplete();
    }
}
