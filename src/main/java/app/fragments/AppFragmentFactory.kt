/*
 * A FragmentFactory that builds the two login modal fragments by calling their constructors
 * directly. Every other class name goes to FragmentFactory's default instantiation.
 */
package app.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import login.modal.NidLoginModalFragment
import login.modal.SimpleLoginModalFragment

class AppFragmentFactory : FragmentFactory() {

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        // The match is on the exact class name, and the classLoader is used only for names that
        // fall through to super.
        val fragment = when (className) {
            NidLoginModalFragment::class.java.name -> NidLoginModalFragment()
            SimpleLoginModalFragment::class.java.name -> SimpleLoginModalFragment()
            else -> super.instantiate(classLoader, className)
        }

        return fragment
    }
}
