/*
 * Screen where a signed-in user sets up a multiplayer drawing room: its name, public or password
 * access, notice text, player count from 2 to 8, and a normal or pixel canvas with its size.
 * Canvas size is kept as two remembered presets, one per canvas type, plus a working copy.
 * refreshCanvasSizeText reloads the working copy from whichever preset matches the checked type,
 * and the size popup and the custom size dialog write back into it. Submitting validates the form
 * and shows a loading dialog. It then makes sure the IM session is logged in, syncing the
 * dictionary first if its signature is empty, and posts the room through Retrofit. On success it
 * opens PaintActivity with the new room's settings and closes itself.
 */
package net.evretro.hsj.activities;

import net.evretro.draw.utils.DialogHelper;

import app.util3.AppPreferences;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.api.MultiPaintRoomApi;
import net.evretro.hsj.common.Dictionary;
import app.AppState2;
import app.im.ImLoginManager;
import app.collect.AutoGiftManager;
import app.collect.CallbackDispatcher;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.result.CreateRoomResult;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.hsj.theme.UiMode;
import net.evretro.draw.utils.CharCounterWatcher;
import net.evretro.draw.utils.DialogUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.CreateRoomCanvasRateView;
import net.evretro.hsj.view.CustomPopupWindow;

import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MPCreateRoomActivity extends BaseActivity implements View.OnClickListener, CreateRoomCanvasRateView.RateCallback {
    /**
     * Fragment tag used when showing the custom canvas size dialog.
     */
    private static final String dialogTag = StringDecrypter.decrypt("");

    // 还原混淆后的资源 id，每个字节与同一个键异或
    private static int unscrambleId(int p0) {
        // Splits the int into four bytes, lowest first, XORs each with the key and repacks them in
        // the same order. Because each byte is masked to 0xFF, only the key's lowest 8 bits affect
        // the result, and applying the method twice gives back the input.
        int[] parts = new int[4];
        parts[3] = p0 >> 24 & 0xFF;
        parts[2] = p0 >> 16 & 0xFF;
        parts[1] = p0 >> 8 & 0xFF;
        parts[0] = p0 & 0xFF;
        int key = 0x8ED54DF3;
        for (int i = 0; i < parts.length; i++) {
            parts[i] ^= key;
        }
        // Worked case: an input of 0 yields the key's low byte repeated in all four byte
        // positions. Ints passed to this method are only meaningful as resource ids after this
        // step.
        return parts[0] & 0xFF
                | (parts[1] & 0xFF) << 8
                | (parts[2] & 0xFF) << 16
                | (parts[3] & 0xFF) << 24;
    }

    // 同上，创建房间接口回调中使用的键
    private static int unscrambleResponseId(int p0) {
        // Same byte-wise XOR as unscrambleId but with a different key, so an int written for one
        // of these methods maps to a different id if passed to the other.
        int[] parts = new int[4];
        parts[3] = p0 >> 24 & 0xFF;
        parts[2] = p0 >> 16 & 0xFF;
        parts[1] = p0 >> 8 & 0xFF;
        parts[0] = p0 & 0xFF;
        int key = 0xA3FB9358;
        for (int i = 0; i < parts.length; i++) {
            parts[i] ^= key;
        }
        return parts[0] & 0xFF
                | (parts[1] & 0xFF) << 8
                | (parts[2] & 0xFF) << 16
                | (parts[3] & 0xFF) << 24;
    }

    // 同上，字典加载失败回调中使用的键
    private static int unscrambleDictionaryErrorId(int p0) {
        // Same scheme with its own key; the result is looked up as a string resource and placed
        // inside the error toast.
        int[] parts = new int[4];
        parts[3] = p0 >> 24 & 0xFF;
        parts[2] = p0 >> 16 & 0xFF;
        parts[1] = p0 >> 8 & 0xFF;
        parts[0] = p0 & 0xFF;
        int key = 0x27F617B5;
        for (int i = 0; i < parts.length; i++) {
            parts[i] ^= key;
        }
        return parts[0] & 0xFF
                | (parts[1] & 0xFF) << 8
                | (parts[2] & 0xFF) << 16
                | (parts[3] & 0xFF) << 24;
    }

    // 同上，登录失败回调中使用的键
    private static int unscrambleLoginErrorId(int p0) {
        // Same scheme with its own key; its result also feeds a string lookup for an error toast,
        // here after the IM login fails.
        int[] parts = new int[4];
        parts[3] = p0 >> 24 & 0xFF;
        parts[2] = p0 >> 16 & 0xFF;
        parts[1] = p0 >> 8 & 0xFF;
        parts[0] = p0 & 0xFF;
        int key = 0xC6B5EA3D;
        for (int i = 0; i < parts.length; i++) {
            parts[i] ^= key;
        }
        return parts[0] & 0xFF
                | (parts[1] & 0xFF) << 8
                | (parts[2] & 0xFF) << 16
                | (parts[3] & 0xFF) << 24;
    }

    // 同上，画布尺寸列表适配器中使用的键
    private static int unscrambleItemId(int p0) {
        // Same scheme with its own key; the adapter uses it for the row layout and its two format
        // strings.
        int[] parts = new int[4];
        parts[3] = p0 >> 24 & 0xFF;
        parts[2] = p0 >> 16 & 0xFF;
        parts[1] = p0 >> 8 & 0xFF;
        parts[0] = p0 & 0xFF;
        int key = 0xCBAA7949;
        for (int i = 0; i < parts.length; i++) {
            parts[i] ^= key;
        }
        return parts[0] & 0xFF
                | (parts[1] & 0xFF) << 8
                | (parts[2] & 0xFF) << 16
                | (parts[3] & 0xFF) << 24;
    }

    // 房间名称控件
    @BindView(R.id.room_name)
    EditText room_name;
    // 房间权限类型控件，1-公开，2-加密
    @BindView(R.id.type_rg)
    RadioGroup type_rg;
    // 房间权限密码
    @BindView(R.id.password_layout)
    View password_layout;
    // 房间权限密码输入框
    @BindView(R.id.password)
    EditText password;
    // 房间权限密码长度限制控件
    @BindView(R.id.text_password_count)
    TextView text_password_count;
    // 房间权限密码是否展示控件
    @BindView(R.id.divider_line2)
    View divider_line2;
    // 房间名称长度限制控件
    @BindView(R.id.text_words_count)
    TextView text_words_count;
    // 房间权限，最大支持多少人加入
    @BindView(R.id.player_count)
    View player_count;
    // 房间权限最大支持多少人加入的控件
    @BindView(R.id.player_count_tv)
    TextView player_count_tv;
    // 房间权限最大支持多少人加入 图标控件
    @BindView(R.id.player_count_iv)
    View player_count_iv;
    // 画布尺寸图标控件
    @BindView(R.id.canvas_size_iv)
    AppCompatImageView canvas_size_iv;

    // 画布尺寸控件
    @BindView(R.id.canvas_size)
    View canvas_size;

    // 画布尺寸控件，显示宽*高
    @BindView(R.id.canvas_size_tv)
    TextView canvas_size_tv;
    // 每人分配数量显示控件
    @BindView(R.id.canvas_count_personal_tv)
    TextView canvas_count_personal_tv;

    // 画布类型控件
    @BindView(R.id.canvas_type_rg)
    RadioGroup canvas_type_rg;

    // 房间名称和密码长度限制
    private int maxNameLength = 12;
    // 房间权限，最大支持多少人加入
    private int playerCount = 4;
    // 提交事件是否正在执行
    private boolean submitting = false;
    // 创建房间按钮
    @BindView(R.id.create_room)
    View create_room;
    /**
     * 画布尺寸，包括一般和像素两种画布模式下的画布尺寸
     */
    private CanvasRateView.CanvasPreset normalCanvasSize;
    /**
     * Remembered size for the pixel canvas type, kept apart from normalCanvasSize so that
     * switching the canvas type radio restores each type's last choice.
     */
    private CanvasRateView.CanvasPreset pixelCanvasSize;
    /**
     * Working copy read by the size label, the per-player count, the custom size dialog and the
     * create request. refreshCanvasSizeText overwrites its fields from pixelCanvasSize or
     * normalCanvasSize, so any edit must also be stored there to survive.
     */
    private CanvasRateView.CanvasPreset selectedCanvasSize;

    // 画布尺寸转换弹窗
    private CreateRoomCanvasRateView canvasRateDialog;
    // 为 true 时显示像素宽高
    private boolean showWidthLabel = true;

    /**
     * Room notice, limited to 500 counted characters by bindListener; a null text is sent as an
     * empty notice.
     */
    @BindView(R.id.et_room_notice)
    EditText et_room_notice;

    /**
     * Counter label kept up to date by the notice CharCounterWatcher.
     */
    @BindView(R.id.tv_notice_length)
    TextView tv_notice_length;

    /**
     * Called from CanvasDialogCallback when the custom size dialog is dismissed, so the field
     * stops pointing at a closed dialog.
     */
    private void clearCanvasRateDialog() {
        canvasRateDialog = null;
    }

    /**
     * Hides the password row and its divider for the first access option and shows them for the
     * second. Any other checked id, including none, leaves visibility unchanged.
     */
    private void updatePasswordVisibility() {
        int selectedId = type_rg.getCheckedRadioButtonId();
        if (selectedId == unscrambleId(-1929709501)) {
            password_layout.setVisibility(View.GONE);
            divider_line2.setVisibility(View.GONE);
        } else if (selectedId == unscrambleId(-1929709479)) {
            password_layout.setVisibility(View.VISIBLE);
            divider_line2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 画布类型 一般/像素，默认为一般
     */
    private int getCanvasType() {
        // Returns 2 only when the pixel radio is checked; with the normal button or nothing
        // checked (id -1) it returns 1.
        int checkId = canvas_type_rg.getCheckedRadioButtonId();
        return checkId== R.id.canvas_type_pixel ? 2 : 1;
    }

    /**
     * 展示画布尺寸，下拉列表框
     */
    private void showCanvasSizeDialog() {
        // Builds four presets for the current canvas type, in the order 9:16, 3:4, 1:1 and 4:3,
        // all using that type's maximum long side. The last constructor argument is true in the
        // pixel branch and false in the normal one.
        int canvasType = getCanvasType();
        ArrayList<CanvasRateView.CanvasPreset> sizeList = new ArrayList<>();
        if (canvasType == 2) {
            int longSide = PaintVariables.sizeMaxLengthPixel;
            // Integer division happens before the multiply, so the short side is rounded down. A
            // long side of 2000 gives 2000/16 = 125, then 1125, while 1000 gives 62*9 = 558 rather
            // than 562.
            int width = longSide / 16 * 9;
            sizeList.add(new CanvasRateView.CanvasPreset(
                    StringDecrypter.decrypt(""), 9, 16, width, longSide,
                    CanvasRateView.computeRate(this, width, longSide, true), true
            ));
            longSide = PaintVariables.sizeMaxLengthPixel;
            width = longSide / 4 * 3;
            sizeList.add(new CanvasRateView.CanvasPreset(
                    StringDecrypter.decrypt(""), 3, 4, width, longSide,
                    CanvasRateView.computeRate(this, width, longSide, true), true
            ));
            longSide = PaintVariables.sizeMaxLengthPixel;
            sizeList.add(new CanvasRateView.CanvasPreset(
                    StringDecrypter.decrypt(""), 1, 1, longSide, longSide,
                    CanvasRateView.computeRate(this, longSide, longSide, true), true
            ));
            longSide = PaintVariables.sizeMaxLengthPixel;
            width = longSide / 4 * 3;
            // For 4:3 the long side becomes the width and the rounded three-quarter value becomes
            // the height, mirroring the 3:4 entry.
            sizeList.add(new CanvasRateView.CanvasPreset(
                    StringDecrypter.decrypt(""), 4, 3, longSide, width,
                    CanvasRateView.computeRate(this, longSide, width, true), true
            ));
        } else {
            // Normal canvases use sideMaxLength instead of sizeMaxLengthPixel but build the same
            // four ratios in the same order.
            int longSide = PaintVariables.sideMaxLength;
            int width = longSide / 16 * 9;
            sizeList.add(new CanvasRateView.CanvasPreset(
                    StringDecrypter.decrypt(""), 9, 16, width, longSide,
                    CanvasRateView.computeRate(this, width, longSide, true), false
            ));
            longSide = PaintVariables.sideMaxLength;
            width = longSide / 4 * 3;
            sizeList.add(new CanvasRateView.CanvasPreset(
                    StringDecrypter.decrypt(""), 3, 4, width, longSide,
                    CanvasRateView.computeRate(this, width, longSide, true), false
            ));
            longSide = PaintVariables.sideMaxLength;
            sizeList.add(new CanvasRateView.CanvasPreset(
                    StringDecrypter.decrypt(""), 1, 1, longSide, longSide,
                    CanvasRateView.computeRate(this, longSide, longSide, true), false
            ));
            longSide = PaintVariables.sideMaxLength;
            width = longSide / 4 * 3;
            sizeList.add(new CanvasRateView.CanvasPreset(
                    StringDecrypter.decrypt(""), 4, 3, longSide, width,
                    CanvasRateView.computeRate(this, longSide, width, true), false
            ));
        }
        // Per-row height used to size the popup, read from a dimension resource.
        int item2Font = (int) ResourceHelper.getDimension(unscrambleId(-1930103935));
        // Popup width is the smaller of 300dp and three quarters of the screen width.
        final int popWidth = (int) Math.min(
                DisplayUtils.dpToPx(300f),
                AppState2.screenWidth * 3f / 4f
        );
        // Height is two 40dp bands plus one row per preset. For example, if 40dp were 120px and a
        // row 150px, four presets give 240 + 600 = 840px.
        final int popHeight = DisplayUtils.dpToPx(40f) * 2 + sizeList.size() * item2Font;
        final View popView = LayoutInflater.from(mActivity).inflate(unscrambleId(-1929383395), null);

        final CustomPopupWindow.Builder builder = new CustomPopupWindow.Builder(mActivity);
        builder.setContentView(popView);
        builder.setSize(popWidth, popHeight);
        final CustomPopupWindow popup = builder.create();
        final View bgView = popView.findViewById(R.id.bg_view);

        // The custom entry rereads the canvas type at click time and opens the free size dialog
        // seeded from selectedCanvasSize, then closes this popup.
        popView.findViewById(R.id.custom_canvas_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int canvasType = getCanvasType();
                showCanvasRateDialog(canvasType);
                popup.dismissPopup();
            }
        });

        final RecyclerView recyclerView = (RecyclerView) popView.findViewById(unscrambleId(-1929710544));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        final CanvasSizeItemAdapter adapter = new CanvasSizeItemAdapter(
                mActivity, sizeList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's tag holds its preset, set in onBindViewHolder, so selectedCanvasSize
                // now refers to that list object. It is copied into the store for the type
                // captured when the popup opened, then refreshCanvasSizeText copies the store back
                // and updates the labels.
                selectedCanvasSize = (CanvasRateView.CanvasPreset) v.getTag();
                if (canvasType == 2) {
                    pixelCanvasSize.copyFrom(selectedCanvasSize);
                } else {
                    normalCanvasSize.copyFrom(selectedCanvasSize);
                }
                // Switches the label back to pixel width and height after a preset is picked.
                showWidthLabel = true;
                refreshCanvasSizeText();
                popup.dismissPopup();
            }
        }, canvasType == 2);
        // 2 is View.OVER_SCROLL_NEVER, which turns off the overscroll effect for the list.
        recyclerView.setOverScrollMode(2);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        // The background colour comes from a theme attribute resolved each time the popup opens,
        // so it follows the active theme.
        bgView.setBackground(DrawableFactory.createSolidRoundDrawable(
                DisplayUtils.dpToPx(8f),
                ThemeUtils.resolveThemeAttr(mActivity, unscrambleId(-1929907816)).data
        ));
        // Anchors the popup below the canvas size row.
        popup.showAsDropDown(canvas_size);
    }

    /**
     * Binds the preset list into rows showing title, width by height, and a per-player count.
     * Every row shares the one click listener passed in, which identifies the row through its view
     * tag.
     */
    public class CanvasSizeItemAdapter extends RecyclerView.Adapter<CanvasSizeItemAdapter.ViewHolder> {

        private Context context;
        private ArrayList<CanvasRateView.CanvasPreset> items;
        private View.OnClickListener itemClickListener;

        public CanvasSizeItemAdapter(Context context, ArrayList<CanvasRateView.CanvasPreset> items, View.OnClickListener itemClickListener, boolean pixelMode) {
            this.context = context;
            this.items = items;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Title and size go through two format strings from resources; the size string takes
            // width and then height as its two arguments.
            CanvasRateView.CanvasPreset canvasPreset = items.get(position);
            holder.descText.setText(String.format(ResourceHelper.getString(unscrambleItemId(911755352)), canvasPreset.title));
            holder.sizeText.setText(String.format(ResourceHelper.getString(unscrambleItemId(911755355)), canvasPreset.width, canvasPreset.height));
            // The per-player share uses integer division, so 30 layers with 4 players shows 7.
            // playerCount is read live from the activity and is always between 2 and 8, so it is
            // never zero.
            holder.countText.setText((canvasPreset.layers / playerCount) + StringDecrypter.decrypt(""));
            // The tag is set again on every bind, so a recycled row carries the preset of its
            // current position when clicked.
            holder.itemView.setTag(canvasPreset);
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(unscrambleItemId(910510489), parent, false);
            return new ViewHolder(itemView, itemClickListener);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView descText;
            private TextView sizeText;
            private TextView countText;

            private ViewHolder(View itemView, View.OnClickListener onClickListener) {
                super(itemView);
                descText = (TextView) itemView.findViewById(R.id.desc);
                sizeText = (TextView) itemView.findViewById(R.id.desc1);
                countText = (TextView) itemView.findViewById(R.id.layout_count);
                // The click listener is attached once per created holder, not per bind; it relies
                // on the tag set during binding.
                itemView.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Starts the screen with no extras; initData reads nothing, so all starting state comes from
     * initView.
     */
    public static void launch(Context context){
        Intent intent = new Intent(context,
                MPCreateRoomActivity.class);
        context.startActivity(intent);
    }


    /**
     * Reloads the working copy from the stored preset for the checked canvas type, so toggling the
     * type radio shows that type's last choice. It then renders the size and the per-player count.
     */
    private void refreshCanvasSizeText() {
        int type = getCanvasType();
        selectedCanvasSize.copyFrom(type == 2
                        ? pixelCanvasSize : normalCanvasSize);
        if (showWidthLabel) {
            canvas_size_tv.setText(selectedCanvasSize.width + StringDecrypter.decrypt("") + selectedCanvasSize.height);
        } else {
            canvas_size_tv.setText(selectedCanvasSize.widthMm + StringDecrypter.decrypt("") + selectedCanvasSize.heightMm);
        }
        // Same integer division as the list rows: layers divided by playerCount, rounded down.
        canvas_count_personal_tv.setText(StringDecrypter.decrypt("") + (selectedCanvasSize.layers / playerCount));
    }

    /**
     * Fills the count format string with the current playerCount; the same string labels each
     * entry of the player count menu.
     */
    private void updatePlayerCountText() {
        player_count_tv.setText(String.format(getString(unscrambleId(-1931282442)), playerCount));
    }

    /**
     * Validates the form, then chains an optional dictionary sync, the IM login and the create
     * request. The form stays locked by submitting until hideLoadingMark runs.
     */
    private void submitCreateRoom() {
        // A second tap while a request is in flight only shows a toast.
        if (submitting) {
            ToastHelper.show(unscrambleId(-1931283913));
            return;
        }
        // The name is trimmed, so a name made only of spaces is rejected as empty.
        final String roomName = room_name.getText().toString().trim();
        if (TextUtils.isEmpty(roomName)) {
            ToastHelper.show(unscrambleId(-1931282871), ToastHelper.ToastType.WARNING);
            return;
        }

        // The password is not trimmed and is read whichever access type is chosen.
        final String roomPassword = password.getText().toString();
        int roomPermissionType;
        // Anything other than the first access option, including no selection, counts as password
        // protected (2).
        if (type_rg.getCheckedRadioButtonId() == unscrambleId(-1929709501)) {
            roomPermissionType = 1;
        } else {
            roomPermissionType = 2;
        }
        // Password rooms need a non-empty password.
        if (roomPermissionType == 2 && TextUtils.isEmpty(roomPassword)) {
            ToastHelper.show(unscrambleId(-1931282608), ToastHelper.ToastType.WARNING);
            return;
        }

        // Snapshot of the count at submit time, so the request uses the value chosen when the
        // button was pressed.
        final int playerCount = this.playerCount;
        final String roomNotice = et_room_notice.getText()!=null?et_room_notice.getText().toString():"";
        // Set before any async work, so a repeated tap is caught by the check above.
        submitting = true;

        // Shared end step for each failure path and for every completed response; it clears the
        // busy flag and closes the loading dialog.
        final Runnable hideLoadingMark = new Runnable() {
            @Override
            public void run() {
                submitting = false;
                dismissBaseLoadingDialog();
            }
        };

        showBaseLoadingDialog();

        // Error format string with one slot for a detail message.
        final String errStr = ResourceHelper.getString(unscrambleId(-1931283920));
        final int finalRoomPermissionType = roomPermissionType;
        final String finalRoomNotice = roomNotice;
        // The canvas type is fixed here at submit; width and height are read inside the task when
        // it runs.
        final int canvasType = getCanvasType();
        final Runnable createTask = new Runnable() {
            @Override
            public void run() {
                int canvasWidth = selectedCanvasSize.width;
                int canvasHeight = selectedCanvasSize.height;
                // Sends name, user id, player count, password, access type, two fixed values, the
                // user's real name, notice, canvas size and type. Retrofit on Android delivers the
                // callback on the main thread, so it can update views and start activities
                // directly.
                RetrofitManager.getInstance()
                        .createLegacyApi(MultiPaintRoomApi.class)
                        .createRoom(
                        roomName, AppState2.currentUser.getId(),
                                playerCount, roomPassword, finalRoomPermissionType, 1, 6,
                                AppState2.currentUser.getRealName(), finalRoomNotice, canvasWidth,
                        canvasHeight, canvasType
                )
                        .enqueue(new Callback<CreateRoomResult>() {
                            @Override
                            public void onFailure(Call<CreateRoomResult> call, Throwable t) {
                                // Network or conversion failure is shown with an empty detail.
                                ToastHelper.show(String.format(errStr, ""), ToastHelper.ToastType.ERROR);
                                hideLoadingMark.run();
                            }

                            @Override
                            public void onResponse(Call<CreateRoomResult> call, Response<CreateRoomResult> response) {
                                // body() is null for non-2xx responses, which falls through to the
                                // generic error below.
                                CreateRoomResult mResult = response.body();
                                if (mResult != null) {
                                    // Status 0 with data means the room was created; any other
                                    // status, or missing data, is handled by the branches below.
                                    if (mResult.getStatus() == 0 && mResult.getData() != null) {
                                        // This static flag on the list screen is set as soon as
                                        // the server reports the room, even if the server address
                                        // then turns out to be missing.
                                        MPRoomListActivity.needRefresh = true;
                                        String wsAddr = mResult.getData().getServerAddress();
                                        // Without a server address the paint screen is not opened,
                                        // and a generic error is shown instead.
                                        if (!TextUtils.isEmpty(wsAddr)) {
                                            PaintVariables vars = new PaintVariables();
                                            // Builds the join settings for PaintActivity:
                                            // multiplayer, first join, room id, group id, server
                                            // address, canvas size and type, and password.
                                            vars.setLoadMode(1)
                                                    .setFixDraft(false)
                                                    .setActiveId(-1)
                                                    .setActiveName("")
                                                    .setRoomNum(mResult.getData().getRoomId())
                                                    .setGroupId(mResult.getData().getGroupId())
                                                    .setMultiPlayer(true)
                                                    .setFirstJoinRoom(true)
                                                    .setWsAddr(wsAddr)
                                                    .setWidth(canvasWidth)
                                                    .setHeight(canvasHeight)
                                                    .setCanvasType(canvasType)
                                                    .setRoomPwd(roomPassword);
                                            PaintActivity.launch(MPCreateRoomActivity.this, null, vars);
                                            // Stores the room id with its password through
                                            // AppPreferences.addRecentEntry, only when a password
                                            // was entered.
                                            if (!TextUtils.isEmpty(roomPassword)) {
                                                AppPreferences.addRecentEntry(mResult.getData().getRoomId(), roomPassword);
                                            }
                                            // Closes this screen so that going back from the
                                            // canvas does not return to the form.
                                            finish();
                                        } else {
                                            ToastHelper.show(String.format(errStr, ""), ToastHelper.ToastType.ERROR);
                                        }
                                    } else if (mResult.getStatus() == 100) {
                                        // Status 100 shows a VIP prompt dialog instead of an error
                                        // toast.
                                        DialogHelper.showVipPrompt(MPCreateRoomActivity.this, MPCreateRoomActivity.this.getString(unscrambleResponseId(659119189)), 8);
                                    } else {
                                        // Other statuses show the server message inside the error
                                        // string, or an empty detail when there is none.
                                        String errWord = TextUtils.isEmpty(mResult.getMsg()) ? "" : mResult.getMsg();
                                        ToastHelper.show(String.format(errStr, errWord), ToastHelper.ToastType.ERROR);
                                    }
                                } else {
                                    ToastHelper.show(String.format(errStr, ""), ToastHelper.ToastType.ERROR);
                                }
                                // Runs after every response branch, including success, where
                                // finish() was already called.
                                hideLoadingMark.run();
                            }
                        });
            }
        };

        // When the IM session is down, the order is dictionary sync if needed, then IM login, then
        // createTask. A failure at either step ends the flow with its own error text.
        if (!ImLoginManager.getInstance().isLoggedIn()) {
            CallbackDispatcher.ResultListener loginListener = new CallbackDispatcher.ResultListener() {
                @Override
                public void onFailed(final String message) {
                    hideLoadingMark.run();
                    ToastHelper.show(String.format(errStr, ResourceHelper.getString(unscrambleDictionaryErrorId(-895175016))), ToastHelper.ToastType.ERROR);
                }

                @Override
                public void onSuccess(Object result) {
                    ImLoginManager.getInstance().login(new ImLoginManager.LoginCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFailed(String message) {
                            hideLoadingMark.run();
                            ToastHelper.show(String.format(errStr, ResourceHelper.getString(unscrambleLoginErrorId(1110195728))), ToastHelper.ToastType.ERROR);
                        }

                        @Override
                        public void onLoginSuccess() {
                            createTask.run();
                        }
                    });
                }
            };
            // loginListener.onSuccess is the next step. It is handed to syncDictionary when the
            // signature is empty, or called directly when the signature is already present.
            if (Dictionary.INSTANCE.signatureIsEmpty()) {
                AutoGiftManager.getInstance().syncDictionary(loginListener);
            } else {
                loginListener.onSuccess(null);
            }
        } else {
            // Already logged in, so the request is sent at once.
            createTask.run();
        }
    }

    /**
     * Lists counts 2 to 8 and uses each count as its menu item id, so the clicked item's id
     * becomes the new playerCount.
     */
    private void showPlayerCountMenu() {
        final PopupMenu popupMenu = new PopupMenu(this, player_count, Gravity.BOTTOM);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                playerCount = item.getItemId();
                updatePlayerCountText();
                // Per-player counts depend on playerCount, so the size text is refreshed as well.
                refreshCanvasSizeText();
                return true;
            }
        });
        for (int i = 2; i <= 8; ++i) {
            popupMenu.getMenu().add(0, i, 0, String.format(getString(unscrambleId(-1931282442)), i));
        }
        popupMenu.show();
    }

    /**
     * Opens the free size dialog, seeded with the working size, the limits for the given type and
     * playerCount as its divisor. Its result comes back through onRateConfirmed.
     */
    private void showCanvasRateDialog(int canvasType) {
        boolean pixelMode = canvasType == 2;
        canvasRateDialog = new CreateRoomCanvasRateView();
        Bundle bundle = new Bundle();
        canvasRateDialog.setArguments(bundle);
        canvasRateDialog.setListener(this);
        canvasRateDialog.setDefaultWidth(selectedCanvasSize.width);
        canvasRateDialog.setDefaultHeight(selectedCanvasSize.height);
        canvasRateDialog.setContentWidth(AppState2.screenWidth);
        canvasRateDialog.setBottomMargin(AppState2.screenHeight);
        // Pixel and normal canvases take separate maximum and minimum limits from PaintVariables.
        canvasRateDialog.setMaxPixels(pixelMode ? PaintVariables.PixelCanvasMaxSize : PaintVariables.NormalCanvasMaxSize);
        canvasRateDialog.setMinPixels(pixelMode ? PaintVariables.PixelCanvasMinSize : PaintVariables.NormalCanvasMinSize);
        canvasRateDialog.setCanceledOnTouchOutside(false);
        canvasRateDialog.setPixelMode(showWidthLabel);
        canvasRateDialog.setDefaultWidthInches(selectedCanvasSize.widthMm);
        canvasRateDialog.setDefaultHeightInches(selectedCanvasSize.heightMm);
        canvasRateDialog.setScaleDivisor(playerCount);
        // The dismiss listener holds the activity through a WeakReference, so it does not keep a
        // finished activity reachable.
        canvasRateDialog.setDismissListener(new CanvasDialogCallback(new WeakReference<>(this)));
        canvasRateDialog.setAltTitle(pixelMode);
        canvasRateDialog.show(getSupportFragmentManager(), dialogTag);
    }

    /**
     * Writes the confirmed values into the working copy, stores them into the preset for the
     * checked type, then refreshes. Storing must come first, because refreshCanvasSizeText
     * overwrites the working copy from that preset.
     */
    @Override
    public void onRateConfirmed(int widthPx, int heightPx, float widthMm, float heightMm, int dpi, boolean fitToWidth, int layers) {
        showWidthLabel = true;
        selectedCanvasSize.width = widthPx;
        selectedCanvasSize.height = heightPx;
        selectedCanvasSize.layers = layers;
        selectedCanvasSize.widthMm = widthMm;
        selectedCanvasSize.heightMm = heightMm;
        if (getCanvasType() == 2) {
            pixelCanvasSize.copyFrom(selectedCanvasSize);
        } else {
            normalCanvasSize.copyFrom(selectedCanvasSize);
        }
        refreshCanvasSizeText();
    }

    /**
     * A static nested class, so it holds no implicit reference to the activity beyond the weak
     * one.
     */
    static class CanvasDialogCallback implements BaseDialogFragment.DismissListener {

        private WeakReference<MPCreateRoomActivity> activityRef;

        public CanvasDialogCallback(WeakReference<MPCreateRoomActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void onDismissed() {
            // Skips the call once the activity has been collected.
            if (activityRef.get() != null) {
                activityRef.get().clearCanvasRateDialog();
            }
        }
    }

    /**
     * Wires up clicks, radio changes, character counters and scrolling of the notice box.
     */
    @Override
    protected void bindListener() {
        player_count.setOnClickListener(this);
        create_room.setOnClickListener(this);
        canvas_size.setOnClickListener(this);

        type_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updatePasswordVisibility();
            }
        });

        canvas_type_rg.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        refreshCanvasSizeText();
                    }
                }
        );


        // Name and password both use maxNameLength (12) as their limit.
        CharCounterWatcher textWatcher1 = new CharCounterWatcher(maxNameLength,room_name,text_words_count,null);
        room_name.addTextChangedListener(textWatcher1);

        CharCounterWatcher textWatcher2 = new CharCounterWatcher(maxNameLength,password,text_password_count,null);
        password.addTextChangedListener(textWatcher2);

        // The notice limit is 500, with tv_notice_length as its counter.
        CharCounterWatcher textWatcher3 = new CharCounterWatcher(500,et_room_notice,tv_notice_length,null);
        et_room_notice.addTextChangedListener(textWatcher3);

        // Lets the notice box scroll its own text inside a scrolling parent.
        et_room_notice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only when the box can scroll up or down does it stop the parent from
                // intercepting the gesture; the block is released on ACTION_UP.
                if (et_room_notice.canScrollVertically(1) || et_room_notice.canScrollVertically(-1)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves the normal EditText touch handling in place.
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Applies theme-dependent backgrounds, then builds the initial 9:16 presets and updates the
     * labels. The presets must exist before refreshCanvasSizeText, which dereferences them.
     */
    @Override
    protected void initView() {
        // The night theme takes the row colour from a resource; other modes use the opaque light
        // grey 0xFFF2F4F5 (ARGB).
        if (PreferenceStore.getUserThemeMode() == UiMode.Night.ordinal()){
            player_count.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(8.0f), ResourceHelper.getColor(unscrambleId(-1930038634))));
            canvas_size.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(8.0f), ResourceHelper.getColor(unscrambleId(-1930038634))));
        }else {
            player_count.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(8.0f), 0xfff2f4f5));
            canvas_size.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(8.0f), 0xfff2f4f5));
        }
        create_room.setBackground(
                DrawableFactory.createSolidRoundDrawable(
                        o00oO0o.OooO0O0(8.0f),
                        ThemeUtils.resolveThemeAttr(this, unscrambleId(-1929907451)).data
                )
        );

        // Normal default is 9:16 on sideMaxLength, with the same rounding as the popup presets.
        int longSide = PaintVariables.sideMaxLength;
        int width = longSide / 16 * 9;
        int height = longSide;
        int maxLayers = CanvasRateView.computeRate(this, width, longSide, true);
        // selectedCanvasSize starts equal to the normal preset; refreshCanvasSizeText below copies
        // from the preset of the checked type anyway.
        selectedCanvasSize = new CanvasRateView.CanvasPreset(StringDecrypter.decrypt(""), 9, 16, width, height, maxLayers, false);
        normalCanvasSize = new CanvasRateView.CanvasPreset(StringDecrypter.decrypt(""), 9, 16, width, height,
                CanvasRateView.computeRate(this, width, longSide, true), false);

        // Pixel default is 9:16 on sizeMaxLengthPixel.
        int pixelLongSide = PaintVariables.sizeMaxLengthPixel;
        int pixelWidth = pixelLongSide / 16 * 9;
        int pixelHeight = pixelLongSide;
        int pixelLayers = CanvasRateView.computeRate(this, pixelWidth, pixelLongSide, true);
        pixelCanvasSize = new CanvasRateView.CanvasPreset(StringDecrypter.decrypt(""), 9, 16,
                pixelWidth, pixelHeight, pixelLayers, true);
        // Applies the initial radio states to the password row, the count label and the size
        // label.
        updatePasswordVisibility();
        updatePlayerCountText();
        refreshCanvasSizeText();

    }

    @Override
    protected void setActiContentView() {
        // The layout resource id goes through unscrambleId like the other ids here.
        setContentView(unscrambleId(-1929382964));
    }

    @Override
    public void onClick(View v) {
        // Each branch hides the soft keyboard before opening a popup or submitting.
        int vId = v.getId();
        if (vId == R.id.canvas_size) {
            hideSoftInput();
            showCanvasSizeDialog();

        } else if (vId == R.id.create_room) {
            hideSoftInput();
            submitCreateRoom();

        } else if (vId == unscrambleId(-1929710354)) {
            // The player count row's id is compared through unscrambleId, unlike the other two
            // rows, which use R.id.
            hideSoftInput();
            showPlayerCountMenu();
        }
    }
}
