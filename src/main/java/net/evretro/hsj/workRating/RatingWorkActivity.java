/*
 * Runs a card-swiping screen where the user scores or votes on works one at a time, taking the top
 * card of the adapter as the current target. The mode and rating type from the launching intent
 * decide the buttons, the list endpoint and the rating endpoint. In the scored type each rating is
 * sent to the server at once; in type 1 the scores are collected locally and sent together once a
 * full set exists. Every rating moves the card stack on, and when the adapter empties the next
 * page is requested. The viewState, loadingState and canRate fields gate when requests and clicks
 * may proceed, and a popup loads every page of a work's comments.
 */
package net.evretro.hsj.workRating;

import app.util3.AppPreferences;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import cn.sharesdk.onekeyshare.OooO0OO_2;

import density.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.activities.ReportActivity;
import app.api.CommentApi;
import app.api.RatingApi;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.dialog.NoticeDialog;
import net.evretro.idea.events.CountFlag;
import app.collect.CollectManager;
import net.evretro.database.managers.RetrofitManager;
import app.util3.DateUtils;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.VipDialogUtils;
import net.evretro.hsj.model.Comment;
import net.evretro.hsj.model.CommentBase;
import net.evretro.hsj.model.RatingWorkResult;
import net.evretro.hsj.model.result.AddCommentResult;
import net.evretro.hsj.model.result.CommentListByUserIdResult;
import net.evretro.hsj.model.result.RatingSubmitResult;
import net.evretro.hsj.model.result.RatingTestWorkResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.model.result.work.WorksResult;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.comment.CommentListByUserIdParam;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.RatingCommentPopWindow;
import net.evretro.hsj.view.SwipeCard.SwipeFlingAdapterView;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.NO_DATA_TYPE;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RatingWorkActivity extends BaseActivity implements SwipeFlingAdapterView.FlingListener, SwipeFlingAdapterView.OnItemClickListener, View.OnClickListener, RatingCommentPopWindow.CommentSubmitListener, ResponseCallback<CommentListByUserIdResult> {
    @BindView(R.id.content_layout)
    View content_layout;
    @BindView(R.id.noDataAndErrorDataView)
    NoDataAndErrorDataView noDataAndErrorDataView;
    @BindView(R.id.topBar)
    TopBar topBar;
    @BindView(R.id.bad)
    View badBtn;
    @BindView(R.id.against)
    View againstView;
    @BindView(R.id.soso)
    View sosoBtn;
    @BindView(R.id.dafenView)
    View dafenView;
    @BindView(R.id.agree)
    View agreeBtn;
    @BindView(R.id.fuhuoView)
    View fuhuoView;
    @BindView(R.id.excellent)
    View excellentBtn;
    @BindView(R.id.perfect)
    View perfectBtn;
    /**
     * Display state of the list: 0 shows data, 1 a load is in flight, 2 the last load failed, 3
     * the server had no more works; initData and onDataRefresh branch on it.
     */
    private int viewState = 0;
    /**
     * Page requested next by the list calls; showWorks advances it after each non-empty page and
     * showEmptyState puts it back to 1.
     */
    private int pageIndex = 1;
    private WorkAdapter workAdapter;
    private SwipeFlingAdapterView swipeView;
    /**
     * Rating request state: 1 while a request runs, which blocks both rating paths; 0 after an
     * error and 2 after a success, and both of those let the next rating through.
     */
    private int loadingState = 0;
    /**
     * Goes false for 500 ms after each successful rating, so taps on the rating buttons in that
     * window only raise a warning.
     */
    private boolean canRate = true;
    /**
     * 0 selects the scoring screen and its score buttons; any other value selects the voting
     * screen with the agree and against buttons and the recovery list.
     */
    private int mode = 0;
    /**
     * 2 (the default) sends each score to the server; 1 collects scores locally and submits them
     * together as a test.
     */
    private int ratingType = 2;
    private ProgressDialog progressDialog;
    private OooO0OO_2 sharePopup;
    /**
     * Number of ratings that completes a test; in type 1 it is replaced by the size of the fetched
     * test list, so the test ends exactly when every fetched work is rated.
     */
    private int pageSize = 10;
    /**
     * Works already rated in the test, kept index-aligned with ratedScores; both lists go together
     * to submitTest and to the result screen.
     */
    private final ArrayList<Integer> ratedIds = new ArrayList<>();
    private final ArrayList<Float> ratedScores = new ArrayList<>();
    private RatingCommentPopWindow commentPopup;
    /**
     * Next comment page to fetch; onRemoveClick sets it to 1 and onSuccess increments it after
     * each page.
     */
    private int commentPage = 1;
    /**
     * Comments of the open popup, built up across pages and handed to the popup in one go.
     */
    private final List<Comment> comments = new ArrayList<>();
    private NetContract.Presenter presenter;
    private NoticeDialog reportDialog;
    /**
     * Created on the thread that constructs the activity, so the delayed reset of canRate runs on
     * that thread too.
     */
    private final Handler handler = new Handler();

    // Decodes an obfuscated resource id: every byte is XOR-ed with the key's lowest byte.
    private static int xorDecodeInt(int i) {
        int[] blocks = new int[4];
        blocks[3] = (i >> 24) & 0xFF;
        blocks[2] = (i >> 16) & 0xFF;
        blocks[1] = (i >> 8) & 0xFF;
        blocks[0] = i & 0xFF;
        // XOR is its own inverse, so passing a result through again with the same key gives back
        // the input.
        for (int i3 = 0; i3 < blocks.length; i3++) {
            blocks[i3] ^= 0x62d54768;
        }
        // Puts each byte back in the slot it came from, so the byte order of the input is kept.
        return (blocks[0] & 0xFF) | ((blocks[1] & 0xFF) << 8) | ((blocks[2] & 0xFF) << 16) | ((blocks[3] & 0xFF) << 24);
    }

    /**
     * Rates the top card. score is the value of the pressed button, 1 to 5 when scoring and 1 or 2
     * when voting; useBadModel only picks the success toast text in onRatingSuccess.
     */
    private void submitRating(float score, boolean useBadModel) {
        // No card, nothing to rate; also covers a tap before bindListener has built the adapter.
        if (workAdapter == null || workAdapter.isEmpty()) {
            return;
        }
        // A rating still in flight blocks another one, so one card cannot be rated twice.
        if (loadingState == 1) {
            return;
        }
        // Users below level 1 get the VIP dialog and nothing is sent.
        if (AppState2.currentUser.getLevel() < 1) {
            VipDialogUtils.showDialogWithVipButton(this, xorDecodeInt(393830559), false, 0);
            return;
        }
        showProgress();
        loadingState = 1;
        // The adapter's item 0 is always the visible top card, and the same card onDataRefresh
        // removes after a swipe.
        Work topWork = (Work) swipeView.getAdapter().getItem(0);
        int userId = AppState2.currentUser.getId();

        if (mode == 0) {
            // Scored type: the score goes into a single-entry map and is posted for this work.
            if (ratingType == 2) {
                Map<String, Float> scores = new HashMap<>();
                scores.put(StringDecrypter.decrypt(""), score);
                RetrofitManager.getInstance().createApi(RatingApi.class)
                        .submitScore(userId, topWork.getId(), scores)
                        .enqueue(new Callback<RatingSubmitResult>() {
                            @Override
                            public void onResponse(Call<RatingSubmitResult> call, Response<RatingSubmitResult> response) {
                                RatingSubmitResult result = response.body();
                                if (result != null) {
                                    // Status 43 or 402 counts as a failure; any other status
                                    // reaches onRatingSuccess, which toasts an error when the
                                    // status is not 1 but still moves to the next card.
                                    if (result.getStatus() == 43 || result.getStatus() == 402) {
                                        showError(result.getMsg());
                                    } else {
                                        onRatingSuccess(result, useBadModel);
                                    }
                                } else {
                                    showError("");
                                }
                                dismissProgress();
                            }

                            @Override
                            public void onFailure(Call<RatingSubmitResult> call, Throwable t) {
                                dismissProgress();
                                showError(StringDecrypter.decrypt(""));
                            }
                        });
            } else {
                // Test type: nothing goes to the network; the score is stored once per work id,
                // and the made-up status-1 result runs the same success path as a server reply.
                if (!ratedIds.contains(topWork.getId())) {
                    ratedIds.add(topWork.getId());
                    ratedScores.add(score);
                }
                dismissProgress();
                ResultBase result = new ResultBase();
                result.setStatus(1);
                onRatingSuccess(result, false);
            }
        } else {
            // Voting mode: the button value is cast to int, so agree sends 1 and against sends 2.
            RetrofitManager.getInstance().createApi(RatingApi.class)
                    .voteWork(userId, (int) score, topWork.getId())
                    .enqueue(new Callback<ResultBase>() {
                        @Override
                        public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                            ResultBase result = response.body();
                            if (result != null && result.getStatus() == 1) {
                                onRatingSuccess(result, useBadModel);
                            } else {
                                showError("");
                            }
                            dismissProgress();
                        }

                        @Override
                        public void onFailure(Call<ResultBase> call, Throwable t) {
                            dismissProgress();
                            showError(StringDecrypter.decrypt(""));
                        }
                    });
        }
    }

    /**
     * Posts a comment on a work and, on success, builds a local Comment from the current user and
     * the returned id so the popup can show it without refetching.
     */
    private void submitComment(int targetWorkId, String content) {
        showProgress();
        RetrofitManager.getInstance().createApi(CommentApi.class)
                .addComment(AppState2.currentUser.getId(), 0, content, 1, targetWorkId, "", 0, 0, 1)
                .enqueue(new Callback<AddCommentResult>() {

                    @Override
                    public void onResponse(Call<AddCommentResult> call, Response<AddCommentResult> response) {
                        dismissProgress();
                        AddCommentResult result = response.body();
                        if (result != null && result.getStatus() == 1) {
                            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                            Comment comment = new Comment();
                            comment.setUser(AppState2.currentUser);
                            comment.setUserId(AppState2.currentUser.getId());
                            comment.setId(result.getComment().getId());
                            comment.setCreateTime(DateUtils.formatTimestamp(System.currentTimeMillis()));
                            comment.setContent(content);
                            comment.setTargetType(1);
                            comment.setTargetValue(targetWorkId);
                            // The new comment takes the first slot; when the list already has
                            // entries the one at index 0 is replaced, so the list does not grow.
                            if (comments.size() > 0) {
                                comments.set(0, comment);
                            } else {
                                comments.add(comment);
                            }

                            // The popup may not exist yet when the reply comes; only then is its
                            // list refreshed and its input cleared.
                            if (commentPopup != null) {
                                commentPopup.showComments(comments);
                                commentPopup.clearInput();
                            }
                        } else if (result != null) {
                            ToastHelper.show(result.getMsg(), ToastHelper.ToastType.ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<AddCommentResult> call, Throwable t) {
                        dismissProgress();
                        ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                    }
                });
    }

    /**
     * Clears the field after dismissing, so calling it again or with no dialog shown does nothing.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Requests one page of comments through the presenter; the reply comes back in onSuccess,
     * which pages on by itself.
     */
    private void loadComments(int targetWorkId) {
        CommentListByUserIdParam param = new CommentListByUserIdParam(1, targetWorkId, commentPage);
        presenter.post(param);
    }

    /**
     * Fetches works for the scoring screen: paged scored works for type 2, or the whole test list
     * for any other type.
     */
    private void loadRatingWorks() {
        if (ratingType == 2) {
            RetrofitManager.getInstance().createApi(RatingApi.class)
                    .getRatingList(AppState2.currentUser.getId(), 0, pageIndex)
                    .enqueue(new Callback<RatingWorkResult>() {
                        @Override
                        public void onResponse(Call<RatingWorkResult> call, Response<RatingWorkResult> response) {
                            // The progress dialog belongs to the initial load only when the deck
                            // was empty; otherwise a dialog that a rating request is showing is
                            // left alone.
                            if (workAdapter.isEmpty()) {
                                dismissProgress();
                            }
                            RatingWorkResult result = response.body();
                            // Status 1 with a non-empty list shows the works; status 1 with an
                            // empty list means no more data; anything else is an error.
                            if (result != null && result.getStatus() == 1) {
                                if (result.getData() != null && !result.getData().isEmpty()) {
                                    showWorks(result.getData());
                                } else {
                                    showNoData();
                                }
                            } else {
                                showEmptyState((result == null) ? null : result.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Call<RatingWorkResult> call, Throwable t) {
                            if (workAdapter.isEmpty()) {
                                dismissProgress();
                            }
                            showEmptyState(null);
                        }
                    });
        } else {
            // The test list has no page parameter, so one reply is the whole test.
            RetrofitManager.getInstance().createApi(RatingApi.class)
                    .getTestList(AppState2.currentUser.getId())
                    .enqueue(new Callback<RatingWorkResult>() {
                        @Override
                        public void onResponse(Call<RatingWorkResult> call, Response<RatingWorkResult> response) {
                            if (workAdapter.isEmpty()) {
                                dismissProgress();
                            }
                            RatingWorkResult result = response.body();
                            if (result != null && result.getStatus() == 1) {
                                if (result.getData() != null && !result.getData().isEmpty()) {
                                    // A test of, for example, 8 works sets pageSize to 8, and
                                    // onRatingSuccess submits after the eighth distinct rating.
                                    pageSize = result.getData().size();
                                    showWorks(result.getData());
                                } else {
                                    showNoData();
                                }
                            } else {
                                showEmptyState((result == null) ? null : result.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Call<RatingWorkResult> call, Throwable t) {
                            if (workAdapter.isEmpty()) {
                                dismissProgress();
                            }
                            showEmptyState(null);
                        }
                    });
        }
    }

    /**
     * Appends a fetched page to the deck and turns the main content back on.
     */
    private void showWorks(List<Work> works) {
        content_layout.setVisibility(View.VISIBLE);
        noDataAndErrorDataView.setVisibility(View.GONE);
        // The next load asks for the following page; for example after page 1 arrives the next
        // request carries 2.
        pageIndex++;
        viewState = 0; //data state
        workAdapter.addWorks(works);
    }

    /**
     * Launches this screen with both extras; initView reads them back with defaults of 0 for mode
     * and 2 for rating type.
     */
    public static void startWithTypeAndMode(Context context, int type, int mode) {
        Intent intent = new Intent(context, RatingWorkActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), type);
        intent.putExtra(StringDecrypter.decrypt(""), mode);
        context.startActivity(intent);
    }


    /**
     * Launches with only the type extra, so the mode falls back to its default in initView.
     */
    public static void startWithType(Context context, int type) {
        Intent intent = new Intent(context, RatingWorkActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), type);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Marks the load as failed and starts paging over from 1.
     */
    private void showEmptyState(String msg) {
        pageIndex = 1;
        viewState = 2; //error state
        // The error view and message appear only when the deck is empty; a failed fetch with cards
        // still in the deck leaves them on screen.
        if (workAdapter.isEmpty()) {
            noDataAndErrorDataView.setVisibility(View.VISIBLE);
            noDataAndErrorDataView.showType(NO_DATA_TYPE.ERROR_DATA);
            content_layout.setVisibility(View.GONE);
            if (msg != null) {
                ToastHelper.show(msg, ToastHelper.ToastType.ERROR);
            }
        }
    }

    /**
     * Asks for confirmation, then sends the top card to editPoorRecommend instead of a normal
     * score; the task runs only on the positive button.
     */
    private void showRateConfirm() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (workAdapter == null || workAdapter.isEmpty()) {
                    return;
                }
                // Same guards as submitRating, checked when the user confirms rather than when the
                // dialog opens.
                if (loadingState == 1) {
                    return;
                }
                showProgress();
                loadingState = 1;
                Work topWork = (Work) swipeView.getAdapter().getItem(0);
                RetrofitManager.getInstance().createApi(RatingApi.class)
                        .editPoorRecommend(AppState2.currentUser.getId(), topWork.getId())
                        .enqueue(new Callback<ResultBase>() {
                            @Override
                            public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                                ResultBase result = response.body();
                                if (result != null && result.getStatus() == 1) {
                                    ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                                    // On success the card is swiped away and loadingState becomes
                                    // 2, as after a rating; on failure it goes back to 0 so the
                                    // user can try again.
                                    swipeView.swipeRight();
                                    loadingState = 2;
                                } else {
                                    ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                                    loadingState = 0;
                                }
                                dismissProgress();
                            }

                            @Override
                            public void onFailure(Call<ResultBase> call, Throwable t) {
                                ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                                loadingState = 0;
                                dismissProgress();
                            }
                        });
            }
        };
        new AlertDialog.Builder(RatingWorkActivity.this)
                .setTitle(xorDecodeInt(393833114))
                .setMessage(StringDecrypter.decrypt(""))
                .setPositiveButton(xorDecodeInt(393833708), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        task.run();
                    }
                })
                .setNegativeButton(xorDecodeInt(393832603), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {/* do nothing */}
                })
                .show();
    }

    /**
     * Shows a rating error and sets loadingState back to 0 so the next rating is not blocked.
     */
    private void showError(String msg) {
        ToastHelper.show(StringDecrypter.decrypt("") + msg, ToastHelper.ToastType.ERROR);
        loadingState = 0;
    }

    /**
     * Ends a rating whatever its status: toasts the outcome, blocks rating for 500 ms and either
     * completes the test or swipes to the next card.
     */
    private void onRatingSuccess(ResultBase result, boolean bye) {
        if (result.getStatus() == 1) {
            ToastHelper.show(StringDecrypter.decrypt(bye ? "" : ""), ToastHelper.ToastType.SUCCESS);
        } else {
            ToastHelper.show(StringDecrypter.decrypt("") + result.getMsg(), ToastHelper.ToastType.ERROR);
        }

        // The 500 ms lock stops a quick second tap from rating the card that comes up after the
        // swipe.
        canRate = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                canRate = true;
            }
        }, 500L);
        // In the test type, with pageSize 10, the tenth stored rating submits the test instead of
        // swiping; earlier ratings just advance the deck.
        if (ratingType == 1 && ratedIds.size() >= pageSize) {
            submitTestResult();
        } else {
            swipeView.swipeRight();
        }
        // Set after the branch, so it holds 2 whether the test was submitted or the card swiped.
        loadingState = 2;
    }

    /**
     * Shows the no-data view only when no cards remain, but always records state 3 so later
     * refreshes and initData stop requesting.
     */
    private void showNoData() {
        if (workAdapter.isEmpty()) {
            content_layout.setVisibility(View.GONE);
            noDataAndErrorDataView.setVisibility(View.VISIBLE);
            noDataAndErrorDataView.showType(NO_DATA_TYPE.NO_DATA);
        }
        viewState = 3;  // no data state
    }

    /**
     * Replaces any dialog already shown, so at most one progress dialog is held; back cancels it
     * but a touch outside does not.
     */
    private void showProgress() {
        dismissProgress();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getString(xorDecodeInt(393833461)));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Comment-list failures are ignored; the popup keeps what it already shows.
     */
    @Override
    public void onFailure(IParam param, ApiException e) {

    }

    /**
     * Card exits need no handling here; the top work is removed in onDataRefresh.
     */
    @Override
    public void onLeftCardExit(Object object) {

    }

    /**
     * Called after a card leaves: removes the rated work and, once the deck is empty, picks the
     * next step from viewState.
     */
    @Override
    public void onDataRefresh() {
        workAdapter.removeWork(0);
        if (workAdapter.isEmpty()) {
            if (viewState == 3) {  // no data state
                showNoData();
            } else if (viewState == 2) {  //error state
                showEmptyState(null);
            } else if (viewState == 1) {  //loading state
                // wait for the work list
            } else {
                // State 0 means the last load had data, so an empty deck asks for the next page;
                // pageIndex was already advanced by showWorks.
                initData(null);
            }
        }
    }

    /**
     * Sends the collected test scores and opens the result screen with the server's score result
     * and error scores.
     */
    private void submitTestResult() {
        // Both lists must hold exactly pageSize entries; otherwise a warning is shown and nothing
        // is sent.
        if (ratedIds.size() != pageSize || ratedScores.size() != pageSize) {
            ToastHelper.show(ResourceHelper.getString(xorDecodeInt(393833812)), ToastHelper.ToastType.WARNING);
            return;
        }
        RetrofitManager.getInstance().createApi(RatingApi.class)
                .submitTest(AppState2.currentUser.getId(), ratedIds, ratedScores)
                .enqueue(new Callback<RatingTestWorkResult>() {
                    @Override
                    public void onResponse(Call<RatingTestWorkResult> call, Response<RatingTestWorkResult> response) {
                        RatingTestWorkResult result = response.body();
                        if (result != null) {
                            if (result.getStatus() == 1) {
                                RatingTestWorkResult.RatingTestWorkErrorBean data = result.getData();
                                // The result screen opens and this activity finishes only when
                                // data and its error scores are present; a status-1 reply without
                                // them does nothing.
                                if (data != null && data.getErrorScore() != null) {
                                    ArrayList errorScores = new ArrayList<>(data.getErrorScore());
                                    RatingTestResultActivity.start(mActivity, data.getScoreResult(), errorScores, ratedIds, ratedScores);
                                    finish();
                                }
                            } else {
                                ToastHelper.show(result.getMsg(), ToastHelper.ToastType.ERROR);
                            }
                        } else {
                            ToastHelper.show(ResourceHelper.getString(xorDecodeInt(393833701)), ToastHelper.ToastType.ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<RatingTestWorkResult> call, Throwable t) {
                        ToastHelper.show(ResourceHelper.getString(xorDecodeInt(393833701)), ToastHelper.ToastType.ERROR);
                    }
                });
    }

    /**
     * Wires the swipe view, builds the adapter and its card callbacks, and attaches the buttons
     * that the current mode uses.
     */
    @Override
    protected void bindListener() {
        noDataAndErrorDataView.setRetryHandler(new NoDataAndErrorDataView.RetryHandler() {
            @Override
            public void onRetry() {
                initData(null);
            }
        });
        // Swiping by hand is turned off, so cards leave only through the swipeRight calls after a
        // rating.
        swipeView.setIsNeedSwipe(false);
        swipeView.setFlingListener(this);
        swipeView.setOnItemClickListener(this);

        // Card size is the screen size minus fixed margins; for example if dpToPx(20) returned 60
        // on a 1080-wide screen, cards would be 1020 wide.
        final int cardWidth = AppState2.screenWidth - DensityUtil.dpToPx(20.0F);
        final int cardHeight = AppState2.screenHeight - DensityUtil.dpToPx(180.0F);
        workAdapter = new WorkAdapter(this, cardWidth, cardHeight, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter's click rates only in scoring mode: it sends a score of 0 with the
                // flag that picks the other success toast, if the clicked view carries a Work tag
                // and the 500 ms lock is off.
                if (mode == 0) {
                    Work tag = (Work) view.getTag();
                    if (tag != null) {
                        if (!canRate) {
                            ToastHelper.show(getString(xorDecodeInt(393833720)), ToastHelper.ToastType.WARNING);
                        } else {
                            submitRating(0, true);
                        }
                    }
                }
            }
        }, mode);
        workAdapter.setActionListener(new WorkAdapter.WorkActionListener() {
            @Override
            public void onOpenClick(Work tag) {
                // 点击分享
                showShareDialog(tag);
            }

            // Opens the comment popup for the tapped work, reusing one popup instance, and reloads
            // that work's comments from page 1.
            @Override
            public void onRemoveClick(Work tag) {
                if (commentPopup == null) {
                    commentPopup = new RatingCommentPopWindow();
                    commentPopup.setSubmitListener(RatingWorkActivity.this);
                }
                commentPopup.show(getSupportFragmentManager(), StringDecrypter.decrypt(""));
                commentPopup.setTargetAndType(tag.getId(), 1);
                // The popup list and commentPage are reset before loading, so comments of an
                // earlier work do not mix in.
                commentPopup.resetComments();
                commentPage = 1;
                loadComments(tag.getId());
                // The keyboard is requested 100 ms later because a DialogFragment is shown
                // asynchronously and its input view is not ready right after show.
                swipeView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSoftInput(commentPopup.getInputView(), InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 100L);
            }
        });
        swipeView.setAdapter(workAdapter);
        badBtn.setBackgroundDrawable(net.evretro.hsj.theme.DrawableFactory.createDefaultButtonDrawable(this));
        sosoBtn.setBackgroundDrawable(net.evretro.hsj.theme.DrawableFactory.createDefaultButtonDrawable(this));
        excellentBtn.setBackgroundDrawable(net.evretro.hsj.theme.DrawableFactory.createDefaultButtonDrawable(this));
        perfectBtn.setBackgroundDrawable(net.evretro.hsj.theme.DrawableFactory.createDefaultButtonDrawable(this));
        // Scoring mode gets the four score buttons and the top bar history link; any other mode
        // gets agree and against, no right text and another title.
        if (mode == 0) {
            badBtn.setOnClickListener(this);
            sosoBtn.setOnClickListener(this);
            excellentBtn.setOnClickListener(this);
            perfectBtn.setOnClickListener(this);
            topBar.setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RatingHistoryActivity.start(RatingWorkActivity.this);
                }
            });
            topBar.setRightIconClickListener(new RatingWorkClickListener(this));
        } else {
            agreeBtn.setOnClickListener(this);
            againstView.setOnClickListener(this);
            topBar.setRightText("");
            topBar.setTitle(xorDecodeInt(393833737));
        }

    }

    /**
     * Loads the first or the next batch of works once the user's level allows it; it runs from the
     * lifecycle, from retry, from onDataRefresh and from onPageSelected.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Below level 1 a blocking dialog is shown whose two buttons both finish the activity, one
        // after opening the user web page; no request is made.
        if (AppState2.currentUser.getLevel() < 1) {
            CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
            builder.setCanceledOnTouchOutside(false);
            builder.setCancelable(false);
            builder.setTitle(xorDecodeInt(393833611));
            builder.setMessage(xorDecodeInt(393833518));
            builder.setFirstButton(xorDecodeInt(393833802), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            builder.setSecondButton(xorDecodeInt(393833167), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipDialogUtils.openUserWebPage(mActivity);
                    finish();
                }
            });
            builder.create().show();
            return;
        }
        // The presenter that carries comment requests is built here, so it exists only once the
        // level check has passed.
        presenter = new NetPresenter(this);
        // A load in flight or a known empty end stops repeat requests; states 0 and 2 go on to
        // fetch.
        if (viewState == 1 || viewState == 3) {  //loading state or no data state
            //no need to send request again
            return;
        }
        viewState = 1; //loading state
        // Loading UI is shown only for an empty deck; a background next-page fetch keeps the
        // current cards and shows no dialog.
        if (workAdapter.isEmpty()) { //启动显示loading对话框
            content_layout.setVisibility(View.GONE);
            noDataAndErrorDataView.showType(NO_DATA_TYPE.LOADING);
            showProgress();
        }
        // Scoring mode sets the title, top bar icons and whether stats are hidden on cards (hidden
        // in the test type) before loading the list.
        if (mode == 0) {
            if (ratingType == 1) {
                workAdapter.setHideStats(true);
                topBar.showRightIcon();
                topBar.setTitle(ResourceHelper.getString(xorDecodeInt(393833770)));
            } else {
                workAdapter.setHideStats(false);
                topBar.showRightIconAndText();
                topBar.setTitle(ResourceHelper.getString(xorDecodeInt(393833817)));
            }
            loadRatingWorks();
        } else {
            // Other modes load the recovery list with the current page and treat its reply the
            // same way as the rating list.
            RetrofitManager.getInstance().createApi(RatingApi.class)
                    .getRecoveryList(AppState2.currentUser.getId(), 1, pageIndex)
                    .enqueue(new Callback<WorksResult>() {
                        @Override
                        public void onResponse(Call<WorksResult> call, Response<WorksResult> response) {
                            if (workAdapter.isEmpty()) {
                                dismissProgress();
                            }
                            WorksResult worksResult = response.body();
                            if (worksResult != null && worksResult.getStatus() == 1) {
                                if (worksResult.getWorks() != null && !worksResult.getWorks().isEmpty()) {
                                    showWorks(worksResult.getWorks());
                                } else {
                                    showNoData();
                                }
                            } else {
                                showEmptyState((worksResult == null) ? null : worksResult.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Call<WorksResult> call, Throwable t) {
                            if (workAdapter.isEmpty()) {
                                dismissProgress();
                            }
                            showEmptyState(null);
                        }
                    });
        }
    }

    /**
     * Reads mode and rating type from the intent, defaulting to 0 and 2, and shows the button
     * group matching the mode.
     */
    @Override
    protected void initView() {
        AppPreferences.setBooleanByKeyB(StringDecrypter.decrypt(""), true);
        swipeView = (SwipeFlingAdapterView) findViewById(xorDecodeInt(392257803));
        Intent intent = getIntent();
        if (intent != null) {
            mode = intent.getIntExtra(StringDecrypter.decrypt(""), 0);
            ratingType = intent.getIntExtra(StringDecrypter.decrypt(""), 2);

        }
        // The mode read above decides which of the two button groups is visible; bindListener
        // later wires only that group.
        if (mode == 0) {
            dafenView.setVisibility(View.VISIBLE);
            fuhuoView.setVisibility(View.GONE);
        } else {
            dafenView.setVisibility(View.GONE);
            fuhuoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRightCardExit(Object object) {

    }

    @Override
    public void onScroll(float scrollProgressPercent, float scrollXProgressPercent) {

    }

    @Override
    public void onItemClicked(MotionEvent event, View v, Object dataObject) {

    }

    /**
     * The layout id is resolved through xorDecodeInt before being set as content.
     */
    @Override
    protected void setActiContentView() {
        setContentView(xorDecodeInt(392456440));
    }

    /**
     * The popup's type argument is not passed on; every comment is posted with a fixed target
     * type.
     */
    @Override
    public void onCommentSubmit(int targetValue, String content, int type) {
        submitComment(targetValue, content);
    }

    /**
     * Builds the notice dialog on first use and reuses it afterwards.
     */
    public void showReportDialog(View view) {
        if (reportDialog == null)
            reportDialog = new NoticeDialog(mActivity);
        reportDialog.showDialog();
    }

    /**
     * Handles comment pages: each non-empty page is appended and the next page is requested at
     * once, until an empty page makes the popup show the full list.
     */
    @Override
    public void onSuccess(IParam param, CommentListByUserIdResult result) {
        // Only replies whose param code equals 103008 are handled; others are ignored.
        if (103008 == param.code()) {
            if (result != null) {
                if (result.getStatus() == 1) {
                    // Post-increment: the first page clears the old list and commentPage moves on
                    // for the next request. For example, non-empty pages 1 and 2 then an empty
                    // page 3 leave commentPage at 4 and show both pages.
                    if (commentPage++ == 1) {
                        comments.clear();
                    }
                    if (result.getData() != null && result.getData().size() > 0) {
                        comments.addAll(result.getData());
                        // The next page is asked for the current top card, the same one the popup
                        // was opened for while the deck is not swiped.
                        Work tag = (Work) swipeView.getAdapter().getItem(0);
                        loadComments(tag.getId());
                    } else {
                        if (commentPopup != null) {
                            commentPopup.showComments(comments);
                        }
                    }
                }
            } else {
                ToastHelper.show(ResourceHelper.getString(xorDecodeInt(393833470)), ToastHelper.ToastType.ERROR);
            }
        }
    }

    /**
     * Maps each rating button to a score or vote; the 500 ms lock after a success is checked
     * before any button.
     */
    @Override
    public void onClick(View clickedView) {
        if (!canRate) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
            return;
        }
        switch (clickedView.getId()) {
            case R.id.against:
                submitRating(2, false);
                break;
            case R.id.agree:
                submitRating(1, false);
                break;
            case R.id.bad:
                // Users with identity level 100 get the confirmation path to editPoorRecommend;
                // others send a score of 1.
                if (AppState2.currentUser.getIdentityLevel() == 100) {
                    showRateConfirm();
                } else {
                    submitRating(1, false);
                }
                break;
            case R.id.excellent:
                submitRating(4, false);
                break;
            case R.id.perfect:
                submitRating(5, false);
                break;
            case R.id.soso:
                submitRating(3, false);
                break;
            default:
                break;
        }

    }

    /**
     * Builds a fresh share popup for the work, adds report and favorite entries for a logged-in
     * user with a non-null work, then shows it.
     */
    public void showShareDialog(Work work) {
        sharePopup = new OooO0OO_2();
        sharePopup.OooO00o();
        // 添加举报
        StringDecrypter.decrypt("");
        if (AppState2.currentUser.hasLogin()) {
            if (work != null) {
                Bitmap reportIcon = ImageUtils.getBitmap(RatingWorkActivity.this, xorDecodeInt(392194523));
                String reportTitle = StringDecrypter.decrypt("");
                View.OnClickListener reportClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ReportActivity.startWithTargetId(mActivity, 1, StringDecrypter.decrypt(""), work.getId(), true);
                    }
                };
                sharePopup.OooO0Oo(reportIcon, reportTitle, reportClickListener);

                // 收藏和取消收藏
                Bitmap favIcon = ImageUtils.getBitmap(RatingWorkActivity.this, xorDecodeInt(392194499));
                // The favorite title depends on whether the work is collected now, read when the
                // popup is built.
                String favTitle = StringDecrypter.decrypt((work.getIsCollect() == 0) ? "" : "");
                View.OnClickListener favClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the current collected flag so CollectManager can flip it; on
                        // success the work is updated and a CountFlag event goes out so other
                        // screens can update their counts.
                        CollectManager.toggleCollect(work.getIsCollect() == 1, AppState2.currentUser.getId(), work.getId(), 0, 0, work.isWork(), new CollectManager.ToggleCallback() {
                            @Override
                            public void onFailed() {
                                // Do nothing
                            }

                            @Override
                            public void onSuccess(boolean collected, int targetId) {
                                work.setIsCollect(collected ? 1 : 0);
                                EventBus.getDefault().post(new CountFlag(targetId, collected));
                            }
                        });
                    }
                };
                sharePopup.OooO0Oo(favIcon, favTitle, favClickListener);
            }
        }
        // Shown even when no entries were added, as for a logged-out user.
        sharePopup.OooOOOo(this, false, false);
    }

    /**
     * The adapter is built in bindListener, so it is null-checked before resuming video.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (workAdapter != null) {
            workAdapter.resumeVideoPlayback();
        }
    }

    /**
     * Pausing the activity also toggles the adapter's video playback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (workAdapter != null) {
            workAdapter.toggleVideoPlayback();

        }

    }

    /**
     * Cancels presenter comment requests, drops the progress dialog and releases the player owned
     * by the adapter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.cancelAll();
        }
        dismissProgress();

        if (workAdapter != null) {
            workAdapter.releasePlayer();
        }
    }

    /**
     * Selecting page index 3 reloads works unless the list is known to be exhausted; initData's
     * own guard skips a load already in flight.
     */
    @Override
    public void onPageSelected(int selectedPageIndex) {
        if (viewState != 3 && selectedPageIndex == 3) {
            initData(null);
        }
    }

}
