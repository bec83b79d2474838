/*
 * Builds its whole view in code: a file list on top and a bar with a select-all box and a delete
 * button below. onCreateView reads the page type from the arguments. loadItems then walks the
 * cache directory for pictures, or the file directory for brushes and fonts, recursively. It keeps
 * only the files belongsHere accepts and sorts them newest first. Selection state lives in
 * ClearImCacheAdapter, and the fragment keeps the select-all box in step through the adapter's
 * SelectionListener. deleteChecked removes the ticked files from disk and rebuilds the list from
 * the file system.
 */
package net.evretro.hsj.fragments;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.evretro.draw.utils.FileHelper;
import net.evretro.hsj.adapters.ClearImCacheAdapter;
import net.evretro.hsj.model.ClearImCacheModel;

/**
 * One page of the chat cache cleaner: the pictures cached from chats, or the brush or font files
 * received in chats. The user ticks files (or all of them) and deletes the ticked ones.
 */
public class ClearImCacheFragment extends Fragment {

    /** The pages, in tab order: pictures, brushes, fonts. */
    public enum CACHE_TYPE {
        TUPIAN,
        BRUSH,
        ZITI
    }

    /**
     * The page is stored as an ordinal, so reordering CACHE_TYPE changes which page a saved
     * argument opens.
     */
    private static final String ARG_TYPE = "cache_type";

    /**
     * Used when no arguments were set; otherwise onCreateView overwrites it.
     */
    private CACHE_TYPE cacheType = CACHE_TYPE.TUPIAN;
    private ClearImCacheAdapter adapter;
    private CheckBox selectAllBox;

    public static ClearImCacheFragment newInstance(CACHE_TYPE type) {
        ClearImCacheFragment fragment = new ClearImCacheFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // A missing key gives 0, which is TUPIAN; an ordinal past the end of the enum throws
            // ArrayIndexOutOfBoundsException.
            cacheType = CACHE_TYPE.values()[getArguments().getInt(ARG_TYPE, 0)];
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView list = new RecyclerView(requireContext());
        // Pictures show three per row, while brush and font files show one per row.
        list.setLayoutManager(cacheType == CACHE_TYPE.TUPIAN
                ? new GridLayoutManager(getContext(), 3) : new LinearLayoutManager(getContext()));
        // The adapter gets the page as its ordinal: 0 for pictures, 1 for brushes, 2 for fonts.
        adapter = new ClearImCacheAdapter(requireActivity(), cacheType.ordinal());
        adapter.setItems(loadItems());
        list.setAdapter(adapter);
        // A height of 0 with weight 1 lets the list fill all the space above the bar.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(getContext());
        selectAllBox = new CheckBox(getContext());
        selectAllBox.setText("全选");
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a real tap may select or clear everything. The setChecked calls from the
                // selection listener and from deleteChecked also fire this callback, and they must
                // not change the selection.
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {
                    adapter.selectAll();
                } else {
                    adapter.clearSelection();
                }
            }
        });
        bar.addView(selectAllBox, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button deleteButton = new Button(getContext());
        deleteButton.setText("删除");
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteChecked();
            }
        });
        bar.addView(deleteButton);
        root.addView(bar);

        adapter.setSelectionListener(new ClearImCacheAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(boolean isEmpty) {
                // The box is ticked only if something is selected and every item is ticked; for
                // example, 3 items with 2 ticked leave it clear.
                selectAllBox.setChecked(!isEmpty && allChecked());
            }
        });
        return root;
    }

    /** Deletes the ticked files and lists what is left. */
    public void deleteChecked() {
        for (ClearImCacheModel model : adapter.getItems()) {
            if (model.isChecked()) {
                // The delete result is not checked, so a file that could not be deleted shows up
                // again after the reload below.
                model.getFile().delete();
            }
        }
        adapter.setItems(loadItems());
        adapter.notifyDataSetChanged();
        // This call is not a press, so the select-all listener ignores it and the new list stays
        // unselected.
        selectAllBox.setChecked(false);
    }

    private boolean allChecked() {
        for (ClearImCacheModel model : adapter.getItems()) {
            if (!model.isChecked()) {
                return false;
            }
        }
        // When every item is ticked, an empty list still counts as not all checked.
        return !adapter.getItems().isEmpty();
    }

    /** The files of this page, newest first. */
    public ArrayList<ClearImCacheModel> loadItems() {
        ArrayList<File> files = new ArrayList<>();
        if (cacheType == CACHE_TYPE.TUPIAN) {
            collect(new File(FileHelper.getCacheDir()), files);
        } else {
            collect(new File(FileHelper.getFileDir()), files);
        }
        ArrayList<ClearImCacheModel> items = new ArrayList<>();
        // The time is shown to the minute, formatted for the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        for (File file : files) {
            if (!belongsHere(file)) {
                continue;
            }
            ClearImCacheModel model = new ClearImCacheModel();
            model.setFile(file);
            model.setSize(file.length());
            model.setTime(format.format(new Date(file.lastModified())));
            items.add(model);
        }
        java.util.Collections.sort(items, new java.util.Comparator<ClearImCacheModel>() {
            @Override
            public int compare(ClearImCacheModel a, ClearImCacheModel b) {
                // Comparing b before a reverses the order, so the larger lastModified value (the
                // newer file) comes first.
                return Long.compare(b.getFile().lastModified(), a.getFile().lastModified());
            }
        });
        return items;
    }

    private boolean belongsHere(File file) {
        // Locale.ROOT makes ".TTF" and ".Bru" match regardless of the device language.
        String name = file.getName().toLowerCase(Locale.ROOT);
        switch (cacheType) {
            case BRUSH:
                return name.endsWith(".bru");
            case ZITI:
                return name.endsWith(".ttf") || name.endsWith(".ttc");
            default:
                // On the picture page, a file is kept only if BitmapFactory can read its size.
                // inJustDecodeBounds reads the header without loading pixels, and a file it cannot
                // decode leaves outWidth at -1, which fails the check.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                return options.outWidth > 0 && options.outHeight > 0;
        }
    }

    private static void collect(File dir, ArrayList<File> out) {
        File[] children = dir.listFiles();
        // listFiles returns null for a missing or unreadable directory, which then adds nothing.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                out.add(child);
            }
        }
    }
}
