/*
 * Bundles several unrelated callbacks into one object, and kind, set at construction, picks the
 * behaviour only inside apply and f. apply either maps a list of stored work rows to work-info
 * objects (kind 4) or, for any other kind, reads transport contexts from a SQLite database. f
 * hands its argument to static methods of the Firebase registrars or returns their executors,
 * creates a shared instance lazily for kind 1, and returns z4.j.INSTANCE for unlisted kinds. The
 * insets listener, then and the empty callbacks ignore kind.
 */
package app.home

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import java.util.UUID
import java.util.concurrent.ScheduledExecutorService

// Several small callbacks share this class; kind selects the behaviour of each method.
class MultiCallback(val kind: Int) :
    OnApplyWindowInsetsListener,
    y4.d_2,
    SuccessContinuation<Any?, Any?>,
    s.a_2,
    k2.f_2,
    u2.f_2,
    X4.a_2 {

    override fun b(p0: X4.b_2?) {
        // Intentionally empty.
    }

    override fun apply(p0: Any?): Any? {
        when (kind) {
            4 -> {
                // Maps each stored work row to its public work info
                val list = p0 as List<k1.q_2>? ?: return null
                return list.map { spec ->
                    val progress = if (!spec.q.isEmpty()) spec.q[0] as b1.j else b1.j.b
                    val id = UUID.fromString(spec.a)
                    val tags = HashSet(spec.p)
                    // A zero e marks a row as non-periodic. It gives null here and false for the
                    // periodic flag passed below.
                    val periodicity = if (spec.e != 0L) b1.J_2(spec.e, spec.f) else null
                    val state = spec.b
                    // Inside this branch the first argument reduces to spec.h > 0, because the
                    // state is already ENQUEUED.
                    val nextScheduleTime = if (state == b1.K_2.ENQUEUED) {
                        M3.a_2.b(
                            state == b1.K_2.ENQUEUED && spec.h > 0,
                            spec.h,
                            spec.i,
                            spec.j,
                            spec.k,
                            spec.l,
                            spec.e != 0L,
                            spec.d,
                            spec.f,
                            spec.e,
                            spec.n
                        )
                    } else {
                        Long.MAX_VALUE
                    }
                    b1.L_2(id, spec.b, tags, spec.c, progress, spec.h, spec.m, spec.g, spec.d, periodicity, nextScheduleTime, spec.o)
                }
            }

            else -> {
                // Every kind other than 4 treats the argument as an open SQLiteDatabase. The join
                // keeps only contexts that have at least one event, and distinct drops the repeats
                // that come from multiple events.
                val cursor: Cursor = (p0 as SQLiteDatabase).rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    arrayOf<String>()
                )
                try {
                    val list = ArrayList<Any?>()
                    while (cursor.moveToNext()) {
                        // Columns are read by position: 1 is backend_name, 2 is priority and 3 is
                        // extras. The _id in column 0 is not read.
                        val builder = n2.k_2.a()
                        builder.i(cursor.getString(1))
                        builder.d = x2.a_2.b(cursor.getInt(2))
                        val extras = cursor.getString(3)
                        // A null extras value stays null; any other value is decoded from Base64
                        // with default flags.
                        builder.c = if (extras == null) null else Base64.decode(extras, 0)
                        list.add(builder.a())
                    }
                    return list
                } finally {
                    // The cursor is closed even when building or decoding a row throws.
                    cursor.close()
                }
            }
        }
    }

    public override fun then(p0: Any?): Task<Any?> {
        // Returns an already completed task with a null result, whatever the input.
        return Tasks.forResult(null)
    }

    override fun a(p0: Exception?) {
        // Failures are ignored.
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Keeps the content below the status bar
        val f: Insets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        // Only the top padding changes, and it is set to the status bar height. The insets are
        // returned unconsumed, so child views still receive them.
        view.setPadding(view.paddingLeft, f.top, view.paddingRight, view.paddingBottom)
        return insets
    }

    override fun f(p0: B1.i_2): Any? {
        when (kind) {
            1 -> {
                val set = p0.l(f5.a_2::class.java)
                // The shared instance in f5.c_2.c is read once without a lock and again inside the
                // lock before it is created. Callers that find it already set skip the lock.
                var registrar = f5.c_2.c
                if (registrar == null) {
                    synchronized(f5.c_2::class.java) {
                        registrar = f5.c_2.c
                        if (registrar == null) {
                            registrar = f5.c_2(0)
                            f5.c_2.c = registrar
                        }
                    }
                }
                return f5.b_2(set, registrar)
            }

            6 -> {
                return FirebaseSessionsRegistrar.f(p0)
            }

            7 -> {
                return FirebaseSessionsRegistrar.e(p0)
            }

            8 -> {
                return FirebaseSessionsRegistrar.d(p0)
            }

            9 -> {
                return FirebaseSessionsRegistrar.c(p0)
            }

            10 -> {
                return FirebaseSessionsRegistrar.a(p0)
            }

            11 -> {
                return FirebaseSessionsRegistrar.b(p0)
            }

            17 -> {
                return AbtRegistrar.a(p0)
            }

            20 -> {
                // Kinds 20 to 22 each return the executor held by one ExecutorsRegistrar field,
                // cast to ScheduledExecutorService.
                return ExecutorsRegistrar.a.get() as ScheduledExecutorService
            }

            21 -> {
                return ExecutorsRegistrar.c.get() as ScheduledExecutorService
            }

            22 -> {
                return ExecutorsRegistrar.b.get() as ScheduledExecutorService
            }
        }
        return z4.j.INSTANCE
    }

}
