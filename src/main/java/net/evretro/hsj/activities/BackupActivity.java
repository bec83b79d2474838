/*
 * Shows one label each for the draft backups and the brush backups, giving the folder path and its
 * total size on disk. Both labels are filled once, when the page opens, and are not refreshed
 * while it stays open; the page has no actions of its own.
 */
package net.evretro.hsj.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import net.evretro.draw.utils.FileHelper;
import net.evretro.hsj.R;

import file.FileUtils2;

/**
 * Backups: where the app keeps the backups of drafts and brushes, and how much room they take.
 */
public class BackupActivity extends BaseActivity {
    public TextView draftBackupText;
    public TextView brushBackupText;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BackupActivity.class));
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_backup);
    }

    @Override
    protected void initView() {
        draftBackupText = findViewById(R.id.backup_draft_path);
        brushBackupText = findViewById(R.id.backup_brush_path);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        showBackup(draftBackupText, R.string.backup_draft_label, FileHelper.getDraftBackupPath());
        showBackup(brushBackupText, R.string.backup_brush_label, FileHelper.getBrushBackupPath());
    }

    /**
     * Fills the label's format string with the path as the first argument and the formatted size
     * as the second, so both label strings must take two placeholders in that order.
     */
    private void showBackup(TextView view, int label, String path) {
        view.setText(getString(label, path, FileUtils2.formatSize(FileUtils2.getFileSize(path))));
    }

    @Override
    protected void bindListener() {
    }
}
