/*
 * Search screen for picking a user: the typed keyword is handed to a SearchUserFragment, which
 * loads the matching users. The source type and id are read from the intent in setActiContentView
 * and passed to the fragment in initData, which also raises the keyboard. A search can start from
 * the debounced search button or from the keyboard's search action. Both go through performSearch,
 * which rejects empty input with a warning before runSearch resets the fragment. The activity
 * registers on EventBus and closes when a ClipInfo event arrives.
 */
package net.evretro.hsj.activities;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.data.model.ClipInfo;
import net.evretro.hsj.fragments.SearchUserFragment;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.click.DebouncedClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AtFriendSearchActivity extends BaseActivity implements View.OnClickListener {

    FrameLayout contentContainer;
    View closeButton;

    View searchButton;
    EditText searchInput;

    SearchUserFragment searchFragment;

    /**
     * Read from the launching intent, with 0 as the default when an extra is absent.
     */
    private int sourceType;
    private int sourceId;

    @Override
    protected void setActiContentView() {
        setContentView(unscrambleInt(-1796740233));
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        sourceType = intent.getIntExtra(StringDecrypter.decrypt(""), 0);
        sourceId = intent.getIntExtra(StringDecrypter.decrypt(""), 0);
    }

    @Override
    protected void bindListener() {
        // Debounced so that rapid taps do not start several searches.
        searchButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                performSearch();
            }
        });
        closeButton.setOnClickListener(this);
        // Runs after every edit and enables the search button only while the input holds text.
        searchInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                updateSearchButtonState();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        searchInput.setOnEditorActionListener(this::onEditorAction);
        searchInput.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        searchFragment = SearchUserFragment.newInstance(sourceType, sourceId, false);
        getSupportFragmentManager().beginTransaction().add(R.id.contentparent, searchFragment, StringDecrypter.decrypt("")).commit();
        showKeyboard();
    }

    @Override
    protected void initView() {
        contentContainer = (FrameLayout) findViewById(R.id.contentparent);
        searchButton = findViewById(R.id.beginSearch);
        searchInput = (EditText) findViewById(unscrambleInt(-1797069922));
        GradientDrawable background = (GradientDrawable) searchInput.getBackground();
        background.setColor(ThemeUtils.resolveThemeAttr(this, unscrambleInt(-1796216448)).data);
        searchInput.setBackgroundDrawable(background);
        closeButton = findViewById(unscrambleInt(-1797069947));
    }

    /**
     * Returning true consumes the search action; any other action returns false and is left to the
     * default handling.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
            return true;
        }
        return false;
    }

    private void updateSearchButtonState() {
        if (TextUtils.isEmpty(searchInput.getText().toString())) {
            searchButton.setEnabled(false);
        } else {
            searchButton.setEnabled(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddAtUser(ClipInfo item) {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void performSearch() {
        String keywordStr = searchInput.getText().toString();
        if (TextUtils.isEmpty(keywordStr)) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
        } else {
            runSearch(keywordStr);
        }
    }

    /**
     * The list is emptied and the new keyword set before the fragment is asked to refresh, so the
     * refresh uses the new keyword on an empty list.
     */
    private void runSearch(String keyword) {
        hideKeyboard();
        searchFragment.clearAdapter();
        searchFragment.setKeyword(keyword);
        searchFragment.autoRefreshIfPending();
    }

    /**
     * Focusability is restored first because hideKeyboard turns it off, and a non-focusable view
     * cannot take focus from requestFocus.
     */
    private void showKeyboard() {
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        searchInput.findFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(StringDecrypter.decrypt(""));
        imm.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Hides the keyboard through the decor view's window token, then makes the input non-focusable
     * so it cannot take focus again until it is tapped.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(StringDecrypter.decrypt(""));
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        searchInput.clearFocus();
        searchInput.setFocusable(false);
        searchInput.setFocusableInTouchMode(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close button hides the keyboard before finishing.
        if (id == unscrambleInt(-1797069947)) {
            hideKeyboard();
            finish();
        } else if (id == unscrambleInt(-1797069922)) {
            // Tapping the input after a search brings the keyboard back, because hideKeyboard left
            // the input non-focusable.
            focusInput(false);
        }
    }
    /**
     * Returns n with each of its four bytes XORed with the constant's low byte, reassembled in the
     * same order.
     */
    private static int unscrambleInt(int n){int[] binary=new int[4];binary[3]=n>>24&0xff;binary[2]=n>>16&0xff;binary[1]=n>>8&0xff;binary[0]=n&0xff;for(int i=0;i<binary.length;i++){binary[i]^=0xb6d54deb;}return binary[0]&0xff|(binary[1]&0xff)<<8|(binary[2]&0xff)<<16|(binary[3]&0xff)<<24;}

    /**
     * Acts only while the input is non-focusable, which is the state hideKeyboard leaves it in.
     * When clear is true, it also moves the cursor to the end of the text.
     */
    private void focusInput(boolean clear) {
        if (!searchInput.isFocusable()) {
            showKeyboard();
            if (clear) {
                searchInput.setSelection(searchInput.getText().length());
            }
        }
    }
}
