// Parts of app/adapter/TaggedAdapter.kt that nothing in the app reaches: the library-internal roles (OkHttp
// callback, content-provider client, Glide model loaders and byte reader, appcompat menu/insets/decor, WebView
// messages, reCAPTCHA task, Play ads zz* events, Crashlytics, data-transport event store, billing proxy result)
// with their constructors and interfaces. They need types no served package or project class has. Moved
// verbatim; the built class keeps the (target, type) holder the split-tunnelling lists use (types 4 and 21).

package app.adapter

import R1.E_2
import R1.u_2

import accessibility.NodeInfo
import accessibility.NodeProviderApi26
import accessibility.NodeProviderBase

import auth.RecaptchaSkipException

import binding.RootViewProvider

import boundary.ProxyCasts

import config.AdConfig

import construction.InstanceFactory

import content.ContextColors

import coroutines.PendingContinuation

import crash.CrashController
import crash.ExceptionTask
import crash.TaskWaiter

import entries.CachedEntry
import entries.EmptyEntry
import entries.Entry
import entries.EntrySource

import flow.AppModel

import graphics.InsetValues

import header.BufferEndException
import header.ByteReader

import holders.TaggedHolder

import inject.ValueProvider

import insets.InsetsBuilder
import insets.InsetsBuilder29
import insets.InsetsBuilder30
import insets.InsetsBuilderLegacy
import insets.InsetsDispatch
import insets.InsetsListener
import insets.InsetsState
import insets.RootInsetsReader

import lists.ListChangeNotifier

import loader.LoaderRegistry
import loader.ModelLoaderSet
import loader.ModelLoaderWrapper
import loader.NoOpLoader
import loader.ResIdLoader

import local.ContextStore

import menu.MenuCallback
import menu.MenuList

import provider.QueryClient

import result.ActivityOutcome
import result.OutcomeCallback

import settings.SettingsSource

import shared.JsonItem
import shared.OverlayEventHandler
import shared.OverlayEventTask
import shared.TaggedCallable

import storage.EventDatabase

import store.CopyClickHandler
import store.ValueStore

import toolbar.ToolbarMenuListener

import web.MessageData
import web.MessageListener

import widget.ViewReflection

import window.WindowDelegate

import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.appcompat.R
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.android.billingclient.api.ProxyBillingActivityV2
import com.bumptech.glide.load.data.e_2
import com.bumptech.glide.load.data.m_2
import com.google.android.gms.common.internal.S_2
import com.google.android.gms.internal.ads.zzbde
import com.google.android.gms.internal.ads.zzcaf
import com.google.android.gms.internal.ads.zzfua
import com.google.android.gms.internal.ads.zzfub
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaTasksClient

import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Objects

import kotlin.math.min

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.json.JSONArray

// The type value selects which role this instance plays; target holds the object it works on.
open class TaggedAdapter(
  @JvmField val type: Int
):
  WebMessageListenerBoundaryInterface,
  OutcomeCallback,
  zzfub,
  RootViewProvider,
  ModelLoaderSet,
  E_2,
  ByteReader,
  QueryClient,
  Callback,
  EntrySource,
  InsetsListener,
  ValueStore,
  MenuCallback,
  InstanceFactory,
  ValueProvider,
  Continuation<RecaptchaTasksClient, Task<String>>
{
  // ... fields, companion and constructor(target, type) stay in the built class ...

  constructor(buffer: ByteBuffer): this(14) {
    this.target = buffer

    // Big-endian order is set on the caller's own buffer, which is kept rather than copied, so
    // readUnsignedShort's high-byte-first result agrees with any multi-byte reads made on the same
    // buffer.
    buffer.order(ByteOrder.BIG_ENDIAN)
  }

  constructor(overlayHandler: OverlayEventHandler?): this(6) {
    // A null handler throws NullPointerException here, so a type 6 instance starts with the
    // OverlayEventHandler that zza casts target to.
    this.target = Objects.requireNonNull(overlayHandler)
  }

  /**
   * Collects the array's object elements as JsonItem; a null array gives an empty list.
   */
  constructor(array: JSONArray?): this(2) {
    val items = ArrayList<JsonItem>()

    if (array != null) {
      var i = 0

      while (i < array.length()) {
        val item = array.optJSONObject(i)

        // optJSONObject gives null for elements that are not objects, and those are skipped, so
        // [{"a":1}, 5, {"b":2}] yields two items and the list can be shorter than the array.
        if (item != null) {
          items.add(JsonItem(item))
        }
        i += 1
      }
    }
    target = items
  }

  constructor(delegate: CopyClickHandler): this(24) {
    target = delegate
  }

  constructor(): this(18) {
    // The node provider depends on the SDK level (26 and up gets NodeProviderApi26) and receives
    // this instance; getHolderAt, getHolderOrNull and onBundleRequest below answer null or false
    // unless a subclass overrides them.
    target = if (Build.VERSION.SDK_INT >= 26) NodeProviderApi26(this) else NodeProviderBase(this)
  }

  constructor(context: Context): this(9) {
    target = ContextStore(context)
  }

  constructor(context: Context, uri: Uri): this(15) {
    // The platform returns null when no provider matches the uri, so target can be null here;
    // query then answers null and close does nothing.
    target = context.contentResolver.acquireUnstableContentProviderClient(uri)
  }

  // region - Callback
  override fun onResponse(call: Call, response: Response) {
    (target as PendingContinuation).resumeWith(Result.success(response))
  }

  /**
   * Both OkHttp outcomes resume the PendingContinuation held as target: onResponse with a
   * successful Result carrying the response, this one with a failed Result carrying the
   * IOException.
   */
  override fun onFailure(call: Call, e: IOException) {
    (target as PendingContinuation).resumeWith(Result.failure(e))
  }
  // endregion

  // region - Closeable
  override fun close() {
    // Null when no provider was found at construction, so release runs only for an acquired
    // client.
    val contentProviderClient = target as ContentProviderClient?

    contentProviderClient?.release()
  }
  // endregion

  // region - Model Loader Factory
  override fun newFactory(modelLoaderRegistry: LoaderRegistry): u_2 {
    // Type 12 builds a ResIdLoader over the Resources held as target with the shared NoOpLoader;
    // every other type gets a ModelLoaderWrapper around this same instance.
    return when (type) {
      12 -> {
        val loader = NoOpLoader.instance
        val resources = target as Resources
        ResIdLoader(resources, loader)
      }
      else -> ModelLoaderWrapper(this)
    }
  }
  // endregion

  // region - Menu
  override fun onMenuItemSelected(menu: MenuList, item: MenuItem): Boolean {
    // When the menu view holds no listener the selection is reported as unhandled (false) and the
    // toolbar is not consulted.
    val listener = (target as ActionMenuView).S

    return listener != null && ((listener as ToolbarMenuListener).toolbar as Toolbar).c0.a(item)
  }

  override fun onMenuChanged(menuBuilder: MenuList) {
    (target as ActionMenuView).N?.onMenuChanged(menuBuilder)
  }
  // endregion

  // region - Bytebuffer
  @Throws(BufferEndException::class)
  override fun readUnsignedByte(): Short {
    // Throws BufferEndException rather than letting get() underflow; masking with 255 turns the
    // signed byte into 0..255, so a stored 0xFF gives 255 instead of -1.
    val byteBuffer = target as ByteBuffer

    return if (byteBuffer.remaining() < 1) {
      throw BufferEndException()
    } else byteBuffer.get().toInt().and(255).toShort()
  }

  /**
   * Clamps to what is left: with 3 bytes remaining and count 10 the position moves 3 and 3 is
   * returned.
   */
  override fun skip(count: Long): Long {
    val chunks = target as ByteBuffer
    val k = min(chunks.remaining().toLong(), count).toInt()

    (chunks as Buffer).position(chunks.position() + k)

    return k.toLong()
  }

  @Throws(BufferEndException::class)
  override fun readUnsignedShort(): Int {
    // Big-endian: bytes 0x01 then 0x02 give (1 shl 8) or 2 = 258. With only one byte left, that
    // byte is consumed before the second read throws.
    val high = readUnsignedByte().toInt()
    val low = readUnsignedByte().toInt()

    return high shl 8 or low
  }

  /**
   * Copies into the start of buffer and returns how many bytes were copied: 5 remaining and count
   * 8 copy 5 and return 5. Nothing remaining, or a count of 0, returns -1 without moving the
   * position.
   */
  override fun readBytes(count: Int, buffer: ByteArray): Int {
    val byteBuffer = target as ByteBuffer
    val min = min(count, byteBuffer.remaining())
    return if (min == 0) -1 else byteBuffer.get(
      buffer,
      0,
      min
    ).let { byteBuffer }.run { min }
  }
  // endregion

  // region - Content Provider Client
  override fun query(uri: Uri, projection: Array<String>, selectionArgs: Array<String>): Cursor? {
    // Null when no client was acquired at construction; a RemoteException from the provider also
    // gives null rather than propagating.
    val contentProviderClient = target as ContentProviderClient?

    return if (contentProviderClient != null) try {
      // The selection is fixed to "query = ?", so selectionArgs supplies the value for its single
      // placeholder; sort order and cancellation signal are passed as null.
      contentProviderClient.query(uri, projection, "query = ?", selectionArgs, null, null)
    } catch (e: RemoteException) {
      null
    } else null
  }
  // endregion

  // region - Data Fetcher Opener
  override fun openDataFetcher(uri: Uri): e_2 {
    // For this role target has to be a ContentResolver; any other class fails the cast with
    // ClassCastException.
    return m_2(1, uri, target as ContentResolver)
  }
  // endregion

  // region - Accessibility
  open fun onBundleRequest(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
    // Declines every action unless a subclass overrides it.
    return false
  }
  // endregion

  // region - Web Messages
  override fun getSupportedFeatures(): Array<String?> {
    // The two names tell the WebView support boundary which message features this listener
    // handles; onPostMessage reads typed payloads only when the WebView reports array buffer
    // support.
    return arrayOfNulls<String>(2).apply {
      set(0, "WEB_MESSAGE_LISTENER")
      set(1, "WEB_MESSAGE_ARRAY_BUFFER")
    }
  }

  override fun onPostMessage(
     view: WebView?,
     payloadHandler: InvocationHandler?,
     uri: Uri?,
     isMainFrame: Boolean,
     callbackHandler: InvocationHandler?
  ) {
    val peripheral = ProxyCasts.castTo(
            WebMessageBoundaryInterface::class.java,
            payloadHandler) as WebMessageBoundaryInterface
    // Each port of the incoming message is wrapped in its own TaggedHolder of type 13, so the
    // listener receives one holder per port, in the same order.
    val receiver = peripheral.ports.let { message ->
      Array(message.size) { index: Int ->
        TaggedHolder(13, false).apply {
          value =
                  ProxyCasts.castTo(
                          WebMessagePortBoundaryInterface::class.java,
                          message[index]) as WebMessagePortBoundaryInterface

        }
      }
    }

    // With array buffer support the payload is read by its type: 0 as a string, 1 as an array
    // buffer, and any other type gives no message, so nothing is delivered; without support the
    // plain data string is used.
    val option = if (WebFeature.arrayBuffer.isSupported()) {
      val webMessage = peripheral.messagePayload
      val unit = ProxyCasts.castTo(
              WebMessagePayloadBoundaryInterface::class.java,
              webMessage) as WebMessagePayloadBoundaryInterface
      when (unit.type) {
        0 -> MessageData(unit.asString, receiver)
        1 -> MessageData(unit.asArrayBuffer, receiver)
        else -> null
      }
    } else {
      MessageData(peripheral.data, receiver)
    }

    // Only a built message reaches the MessageListener held as target, together with the reply
    // proxy's peer cast to ReplyProxy; a TaggedCallable of type 5 over the proxy is what the
    // boundary is given for that peer.
    if (option != null) {
      val replyProxy: IsomorphicObjectBoundaryInterface = ProxyCasts.castTo(JsReplyProxyBoundaryInterface::class.java
      , callbackHandler) as JsReplyProxyBoundaryInterface
      val peer = replyProxy.getOrCreatePeer(TaggedCallable(replyProxy, 5)) as ReplyProxy

      (target as MessageListener)
              .onPostMessage(view, option, uri, isMainFrame, peer)
    }
  }
  // endregion

  // region - View Holder
  override fun getView(): View? {
    // Type 10 views are ConstraintLayouts, every other type an AppCompatTextView; a null target
    // gives null, and a target of another class fails the cast.
    return if (type == 10) target as ConstraintLayout? else target as AppCompatTextView?
  }

  open fun getHolderAt(index: Int): NodeInfo? {
    return null
  }

  open fun getHolderOrNull(index: Int): NodeInfo? {
    return null
  }
  // endregion

  override fun get(): Any {
    // Each call builds a new EventDatabase on the context from the InstanceHolder held as target,
    // with a fixed name and the class's schema version.
    val context = (target as InstanceHolder).instance as Context

    return EventDatabase(context, "com.google.android.datatransport.events", EventDatabase.schemaVersion)
  }

  override fun zza(event: zzfua) {
    val handler = target as OverlayEventHandler

    // A non-empty event token is stored on the handler unless the flag read from AdConfig is true,
    // in which case the handler keeps its earlier token.
    if (!TextUtils.isEmpty(event.zzb())) {
      if (!(AdConfig.instance.flags.zzb(zzbde.zzlU) as Boolean)) {
        handler.token = event.zzb()
      }
    }

    // Codes 8152, 8153 and 8155 post an opened, clicked or closed overlay event with an empty map
    // through zzcaf.zzf; 8157 resets the handler's token, session and active flag; 8160 to 8162
    // post a failed-to-open event whose "error" is the code itself, e.g. "8161". Any other code
    // gets only the token update above.
    when (event.zza()) {
      8152 -> {
        val adOverlayOpenedData = HashMap<String, String>()
        zzcaf.zzf.execute(OverlayEventTask(handler, "onLMDOverlayOpened", adOverlayOpenedData, 2))
      }
      8153 -> {
        val adOverlayClickedData = HashMap<String, String>()
        zzcaf.zzf.execute(OverlayEventTask(handler, "onLMDOverlayClicked", adOverlayClickedData, 2))
      }
      8155 -> {
        val adOverlayClosedData = HashMap<String, String>()
        zzcaf.zzf.execute(OverlayEventTask(handler, "onLMDOverlayClose", adOverlayClosedData, 2))
      }
      8157 -> {
        handler.token = null
        handler.session = null
        handler.active = false
      }
      8160,
      8161,
      8162 -> {
        val adOverlayFailedToOpenData = HashMap<String, String>()
        adOverlayFailedToOpenData["error"] = event.zza().toString()
        zzcaf.zzf.execute(OverlayEventTask(handler, "onLMDOverlayFailedToOpen", adOverlayFailedToOpenData, 2))
      }
    }
  }

  /**
   * A successful task runs the RecaptchaAction held as target on the client it produced; a
   * RecaptchaSkipException becomes a successful task with an empty result, and any other exception
   * becomes a failed task.
   */
  override fun then(task: Task<RecaptchaTasksClient>): Task<String> {
    if (task.isSuccessful) {
      return (task.result as RecaptchaTasksClient).executeTask(target as RecaptchaAction)
    }
    val exception = task.exception
    S_2.i(exception)
    if (exception is RecaptchaSkipException) {
      if (Log.isLoggable("RecaptchaHandler", Log.INFO)) {
        exception.message
      }
      return Tasks.forResult("")
    }
    return Tasks.forException(exception!!)
  }

  override fun getData(): AppModel {
    return (target as CopyClickHandler).data
  }

  override suspend fun update(transform: suspend (Any?) -> Any?): Any? {
    // The transform is handed unchanged to the CopyClickHandler held as target, so the returned
    // value and any exception come from its update.
    return (target as CopyClickHandler).update { value -> transform(value) }
  }

  /**
   * Kind 5 gets the shared EmptyEntry; any other kind gets one CachedEntry, created on first need
   * and kept in target, so later calls return the same object.
   */
  override fun entryFor(kind: Int): Entry {
    if (kind == 5) {
      return EmptyEntry.instance
    }
    if ((target as CachedEntry?) == null) {
      target = CachedEntry()
    }
    return target as CachedEntry
  }

  override fun newInstance(): Any {
    // Reflection failures are rethrown: an exception from the constructor body surfaces as the
    // cause of a RuntimeException (unwrapped from InvocationTargetException), an abstract class as
    // RuntimeException, and an access error as AssertionError.
    val constructor = target as Constructor<*>
    return try {
      constructor.newInstance()
    } catch (e: InstantiationException) {
      throw RuntimeException("Failed to invoke $constructor with no args", e)
    } catch (e: InvocationTargetException) {
      throw RuntimeException("Failed to invoke $constructor with no args", e.targetException)
    } catch (e: IllegalAccessException) {
      throw AssertionError(e)
    }
  }

  // Places the status bar guard view under the action mode bar and drops the top inset while it is shown.
  override fun onApplyWindowInsets(view: View, insets: InsetsState): InsetsState {
    // inset is the value returned; it is replaced only if the top inset changes or the dispatch
    // below returns different insets.
    var inset = insets
    val originalTop = insets.top()
    val delegate = target as WindowDelegate
    var top = insets.top()
    var showGuard: Boolean
    val modeBar = delegate.modeBar

    // Without a mode bar using margin layout params the guard is hidden and the insets keep their
    // top.
    if (modeBar != null && modeBar.layoutParams is ViewGroup.MarginLayoutParams) {
      val layout = delegate.modeBar.layoutParams as ViewGroup.MarginLayoutParams
      var changed: Boolean

      if (delegate.modeBar.isShown) {
        if (delegate.insetRect == null) {
          delegate.insetRect = Rect()
          delegate.scratchRect = Rect()
        }
        // The two rects are created together on first use and reused afterwards; rect starts as
        // the current insets and is passed to the reflected fitSystemWindows method when one was
        // found, a failure of that call being ignored.
        val rect = delegate.insetRect
        val rect2 = delegate.scratchRect
        rect.set(insets.left(), insets.top(), insets.right(), insets.bottom())
        val subDecor = delegate.subDecor
        val method = ViewReflection.fitSystemWindowsMethod
        if (method != null) {
          try {
            method.invoke(subDecor, rect, rect2)
          } catch (e: Exception) {
          }
        }
        val rectTop = rect.top
        val rectLeft = rect.left
        val rectRight = rect.right
        val rootInsets = RootInsetsReader.read(delegate.subDecor)
        val leftInset = if (rootInsets == null) 0 else rootInsets.left()
        val rightInset = if (rootInsets == null) 0 else rootInsets.right()

        // changed becomes true only when a margin differs, so the mode bar's layout params are
        // reassigned, and a layout requested, only then.
        if (layout.topMargin == rectTop && layout.leftMargin == rectLeft && layout.rightMargin == rectRight) {
          changed = false
        } else {
          layout.topMargin = rectTop
          layout.leftMargin = rectLeft
          layout.rightMargin = rectRight
          changed = true
        }
        val context = delegate.context
        // A guard is created only when the mode bar sits below a top inset and none exists yet:
        // hidden at first, full width, as tall as the top margin, top-left gravity, and inset by
        // the root view's left and right insets. Otherwise an existing guard is resized only when
        // its height or side margins differ.
        if (rectTop > 0 && delegate.statusGuard == null) {
          val guard = View(context)
          delegate.statusGuard = guard
          guard.setVisibility(8)

          val layoutParams = FrameLayout.LayoutParams(-1, layout.topMargin, 51)
          layoutParams.leftMargin = leftInset
          layoutParams.rightMargin = rightInset
          delegate.subDecor.addView(delegate.statusGuard, -1, layoutParams)
        } else {
          val guard = delegate.statusGuard
          if (guard != null) {
            val guardLayout = guard.layoutParams as ViewGroup.MarginLayoutParams
            val height = guardLayout.height
            val topMargin = layout.topMargin
            if (height != topMargin || guardLayout.leftMargin != leftInset || guardLayout.rightMargin != rightInset) {
              guardLayout.height = topMargin
              guardLayout.leftMargin = leftInset
              guardLayout.rightMargin = rightInset
              delegate.statusGuard.layoutParams = guardLayout
            }
          }
        }
        val statusBarView = delegate.statusGuard
        // showGuard is true whenever a guard exists, even when the top margin has dropped to 0.
        showGuard = statusBarView != null

        // The colour is set only while the guard is not yet visible (0 is VISIBLE): the light
        // guard colour when bit 8192 of the window's system UI visibility is set, the standard one
        // otherwise.
        if (showGuard && statusBarView!!.visibility != 0) {
          val m = delegate.statusGuard
          m.setBackgroundColor(
            if ((m.windowSystemUiVisibility and 8192) != 0)
              ContextColors.getColor(context, R.color.abc_decor_view_status_guard_light)
            else
              ContextColors.getColor(context, R.color.abc_decor_view_status_guard)
          )
        }

        // Outside overlay mode a shown guard consumes the top inset: a top of 63 becomes 0 and the
        // insets are rebuilt below; in overlay mode it stays 63.
        if (!delegate.overlayMode && showGuard) {
          top = 0
        }
      } else if (layout.topMargin != 0) {
        layout.topMargin = 0
        showGuard = false
        changed = true
      } else {
        changed = false
        showGuard = false
      }
      if (changed) {
        delegate.modeBar.layoutParams = layout
      }
    } else {
      showGuard = false
    }
    val guard = delegate.statusGuard
    // 0 and 8 are View.VISIBLE and View.GONE.
    if (guard != null) {
      guard.setVisibility(if (showGuard) 0 else 8)
    }

    // Rebuilt only when top changed; the builder matches the SDK level (30, 29, or older) and only
    // the system insets are replaced, with left, right and bottom kept.
    if (originalTop != top) {
      val left = insets.left()
      val right = insets.right()
      val bottom = insets.bottom()
      val sdk = Build.VERSION.SDK_INT

      val builder: InsetsBuilder = if (sdk >= 30) {
        InsetsBuilder30(insets)
      } else if (sdk >= 29) {
        InsetsBuilder29(insets)
      } else {
        InsetsBuilderLegacy(insets)
      }

      builder.setSystemInsets(InsetValues.of(left, top, right, bottom))
      inset = builder.build()
    }

    // Insets with no platform form are returned without dispatch; otherwise they go through
    // InsetsDispatch for the view, and its result replaces inset when it is not equal to what was
    // passed.
    val platformInsets = inset.toPlatform()
    if (platformInsets != null) {
      val dispatched = InsetsDispatch.dispatch(view, platformInsets)
      if (dispatched != platformInsets) {
        inset = InsetsState.fromPlatform(view, dispatched)
      }
    }
    return inset
  }

  /**
   * Both range notifications go to the adapter of the ListChangeNotifier held as target with start
   * and count unchanged.
   */
  open fun notifyRangeInserted(start: Int, count: Int) {
    (target as ListChangeNotifier).adapter.insertRange(start, count)
  }

  open fun notifyRangeRemoved(start: Int, count: Int) {
    (target as ListChangeNotifier).adapter.removeRange(start, count)
  }

  /**
   * Forwards the response code read from the result data, plus the data's extras, to the
   * activity's receiver when one is set, then finishes the activity; a warning is logged when the
   * result code is not RESULT_OK (-1) or the response code is not 0.
   */
  override fun onActivityResult(arg: Any?) {
    val outcome = arg as ActivityOutcome
    val activity = target as ProxyBillingActivityV2
    val data = outcome.data
    val responseCode = zze.zzf(data, "ProxyBillingActivityV2").a
    val receiver = activity.d

    receiver?.send(responseCode, data?.extras)

    val resultCode = outcome.resultCode
    if (resultCode != -1 || responseCode != 0) {
      zze.zzl("ProxyBillingActivityV2",
              "External offer dialog finished with resultCode: "
                      + resultCode + " and billing's responseCode: " + responseCode)
    }
    activity.finish()
  }

  open fun handleUncaughtException(settings: SettingsSource, thread: Thread, ex: Throwable) {
    val controller = target as CrashController

    // Holding the controller's lock makes two threads crashing at once run one after the other:
    // each submits an ExceptionTask stamped with the current time to the worker's executor and
    // blocks until TaskWaiter.await returns; any exception from the wait is swallowed, so the
    // handler returns normally.
    synchronized(controller) {
      Objects.toString(ex)
      thread.name
      Log.isLoggable("FirebaseCrashlytics", 3)

      val currentTimeMillis = System.currentTimeMillis()
      val callable = ExceptionTask(controller, currentTimeMillis, ex, thread, settings)

      val task: Task<*> = controller.worker.executor.submit(callable)

      try {
        TaskWaiter.await(task)
      } catch (e: Exception) {

      }
    }
  }
}
