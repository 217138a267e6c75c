package com.navercorp.nid.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * The activity every screen of the login SDK derives from.
 */
open class ActivityBase : AppCompatActivity()
