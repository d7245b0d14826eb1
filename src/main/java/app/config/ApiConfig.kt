package app.config

/**
 * The backend's base address, a setting read at each call: the system property "api.base.url", else the environment
 * variable API_BASE_URL, else the stand-in's default address on this machine (stubs/backend, port 8700). The start
 * command and the tests point it at the stand-in server.
 */
object ApiConfig {
    @JvmStatic
    fun getBaseUrl(): String =
        (System.getProperty("api.base.url") ?: System.getenv("API_BASE_URL") ?: "http://localhost:8700").trimEnd('/')

    /** The cached split-tunnel domain lists (JSON text saved with the user status); empty until fetched. */
    @JvmStatic
    fun getDomainLists(): String? = app.ralsavo.config.PreferenceStore.getInstance().getString("domain_lists", "")
}
