/*
 * Lets the fragment ask its activity to build and show URIs.
 */
package app.schemetest

import android.net.Uri
import app.scheme.SchemeType

interface SchemeTestListener {

    fun showSchemeDialog(uri: Uri?)

    fun resolveUri(host: SchemeType?, param: String?): Uri
}
