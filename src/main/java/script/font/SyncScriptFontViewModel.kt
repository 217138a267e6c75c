/*
 * Holds the state of a font settings panel: it loads the device font map, picks the selected font
 * from the saved name, and writes the chosen font and size back to preferences. Construction
 * starts the chain. Observing the map forever makes it load at once, its arrival picks a font, and
 * setting that font fires the observer that saves the name. The view reads fonts, size and
 * one-shot click events through the getters.
 */
package script.font

import android.app.Application
import android.content.Context
import android.graphics.Typeface
import android.view.View
import androidx.annotation.DimenRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.naver.naveraudio.R
import app.prefs2.SyncScriptPrefs
import app.util2.EventTracker
import kotlinx.coroutines.Dispatchers
import livedata.SingleLiveEvent
import script.font.SystemFontProvider.FontInfo

class SyncScriptFontViewModel(app: Application) : AndroidViewModel(app) {

    private val prefs: SyncScriptPrefs = SyncScriptPrefs.instance
    /**
     * Shared by the map and list LiveData below, so both read the provider's single cached map.
     */
    internal val fontProvider = SystemFontProvider()

    /**
     * The liveData builder runs only once it has an active observer, which the init block
     * supplies; the provider does the IO work itself.
     */
    private val systemFontMap: LiveData<Map<String, Typeface>> = liveData {
        emit(fontProvider.getSystemFontMap())
    }
    /**
     * Rebuilt on each map emission; the list comes from the same cached map, so it is in the same
     * case-insensitive name order.
     */
    private val systemFontList: LiveData<List<FontInfo>> = systemFontMap.switchMap {
        liveData(context = Dispatchers.IO) {
            emit(fontProvider.getSystemFontList())
        }
    }
    private val systemFontMapObserver = Observer<Map<String, Typeface>> {
        onSystemFontMapLoaded(app, it)
    }
    private val selectedFont = MutableLiveData<FontInfo>()

    private val selectedFontObserver = Observer<FontInfo> {
        onSelectedFontChanged(it)
    }
    private val fontSize = MutableLiveData<FontSize>(prefs.fontSize)

    private val fontSizeSource = fontSize

    private val fontListEvent = SingleLiveEvent<Unit>()

    private val fontListEventSource = fontListEvent

    private val restoreEvent = SingleLiveEvent<Unit>()

    private val restoreEventSource = restoreEvent

    private val closeEvent = SingleLiveEvent<Unit>()

    private val closeEventSource = closeEvent


    /**
     * These observers have no lifecycle, so they stay active for the whole life of this view model
     * and must be removed in onCleared.
     */
    init {
        systemFontMap.observeForever(systemFontMapObserver)
        selectedFont.observeForever(selectedFontObserver)
    }

    override fun onCleared() {
        super.onCleared()
        systemFontMap.removeObserver(systemFontMapObserver)
        selectedFont.removeObserver(selectedFontObserver)
    }

    private fun onSystemFontMapLoaded(app: Application, fontMap: Map<String, Typeface>) {
        chooseSelectedFont(app.baseContext, fontMap)
    }

    // Restores the saved font if it is still available, otherwise falls back to the default font.
    private fun chooseSelectedFont(context: Context, fontMap: Map<String, Typeface>) {
        val selectedFontName: String? = prefs.fontStyleName

        // A null or empty saved name skips the lookup and goes straight to the default font.
        if (!selectedFontName.isNullOrEmpty()) {
            // The map is sorted with a case-insensitive comparator, so a saved "Serif" still
            // matches a key "serif".
            val selectedTypeface: Typeface? = fontMap[selectedFontName]
            if (selectedTypeface != null) {
                selectedFont.value =
                    FontInfo(
                        name = selectedFontName,
                        typeface = selectedTypeface,
                    )

                return
            }
        }

        // Reached when there is no saved name or the named font is no longer in the map.
        selectedFont.value = FontInfo.createDefault(context)
    }

    private fun onSelectedFontChanged(newFont: FontInfo) {
        // Ignores changes that arrive before the map has loaded, leaving the saved name untouched.
        val fontMap: Map<String, Typeface> = systemFontMap.value ?: return
        val newTypeface: Typeface? = fontMap[newFont.name]

        // Only names found in the map are kept; choosing a font that is not a key clears the saved
        // name, so the next load falls back to the default.
        prefs.fontStyleName =
            if (newTypeface != null) {
                newFont.name
            } else {
                null
            }
    }

    fun getFontListEvent(): LiveData<Unit> {
        return fontListEventSource
    }

    fun getRestoreEvent(): LiveData<Unit> {
        return restoreEventSource
    }

    fun getFontSize(): LiveData<FontSize> {
        return fontSizeSource
    }

    /**
     * Returned as mutable so the view can set a choice; each set reaches the observer and updates
     * the saved name.
     */
    fun getSelectedFont(): MutableLiveData<FontInfo> {
        return selectedFont
    }

    fun getCloseEvent(): LiveData<Unit> {
        return closeEventSource
    }

    fun getSystemFontList(): LiveData<List<FontInfo>> {
        return systemFontList
    }

    fun onFontListClick(v: View) {
        fontListEvent.setValue(Unit)
    }

    fun onRestoreClick(v: View) {
        restoreEvent.setValue(Unit)
    }

    /**
     * Updates the shown size and the saved size together, then records the pick, e.g. FontSize.L
     * is tracked as "font_size_large".
     */
    fun onFontSizeClick(v: View, item: FontSize) {
        fontSize.value = item
        prefs.fontSize = item

        val fontSizeName: String = when (item) {
            FontSize.L -> "font_size_large"
            FontSize.M -> "font_size_medium"
            FontSize.S -> "font_size_small"
        }
        EventTracker.trackEventChecked("scriptsviewer", "header", fontSizeName)
    }

    fun onCloseClick(v: View) {
        closeEvent.setValue(Unit)
    }

    /**
     * Each size bundles resource ids for text size, line spacing and line feed height; callers
     * must still resolve them to pixel values.
     */
    enum class FontSize(
        @DimenRes private val sizeResId: Int,
        @DimenRes private val lineSpacingResId: Int,
        @DimenRes private val lineFeedHeightResId: Int,
    ) {
        S(
            sizeResId = R.dimen.sync_script_font_size_small,
            lineSpacingResId = R.dimen.sync_script_font_line_spacing_small,
            lineFeedHeightResId = R.dimen.sync_script_font_line_feed_height_small,
        ),
        M(
            sizeResId = R.dimen.sync_script_font_size_medium,
            lineSpacingResId = R.dimen.sync_script_font_line_spacing_medium,
            lineFeedHeightResId = R.dimen.sync_script_font_line_feed_height_medium,
        ),
        L(
            sizeResId = R.dimen.sync_script_font_size_large,
            lineSpacingResId = R.dimen.sync_script_font_line_spacing_large,
            lineFeedHeightResId = R.dimen.sync_script_font_line_feed_height_large,
        );

        @DimenRes
        fun getSizeRes(): Int {
            return sizeResId
        }

        @DimenRes
        fun getLineSpacingRes(): Int {
            return lineSpacingResId
        }

        @DimenRes
        fun getLineFeedHeightRes(): Int {
            return lineFeedHeightResId
        }
    }
}
