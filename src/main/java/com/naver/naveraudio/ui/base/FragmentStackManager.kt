/*
 * Keeps a stack of BaseTabFragment screens in one container of a FragmentManager. The root
 * fragment sits outside the back stack, and later screens are added as back-stack transactions.
 * Each pushed screen gets a fragment tag derived from the back-stack size and a back-stack name
 * equal to the screen it covers. Add and replace both first pop back through the current screen's
 * name. Calls that arrive while the observed lifecycle is below STARTED are queued as
 * FragmentCommand values and replayed in order on ON_START, and back-stack shrinks are reported to
 * a BackStackListener.
 */
package com.naver.naveraudio.ui.base

import android.text.TextUtils
import android.util.Log
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.accessibility.AccessibilityState
import app.main.BaseTabFragment
import app.main.putAudioClipScheme
import app.monitor.NeloLogger
import app.util2.TransitionAnimations
import com.naver.naveraudio.scheme.AudioClipScheme
import java.lang.ref.WeakReference

class FragmentStackManager(
    fragmentMgr: FragmentManager,
    @IdRes containerResId: Int,
    rootFragment: BaseTabFragment?,
    callback: BackStackListener?,
    lifecycle: Lifecycle
) :
    FragmentManager.OnBackStackChangedListener, LifecycleObserver {
    private val fragmentManager = fragmentMgr
    private val containerId = containerResId
    private val callback: BackStackListener? = callback
    private val lifecycle: Lifecycle = lifecycle
    /**
     * Navigation requests received before the lifecycle reaches STARTED, drained first-in
     * first-out by onStart.
     */
    private val pendingCommands = mutableListOf<FragmentCommand>()

    /**
     * Tag for the next added fragment is one more than the current back-stack size, so with 2
     * entries the new fragment is tagged "3"; pushFragment reads it after its pop because popping
     * lowers the count.
     */
    private val nextTag: String
        get() = "${fragmentManager.backStackEntryCount + 1}"

    /**
     * Screen name of the root fragment, used by popToRoot as the back-stack name to pop to; stays
     * null when no root was given.
     */
    private var rootTag: String? = null
    /**
     * Back-stack size seen at the last change, compared in onBackStackChanged to tell pops from
     * pushes.
     */
    private var lastBackStackCount = 0

    private fun toBaseFragment(fragment: Fragment?): BaseTabFragment? {
        return fragment as? BaseTabFragment
    }

    init {
        setRootFragment(rootFragment)
    }

    /**
     * The root is placed with replace and without addToBackStack, so no back-stack pop removes it;
     * the listener and lifecycle observer are registered even when no root is given.
     */
    private fun setRootFragment(rootFragment: BaseTabFragment?) {
        if (rootFragment != null) {
            rootTag = rootFragment.screenName
            fragmentManager.beginTransaction()
                .replace(containerId, rootFragment, rootTag)
                .commitAllowingStateLoss()
        }

        fragmentManager.addOnBackStackChangedListener(this)
        lastBackStackCount = fragmentManager.backStackEntryCount
        lifecycle.addObserver(this)
    }

    private fun hasNoFragments(): Boolean = fragmentManager.fragments.isEmpty()

    /**
     * Notifies the listener only when the count dropped and the container's top is a
     * BaseTabFragment: going from 3 to 2 entries reports the fragment now on top, while 2 to 3
     * reports nothing. The stored count is updated in every case.
     */
    override fun onBackStackChanged() {
        val currentBackStackCount = fragmentManager.backStackEntryCount
        if (!hasNoFragments()) {
            val currentFragment = fragmentManager.findFragmentById(containerId)
                    as? BaseTabFragment
            if (callback != null
                && currentFragment != null
                && lastBackStackCount > currentBackStackCount
            ) {
                callback.onTopFragmentChanged(currentFragment)
            }
        }

        lastBackStackCount = currentBackStackCount
    }

    /**
     * Swaps the top screen for a new instance of the same screen by popping the top entry, then
     * adding fragment under a fresh tag with its own screen name as the back-stack name. It does
     * nothing if the container holds no BaseTabFragment.
     */
    private fun pushFragment(fragment: BaseTabFragment, scheme: AudioClipScheme?) {
        toBaseFragment(fragmentManager.findFragmentById(containerId)) ?: return

        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // Queued as a reload, which onStart replays with no scheme.
            pendingCommands.add(FragmentCommand.ReloadFragment(WeakReference(fragment)))
            return
        }

        // 마지막 페이지부터 태운다.
        fragmentManager.popBackStackImmediate()
        // Computed after the pop so the tag reflects the shortened stack.
        val nextTag = nextTag
        val tabTag = fragment.screenName
        // The scheme is stored only if the fragment already has an arguments bundle.
        fragment.arguments?.putParcelable("AUDIO_CLIP_SCHEME", scheme)
        fragmentManager.beginTransaction()
            .add(containerId, fragment, nextTag)
            .addToBackStack(tabTag)
            .commitAllowingStateLoss()
    }

    /**
     * Adds fragment on top of the current screen, or routes to replaceFragment when touch
     * exploration is on.
     */
    fun addFragment(fragment: BaseTabFragment, scheme: AudioClipScheme? = null) {
        if (AccessibilityState.INSTANCE.isTouchExplorationEnabled) {
            replaceFragment(fragment, scheme)
            return
        }

        // Screen name of the current top, or null when the container has no BaseTabFragment; it
        // names the new back-stack entry and selects what the pop below removes.
        val tabTag =
            getCurrentFragment()?.screenName
        // The scheme is attached before the lifecycle check, so a queued AddFragment still carries
        // it even though the command stores only the fragment.
        fragment.putAudioClipScheme(scheme)

        // True when the new screen matches the current one, which routes to pushFragment instead
        // of a plain add.
        val pushSameFragment = TextUtils.equals(fragment.screenName, tabTag)

        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            pendingCommands.add(FragmentCommand.AddFragment(WeakReference(fragment)))
            return
        }

        try {
            // Pops the most recent entry named tabTag and everything above it. With a null tabTag
            // only the top entry pops, and if no entry has that name nothing pops. Failures are
            // logged and the add still goes ahead.
            fragmentManager.popBackStackImmediate(
                tabTag,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        } catch (e: Exception) {
            NeloLogger.logWarning("ERROR_FRAGMENT_STACK", Log.getStackTraceString(e))
        }

        if (pushSameFragment) {
            pushFragment(fragment, scheme)
            return
        }

        val nextTag = nextTag
        // Only enter and pop-exit animations are set; the covered screen's exit and pop-enter use
        // none.
        fragmentManager.beginTransaction()
            .setCustomAnimations(
                TransitionAnimations.enterAnimation(fragment.animationDirection),
                0,
                0,
                TransitionAnimations.exitAnimation(fragment.animationDirection)
            )
            .add(containerId, fragment, nextTag)
            .addToBackStack(tabTag)
            .commitAllowingStateLoss()
    }

    /**
     * Works like addFragment, but replace removes the fragments already in the container, and
     * animations are disallowed during the pop.
     */
    fun replaceFragment(fragment: BaseTabFragment, scheme: AudioClipScheme? = null) {
        val tabTag =
            getCurrentFragment()?.screenName
        fragment.putAudioClipScheme(scheme)

        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            pendingCommands.add(FragmentCommand.ReplaceFragment(WeakReference(fragment)))
            return
        }

        // Fragments are flagged as being replaced while the back stack is popped
        BaseTabFragment.setDisallowAnimation(true)
        try {
            fragmentManager.popBackStackImmediate(
                tabTag,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        } catch (e: Exception) {
            NeloLogger.logWarning("ERROR_FRAGMENT_STACK", Log.getStackTraceString(e))
        }
        // Compared with the tag captured before the pop, not with the new top.
        val pushSameFragment = TextUtils.equals(fragment.screenName, tabTag)
        // Re-enabled even when the pop threw, since the exception is caught above.
        BaseTabFragment.setDisallowAnimation(false)

        if (pushSameFragment) {
            pushFragment(fragment, scheme)
            return
        }

        val nextTag = nextTag
        fragmentManager.beginTransaction()
            .setCustomAnimations(
                TransitionAnimations.enterAnimation(fragment.animationDirection),
                0,
                0,
                TransitionAnimations.exitAnimation(fragment.animationDirection)
            )
            .replace(containerId, fragment, nextTag)
            .addToBackStack(tabTag)
            .commitAllowingStateLoss()
    }

    /**
     * Returns the container's current fragment if it is a BaseTabFragment, else null.
     */
    fun getCurrentFragment(): BaseTabFragment? {
        return toBaseFragment(fragmentManager.findFragmentById(containerId))
    }

    fun getBackStackCount(): Int {
        return fragmentManager.backStackEntryCount
    }

    /**
     * Pops back through the latest entry named rootTag, inclusive. Screens pushed straight over
     * the root carry that name, so this normally leaves only the root, which is outside the back
     * stack. With a null rootTag only the top entry pops.
     */
    fun popToRoot() {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            pendingCommands.add(FragmentCommand.PopToRoot)
            return
        }

        try {
            fragmentManager.popBackStackImmediate(
                rootTag,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        } catch (e: Exception) {
            NeloLogger.logWarning("ERROR_FRAGMENT_STACK", Log.getStackTraceString(e))
        }
    }

    fun popBack() {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            pendingCommands.add(FragmentCommand.PopBack)
            return
        }

        try {
            fragmentManager.popBackStackImmediate()
        } catch (e: Exception) {
            NeloLogger.logWarning("ERROR_FRAGMENT_STACK", Log.getStackTraceString(e))
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStart() {
        // Each command is removed before it runs, so anything a replayed call queues again lands
        // after the rest. Replayed add and replace calls pass no scheme, and commands whose
        // fragment was already collected are dropped.
        while (pendingCommands.isNotEmpty()) {
            val command = pendingCommands.first()
            pendingCommands.removeAt(0)
            when (command) {
                is FragmentCommand.AddFragment ->
                    command.fragment.get()?.let(::addFragment)
                is FragmentCommand.ReplaceFragment ->
                    command.fragment.get()?.let(::replaceFragment)
                is FragmentCommand.ReloadFragment ->
                    command.fragment.get()?.let { pushFragment(it, null) }
                FragmentCommand.PopBack ->
                    popBack()
                FragmentCommand.PopToRoot ->
                    popToRoot()
            }
        }
    }

    /**
     * Receives the new top fragment after a back-stack pop.
     */
    interface BackStackListener {
        fun onTopFragmentChanged(fragment: Fragment)
    }

    /**
     * Queued navigation requests, with fragments held weakly so the queue does not keep them
     * alive.
     */
    sealed class FragmentCommand {
        data class AddFragment(val fragment: WeakReference<BaseTabFragment>) : FragmentCommand()
        data class ReplaceFragment(val fragment: WeakReference<BaseTabFragment>) : FragmentCommand()
        data class ReloadFragment(val fragment: WeakReference<BaseTabFragment>) : FragmentCommand()
        object PopBack : FragmentCommand()
        object PopToRoot : FragmentCommand()
    }
}
