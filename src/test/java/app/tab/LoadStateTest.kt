package app.tab

import app.error.ErrorType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import app.audio.ui.LoadState as PageState

/**
 * Library tabs (J40-J45) show their empty, offline or login layouts from the load state that an
 * error type or a page state maps to.
 */
class LoadStateTest {

    @Test
    fun errorTypesMapToTheirLayoutsAndCountAsErrors() {
        assertEquals(LoadState.IDLE, LoadState.fromErrorType(ErrorType.NONE))
        assertEquals(LoadState.EMPTY_CONTENT, LoadState.fromErrorType(ErrorType.GENERAL))
        assertEquals(LoadState.NETWORK_ERROR, LoadState.fromErrorType(ErrorType.NETWORK))
        assertEquals(LoadState.UNAUTHORIZED, LoadState.fromErrorType(ErrorType.UNAUTHORIZED))

        assertFalse(LoadState.IDLE.isError)
        assertFalse(LoadState.COMPLETED.isError)
        assertTrue(LoadState.EMPTY_CONTENT.isError)
        assertTrue(LoadState.NETWORK_ERROR.isError)
        assertTrue(LoadState.UNAUTHORIZED.isError)
    }

    @Test
    fun everyPageStateMapsToTheStateOfTheSameName() {
        PageState.values().forEach {
            assertEquals(it.name, LoadState.fromPageState(it).name)
        }
    }
}
