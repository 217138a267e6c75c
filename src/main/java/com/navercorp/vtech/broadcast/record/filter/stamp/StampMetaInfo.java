/*
 * Groups the StampItemMetaInfo layers that draw together for one stamp, along with limits such as
 * maxAnimationCount, which StampFilter uses to cap simultaneous touches. The copy constructor
 * deep-copies each item, so a copy starts without textures. release frees every item's textures
 * and empties the list. Afterwards getSizeOfItems is 0 and StampFilter draws nothing for this
 * stamp.
 */
package com.navercorp.vtech.broadcast.record.filter.stamp;

import java.util.ArrayList;

public class StampMetaInfo {
    private String stampId;
    private String name;
    private long timeStamp;
    private int maxFrameCount;
    private boolean looping = false;
    private String type;
    private int maxAnimationCount;
    private int maxFaceIndex = 0;

    private ArrayList<StampItemMetaInfo> items;


    protected void release() {
        for(int i=0; i<items.size(); i++){
            items.get(i).release();
        }
        items.clear();
    }

    public StampMetaInfo(String stampId, String name, long timeStamp, int maxFrameCount, boolean looping) {
        // The defaults are type "Stamp" and a maxAnimationCount of 1, so only one touch at a time
        // animates.
        this(stampId, name, timeStamp, maxFrameCount, looping, "Stamp", 1);
    }

    public void addItems(StampItemMetaInfo item) {
        items.add(item);
    }

    /**
     * Frees the item's textures before removing it from the list.
     */
    public void delItems(int index) {
        items.get(index).release();
        items.remove(index);
    }

    public StampItemMetaInfo getItem(int index){
        return items.get(index);
    }

    public int getMaxAnimationCount() {
        return maxAnimationCount;
    }

    public int getMaxFaceIndex() {
        return maxFaceIndex;
    }

    public int getMaxFrameCount() {
        return maxFrameCount;
    }

    public int getSizeOfItems(){
        return items.size();
    }

    public String getStampId() {
        return stampId;
    }

    public String getType() {
        return type;
    }

    public StampMetaInfo(String stampId, String name, long timeStamp, int maxFrameCount,
                         boolean looping, String type, int maxAnimationCount) {
        this.stampId = stampId;
        this.name = name;
        this.timeStamp = timeStamp;
        this.maxFrameCount = maxFrameCount;
        this.looping = looping;
        this.type = type;
        this.maxAnimationCount = maxAnimationCount;

        this.items = new ArrayList<>();
    }

    public StampMetaInfo(StampMetaInfo info) {
        this.stampId = info.stampId;
        this.name = info.name;
        this.timeStamp = info.timeStamp;
        this.maxFrameCount = info.maxFrameCount;
        this.looping = info.looping;
        this.type = info.type;
        this.maxAnimationCount = info.maxAnimationCount;

        this.items = new ArrayList<>();
        for(StampItemMetaInfo item : info.items) {
            items.add(new StampItemMetaInfo(item));
        }
    }
}
