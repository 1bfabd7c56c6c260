/*
 * Pages a ViewPager with fragments and batches all fragment operations of one update cycle into a
 * single transaction. The create, bind, remove and primary-item callbacks each open the shared
 * transaction lazily and queue work on it. finishUpdate commits that work synchronously. Fragments
 * are looked up by a tag built from the container id and the position, so startUpdate rejects a
 * container without an id.
 */
package com.draleren.expressnews.kotlin.business.base.adapter

import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle

abstract class MyFragmentPageAdapter(
    private val fragmentManager: FragmentManager,
    hasCache:Boolean = true
) : CachePageAdapter(hasCache) {

    /**
     * The page whose menu is visible and whose lifecycle is capped at RESUMED. Other bound pages
     * are capped at STARTED.
     */
    private var currentFragment: Fragment? = null
    /**
     * Shared by the callbacks between startUpdate and finishUpdate. Null means no batch is open.
     */
    private var currentTransaction: FragmentTransaction? = null

    override fun bindItem(container: ViewGroup, item: Any, position: Int) {
        val fragmentTag = makeFragmentTag(container.id, position)
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction()
        }
        val fragment = fragmentManager.findFragmentByTag(fragmentTag)
        // A fragment the manager still holds under this tag is re-attached. Otherwise the item
        // from createItem is added under the tag.
        val visFragment = if (fragment != null) {
            currentTransaction?.attach(fragment)
            // a re-attached fragment whose view has no width yet needs a new layout pass
            fragment.view?.let {
                if (it.width == 0) {
                    fragment.view?.requestLayout()
                }
            }

            fragment
        } else {
            val newFragment = item as Fragment
            currentTransaction?.add(container.id, newFragment, fragmentTag)
            newFragment
        }

        // A newly bound page stays off the menu and below RESUMED until setPrimaryItem picks it.
        if (currentFragment !== visFragment) {
            visFragment.setMenuVisibility(false)
            currentTransaction?.setMaxLifecycle(visFragment, Lifecycle.State.STARTED)
        }
    }

    override fun createItem(container: ViewGroup, position: Int): Any {
        val fragmentTag = makeFragmentTag(container.id, position)
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction()
        }
        return fragmentManager.findFragmentByTag(fragmentTag) ?: getItem(position)
    }

    override fun removeItem(container: ViewGroup, position: Int, obj: Any) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction()
        }
        // Detaching keeps the fragment in the manager, so bindItem can find it by tag and
        // re-attach it.
        currentTransaction?.detach(obj as Fragment)
    }

    open fun makeFragmentTag(viewId: Int, id: Int): String {
        // For example, container id 7 and position 2 give android:switcher:7:2.
        return "android:switcher:$viewId:$id"
    }

    override fun finishUpdate(container: ViewGroup) {
        // Commits immediately, even after state is saved, and clears the field so the next cycle
        // starts a new transaction.
        currentTransaction?.commitNowAllowingStateLoss()
        currentTransaction = null
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == (obj as Fragment).view
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction()
        }

        val fragment = obj as Fragment

        // The previous primary page drops to STARTED and loses its menu before the new page is
        // raised to RESUMED.
        if (fragment !== currentFragment) {
            currentFragment?.let {
                it.setMenuVisibility(false)
                currentTransaction?.setMaxLifecycle(it, Lifecycle.State.STARTED)
            }
            fragment.setMenuVisibility(true)
            currentTransaction?.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            currentFragment = fragment
        }
    }

    override fun startUpdate(container: ViewGroup) {
        if (container.id == View.NO_ID) {
            throw IllegalStateException("ViewPager with adapter $this requires a view id")
        }
    }

    abstract fun getItem(position: Int): Fragment
}
