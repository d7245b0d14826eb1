// Branch of src/main/java/app/home/ClickHandler.kt (inside `when (kind)` of onClick) that nothing in the app reaches
// (nothing creates a ClickHandler of kind 12) and that needs com.pack.deeply.words.pages.activity.SpecialFeaturesActivity,
// a screen no project file or served package has (see also unbuilt/app/callbacks/ViewClickListener.kt, kind 6).
// Import it used:
import com.pack.deeply.words.pages.activity.SpecialFeaturesActivity

            /**
             * If owner.context is null, nothing starts. Otherwise that context builds an explicit
             * intent for the screen.
             */
            12 -> owner.context?.let { ctx -> owner.startActivity(Intent(ctx, SpecialFeaturesActivity::class.java)) }
