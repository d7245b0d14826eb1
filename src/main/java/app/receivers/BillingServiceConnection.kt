/*
 * Routes Android service connect and disconnect callbacks to one of five managers, chosen by kind,
 * and casts manager to the type that kind expects, so a mismatched pair throws ClassCastException
 * at the cast. On connect, each branch stores something built from the binder on its manager and
 * then moves that manager's work on: it reports a success result, runs a task, posts a runnable,
 * or replays requests that were queued. On disconnect, the stored handle is cleared or a
 * disconnect runnable is posted.
 */
package app.receivers

import F1.G_2
import F1.J_2
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Messenger
import com.google.android.gms.internal.play_billing.zzau
import com.google.android.gms.internal.play_billing.zze
import java.util.Objects
import java.util.concurrent.LinkedBlockingDeque
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import m5.S_2

class BillingServiceConnection(

    val manager: Any,
    val kind: Int

    ): ServiceConnection {

    override fun onServiceConnected(name: ComponentName, service: IBinder) {

        // Kinds 0 to 3 are matched one by one; any other value, negatives included, takes the else
        // branch.
        when(kind){
            0 -> {   // billingclient
                zze.zzk("BillingClientTesting", "Billing Override Service connected.")
                val client = manager as G_2
                client.B = zzau.zzc(service)
                // A is set to 2 only after B holds the binder interface, and disconnect sets them
                // back to null and 0.
                client.A = 2


                val apiSuccess = J_2.d(26)
                // The success result is checked before it reaches client.g, so a null from J_2.d
                // fails here with a NullPointerException.
                Objects.requireNonNull(apiSuccess, "ApiSuccess should not be null")
                client.g.B(apiSuccess)

            }
            1 -> {
                val it = manager as androidx.room.u_2

                val db_1 = if (service != null) {

                    // queryLocalInterface returns the object itself when the service runs in this
                    // process; otherwise the binder is wrapped in a new androidx.room.l_2 through
                    // its field a.
                    val iInterface = service.queryLocalInterface(androidx.room.m_2.r)
                    if (iInterface != null && iInterface is androidx.room.m_2) {
                        iInterface
                    } else {
                        // Wrap the IBinder
                        androidx.room.l_2().apply { a = service }
                    }
                } else {
                    null
                }

                it.g = db_1

                // g is assigned before it.k is handed to executor it.c, so the task sees the new
                // handle when it runs.
                it.c.execute(it.k)
            }
            2 -> {
                val client = manager as f4.k_2

                client.b.c(
                    "ServiceConnectionImpl.onServiceConnected(%s)", name
                )

                client.a()
                    .post(
                        e4.d_2(
                            this,
                            service
                        )
                    )
            }
            3 -> {
                val client = manager as h4.d_2

                client.b.b(
                    "ServiceConnectionImpl.onServiceConnected(%s)", name
                )

                client.a()
                    .post(
                        h4.b_2(
                            this,
                            service
                        )
                    )
                }
            else -> {
                val client = manager as k1.o_2
                val totalMessages = (client.d as LinkedBlockingDeque<*>).size

                client.c = Messenger(service)


                val callbackContext = CoroutineScope(client.b as CoroutineContext)

                // Every request waiting in d is moved into a local list in a single drainTo call,
                // and S_2 then gets that list in a coroutine scope built from client.b.
                val pendingRequests = mutableListOf<Any?>()
                (client.d as LinkedBlockingDeque<Any?>).drainTo(pendingRequests)

                callbackContext.launch(
                    block = S_2(client, pendingRequests, null) as suspend CoroutineScope.() -> Unit
                )
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {

        when(kind){
            0 -> {
                zze.zzl("BillingClientTesting", "Billing Override Service " + "disconnected.")

                val it = manager as G_2

                it.B = null
                it.A = 0
            }
            1 -> {
                val it = manager as androidx.room.u_2

                val connection = it.l

                it.c.execute(
                    connection
                )
                it.g = null      // just disconnected

            }
            2 -> {
                val it = manager as f4.k_2
                it.b.c("ServiceConnectionImpl.onServiceDisconnected(%s)",  name)

                it.a()
                    .post(
                        f4.j(
                            this,
                            1
                        )
                    )
            }
            3 -> {
                val it = manager as h4.d_2
                it.b.b("ServiceConnectionImpl.onServiceDisconnected(%s)",  name)
                it.a()
                    .post(
                        h4.c_2(
                            this,
                            0
                        )
                    )
            }
            else -> {
                val c = manager as k1.o_2
                // Only the Messenger is cleared; requests that were already drained and launched
                // are left alone.
                c.c = null

            }
        }
    }
}
