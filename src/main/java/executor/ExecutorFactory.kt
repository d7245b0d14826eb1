/*
 * Looks up an Executor in the container under a key chosen by the constructor's kind, passes it to
 * CoroutineLauncher.asDispatcher and returns the result. The companion holds one shared factory
 * for each kind from 0 to 4, so callers pick a preset instead of passing a number.
 */
package executor

import components.AlphaHolder
import components.ComponentFactory
import concurrent.ComputeExecutor
import concurrent.IoExecutor
import concurrent.TelemetryExecutor
import concurrent.WorkerExecutor
import coroutine.CoroutineLauncher
import inject.ViewModelLazy
import java.util.concurrent.Executor

class ExecutorFactory(val kind: Int) : ComponentFactory {
    override fun create(container: ViewModelLazy): Any {
        // Each branch keys the lookup with an AlphaHolder of one executor class plus
        // Executor::class.java and casts what container.get returns to Executor; a non-null value
        // of another type makes the cast throw ClassCastException.
        when (kind) {
            0 -> {
                return CoroutineLauncher.asDispatcher(container.get(AlphaHolder(TelemetryExecutor::class.java, Executor::class.java)) as Executor)
            }
            1 -> {
                return CoroutineLauncher.asDispatcher(container.get(AlphaHolder(WorkerExecutor::class.java, Executor::class.java)) as Executor)
            }
            2 -> {
                return CoroutineLauncher.asDispatcher(container.get(AlphaHolder(ComputeExecutor::class.java, Executor::class.java)) as Executor)
            }
            3 -> {
                return CoroutineLauncher.asDispatcher(container.get(AlphaHolder(IoExecutor::class.java, Executor::class.java)) as Executor)
            }
            else -> {
                return CoroutineLauncher.asDispatcher(container.get(AlphaHolder(TelemetryExecutor::class.java, Executor::class.java)) as Executor)
            }
        }
    }

    companion object {
        val firstExecutor: ExecutorFactory = ExecutorFactory(0)
        val secondExecutor: ExecutorFactory = ExecutorFactory(1)
        val thirdExecutor: ExecutorFactory = ExecutorFactory(2)
        val fourthExecutor: ExecutorFactory = ExecutorFactory(3)
        /**
         * Kind 4 matches no explicit branch and falls to else, so this factory yields the same
         * TelemetryExecutor-backed result as firstExecutor.
         */
        val fifthExecutor: ExecutorFactory = ExecutorFactory(4)
    }
}
