/*
 * Lists payment records from a PayItemsResult, one item_pay row per item showing its target value,
 * description and creation time. setContext must be called before any row is created, because
 * onCreateViewHolder inflates with the stored context rather than the parent's. addItems appends
 * into the result's own item list and does not notify the RecyclerView.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.model.PayItem;
import net.evretro.hsj.model.result.PayItemsResult;

public class PayItemAdapter extends RecyclerView.Adapter<PayItemAdapter.ViewHolder> {

    public Context context;
    /**
     * A null result or a null item list gives zero rows.
     */
    public PayItemsResult result;

    public void setContext(Context context) {
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView valueText;
        private TextView descriptionText;
        private TextView timeText;

        public ViewHolder(View itemView) {
            super(itemView);

            this.valueText = itemView.findViewById(R.id.value_text);
            this.descriptionText = itemView.findViewById(R.id.description_text);
            this.timeText = itemView.findViewById(R.id.time_text);
        }
    }

    public void setResult(PayItemsResult result) {
        this.result = result;
    }

    /**
     * Requires setResult with a result whose item list is non-null; the caller must notify the
     * RecyclerView afterwards.
     */
    public void addItems(List<PayItem> items) {
        result.getItems().addAll(items);
    }

    @Override
    public int getItemCount() {
        return this.result != null && this.result.getItems() != null ?
                this.result.getItems().size() : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pay, parent,
                false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PayItem item = (PayItem) this.result.getItems().get(position);

        // Concatenating with an empty string turns the value into text. A plain int passed to
        // setText would be read as a string resource id.
        holder.valueText.setText("" + item.getTargetValue());
        holder.descriptionText.setText(item.getDescription());
        holder.timeText.setText(item.getCreateTime());
    }
}
