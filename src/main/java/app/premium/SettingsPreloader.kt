/*
 * Loads the stored rules once and posts them to mutableRules, ignoring any failure.
 */
package app.premium

internal class SettingsPreloader(
    private val viewModel: ConfigViewModel,
) {

    suspend fun load() {
        viewModel.repository.loadRules().onSuccess { viewModel.mutableRules.postValue(it) }
    }
}
