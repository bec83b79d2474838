/*
 * Shows a browsable file list in a RecyclerView and lets the user pick files into the picker's
 * shared selection. In normal mode it starts at the external storage root and lists entries
 * filtered by the first configured extension. In common mode it starts at a top level built from a
 * saved list of folder paths. Tapping a folder descends into it and tapping the bottom bar goes
 * back up. Tapping a file toggles it in FilePickerConfig's selectedFiles, capped by
 * maxSelectCount, and each change reports a signed byte count to the optional
 * SelectedSizeListener.
 */
package com.bravinex.filepicker.filepicker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravinex.filepicker.filepicker.adapter.AllFileAdapter;
import com.bravinex.filepicker.filepicker.adapter.OnItemClickListener;
import com.bravinex.filepicker.filepicker.model.FileEntity;
import com.bravinex.filepicker.filepicker.utils.FileUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.model.CommonFolders;
import net.evretro.draw.utils.FileHelper;
import app.util3.JsonUtils;

public class FileAllFragment extends Fragment {
    private RecyclerView recyclerView;
    private TextView emptyView;
    private View bottomBar;
    private AllFileAdapter adapter;
    private String[] fileTypes;
    private ExtensionFileFilter fileFilter;
    /**
     * In common mode the empty string marks the top level built from the saved folders; otherwise
     * this holds the absolute path being shown.
     */
    private String currentPath;//当前目录/指定目录/其他目录
    /**
     * Only set in normal mode; the bottom bar's back action stops here.
     */
    private String rootPath;//根目录
    /**
     * The list the adapter currently shows; click positions index into it, so it must be the same
     * list last handed to the adapter.
     */
    private List<FileEntity> currentEntities;
    /**
     * Filled only in common mode and kept so that going back to the top level rebuilds the list
     * without rereading the saved file.
     */
    private List<FileEntity> rootEntities;
    private SelectedSizeListener selectionListener;
    private boolean isCommon;

    private Activity activity;

    // Decodes an obfuscated int constant (resource ids)
    private static int decode(int i) {
        // Splits the value into four bytes, low byte first, XORs each with the key and packs them
        // back in the same order; because of the 0xff masks only the key's low byte has any
        // effect.
        int[] is = new int[4];
        is[3] = i >> 24 & 0xff;
        is[2] = i >> 16 & 0xff;
        is[1] = i >> 8 & 0xff;
        is[0] = i & 0xff;
        for (int i1 = 0; i1 < is.length; i1++) {
            is[i1] ^= 0x1b58638c;
        }
        return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
    }

    /**
     * The flag goes into the arguments Bundle so it survives recreation of the fragment; initViews
     * reads it back.
     */
    public static FileAllFragment newInstance(boolean isCommon) {
        Bundle args = new Bundle();
        args.putBoolean("isCommon", isCommon);
        FileAllFragment fragment = new FileAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setSelectionListener(SelectedSizeListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, otherwise this cast throws; initViews later uses
        // it for the theme lookup and the divider builder.
        this.activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(decode(-209678907), null);
        // Order matters: initViews sets isCommon, fileTypes and the views that loadData uses.
        // refresh then attaches the listeners to the adapter it creates, and none when there is
        // none.
        initViews(view);
        refresh();
        return view;
    }

    private void loadData() {
        // With storage unmounted no adapter is created on a first call, so setupListeners and
        // selectAll return early; on a later refresh the previous adapter and list stay in place.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getContext(), decode(-207779610), Toast.LENGTH_SHORT).show();
            return;
        }
        if (isCommon) {
            currentPath = "";
            fileFilter = new ExtensionFileFilter(fileTypes, true);
            // A missing or unreadable file, or one without paths, leaves both lists empty.
            CommonFolders commonFolders = JsonUtils.readFromAppFile(FileHelper.getCommonFoldersPath(), CommonFolders.class);
            currentEntities = new ArrayList<>();
            this.rootEntities = new ArrayList<>();
            if (commonFolders != null && commonFolders.getPaths() != null) {
                for (String str : commonFolders.getPaths()) {
                    // Null paths and paths that no longer exist are skipped; the same FileEntity
                    // goes into both lists, so a selection flag set on one shows in the other.
                    if (str != null && new File(str).exists()) {
                        FileEntity fileEntity = new FileEntity(str, new File(str), false);
                        currentEntities.add(fileEntity);
                        rootEntities.add(fileEntity);
                    }
                }
            }
        } else {
            this.fileFilter = new ExtensionFileFilter(fileTypes);
            currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            this.rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // Only this branch goes through loadEntities, so only here is the empty view updated.
            this.currentEntities = this.loadEntities(currentPath);
        }
        // A new adapter is built on every load, which is why refresh must reattach the listeners
        // afterwards.
        adapter = new AllFileAdapter(getContext(), currentEntities);
        recyclerView.setAdapter(adapter);
        // The bottom bar is the back control and is hidden when the starting list has nothing in
        // it.
        if (this.adapter.getItemCount() == 0) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    private List<FileEntity> loadEntities(String path) {
        // Lists the folder through the current filter and shows the empty view when nothing
        // matches.
        List<FileEntity> entities = FileUtils.queryEntities(path, this.fileFilter);
        if (entities.size() > 0) {
            this.emptyView.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
        }
        return entities;
    }


    private void initViews(View rootView) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            isCommon = arguments.getBoolean("isCommon", false);
        }
        // Only the first extension of the first configured file type is used; an empty type list
        // or extension array makes this throw.
        fileTypes = new String[]{FilePickerConfig.getInstance().fileTypes.get(0).extensions[0]};
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView = (RecyclerView) rootView.findViewById(decode(-209353569));
        recyclerView.setLayoutManager(layoutManager);

        //设置ItemDecoration
        TypedValue typedValue = new TypedValue();
        // resolveAttribute with true follows references, so typedValue.data holds the final value
        // passed to the divider builder.
        activity.getTheme().resolveAttribute(decode(-209154873), typedValue, true);
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration
                .Builder(activity)
                .OooOO0(typedValue.data)
                .OooOOOO(decode(-208958427))
                .build();

        recyclerView.addItemDecoration(itemDecoration);
        emptyView = (TextView) rootView.findViewById(R.id.empty_view);
        bottomBar = rootView.findViewById(decode(-209353159));
    }


    /**
     * Reloads from the starting location, discarding any folder the user had navigated into, then
     * wires the new adapter.
     */
    public void refresh() {
        loadData();
        setupListeners();
    }

    /**
     * Selects (up to the picker's limit) or deselects every file of the shown folder; folders are
     * left alone. The listener gets each file's length, negated on removal.
     */
    public void selectAll(boolean select) {
        // No adapter exists before onCreateView or when storage was unavailable on the first load.
        if (adapter == null) {
            return;
        }
        ArrayList<FileEntity> selectedFiles = FilePickerConfig.getInstance().selectedFiles;
        for (FileEntity fileEntity : currentEntities) {
            File file = fileEntity.getFile();
            // Entries already in the target state are skipped so the listener is not counted
            // twice; selecting with 2 of 5 files already chosen reports only the other 3 lengths.
            if (file == null || file.isDirectory() || selectedFiles.contains(fileEntity) == select) {
                continue;
            }
            if (select) {
                // Stops at the limit: with a maximum of 9 and 7 already chosen, only the next two
                // files are added.
                if (selectedFiles.size() >= FilePickerConfig.getInstance().maxSelectCount) {
                    break;
                }
                selectedFiles.add(fileEntity);
            } else {
                selectedFiles.remove(fileEntity);
            }
            fileEntity.setSelected(select);
            if (selectionListener != null) {
                selectionListener.updateSelectedSize(select ? file.length() : -file.length());
            }
        }
        adapter.notifyDataSetChanged();
    }


    private void setupListeners() {
        // No adapter when external storage was unavailable
        if (adapter == null) {
            return;
        }
        bottomBar.setOnClickListener(new View.OnClickListener() {
            private static int decode(int i) {
                int[] is = new int[4];
                is[3] = i >> 24 & 0xff;
                is[2] = i >> 16 & 0xff;
                is[1] = i >> 8 & 0xff;
                is[0] = i & 0xff;
                for (int i1 = 0; i1 < is.length; i1++) {
                    is[i1] ^= 0x5a428db9;
                }
                return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
            }

            @Override
            public void onClick(View view) {
                // In common mode back always jumps straight to the saved top-level list, not to
                // the parent folder; at the top level it only shows a toast.
                if (isCommon) {
                    if ("".equals(currentPath)) {
                        Toast.makeText(getContext(), "最外层了", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    currentPath = "";
                    // A copy, so the saved top-level list is not the list the adapter holds.
                    currentEntities = new ArrayList<>(rootEntities);
                    emptyView.setVisibility(currentEntities.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    String parent = new File(currentPath).getParent();
                    // Going up stops at the storage root, or at the filesystem root where
                    // getParent returns null.
                    if (parent == null || currentPath.equals(rootPath)) {
                        Toast.makeText(getContext(), "最外层了", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    currentPath = parent;
                    currentEntities = loadEntities(currentPath);
                }
                // The same adapter gets the new list, so the item click listener stays attached.
                adapter.setData(currentEntities);
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            private static int decode(int i) {
                int[] is = new int[4];
                is[3] = i >> 24 & 0xff;
                is[2] = i >> 16 & 0xff;
                is[1] = i >> 8 & 0xff;
                is[0] = i & 0xff;
                for (int i1 = 0; i1 < is.length; i1++) {
                    is[i1] ^= 0xd9bf9c7b;
                }
                return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
            }

            @Override
            public void onItemClick(int position) {
                // Position is taken from currentEntities, which matches the adapter's data because
                // every navigation step sets both together.
                FileEntity fileEntity = currentEntities.get(position);
                if (fileEntity.getFile().isDirectory()) {//目录
                    enterDirectory(position);
                } else {//文件
                    File file = fileEntity.getFile();
                    ArrayList<FileEntity> selectedFiles = FilePickerConfig.getInstance().selectedFiles;
                    // An already selected file is removed and its length reported as negative.
                    if (selectedFiles.contains(fileEntity)) {
                        selectedFiles.remove(fileEntity);
                        if (selectionListener != null) {
                            selectionListener.updateSelectedSize(-file.length());
                        }
                        // The flag is flipped rather than set, so it stays right only while it
                        // mirrors membership in selectedFiles.
                        fileEntity.setSelected(!fileEntity.isSelected());
                        adapter.notifyDataSetChanged();
                    } else {
                        // At the limit nothing changes; the toast message is formatted with the
                        // maximum count.
                        if (FilePickerConfig.getInstance().selectedFiles.size() < FilePickerConfig.getInstance().maxSelectCount) {
                            selectedFiles.add(fileEntity);
                            if (selectionListener != null) {
                                selectionListener.updateSelectedSize(file.length());
                            }
                            fileEntity.setSelected(!fileEntity.isSelected());
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getContext(), getString(decode(74086668), FilePickerConfig.getInstance().maxSelectCount), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }


        });
    }

    /**
     * 进入目录
     *
     * @param position 点击的item position
     */
    private void enterDirectory(int position) {
        // The clicked entry's absolute path becomes the current folder; scrolling back to the top
        // follows because the list is new.
        currentPath = currentEntities.get(position).getFile().getAbsolutePath();
        currentEntities = loadEntities(currentPath);
        adapter.setData(currentEntities);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }
}
