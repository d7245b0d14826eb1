/*
 * Bundles many small adapters into one class. Each instance holds a single target object, and
 * every interface method casts target to the type it expects, so an instance works only for the
 * methods that match what it was built with. The int kind chooses what the int constructor puts in
 * target and how toString renders it. The adapters cover several areas: cache-file naming, lookup
 * and writing under a cache subdirectory; consent-source bookkeeping in an EnumMap keyed by
 * ConsentType; menu, panel and insets callbacks; RecyclerView item animations; digest updates; and
 * stream encoding. Calling a method on an instance whose target has another type throws
 * ClassCastException.
 */
package app.cache;

import adrequest.AdRequestFactory;

import adsession.AdSession;

import anim.AlphaHolder;

import android.content.ClipData;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.U_2;
import androidx.recyclerview.widget.RecyclerView;

import binding.ViewBinding;

import client.ClientApi;
import client.ServiceClient;
import client.ServiceStub;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.I_2;
import com.google.android.gms.common.internal.w_2;
import com.google.android.gms.internal.ads.zzfpj;
import com.google.android.gms.internal.ads.zzgct;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.tasks.TaskCompletionSource;

import compat.DelegateImpl;
import compat.PanelState;

import coordinator.ChildLayoutParams;

import encoding.CacheKeyUpdater;
import encoding.EncodeOptions;
import encoding.Encoder;

import factory.InstanceFactory;

import future.PendingResult;

import handlers.HandlerCallback;

import j$.util.Objects;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import measurement.AppDatabase;
import measurement.ConsentSource;
import measurement.ConsentType;
import measurement.DatabaseFactory;
import measurement.EventListener;
import measurement.MeasurementService;

import menu.CollectAction;
import menu.MenuBuilder;
import menu.MenuPresenterCallback;

import menuview.MenuPresenterHost;

import model.LoaderRegistry;
import model.ModelLoader;
import model.ModelLoaderSet;
import model.ServiceFragment;
import model.ServiceModelLoader;

import pool.ArrayPool;

import provider.InstanceSupplier;

import queue.QueueEntry;

import recycler.ItemAnimator;
import recycler.ItemInfo;
import recycler.ListItemHolder;

import runtime.ContextBundle;

import tasks.SubMenuOpenTask;

import text.Strings;

import util.Hex;

import viewcompat.AppLogger;
import viewcompat.InsetsCompat;
import viewcompat.InsetsListener;
import viewcompat.LogTags;
import viewcompat.MenuProvider;
import viewcompat.WindowCompat;

public final class CacheHolder implements zzfpj, InstanceSupplier, InsetsListener, zzgct, ViewBinding, ModelLoaderSet, Encoder, CacheKeyUpdater, LogTags, RemoteCall, MenuPresenterCallback, InstanceFactory, CollectAction, EventListener {

    public static CacheHolder instance;
    /**
     * Selects the target the int constructor builds and the toString format, which handles 11 and
     * 23 specially. The other constructors set it to match what they store: 2 for an AdSession, 11
     * for a ContentInfo and 23 for the EnumMap copy.
     */
    public final int kind;
    /**
     * Read by every method and not reassigned by any method here, so its runtime type fixes which
     * methods can be used on this instance.
     */
    public Object target;
    /**
     * Builds the target for the given kind. 10 gives a 4-byte buffer for update, 12 an empty
     * ArrayDeque used as the pool in recycleTask, 13 a plain Object used as the monitor in
     * awaitLock, 14 an empty ArrayList and 23 an empty ConsentType EnumMap for setPolicy. 21
     * leaves target null, and any other value gives a ServiceFragment(7) that build wraps.
     */
    public CacheHolder(int i) {
        kind = i;
        switch (kind) {
            case 10:
                target = ByteBuffer.allocate(4);
                break;
            case 12:
                char[] hexDigits = Hex.DIGITS;
                target = new ArrayDeque(0);
                break;
            case 13:
                target = new Object();
                new Handler(Looper.getMainLooper(), new HandlerCallback(this, 1));
                break;
            case 14:
                target = new ArrayList();
                break;
            case 21:
                break;
            case 23:
                target = new EnumMap(ConsentType.class);
                break;
            default:
                target = new ServiceFragment(7);
                break;
        }
    }
    /**
     * Copies the given map into a fresh ConsentType EnumMap, so later setPolicy calls change only
     * this holder's copy and not the caller's map. An entry whose key is of another type throws
     * ClassCastException during putAll.
     */
    public CacheHolder(EnumMap enumMap) {
        this.kind = 23;
        EnumMap copy = new EnumMap(ConsentType.class);
        this.target = copy;
        copy.putAll(enumMap);
    }

    /**
     * Stores the pair as given, with no check that target's type fits kind. A mismatch shows up
     * only as a ClassCastException in whichever method is later called.
     */
    public CacheHolder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public CacheHolder(AdSession session) {
        this.kind = 2;
        // Fails fast with NullPointerException, so zza and zzb can dereference the session without
        // checks.
        Objects.requireNonNull(session);
        this.target = session;
    }

    public CacheHolder(ContentInfo contentInfo) {
        this.kind = 11;
        // Calling getClass throws NullPointerException on null input, so getClip, getFlags,
        // getSource and getWrapped always have an object to delegate to.
        contentInfo.getClass();
        this.target = (ContentInfo) contentInfo;
    }

    /**
     * Builds the name from the fixed prefix, the input with every non-word character removed, and
     * the type's suffix, with ".temp" put before the suffix when prefix is true. For example,
     * "a/b-c" becomes "abc". If the cleaned name is longer than 242 minus the suffix length, it is
     * replaced by the 32-character lowercase hex MD5 digest of its bytes, so a long name still
     * maps to one stable file name.
     */
    public static String buildCacheFileName(String str, CacheFileType extension, boolean prefix) {
        String extString = extension.suffix;
        if (prefix) {
            extString = ".temp".concat(extString);
        }
        String sanitized = str.replaceAll("\\W+", "");
        // The limit counts only the cleaned name and the suffix; the fixed prefix is added on top
        // of it.
        int maxLength = 242 - extString.length();
        if (sanitized.length() > maxLength) {
            String shortened;
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                byte[] nameBytes = sanitized.getBytes();
                byte[] digest = md5.digest(nameBytes);
                StringBuilder builder = new StringBuilder();
                // Each of the 16 digest bytes becomes two hex digits, giving 32 characters; for
                // example, byte -1 formats as "ff".
                for (byte digestByte : digest) {
                    builder.append(String.format("%02x", digestByte));
                }
                shortened = builder.toString();
            } catch (NoSuchAlgorithmException unused) {
                // Fallback when MD5 is unavailable: keep the first maxLength characters, so two
                // long inputs sharing that start map to the same file.
                shortened = sanitized.substring(0, maxLength);
            }
            sanitized = shortened;
        }
        return Strings.concat("lottie_cache_", sanitized, extString);
    }

    @Override
    public PendingResult zza() {
        AdRequestFactory factory = (AdRequestFactory) this.target;
        return factory.create(factory.config, null, "BANNER", null, null, 0, null, new Bundle(), null).zzb();
    }

    @Override
    public void accept(Object obj, Object obj2) {
        com.google.android.gms.common.internal.g_2 client = (ServiceClient) obj;
        TaskCompletionSource source = (TaskCompletionSource) obj2;
        Api api = ClientApi.API;
        zaa service = (ServiceStub) client.getService();
        Parcel parcel = service.zaa();
        zac.zac(parcel, (w_2) this.target);
        service.zad(1, parcel);
        source.setResult(null);
    }

    @Override
    public View getRoot() {
        return (ConstraintLayout) this.target;
    }

    @Override
    public void onCloseMenu(MenuBuilder menuBuilder, boolean allMenusAreClosing) {
        PanelState menuState;
        MenuBuilder rootMenu = menuBuilder.getRootMenu();
        boolean isSubMenu = rootMenu != menuBuilder;
        if (isSubMenu) {
            menuBuilder = rootMenu;
        }
        DelegateImpl delegate = (DelegateImpl) this.target;
        PanelState[] panels = delegate.panels;
        int length = panels != null ? panels.length : 0;
        int i = 0;
        while (true) {
            if (i >= length) {
                menuState = null;
                break;
            }
            menuState = panels[i];
            if (menuState != null && menuState.menu == menuBuilder) {
                break;
            } else {
                i++;
            }
        }
        if (menuState != null) {
            // A root menu is closed honouring allMenusAreClosing. For a submenu, the panel-closed
            // callback is sent with the root menu first, and the panel is then closed with true
            // whatever the argument.
            if (!isSubMenu) {
                delegate.closePanel(menuState, allMenusAreClosing);
            } else {
                delegate.callOnPanelClosed(menuState.featureId, menuState, rootMenu);
                delegate.closePanel(menuState, true);
            }
        }
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo) this.target).getClip();
    }

    @Override
    public void update(byte[] keyBytes, Object obj, MessageDigest messageDigest) {
        Integer num = (Integer) obj;
        if (num == null) {
            return;
        }
        messageDigest.update(keyBytes);
        // All callers share the 4-byte buffer, so the reset and the write happen under its lock.
        // Without rewinding to position 0, a second putInt would overflow the buffer.
        synchronized ((ByteBuffer) this.target) {
            ((Buffer) (ByteBuffer) this.target).position(0);
            messageDigest.update(((ByteBuffer) this.target).putInt(num).array());
        }
    }

    @Override
    public ModelLoader build(LoaderRegistry multiModelLoaderFactory) {
        // Returns a new loader on each call, each wrapping the same ServiceFragment target.
        return new ServiceModelLoader((ServiceFragment) this.target, 1);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        ((Toolbar) this.target).getClass();
        return false;
    }

    @Override
    public Object get() {
        return new ContextBundle((Context) ((ContextHolder) this.target).context, new com.google.android.material.datepicker.c_2(13), new I_2(13));
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) this.target).getFlags();
    }

    /**
     * Returns the wrapped platform object itself, the same reference that was passed in.
     */
    @Override
    public ContentInfo getWrapped() {
        return (ContentInfo) this.target;
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    @Override
    public InsetsCompat onApplyWindowInsets(View view, InsetsCompat windowInsetsCompat) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
        if (!Objects.equals(coordinatorLayout.G, windowInsetsCompat)) {
            coordinatorLayout.G = windowInsetsCompat;
            boolean hasTopInset = windowInsetsCompat.getTopInset() > 0;
            coordinatorLayout.H = hasTopInset;
            // Drawing is skipped only when there is neither a top inset nor a background; for
            // example, a top inset of 24 keeps drawing enabled even with no background.
            coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.getBackground() == null);
            AppLogger insetsImpl = windowInsetsCompat.impl;
            if (!insetsImpl.isConsumed()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = coordinatorLayout.getChildAt(i);
                    WeakHashMap viewMap = WindowCompat.viewMap;
                    if (childAt.getFitsSystemWindows() && ((ChildLayoutParams) childAt.getLayoutParams()).behavior != null && insetsImpl.isConsumed()) {
                        break;
                    }
                }
            }
            coordinatorLayout.requestLayout();
        }
        return windowInsetsCompat;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
        Toolbar toolbar = (Toolbar) this.target;
        MenuPresenterHost menuPresenterHost = toolbar.a.M;
        // Menu changes are passed on only while the presenter host is null or not showing.
        if (menuPresenterHost == null || !menuPresenterHost.isShowing()) {
            // Iterating a CopyOnWriteArrayList walks a snapshot, so providers added or removed
            // during the loop don't disturb it. Each entry must be a U_2.
            for (MenuProvider provider : (CopyOnWriteArrayList<MenuProvider>) toolbar.c0.b) {
                ((U_2) provider).a.s(menuBuilder);
            }
        }
    }

    /**
     * Checks the JSON, ZIP and GZIP names in that order and returns the first that exists, or
     * null. Only non-temp names are checked, so a file written by writeStreamToFile under its temp
     * name is not found here.
     */
    public File findCachedFile(String str) {
        File file = new File(getCacheDir(), buildCacheFileName(str, CacheFileType.JSON, false));
        if (file.exists()) {
            return file;
        }
        File file2 = new File(getCacheDir(), buildCacheFileName(str, CacheFileType.ZIP, false));
        if (file2.exists()) {
            return file2;
        }
        File file3 = new File(getCacheDir(), buildCacheFileName(str, CacheFileType.GZIP, false));
        if (file3.exists()) {
            return file3;
        }
        return null;
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menuBuilder) {
        if (menuBuilder == menuBuilder.getRootMenu()) {
            DelegateImpl delegate = (DelegateImpl) this.target;
            if (delegate.hasActionBar) {
                Window.Callback callback = delegate.window.getCallback();
                if (callback != null && !delegate.destroyed) {
                    callback.onMenuOpened(108, menuBuilder);
                }
            }
        }
        return true;
    }

    /**
     * Resolves the network cache subdirectory under the context's cache dir, deleting a plain file
     * that holds that name and creating the directory when absent. This runs on every call, so
     * each lookup or write recreates a directory removed in between.
     */
    public File getCacheDir() {
        ((AlphaHolder) this.target).getClass();
        File file = new File(((AlphaHolder) this.target).context.getCacheDir(), "lottie_network_cache");
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public void awaitLock() {
        // Takes and at once releases the target's monitor, so the call blocks until no other
        // thread holds it. Target must be non-null, as with kind 13.
        synchronized (this.target) {
        }
    }

    /**
     * If the item has a pre-layout position and moved, the move is animated. Otherwise, including
     * when preInfo is null, it is treated as added: reset, made fully transparent and queued in
     * pendingAdditions. T is called only when something was queued or started.
     */
    public void animatePersistence(ListItemHolder viewHolder, ItemInfo preInfo, ItemInfo postInfo) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        recyclerView.getClass();
        viewHolder.setRecyclable(false);
        ItemAnimator animator = (ItemAnimator) recyclerView.g0;
        boolean started;
        if (preInfo != null && (preInfo.left != postInfo.left || preInfo.top != postInfo.top)) {
            animator.getClass();
            started = animator.animateMove(viewHolder, preInfo.left, preInfo.top, postInfo.left, postInfo.top);
        } else {
            animator.resetAnimation(viewHolder);
            viewHolder.itemView.setAlpha(0.0f);
            animator.pendingAdditions.add(viewHolder);
            started = true;
        }
        if (started) {
            recyclerView.T();
        }
    }

    /**
     * preInfo must be non-null; when postInfo is null, the view's current left and top are the end
     * point. A removed or unmoved item is queued in pendingRemovals. Otherwise the view is laid
     * out at the end point with its current size, and a move from the old point is animated.
     */
    public void animateDisappearance(ListItemHolder viewHolder, ItemInfo preInfo, ItemInfo postInfo) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        recyclerView.b.j(viewHolder);
        recyclerView.f(viewHolder);
        viewHolder.setRecyclable(false);
        ItemAnimator animator = (ItemAnimator) recyclerView.g0;
        animator.getClass();
        int oldLeft = preInfo.left;
        int oldTop = preInfo.top;
        View view = viewHolder.itemView;
        int left = postInfo == null ? view.getLeft() : postInfo.left;
        int top = postInfo == null ? view.getTop() : postInfo.top;
        boolean started = false;
        if (viewHolder.isRemoved() || (oldLeft == left && oldTop == top)) {
            animator.resetAnimation(viewHolder);
            animator.pendingRemovals.add(viewHolder);
            started = true;
        } else {
            view.layout(left, top, view.getWidth() + left, view.getHeight() + top);
            started = animator.animateMove(viewHolder, oldLeft, oldTop, left, top);
        }
        if (started) {
            recyclerView.T();
        }
    }

    /**
     * Clears the entry's key and value before pooling, so the pooled entry keeps no references to
     * them. The pool is the kind 12 ArrayDeque, grows without bound, and access is synchronized on
     * this holder.
     */
    public synchronized void recycleTask(QueueEntry task) {
        task.key = null;
        task.value = null;
        ((ArrayDeque) this.target).offer(task);
    }
    /**
     * Copies the stream in 1 KB chunks into the temp-named file for str, overwriting any existing
     * file, and returns that file. The nested finally blocks close the output and then the input
     * even when reading or writing fails, and the input is closed even if the file cannot be
     * opened.
     */
    public File writeStreamToFile(String str, InputStream inputStream, CacheFileType extension) throws IOException {
        File file = new File(getCacheDir(), buildCacheFileName(str, extension, true));
        try {
            OutputStream fileOutputStream = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } finally {
            inputStream.close();
        }
        return file;
    }

    /**
     * Maps a numeric code to a consent source and stores it for the type, replacing any earlier
     * value. -30 gives TCF, -20 and 0 give API, -10 gives MANIFEST, 30 gives INITIALIZATION, and
     * any other code, such as 15, stores UNSET.
     */
    public void setPolicyFromCode(ConsentType eventName, int i) {
        ConsentSource consent = ConsentSource.UNSET;
        if (i != -30) {
            if (i != -20) {
                if (i != -10) {
                    if (i != 0) {
                        if (i == 30) {
                            consent = ConsentSource.INITIALIZATION;
                        }
                    } else {
                        consent = ConsentSource.API;
                    }
                } else {
                    consent = ConsentSource.MANIFEST;
                }
            } else {
                consent = ConsentSource.API;
            }
        } else {
            consent = ConsentSource.TCF;
        }
        ((EnumMap) this.target).put(eventName, consent);
    }

    /**
     * Stores the source directly, replacing any earlier one; a null type throws
     * NullPointerException from the EnumMap.
     */
    public void setPolicy(ConsentType reason, ConsentSource policy) {
        ((EnumMap) this.target).put(reason, policy);
    }

    /**
     * Returns true only when the factory's appId is null or empty and the database reports it is
     * loggable at level 3. A non-empty appId gives false without touching the database.
     */
    public boolean isAnalyticsEnabled() {
        DatabaseFactory database = (DatabaseFactory) this.target;
        if (TextUtils.isEmpty(database.appId)) {
            final AppDatabase app = database.appDatabase;
            DatabaseFactory.checkInitialized(app);
            if (app.isLoggable(3)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onEvent(String appInstanceId, String code, Bundle bundle) {
        final boolean isEmpty = TextUtils.isEmpty(appInstanceId);
        MeasurementService service = (MeasurementService) this.target;
        if (isEmpty) {
            if ((service.factory != null)) {
                final DatabaseFactory database = service.factory;
                final AppDatabase app = database.appDatabase;
                DatabaseFactory.checkInitialized(app);
                app.errorLog.log("AppId not known when logging event", code);
                return;
            }
            return;
        }
        service.zzl().post(new SubMenuOpenTask(this, appInstanceId, code, bundle));
    }

    @Override
    public void zza(int i, long startMillis) {
        ((AdSession) this.target).timingListener.zzd(i, System.currentTimeMillis() - startMillis);
    }

    @Override
    public void zzb(int i, long startMillis, String str) {
        ((AdSession) this.target).timingListener.zze(i, System.currentTimeMillis() - startMillis, str);

    }

    @Override
    public boolean encode(Object model, File file, EncodeOptions options) {
        InputStream inputStream = (InputStream) model;
        ArrayPool byteArrayPool = (ArrayPool) this.target;
        byte[] buffer = (byte[]) byteArrayPool.get(65536, byte[].class);
        boolean written = false;
        OutputStream outputStream = null;
        try {
            try {
                outputStream = new FileOutputStream(file);
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                outputStream.close();
                written = true;
            } catch (IOException unused) {
                Log.isLoggable("StreamEncoder", 3);
            }
        } catch (Throwable th) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException unused2) {
                }
            }
            byteArrayPool.put(buffer);
            throw th;
        }
        // On success the stream is closed a second time, which FileOutputStream treats as a no-op;
        // close errors are ignored.
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException unused3) {
            }
        }
        byteArrayPool.put(buffer);
        return written;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 11:
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
            case 23:
                StringBuilder sb = new StringBuilder("1");
                ConsentType[] consentTypes = ConsentType.values();
                for (ConsentType consentType : consentTypes) {
                    ConsentSource consentState = (ConsentSource) ((EnumMap) this.target).get(consentType);
                    if (consentState == null) {
                        consentState = ConsentSource.UNSET;
                    }
                    sb.append(consentState.code);
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }
}
