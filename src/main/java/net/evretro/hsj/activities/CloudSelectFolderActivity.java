/*
 * Lets the user pick a cloud folder of the current type and then uploads the data held in the
 * static lists into it. Folder pages are requested through the presenter, and onSuccess tells
 * replies apart by request code: it either fills or merges the adapter's folder list, or adds a
 * newly created folder. Confirming a folder calls performAction, which passes the brushes, image
 * paths or drafts to the upload controller. The controller's onFilesLoaded callback clears the
 * static lists, posts a FileBatch event and closes the screen. Both exit paths clear the static
 * lists and set them to null, so they hold data for a single visit.
 */
package net.evretro.hsj.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.OooO0OO.OooOo;
import com.scwang.smartrefresh.layout.OooO0o.OooO00o_2;
import com.scwang.smartrefresh.layout.OooO0o.OooO0OO_2;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.SelectCloudFolderAdapter;
import net.evretro.hsj.callback.DataLoadListener;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.idea.events.FileBatch;
import net.evretro.idea.events.FolderEvent;
import net.evretro.hsj.model.cloud.CloudFileModel;
import net.evretro.hsj.model.cloud.CloudFolderModel;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.cloud.CloudGetFolderListResult;
import net.evretro.hsj.model.result.cloud.CreateFolderResult;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.cloud.CreateFolderParam;
import net.evretro.hsj.net.param.cloud.GetFolderListParam;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.CloudUploadController;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择云盘的文件夹
 */
public class CloudSelectFolderActivity extends BaseActivity implements View.OnClickListener, ResponseCallback<ResultBase>, DataLoadListener {

    private TopBar topBar; // 顶部栏
    private SmartRefreshLayout refreshLayout; // 智能刷新
    private EmptyRecyclerView recyclerView; // 列表
    private SelectCloudFolderAdapter adapter; // 列表适配器
    private NoDataAndErrorDataView emptyView; // 空白显示
    private TextView createFolderButton; // 创建文件夹按钮
    private TextView confirmButton; // 确认按钮

    protected NetContract.Presenter presenter; // 网络数据加载和处理器

    /**
     * Chooses what is uploaded: 1 uploads brushes, 2 uploads image paths, and any other value
     * uploads drafts (see performAction). initData reads it from the intent.
     */
    private int folderType = 1; // 文件夹类型
    /**
     * Starts at 1 and is reset to 1 by pull-to-refresh. onSuccess raises it after every
     * folder-list reply, including empty ones.
     */
    private int pageNumber = 1; // 页码
    private int pageSize = 50;
    private int folderCount = 20;
    // 等待转存到所选文件夹的数据
    public static ArrayList<BrushModel.Brush.Builder> selectedBrushes = new ArrayList<>(); //选择的笔刷
    /**
     * Static so the launching screen can fill these lists before calling start; performAction
     * reads only the list that matches folderType.
     */
    public static ArrayList<DrawInfo> selectedDrawInfos = new ArrayList<>(); //选择的绘画信息
    public static ArrayList<String> selectedPaths = new ArrayList<>(); //选择的文件路径
    /**
     * Ids of folders already in the adapter, used to find folders that come back again on a later
     * page.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<>(); // 已加载的文件夹id

    // 云文件传输控制器
    private CloudUploadController selectionHelper;


    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_cloud_select_folder);
    }

    /**
     * 开启此Activity
     */
    public static void start(Activity activity, int folderType) {
        Intent intent = new Intent(activity, CloudSelectFolderActivity.class);
        // The key is decrypted at run time and must match the key that initData reads, or the type
        // falls back to 1.
        intent.putExtra(StringDecrypter.decrypt(""), folderType);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        // The activity registers as the listener so that onFilesLoaded runs when an upload ends
        // and can close this screen.
        selectionHelper = new CloudUploadController(mActivity);
        selectionHelper.setCallback(this);

        // Requests posted through the presenter report back to this activity's onSuccess and
        // onFailure, since it implements ResponseCallback.
        presenter = new NetPresenter(this);

        topBar = (TopBar) findViewById(R.id.folder_top_bar);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.folder_refresh_layout);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.folder_recycler_view);
        emptyView = (NoDataAndErrorDataView) findViewById(R.id.folder_empty_view);
        recyclerView.setEmptyView(emptyView);
        createFolderButton = (TextView) findViewById(R.id.folder_create_button);
        confirmButton = (TextView) findViewById(R.id.folder_confirm_button);
        // 设置确认按钮的圆角背景
        confirmButton.setBackground(DrawableFactory.createSolidRoundDrawable(
                DisplayUtils.dpToPx(5f), ThemeUtils.resolveThemeAttr(mActivity, R.attr.bind_card).data));
        // 版本23以下手动给创建按钮着色
        if (Build.VERSION.SDK_INT < 23) {
            // drawableTint on compound drawables only takes effect from API 23, so older versions
            // get the theme text color applied in code.
            int color = ThemeUtils.resolveThemeAttr(mActivity, R.attr.text_color).data;
            ThemeUtils.tintCompoundDrawables(createFolderButton, color);
        }

    }

    @Override
    protected void bindListener() {
        // 设置智能刷新的刷新监听器
        refreshLayout.setOnRefreshListener_2(new OooO0OO_2() {
            @Override
            public void OooO0oO(OooOo refreshLayoutRef) {
                // Resetting to page 1 makes onSuccess replace the list and rebuild selectedIds
                // instead of merging into them.
                pageNumber = 1;
                loadFolderList();
            }
        });
        // 设置智能刷新的加载更多监听器
        refreshLayout.setOnLoadMoreListener_2(new OooO00o_2() {
            @Override
            public void OooO0Oo(OooOo refreshLayoutRef) {
                // Reuses pageNumber, which onSuccess has already moved to the next page.
                loadFolderList();
            }
        });
        // 顶部导航栏点击事件
        topBar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAndFinish(); // 清除选择的数据，并关闭此Activity
            }
        });
        // 创建文件夹
        createFolderButton.setOnClickListener(this);
        // 确定按钮
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 从意图中获取文件夹的类型
        if (getIntent() != null) {
            // A missing extra leaves type 1, so brushes are uploaded.
            folderType = getIntent().getIntExtra(StringDecrypter.decrypt(""), 1);
        }
        adapter = new SelectCloudFolderAdapter(mActivity); // 创建列表适配器
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity)); // 设置布局管理器
        // 设置项目之间的间距
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 8dp above every item, including the first.
                outRect.top = DisplayUtils.dpToPx(8f);
            }
        });
        emptyView.setVisibility(View.GONE);
        // Starts the refresh listener, which loads page 1 without a user gesture.
        refreshLayout.autoRefresh(); // 自动刷新
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        clearAndFinish();
    }

    /**
     * 清除已选择的数据，并关闭此Activity
     */
    public void clearAndFinish() {
        // Clearing and then nulling the shared lists drops the staged data, so none of it carries
        // over to the next time the screen opens.
        if (selectedBrushes != null) {
            selectedBrushes.clear();
            selectedBrushes = null;
        }
        if (selectedDrawInfos != null) {
            selectedDrawInfos.clear();
            selectedDrawInfos = null;
        }
        if (selectedPaths != null) {
            selectedPaths.clear();
            selectedPaths = null;
        }
        finish();
    }

    /**
     * 加载文件夹列表
     */
    private void loadFolderList() {
        // 创建获取文件夹列表的参数
        GetFolderListParam param = new GetFolderListParam(folderType, 1, pageNumber, folderCount, pageSize);
        // 执行请求
        presenter.post(param);
    }

    /**
     * 请求成功的回调
     */
    @Override
    public void onSuccess(IParam param, ResultBase resultBase) {
        // 获取列表文件夹信息
        if (113008 == param.code()) {
            CloudGetFolderListResult result = (CloudGetFolderListResult) resultBase;
            // Both states are ended because the reply may answer either a refresh or a load-more.
            refreshLayout.finishRefresh_2();
            refreshLayout.finishLoadMore_2();
            if (result.getData() == null || result.getData().size() == 0) {
                // An empty page turns off load-more, but pageNumber is still raised below.
                refreshLayout.setEnableLoadMore(false);
            } else {
                if (pageNumber == 1) { // 第一页
                    // The first folder is preselected so that the confirm button has a target
                    // without a tap.
                    adapter.setSelectedFolder(result.getData().get(0)); // 设置选中的文件夹
                    adapter.setFolders(result.getData());
                    selectedIds.clear(); // 清除已记录的文件夹id
                    if (adapter.getFolders() != null) {
                        for (int i = 0; i < adapter.getFolders().size(); i++) {
                            selectedIds.add(adapter.getFolders().get(i).getId());
                        }
                    }
                } else {
                    /**
                     * 翻页时新数据可能与已有数据重复，先从已有列表中移除重复的项再追加
                     */
                    ArrayList<Integer> upDateIds = new ArrayList<>();
                    // 找到重复的id
                    for (int i = 0; i < result.getData().size(); i++) {
                        // Example: selectedIds holds {1,2,3} and page 2 returns folders {3,4}.
                        // upDateIds becomes {3}, folder 3 is removed from the adapter list, then 3
                        // and 4 are appended, so folder 3 moves to the end with the newer data.
                        if (selectedIds.contains(result.getData().get(i).getId())) {
                            upDateIds.add(result.getData().get(i).getId());
                        }
                    }
                    if (upDateIds.size() > 0) {
                        ArrayList<CloudFolderModel> deletes = new ArrayList<>();
                        if (adapter.getFolders() != null) {
                            for (int i = 0; i < adapter.getFolders().size(); i++) {
                                if (upDateIds.contains(adapter.getFolders().get(i).getId())) {
                                    // 加入要删除的文件夹集合
                                    deletes.add(adapter.getFolders().get(i));
                                }
                                // During a merge, the ids of folders already listed are added to
                                // selectedIds if they are missing.
                                if (!selectedIds.contains(adapter.getFolders().get(i).getId())) {
                                    selectedIds.add(adapter.getFolders().get(i).getId());
                                }
                            }
                            // 删除
                            adapter.getFolders().removeAll(deletes);
                        }
                    }
                    adapter.addFolders(result.getData());
                }
            }
            // The adapter is attached only on the first reply; later replies just refresh it.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            pageNumber++;
        } else if (113001 == param.code()) { // 创建文件夹
            ToastHelper.showToast(StringDecrypter.decrypt(""));
            // Both type checks guard the casts, so a reply of another type shows the toast but
            // adds nothing.
            if (param instanceof CreateFolderParam && resultBase instanceof CreateFolderResult) {
                CreateFolderParam createFolderParam = (CreateFolderParam) param;
                CreateFolderResult createFolderResult = (CreateFolderResult) resultBase;
                CloudFolderModel folder = new CloudFolderModel();
                folder.setCate(createFolderParam.cate);
                folder.setName(createFolderParam.name);
                // The server returns the new folder's id as the result data; the name and category
                // come from the request.
                folder.setId(createFolderResult.getData());
                // 通知新建的文件夹
                EventBus.getDefault().post(new FolderEvent(folder));
                if (adapter.getFolders() == null) {
                    // addFolder needs a list to add to, for example when the folder is created
                    // before any page has loaded.
                    adapter.setFolders(new ArrayList<CloudFolderModel>());
                }
                adapter.addFolder(folder);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(IParam param, ApiException e) {
        // Stops both indicators whichever request failed. The exception message is appended only
        // when it is non-empty.
        refreshLayout.finishRefresh_2();
        refreshLayout.finishLoadMore_2();
        ToastHelper.showToast(ResourceHelper.getString(R.string.cloud_folder_create_failed) + (e != null && !TextUtils.isEmpty(e.getMessage()) ? StringDecrypter.decrypt("") + e.getMessage() : ""));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.folder_create_button) { // 创建文件夹点击事件
            // 对话框的标题
            String title = StringDecrypter.decrypt("");
            // 输入框的默认内容
            String edit_hint = StringDecrypter.decrypt("");
            // 根据类型设置title 和 edit_hint
            if (folderType == 2) {
                title = StringDecrypter.decrypt("");
                edit_hint = StringDecrypter.decrypt("");
            } else if (folderType == 3) {
                title = StringDecrypter.decrypt("");
                edit_hint = StringDecrypter.decrypt("");
            }
            CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.input_title_dialog_layout, null);
            ((TextView) view.findViewById(R.id.title_text)).setText(title);
            EditText editText = view.findViewById(R.id.group_name);
            editText.setText(edit_hint);
            editText.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(4.0F), 0xfff2f3f5));
            builder.setCustomView(view);
            builder.setFirstButton(R.string.common_cancel, null); // 取消按钮
            // The anonymous listener needs a final copy, because title is reassigned above.
            final String finalTitle = title;
            builder.setSecondButton(R.string.dialog_confirm, new View.OnClickListener() { // 确定按钮
                @Override
                public void onClick(View v) {
                    String text = editText.getText().toString();
                    // Empty input is rejected with a toast, and no request is sent.
                    if (TextUtils.isEmpty(text)) { // 没有内容输入
                        ToastHelper.showToast(StringDecrypter.decrypt("") + finalTitle);
                    } else {
                        // 创建文件夹传这个参数
                        CreateFolderParam folder = new CreateFolderParam(folderType, text);
                        // 开始
                        presenter.post(folder);
                    }
                }
            });
            builder.create().show();
        } else if (v.getId() == R.id.folder_confirm_button) { // 确定按钮
            // Without a selection, for example before the first page has loaded, a toast asks the
            // user to choose.
            if (adapter.getSelectedFolder() != null) {
                CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(mActivity);
                dialogBuilder.setMessage(String.format(ResourceHelper.getString(R.string.cloud_folder_select_folder), adapter.getSelectedFolder().getName()));
                dialogBuilder.setFirstButton(R.string.common_cancel, null); // 取消按钮
                dialogBuilder.setSecondButton(R.string.dialog_confirm, new View.OnClickListener() { // 确认按钮
                    @Override
                    public void onClick(View v) {
                        // Reads the folder selected at the moment of the second confirmation, not
                        // at the moment the dialog opened.
                        performAction(folderType, adapter.getSelectedFolder().getId());
                    }
                });
                dialogBuilder.create().show();
            } else {
                ToastHelper.showToastRes(R.string.cloud_tag_select_tag);
            }
        }
    }

    /**
     * 根据类型调用不同的接口
     */
    public void performAction(int type, int folderId) {
        // Example: type 3 is neither 1 nor 2, so it uploads selectedDrawInfos.
        if (type == 1) { // 笔刷
            selectionHelper.uploadBrushes(folderId, selectedBrushes, 2, null);
        } else if (type == 2) { // 文件路径
            selectionHelper.uploadImages(folderId, selectedPaths, 2, null, false);
        } else { // 绘画信息
            selectionHelper.uploadDrafts(folderId, selectedDrawInfos, 2, null);
        }
    }

    /**
     * This listener callback and the next one have nothing to do on this screen, so both are left
     * empty.
     */
    @Override
    public void onStringsLoaded(int source, ArrayList<String> paths) {
    }

    @Override
    public void onDrawInfosLoaded(int source, ArrayList<DrawInfo> drawInfos) {
    }

    /**
     * Called by the upload controller when an upload ends; it clears the same lists as
     * clearAndFinish.
     */
    @Override
    public void onFilesLoaded(int source, int taskNumber, ArrayList<CloudFileModel> files) {
        //清理已选择的数据
        if (selectedBrushes != null) {
            selectedBrushes.clear();
            selectedBrushes = null;
        }
        if (selectedDrawInfos != null) {
            selectedDrawInfos.clear();
            selectedDrawInfos = null;
        }
        if (selectedPaths != null) {
            selectedPaths.clear();
            selectedPaths = null;
        }
        //发送处理结果
        if (taskNumber >= 0 && files != null && files.size() > 0) {
            EventBus.getDefault().post(new FileBatch(source, taskNumber, files));
        }
        finish();
    }
}
