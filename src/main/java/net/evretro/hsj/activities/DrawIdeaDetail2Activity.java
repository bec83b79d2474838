/*
 * Shows the details of one drawing idea passed in through the intent, and loads that idea's member
 * list from the network. start packs the detail as an extra, and initData reads it back. initData
 * then fills the cover, title and count views and posts a members request through the presenter
 * created with the layout. The presenter reports back to onSuccess or onFailure, and onSuccess
 * fills the horizontal member list. Tapping the member-count area opens DrawIdeaMembersActivity
 * after a login check. onDestroy cancels pending requests and unregisters from EventBus.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.DrawIdeaDetailMemberAdapter;
import app.RoundedCornersTransformation;
import app.collect.LoginGuard;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.hsj.model.result.idea.DrawIdeaDetailResult;
import net.evretro.hsj.model.result.idea.DrawIdeaMemberResult;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.idea.DrawIdeaMembersParam;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import org.greenrobot.eventbus.EventBus;

public class DrawIdeaDetail2Activity extends BaseActivity implements
    ResponseCallback<ResultBase>, View.OnClickListener {

  /**
   * Intent key shared by start and initData. Both must use it for the detail to arrive.
   */
  public static final String EXTRA_DETAIL = StringDecrypter.decrypt("");

  /**
   * These fields and rv_members are filled by DrawIdeaDetail2Activity_ViewBinding, not by
   * annotations here.
   */
  TextView tv_workCount, tv_readCount, tv_title, tv_memberCount;
  @BindView(R.id.container_member_count)
  View container_members, container_member_count;
  RecyclerView rv_members;
  @BindView(R.id.img_head)
  ImageView img_head;
  @BindView(R.id.iv_members)
  ImageView iv_members;
  private DrawIdeaDetailMemberAdapter memberAdapter;
  private DrawIdeaDetailResult.DrawIdeaDetail detail;
  private NetContract.Presenter presenter;

  public static void start(Context context, DrawIdeaDetailResult.DrawIdeaDetail detail) {
    Intent i = new Intent(context, DrawIdeaDetail2Activity.class);
    i.putExtra(EXTRA_DETAIL, detail);
    context.startActivity(i);
  }

  @Override
  protected void setActiContentView() {
    setContentView(unmaskInt(1161181811));
    presenter = new NetPresenter(this);
  }

  @Override
  protected void bindListener() {
    EventBus.getDefault().register(this);
    container_member_count.setOnClickListener(this);
  }

  @Override
  protected void initData(Bundle bundle) {
    // A missing extra, or a detail without an idea, counts as unusable. The activity warns and
    // closes before the adapter or network are touched, so later methods can assume both are
    // non-null.
    detail = getIntent().getParcelableExtra(EXTRA_DETAIL);
    if (detail == null || detail.getIdea() == null) {
      ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
      finish();
      return;
    }
    memberAdapter = new DrawIdeaDetailMemberAdapter(this);
    // rv_members gets its horizontal layout manager in initView. The adapter stays empty until the
    // members response arrives.
    rv_members.setAdapter(memberAdapter);
    bindDetail();
    loadMembers();
  }

  @Override
  protected void initView() {
    rv_members.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
  }

  private void loadMembers() {
    DrawIdeaMembersParam param = new DrawIdeaMembersParam(detail.getIdea().getId(), 1, "");
    presenter.post(param);
  }

  private void loadCover(String iv) {
    RequestOptions coverOptions = new RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.NONE);
    try {
      GlideUtil.requestWithContext(this).load(iv)
          .apply(coverOptions.clone()
              .transform(new RoundedCornersTransformation(8)))
          .into(img_head);
    } catch (GlideUtil.GlideException e) {
      // A failed Glide setup is only logged, and img_head keeps whatever it showed before.
      e.printStackTrace();
    }
  }

  private void bindDetail() {
    if (detail != null) {
      DrawIdea idea = detail.getIdea();
      loadCover(idea.getCoverUrl());
      tv_title.setText(idea.getName());
      // Each count is formatted by DeviceUtils.formatCount and followed by a fixed suffix string.
      tv_readCount.setText(DeviceUtils.formatCount(idea.getDownloadCount()) + StringDecrypter.decrypt(""));
      tv_memberCount.setText(DeviceUtils.formatCount(idea.getMemberCount()) + StringDecrypter.decrypt(""));
      tv_workCount.setText(DeviceUtils.formatCount(idea.getWorkCount()) + StringDecrypter.decrypt(""));
    }
  }

  @Override
  public void onFailure(IParam param, ApiException e) {
    // Error code -1002 shows a fixed message. Any other error shows the server's message, and an
    // empty message shows nothing.
    if (-1002 == e.getCode()) {
      ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
    } else if (!TextUtils.isEmpty(e.getErrorMessage())) {
      ToastHelper.show(e.getErrorMessage(), ToastHelper.ToastType.ERROR);
    }
  }

  @Override
  public void onSuccess(IParam param, ResultBase result) {
    // Only request code 106015 with a DrawIdeaMemberResult is handled, and other results are
    // ignored. The adapter's items are replaced as a whole and fully redrawn.
    if (106015 == param.code()) {
      if (result instanceof DrawIdeaMemberResult) {
        DrawIdeaMemberResult mresult = (DrawIdeaMemberResult) result;
        memberAdapter.setItems(mresult.getData());
        memberAdapter.notifyDataSetChanged();
      }
    }

  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.container_member_count){
      // A true result from the login guard stops here, so the members screen opens only when it
      // returns false.
      if (LoginGuard.redirectIfNotLoggedIn(this)) {
        return;
      }
      Intent intent = new Intent(this, DrawIdeaMembersActivity.class);
      intent.putExtra(StringDecrypter.decrypt(""), detail);
      startActivity(intent);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels outstanding requests so no response reaches this destroyed activity. The EventBus
    // unregister matches the register in bindListener.
    presenter.cancelAll();
    EventBus.getDefault().unregister(this);
  }

  // Recovers a resource id that is stored XOR-masked byte by byte.
  private static int unmaskInt(int value) {
    byte[] bytes = new byte[4];
    bytes[3] = (byte) (value >> 24);
    bytes[2] = (byte) (value >> 16);
    bytes[1] = (byte) (value >> 8);
    bytes[0] = (byte) value;
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = (byte) (bytes[i] ^ 1930750010);
    }
    return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
  }
}
