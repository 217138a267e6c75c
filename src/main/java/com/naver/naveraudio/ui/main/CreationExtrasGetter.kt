/*
 * Supplies ViewModel creation extras, using the optional producer's result and falling back to the
 * activity defaults when the producer is absent or returns null.
 */
package com.naver.naveraudio.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasGetter(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
