/*
 * Wraps two report service calls so callers get a ResultCallback instead of raw responses. Each
 * call is enqueued to run asynchronously. A body with status 1 goes to onSuccess; a transport
 * failure, a missing body or any other status goes to onError, with the server message when it is
 * non-empty and an encoded default otherwise. A nested comparator orders file entries by
 * last-modified time.
 */
package app;

import android.text.TextUtils;

import java.util.Comparator;

import net.evretro.hsj.model.FileInfo;
import net.evretro.hsj.model.result.ResultBase;

import app.api.ReportApi;

import app.draft.db.ApiManager;

import app.text.TextCodec;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

public class ResultApi {
   /**
    * Calls checkReportPermission and passes the arguments through unchanged.
    */
   public static void fetchFeed(int id, int limit, String offset, long tag, long user_id, final ResultCallback<ResultBase, String> callback) {
      ApiManager.getInstance().createDefaultService(ReportApi.class).checkReportPermission(id, limit, offset, tag, user_id).enqueue(new ApiCallback<ResultBase>() {
         public void onFailure(ApiCall<ResultBase> call, Throwable e) {
            // Forwards only the exception message, which can be null.
            callback.onError(e.getMessage());
         }

         public void onResponse(ApiCall<ResultBase> call, Response2<ResultBase> response) {
            ResultBase result = response.body();
            // Status 1 is the only success value, e.g. status 0 with an empty msg reports the
            // encoded default.
            if (result != null && result.getStatus() == 1) {
               callback.onSuccess(response.body());
            } else {
               String assign = TextCodec.decryptText("");
               if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                  assign = result.getMsg();
               }

               callback.onError(assign);
            }

         }
      });
   }

   /**
    * Calls submitReport. Unlike fetchFeed, it prefixes the failure message with an encoded
    * fragment.
    */
   public static void fetchFeedDetailed(int config_id, int page, String tag, int user_id, long authorId, String in, long xLimit, final ResultCallback<ResultBase, String> callback) {
      ApiManager.getInstance().createDefaultService(ReportApi.class).submitReport(config_id, page, tag, user_id, authorId, in, xLimit).enqueue(new ApiCallback<ResultBase>() {
         public void onFailure(ApiCall<ResultBase> call, Throwable e) {
            callback.onError(TextCodec.decryptText("") + e.getMessage());
         }

         public void onResponse(ApiCall<ResultBase> call, Response2<ResultBase> response) {
            ResultBase result = response.body();
            if (result != null && result.getStatus() == 1) {
               callback.onSuccess(response.body());
            } else {
               String assign = TextCodec.decryptText("");
               if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                  assign = result.getMsg();
               }

               callback.onError(assign);
            }

         }
      });
   }

   public static class FileInfoComparator implements Comparator<FileInfo> {
      public FileInfoComparator() {
      }

      /**
       * Never returns 0: 100 against 200 gives -1, while 200 against 100 and 100 against 100 both
       * give 1.
       */
      public int compare(FileInfo left, FileInfo right) {
         return left.lastModified < right.lastModified ? -1 : 1;
      }
   }
}
