/*
 * Lists every key function from KeyManager in a RecyclerView and lets the user rebind one by
 * pressing keys in a dialog. Tapping a row reads the KeyFunc stored as that row's tag and builds
 * an editable copy. It then opens a non-cancelable dialog whose key listener collects up to two
 * distinct bindable keys into the copy and updates the label. The copy goes to KeyManager only
 * when the positive button is pressed. Any dismissal resets the shared collecting, pairComplete
 * and keyNameView state and clears KeyManager's pressed keys. bindListener must run before any
 * click, since it creates the adapter that the dialog refreshes.
 */
package net.evretro.hsj.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.paint.manager.KeyManager;
import net.evretro.hsj.paint.model.KeyFuncs;

public class KeySettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * True from the first key-down of a combination until every pressed key is released; while
     * false, the next key-down starts a fresh combination.
     */
    private boolean collecting = false;
    @BindView(R.id.key_setting_rv)
    RecyclerView rv;
    private FuncAdapter adapter;
    /**
     * Set once two distinct keys are recorded; after that, further presses are still tracked as
     * pressed but are not added to the binding.
     */
    private boolean pairComplete = false;
    /**
     * Label inside the open dialog; it is null whenever no dialog is shown, and the positive
     * button checks it before saving.
     */
    private TextView keyNameView;

    private class FuncViewHolder extends RecyclerView.ViewHolder {
        public TextView keyView;
        public TextView nameView;

        public FuncViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.func_name);
            this.keyView = (TextView) itemView.findViewById(R.id.key_name);
            // Every row shares the activity as its click listener, and onClick tells rows apart by
            // the tag set in onBindViewHolder.
            itemView.setOnClickListener(KeySettingActivity.this);
        }
    }

    private class FuncAdapter extends RecyclerView.Adapter<FuncViewHolder> {
        /**
         * Read once, when bindListener creates the adapter; later notifyDataSetChanged calls
         * rebind the rows from this same reference.
         */
        ArrayList<KeyFuncs.KeyFunc> funcs = KeyManager.getInstance().getKeyFuncs().getAllKeyFunc();

        public FuncAdapter() {
        }

        // Restores a masked resource id; the adapter uses its own mask.
        private int unmaskInt(int value) {
            int[] mask = new int[4];
            mask[3] = (value >> 24) & 0xFF;
            mask[2] = (value >> 16) & 0xFF;
            mask[1] = (value >> 8) & 0xFF;
            mask[0] = value & 0xFF;
            for (int index = 0; index < mask.length; index++) {
                mask[index] ^= 0xDCEEB245;
            }
            return (mask[0] & 0xFF)
                    | ((mask[1] & 0xFF) << 8)
                    | ((mask[2] & 0xFF) << 16)
                    | ((mask[3] & 0xFF) << 24);
        }

        @Override
        @NonNull
        public FuncViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(KeySettingActivity.this).inflate(unmaskInt(977880223), parent, false);
            return new FuncViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FuncViewHolder holder, int position) {
            KeyFuncs.KeyFunc func = this.funcs.get(position);
            // A null entry still gets a row, with both labels blanked so a recycled holder shows
            // no stale text.
            if (func != null) {
                holder.nameView.setText(func.getFunc().getFuncName());
                holder.keyView.setText(func.getKeysName(0));
            } else {
                holder.nameView.setText("");
                holder.keyView.setText("");
            }
            // The tag is set even when it is null, so a click on a blank row is ignored by the
            // null check in onClick.
            holder.itemView.setTag(func);
        }

        @Override
        public int getItemCount() {
            // A null list yields an empty view instead of failing on size().
            return this.funcs == null ? 0 : this.funcs.size();
        }
    }

    @Override
    protected void setActiContentView() {
        setContentView(unmaskInt(-1110523227));
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    protected void bindListener() {
        this.rv.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new FuncAdapter();
        this.rv.setAdapter(this.adapter);
    }

    @Override
    public void onClick(View v) {
        // Only row clicks are handled; a view with any other id falls through with no effect.
        if (v.getId() == R.id.key_setting_item_view) {
            KeyFuncs.KeyFunc func = (KeyFuncs.KeyFunc) v.getTag();
            if (func != null) {
                // The edit works on a copy with a new Func and a new key list, so key presses
                // change only the copy, and the row's KeyFunc is not touched until a save.
                final KeyFuncs.KeyFunc editFunc = new KeyFuncs.KeyFunc();
                editFunc.setFunc(new KeyFuncs.Func(func.getFunc().getFuncId(), func.getFunc().getFuncName()));
                final ArrayList<KeyFuncs.Key> list = new ArrayList<>(func.getKey());
                editFunc.setKey(list);
                View views = LayoutInflater.from(this).inflate(unmaskInt(-1110523109), null);
                this.keyNameView = (TextView) views.findViewById(R.id.key_name);
                this.keyNameView.setText(func.getKeysName(1));
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The title fills the function name into a format string resource;
                // setCancelable(false) means only the buttons close the dialog.
                builder.setTitle(String.format(getString(unmaskInt(-1110195806)), new Object[]{func.getFunc().getFuncName()})).setMessage(unmaskInt(-1110194239)).setView(views).setPositiveButton(unmaskInt(-1110194821), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // keyNameView is cleared in onDismiss, so this check ties the save to a
                        // dialog whose label is still set.
                        if (KeySettingActivity.this.keyNameView != null) {
                            KeyManager.getInstance().saveKeyFunc(editFunc);
                            KeySettingActivity.this.adapter.notifyDataSetChanged();
                        }
                    }
                }).setNegativeButton(unmaskInt(-1110195663), (DialogInterface.OnClickListener) null).setCancelable(false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Resetting here means the next dialog starts with no pressed keys and no
                        // half-built combination, whichever button closed this one.
                        KeyManager.getInstance().clearPressedKeys();
                        KeySettingActivity.this.collecting = false;
                        KeySettingActivity.this.pairComplete = false;
                        KeySettingActivity.this.keyNameView = null;
                    }
                }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        KeyManager keyManager = KeyManager.getInstance();
                        // Bit 2 of the event's source decides whether key code 4 is passed on by
                        // the check below.
                        boolean isController = (event.getSource() & 2) != 0;
                        // Returning false leaves the event unconsumed, so the dialog's default key
                        // handling sees it.
                        if (keyCode == 4 && !isController) {
                            return false;
                        }
                        // Keys that KeyManager does not handle are also passed on unconsumed.
                        if (!keyManager.handlesKey(keyCode, event)) {
                            return false;
                        }
                        // Action 0 is a key-down (KeyEvent.ACTION_DOWN), and action 1 below is a
                        // key-up.
                        if (event.getAction() == 0) {
                            // The first key-down of a new combination drops the keys recorded so
                            // far, so the binding is replaced rather than extended.
                            if (!KeySettingActivity.this.collecting) {
                                keyManager.clearPressedKeys();
                                list.clear();
                                KeySettingActivity.this.collecting = true;
                            }
                            // Every handled key-down is tracked, even an unbindable key or a third
                            // key, so the matching key-ups can show when all keys are released.
                            keyManager.addPressedKey(keyCode);
                            if (!KeySettingActivity.this.pairComplete) {
                                KeyFuncs.Key key = keyManager.getKey(keyCode);
                                if (key != null && keyManager.canBindKey(keyCode)) {
                                    boolean find = false;
                                    // Holding a key can send repeated key-downs, and this scan
                                    // keeps the same code from being added twice.
                                    for (KeyFuncs.Key added : list) {
                                        if (added.getKeyCode() == keyCode) {
                                            find = true;
                                            break;
                                        }
                                    }
                                    if (!find) {
                                        list.add(new KeyFuncs.Key(key.getKeyCode(), key.getKeyName()));
                                        // Example: pressing A and then B makes a list of two and
                                        // sets pairComplete, so a third key C held with them is
                                        // ignored until all keys are released.
                                        if (list.size() == 2) {
                                            KeySettingActivity.this.pairComplete = true;
                                        }
                                        // The keys are sorted before the label is rebuilt, so the
                                        // text follows the order sortKey defines, not the order of
                                        // the presses.
                                        editFunc.sortKey();
                                        KeySettingActivity.this.keyNameView.setText(editFunc.getKeysName(1));
                                    }
                                    // Only a bindable key's down returns here; other handled
                                    // key-downs fall through to the final return true and are
                                    // consumed as well.
                                    return true;
                                }
                            }
                        } else if (event.getAction() == 1) {
                            keyManager.removePressedKey(keyCode);
                            // Example: press A and B, then release A; one key is still pressed, so
                            // nothing resets. Releasing B leaves none, so the next press clears
                            // the list and starts over.
                            if (keyManager.getPressedKeys().size() == 0) {
                                KeySettingActivity.this.collecting = false;
                                KeySettingActivity.this.pairComplete = false;
                            }
                        }
                        // Handled keys are consumed on both down and up, so they never reach the
                        // dialog's default handling.
                        return true;
                    }
                }).create().show();
            }
        }
    }

    // Restores a masked resource id by XOR-ing each of its bytes with a fixed mask.
    private static int unmaskInt(int value) {
        int[] mask = new int[4];
        mask[3] = (value >> 24) & 0xFF;
        mask[2] = (value >> 16) & 0xFF;
        mask[1] = (value >> 8) & 0xFF;
        mask[0] = value & 0xFF;
        for (int index = 0; index < mask.length; index++) {
            // Only the constant's lowest byte affects the result, because every slot is masked
            // back to 0xFF when the int is rebuilt.
            mask[index] ^= 0x3146AEC2;
        }
        return (mask[0] & 0xFF)
                | ((mask[1] & 0xFF) << 8)
                | ((mask[2] & 0xFF) << 16)
                | ((mask[3] & 0xFF) << 24);
    }
}
