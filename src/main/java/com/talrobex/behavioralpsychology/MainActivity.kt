/*
 * Runs the app's home screen: a list of nineteen topic cards that each open their own activity,
 * plus a bottom navigation bar and a side drawer for exit, rating, sharing, about, policy and
 * update actions. onCreate wires every listener in one pass, and onOptionsItemSelected and
 * onBackPressed later read dwLayout and abdToggle with !!, so they rely on onCreate having set
 * them first. Every activity launch in the class goes through logAndStartActivity, which writes a
 * log line and then drops the launch when the intent is null or no app can take it.
 * AdsManager.load is called at creation and on each restart, and AdsManager.showNext follows each
 * card tap.
 */
package com.talrobex.behavioralpsychology

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.safedk.android.utils.Logger

class MainActivity : AppCompatActivity() {
    /**
     * shareapps and rateapps hold the same market: URI; the first is sent as plain share text, the
     * second is opened with a view intent.
     */
    private val shareapps: String = "market://details?id=com.talrobex.behavioralpsychology"

    private val rateapps: String = "market://details?id=com.talrobex.behavioralpsychology"

    /**
     * Filled in during onCreate and later dereferenced with !!, so any method that reads them must
     * not run before onCreate has assigned them.
     */
    private var dwLayout: DrawerLayout? = null
    private var nView: NavigationView? = null
    private var abdToggle: ActionBarDrawerToggle? = null

    /**
     * Both exit dialogs are built only while this is false; nothing in this class changes it, so
     * the dialog appears on every exit request.
     */
    private var exit = false

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mListView: ListView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The !! throws if the theme supplies no action bar; the home button enabled here is the
        // one the drawer toggle takes over and handles in onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f
        // Runs here and again in onRestart, so it happens on first creation and every time the
        // activity comes back from being stopped.
        AdsManager.load(this)
        val bnve: BottomNavigationView = findViewById(R.id.new_menu)
        // The lambda returns true for every item, including ids not matched below, so the tapped
        // item is always shown as selected.
        bnve.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.Exit_talrobex -> {
                    if (!exit) {
                        val dialog = Dialog(this@MainActivity)
                        dialog.setContentView(R.layout.appexit)
                        // Not cancelable, so a back press or a tap outside cannot close it; only
                        // the two buttons below can.
                        dialog.setCancelable(false)
                        val window = dialog.window
                        // The transparent window background leaves only the views of the appexit
                        // layout visible instead of the default dialog panel.
                        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        dialog.show()
                        val btncansel: CardView = dialog.findViewById(R.id.btn_cansel)
                        val btnexit: CardView = dialog.findViewById(R.id.btn_exit)
                        // finish ends only this activity; the dialog is torn down with it.
                        btnexit.setOnClickListener { finish() }
                        btncansel.setOnClickListener { dialog.dismiss() }
                    }
                }
                R.id.Rate_talrobex -> {
                    Toast.makeText(this@MainActivity, "Thanks for Rating.", Toast.LENGTH_SHORT).show()
                    // A market: URI needs an installed app that handles that scheme. If none
                    // exists, the start wrapper opens nothing.
                    logAndStartActivity(this@MainActivity, Intent(Intent.ACTION_VIEW, Uri.parse(rateapps)))
                }
                R.id.Share_talrobex -> {
                    val sharingIntent = Intent(Intent.ACTION_SEND)
                    sharingIntent.setType("text/plain")
                    val shareBody = shareapps
                    val shareSubject = "Example Studio"
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject)
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                    // createChooser makes the system show the app picker on every share instead of
                    // reusing a default share target.
                    logAndStartActivity(this@MainActivity, Intent.createChooser(sharingIntent, "Share Via"))
                }
                R.id.about_talrobex -> {
                    val alertDialog = AlertDialog.Builder(this@MainActivity)
                    alertDialog.setView(R.layout.fertyappstoreactivity_about)
                    // The neutral button shows a toast and opens the same market: page as the Rate
                    // item; the builder's own button handling closes the dialog.
                    alertDialog.setNeutralButton(R.string.alert) { dialog2, which ->
                        Toast.makeText(this@MainActivity, "Thanks for Comment", Toast.LENGTH_SHORT).show()
                        logAndStartActivity(this@MainActivity, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talrobex.behavioralpsychology")))
                    }
                    alertDialog.show()
                }
            }
            true
        }
        dwLayout = findViewById(R.id.newmyDrawerLayout)
        // Binds the drawer to the action bar home button; the two string resources are the open
        // and close descriptions the toggle reports for accessibility.
        abdToggle = ActionBarDrawerToggle(this, dwLayout!!, R.string.open, R.string.close)
        dwLayout!!.addDrawerListener(abdToggle!!)
        // Called after the listener is added so the home icon starts in the state that matches
        // whether the drawer is currently open.
        abdToggle!!.syncState()
        nView = findViewById(R.id.newnavigation_menu)
        nView!!.setNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                // Home only closes the drawer, because this activity already is the home screen.
                R.id.talrobex_Home -> dwLayout!!.closeDrawer(Gravity.START)
                R.id.talrobex_Share -> {
                    val i = Intent(Intent.ACTION_SEND)
                    i.setType("text/plain")
                    val shareBody1 = "market://details?id=com.talrobex.behavioralpsychology"
                    val shareSub1 = "Example Studio"
                    i.putExtra(Intent.EXTRA_SUBJECT, shareSub1)
                    i.putExtra(Intent.EXTRA_TEXT, shareBody1)
                    logAndStartActivity(this@MainActivity, Intent.createChooser(i, "Share Via"))
                    dwLayout!!.closeDrawer(Gravity.START)
                }
                R.id.talrobex_Send -> {
                    val i1 = Intent(Intent.ACTION_SEND)
                    i1.setType("text/plain")
                    // Same as the Share item except for the subject text; both close the drawer
                    // after starting the chooser.
                    val shareSub2 = "visit Example Studio"
                    val shareBody2 = "market://details?id=com.talrobex.behavioralpsychology"
                    i1.putExtra(Intent.EXTRA_SUBJECT, shareSub2)
                    i1.putExtra(Intent.EXTRA_TEXT, shareBody2)
                    logAndStartActivity(this@MainActivity, Intent.createChooser(i1, "Share Via"))
                    dwLayout!!.closeDrawer(Gravity.START)
                }
                // Unlike Share and Send, Policy and Update leave the drawer open behind what they
                // show.
                R.id.talrobex_Policy -> {
                    val alertDialog2 = AlertDialog.Builder(this@MainActivity)
                    alertDialog2.setView(R.layout.fertyappstorepolicy)
                    alertDialog2.show()
                }
                R.id.talrobex_Update -> {
                    Toast.makeText(this@MainActivity, "Thanks for checking update!", Toast.LENGTH_LONG).show()
                    logAndStartActivity(this@MainActivity, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talrobex.behavioralpsychology")))
                }
            }
            true
        }
        mListView = findViewById(R.id.listView)
        // The order of these adds fixes each card's list position, and the click listener below
        // maps position n to activity Talrobex(n+1), so inserting or reordering cards here shifts
        // which screen each card opens.
        val Fertyappstorelist = ArrayList<TalrobexCard>()
        // Every card uses the same image, passed as a string built from the drawable resource id,
        // so only the titles tell rows apart.
        Fertyappstorelist.add(TalrobexCard("drawable://${R.drawable.talrobex_card}", "Behavioral psychology Definition"))
        Fertyappstorelist.add(TalrobexCard("drawable://${R.drawable.talrobex_card}", "Behavioral psychology Brief History"))
        Fertyappstorelist.add(TalrobexCard("drawable://${R.drawable.talrobex_card}", "Behavioral psychology habits"))
        Fertyappstorelist.add(TalrobexCard("drawable://${R.drawable.talrobex_card}", "Human Behavior"))
        Fertyappstorelist.add(TalrobexCard("drawable://${R.drawable.talrobex_card}", "Behavioral health Psychology"))
        Fertyappstorelist.add(TalrobexCard("drawable://${R.drawable.talrobex_card}", "Behavioral theories of Depression"))
        Fertyappstorelist.add(TalrobexCard("drawable://${R.drawable.talrobex_card}", "Behavioral Moral psychology"))
        Fertyappstorelist.add(TalrobexCard("drawable://${R.drawable.talrobex_card}", "Behavior Psychology"))
        Fertyappstorelist.add(TalrobexCard("drawable://${R.drawable.talrobex_card}", "Behavioral and Cognitive Psychology"))
        Fertyappstorelist.add(TalrobexCard("drawable://${R.drawable.talrobex_card}", "Behavior in social Psychology"))
        Fertyappstorelist.add(TalrobexCard("drawable://${R.drawable.talrobex_card}", "Animal behavior Psychology"))
        Fertyappstorelist.add(TalrobexCard("drawable://${R.drawable.talrobex_card}", "Displacement Psychology"))
        Fertyappstorelist.add(TalrobexCard("drawable://${R.drawable.talrobex_card}", "Hormones and Behavior Psychology"))
        Fertyappstorelist.add(TalrobexCard("drawable://${R.drawable.talrobex_card}", "Psychological Perspectives"))
        Fertyappstorelist.add(TalrobexCard("drawable://${R.drawable.talrobex_card}", "Reckless Behavior"))
        Fertyappstorelist.add(TalrobexCard("drawable://${R.drawable.talrobex_card}", "Behavioral psychology Criminology"))
        Fertyappstorelist.add(TalrobexCard("drawable://${R.drawable.talrobex_card}", "Explain Human Behavior"))
        Fertyappstorelist.add(TalrobexCard("drawable://${R.drawable.talrobex_card}", "Examples of unethical behavior in Psychology"))
        Fertyappstorelist.add(TalrobexCard("drawable://${R.drawable.talrobex_card}", "Behavior Modification"))
        // The adapter gets the row layout id and the card list; the list is built here and is not
        // changed afterwards.
        val cardAdapter = TalrobexCustomListAdapter(
            this, R.layout.fertyappstoreactivity_cardview,
            Fertyappstorelist
        )
        mListView.adapter = cardAdapter
        mListView.onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, pos: Int, id: Long ->
                if (pos == 0) {
                    Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                    logAndStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex1::class.java))
                    // Inside this listener lambda, this is the MainActivity and intent is the
                    // activity's own launch intent, not the Intent built for Talrobex1 on the line
                    // above.
                    AdsManager.showNext(this,intent)
                }
                if (pos == 1) {
                    Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                    logAndStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex2::class.java))
                    AdsManager.showNext(this,intent)
                }
                if (pos == 2) {
                    Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                    logAndStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex3::class.java))
                    AdsManager.showNext(this,intent)

                }
                if (pos == 3) {
                    Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                    logAndStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex4::class.java))
                    AdsManager.showNext(this,intent)

                }
                if (pos == 4) {
                    Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                    logAndStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex5::class.java))
                    AdsManager.showNext(this,intent)

                }
                if (pos == 5) {
                    Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                    logAndStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex6::class.java))
                    AdsManager.showNext(this,intent)

                }
                if (pos == 6) {
                    Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                    logAndStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex7::class.java))
                    AdsManager.showNext(this,intent)

                }
                if (pos == 7) {
                    Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                    logAndStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex8::class.java))
                    AdsManager.showNext(this,intent)

                }
                if (pos == 8) {
                    Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                    logAndStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex9::class.java))
                    AdsManager.showNext(this,intent)

                }
                if (pos == 9) {
                    Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                    logAndStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex10::class.java))
                    AdsManager.showNext(this,intent)

                }
                if (pos == 10) {
                    Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                    logAndStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex11::class.java))
                    AdsManager.showNext(this,intent)

                }
                if (pos == 11) {
                    Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                    logAndStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex12::class.java))
                    AdsManager.showNext(this,intent)

                }
                if (pos == 12) {
                    Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                    logAndStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex13::class.java))
                    AdsManager.showNext(this,intent)

                }
                if (pos == 13) {
                    Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                    logAndStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex14::class.java))
                    AdsManager.showNext(this,intent)

                }
                if (pos == 14) {
                    Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                    logAndStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex15::class.java))
                    AdsManager.showNext(this,intent)

                }
                if (pos == 15) {
                    Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                    logAndStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex16::class.java))
                    AdsManager.showNext(this,intent)

                }
                if (pos == 16) {
                    Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                    logAndStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex17::class.java))
                    AdsManager.showNext(this,intent)

                }
                if (pos == 17) {
                    Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                    logAndStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex18::class.java))
                    AdsManager.showNext(this,intent)

                }
                if (pos == 18) {
                    Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                    logAndStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex19::class.java))
                    AdsManager.showNext(this,intent)

                }
            }
    }

    //region ToolBar
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle consumes taps on the home button to open or close the drawer; any other item
        // goes to the default handling.
        return if (abdToggle!!.onOptionsItemSelected(item)) {
            true
        } else super.onOptionsItemSelected(item)
    }

    //endregion
    override fun onBackPressed() {
        // An open drawer takes priority: the first back press only closes it, and the exit dialog
        // needs a further back press.
        if (dwLayout!!.isDrawerOpen(GravityCompat.START)) {
            dwLayout!!.closeDrawer(GravityCompat.START)
        } else {
            // Builds the same dialog as the bottom bar's Exit item; setCancelable is called after
            // setContentView here, which has the same effect as the other order.
            if (!exit) {
                val dialog = Dialog(this@MainActivity)
                dialog.setContentView(R.layout.appexit)
                val window = dialog.window
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.setCancelable(false)
                dialog.show()
                val btnexit: CardView = dialog.findViewById(R.id.btn_exit)
                val btncansel: CardView = dialog.findViewById(R.id.btn_cansel)
                // Because the dialog cannot be cancelled, these two buttons are the only way out
                // of it: one finishes the activity, the other just hides the dialog.
                btnexit.setOnClickListener { finish() }
                btncansel.setOnClickListener { dialog.dismiss() }
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // onRestart runs when a stopped activity becomes visible again, for example on returning
        // from a topic screen, so AdsManager.load is called once more before the list is used
        // again.
        AdsManager.load(this)
    }

    companion object {
        // Logs the call, then starts the activity unless the intent is null or no app can open it
        @JvmStatic
        fun logAndStartActivity(activity: MainActivity, intent: Intent?) {
            // The fixed message is logged before the null check, so it is written on every call,
            // even when nothing is started.
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/talrobex/behavioralpsychology/MainActivity;->startActivity(Landroid/content/Intent;)V")
            // A null intent is ignored silently, with no toast or log beyond the line above.
            if (intent == null) {
                return
            }
            // An ActivityNotFoundException, for example when no installed app handles a market:
            // URI, is caught and ignored, so the caller sees no error and the screen simply stays
            // as it was.
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }
}
