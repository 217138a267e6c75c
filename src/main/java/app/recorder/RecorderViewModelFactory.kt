/*
 * Builds RecorderViewModel from a fixed record scheme and episode number, rejecting other classes
 * with IllegalArgumentException.
 */
package app.recorder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.naver.naveraudio.scheme.RecordScheme

class RecorderViewModelFactory(
	private val recordScheme: RecordScheme,
	private val episodeNo: Int?
): ViewModelProvider.Factory {
	@Suppress("unchecked_cast")
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		// isAssignableFrom also accepts supertypes such as ViewModel, which then receive a
		// RecorderViewModel.
		if (modelClass.isAssignableFrom(RecorderViewModel::class.java)) {
			return RecorderViewModel(recordScheme, episodeNo) as T
		}
		throw IllegalArgumentException(modelClass.name)
	}
}
