/*
 * Shows one topic passed in through the launching Intent: its cover, title, description, counts
 * and members, plus a paged list of notices loaded over the network. initData reads the topic and,
 * if it is present, fills the header, builds both lists and starts an auto refresh. The refresh
 * and load-more listeners call loadNotices, and its responses come back through onSuccess and
 * onFailure, which share the page and loading fields. EventBus events registered in bindListener
 * reload the notices or update the held topic. onClick routes taps to the member, edit,
 * add-notice, contribution-setting and notice screens.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.TopicDetailMemberAdapter;
import net.evretro.hsj.adapters.TopicDetailNoticeAdapter;
import app.RoundedCornersTransformation;
import net.evretro.idea.events.IntPair3;
import net.evretro.idea.events.ItemInfo;
import net.evretro.idea.events.NamePair;
import app.collect.LoginGuard;
import app.draft.db.DeepLinkHandler;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.NoticeListBean;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.bean.TopicNoticeBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.topic.TopicNoticeListParam;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.AtTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicDetail2Activity extends BaseActivity implements ResponseCallback<ResultBase>, View.OnClickListener {
  @BindView(R.id.img_head)
  ImageView img_head;

  @BindView(R.id.container_members)
  View container_members;

  @BindView(R.id.rv_members)
  RecyclerView rv_members;

  @BindView(R.id.iv_members)
  ImageView iv_members;

  @BindView(R.id.tv_title)
  TextView tv_title;

  @BindView(R.id.tv_desc)
  AtTextView tv_desc;

  @BindView(R.id.container_member_count)
  View container_member_count;

  @BindView(R.id.tv_readCount)
  TextView tv_readCount;

  @BindView(R.id.tv_memberCount)
  TextView tv_memberCount;

  @BindView(R.id.tv_workCount)
  TextView tv_workCount;

  @BindView(R.id.rv_notice)
  RecyclerView rv_notice;

  @BindView(R.id.swipe_refresh_layout)
  SmartRefreshLayout swipe_refresh_layout;

  @BindView(R.id.tv_empty)
  TextView tv_empty;

  @BindView(R.id.iv_add_notice)
  ImageView iv_add_notice;

  @BindView(R.id.iv_edit_topic)
  ImageView iv_edit_topic;

  @BindView(R.id.contribute_setting_view)
  RelativeLayout contribute_setting_view;

  /**
   * Created in setActiContentView with this activity, posts the notice requests and is cancelled
   * in onDestroy.
   */
  private NetContract.Presenter presenter;

  private TopicDetailMemberAdapter memberAdapter;

  private TopicDetailNoticeAdapter noticeAdapter;

  /**
   * Read from the Intent in initData. Its level decides which header buttons appear, and events
   * update its cover, description and subscribe settings in place.
   */
  private TopicBean.DataBean topic;

  /**
   * Next notice page to request, starting at 1. onSuccess increments it only after a non-empty
   * page, and refreshNotices resets it.
   */
  private int page = 1;

  /**
   * True while a notice request is pending, and refreshNotices does nothing while it is set.
   * onSuccess and onFailure clear it only for responses whose param code is 101022.
   */
  private boolean loading = false;

  private HorizontalDividerItemDecoration dividerDecoration;

  // Restores a resource id whose bytes were each XOR-ed with the key's low byte.
  private static int decodeResId(int value) {
    // Same byte-wise XOR as the other helpers, here with low key byte 0x97, so 0x00000097 becomes
    // 0x97979700.
    int[] bytes = new int[4];
    bytes[3] = value >> 24 & 0xff;
    bytes[2] = value >> 16 & 0xff;
    bytes[1] = value >> 8 & 0xff;
    bytes[0] = value & 0xff;
    for (int index = 0; index < bytes.length; index++) {
      bytes[index] ^= 0xddaf3b97;
    }
    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
  }

  private void loadNotices() {
    // Set before posting, so a refresh that arrives meanwhile is dropped.
    loading = true;
    // Sends the topic id and the current page; the page is advanced only in onSuccess.
    TopicNoticeListParam param = new TopicNoticeListParam(this.topic.getId(), this.page);
    presenter.post(param);
  }

  private void loadCover(String image) {
    // DATA caches the downloaded source data rather than the transformed result.
    RequestOptions requestOptions = new RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.DATA);
    try {
      // Applies rounded corners of 8 to a clone, so requestOptions itself is not changed. A
      // GlideException is printed and the cover stays unloaded.
      GlideUtil.requestWithContext(this)
          .load(image)
          .apply(((RequestOptions)requestOptions.clone()).transform(new RoundedCornersTransformation(8)))
          .into(this.img_head);
    } catch (GlideUtil.GlideException e) {
      e.printStackTrace();
    } 
  }

  private void refreshNotices() {
    // Ignored while any notice request is pending, whether from a refresh or a load-more.
    if (this.loading)
      return; 
    // Going back to page 1 and emptying the list means the next onSuccess replaces the items
    // instead of appending. Load-more is re-enabled in case an empty page had marked it finished.
    this.page = 1;
    this.noticeAdapter.clearItems();
    this.noticeAdapter.notifyDataSetChanged();
    this.swipe_refresh_layout.setLoadmoreFinished(false);
    // The empty text shows a resource string while loading and is hidden by onSuccess once items
    // arrive.
    this.tv_empty.setVisibility(View.VISIBLE);
    this.tv_empty.setText(ResourceHelper.getString(decodeResId(-393833463)));
    loadNotices();
  }

  private void setupMembers() {
    // The member list comes only from the topic that was passed in and is not fetched here.
    this.memberAdapter = new TopicDetailMemberAdapter(this);
    this.memberAdapter.setItems(this.topic.getMembers());
    this.rv_members.setAdapter(this.memberAdapter);
  }

  private void setupNoticeList() {
    // Resolves a theme attribute into typedValue, whose data is then handed to the divider
    // builder.
    TypedValue typedValue = new TypedValue();
    (getTheme()).resolveAttribute(decodeResId(-392980516), typedValue, true);
    HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
    builder.OooOO0(typedValue.data);
    builder.margin(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(21.0F), 0);
    builder.OooOOOO(decodeResId(-393177282));
    this.dividerDecoration = builder.build();
    this.rv_notice.setHasFixedSize(true);
    this.rv_notice.setNestedScrollingEnabled(false);
    this.rv_notice.addItemDecoration(this.dividerDecoration);
    this.rv_notice.setLayoutManager(new LinearLayoutManager(this));
    this.rv_notice.setAdapter(this.noticeAdapter);
  }

  private void bindTopicInfo() {
    // Does nothing when topic is null; initData calls it only with a non-null topic.
    if (this.topic != null) {
      loadCover(this.topic.getCoverUrl());
      this.tv_title.setText(this.topic.getName());
      this.tv_desc.setClickParent(false);
      this.tv_desc.setAtText(this.topic.getDescription());
      // Each count is formatted by DeviceUtils.formatCount and followed by a decrypted suffix.
      this.tv_readCount.setText(DeviceUtils.formatCount(this.topic.getReadCount()) +  StringDecrypter.decrypt( ""));
      this.tv_memberCount.setText(DeviceUtils.formatCount(this.topic.getMemberCount()) +  StringDecrypter.decrypt( ""));
      this.tv_workCount.setText(DeviceUtils.formatCount(this.topic.getWorkCount()) +  StringDecrypter.decrypt( ""));
    } 
  }

  /**
   * Puts the topic as an extra that initData reads back with getParcelableExtra under the same
   * key.
   */
  public static void start(Context context, TopicBean.DataBean bean) {
    Intent intent = new Intent(context, TopicDetail2Activity.class);
    intent.putExtra( StringDecrypter.decrypt(""), bean);
    context.startActivity(intent);
  }

  @Override
  public void onFailure(IParam param, ApiException ex) {
    // Only the notice-list request (code 101022) touches the list state. It clears loading and
    // stops both spinners so the user can pull again.
    if (101022 == param.code()) {
      this.loading = false;
      this.swipe_refresh_layout.finishRefresh();
      this.swipe_refresh_layout.finishLoadMore();
      this.tv_empty.setVisibility(View.VISIBLE);
      this.tv_empty.setText(ResourceHelper.getString(decodeResId(-393833706)));
    } 
    // Runs for every failure: -1002 gets a fixed message, otherwise the server message shows if it
    // is non-empty, else no toast.
    if (-1002 == ex.getCode()) {
      ToastHelper.show( StringDecrypter.decrypt( ""), ToastHelper.ToastType.ERROR);
    } else if (!TextUtils.isEmpty(ex.getErrorMessage())) {
      ToastHelper.show(ex.getErrorMessage(), ToastHelper.ToastType.ERROR);
    } 
  }

  @Override
  protected void bindListener() {
    // Pairs with the unregister in onDestroy; the @Subscribe handlers below run on the main
    // thread.
    EventBus.getDefault().register(this);
    this.iv_edit_topic.setOnClickListener(this);
    this.iv_add_notice.setOnClickListener(this);
    this.container_member_count.setOnClickListener(this);
    // Relies on noticeAdapter having been created in initView.
    this.noticeAdapter.setItemClickListener(this);
    // Load-more posts the next page directly, without checking loading.
    this.swipe_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
          // Restores a resource id whose bytes were each XOR-ed with the key's low byte.
          private static int decodeLoadMoreResId(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
              bytes[index] ^= 0x18d95865;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
          }

          @Override
          public void onLoadMore(RefreshLayout refreshLayout) {
            TopicDetail2Activity.this.loadNotices();
          }
        });
    this.swipe_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
          // Restores a resource id whose bytes were each XOR-ed with the key's low byte.
          private static int decodeRefreshResId(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
              bytes[index] ^= 0x5c534065;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
          }

          @Override
          public void onRefresh(RefreshLayout refreshLayout) {
            TopicDetail2Activity.this.refreshNotices();
          }
        });
    this.contribute_setting_view.setOnClickListener(this);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    // Uses the same key as start. If the extra is missing, a warning is shown and the screen
    // closes.
    TopicBean.DataBean bean = (TopicBean.DataBean)getIntent().getParcelableExtra( StringDecrypter.decrypt(""));
    this.topic = bean;
    if (this.topic == null) {
      ToastHelper.show( StringDecrypter.decrypt( ""), ToastHelper.ToastType.WARNING);
      finish();
    } else {
      // A level above 1 shows add-notice and a level above 2 shows edit as well, so level 2 shows
      // only add-notice and level 3 shows both.
      if (this.topic.getLevel() > 1) {
        this.iv_add_notice.setVisibility(View.VISIBLE);
      }
      if (this.topic.getLevel() > 2) {
        this.iv_edit_topic.setVisibility(View.VISIBLE);
      }
      bindTopicInfo();
      setupMembers();
      setupNoticeList();
      // Expected to fire the refresh listener from bindListener, which loads page 1.
      this.swipe_refresh_layout.autoRefresh();
    } 
  }

  @Override
  protected void initView() {
    this.rv_members.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
    // Created here because bindListener and setupNoticeList both use it.
    this.noticeAdapter = new TopicDetailNoticeAdapter(this);
  }

  @Override
  public void onSuccess(IParam param, ResultBase data) {
    // Responses other than the notice list are ignored.
    if (101022 == param.code()) {
      this.loading = false;
      this.swipe_refresh_layout.finishLoadmore();
      this.swipe_refresh_layout.finishRefresh();
      List<TopicNoticeBean> dataList = ((NoticeListBean)data).getData();
      // A null or empty page marks load-more finished and shows the empty text, even when earlier
      // pages are already listed.
      if (dataList == null || dataList.size() == 0) {
        this.swipe_refresh_layout.setLoadmoreFinished(true);
        this.tv_empty.setVisibility(View.VISIBLE);
        this.tv_empty.setText(ResourceHelper.getString(decodeResId(-393833706)));
      } else {
        this.tv_empty.setVisibility(View.GONE);
        // Page 1 replaces the list and later pages append. After a refresh, page is 1, the first
        // response sets the items and page becomes 2, and the next load-more appends page 2.
        if (this.page == 1) {
          this.noticeAdapter.setItems(dataList);
        } else {
          this.noticeAdapter.addItems(dataList);
        } 
        this.noticeAdapter.notifyDataSetChanged();
        this.page++;
      } 
    } 
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.container_member_count: {
        // Stops here when LoginGuard returns true.
        if (LoginGuard.redirectIfNotLoggedIn(this))
          return; 
        Intent intent = new Intent(this, TopicMembersActivity.class);
        intent.putExtra( StringDecrypter.decrypt(""), this.topic);
        startActivity(intent);
        break;
      }
      case R.id.iv_edit_topic: {
        if (this.topic == null)
          return; 
        // Only level 3 opens the editor, passing the id, cover, name and description and using
        // request code 0.
        if (this.topic.getLevel() == 3) {
          Intent intent = new Intent(this, TopicCreateActivity.class);
          intent.putExtra( StringDecrypter.decrypt( ""), this.topic.getId());
          intent.putExtra( StringDecrypter.decrypt( ""), this.topic.getCoverUrl());
          intent.putExtra( StringDecrypter.decrypt( ""), this.topic.getName());
          intent.putExtra( StringDecrypter.decrypt( ""), this.topic.getDescription());
          startActivityForResult(intent, 0);
        } 
        break;
      }
      case R.id.iv_add_notice: {
        // A new notice with id 0, tied to this topic's id, is handed to NoticeAddActivity.
        TopicNoticeBean noticeBean = new TopicNoticeBean();
        noticeBean.setFactionId(this.topic.getId());
        noticeBean.setId(0);
        NoticeAddActivity.launch(this, noticeBean);
        break;
      }
      case R.id.contribute_setting_view:
        ContributeSettingActivity.start(this.mActivity, this.topic.getId(), this.topic.getCreator(), this.topic.getMinLimitLevel(), this.topic.getNeedSubsribe());
        break;
      // Notice rows carry their bean as the view tag. A non-empty click URL is tried as a deep
      // link first, and the detail screen opens with the topic level only if the link is not
      // handled.
      case R.id.notice_root: {
        TopicNoticeBean noticeBean = (TopicNoticeBean)v.getTag();
        if (noticeBean != null) {
          if (!TextUtils.isEmpty(noticeBean.getClickUrl()))
            if (DeepLinkHandler.openUriSimple(this, Uri.parse(noticeBean.getClickUrl()), net.evretro.hsj.enums.VerifyLinkSource.NONE))
              return;  
          NoticeDetailActivity.launch(this, noticeBean, this.topic.getLevel());
        } 
        break;
      }
    } 
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels pending presenter requests before the EventBus registration is removed.
    this.presenter.cancelAll();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onNoticeEvent(NamePair event) {
    // Any NamePair event reloads notices from page 1, unless a request is pending.
    refreshNotices();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onTopicNeedSubscribeEvent(IntPair3 event) {
    if (this.topic != null) {
      // Updates the held topic, so a later contribute-setting tap passes the new limit and
      // subscribe values.
      this.topic.setNeedSubsribe(event.getSecond());
      this.topic.setMinLimitLevel(event.getFirst());
    } 
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onTopicUpdateEvent(ItemInfo event) {
    // The event's title carries the new cover URL and its subtitle the description; the name and
    // counts are left unchanged.
    loadCover(event.title);
    this.topic.setCoverUrl(event.title);
    this.topic.setDescription(event.subtitle);
    this.tv_desc.setAtText(event.subtitle);
  }

  @Override
  protected void setActiContentView() {
    // Inflates the layout and creates the presenter, which must exist before loadNotices runs.
    setContentView(decodeResId(-392456400));
    this.presenter = new NetPresenter(this);
  }
}
