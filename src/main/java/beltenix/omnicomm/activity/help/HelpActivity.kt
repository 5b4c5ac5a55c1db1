/*
 * Shows a help screen built on AppIntro in one of two modes, picked by intent extras. One mode is
 * a single tutorial slide whose buttons lead to the report or to more help. The other is three
 * tablet or five phone image slides. Skip is always hidden, and the done panel appears only on the
 * last page. Back, done and the header button share one exit: ReportActivity when
 * isFirstTimeHelpScreen is set, otherwise finish.
 */
package beltenix.omnicomm.activity.help

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.amplitude.api.Amplitude
import com.github.paolorotolo.appintro.AppIntro

import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.activity.keyboard.KeyboardWrapper
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.fragment.help.HelpSlideFragment

import ru.cydelio.omnicomm.R

class HelpActivity : AppIntro() {

    private val isRtl: Boolean
        get() = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    private var isFirst = false
    /**
     * When true, back and done go to ReportActivity instead of only finishing this screen.
     */
    private var isFirstTimeHelpScreen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Amplitude.getInstance().logEvent("Help")
        Log.d("logAmplitude", "onCreate logEvent(AmplitudeEvents.help)")
        val bundle = intent.extras
        if (bundle != null) {
            isFirst = bundle["isFirst"] as Boolean
            isFirstTimeHelpScreen = bundle["isFirstTimeHelpScreen"] as Boolean
        }

        findViewById<TextView>(R.id.helpHeader).setText(R.string.menu_help)

        findViewById<ImageButton>(R.id.backButton).setOnClickListener {
            backPressed()
        }

        if (isFirst) {
            // The tutorial slide gets two click handlers: one goes to ReportActivity, the other
            // opens a second HelpActivity with image slides.
            val firstSlide = HelpSlideFragment.newInstance(
                0,
                R.layout.activity_tutorial,
                View.OnClickListener { startReport() },
                View.OnClickListener { startHelp() }
            )
            addSlide(firstSlide)
            // With a single slide there is nothing to page through, so the done panel and page
            // indicator are hidden. The indicator is looked up as nullable and skipped if the
            // layout lacks it.
            this.findViewById<ViewGroup>(R.id.doneBlock).visibility = View.INVISIBLE
            findViewById<View?>(R.id.indicator_container)?.visibility = View.GONE

        } else {
            if (ApplicationActivity.isTablet(resources)) {
                addSlide(HelpSlideFragment.newInstance(R.drawable.tab_t1))
                addSlide(HelpSlideFragment.newInstance(R.drawable.tab_t2))
                addSlide(HelpSlideFragment.newInstance(R.drawable.tab_t3))
            } else {
                addSlide(HelpSlideFragment.newInstance(R.drawable.t1))
                addSlide(HelpSlideFragment.newInstance(R.drawable.t2))
                addSlide(HelpSlideFragment.newInstance(R.drawable.t3))
                addSlide(HelpSlideFragment.newInstance(R.drawable.t4))
                addSlide(HelpSlideFragment.newInstance(R.drawable.t5))
            }
            setDepthAnimation()
        }
        // Assigning this property calls the setProgressButtonEnabled override below, so the button
        // panel is set up after the slides exist.
        isProgressButtonEnabled = true
    }

    override fun setProgressButtonEnabled(progressButtonEnabled: Boolean) {
        // панель с кнопками
        findViewById<TextView>(R.id.comeback).setText(R.string.tut_come_back)
        val doneBlock = findViewById<ViewGroup>(R.id.doneBlock)
        val skipButton = findViewById<ImageButton>(R.id.skip)

        skipButton.visibility = View.INVISIBLE

        // The done panel shows only on the last page of a pager with more than one page in a
        // left-to-right layout. With five phone slides that is currentItem 4. The one-slide
        // tutorial (slidesNumber 1) and RTL layouts keep it hidden.
        if (!isRtl && pager.currentItem == slidesNumber - 1 && slidesNumber != 1) {
            doneBlock.visibility = View.VISIBLE;
        } else {
            doneBlock.visibility = View.INVISIBLE;
        }
    }

    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)
        finish()
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        if (isFirstTimeHelpScreen) {
            startReport()
        } else {
            finish()
        }
    }

    /**
     * Super is not called, so back never steps to the previous slide; it leaves the screen the
     * same way as the header button.
     */
    override fun onBackPressed() {
        backPressed()
    }

    private fun backPressed() {
        if (isFirstTimeHelpScreen) {
            startReport()
        } else {
            finish()
        }
    }

    private fun startReport() {
        currentFocus?.let { KeyboardWrapper.closeKeyboard(it) }
        this.finish()
        val intentReport = Intent(this, ReportActivity::class.java)
        intentReport.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intentReport)
    }

    private fun startHelp() {
        val helpIntent = Intent(this, HelpActivity::class.java)
        // The new instance gets isFirst false, so it shows image slides, and isFirstTimeHelpScreen
        // true, so leaving it goes to ReportActivity. This instance stays open beneath it.
        helpIntent.putExtra("isFirst", false)
        helpIntent.putExtra("isFirstTimeHelpScreen", true)
        startActivity(helpIntent)
    }

    override fun getLayoutId(): Int = R.layout.activity_help
}
