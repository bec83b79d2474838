/*
 * Shows a searchable list of zones parsed from a JSON string and returns the tapped zone to the
 * caller as an activity result. initView builds the adapter, and initData parses the zones and
 * gives the adapter the filtered list. bindListener wires up the back button, item clicks and
 * search field. Typing posts a delayed message to ZoneActivityHandler, which calls filterZones to
 * refill the shared filtered list in place.
 */
package net.evretro.hsj.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meishu.sdk.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.adapters.ZoneAdapter;
import net.evretro.hsj.model.ZoneBean;

import app.text.TextCodec;

public class ZoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key under which onClick stores the chosen ZoneBean in the result Intent.
     */
    public static final String EXTRA_ZONE = TextCodec.decryptText("");

    public ZoneAdapter adapter;
    @BindView(2131297855)
    public ImageView ivBack;

    @BindView(2131297418)
    public EditText etSearch;

    @BindView(2131299213)
    public RecyclerView recyclerView;

    /**
     * The adapter is handed this list object itself, so filterZones clears and refills it rather
     * than replacing it, while allZones keeps the full parsed set.
     */
    public List<ZoneBean> filteredZones = new ArrayList<>();
    public List<ZoneBean> allZones = new ArrayList<>();

    public String zonesJson = TextCodec.decryptText("");

    public ZoneActivityHandler handler;

    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Debounce filtering while typing; filter at once when the field is cleared
            handler.removeMessages(0);
            if (s.length() > 0) {
                handler.sendEmptyMessageDelayed(0, 300);
            } else {
                handler.sendEmptyMessage(0);
            }
        }
    };

    @Override
    public void initView() {
        // initData and bindListener both use the adapter, so this must run before them.
        this.adapter = new ZoneAdapter(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData(Bundle bundle) {
        // The handler must exist before the watcher added in bindListener fires, because
        // onTextChanged posts to it.
        this.handler = new ZoneActivityHandler(this);
        this.allZones = (List) new Gson().fromJson(this.zonesJson, new TypeToken<List<ZoneBean>>() {
        }.getType());

        this.filteredZones.addAll(this.allZones);
        this.adapter.setItems(this.filteredZones);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void bindListener() {
        this.ivBack.setOnClickListener(this);
        this.adapter.setItemClickListener(this);
        this.etSearch.addTextChangedListener(this.searchWatcher);
    }

    /**
     * Runs on the main thread from the handler. Name matching is case-sensitive, but the group
     * must exactly equal the lowercased keyword. For example, typing Ab keeps a zone named "Ab
     * Town" or one whose group is "ab", but not one named "ab town".
     */
    public final void filterZones() {
        this.filteredZones.clear();
        String keyword = etSearch.getText().toString();

        if (TextUtils.isEmpty(keyword)) {
            filteredZones.addAll(allZones);
        } else {
            for (ZoneBean zoneBean : allZones) {
                if (zoneBean.getName().contains(keyword) || zoneBean.getGroup().equals(keyword.toLowerCase())) {
                    filteredZones.add(zoneBean);
                }
            }
        }

        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void setActiContentView() {
        setContentView(R.layout.activity_zone);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.root:
                // For item clicks, the clicked row's ZoneBean is read from its tag, and a row
                // without one is ignored.
                ZoneBean item = (ZoneBean) view.getTag();
                if (item != null) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_ZONE, item);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Holds the activity weakly, so a delayed filter message still queued after the activity is
     * gone doesn't keep it reachable; that message then does nothing.
     */
    public static class ZoneActivityHandler extends Handler {
        public WeakReference<ZoneActivity> activityRef;

        public ZoneActivityHandler(ZoneActivity activity) {
            activityRef = new WeakReference<ZoneActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (activityRef.get() != null) {
                activityRef.get().filterZones();
            }
        }
    }
}
