/*
 * Drives the add-an-ID form by walking the whole view tree instead of using view IDs. The first
 * two EditTexts are taken as ID and password and the last Button as login. Shown plain TextViews
 * are gathered as the messages checked after each click.
 */
package com.navercorp.nid.login.simple

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * J58: the add-an-ID screen asks for the ID before the password, and with both asks to confirm
 * the new saved ID, clearing the typed password.
 */
@RunWith(RobolectricTestRunner::class)
class NidSimpleIdAddActivityTest {

    /**
     * Flattens a view and all its descendants in pre-order, so list order follows layout order.
     * The destructuring and last() below depend on that order.
     */
    private fun View.all(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    @Test
    fun theIdIsAskedBeforeThePasswordAndANewIdIsConfirmed() {
        val screen = Robolectric.buildActivity(NidSimpleIdAddActivity::class.java).setup().get()
        val root = screen.window.decorView
        // The destructuring takes the first two EditTexts and throws if fewer than two exist.
        val (id, password) = root.all().filterIsInstance<EditText>()
        val login = root.all().filterIsInstance<Button>().last()
        // EditText and Button are TextView subclasses, so both are excluded, as are hidden views.
        // The list is rebuilt on each call, so it reflects the state after the latest click.
        fun error() = root.all().filterIsInstance<TextView>().filter { it !is EditText && it !is Button && it.isShown }.map { it.text.toString() }

        login.performClick()
        assertEquals(true, "Enter your ID." in error())

        id.setText("newid")
        login.performClick()
        assertEquals(true, "Enter your password." in error())

        password.setText("secret")
        login.performClick()
        assertEquals("", password.text.toString())
        assertNotNull(ShadowDialog.getLatestDialog())
    }
}
