/*
 * Passes a texture through an ordered list of ShaderStage passes, each pass taking the previous
 * output. DualInputFilter stages also receive the original chain input, in the slot order their
 * InputOrder gives. setSize forwards the view size to every stage added so far, and release frees
 * each stage.
 */
package com.navercorp.vtech.broadcast.record.filter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FilterChain {

    private int viewWidth;
    private int viewHeight;
    private int viewX;
    private int viewY;

    protected Context context = null;

    private List<ShaderStage> filters = new ArrayList<>();

    protected int outputTexture = -1;

    public FilterChain(Context context) {
        this.context = context;
    }

    public void setSize(int width, int height, int x, int y) {
        this.viewWidth = width;
        this.viewHeight = height;
        this.viewX = x;
        this.viewY = y;

        // Only stages already in the list are resized here; a stage added afterwards keeps
        // whatever size it had.
        for (ShaderStage filter : filters) {
            filter.setSize(width, height, x, y);
        }
    }

    protected void addFilter(ShaderStage filter) {
        filters.add(filter);
    }

    /**
     * With no stages the input id comes back unchanged. Example with OriginAndTarget: for chain
     * input 5 and a previous result 9, the dual stage renders 5 as its primary texture and binds 9
     * as its second one.
     */
    public int process(int inputTexture) {

        int textureId = inputTexture;

        for (ShaderStage filter : filters) {
            if (filter instanceof DualInputFilter) {
                DualInputFilter dualInputFilter = (DualInputFilter) filter;
                if (dualInputFilter.getOrder() == DualInputFilter.InputOrder.OriginAndTarget) {
                    textureId = dualInputFilter.resolveTarget(inputTexture, textureId);
                } else if (dualInputFilter.getOrder() == DualInputFilter.InputOrder.TargetAndOrigin) {
                    textureId = dualInputFilter.resolveTarget(textureId, inputTexture);
                }
            } else {
                textureId = filter.render(textureId);
            }
        }

        // The final id is kept in outputTexture; release resets it to -1.
        outputTexture = textureId;
        return outputTexture;
    }

    public void release() {
        this.outputTexture = -1;

        for (ShaderStage filter : filters) {
            filter.release();
        }
    }
}
