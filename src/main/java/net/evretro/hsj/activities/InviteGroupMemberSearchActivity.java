/*
 * Lets a user search accounts by keyword and send one of them a group card or a color card as a
 * one-to-one chat message, optionally followed by a typed note. The search button, the keyboard
 * search action and the empty-view retry all call autoRefresh on the refresh layout. Its refresh
 * listener calls startSearch, and the presenter reports back to onSuccess or onFailure, which
 * clear the shared searching flag. Tapping a result opens a share dialog; the color path first
 * needs the chat login and offers it through a confirmation dialog. Confirming fetches the user's
 * conversation, sends the card, then sends the note if one was typed, closing the loading dialog
 * and showing a toast on success or error. setActiContentView must create the presenter and
 * initView must find the views before initData and bindListener use them.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.SearchMembersAdapter;
import app.im.ImLoginManager;
import app.chat2.ConversationManager;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import chat.message.BaseColorsShareMessage;
import chat.message.ChatMessageItem;
import chat.message.ConversationItem2;
import chat.message.GroupShareMessageItem;
import net.evretro.hsj.im.model.PtwGroupDetailInfoModel;
import chat.message.RichTextMessage;
import net.evretro.hsj.im.ui.group.SearchImGroupActivity;
import net.evretro.hsj.im.view.InviteToGroupDialog;
import net.evretro.hsj.model.BaseColorModel;
import net.evretro.hsj.model.BaseColorsShareData;
import net.evretro.hsj.model.SearchMemberBean;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.net.NetContract.Presenter;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.GroupShareExtra;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.user.SearchFansParam;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.ClearEditText;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;
import net.evretro.hsj.view.click.DebouncedClickListener;

/**
 * Acts as the click listener for the back and search buttons and as the presenter's
 * ResponseCallback, so search results arrive through onSuccess and onFailure.
 */
public class InviteGroupMemberSearchActivity extends BaseActivity implements View.OnClickListener,
    ResponseCallback<ResultBase> {

  private AppCompatImageView backButton;
  private ClearEditText searchEditText;
  private AppCompatImageView searchButton;
  private EmptyRecyclerView memberRecyclerView;
  private SearchMembersAdapter membersAdapter;
  private Presenter presenter;
  /**
   * Read from the launch intent in initData; buildGroupShareMessage and the group share dialog
   * both read from it.
   */
  private PtwGroupDetailInfoModel groupInfo;
  /**
   * Only when this is true and colorModel is non-null does a tapped result take the color share
   * path; otherwise the group share path is used.
   */
  private boolean groupShareMode;
  /**
   * Kept in a field so its own listener can dismiss it after cancel or confirm; onDestroy also
   * dismisses it.
   */
  private InviteToGroupDialog groupShareView;
  private InviteToGroupDialog colorShareView;
  /**
   * Set in startSearch and cleared in onSuccess and onFailure, so a second refresh while a request
   * is pending sends nothing.
   */
  private boolean searching;
  private SmartRefreshLayout refreshLayout;
  private BaseColorModel colorModel;


  /**
   * XORs each of the four bytes of the argument with the key and reassembles them in the same byte
   * order. Because of the 0xFF masks, only the key's low byte 0xEC matters: an input of 0x000000EC
   * gives bytes EC,00,00,00, which become 00,EC,EC,EC, returning 0xECECEC00. Applying it twice
   * returns the original value.
   */
  private static int unscrambleInt(int scrambledValue) {
    int KEY_INT = 0x1ed8eeec;
    int[] bytes = new int[4];
    bytes[3] = (scrambledValue >> 24) & 0xFF;
    bytes[2] = (scrambledValue >> 16) & 0xFF;
    bytes[1] = (scrambledValue >> 8) & 0xFF;
    bytes[0] = scrambledValue & 0xFF;
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = (bytes[i] ^ KEY_INT);
    }
    return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | (
        (bytes[3] & 0xFF) << 24);
  }

  /**
   * Runs only from the refresh listener. It always requests page 1 for the current user with the
   * trimmed-free raw text, and it does nothing while a previous search is still pending.
   */
  private void startSearch() {
    if (searching) {
      return;
    }
    if (searchEditText.getText() != null && !TextUtils.isEmpty(
        searchEditText.getText().toString())) {
      searching = true;
      searchEditText.clearFocus();
      // Clears the list's state before the new request so results from the last keyword do not mix
      // with the new ones.
      memberRecyclerView.reset();
      SearchFansParam param = new SearchFansParam(AppState2.currentUser.getId(), 1,
          searchEditText.getText().toString());
      presenter.get(param);
    } else {
      // With no text there is no request, so the refresh started by the layout must be ended here
      // or its spinner would keep running.
      refreshLayout.finishRefresh();
    }
  }

  /**
   * Same text check as startSearch; callers use it so that an empty box never starts a refresh.
   */
  private boolean hasSearchText() {
    return searchEditText.getText() != null && !TextUtils.isEmpty(
        searchEditText.getText().toString());
  }

  /**
   * Wraps the id, name and notice of groupInfo in a GroupShareExtra; groupInfo must be non-null
   * here.
   */
  private ChatMessageItem buildGroupShareMessage() {
    GroupShareExtra extra = new GroupShareExtra.Builder()
        .groupId(groupInfo.getGroupId())
        .groupName(groupInfo.getGroupName())
        .groupType(groupInfo.getNotice())
        .build();
    return new GroupShareMessageItem(extra);
  }

  /**
   * Copies the card id, title and colors of colorModel into the share data; called only from the
   * color dialog's confirm, after the user has been chosen.
   */
  private ChatMessageItem buildColorShareMessage() {
    BaseColorsShareData data = new BaseColorsShareData();
    data.setCardID(colorModel.getCardID());
    data.setTitle(colorModel.getTitle());
    data.setColors(colorModel.getLongColors());
    return new BaseColorsShareMessage(data);
  }

  /**
   * Puts the mode flag and the color model into the intent; initData reads them back to choose the
   * color path.
   */
  public static void startWithColor(Context context, boolean groupShareMode, BaseColorModel model) {
    Intent intent = new Intent(context, InviteGroupMemberSearchActivity.class);
    intent.putExtra(StringDecrypter.decrypt(""), groupShareMode);
    intent.putExtra(StringDecrypter.decrypt(""), model);
    context.startActivity(intent);
  }


  /**
   * Looks up the one-to-one conversation for the user's formatted id, sends the prebuilt card, and
   * on success either chains the note through sendMessage or ends with a success toast. The
   * loading dialog opened by the caller is closed in each success and error callback.
   */
  private void sendGroupShareToUser(final ChatMessageItem item, final String extraMessage,
      final BaseUser user) {
    V2TIMManager.getConversationManager().getConversation(
        ConversationManager.getInstance().formatC2cId(String.valueOf(user.getId())),
        new V2TIMValueCallback<V2TIMConversation>() {
          // Each anonymous class declares its own unscrambleInt with a different key, which hides
          // the outer one; a call copied into another scope returns a different value.
          private static int unscrambleInt(int scrambledValue) {
            int KEY_INT = 0xaf96a771;
            int[] bytes = new int[4];
            bytes[3] = (scrambledValue >> 24) & 0xFF;
            bytes[2] = (scrambledValue >> 16) & 0xFF;
            bytes[1] = (scrambledValue >> 8) & 0xFF;
            bytes[0] = scrambledValue & 0xFF;
            for (int i = 0; i < bytes.length; i++) {
              bytes[i] = (bytes[i] ^ KEY_INT);
            }
            return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | (
                (bytes[3] & 0xFF) << 24);
          }

          @Override
          public void onSuccess(V2TIMConversation v2TIMConversation) {
            // A null conversation sends nothing.
            if (v2TIMConversation != null) {
              final V2TIMMessage message = item.getMessage();
              final ConversationItem2 conversationItem = new ConversationItem2(v2TIMConversation);


              conversationItem.sendMessage(message, new V2TIMSendCallback<V2TIMMessage>() {
                private static int unscrambleInt(int scrambledValue) {
                  int KEY_INT = 0xa5a615b0;
                  int[] bytes = new int[4];
                  bytes[3] = (scrambledValue >> 24) & 0xFF;
                  bytes[2] = (scrambledValue >> 16) & 0xFF;
                  bytes[1] = (scrambledValue >> 8) & 0xFF;
                  bytes[0] = scrambledValue & 0xFF;
                  for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (bytes[i] ^ KEY_INT);
                  }
                  return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16)
                      | ((bytes[3] & 0xFF) << 24);
                }

                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                  // The note goes out only after the card has been sent, so the recipient sees
                  // card then text; sendMessage then closes the loading dialog.
                  if (!TextUtils.isEmpty(extraMessage)) {
                    sendMessage(new RichTextMessage(extraMessage), conversationItem);
                  } else {
                    dismissBaseLoadingDialog();
                    ToastHelper.showToast(ResourceHelper.getString(unscrambleInt(-811486145)),
                        ToastHelper.ToastType.SUCCESS);
                  }
                }

                @Override
                public void onError(int i, String s) {
                  dismissBaseLoadingDialog();
                  // The error toast joins the error code, a separator and the message.
                  ToastHelper.show(i + StringDecrypter.decrypt("") + s);
                }

                @Override
                public void onProgress(int i) {
                }
              });
            }
          }

          @Override
          public void onError(int errorCode, String errorMessage) {
            dismissBaseLoadingDialog();
            ToastHelper.show(
                errorCode + StringDecrypter.decrypt("") + errorMessage);
          }
        });
  }


  /**
   * Passes only the group model, so groupShareMode reads as false in initData and every tapped
   * result opens the group share dialog.
   */
  public static void startWithGroup(Context context, PtwGroupDetailInfoModel model) {
    Intent intent = new Intent(context, InviteGroupMemberSearchActivity.class);
    intent.putExtra(StringDecrypter.decrypt(""), model);
    context.startActivity(intent);
  }


  /**
   * Shows a loading dialog while logging in to chat; on success it opens the color share dialog
   * for the tapped row, and on failure it only closes the loading dialog.
   */
  private void checkThenInviteColor(final SearchMemberBean.DataBean itemData) {
    ImLoginManager.getInstance().login(new ImLoginManager.LoginCallback() {
      private static int unscrambleInt(int scrambledValue) {
        int KEY_INT = 0x6b5f5c0e;
        int[] bytes = new int[4];
        bytes[3] = (scrambledValue >> 24) & 0xFF;
        bytes[2] = (scrambledValue >> 16) & 0xFF;
        bytes[1] = (scrambledValue >> 8) & 0xFF;
        bytes[0] = scrambledValue & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
          bytes[i] = (bytes[i] ^ KEY_INT);
        }
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | (
            (bytes[3] & 0xFF) << 24);
      }

      @Override
      public void onStart() {
        showBaseLoadingDialog(false, false,
            ResourceHelper.getString(unscrambleInt(1897860499)));
      }

      @Override
      public void onFailed(String s) {
        dismissBaseLoadingDialog();
      }

      @Override
      public void onLoginSuccess() {
        dismissBaseLoadingDialog();
        showColorShareDialog(itemData);
      }
    });
  }

  /**
   * Opens the color share dialog at once when already logged in; otherwise asks first, and only
   * the second button goes on to log in and share.
   */
  private void inviteWithConfirm(final SearchMemberBean.DataBean itemData) {
    if (ImLoginManager.getInstance().isLoggedIn()) {
      showColorShareDialog(itemData);
    } else {
      CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
      builder.setTitle(unscrambleInt(-1812074978));
      builder.setMessage(
          ResourceHelper.getString(unscrambleInt(-1812076391)));
      builder.setFirstButton(unscrambleInt(-1812075489),
          null);
      builder.setSecondButton(unscrambleInt(-1812075691), new View.OnClickListener() {
        private static int unscrambleInt(int scrambledValue) {
          int KEY_INT = 0x82fe558;
          int[] bytes = new int[4];
          bytes[3] = (scrambledValue >> 24) & 0xFF;
          bytes[2] = (scrambledValue >> 16) & 0xFF;
          bytes[1] = (scrambledValue >> 8) & 0xFF;
          bytes[0] = scrambledValue & 0xFF;
          for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (bytes[i] ^ KEY_INT);
          }
          return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | (
              (bytes[3] & 0xFF) << 24);
        }

        @Override
        public void onClick(View v) {
          checkThenInviteColor(itemData);
        }
      });
      CommonDialog dialog = builder.create();
      dialog.show();
    }
  }

  /**
   * Same conversation lookup, card send and optional note as the group version; the card and the
   * success toast text differ.
   */
  private void sendColorShareToUser(final ChatMessageItem item, final String extraMessage,
      final BaseUser user) {
    V2TIMManager.getConversationManager().getConversation(
        ConversationManager.getInstance().formatC2cId(String.valueOf(user.getId())),
        new V2TIMValueCallback<V2TIMConversation>() {
          private static int unscrambleInt(int scrambledValue) {
            int KEY_INT = 0xfcf6a8c7;
            int[] bytes = new int[4];
            bytes[3] = (scrambledValue >> 24) & 0xFF;
            bytes[2] = (scrambledValue >> 16) & 0xFF;
            bytes[1] = (scrambledValue >> 8) & 0xFF;
            bytes[0] = scrambledValue & 0xFF;
            for (int i = 0; i < bytes.length; i++) {
              bytes[i] = (bytes[i] ^ KEY_INT);
            }
            return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | (
                (bytes[3] & 0xFF) << 24);
          }

          @Override
          public void onSuccess(V2TIMConversation v2TIMConversation) {
            if (v2TIMConversation != null) {
              final V2TIMMessage message = item.getMessage();
              final ConversationItem2 conversationItem = new ConversationItem2(v2TIMConversation);  //创建一个ConversationItem对象

              conversationItem.sendMessage(message, new V2TIMSendCallback<V2TIMMessage>() {
                private static int unscrambleInt(int scrambledValue) {
                  int KEY_INT = 0x10e5dd40;
                  int[] bytes = new int[4];
                  bytes[3] = (scrambledValue >> 24) & 0xFF;
                  bytes[2] = (scrambledValue >> 16) & 0xFF;
                  bytes[1] = (scrambledValue >> 8) & 0xFF;
                  bytes[0] = scrambledValue & 0xFF;
                  for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (bytes[i] ^ KEY_INT);
                  }
                  return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16)
                      | ((bytes[3] & 0xFF) << 24);
                }

                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                  if (!TextUtils.isEmpty(extraMessage)) {
                    sendMessage(new RichTextMessage(extraMessage), conversationItem);
                  } else {
                    dismissBaseLoadingDialog();
                    ToastHelper.showToast(ResourceHelper.getString(unscrambleInt(1062290639)),
                        ToastHelper.ToastType.SUCCESS);
                  }
                }

                @Override
                public void onError(int i, String s) {
                  dismissBaseLoadingDialog();
                  ToastHelper.show(i + StringDecrypter.decrypt("") + s);
                }

                @Override
                public void onProgress(int i) {
                }
              });
            }
          }

          @Override
          public void onError(int errorCode, String errorMessage) {
            dismissBaseLoadingDialog();
            ToastHelper.show(
                errorCode + StringDecrypter.decrypt("") + errorMessage);
          }
        });

  }


  /**
   * Turns the tapped search row into a one-entry user list for the dialog. The same user object is
   * captured by the confirm handler and becomes the send target.
   */
  private void showGroupShareDialog(SearchMemberBean.DataBean item) {
    List<BaseUser> users = new ArrayList<>();
    final BaseUser user = new BaseUser();
    user.setNick(item.getNick());
    user.setAvatar(item.getAvatar());
    user.setId(item.getId());
    user.setRealName(item.getRealName());
    users.add(user);
    groupShareView = new InviteToGroupDialog(InviteGroupMemberSearchActivity.this, groupInfo,
        users, new InviteToGroupDialog.InviteDialogListener() {
      private static int unscrambleInt(int scrambledValue) {
        int KEY_INT = 0x955ffaab;
        int[] bytes = new int[4];
        bytes[3] = (scrambledValue >> 24) & 0xFF;
        bytes[2] = (scrambledValue >> 16) & 0xFF;
        bytes[1] = (scrambledValue >> 8) & 0xFF;
        bytes[0] = scrambledValue & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
          bytes[i] = (bytes[i] ^ KEY_INT);
        }
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | (
            (bytes[3] & 0xFF) << 24);
      }

      @Override
      public void onCancel() {
        groupShareView.dismissDialog();
      }

      @Override
      public void onConfirm(String extraMessage) {
        ChatMessageItem item = buildGroupShareMessage();
        // Shown before sending and closed only by the send callbacks; it stays open until one of
        // them runs.
        showBaseLoadingDialog(false, true,
            ResourceHelper.getString(unscrambleInt(-725964446)));
        sendGroupShareToUser(item, extraMessage, user);
        groupShareView.dismissDialog();
      }
    });
    groupShareView.showDialog();
  }

  /**
   * Builds the same one-user list as the group dialog, but passes the color model instead of the
   * group info.
   */
  private void showColorShareDialog(SearchMemberBean.DataBean item) {
    List<BaseUser> users = new ArrayList<>();
    final BaseUser user = new BaseUser();
    user.setNick(item.getNick());
    user.setAvatar(item.getAvatar());
    user.setId(item.getId());
    user.setRealName(item.getRealName());
    users.add(user);
    colorShareView = new InviteToGroupDialog(InviteGroupMemberSearchActivity.this, 2002, colorModel,
        users, new InviteToGroupDialog.InviteDialogListener() {
      private static int unscrambleInt(int scrambledValue) {
        int KEY_INT = 0x64eb2ed3;
        int[] bytes = new int[4];
        bytes[3] = (scrambledValue >> 24) & 0xFF;
        bytes[2] = (scrambledValue >> 16) & 0xFF;
        bytes[1] = (scrambledValue >> 8) & 0xFF;
        bytes[0] = scrambledValue & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
          bytes[i] = (bytes[i] ^ KEY_INT);
        }
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | (
            (bytes[3] & 0xFF) << 24);
      }

      @Override
      public void onCancel() {
        colorShareView.dismissDialog();
      }

      @Override
      public void onConfirm(String extraMessage) {
        colorShareView.dismissDialog();
        ChatMessageItem item = buildColorShareMessage();
        showBaseLoadingDialog(false, true,
            ResourceHelper.getString(unscrambleInt(-1396517334)));
        sendColorShareToUser(item, extraMessage, user);
        colorShareView.dismissDialog();
      }
    });
    colorShareView.showDialog();
    if (colorModel == null) {
      ToastHelper.showToastRes(unscrambleInt(-1812076259),
          ToastHelper.ToastType.ERROR);
    }
  }

  /**
   * Marks the list as errored, shows the server message when there is one, clears the searching
   * flag so a retry can run, and ends both refresh and load-more animations.
   */
  @Override
  public void onFailure(IParam param, ApiException e) {
    memberRecyclerView.setError();
    if (!TextUtils.isEmpty(e.getErrorMessage())) {
      ToastHelper.showToast(e.getErrorMessage(), ToastHelper.ToastType.ERROR);
    }
    searching = false;
    refreshLayout.setLoadmoreFinished(true);
    refreshLayout.finishRefresh();
    refreshLayout.finishLoadmore();
  }

  /**
   * Wires the back button, the debounced search button and the keyboard search action; each search
   * trigger goes through autoRefresh rather than calling startSearch directly.
   */
  @Override
  protected void bindListener() {
    backButton.setOnClickListener(this);
    searchButton.setOnClickListener(this);
    searchButton.setOnClickListener(new DebouncedClickListener() {
      private static int unscrambleInt(int scrambledValue) {
        int KEY_INT = 0xcf0314b4;
        int[] bytes = new int[4];
        bytes[3] = (scrambledValue >> 24) & 0xFF;
        bytes[2] = (scrambledValue >> 16) & 0xFF;
        bytes[1] = (scrambledValue >> 8) & 0xFF;
        bytes[0] = scrambledValue & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
          bytes[i] = (bytes[i] ^ KEY_INT);
        }
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | (
            (bytes[3] & 0xFF) << 24);
      }

      @Override
      public void onDebouncedClick(View v) {
        // autoRefresh fires the refresh listener set in initData, which calls startSearch.
        if (hasSearchText()) {
          refreshLayout.autoRefresh();
        }
      }
    });
    searchEditText.setOnEditorActionListener(
        new InviteSearchEditorActionListener(InviteGroupMemberSearchActivity.this));
  }

  /**
   * Reads the group info, mode flag and color model from the intent, then builds the adapter and
   * wires the list, refresh layout and empty view found in initView. Without an intent it returns
   * before any of this.
   */
  @Override
  protected void initData(Bundle savedInstanceState) {
    if (getIntent() == null) {
      return;
    }
    groupInfo = (PtwGroupDetailInfoModel) getIntent()
        .getSerializableExtra(StringDecrypter.decrypt(""));
    groupShareMode = getIntent().getBooleanExtra(StringDecrypter.decrypt(""), false);
    colorModel = getIntent()
        .getParcelableExtra(StringDecrypter.decrypt(""));
    membersAdapter = new SearchMembersAdapter(mActivity, new View.OnClickListener() {
      private static int unscrambleInt(int scrambledValue) {
        int KEY_INT = 0x4148b840;
        int[] bytes = new int[4];
        bytes[3] = (scrambledValue >> 24) & 0xFF;
        bytes[2] = (scrambledValue >> 16) & 0xFF;
        bytes[1] = (scrambledValue >> 8) & 0xFF;
        bytes[0] = scrambledValue & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
          bytes[i] = (bytes[i] ^ KEY_INT);
        }
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | (
            (bytes[3] & 0xFF) << 24);
      }

      @Override
      public void onClick(View v) {
        // The tapped view's tag is taken as that row's data bean; a null tag is ignored.
        SearchMemberBean.DataBean item = (SearchMemberBean.DataBean) v.getTag();
        if (item != null) {
          if (groupShareMode && colorModel != null) {
            inviteWithConfirm(item);
          } else {
            showGroupShareDialog(item);
          }
        }
      }
    }, false);
    // The only caller of startSearch, so every search passes through the refresh layout and its
    // spinner.
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      private static int unscrambleInt(int scrambledValue) {
        int KEY_INT = 0x1687284;
        int[] bytes = new int[4];
        bytes[3] = (scrambledValue >> 24) & 0xFF;
        bytes[2] = (scrambledValue >> 16) & 0xFF;
        bytes[1] = (scrambledValue >> 8) & 0xFF;
        bytes[0] = scrambledValue & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
          bytes[i] = (bytes[i] ^ KEY_INT);
        }
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | (
            (bytes[3] & 0xFF) << 24);
      }

      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        startSearch();
      }
    });
    memberRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    memberRecyclerView.addItemDecoration(
        new SearchImGroupActivity.ItemSpaceDecoration(DisplayUtils.dpToPx(16.0F)));
    memberRecyclerView.setAdapter(membersAdapter);
    // The empty view shows both the no-results and the error states; onFailure switches it to the
    // error state.
    NoDataAndErrorDataView noDataAndErrorDataView = findViewById(unscrambleInt(-1813649645));
    memberRecyclerView.setEmptyView(noDataAndErrorDataView);
    // Retry only re-runs the search when the box still holds text.
    noDataAndErrorDataView.setRetryHandler(new NoDataAndErrorDataView.RetryHandler() {
      private static int unscrambleInt(int scrambledValue) {
        int KEY_INT = 0x6b07cdeb;
        int[] bytes = new int[4];
        bytes[3] = (scrambledValue >> 24) & 0xFF;
        bytes[2] = (scrambledValue >> 16) & 0xFF;
        bytes[1] = (scrambledValue >> 8) & 0xFF;
        bytes[0] = scrambledValue & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
          bytes[i] = (bytes[i] ^ KEY_INT);
        }
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | (
            (bytes[3] & 0xFF) << 24);
      }

      @Override
      public void onRetry() {
        if (hasSearchText()) {
          refreshLayout.autoRefresh();
        }
      }
    });
  }

  /**
   * Finds the views and recolors the search box background from a theme attribute. This works only
   * if that background is a GradientDrawable, or the cast fails.
   */
  @Override
  protected void initView() {
    backButton = findViewById(unscrambleInt(-1813650302));
    searchEditText = findViewById(unscrambleInt(-1813650279));
    GradientDrawable gradientDrawable = (GradientDrawable) searchEditText.getBackground();
    TypedValue value = ThemeUtils.resolveThemeAttr(this, unscrambleInt(-1813451129));
    gradientDrawable.setColor(value.data);
    searchEditText.setBackgroundDrawable(gradientDrawable);
    searchButton = findViewById(R.id.beginSearch);
    refreshLayout = findViewById(unscrambleInt(-1813650034));
    // Load more is off because startSearch only ever asks for page 1.
    refreshLayout.setEnableLoadMore(false);
    memberRecyclerView = findViewById(R.id.empty_rv);
  }

  /**
   * Clears the searching flag and ends the refresh first, so the next search can start whatever
   * the result. An empty result clears the adapter, while any other list replaces the old items;
   * e.g. a search giving 3 rows after one giving 5 shows just the 3.
   */
  @Override
  public void onSuccess(IParam param, ResultBase data) {
    searching = false;
    refreshLayout.finishRefresh();
    refreshLayout.finishLoadmore();
    SearchMemberBean searchMemberBean = (SearchMemberBean) data;
    if (searchMemberBean.getData().isEmpty()) {
      membersAdapter.clearItems();
      membersAdapter.notifyDataSetChanged();
      refreshLayout.setLoadmoreFinished(true);
      return;
    }
    membersAdapter.setItems(searchMemberBean.getData());
    membersAdapter.notifyDataSetChanged();
  }

  /**
   * Sends the note as a rich text message in the conversation already used for the card; it is the
   * last step of both share paths, so it closes the loading dialog.
   */
  public void sendMessage(RichTextMessage message, ConversationItem2 conversationItem) {
    conversationItem.sendMessage(message.getMessage(), new V2TIMSendCallback<V2TIMMessage>() {
      private static int unscrambleInt(int scrambledValue) {
        int KEY_INT = 0x9af6f86;
        int[] bytes = new int[4];
        bytes[3] = (scrambledValue >> 24) & 0xFF;
        bytes[2] = (scrambledValue >> 16) & 0xFF;
        bytes[1] = (scrambledValue >> 8) & 0xFF;
        bytes[0] = scrambledValue & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
          bytes[i] = (bytes[i] ^ KEY_INT);
        }
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | (
            (bytes[3] & 0xFF) << 24);
      }

      @Override
      public void onSuccess(V2TIMMessage v2TIMMessage) {
        dismissBaseLoadingDialog();
        ToastHelper.showToast(ResourceHelper.getString(unscrambleInt(-107511287)),
            ToastHelper.ToastType.SUCCESS);
      }

      @Override
      public void onError(int i, String s) {
        dismissBaseLoadingDialog();
        ToastHelper.show(i + StringDecrypter.decrypt("") + s);
      }

      @Override
      public void onProgress(int i) {
      }
    });
  }

  /**
   * The search button's id is tested first; any other id ends the screen only when it matches the
   * back button's id.
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id != R.id.beginSearch) {
      if (id == unscrambleInt(-1813650302)) {
        finish();
      }
    } else if (hasSearchText()) {
      refreshLayout.autoRefresh();
    }
  }

  /**
   * Cancels the presenter's pending requests and dismisses the group share dialog if one was
   * created.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    presenter.cancelAll();
    if (groupShareView != null) {
      groupShareView.dismissDialog();
    }
  }

  /**
   * Returns true for the search action even when the box is empty, so that key press is consumed;
   * other actions return false.
   */
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      if (hasSearchText()) {
        refreshLayout.autoRefresh();
      }
      return true;
    }
    return false;
  }

  /**
   * The presenter is created here with this activity as its callback; startSearch and onDestroy
   * both need it to be set.
   */
  @Override
  protected void setActiContentView() {
    setContentView(unscrambleInt(-1813975926));
    presenter = new NetPresenter(this);
  }
}
