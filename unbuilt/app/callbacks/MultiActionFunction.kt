// Moved verbatim from src/main/java/app/callbacks/MultiActionFunction.kt (the branch of any kind other than 0 and 1):
// no code builds such a kind, and it needs sing-box for Android's internal PreferencesKt and preference store, which no
// served package or stand-in has. Its imports were app.preferences.PreferenceStore, io.nekohasekai.sfa.ktx.PreferencesKt
// and kotlin.jvm.functions.Function0.
            else -> {
                // If first or second is null or not a String, these casts throw before
                // PreferencesKt.m is reached.
                val name = first as String
                val default = second as String
                // Owner must be a PreferenceStore and payload a String supplier for this branch.
                return PreferencesKt.m(
                    owner as PreferenceStore,
                    payload as Function0<String>,
                    name,
                    default
                )
            }
