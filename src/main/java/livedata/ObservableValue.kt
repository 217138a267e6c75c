package livedata

import androidx.lifecycle.MutableLiveData

/** A value that screens and bindings observe: a [MutableLiveData] under the name its users give. */
open class ObservableValue<T> : MutableLiveData<T> {

    constructor() : super()

    constructor(value: T) : super(value)
}
