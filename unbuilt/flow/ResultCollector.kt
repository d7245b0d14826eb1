// Branches of src/main/java/flow/ResultCollector.kt (inside `when (kind)`) that nothing in the app reaches (the
// only callers pass kind 1 to 5) and that need types no served package or project class has:
// app.abort.FlowAbortException (kind 0), app.state.StateHolder/StateSnapshot (else). Kinds 4 (the rules list of
// RulesFragment) and 5 (the premium tab's products) are back in the build.
// Imports they used: app.abort.FlowAbortException, app.state.StateHolder, app.state.StateSnapshot,
// kotlin.jvm.internal.Ref

            0 -> {
                (target as Ref.ObjectRef<Any?>).element = value
                // Kind 0 keeps only the first value and throws to stop collection; the catching
                // side must recognise this exception as coming from this collector.
                throw FlowAbortException(this)
            }
            else -> {
                // Any other kind stores the latest snapshot, overwriting the previous one.
                val snapshot = value as StateSnapshot
                (target as StateHolder).latest.set(snapshot)
                // This return leaves the enclosing function right after the snapshot is stored, so
                // nothing after the when runs for these kinds.
                return
            }
