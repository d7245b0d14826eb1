/*
 * One class implements many unrelated callback interfaces, and each method works only when
 * `adapter` holds the object that method casts it to. A wrong pairing fails with a
 * ClassCastException at the first cast. The `kind` value chosen at construction can pre-fill
 * `adapter` with an empty container and picks the branch in buildLoader. The methods fall into
 * groups: RecyclerView position bookkeeping, cascading-menu callbacks, task listeners that release
 * a latch, loader and fetcher factories, and thin forwarders to ads, billing, analytics and JSON
 * encoding.
 */
package app.ui.adapter

import analytics.EventReceiver

import android.app.Service
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import ads.LoadedAd

import codec.TypeHandler

import com.android.billingclient.api.ProxyBillingActivityV2
import com.bumptech.glide.load.data.a_2
import com.bumptech.glide.load.data.e_2
import com.google.android.gms.common.internal.S_2
import com.google.android.gms.internal.ads.zzcgw
import com.google.android.gms.internal.ads.zzdes
import com.google.android.gms.internal.ads.zzgdj
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task

import connector.EventConnectorImpl

import db.SchemaMigration

import inject.InstanceProvider

import java.io.IOException
import java.io.InputStream
import java.io.StringWriter
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Objects
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

import json.EncoderConfig
import json.JsonEncoderContext

import loader.DataLoader
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.ResourceLoader
import loader.UriFetcherFactory
import loader.UriLoader

import measurement.MeasurementHost
import measurement.MeasurementLog

import menu.CascadingPopup
import menu.MenuCallback
import menu.MenuEntry
import menu.MenuTree
import menu.ShownMenu
import menu.SubMenuTree

import module.ContextModule

import overlay.OverlayHost

import recaptcha.RecaptchaFlow

import recycler.AdapterUpdate
import recycler.ItemHolder
import recycler.ItemLayoutParams

import registry.TypedEntry

import result.ActivityOutcome
import result.ResultCallback

import task.QueuedAction

import view.ViewProvider

import widget.ActionPresenter
import widget.ItemHoverListener

// One class backing many small callbacks; `kind` selects which behaviour `adapter` is used for.
open class WrapperAdapter : InstanceProvider, ResultCallback, zzcgw, zzgdj, EventReceiver, LoaderFactory, UriFetcherFactory, OnSuccessListener<Any?>, OnFailureListener, OnCanceledListener, ItemHoverListener, MenuCallback, ViewProvider, Continuation<Any?, Any?> {
  /**
   * Set once per instance: 12 comes from obtainCollectionItemInfo, 18 from the function
   * constructor, and 8 makes buildLoader return a resource loader.
   */
  @JvmField
  val kind: Int
  /**
   * The wrapped target, which every method casts to its own expected type; it stays null after the
   * (kind, boolean) constructor until something assigns it.
   */
  @JvmField
  var adapter: Any? = null
  constructor(kind: Int,boolean: Boolean) {
    this.kind = kind
  }
  constructor(adapter: Any?,kind: Int) {
    this.kind = kind
    this.adapter = adapter
  }
  /**
   * Pre-fills `adapter` by kind: 14 gives the map addMigrations fills, 15 the list
   * findComponentFor scans, 17 a latch of count 1 that the task listeners release, and 22 a set.
   * Any other value gives a concurrent map.
   */
  constructor(kind: Int) {
    this.kind = kind
    when (kind) {
      14 -> adapter  = LinkedHashMap<Int, TreeMap<Int, SchemaMigration>>();
      15 -> adapter  = ArrayList<Any?>()
      22 -> adapter = HashSet<Any?>()
      17 -> adapter = CountDownLatch(1)
      else-> {
        adapter = ConcurrentHashMap<Any, Any>()
        val atomicInteger = AtomicInteger()
      }
    }
  }
  /**
   * Stores the function with the fixed kind 18 rather than taking a kind from the caller.
   */
  constructor(produceNewData: Function1<*, *>) {
    kind = 18
    this.adapter = produceNewData
  }

  companion object {
    @JvmStatic
    fun obtainCollectionItemInfo(selected: Boolean, rowIndex: Int, rowSpan: Int, columnIndex: Int, columnSpan: Int): WrapperAdapter {
      return WrapperAdapter(
        AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected),
        12
      )
    }
  }


   /**
    * Indexes migrations by start version, then end version, in sorted TreeMaps. For example, 1→2,
    * 1→3 and 2→3 give {1: {2, 3}, 2: {3}}. This needs the kind-14 map.
    */
   fun addMigrations(vararg migrations: SchemaMigration)
  {
    for (migration in migrations)
    {
      val startVersion: Int = migration.startVersion
      val endVersion: Int = migration.endVersion
      val migrationsByStart = adapter as LinkedHashMap<Int, TreeMap<Int, SchemaMigration>>
      // The inner map for a start version is created the first time that version is seen.
      var treeMap: TreeMap<Int, SchemaMigration>? = migrationsByStart[startVersion]
      if (treeMap == null)
      {
        treeMap = TreeMap()
        migrationsByStart[startVersion]  = treeMap
      }
      if (treeMap.containsKey(endVersion))
      {
        Objects.toString(treeMap[endVersion])
        migration.toString()
      }
      // A second migration with the same start and end versions replaces the first one here.
      treeMap.put(endVersion, migration)
    }
  }
  override fun getView(): View {
    return adapter as AppCompatImageView
  }
   /**
    * When a submenu closes, the root of its parent menu is closed too. The close is then forwarded
    * to the presenter's callback if it has one.
    */
   override fun onCloseMenu(
    menu: MenuTree,
    closeAll: Boolean
  ) {
    if (menu is SubMenuTree) {
      menu.parentMenu.rootMenu().close(false)
    }
    (adapter as ActionPresenter).callback?.onCloseMenu(menu, closeAll)
  }
   /**
    * Removes only handler messages tagged with this menu, which is the token scheduleSubMenuOpen
    * posts with.
    */
   override fun cancelPendingClose(
    menu: MenuTree,
    menuItem: MenuEntry?
  ) {
    (adapter as CascadingPopup).handler.removeCallbacksAndMessages(menu)
  }

   /**
    * The command code picks the F method: 1 add, 2 remove, 4 update, 8 move, each given
    * positionStart and itemCount. Any other code is ignored.
    */
   fun dispatchUpdate(update: AdapterUpdate) {
    val cmd = update.cmd
    val recyclerView = adapter as RecyclerView
    if (cmd != 1) {
      if (cmd == 2) {
        recyclerView.F.onItemsRemoved(update.positionStart, update.itemCount)
        return
      }
      if (cmd != 4) {
        if (cmd != 8) {
          return
        }
     recyclerView.F.onItemsMoved(update.positionStart, update.itemCount)
        return
      }
      recyclerView.F.onItemsUpdated(update.positionStart, update.itemCount)
     return
    }
    recyclerView.F.onItemsAdded(update.positionStart, update.itemCount)
     return
  }
  /**
   * Kind 8 wraps the Resources around the registry's Uri→InputStream loader. Every other kind
   * returns a UriLoader that uses this object as its fetcher factory, through createFetcher.
   */
  override fun buildLoader(multiModelLoaderFactory: LoaderRegistry): DataLoader<*, *> {
    return when(kind){
      8->ResourceLoader(
        adapter as Resources, multiModelLoaderFactory.build(
          Uri::class.java,
          InputStream::class.java
        )
      )
      else->{
        UriLoader(this)
      }
    }

  }
   /**
    * First drops every pending handler message, because the null token matches all of them. It
    * then looks up the menu's index among the showing menus by identity.
    */
   override fun scheduleSubMenuOpen(
    menu: MenuTree,
    menuItem: MenuEntry?
  ) {
    val popup = adapter as CascadingPopup
    popup.handler.removeCallbacksAndMessages(null)
    val list = popup.showingMenus
    val size = list.size
    var i = -1
    var n = 0
    while (true) {
      if (n < size) {
        // Identity comparison, so an equal but distinct menu object is not found and nothing gets
        // scheduled.
        if (menu === (list[n] as ShownMenu).menu) {
          i = n
          break
        }
        n++
      } else {
        i = -1
        break
      }
    }
    if (i != -1) {
      // For showing menus [A, B, C], menu B gives index 1 and next menu C, while menu C gives a
      // null next menu.
      val nextIndex = i + 1
      val nextMenu = if (nextIndex < list.size) list[nextIndex] as ShownMenu else null
      val action = QueuedAction(
        this,
        nextMenu, menuItem, menu, 8, false
      )
      // The action runs 200 ms later and carries the menu as its token, so cancelPendingClose or
      // the next call can remove it first.
      popup.handler.postAtTime(action, menu, SystemClock.uptimeMillis() + 200L)
    }
  }
  override fun zzb(result:Any?) {
    return (adapter as zzdes).zza(result as LoadedAd)
  }
  /**
   * Returns the context's package name, and throws with the given message instead of returning
   * null.
   */
  override fun get(): Any {
    val context =
      (adapter as ContextModule).context as Context
    val packageName: String? = context.packageName
    return packageName ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
  }
  /**
   * All four parameters are ignored; the call only triggers zzaa on the host's web view when one
   * is present.
   */
  override fun zza(isUserConsent:Boolean,status:Int,id:String?,message:String?) {
    val functionDelegate = (adapter as OverlayHost).adWebView
    functionDelegate?.zzaa()
  }
  override fun createFetcher(uri: Uri?): e_2<InputStream?> {
    return a_2(adapter as ContentResolver, uri, 1)
  }
  /**
   * An IOException during encoding is swallowed, and the method returns whatever text was written
   * so far, which may be empty.
   */
  fun toJson(value:Any?): String {
    val stringWriter = StringWriter()
    try {
      val config = adapter as EncoderConfig
      val encoderContext = JsonEncoderContext(
        stringWriter,
        config.objectEncoders,
        config.valueEncoders,
        config.fallbackEncoder,
        config.ignoreNullValues
      )
      encoderContext.add(value)
      encoderContext.close()
      encoderContext.jsonWriter.flush()
    } catch (unused: IOException) {
    }

    return stringWriter.toString()
  }
  /**
   * Shifts the positions of holders at or after positionStart by itemCount. For example, inserting
   * 3 items at 5 moves a holder at 7 to 10 and leaves a holder at 4 alone.
   */
  fun onItemRangeInserted(positionStart:Int,itemCount:Int) {
    val recyclerView = adapter as RecyclerView
    val childCount = recyclerView.e.unfilteredChildCount()
    for (childIndex in 0 until childCount)
    {
      val holder = RecyclerView.J(recyclerView.e.unfilteredChildAt(childIndex))
      // Attached holders that report shouldIgnore are skipped, whereas the cached pass below
      // shifts every non-null holder in range.
      if (holder != null && !holder.shouldIgnore() && holder.position >= positionStart)
      {
        holder.offsetPosition(itemCount, false)
        recyclerView.y0.structureChanged = true
      }
    }
    val recycler = recyclerView.b
    val size: Int = recycler.cachedViews.size
    for (cacheIndex in 0 until size)
    {
      val cached = recycler.cachedViews.get(cacheIndex) as ItemHolder?
      if (cached != null && cached.position >= positionStart) {
        cached.offsetPosition(itemCount, true)

      }
    }
    recyclerView.requestLayout()
    // Requests layout and sets the B0 flag once, after both the attached and the cached holders
    // have been shifted.
    recyclerView.B0 = true

  }

  /**
   * Moving from 2 to 5 gives the range 2..5 and offset -1: the holder at 2 jumps to 5, and those
   * at 3, 4 and 5 become 2, 3 and 4. Moving from 5 to 2 uses offset +1 instead.
   */
  fun onItemMoved(fromPosition:Int,toPosition:Int) {
    val recyclerView = adapter as RecyclerView
    val childCount = recyclerView.e.unfilteredChildCount()
    val low: Int
    val high: Int
    val offset: Int = if (fromPosition < toPosition) {
      low = fromPosition
      high = toPosition
      -1
    } else {
      low = toPosition
      high = fromPosition
      1
    }
    for (childIndex in 0 until childCount) {
      // Views without a holder are skipped, and unlike onItemRangeInserted this pass does not
      // check shouldIgnore.
      val holder: ItemHolder = RecyclerView.J(recyclerView.e.unfilteredChildAt(childIndex)) ?: continue
      val position: Int = holder.position
      if (position in low..high) {
        if (position == fromPosition) {
          // Only the moved item takes the full distance (toPosition - fromPosition); the rest of
          // the range shifts by one toward the gap it left.
          holder.offsetPosition(toPosition - fromPosition, false)
        } else {
          holder.offsetPosition(offset, false)
        }
        recyclerView.y0.structureChanged = true
      }
    }

    val recycler = recyclerView.b
    val cacheHigh: Int
    val cacheLow: Int
    // The cached pass repeats the same range and offset computation and applies it to the
    // recycler's cache.
    val cacheOffset: Int = if (fromPosition < toPosition) {
      cacheLow = fromPosition
      cacheHigh = toPosition
      -1
    } else {
      cacheLow = toPosition
      cacheHigh = fromPosition
      1
    }

    val size: Int = recycler.cachedViews.size
    for (cacheIndex in 0 until size)
    {
      val cached = recycler.cachedViews.get(cacheIndex) as ItemHolder?
      if (cached != null)
      {
        val position: Int = cached.position
        if (position >= cacheLow && position <= cacheHigh)
        {
          if (position == fromPosition) {
            cached.offsetPosition(toPosition - fromPosition, false)
          }
          else {
            cached.offsetPosition(cacheOffset, false)
          }
        }
      }
    }
    recyclerView.requestLayout()
    recyclerView.B0 = true
  }

  /**
   * Matches on the argument as a position and skips invalid holders. If several hidden holders
   * match, the last one scanned is the fallback.
   */
  fun findViewHolderForPosition(itemCount:Int): ItemHolder? {
    val recyclerView = adapter as RecyclerView
    val childCount = recyclerView.e.unfilteredChildCount()
    var found: ItemHolder? = null
    for (childIndex in 0 until childCount)
    {
      val holder = RecyclerView.J(recyclerView.e.unfilteredChildAt(childIndex))
      if (holder != null && !holder.isInvalid() && holder.position == itemCount)
      {
        if (recyclerView.e.hiddenViews.contains(holder.itemView))
        {
          found = holder
        }
        else
        {
          return holder
        }
      }
    }
    // A hidden-view match is kept only as a fallback while scanning; it is returned whenever no
    // visible holder sits at that position.
    return found
  }


  /**
   * Success, failure and cancellation each count the latch down. With the kind-17 latch of count
   * 1, any one outcome releases a waiting thread.
   */
  override fun onSuccess(result: Any?) {
    return (adapter as CountDownLatch).countDown()
  }
  override fun onFailure(exception: Exception) {
    return (adapter as CountDownLatch).countDown()
  }
  override fun onCanceled() {
    return (adapter as CountDownLatch).countDown()
  }
   /**
    * Returns false for the presenter's own menu. Any other menu is cast to SubMenuTree and the
    * question goes to the callback, giving false when there is no callback.
    */
   override fun isExpanded(menu: MenuTree): Boolean {
    val presenter = adapter as ActionPresenter
    return if (menu === presenter.menu) {
      false
    } else {
      (menu as SubMenuTree).item
      val callback = presenter.callback
      callback != null && callback.isExpanded(menu)
    }
  }
   /**
    * Reads the billing result from the returned intent and passes its response code and extras to
    * the activity's receiver when one is set.
    */
   override fun onActivityResult(result: Any?) {
    val outcome = result as ActivityOutcome
    val proxyBillingActivityV2 = adapter as ProxyBillingActivityV2
    val resultData: Intent? = outcome.data
    val billingResult = zze.zzf(resultData, "ProxyBillingActivityV2")
    val responseCode = billingResult.a
    val resultReceiver = proxyBillingActivityV2.c

    if (resultReceiver != null) {
      resultReceiver.send(
        responseCode,
        resultData?.extras
      )
    }
    val resultCode = outcome.resultCode
    // Logs unless the activity result is RESULT_OK (-1) and the billing response code is 0; either
    // way the activity finishes afterwards.
    if (resultCode != -1 || responseCode != 0) {
      zze.zzl(
        "ProxyBillingActivityV2",
        "Alternative billing only dialog finished with resultCode $resultCode and billing's responseCode: $responseCode"
      )
    }
    proxyBillingActivityV2.finish()
  }
  /**
   * A failed task is passed to S_2.i and the flow continues with the literal "NO_RECAPTCHA" token.
   * A successful task's result must be a String.
   */
  override fun then(task: Task<Any?>): Any? {
    val successful = task.isSuccessful
    val recaptchaFlow = adapter as RecaptchaFlow
    if (!successful) {
      val exception = task.exception
      S_2.i(exception)
      exception!!.message
      return recaptchaFlow.continueWithToken("NO_RECAPTCHA")
    }
    return recaptchaFlow.continueWithToken(task.result as String)
  }
  /**
   * Forwards only the error's message, which may be null.
   */
  override fun zza(error:Throwable) {
    (adapter as zzdes).zzb(error.message)
  }
  /**
   * Under this object's lock, returns the first registered entry whose type is assignable from
   * cls, or null if none matches. Order matters: with [Number→h1, Integer→h2], an Integer class
   * gets h1.
   */
  fun findComponentFor(cls: Class<*>?): TypeHandler? {
    var componentFactory: TypeHandler? = null
    synchronized(this) {
      val subtypeRegisteredFactories = adapter as ArrayList<*>
      val count = subtypeRegisteredFactories.size
      var index = 0
      while (true) {
        if (index >= count) {
          break
        }
        val entry: TypedEntry = subtypeRegisteredFactories[index] as TypedEntry
        val entryType = entry.type

        if (entryType.isAssignableFrom(cls)) {
          componentFactory = entry.handler
          break
        }
        index++
      }

    }
    return componentFactory
  }
  /**
   * Gets the measurement host for the service, checks its log is initialized, and only then
   * returns it.
   */
  fun createDatabase(): MeasurementLog {
    val commonDatabase: MeasurementLog = MeasurementHost.getInstance(adapter as Service, null, null).log
    MeasurementHost.checkInitialized(commonDatabase)
    return commonDatabase
  }
  /**
   * Every bundle is logged with the same fixed origin and event name.
   */
  override fun logEvent(params:Bundle?) {
    return (adapter as EventConnectorImpl).logEvent("clx", "_ae", params)
  }
  /**
   * Marks the half-open range [positionStart, positionStart + itemCount) as changed, so start 4
   * with count 2 covers positions 4 and 5.
   */
  fun markRangeChanged(positionStart: Int, itemCount: Int, payload: String?) {
    val recyclerView = adapter  as RecyclerView
    val childCount = recyclerView.e.unfilteredChildCount()
    val positionEnd = positionStart + itemCount
    for (childIndex in 0 until childCount) {
      val view = recyclerView.e.unfilteredChildAt(childIndex)
      val holder = RecyclerView.J(view) ?: continue
      if (holder.shouldIgnore()) continue
      if (holder.position >= positionStart && holder.position < positionEnd) {
        holder.addFlags(2)
        // A null payload sets flag 1024 instead of recording anything. Once that flag is set,
        // later payloads are no longer collected for the holder.
        if (payload == null) {
          holder.addFlags(1024)
        } else if ((holder.flags and 1024) == 0) {
          // The payload list is created lazily, together with an unmodifiable view of that same
          // list.
          if (holder.payloads == null) {
            val arrayList = ArrayList<Any?>()
            holder.payloads = arrayList
            holder.unmodifiablePayloads = Collections.unmodifiableList(arrayList)
          }
          holder.payloads.add(payload)
        }

        val layoutParams = view.getLayoutParams() as ItemLayoutParams

        // Marks the view's insets as needing recomputation for every holder touched in the range.
        layoutParams.insetsDirty = true
      }
    }
    val recycler = recyclerView.b
    val size = recycler.cachedViews.size
    // Walks the cache backwards, so if recycleCachedViewAt removes an entry, the indices still to
    // be visited are unchanged.
    var cacheIndex = size - 1
    while (true) {
      if (cacheIndex < 0) {
        break
      }
      val cached = recycler.cachedViews.get(cacheIndex) as ItemHolder?
      if (cached != null) {
        val position = cached.position
        if (position >= positionStart && position < positionEnd) {
          cached.addFlags(2)
          recycler.recycleCachedViewAt(cacheIndex)
        }
      }
      cacheIndex--
    }
    // Sets the C0 flag once, after both the attached and the cached holders in the range have been
    // processed.
    recyclerView.C0 = true

  }
}
