/*
 * Round-trips RightPolicy through a Parcel and compares the result with equals. It does this once
 * with every field set and once with the first and last fields null. A write and read that
 * disagree on field order or on how a null is marked fail here.
 */
package com.naver.naveraudio.ui.ends.audiobook

import android.os.Parcel
import com.naver.naveraudio.legacy.vo.PeriodUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A rental right policy (rental period and waiting period) survives the parcel that carries it
 * between screens, absent fields included.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RightPolicyTest {

    private fun roundTrip(policy: RightPolicy): RightPolicy {
        val parcel = Parcel.obtain()
        try {
            policy.writeToParcel(parcel, 0)
            // Rewinds so that createFromParcel reads from the start of what was just written.
            parcel.setDataPosition(0)
            return RightPolicy.createFromParcel(parcel)
        } finally {
            // Parcel.obtain takes a parcel from a pool; recycle returns it even when reading
            // throws.
            parcel.recycle()
        }
    }

    @Test
    fun rentalAndWaitingPeriodsRoundTrip() {
        val policy = RightPolicy(PeriodUnit.DAY, 7, PeriodUnit.HOUR, 12)
        assertEquals(policy, roundTrip(policy))
    }

    @Test
    fun absentFieldsStayAbsentAndDoNotShiftTheOthers() {
        val policy = RightPolicy(null, 30, PeriodUnit.MONTH, null)
        assertEquals(policy, roundTrip(policy))
    }
}
