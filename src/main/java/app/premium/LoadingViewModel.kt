package app.premium

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Progress flags of the account and settings screens: loading drives their wait dialog. */
class LoadingViewModel : ViewModel() {
    /**
     * Both start false.
     */
    val loading = MutableLiveData(false)
    val processing = MutableLiveData(false)
}
