// Branches of src/main/java/flow/ScopedCollector.kt (inside `when(kind)`) that nothing in the app reaches (no caller
// passes kind 1 or 2) and that need obfuscated library types no served package or project class is known to be:
// g1.j, g1.c_2, k1.r_2 (kind 1) and k0.b_2, m5.D_2, m5.n_2, m5.y_2 (kind 2).
// Imports they used: k0.b_2, m5.D_2, m5.n_2, m5.y_2

            1 -> {
                (target as g1.j).e(action as k1.r_2, value as g1.c_2)
            }
            else -> {

                // Throws ClassCastException unless value is a b_2. After the cast, value is
                // treated as b_2 for the a(...) call.
                value as b_2

                // A wrong action type throws here, before anything is emitted.
                action as D_2

                // The value is read through y_2.a as a nullable String and wrapped in n_2 before
                // it is emitted.
                val data = n_2(value.a(y_2.a) as String?)
                (target as FlowCollector<Any?>).emit(data)
            }
