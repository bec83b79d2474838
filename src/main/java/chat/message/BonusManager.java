/*
 * Keeps bonus statuses on chat messages in step with the server and decides what a tap on a bonus
 * message opens. setMessages stores the list and collects the bonusId of each BonusMessage whose
 * extra passes BonusExtra.isBonusMsg. If any ids were found, fetchStatuses sends them with the
 * current user's id. On a non-null response body, updateBonusStatuses writes each returned status
 * onto the matching extras in the stored list, and only then is the callback fired. markOpened
 * edits a list it is given, and onBonusClicked chooses between the detail dialog and the detail
 * activity from the sender and the status.
 */
package chat.message;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.activities.BonusDetailActivity;
import net.evretro.hsj.net.bean.BonusExtra;
import net.evretro.hsj.net.bean.BonusStatusBean;
import net.evretro.hsj.net.bean.BonusStatusList;
import net.evretro.hsj.view.BonusDetailDialog;

import app.AppState2;
import app.draft.db.ApiManager;
import app.net.request.ApiService;
import app.text.TextCodec;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

public class BonusManager {

    /**
     * Must be set by setMessages before updateBonusStatuses runs, because that method iterates
     * this list without a null check.
     */
    public List<ChatMessageItem> messages;

    /**
     * Ids from the last setMessages call, sent as-is in the status request; duplicates are not
     * removed.
     */
    public List<Integer> bonusIds = new ArrayList<>();

    public Context context;

    public BonusManager(Context context) {
        this.context = context;
    }

    public void setMessages(List<ChatMessageItem> messages, @NonNull BonusCallback bonusCallback) {
        this.messages = messages;
        // Cleared first so that ids from a previous list are not sent again.
        bonusIds.clear();
        for (ChatMessageItem item : messages) {
            if (item instanceof BonusMessage) {
                BonusExtra bonusExtra = ((BonusMessage) item).getBonusExtra();
                if (bonusExtra != null && BonusExtra.isBonusMsg(bonusExtra.msgType)){
                    bonusIds.add(bonusExtra.bonusId);
                }
            }
        }
        // With no bonus messages no request is made, and the callback is never called.
        if (!bonusIds.isEmpty()){
            fetchStatuses(bonusCallback);
        }
    }

    /**
     * 获取消息对应的红包状态
     */
    public void fetchStatuses(@NonNull BonusCallback callback){
        ApiService api = ApiManager.getInstance().createDefaultService(ApiService.class);
        api.getBonusStatus(AppState2.currentUser.getId(),bonusIds).enqueue(new ApiCallback<BonusStatusList>() {
            @Override
            public void onResponse(ApiCall<BonusStatusList> call, Response2<BonusStatusList> response) {
                BonusStatusList body = response.getBody();
                // A null body skips both the status update and the callback.
                if (body != null){
                    // Statuses are written into the BonusExtra objects held by the stored
                    // messages, so the callback only has to refresh views.
                    updateBonusStatuses(body.getData());
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(ApiCall<BonusStatusList> call, Throwable t) {

            }
        });
    }

    /**
     * 打开红包详情
     */
    public final void openBonusDetail(BonusExtra bonusExtra){
        Intent intent = new Intent(context, BonusDetailActivity.class);
        // The BonusExtra itself is the intent extra, so its type must be one that Intent.putExtra
        // accepts (Serializable or Parcelable).
        intent.putExtra(TextCodec.decryptText(""),bonusExtra);
        context.startActivity(intent);
    }

    /**
     * Works on the list passed in rather than the stored one, and stops at the first BonusMessage
     * with a matching bonusId, so a later duplicate keeps its old status.
     */
    public void markOpened(@NonNull List<ChatMessageItem> messages,int bonusId){
        for (ChatMessageItem item : messages) {
            if (!(item instanceof BonusMessage)) {
                continue;
            }
            BonusExtra bonusExtra = ((BonusMessage) item).getBonusExtra();
            if (bonusExtra != null){
                if (bonusExtra.bonusId == bonusId){
                    bonusExtra.bonusStatus = 2;
                    break;
                }
            }
        }
    }


    /**
     * 更新对应消息的红包状态
     */
    public final void updateBonusStatuses(List<BonusStatusBean> result) {
        // A null result leaves every status unchanged.
        if (result == null){
            return;
        }
        for (ChatMessageItem item : messages) {
            if (!(item instanceof BonusMessage)) {
                continue;
            }
            BonusExtra bonusExtra = ((BonusMessage) item).getBonusExtra();
            if (bonusExtra == null) {
                continue;
            }
            if (!BonusExtra.isBonusMsg(bonusExtra.msgType)) {
                continue;
            }

            // Every message is compared against every returned entry; if the server lists the same
            // id twice, the last entry's status is the one kept.
            for (BonusStatusBean statusResult : result) {
                if(bonusExtra.bonusId == statusResult.getId()){
                    bonusExtra.bonusStatus = statusResult.getStatus();
                }
            }
        }
    }

    /**
     * Own messages always open the detail activity. For other messages, status 1 shows
     * BonusDetailDialog and any other status opens the activity. A message with no extra does
     * nothing.
     */
    public void onBonusClicked(BonusMessage bonusMessage) {
        BonusExtra bonusExtra = bonusMessage.getBonusExtra();
        if (bonusExtra != null){
            if (bonusMessage.isSelfMessage()) {
                openBonusDetail(bonusExtra);
            } else {
                if(1 == bonusMessage.getBonusExtra().bonusStatus){
                    BonusDetailDialog bonusDetailDialog = new BonusDetailDialog(context, bonusExtra);
                    bonusDetailDialog.show();
                }else{
                    openBonusDetail(bonusExtra);
                }
            }
        }

    }

    /**
     * Notified only after a non-null status response has been applied to the stored messages.
     */
    public interface BonusCallback{
        void onSuccess();
    }
}
