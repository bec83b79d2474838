/*
 * Uploads a local file in fixed-size blocks through three calls. The setters must run first, then
 * preCreate hashes every block and posts the file's metadata, upload sends each block and checks
 * the server's digest, and create posts the digest list that preCreate stored. Progress is
 * reported in two ways: through the callback after each written chunk, and, when a Handler is
 * given, through a timer message sent once a second. Requests go through HttpUtil, so its
 * cancelled flag makes preCreate and create return null and makes upload stop.
 */
package cloud.obdanor;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.evretro.hsj.model.baidu.CreateResponse;
import net.evretro.hsj.model.baidu.PreCreateResponse;
import net.evretro.hsj.model.baidu.Superfile2UploadResponse;

import logging.Logger;

import app.text.TextCodec;

import app.callback.UploadCallback;

import app.util3.JsonUtils;

import org.json.JSONArray;

public class UploadTask {
    public final String tag = TextCodec.decryptText("");
    public String uploadPath;
    public String fileName;
    public String localPath;
    /**
     * Filled by preCreate and reused by create, so create sends an empty list if preCreate has not
     * run.
     */
    public List<String> blockMd5s = new ArrayList<>();
    /**
     * Bytes of blocks already finished in the current upload call; upload resets it to 0.
     */
    public long uploadedBytes = 0;
    public Timer timer;
    /**
     * Bytes written so far of the block being sent, updated by the progress listener.
     */
    public long blockProgress = 0L;
    /**
     * A base count set by the caller that is added to every progress value.
     */
    public long totalBytes = 0L;
    public int blockSize;

    public Timer getTimer() {
        return timer;
    }

    /**
     * blockSize must already be set to a positive value, and localPath must be readable.
     */
    public PreCreateResponse preCreate(int rtype) throws Exception {
        blockMd5s = HttpUtil.md5Blocks(localPath, blockSize);
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + blockMd5s.toString());
        // 1、预上传
        String uri = TextCodec.decryptText("") + URLEncoder.encode(uploadPath, TextCodec.decryptText(""));

        String bms = new JSONArray(blockMd5s).toString();

        String body = TextCodec.decryptText("") + URLEncoder.encode(fileName, TextCodec.decryptText("")) + TextCodec.decryptText("") + new File(localPath).length() + TextCodec.decryptText("") + bms + TextCodec.decryptText("") + rtype;
        String response = HttpUtil.request(uri, body, new HashMap<>());
        // An empty response, which also comes from a cancelled request, gives null instead of a
        // parsed object.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        return JsonUtils.parseJson(PreCreateResponse.class, response);
    }

    /**
     * Takes the upload id as an int, while upload takes it as a String.
     */
    public CreateResponse create(int rtype, int upload_id, String block_list) throws Exception {
        // 1 create

        String uri = TextCodec.decryptText("") + URLEncoder.encode(uploadPath, TextCodec.decryptText(""));
        String bms = new JSONArray(blockMd5s).toString();

        StringBuilder body = new StringBuilder();
        body.append(TextCodec.decryptText("")).append(rtype);
        body.append(TextCodec.decryptText("")).append(URLEncoder.encode(fileName, TextCodec.decryptText("")));
        body.append(TextCodec.decryptText("")).append(bms);
        body.append(TextCodec.decryptText("")).append(upload_id);
        body.append(TextCodec.decryptText("")).append(URLEncoder.encode(block_list, TextCodec.decryptText("")));

        // The file size is sent only when localPath is set; otherwise the body has no size field.
        if (!TextUtils.isEmpty(localPath)) {
            body.append(TextCodec.decryptText("")).append(new File(localPath).length());
        }
        String response = HttpUtil.request(uri, body.toString(), new HashMap<>());
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        return JsonUtils.parseJson(CreateResponse.class, response);
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Returns an empty list when every block is accepted. Otherwise the list holds exactly one
     * entry: the index of the first rejected block, or 10000 when a block got no response.
     */
    public ArrayList<Integer> upload(String uploadID, final Handler handler, final UploadCallback callback) throws Exception {
        ArrayList<Integer> errBlockList = new ArrayList<>();
        //2、分块上传
        final String uri = TextCodec.decryptText("")
                + URLEncoder.encode(uploadPath, TextCodec.decryptText(""))
                + TextCodec.decryptText("")
                + URLEncoder.encode(fileName, TextCodec.decryptText(""))
                + TextCodec.decryptText("")
                + URLEncoder.encode(uploadID, TextCodec.decryptText(""));

        RandomAccessFile localFile = new RandomAccessFile(new File(localPath), TextCodec.decryptText(""));
        long len = localFile.length();

        // For example, a 5-byte file with blockSize 2 gives ceil(2.5) = 3 blocks, and an empty
        // file gives 0 blocks, so the loop is skipped and an empty list is returned.
        final int blockCount = (int) Math.ceil((double) len / (double) blockSize);

        uploadedBytes = 0;
        if (handler != null) {
            // A timer left over from an earlier call is cancelled first, so only one ticker runs.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            // Ticks start at once and repeat every 1000 ms until the cancelled flag is seen or the
            // loop below finishes.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (HttpUtil.cancelled) {
                        UploadTask.this.getTimer().cancel();
                        timer = null;
                        return;
                    }
                    Message msg = new Message();
                    msg.what = 234;
                    msg.obj = totalBytes + uploadedBytes + blockProgress;
                    handler.sendMessage(msg);
                }
            }, 0, 1000);
        }

        Logger.log(tag, TextCodec.decryptText("") + blockCount);

        for (int index = 0; index < blockCount; index++) {
            blockProgress = 0L;
            // The last block may be shorter: in the 5-byte example, index 2 reads min(2, 5 - 4) =
            // 1 byte at offset 4.
            int subBlockSize = (int) Math.min(blockSize, len - (long) index * blockSize);
            long offset = index * (long) blockSize;
            byte[] buffer = new byte[subBlockSize];

            //比如总大小5，index=0，从0开始读，读2位，第二次，index=1，从2开始读取，读2位 读2位结束

            localFile.seek(offset);
            localFile.read(buffer);

            // This local digest is compared below with the one the server returns for the same
            // block.
            String md5 = HttpUtil.md5(buffer);

            Logger.log(tag, TextCodec.decryptText("") + index + TextCodec.decryptText("") + blockCount + TextCodec.decryptText("") + md5 + TextCodec.decryptText("") + buffer.length + TextCodec.decryptText("") + blockSize);

            Map<String, String> headers = new HashMap<>();
            headers.put(TextCodec.decryptText(""), String.valueOf(subBlockSize));
            // Each block goes to the base uri plus a decoded separator and the block index; the
            // headers map built just above is not the one passed.
            String response = HttpUtil.upload(uri + TextCodec.decryptText("") + index, buffer, new HashMap<String, String>(), new HttpUtil.ProgressListener() {
                @Override
                public void onProgress(long progressBytes) {
                    blockProgress = progressBytes;
                    if (callback != null) {
                        callback.onUploadProgress(totalBytes + uploadedBytes + blockProgress, 0);
                    }
                }
            });
            // blockProgress holds the last value the listener saw, which is the number of bytes
            // written for this block.
            uploadedBytes = uploadedBytes + blockProgress;

            // A null or empty response, including one caused by cancelling, records 10000 and
            // stops.
            if (TextUtils.isEmpty(response)) {
                errBlockList.add(10000);
                break;
            }
            Superfile2UploadResponse uploadResponse = JsonUtils.parseJson(Superfile2UploadResponse.class, response);
            Logger.log(tag, TextCodec.decryptText("") + index + TextCodec.decryptText("") + uploadResponse.toString());
            //根据响应更新错误的块
            if (uploadResponse.getErrno() != 0 || !uploadResponse.getMd5().equals(md5)) {
                errBlockList.add(index);
                break;
            }
        }
        // Stops the progress ticker on every exit from the loop, whether all blocks succeeded or
        // not.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        return errBlockList;
    }
}
