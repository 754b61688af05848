/*
 * Serves packs from local folders rather than from Play. A status goes from downloading (2)
 * straight to completed (4) and never passes through Play's transferring (3); the error code in
 * every state is 0.
 */
package com.google.android.play.core.assetpacks;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.RuntimeExecutionException;
import com.google.android.play.core.tasks.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Play asset delivery (Google Play is not here). Each sub-folder of the packs folder
 * is a pack: it starts not installed (status 8); fetch downloads it one file a looper turn
 * (status 2, progress in bytes of its files) to completed (status 4), telling the registered
 * listeners of each step. A name with no folder fails with error -2 (pack unavailable).
 */
public class AssetPackManager {
    private static final int DOWNLOADING = 2;
    private static final int COMPLETED = 4;
    private static final int CANCELED = 6;
    private static final int NOT_INSTALLED = 8;
    private static final int PACK_UNAVAILABLE = -2;

    private final File packsFolder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Integer> statuses = new HashMap<>();
    private final Map<String, Long> downloaded = new HashMap<>();
    /** The files of each download under way; a cancel or remove drops it, which stops it. */
    private final Map<String, List<File>> downloads = new HashMap<>();
    private final List<AssetPackStateUpdateListener> listeners = new ArrayList<>();

    AssetPackManager(File packsFolder) {
        this.packsFolder = packsFolder;
    }

    public void registerListener(AssetPackStateUpdateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(AssetPackStateUpdateListener listener) {
        listeners.remove(listener);
    }

    public Task<AssetPackStates> getPackStates(List<String> packNames) {
        Task<AssetPackStates> task = new Task<>();
        Map<String, AssetPackState> states = new HashMap<>();
        for (String name : packNames) {
            if (!new File(packsFolder, name).isDirectory()) {
                task.complete(null, new RuntimeExecutionException("Asset pack " + name + " is unavailable", PACK_UNAVAILABLE));
                return task;
            }
            states.put(name, state(name));
        }
        task.complete(new AssetPackStates(states), null);
        return task;
    }

    /**
     * Returns nothing here, unlike Play's fetch, which returns a task of pack states.
     */
    public void fetch(List<String> packNames) {
        for (String name : packNames) {
            File pack = new File(packsFolder, name);
            if (pack.isDirectory() && status(name) != COMPLETED && !downloads.containsKey(name)) {
                List<File> files = files(pack);
                statuses.put(name, DOWNLOADING);
                downloaded.put(name, 0L);
                downloads.put(name, files);
                download(name, files, 0);
            }
        }
    }

    private void download(String name, List<File> files, int next) {
        handler.post(() -> {
            if (downloads.get(name) != files) {
                return;
            }
            if (next < files.size()) {
                downloaded.put(name, downloaded.get(name) + files.get(next).length());
                notifyListeners(name);
                download(name, files, next + 1);
            } else {
                downloads.remove(name);
                statuses.put(name, COMPLETED);
                notifyListeners(name);
            }
        });
    }

    /**
     * Returns nothing here, while Play's cancel returns the resulting pack states.
     */
    public void cancel(List<String> packNames) {
        for (String name : packNames) {
            if (downloads.remove(name) != null) {
                statuses.put(name, CANCELED);
                notifyListeners(name);
            }
        }
    }

    /**
     * Only forgets the pack's state and stops its download; Play's removePack deletes the pack's
     * files and returns a task.
     */
    public void removePack(String packName) {
        downloads.remove(packName);
        statuses.remove(packName);
        downloaded.remove(packName);
    }

    public AssetPackLocation getPackLocation(String packName) {
        return status(packName) == COMPLETED ? new AssetPackLocation(new File(packsFolder, packName).getPath()) : null;
    }

    /** Asks before a download over mobile data; completes with the button pressed (-1 for OK). */
    public Task<Integer> showCellularDataConfirmation(Activity activity) {
        Task<Integer> task = new Task<>();
        new AlertDialog.Builder(activity)
                .setMessage("使用移动数据下载游戏资源？")
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> task.complete(Activity.RESULT_OK, null))
                .setNegativeButton("取消", (dialog, which) -> task.complete(Activity.RESULT_CANCELED, null))
                .show();
        return task;
    }

    private int status(String name) {
        Integer status = statuses.get(name);
        return status == null ? NOT_INSTALLED : status;
    }

    private AssetPackState state(String name) {
        long total = 0;
        for (File file : files(new File(packsFolder, name))) {
            total += file.length();
        }
        return new AssetPackState(name, status(name), 0, downloaded.getOrDefault(name, 0L), total);
    }

    private void notifyListeners(String name) {
        AssetPackState state = state(name);
        for (AssetPackStateUpdateListener listener : new ArrayList<>(listeners)) {
            listener.onStateUpdate(state);
        }
    }

    private static List<File> files(File folder) {
        List<File> files = new ArrayList<>();
        File[] children = folder.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory()) {
                    files.addAll(files(child));
                } else {
                    files.add(child);
                }
            }
        }
        return files;
    }
}
