/*
 * Wraps the Play Core asset pack manager behind AssetPackApi as a single shared instance, and
 * turns its task results and state updates into callback calls posted through a Handler. Status
 * checks go through getPackStates. A pack that has no error and is not finished, failed or unknown
 * is passed to fetchPack, which starts its download and sends later updates through one shared
 * StateUpdateListener. That listener and the pendingPacks set are both guarded by the singleton's
 * monitor, and the listener unregisters itself once the set is empty. Results are posted to the
 * looper of the thread that made the request, so that thread needs a looper.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.RuntimeExecutionException;
import com.google.android.play.core.tasks.Task;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class AssetPackWrapper implements AssetPackApi {
    private AssetPackManager assetPackManager;
    /**
     * Holds the names of packs started by fetchPack whose finished, failed or unknown state has
     * not yet arrived. When it becomes empty, the shared listener is dropped.
     */
    private HashSet pendingPacks;
    /**
     * Holds the shared StateUpdateListener created by fetchPack, or null when none is registered.
     * It is typed Object because unregisterListener takes an Object.
     */
    private Object registeredListener;
    /**
     * Set only by getInstance. It is also the lock object in fetchPack and onPackState, so those
     * methods need getInstance to have run first.
     */
    private static AssetPackWrapper instance;

    private AssetPackWrapper(Context context) {
        // The constructor refuses a second instance, so getInstance is the only working way to
        // build one.
        if (AssetPackWrapper.instance != null) {
            throw new RuntimeException("AssetPackManagerWrapper should be created only once. Use getInstance() instead.");
        }
        assetPackManager = AssetPackManagerFactory.getInstance(context);
        pendingPacks = new HashSet();
    }

    /**
     * Creation is lazy and unsynchronized. The Context from the first call is the one used, and
     * later contexts are ignored.
     */
    final public static AssetPackApi getInstance(Context context) {
        if (AssetPackWrapper.instance == null) {
            AssetPackWrapper.instance = new AssetPackWrapper(context);
        }
        return AssetPackWrapper.instance;
    }

    /**
     * Registers the shared listener on first use, or adds the callback to the existing one. It
     * then records the pack as pending and requests the download.
     */
    private void fetchPack(String assetPackName, IAssetPackManagerDownloadStatusCallback callback, Looper callbackLooper) {
        synchronized (AssetPackWrapper.instance) {
            if (this.registeredListener == null) {
                // This looper is kept for every later dispatch, so callbacks added later through
                // addCallback are also posted to this first looper.
                StateUpdateListener listener = new StateUpdateListener(callback, callbackLooper);
                assetPackManager.registerListener(listener);
                this.registeredListener = listener;
            } else {
                ((StateUpdateListener)this.registeredListener).addCallback(callback);
            }
            // The add and the fetch both happen under the lock. onPackState takes the same lock,
            // so it cannot try to remove the name before it is recorded.
            this.pendingPacks.add(assetPackName);
            assetPackManager.fetch(Collections.singletonList(assetPackName));
        }
    }

    @Override
    public final void cancelPacks(String[] assetPackNames) {
        // All the named packs are cancelled in one call, through a fixed-size list view of the
        // array.
        assetPackManager.cancel(Arrays.asList(assetPackNames));
    }

    @Override
    public final void fetchPackStatus(String[] assetPackNames, IAssetPackManagerDownloadStatusCallback callback) {
        // Each pack gets its own query and listener, so a failed task can still be reported under
        // the right pack name.
        for (String packName: assetPackNames) {
            assetPackManager.getPackStates(Collections.singletonList(packName)).addOnCompleteListener(new DownloadStatusListener(callback, packName));
        }
    }

    @Override
    public final String getPackPath(String assetPackName) {
        AssetPackLocation l = assetPackManager.getPackLocation(assetPackName);
        // A null location becomes an empty string, so callers never receive null.
        return l == null ? "" : l.assetsPath();
    }

    @Override
    public final void queryPackStatus(String[] assetPackNames, IAssetPackManagerStatusQueryCallback callback) {
        // A single task covers all the names. The listener keeps the names so it can attribute an
        // error if the task fails.
        assetPackManager.getPackStates(Arrays.asList(assetPackNames)).addOnCompleteListener(new StatusQueryListener(callback, assetPackNames));
    }

    @Override
    public final Object registerDownloadListener(IAssetPackManagerDownloadStatusCallback callback) {
        // This listener is separate from the shared one and captures the calling thread's looper.
        // The caller owns it and passes it back to unregisterListener.
        StateUpdateListener listener =  new StateUpdateListener(callback);
        assetPackManager.registerListener(listener);
        return listener;
    }

    @Override
    public final void removePack(String assetPackNames) {
        assetPackManager.removePack(assetPackNames);
    }

    @Override
    public final void showMobileDataConfirmation(Activity activity, IAssetPackManagerMobileDataConfirmationCallback callback) {
        assetPackManager.showCellularDataConfirmation(activity).addOnSuccessListener(
            new MobileDataConfirmationListener(callback)
        );
    }

    @Override
    public final void unregisterListener(Object registeredListener) {
        // Objects not created by this class are ignored without error.
        if (registeredListener instanceof StateUpdateListener) {
            assetPackManager.unregisterListener((StateUpdateListener)registeredListener);
        }
    }

    /**
     * Forwards every state update to its callback set. It also keeps pendingPacks and the shared
     * registration up to date.
     */
    private final class StateUpdateListener implements AssetPackStateUpdateListener {
        private HashSet callbacks = new HashSet();
        private Looper looper;

        public StateUpdateListener(IAssetPackManagerDownloadStatusCallback callback) {
            this(callback, Looper.myLooper());
        }

        public StateUpdateListener(IAssetPackManagerDownloadStatusCallback callback, Looper looper) {
            this.callbacks.add(callback);
            this.looper = looper;
        }

        private Set copyCallbacks(HashSet hashSet) {
            // Takes a snapshot, so the posted runnable iterates a copy while addCallback can still
            // change the original set.
            return (Set)hashSet.clone();
        }

        private synchronized void onPackState(AssetPackState state) {
            // once a pack has finished, failed or is unknown, stop tracking it; drop the listener when none are left
            if (state.status() == 4 || state.status() == 5 || state.status() == 0) {
                synchronized (AssetPackWrapper.instance) {
                    AssetPackWrapper.this.pendingPacks.remove(state.name());
                    if (AssetPackWrapper.this.pendingPacks.isEmpty()) {
                        unregisterListener(AssetPackWrapper.this.registeredListener);
                        AssetPackWrapper.this.registeredListener = null;
                    }
                }
            }
            // The pending-pack bookkeeping above runs even when there is no callback to post to.
            if (this.callbacks.size() == 0) {
                return;
            }
            // Every state field is copied now, so callbacks see the values from this update even
            // though they run later on the looper.
            new Handler(this.looper).post(new StatusUpdateRunnable(copyCallbacks(this.callbacks), state.name(), state.status(), state.totalBytesToDownload(), state.bytesDownloaded(), state.transferProgressPercentage(), state.errorCode()));
        }

        public final synchronized void addCallback(IAssetPackManagerDownloadStatusCallback callback) {
            this.callbacks.add(callback);
        }

        public final void onStateUpdate(AssetPackState assetPackState) {
            this.onPackState(assetPackState);
        }
    }

    /**
     * Carries one state snapshot to every callback in its set, running on the target looper's
     * thread.
     */
    private static final class StatusUpdateRunnable implements Runnable {
        private Set callbacks;
        private long bytesDownloaded;
        private int errorCode;
        private String packName;
        private int progressPercent;
        private int status;
        private long totalBytes;

        StatusUpdateRunnable(Set callbacks, String packName, int status, long totalBytes, long bytesDownloaded, int progressPercent, int errorCode) {
            this.callbacks = callbacks;
            this.packName = packName;
            this.status = status;
            this.totalBytes = totalBytes;
            this.bytesDownloaded = bytesDownloaded;
            this.progressPercent = progressPercent;
            this.errorCode = errorCode;
        }

        @Override
        public final void run() {
            for (IAssetPackManagerDownloadStatusCallback callback: (Set<IAssetPackManagerDownloadStatusCallback>) callbacks) {
                callback.onStatusUpdate(this.packName, this.status, this.totalBytes, this.bytesDownloaded, this.progressPercent, this.errorCode);
            }
        }
    }

    private static final class DownloadStatusListener implements OnCompleteListener {
        private IAssetPackManagerDownloadStatusCallback callback;
        private Looper looper;
        private String packName;

        public DownloadStatusListener(IAssetPackManagerDownloadStatusCallback callback, String packName) {
            this.callback = callback;
            this.looper = Looper.myLooper();
            this.packName = packName;
        }

        /**
         * Builds an update from a query result rather than a live download, so the progress
         * percent is always 0. Bytes downloaded equal totalBytes only for status 4. For example,
         * status 4 with 5000 total bytes reports 5000 of 5000, while status 5 reports 0 of 5000.
         */
        private void dispatchStatus(String packName, int status, int errorCode, long totalBytes) {

            long bytesDownloaded = 0;
            if (status == 4) {
                 bytesDownloaded = totalBytes;
            }

            new Handler(this.looper).post(
                new StatusUpdateRunnable(
                    Collections.singleton(this.callback),
                    packName,
                    status,
                    totalBytes,
                    bytesDownloaded,
                    0,
                    errorCode
                )
            );
        }

        public final void onComplete(Task _result) {
            AssetPackStates result;
            try {
                result = (AssetPackStates)_result.getResult();
            } catch (RuntimeExecutionException e) {
                // A failed task is reported as status 0 with the exception's error code and zero
                // bytes, under the name this listener was created for.
                this.dispatchStatus(this.packName, 0, e.getErrorCode(), 0);
                return;
            }

            Map packStates = result.packStates();
            // An empty result produces no callback at all.
            if (packStates.size() == 0) {
                return;
            }

            for (Object _state: packStates.values()) {
                AssetPackState state = (AssetPackState)_state;
                // Packs that are done, failed, unknown or carry an error are reported directly.
                // Any other pack is fetched, and its later updates reach the same callback through
                // the shared listener.
                if (state.errorCode() != 0 || state.status() == 4 || state.status() == 5 || state.status() == 0) {
                    // totalBytes covers the whole result. Since fetchPackStatus queries one name
                    // per task, this is that single pack's size.
                    this.dispatchStatus(state.name(), state.status(), state.errorCode(), result.totalBytes());
                } else {
                    // Goes through the static instance. That instance exists here, because only
                    // instance methods create this listener.
                    AssetPackWrapper.instance.fetchPack(state.name(), this.callback, this.looper);
                }
            }
        }
    }

    private static final class MobileDataConfirmationListener implements OnSuccessListener {
        private IAssetPackManagerMobileDataConfirmationCallback callback;
        private Looper looper;

        public MobileDataConfirmationListener(IAssetPackManagerMobileDataConfirmationCallback callback) {
            this.callback = callback;
            this.looper = Looper.myLooper();
        }

        private void notifyConfirmation(Integer result) {
            // When there is no callback, the confirmation result is dropped.
            if (this.callback == null) {
                return;
            }
            // Any result code other than RESULT_OK, including a cancel, is reported as not
            // confirmed. A failed task gives no callback at all.
            new Handler(this.looper).post(new ConfirmationRunnable(callback, result == Activity.RESULT_OK));
        }

        public final void onSuccess(Object _result) {
            // The cast expects the task's result to be the Integer activity result code.
            this.notifyConfirmation((Integer)_result);
        }

        private static final class ConfirmationRunnable implements Runnable {
            private IAssetPackManagerMobileDataConfirmationCallback callback;
            private boolean confirmed;

            ConfirmationRunnable(IAssetPackManagerMobileDataConfirmationCallback callback, boolean confirmed) {
                this.callback = callback;
                this.confirmed = confirmed;
            }

            @Override
            public final void run() {
                this.callback.onMobileDataConfirmationResult(this.confirmed);
            }
        }
    }

    private static final class StatusQueryListener implements OnCompleteListener {
        private IAssetPackManagerStatusQueryCallback callback;
        private Looper looper;
        private String[] packNames;

        public StatusQueryListener(IAssetPackManagerStatusQueryCallback callback, String[] packNames) {
            this.callback = callback;
            this.looper = Looper.myLooper();
            this.packNames = packNames;
        }

        public final void onComplete(Task _result) {
            // When there is no callback, the query result is dropped, including any error.
            if (this.callback == null) {
                return;
            }

            try {
                AssetPackStates result = (AssetPackStates)_result.getResult();
                Map packStates = result.packStates();
                // The three arrays run in parallel, so index i describes the same pack in each.
                // Their order follows the map's value iteration.
                int packNum = packStates.size();
                String[] packNames = new String[packNum];
                int[] packStatuses = new int[packNum];
                int[] packErrorCodes = new int[packNum];

                int arrayIdx = 0;
                for (Object item: packStates.values()) {
                    AssetPackState state = (AssetPackState)item;
                    packNames[arrayIdx] = state.name();
                    packStatuses[arrayIdx] = state.status();
                    packErrorCodes[arrayIdx] = state.errorCode();
                    arrayIdx++;
                }

                new Handler(this.looper).post(new StatusResultRunnable(this.callback, result.totalBytes(), packNames, packStatuses, packErrorCodes));
            } catch (RuntimeExecutionException ex) {
                // report the error for the pack named in the message, or for all requested packs
                String msg = ex.getMessage();
                // The first name found in the exception message wins, and the match is a substring
                // test. For example, with names {packA, packB}, a message mentioning packA reports
                // only packA, with status 0 and the error code.
                for (String packName: this.packNames) {
                    if (msg.contains(packName)) {
                        new Handler(this.looper).post(new StatusResultRunnable(this.callback, 0, new String[]{packName}, new int[]{0}, new int[]{ex.getErrorCode()}));
                        return;
                    }
                }

                // When no name appears in the message, every requested name gets status 0, the
                // same error code, and a total of 0 bytes.
                int n = this.packNames.length;
                int[] statuses = new int[n];
                int[] errors = new int[n];
                for (int i = 0; i < this.packNames.length; i++) {
                    statuses[i] = 0;
                    errors[i] = ex.getErrorCode();
                }
                new Handler(this.looper).post(new StatusResultRunnable(this.callback, 0, this.packNames, statuses, errors));
            }
        }

        /**
         * Hands the parallel arrays and the byte total to the query callback on the requesting
         * thread's looper.
         */
        private static final class StatusResultRunnable implements Runnable {
            private IAssetPackManagerStatusQueryCallback callback;
            private int[] errorCodes;
            private String[] packNames;
            private int[] states;
            private long totalBytes;

            StatusResultRunnable(IAssetPackManagerStatusQueryCallback callback, long totalBytes, String[] packNames, int[] states, int[] errorCodes) {
                this.callback = callback;
                this.totalBytes = totalBytes;
                this.packNames = packNames;
                this.states = states;
                this.errorCodes = errorCodes;
            }

            @Override
            public final void run() {
                this.callback.onStatusResult(this.totalBytes, this.packNames, this.states, this.errorCodes);
            }
        }
    }
}
