package com.navercorp.nid.nelo.base

/**
 * Who is logged in, for the SDK's remote logs; the app provides it through NidCoreFeatureModule.init.
 */
interface LoginInfoService {
    fun getIdNo(): String?
}
