/*
 * Zips the files in the log directory and uploads the archive through OssUploader, then reports
 * the stored path to the server with LogApi.uploadCrashCollect. startUploadLog checks and sets the
 * uploading flag under the object lock, then launches the work in the app-wide scope, so a call
 * made while a run is active returns at once. The coroutine empties the temp directory, zips the
 * log files under a random UUID name and starts the upload. The uploader callbacks then make the
 * API call. Running out of logs, a failed zip, a failed upload, a missing path, the API response
 * and an API failure each clear uploading.
 */
package net.evretro.hsj.log

import android.util.Log
import app.api.LogApi
import app.AppState2
import app.OssUploader
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import http.ApiCall
import http.ApiCallback
import http.Response2
import kotlinx.coroutines.launch
import kotlinx.coroutines.o000_2
import net.evretro.hsj.model.result.ResultBase
import net.evretro.draw.utils.FileHelper
import app.draft.db.ApiManager
import scope.AppScopes
import app.text.TextCodec
import app.util.ZipUtils
import java.io.File
import java.util.UUID

object NormalLogManager {
    val logTag = TextCodec.decryptText("")
    private val logUploader = OssUploader(18)
    @Volatile
    var uploading = false

    @Synchronized
    fun startUploadLog() {
        if (uploading) {
            return
        }

        if (AppState2.currentUser == null) {//未登录不上传
            return
        }


        // This is set inside the lock and before the launch, so another caller blocked on the lock
        // sees true even if the coroutine has not started.
        uploading = true

        AppScopes.appScope().launch(o000_2.OooO0O0()) {
            // runCatching catches exceptions thrown by the file and zip steps so they do not reach
            // the app scope.
            runCatching {
                val tempDirPath =
                    FileHelper.getLogTempDirPath()
                val originFile =
                    File(tempDirPath)
                // This removes archives left by earlier runs. listFiles returns null when the
                // directory is missing, and then nothing is deleted.
                originFile.listFiles()?.forEach {
                    it.delete()
                }

                val logDirPath =
                    FileHelper.getLogDirPath()
                val logDir = File(logDirPath)
                // Only regular files at the top level are zipped, and subdirectories are skipped.
                val files = logDir.listFiles()?.filter {
                    it.isFile
                }
                // No callback will run on this path, so the flag must be cleared here.
                if (files == null || files.isEmpty()) {
                    Log.d(logTag, TextCodec.decryptText(""))
                    uploading = false
                    return@launch
                } else {//采集文件成功
                    // A random UUID keeps each run's archive name distinct, and that name also
                    // becomes part of the remote object key.
                    val uuid = UUID.randomUUID().toString()
                    val zipFile = File(tempDirPath, uuid)
                    val result = ZipUtils.zipFiles(files, zipFile)
                    if (!result) {
                        Log.d(logTag, TextCodec.decryptText(""))
                        uploading = false
                    } else {

                        // Once the upload has started, only these callbacks clear the flag.
                        val oossRequest =
                            logUploader.putObject(zipFile.absolutePath, TextCodec.decryptText("")+zipFile.name+TextCodec.decryptText(""), 1, 22,
                                object :
                                    OssUploader.ProgressCallback {
                                    // Progress is ignored.
                                    override fun onProgress2(
                                        request: PutObjectRequest?,
                                        currentSize: Long, totalSize: Long
                                    ) {
                                    }

                                    override fun onSuccess(ossPath: String?) {
                                        // A null or empty path counts as a failure, and no API
                                        // call is made.
                                        if (ossPath == null || ossPath.isEmpty()) {
                                            Log.d(logTag, TextCodec.decryptText(""))
                                            uploading = false;
                                            return
                                        }
                                        ApiManager.getInstance().createDefaultService(LogApi::class.java)
                                            .uploadCrashCollect(
                                                AppState2.currentUser.id,
                                                ossPath,
                                                TextCodec.decryptText(""),
                                                AppState2.channel
                                            ).enqueue(object :
                                                ApiCallback<ResultBase> {
                                                // Any response clears the flag, whatever its status,
                                                // because the body is never inspected.
                                                override fun onResponse(
                                                    call: ApiCall<ResultBase>?,
                                                    response: Response2<ResultBase>
                                                ) {
                                                    Log.d(logTag, TextCodec.decryptText(""))
                                                    uploading = false
                                                }

                                                override fun onFailure(
                                                    call: ApiCall<ResultBase>?,
                                                    throwable: Throwable
                                                ) {
                                                    Log.d(logTag, TextCodec.decryptText("") + throwable)
                                                    uploading = false
                                                }
                                            })
                                    }

                                    override fun onFailure(errorKey: String?) {
                                        Log.d(logTag, TextCodec.decryptText("") + errorKey)
                                        uploading = false
                                    }


                                })
                        // A null request means the upload did not start, so the flag is cleared
                        // here.
                        if (oossRequest == null) {
                            Log.d(logTag, TextCodec.decryptText(""))
                            uploading = false;
                            return@launch
                        }

                    }
                }
            }
        }
    }
}
