/*
 * Sets up a screen that holds a horizontal RecyclerView, with its adapter and view holder declared
 * as nested classes. initView finds the list, and initData then gives it a layout manager and an
 * adapter, so initData relies on initView having run first.
 */
package net.evretro.hsj.activities;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.evretro.hsj.R;

public class AccountManagerActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private AccountAdapter adapter;

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_account);
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.account_rv);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Items run left to right, since the layout is horizontal and not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapter = new AccountAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * The screen registers no listeners.
     */
    @Override
    protected void bindListener() {
    }

    /**
     * Declared static, so an adapter holds no hidden reference to the activity.
     */
    static class AccountAdapter extends RecyclerView.Adapter<AccountViewHolder> {
        @NonNull
        @Override
        public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull AccountViewHolder accountViewHolder, int i) {

        }

        @Override
        public int getItemCount() {
            // Reporting zero items means RecyclerView never asks this adapter to create or bind a
            // holder.
            return 0;
        }
    }

    static class AccountViewHolder extends RecyclerView.ViewHolder {
        protected AccountViewHolder() {
            super(null);
        }
    }
}
