/*
 * Lists saved search queries in a RecyclerView, loading them through the DraftDao singleton.
 * addHistory and removeHistory change the stored history through the DAO and then call
 * refreshHistory, which reloads the whole list and attaches a new adapter. refreshHistory uses
 * emptyTips and recyclerView, so it may only run after onCreateView has bound them, which is also
 * where the first load happens.
 */
package net.evretro.hsj.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.adapters.SearchHistoryAdapter;
import app.draft.db.DraftDao;
import net.evretro.hsj.model.SearchHistoryItem;

public class SearchHistoryFragment extends Fragment {
    ArrayList<SearchHistoryItem> items;
    SearchHistoryAdapter adapter;
    RecyclerView recyclerView;
    TextView emptyTips;

    // XOR-decodes an obfuscated resource id byte by byte.
    private static int unscrambleLayoutId(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 255;
        iArr[2] = (i >> 16) & 255;
        iArr[1] = (i >> 8) & 255;
        iArr[0] = i & 255;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 0x4b009c18;
        }
        return ((iArr[3] & 255) << 24) | ((iArr[0] & 255) << 0) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16);
    }

    public void addHistory(String str) {
        SearchHistoryItem searchHistoryItem = new SearchHistoryItem();
        searchHistoryItem.setSearchText(str);
        // The timestamp is the current epoch milliseconds turned into a decimal string by
        // concatenation with "".
        searchHistoryItem.setSearchDate(System.currentTimeMillis() + "");
        DraftDao.getInstance().saveSearchHistory(searchHistoryItem);
        refreshHistory();
    }

    public void removeHistory(String str) {
        // Deletes by the search text itself, then reloads the list.
        DraftDao.getInstance().deleteSearchItem(str);
        refreshHistory();
    }

    /**
     * Rebuilds from storage on every call instead of patching the current list, and both items and
     * adapter are replaced.
     */
    public void refreshHistory() {
        ArrayList<SearchHistoryItem> searchHistory = DraftDao.getInstance().loadSearchHistory();
        items = searchHistory;
        if (searchHistory == null) {
            // 4 is View.INVISIBLE and 0 is View.VISIBLE.
            emptyTips.setVisibility(4);
        } else {
            emptyTips.setVisibility(0);
        }
        adapter = new SearchHistoryAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(unscrambleLayoutId(1729370734), (ViewGroup) null);
        emptyTips = (TextView) inflate.findViewById(unscrambleLayoutId(1729171567));
        recyclerView = (RecyclerView) inflate.findViewById(unscrambleLayoutId(1729175511));
        // The layout manager is set before refreshHistory attaches the first adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshHistory();
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's leak watcher.
        DrawApplication.getLeakWatcher().watch(this);
    }
}
