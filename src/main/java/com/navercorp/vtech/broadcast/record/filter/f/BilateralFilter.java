/*
 * Smooths an image with a separable edge-preserving blur. It runs a horizontal BilateralPass
 * (direction 0), then a vertical one (direction 1), then an AdjustFilter whose strength this class
 * reads and writes. The constructor adds the three filters to the chain in that order.
 */
package com.navercorp.vtech.broadcast.record.filter.f;

import android.content.Context;

import com.navercorp.vtech.broadcast.record.filter.FilterChain;

public class BilateralFilter extends FilterChain {

    private BilateralPass horizontalPass;
    private BilateralPass verticalPass;
    private AdjustFilter strengthFilter;

    public BilateralFilter(Context context) {
        super(context);
        createPasses();
    }

    private void createPasses() {
        this.horizontalPass = new BilateralPass(context, 0);
        this.verticalPass = new BilateralPass(context, 1);

        strengthFilter = new AdjustFilter(context);

        addFilter(horizontalPass);
        addFilter(verticalPass);
        addFilter(strengthFilter);
    }

    public void setStrength(float strength) {
        if (strengthFilter != null) {
            strengthFilter.setStrength(strength);
        }
    }

    public float getStrength() {
        // -1 means there is no strength filter, but the constructor always sets one, so in
        // practice the getter forwards.
        if (strengthFilter == null) {
            return -1;
        } else {
            return strengthFilter.getStrength();
        }
    }
}
