package ui.activity

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import app.databinding.ProgressBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A screen on the list base: it reports a result when left with back, as SmartHobActivity does. */
class SheetActivity : ListBaseActivity<ProgressBinding>() {
    /**
     * ProgressBinding is the content the list base shows.
     */
    override fun inflateBinding() = ProgressBinding.inflate(layoutInflater)

    /**
     * The distinct result 101 shows that back went through this onBack.
     */
    override fun onBack() {
        setResult(101)
        finish()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseActivityTest {
    private fun open() = Robolectric.buildActivity(SheetActivity::class.java).setup().get()

    private fun touch(activity: Activity, action: Int, y: Float) {
        val now = SystemClock.uptimeMillis()
        // A one-pointer event at x 10, with down time equal to event time.
        activity.onTouchEvent(MotionEvent.obtain(now, now, action, 10f, y, 0))
    }

    private fun drag(activity: SheetActivity, distance: Float) {
        // The drag starts at y 10 and ends distance further down.
        touch(activity, MotionEvent.ACTION_DOWN, 10f)
        touch(activity, MotionEvent.ACTION_MOVE, 10f + distance)
        touch(activity, MotionEvent.ACTION_UP, 10f + distance)
    }

    @Test
    fun backGoesThroughTheScreensOnBack() {
        val activity = open()
        assertTrue(activity.binding!!.root.isAttachedToWindow)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(101, shadowOf(activity).resultCode)
    }

    @Test
    fun aShortDragDownSpringsBackAndALongOneCloses() {
        val activity = open()
        val height = activity.binding!!.root.rootView.height
        assertTrue(height > 0)
        // An eighth of the height springs back to scrollY 0; half the height closes the screen.
        drag(activity, height / 8f)
        assertFalse(activity.isFinishing)
        assertEquals(0, activity.binding!!.root.rootView.scrollY)
        drag(activity, height / 2f)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aSecondFingerStopsTheDrag() {
        val activity = open()
        val height = activity.binding!!.root.rootView.height
        touch(activity, MotionEvent.ACTION_DOWN, 10f)
        // The second finger's index goes in the action's index bits: index 1 shifted by
        // ACTION_POINTER_INDEX_SHIFT. After it, a half-height drag does not close the screen.
        touch(activity, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10f)
        touch(activity, MotionEvent.ACTION_MOVE, 10f + height / 2f)
        touch(activity, MotionEvent.ACTION_UP, 10f + height / 2f)
        assertFalse(activity.isFinishing)
    }
}
