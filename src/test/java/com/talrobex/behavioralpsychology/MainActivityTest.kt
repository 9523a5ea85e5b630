/*
 * Drives the launcher activity under Robolectric and checks what a user sees and starts: the topic
 * list, the bottom bar's Exit, Rate, Share and About items, the navigation drawer, the dialogs and
 * the store and share intents. JUnit makes a new test instance per test, so the field initialisers
 * set up a fresh activity before each test body runs. Taps go through real view clicks, then the
 * paused main looper is run so posted work finishes, and drawer taps also step the slide until it
 * rests. Started activities are read back from the activity's shadow instead of being launched,
 * unless a test passes the intent to start itself.
 */
package com.talrobex.behavioralpsychology

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.internal.NavigationMenuItemView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The store page link that rating, the About dialog, updating and every share must carry.
 */
private const val STORE = "market://details?id=com.talrobex.behavioralpsychology"

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity: MainActivity = launch()
    private val drawer: DrawerLayout = activity.findViewById(R.id.newmyDrawerLayout)
    private val list: ListView = activity.findViewById(R.id.listView)

    /** Starts the manifest's launcher activity, as the device's launcher does. */
    private fun launch(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // The launcher entry comes from the manifest; the unchecked cast in start means a launcher
        // activity other than MainActivity throws ClassCastException when this result is assigned.
        return start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** Starts the activity that the intent names, as the host does. */
    private fun <T : Activity> start(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        // setup() runs create, start, postCreate, resume and visible, so the returned activity has
        // its views attached.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Yields the view and then, depth-first, every descendant, lazily, so callers can stop at the
     * first match.
     */
    private fun views(view: View): Sequence<View> = sequenceOf(view) +
        if (view is ViewGroup) (0 until view.childCount).asSequence().flatMap { views(view.getChildAt(it)) } else emptySequence()

    /**
     * Collects the text of every TextView in tree order; buttons are included because Button
     * extends TextView.
     */
    private fun texts(view: View) = views(view).filterIsInstance<TextView>().map { it.text.toString() }.toList()

    /**
     * Runs every task already due on the main looper, where clicks post work that would otherwise
     * never run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tapBottom(id: Int) {
        activity.findViewById<BottomNavigationView>(R.id.new_menu).findViewById<View>(id).performClick()
        idle()
    }

    private fun tapDrawer(id: Int) {
        // Drawer entries are found through the menu item each item view holds; first throws if no
        // laid-out view carries the id.
        views(activity.findViewById<NavigationView>(R.id.newnavigation_menu))
            .first { it is NavigationMenuItemView && it.itemData.itemId == id }.performClick()
        settle()
    }

    /** The drawer's slide never animates here: step it until it rests. */
    private fun settle() {
        // 100 steps of 16 ms give 1.6 seconds of looper time, and computeScroll moves the drawer
        // on one frame at each step.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            drawer.computeScroll()
        }
    }

    private fun tapHome() {
        // Either description is accepted so the same lookup finds the home button whether the
        // drawer is open or closed.
        views(activity.window.decorView).first { it.contentDescription in listOf("Open menu", "Close menu") }.performClick()
        settle()
    }

    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun assertStoreView(toast: String) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        // nextStartedActivity removes the oldest recorded start, so each assertion consumes one
        // intent and later checks see the next one.
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(STORE, view.dataString)
    }

    private fun assertShare(subject: String) {
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share Via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        // The chooser wraps the real send intent in EXTRA_INTENT; this class-taking
        // getParcelableExtra needs API 33.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals(subject, send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    private fun openRow(pos: Int): Intent {
        // Scrolling first makes the row a laid-out child, because getChildAt counts only visible
        // children: pos 18 with first visible 10 reads child 8.
        list.setSelection(pos)
        idle()
        val row = list.getChildAt(pos - list.firstVisiblePosition)
        // Calls the list's item listener as a tap would, and the intent it starts is returned
        // without launching it.
        list.performItemClick(row, pos, list.adapter.getItemId(pos))
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun launchShowsTopicsBarsAndClosedDrawer() {
        assertTrue(activity.supportActionBar!!.isShowing)
        val titles = activity.resources.getStringArray(R.array.topic_titles).toList()
        // Nineteen rows, one per Talrobex screen, each checked below for its title and the shared
        // card drawable.
        assertEquals(19, list.adapter.count)
        assertEquals("Behavioral psychology Definition", titles[0])
        for (pos in titles.indices) {
            val row = list.adapter.getView(pos, null, list)
            assertEquals(titles[pos], row.findViewById<TextView>(R.id.cardTitle).text.toString())
            val image = row.findViewById<ImageView>(R.id.cardImage).drawable
            assertEquals(R.drawable.talrobex_card, shadowOf(image).createdFromResId)
        }
        assertTrue(list.getChildAt(0).isShown)
        assertEquals(listOf("Exit", "Rate", "Share", "About"),
            texts(activity.findViewById(R.id.new_menu)).filter { it.isNotEmpty() }.distinct())
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun eachRowOpensItsTopicWithToast() {
        for (pos in 0 until 19) {
            // Cleared each round so the toast checked comes from this row's tap and not an earlier
            // one.
            ShadowToast.reset()
            val started = openRow(pos)
            assertEquals("Thanks for View", ShadowToast.getTextOfLatestToast())
            // Row pos must start Talrobex(pos + 1) in the app package; row 0 opens Talrobex1.
            assertEquals(MainActivity::class.java.`package`!!.name + ".Talrobex${pos + 1}", started.component!!.className)
        }
    }

    @Test
    fun topicScreenShowsItsTitleAndText() {
        for ((pos, title) in listOf(0 to "Behavioral psychology Definition", 18 to "Behavior Modification")) {
            // Starts the screen from the intent the row tap produced, for the first and the last
            // row.
            val topic: Activity = start(openRow(pos))
            assertEquals(title, topic.title)
            val text = topic.findViewById<TextView>(R.id.topicText)
            assertTrue(text.isShown)
            assertEquals(topic.resources.getStringArray(R.array.topic_texts)[pos], text.text.toString())
            // The text must sit directly inside a ScrollView so long topic texts can scroll.
            assertTrue(text.parent is android.widget.ScrollView)
        }
    }

    @Test
    fun exitDialogClosesOnlyByItsCards() {
        tapBottom(R.id.Exit_talrobex)
        val dialog = latestDialog()
        assertTrue(texts(dialog.window!!.decorView).containsAll(listOf("Cancel", "Exit")))
        // Back and an outside touch must both leave the dialog up, so only its own two buttons
        // dismiss it.
        dialog.onBackPressed()
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btn_cansel).performClick()
        assertFalse(dialog.isShowing)
        // Cancel only dismisses; a finishing activity here would mean the app exits.
        assertFalse(activity.isFinishing)

        tapBottom(R.id.Exit_talrobex)
        latestDialog().findViewById<View>(R.id.btn_exit).performClick()
        // isFinishing shows that finish() was called, since the activity is not destroyed in this
        // test.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun rateAboutAndUpdateOpenTheStore() {
        tapBottom(R.id.Rate_talrobex)
        assertStoreView("Thanks for Rating.")

        tapBottom(R.id.about_talrobex)
        val about = latestDialog() as AlertDialog
        assertTrue(texts(about.window!!.decorView).contains("Behavioral Psychology"))
        val neutral = about.getButton(AlertDialog.BUTTON_NEUTRAL)
        assertEquals(activity.getString(R.string.alert), neutral.text.toString())
        neutral.performClick()
        // The neutral button's click runs through a posted message, so the looper is run before
        // checking the toast and intent.
        idle()
        assertStoreView("Thanks for Comment")

        tapDrawer(R.id.talrobex_Update)
        assertStoreView("Thanks for checking update!")

        // With no app for market: links, the taps open nothing and the app stays up.
        shadowOf(activity.application).checkActivities(true)
        // With checkActivities on, starting an unresolvable intent throws
        // ActivityNotFoundException, so these taps pass only if the app catches it.
        tapBottom(R.id.Rate_talrobex)
        tapDrawer(R.id.talrobex_Update)
        // A start that throws is not recorded, so the queue stays empty.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun sharesOfferTheStoreLinkAndDrawerOnesCloseIt() {
        tapBottom(R.id.Share_talrobex)
        assertShare("Example Studio")
        // Both drawer entries must share the store link and close the drawer; they differ only in
        // subject.
        for ((id, subject) in listOf(R.id.talrobex_Share to "Example Studio", R.id.talrobex_Send to "visit Example Studio")) {
            tapHome()
            assertTrue(drawer.isDrawerOpen(GravityCompat.START))
            tapDrawer(id)
            assertShare(subject)
            assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        }
    }

    @Test
    fun policyShowsItsDialog() {
        tapDrawer(R.id.talrobex_Policy)
        assertTrue(latestDialog().isShowing)
        // Only the prefix of the policy text is matched, so the body can change freely.
        assertTrue(texts(latestDialog().window!!.decorView).any { it.startsWith("Privacy Policy") })
    }

    @Test
    fun homeButtonTogglesDrawerAndHomeItemClosesIt() {
        tapHome()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        tapHome()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        tapHome()
        // The third tap opens the drawer, so the Home entry itself has to close it.
        tapDrawer(R.id.talrobex_Home)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun backClosesOpenDrawerThenAsksToExit() {
        tapHome()
        // The first back press must close the open drawer without showing the exit dialog; the
        // second, with the drawer closed, shows it.
        activity.onBackPressed()
        settle()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertNull(ShadowDialog.getLatestDialog())
        activity.onBackPressed()
        assertTrue(latestDialog().isShowing)
        assertTrue(latestDialog().findViewById<View>(R.id.btn_exit).isShown)
    }

    @Test
    fun startWrapperLogsThenIgnoresNullIntent() {
        ShadowLog.clear()
        // The wrapper must log the call under the SafeDK tag even for a null intent and then start
        // nothing.
        MainActivity.logAndStartActivity(activity, null)
        assertNull(shadowOf(activity).nextStartedActivity)
        // single() fails on zero or several log lines, so exactly one message is expected.
        assertTrue(ShadowLog.getLogsForTag("SafeDK").single().msg.contains("MainActivity;->startActivity"))
    }
}
