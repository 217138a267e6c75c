/*
 * Jackson can create this empty type through its no-argument constructor.
 */
package com.nhn.android.navernotice.uns

import com.fasterxml.jackson.annotation.JsonCreator

@Suppress("unused")
class IsNewDelegate @JsonCreator constructor()
