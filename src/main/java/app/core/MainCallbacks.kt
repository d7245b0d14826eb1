package app.core

import com.google.android.gms.tasks.OnFailureListener
import okhttp3.logging.HttpLoggingInterceptor

// Shared callback object; [kind] selects which listener role each call plays.
class MainCallbacks(val kind: Int) :
    OnFailureListener,
    HttpLoggingInterceptor.Logger
{

    override fun log(message: String) { }

    override fun onFailure(e: Exception) { }
}
