/*
 * Imports brush files into the brush library, then reloads the packages and hands control back to
 * the UI thread. `run` walks `files` and `types` as parallel lists. A type of 1 reads one
 * `BrushPkg` into the first user package; any other type reads a `BrushPkgs` and imports each
 * package it contains as a new one. In both paths the default and user brush lists are paired by
 * index, and only matching pairs are added. A failure on one file is printed and skipped, so the
 * loop still reaches `loadPackages` and `LoadDoneRunnable`, which reads `activity` and `penIndex`
 * from this task.
 */
package net.evretro.hsj.activities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.StringDecrypter;
import app.brush2.BrushManager;
import net.evretro.hsj.paint.model.BrushModel.Brush;
import net.evretro.hsj.paint.model.BrushModel.BrushPkg;
import net.evretro.hsj.paint.model.BrushModel.BrushPkgs;
import net.evretro.hsj.paint.model.BrushPackage;

class BrushImportTask implements Runnable {
    final PaintActivity activity;
    /**
     * Parallel lists: entry i of `types` is an `Integer` that selects the format of the `File` at
     * entry i of `files`.
     */
    final ArrayList files;
    final ArrayList types;
    /**
     * Not used in this class; `LoadDoneRunnable` passes it to `showSelectPenDialog` once the
     * import has finished.
     */
    final int penIndex;

    BrushImportTask(PaintActivity paintActivity, ArrayList arrayList, ArrayList arrayList2, int i) {
        this.activity = paintActivity;
        this.files = arrayList;
        this.types = arrayList2;
        this.penIndex = i;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.files.size(); i++) {
            File file = (File) this.files.get(i);
            // This runs outside the try. A `types` list shorter than `files`, or a null entry,
            // throws out of `run` and skips both `loadPackages` and the UI callback.
            int intValue = (Integer) this.types.get(i);
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                if (intValue == 1) {
                    BrushManager brushPackageManager = BrushManager.getInstance();
                    // Creates a user package when there is none, so the non-built-in list read
                    // below has a package to receive the brushes.
                    if (brushPackageManager.countUserPackages() == 0) {
                        brushPackageManager.createPackage(StringDecrypter.decrypt(""));
                    }
                    ArrayList<BrushPackage> userPackages = brushPackageManager.getNonBuildinPackages();
                    if (!userPackages.isEmpty()) {
                        // Parsing reads the stream. An invalid file throws into the catch blocks
                        // below, and brushes already added from earlier files stay in place.
                        BrushPkg parseFrom = BrushPkg.parseFrom(fileInputStream);
                        if (parseFrom != null) {
                            List<Brush> brushesDefaultList = parseFrom.getBrushesDefaultList();
                            List<Brush> brushesUserList = parseFrom.getBrushesUserList();
                            ArrayList<Brush.Builder> arrayList = new ArrayList<>();
                            ArrayList<Brush.Builder> arrayList2 = new ArrayList<>();
                            // Brushes from a single-package file always go into the first
                            // non-built-in package, never into a new one.
                            BrushPackage brushPackage = userPackages.get(0);
                            // Brushes are paired by index, so lists of unequal length add nothing
                            // from this file. Example: defaults [A built-in, B, C] against users
                            // [A, B, X] keep only the B pair, because A is built-in and C's id
                            // differs from X's.
                            if (brushesDefaultList.size() == brushesUserList.size()) {
                                for (int i2 = 0; i2 < brushesDefaultList.size(); i2++) {
                                    Brush brush = brushesDefaultList.get(i2);
                                    Brush brush2 = brushesUserList.get(i2);
                                    if (!brush.getBuildIn() && brush.getId().equals(brush2.getId())) {
                                        arrayList.add(brush.toBuilder());
                                        arrayList2.add(brush2.toBuilder());
                                    }
                                }
                                // `addBrushes` is skipped when no pair passed the check.
                                if (arrayList.size() > 0) {
                                    BrushManager.getInstance().addBrushes(brushPackage, arrayList, arrayList2);
                                }
                            }
                        }
                    }
                } else {
                    // Every type other than 1 takes this branch and expects a container of several
                    // packages.
                    BrushPkgs parseFrom2 = BrushPkgs.parseFrom(fileInputStream);
                    if (parseFrom2 != null) {
                        for (BrushPkg brushPkg : parseFrom2.getPkgsList()) {
                            // The package is imported before its brush lists are compared. It is
                            // therefore still created when the lists differ in length, and then
                            // receives no brushes.
                            BrushPackage addPackage = BrushManager.getInstance().importPackage(brushPkg);
                            List<Brush> brushesDefaultList2 = brushPkg.getBrushesDefaultList();
                            List<Brush> brushesUserList2 = brushPkg.getBrushesUserList();
                            ArrayList<Brush.Builder> arrayList3 = new ArrayList<>();
                            ArrayList<Brush.Builder> arrayList4 = new ArrayList<>();
                            if (brushesDefaultList2.size() == brushesUserList2.size()) {
                                for (int i3 = 0; i3 < brushesDefaultList2.size(); i3++) {
                                    Brush brush3 = brushesDefaultList2.get(i3);
                                    Brush brush4 = brushesUserList2.get(i3);
                                    if (!brush3.getBuildIn() && brush3.getId().equals(brush4.getId())) {
                                        arrayList3.add(brush3.toBuilder());
                                        arrayList4.add(brush4.toBuilder());
                                    }
                                }
                                if (arrayList3.size() > 0) {
                                    BrushManager.getInstance().addBrushes(addPackage, arrayList3, arrayList4);
                                }
                            }
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                // `FileNotFoundException` has to be caught before its superclass `IOException`.
                // The final `Exception` catch takes anything else, such as parse or cast errors,
                // so one bad file does not end the loop.
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } catch (Exception e3) {
                e3.printStackTrace();
            } finally {
                // The stream is closed after each file, whether parsing succeeded or threw.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
            }
        }
        // Reloads once, after all files, so every import above is picked up in a single pass.
        BrushManager.getInstance().loadPackages();
        // Dismissing the dialog and showing the pen selector are done on the UI thread through
        // `LoadDoneRunnable`, which is bound to this task.
        this.activity.runOnUiThread(new LoadDoneRunnable(this));
    }

    // XORs every byte of the value with the low byte of the key
    private static int unmaskInt(int masked) {
        int[] parts = new int[4];
        parts[0] = masked & 0xFF;
        parts[1] = (masked >> 8) & 0xFF;
        parts[2] = (masked >> 16) & 0xFF;
        parts[3] = (masked >> 24) & 0xFF;
        int key = 0xd5955cd5;
        for (int i = 0;i < parts.length;i++) {
            parts[i] = parts[i] ^ key;
        }
        int value = 0;
        for (int i = 0;i < parts.length;i++) {
            value |= (parts[i] & 0xff) << (8 * i);
        }
        return value;
    }
}
