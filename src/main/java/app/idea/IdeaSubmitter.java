/*
 * Sends a verdict on an idea to the server through IdeaApi.passIdea, with the current user's id,
 * the idea's id and update time, and the given status, reason and remark. The call runs
 * asynchronously through Retrofit's enqueue. The response then leads either to a toast plus
 * onIdeaSubmitted or to onError.
 */
package app.idea;

import android.content.Context;
import android.widget.Toast;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.idea.DrawIdea;

import app.AppState2;

import app.draft.db.ApiManager;

import app.api.IdeaApi;

import app.text.TextCodec;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 向服务端提交对一则灵感的判定：发起 {@link IdeaApi#passIdea} 请求，
 * 按返回状态给出成功/错误回调。
 */
public class IdeaSubmitter {

    /**
     * 灵感提交结果回调。
     */
    public interface IdeaCallback {
        void onIdeaSubmitted(DrawIdea idea);

        void onError(int errorCode, String errorMsg);
    }

    /**
     * 提交对灵感的判定。
     *
     * @param context  用于展示 Toast
     * @param idea     待判定的灵感
     * @param callback 结果回调，可为 null
     */
    public static void submit(Context context, DrawIdea idea, int status, int reason, String remark, IdeaCallback callback) {
        // AppState2.currentUser must be set before this is called.
        int userId = AppState2.currentUser.getId();
        ApiManager.getInstance().createDefaultService(IdeaApi.class)
                .passIdea(userId, idea.getId(), status, reason, remark, idea.getUserUpdateTime())
                .enqueue(new Callback<ResultBase>() {
                    @Override
                    public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                        ResultBase result = response.body();
                        if (result != null) {
                            // Only status 1 counts as success; any other status goes to onError
                            // together with a message that appends the server's msg when one is
                            // present.
                            if (result.getStatus() == 1) {
                                Toast.makeText(context, TextCodec.decryptText(""), Toast.LENGTH_SHORT).show();
                                if (callback != null) {
                                    callback.onIdeaSubmitted(idea);
                                }
                            } else {
                                String msg = TextCodec.decryptText("") + (result.getMsg() == null ? "" : TextCodec.decryptText("") + result.getMsg());
                                if (callback != null) {
                                    callback.onError(result.getStatus(), msg);
                                }
                            }
                        } else if (callback != null) {
                            // A response without a body is reported with code 43.
                            callback.onError(43, TextCodec.decryptText(""));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBase> call, Throwable t) {
                        // Transport failures only show a toast with the exception message, and the
                        // callback is not called.
                        Toast.makeText(context, TextCodec.decryptText("") + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
