/*
 * Hosts the newspaper pager. onCreate binds the layout, sets up window insets and back handling,
 * and puts a PaperViewPagerFragment in container_paper. Each switch to landscape or portrait
 * replaces that fragment with a new one.
 */
package com.galmebex.wj.paper

import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.action.BackPressCallback
import app.binding.ContainerBaseBinding
import app.newspaper2.PaperViewPagerFragment
import action.InsetsListener
import com.galmebex.wj.R

class PaperActivity : AppCompatActivity() {
    companion object {
        const val DEFAULT_POSITION: Int = 0
    }

    private var fragmentManager: FragmentManager? = null

    /**
     * replace removes whatever fragment sits in container_paper, so repeated calls leave a single
     * pager tagged with its class name; its arguments Bundle is empty.
     */
    fun replacePaperFragment() {
        fragmentManager = supportFragmentManager
        val args = Bundle()
        val replaceFragment: Fragment = PaperViewPagerFragment()
        replaceFragment.arguments = args
        // commitAllowingStateLoss still commits after the activity's state is saved, but then the
        // swap can be lost on restore.
        fragmentManager?.beginTransaction()?.replace(R.id.container_paper, replaceFragment, PaperViewPagerFragment::class.java.name)?.commitAllowingStateLoss()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when {
            newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE -> {
                replacePaperFragment()
            }
            newConfig.orientation == Configuration.ORIENTATION_PORTRAIT -> {
                replacePaperFragment()
            }
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast requires activity_paper's generated binding to be a ContainerBaseBinding.
        val i = DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_paper) as ContainerBaseBinding
        i.setLifecycleOwner(this)

        ViewCompat.setOnApplyWindowInsetsListener(window.decorView, InsetsListener(17))
        replacePaperFragment()
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 5))
    }

}
