/*
 * Runs a palette editor screen made of a ColorSettingView picker, a hex EditText and a
 * RecyclerView of BaseColorModel palettes whose data comes from the ColorSettings singleton.
 * Picking a cell in the list loads its color into the picker, and typing six characters or calling
 * setSelectedColor keeps the text field and picker in step, with ignoreTextChange stopping the two
 * from feeding each other. A click on the view whose id matches the unscrambled id writes
 * selectedColor into the selected cell. The top bar adds palettes, list rows can be renamed,
 * deleted or shared, changes to the current model are posted on EventBus, and onStop writes the
 * adapter's models back to ColorSettings.
 */
package net.evretro.hsj.activities;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.CustomColorSettingItemAdapter;
import app.ColorSettings;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.im.ui.group.manager.GroupInviteMembersActivity;
import net.evretro.hsj.model.BaseColorModel;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CompatibalTextInputLayut;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.palette.ColorSettingView;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;
import org.greenrobot.eventbus.EventBus;

public class BaseColorSettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.color_setting)
    ColorSettingView mColorSettingView;

    @BindView(R.id.edit_text)
    EditText edit_text;

    @BindView(R.id.layout1)
    RelativeLayout layout1;

    RecyclerView mRecyclerView;
    TextView save_tv;

    /**
     * Last color taken from the hex field or from setSelectedColor; onClick writes it into the
     * selected cell, and setSelectedColor compares against it to skip repeats.
     */
    private int selectedColor;
    /**
     * Set just before the code itself rewrites edit_text, so afterTextChanged skips one parse and
     * the picker is not re-initialised by its own update.
     */
    private boolean ignoreTextChange = false;
    private ArrayList<BaseColorModel> colorModels;
    private CustomColorSettingItemAdapter adapter;
    private  CommonDialog.Builder dialog;
    /**
     * Row and cell of the selected color, with (-1, -1) meaning nothing is selected; onClick only
     * writes a color when both coordinates are non-negative.
     */
    private Point selectedPoint = new Point(-1, -1);
    /**
     * Caret position saved when a six-character entry is parsed, restored after the next
     * programmatic text change; -1 means none.
     */
    private int cursorPosition=-1;
    /**
     * Template of 20 colors copied into every palette created by addColor.
     */
    private int [] colors = new int[20];
    @Override
    protected void setActiContentView() {
        setContentView(unscrambleInt(-1611865915));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Fills the template before the list exists, so any palette added later starts from these
        // values.
        resetColors();
        colorModels = ColorSettings.getInstance().getColorModels();
        adapter = new CustomColorSettingItemAdapter(this, colorModels, new CustomColorSettingItemAdapter.ColorActionListener() {
            @Override
            public void onColorChanged(Point point, int color) {
                // Copies the coordinates into the field rather than keeping the caller's Point, so
                // the same selectedPoint object later passed to setSelectedPosition stays current.
                selectedPoint.x = point.x;
                selectedPoint.y = point.y;
                // Setting both origin and new color before initPickColor makes the picker show the
                // cell's color as unchanged.
                mColorSettingView.setOriginColor(color);
                mColorSettingView.setNewColor(color);
                mColorSettingView.initPickColor();
            }

            @Override
            public void onDelete(int position) {
                showDeleteDialog(position);
            }

            @Override
            public void onEdit(int position) {
                // Makes this palette the current one in ColorSettings, then reloads the list so
                // the adapter reflects it and broadcasts the returned model.
                BaseColorModel currentModel = ColorSettings.getInstance().selectColorModel(position);
                colorModels = ColorSettings.getInstance().getColorModels();
                adapter.setModels(colorModels);
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(currentModel);
            }

            @Override
            public void onLongPress(int position) {

                // Re-reads the list so the bounds check runs against what ColorSettings holds now,
                // not a possibly stale copy.
                colorModels = ColorSettings.getInstance().getColorModels();
                if (position >= 0 && position < colorModels.size()) {
                    BaseColorModel colorModel = colorModels.get(position);
                    showRenameDialog(position, colorModel.getTitle());
                }

            }

            @Override
            public void onSelect(int position) {
                ArrayList<BaseColorModel> models  =  ColorSettings.getInstance().getColorModels();
                // Shares the palette at this position by launching the invite screen with request
                // code 1001.
                if(position<models.size()){
                    BaseColorModel shareBean = models.get(position);
                    GroupInviteMembersActivity.launchForColorShare(mActivity,1001,true,shareBean);
                }


            }

        });
        // The picker starts at color 0 until a cell or hex value is chosen.
        mColorSettingView.setOriginColor(0);
        mColorSettingView.setNewColor(0);
        mColorSettingView.initPickColor();
        mColorSettingView.setOnColorChangeListener(new ColorSettingListener(this));
        MyItemDecoration itemDecoration = new MyItemDecoration(o00oO0o.OooO0O0(8.0F));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(adapter);

        //调整颜色输入框大小
        ViewGroup.LayoutParams layoutParams = edit_text.getLayoutParams();
        // Falls back to wrap-content params when the field has none yet, so the width assignment
        // below has an object to write to.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        edit_text.setText(StringDecrypter.decrypt(""));
        // A measure spec of 0 is UNSPECIFIED, giving the text's natural width; the field then
        // takes the larger of that and the minimum width.
        edit_text.measure(0, 0);
        layoutParams.width = Math.max(o00oO0o.OooO0O0(70.0F), edit_text.getMeasuredWidth());
        edit_text.setLayoutParams(layoutParams);
    }

    /**
     * Splits the int into four bytes, XORs each with the key, masks back to one byte and
     * reassembles them in the same order. Because of the masking only the key's low byte, 0xE0,
     * has an effect: 0x000000FF becomes 0xE0E0E01F, and applying the method again restores the
     * input.
     */
    private static int unscrambleInt(int input) {
        int[] buf = new int[4];
        buf[3] = (input >> 24) & 0xFF;
        buf[2] = (input >> 16) & 0xFF;
        buf[1] = (input >> 8) & 0xFF;
        buf[0] = input & 0xFF;

        for (int i = 0; i < buf.length; i++) {
            buf[i] ^= 0xAC4A34E0;
        }

        return (buf[0] & 0xFF) | ((buf[1] & 0xFF) << 8) | ((buf[2] & 0xFF) << 16) | ((buf[3] & 0xFF) << 24);
    }

    /**
     * Same byte-wise XOR with a caller-chosen key, so again only the key's low byte matters; for
     * 0x4945D69E that is 0x9E.
     */
    private static int unscrambleInt(int input, int key) {
        int[] buf = new int[4];
        buf[3] = (input >> 24) & 0xFF;
        buf[2] = (input >> 16) & 0xFF;
        buf[1] = (input >> 8) & 0xFF;
        buf[0] = input & 0xFF;

        for (int i = 0; i < buf.length; i++) {
            buf[i] ^= key;
        }

        return (buf[0] & 0xFF) | ((buf[1] & 0xFF) << 8) | ((buf[2] & 0xFF) << 16) | ((buf[3] & 0xFF) << 24);
    }

    @Override
    protected void initView() {
        // Hides layout1 for this screen.
        layout1.setVisibility(View.GONE);
        // Gives the button a rounded solid background whose color is resolved from a theme
        // attribute.
        save_tv.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(8.0F), ThemeUtils.resolveThemeAttr(this, unscrambleInt(-1612390378)).data));
        TopBar topbar = (TopBar) findViewById(R.id.base_color_top_bar);
        topbar.setRightIconDrawable(unscrambleInt(-1612128067));
        topbar.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog();
            }
        });
        topbar.showRightIcon();
        topbar.setTitle(getString(unscrambleInt(-1611538132)));
        topbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    protected void bindListener() {
        save_tv.setOnClickListener(this);
        edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // One-shot skip: the flag is cleared at once, so only the first change after
                // setSelectedColor is ignored, and the saved caret is restored only when it lies
                // within the new text.
                if (ignoreTextChange) {
                    ignoreTextChange = false;
                    if(editable!=null && cursorPosition>0 && cursorPosition<=editable.toString().length()){
                        edit_text.setSelection(cursorPosition);
                    }
                    return;
                }
                // Cleared on every user edit, so a caret from an older parse is never reused.
                cursorPosition= -1;
                // Only an entry of exactly six characters is parsed; shorter or longer input
                // leaves selectedColor and the picker untouched.
                if (editable != null && editable.toString().length() == 6) {
                    cursorPosition= edit_text.getSelectionStart();
                    int colorValue = Color.parseColor(String.format(StringDecrypter.decrypt(""), editable.toString()));
                    selectedColor = colorValue;
                    mColorSettingView.setOriginColor(colorValue);
                    mColorSettingView.setNewColor(colorValue);
                    mColorSettingView.initPickColor();

                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Persists whatever list the adapter holds when the screen stops, including palettes added
        // or recolored here.
        ColorSettings.getInstance().saveColorModels(adapter.getModels());
        hideSoftInput();
    }

    private void showAddDialog() {
        // Kept in the shared dialog field, which showDeleteDialog also overwrites.
        dialog = new CommonDialog.Builder(mActivity);
        View v = LayoutInflater.from(mActivity).inflate(unscrambleInt(-1611865843), null);
        RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.bg_view);
        EditText paletteName = (EditText) v.findViewById(unscrambleInt(-1612061029));
        relativeLayout.setBackground(DrawableFactory.createSolidRoundDrawable(6, ThemeUtils.resolveThemeAttr(mActivity, unscrambleInt(-1612390241)).data));
        // Resource format used to build numbered default names.
        int paletteIndex = unscrambleInt(-1611538096);
        int defaultIndex = 0;
        String defaultName = String.format(ResourceHelper.getString(paletteIndex), defaultIndex);
        // Default-name search only runs when at least two palettes exist; otherwise index 0 is
        // used. Example: with titles for indexes 0 and 1 already in the list, the loop stops at
        // index 2.
        if (colorModels != null && colorModels.size() >=2) {
            ArrayList<String> titles = adapter.getTitles();
            while (titles.contains(defaultName)) {
                defaultIndex++;
                defaultName = String.format(ResourceHelper.getString(paletteIndex), defaultIndex);
            }
        }
        paletteName.setHint(defaultName);
        dialog.setCancelable(true);
        dialog.setCustomView(v);
        // Final copy so the click listener can use the name that ended up as the hint.
        final String hintName = defaultName;
        dialog.setSecondButton(unscrambleInt(-1611536551), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addColor(paletteName, hintName);
            }
        });
        // The first button gets no listener and only closes the dialog.
        dialog.setFirstButton(unscrambleInt(-1611538413), null);
        dialog.create().show();
    }

    private void addColor(EditText paletteTitle, String defaultName) {
        // Copies the template so the new model does not share the activity's colors array.
        int[] buf = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            buf[i] = colors[i];
        }
        BaseColorModel colorModel = new BaseColorModel();
        colorModel.setDefaultTag(false);
        colorModel.setSystemColor(false);
        colorModel.setCardID(app.util3.IdGenerator.generateId());
        colorModel.setColors(buf);
        // An empty entry falls back to the default name that was shown as the hint.
        if (paletteTitle.getText() != null && !paletteTitle.getText().toString().isEmpty()){
            colorModel.setTitle(paletteTitle.getText().toString());
        }else{
            colorModel.setTitle(defaultName);
        }

        // Appends to the activity's list, then hands it to the adapter; it reaches ColorSettings
        // through onStop.
        colorModels.add(colorModel);
        adapter.setModels(colorModels);
        adapter.notifyDataSetChanged();
    }
    private void resetColors(){

        // Loop bound matches the 20-slot colors array.
        for (int i = 0; i < 20; i++) {
            colors[i] = -20000000;
        }
    }


    private void showDeleteDialog(int position) {
        // Shows an error toast and returns when position is outside the checked range.
        if (!(position >= 0 && position <= colorModels.size() )) {
            ToastHelper.showToastRes(unscrambleInt(-1611538119), ToastHelper.ToastType.ERROR);
            return;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
        builder.setMessage(String.format( ResourceHelper.getString(unscrambleInt(-1611538118)), colorModels.get(position).getTitle()));
        // Not cancelable by back or outside touch, so the user must choose one of the two buttons.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.setFirstButton(unscrambleInt(-1611538413), null);
        builder.setSecondButton(unscrambleInt(-1611536551), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selection when its row is the one being deleted, so onClick will not
                // write into a row that no longer exists.
                if(selectedPoint.x==position){
                    selectedPoint.x=-1;
                    selectedPoint.y=-1;
                }
                // ColorSettings removes the entry and returns the updated list; its current model
                // is then broadcast.
                colorModels = ColorSettings.getInstance().removeColorModel(position);
                EventBus.getDefault().post(ColorSettings.getInstance().getCurrentModel());
                adapter.setModels(colorModels);
                adapter.setSelectedPosition(selectedPoint);
                adapter.notifyDataSetChanged();
            }
        });
        this.dialog = builder;
        builder.create().show();

    }
    private void showRenameDialog(final int position, String title) {


        // Builds a rename dialog around an inflated text-input layout.
        View inflate = LayoutInflater.from(this).inflate(unscrambleInt(-1611865513), null, false);
        CompatibalTextInputLayut textInputLayout = inflate.findViewById(R.id.layout_text);
        textInputLayout.setHint(StringDecrypter.decrypt(""));
        final EditText editText = textInputLayout.getEditText();
        editText.setText(title);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setSingleLine(true);
        // The length filter caps typed titles at 10 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        // Puts the caret after the existing title.
        editText.setSelection(title.length());
        editText.getLayoutParams().height = o00oO0o.OooO0O0(60.0F);
        final CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
        builder.setTitle(StringDecrypter.decrypt(""));
        builder.setCustomView(inflate);
        builder.setSecondButton(StringDecrypter.decrypt(""), null);
        final CommonDialog create = builder.create();
        create.show();

        // The rename logic is attached to the dialog's negative button after show(); the second
        // button was created with a null listener.
        create.getNegativeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String titleTxt = editText.getText().toString().trim();
                // Both toast resource ids are unscrambled with the explicit key.
                int errorMessageRes = unscrambleInt(-510682605, 0x4945D69E);
                int successMessageRes = unscrambleInt(-510682607, 0x4945D69E);
                // An empty or all-whitespace title shows a warning and leaves the dialog open.
                if (TextUtils.isEmpty(titleTxt)) {
                    ToastHelper.showToastRes(errorMessageRes, ToastHelper.ToastType.WARNING);
                    return;
                }

                if (titleTxt.length() > 10) {
                    ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
                    return;
                }
                // Changes the model's title in place, then asks ColorSettings to store it; the
                // dialog closes whether or not that succeeds.
                BaseColorModel selectedModel = colorModels.get(position);
                selectedModel.setTitle(titleTxt);
                boolean flag = ColorSettings.getInstance().updateColorModel(selectedModel);
                create.dismiss();
                // On success the adapter is reloaded from ColorSettings rather than the local
                // list; on failure an error toast is shown.
                if (flag) {
                    adapter.setModels(ColorSettings.getInstance().getColorModels());
                    adapter.notifyDataSetChanged();
                    ToastHelper.showToastRes(successMessageRes, ToastHelper.ToastType.SUCCESS);
                } else {
                    ToastHelper.showToastRes(errorMessageRes, ToastHelper.ToastType.ERROR);
                }
            }
        });

    }

    /**
     * Updates selectedColor and the hex field from a color chosen elsewhere; the same color
     * returns at once without touching the text.
     */
    public  void setSelectedColor(int color){
        if(color==selectedColor){
            return;
        }
        selectedColor=color;
        String hex = ColorSettings.getInstance().rgbToHex(selectedColor);
        // Must be set before setText, because setText fires afterTextChanged synchronously.
        ignoreTextChange = true;
        edit_text.setText(hex);
    }

        @Override
    public void onClick(View v) {
        // Writes selectedColor into the selected cell only when a cell is selected and the adapter
        // exists; other clicks are ignored.
        if (v.getId() == unscrambleInt(-1612060485)) {
            if (selectedPoint.x >= 0 && selectedPoint.y >= 0 ) {
                if (adapter!=null){
                    adapter.updateColor(selectedPoint,selectedColor);
                }
            }
        }
    }

    /**
     * Adds a gap of the given pixel count above every row except the first.
     */
    public class MyItemDecoration extends RecyclerView.ItemDecoration {
        private int headHeight = 0;
        public MyItemDecoration(int px) {
            headHeight = px;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Position 0 gets no top offset and, for example, position 1 gets headHeight; every
            // other side is zero.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;
            } else {
                outRect.top = headHeight;
            }
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = 0;
        }
    }
}
