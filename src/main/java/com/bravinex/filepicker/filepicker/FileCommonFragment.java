/*
 * Lists files found by a background FileQueryTask and lets the user toggle them in the picker's
 * shared selection. onCreateView builds the views with a progress bar showing, then starts the
 * task, which hands its result back through onFilesLoaded. That callback hides the progress bar,
 * shows the empty text when needed, creates the adapter and wires the click handler. Each toggle
 * updates FilePickerConfig's selectedFiles, capped at maxSelectCount, and reports the entry's size
 * as a signed number to the optional SelectedSizeListener.
 */
package com.bravinex.filepicker.filepicker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravinex.filepicker.filepicker.adapter.CommonFileAdapter;
import com.bravinex.filepicker.filepicker.adapter.OnItemClickListener;
import com.bravinex.filepicker.filepicker.model.FileEntity;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;

/**
 * Description:常用位置文件夹扫描
 */
public class FileCommonFragment extends Fragment implements FileQueryTask.QueryCallback {
    private RecyclerView recyclerView;
    private CommonFileAdapter adapter;
    private ProgressBar progressBar;
    private TextView emptyView;
    private SelectedSizeListener selectionListener;
    /**
     * Set in onAttach; initViews uses it for the theme lookup and the divider builder.
     */
    private Activity activity;

    // Decodes an obfuscated int constant (resource ids)
    private static int decode(int i) {
        // Splits the value into four bytes, XORs each with the key and reassembles them in the
        // same order; only the key's low byte matters after masking.
        int[] is = new int[4];
        is[3] = i >> 24 & 0xff;
        is[2] = i >> 16 & 0xff;
        is[1] = i >> 8 & 0xff;
        is[0] = i & 0xff;
        for (int i1 = 0; i1 < is.length; i1++) {
            is[i1] ^= 0x2120aa26;
        }
        return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
    }

    public void setSelectionListener(SelectedSizeListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, otherwise this cast throws.
        this.activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(decode(1495934828), null);
        initViews(inflate);
        // initViews must run first because onFilesLoaded uses the progress bar, empty view and
        // RecyclerView it sets.
        loadFiles();
        return inflate;
    }

    private void loadFiles() {
        // A new task is started for each call and reports back through this fragment's
        // onFilesLoaded.
        FileQueryTask fileQueryTask = new FileQueryTask(getContext(), this);
        fileQueryTask.execute();
    }

    private void initViews(View rootView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView = (RecyclerView) rootView.findViewById(decode(1496264197));
        recyclerView.setLayoutManager(layoutManager);

        //设置ItemDecoration
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(decode(1495410285), typedValue, true);
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration
                .Builder(activity)
                .OooOO0(typedValue.data)
                .OooOOOO(decode(1495344783))
                .build();

        recyclerView.addItemDecoration(itemDecoration);
        emptyView = (TextView) rootView.findViewById(R.id.empty_view);
        progressBar = (ProgressBar) rootView.findViewById(decode(1496260960));
        // The progress bar stays visible until onFilesLoaded hides it.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFilesLoaded(List<FileEntity> files) {
        progressBar.setVisibility(View.GONE);
        if (files.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // The adapter exists only once results arrive, so clicks are handled only after that.
        adapter = new CommonFileAdapter(getContext(), files);
        recyclerView.setAdapter(adapter);
        // The handler is given the same list as the adapter so click positions index the right
        // entry.
        setupListeners(files);
    }

    private void setupListeners(List<FileEntity> files) {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            private static int decode(int i) {
                int[] is = new int[4];
                is[3] = i >> 24 & 0xff;
                is[2] = i >> 16 & 0xff;
                is[1] = i >> 8 & 0xff;
                is[0] = i & 0xff;
                for (int i1 = 0; i1 < is.length; i1++) {
                    is[i1] ^= 0xe673552d;
                }
                return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
            }

            @Override
            public void onItemClick(int position) {
                FileEntity fileEntity = files.get(position);
                fileEntity.getPath();
                ArrayList<FileEntity> selectedFiles = FilePickerConfig.getInstance().selectedFiles;
                if (selectedFiles.contains(fileEntity)) {
                    selectedFiles.remove(fileEntity);
                    if (selectionListener != null) {
                        // The size is stored as text and parsed here; an entry of "2048" reports
                        // -2048 on removal.
                        selectionListener.updateSelectedSize(-Long.parseLong(fileEntity.getSize()));
                    }
                    fileEntity.setSelected(!fileEntity.isSelected());
                    adapter.notifyDataSetChanged();
                } else {
                    // With a maximum of 9 and 9 already chosen, nothing changes and a toast
                    // formatted with the maximum is shown.
                    if (FilePickerConfig.getInstance().selectedFiles.size() < FilePickerConfig.getInstance().maxSelectCount) {
                        selectedFiles.add(fileEntity);
                        if (selectionListener != null) {
                            selectionListener.updateSelectedSize(Long.parseLong(fileEntity.getSize()));
                        }
                        // The flag is flipped rather than set, so it relies on matching membership
                        // in selectedFiles.
                        fileEntity.setSelected(!fileEntity.isSelected());
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getContext(), getString(decode(1379675994), FilePickerConfig.getInstance().maxSelectCount), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
