/*
 * Groups the image and sound items of one sticker and scans those items to report which detectors
 * and features the sticker needs and how long its longest item runs. addItems records the highest
 * face index seen, and release() frees every item and marks the sticker as released.
 */
package com.navercorp.vtech.broadcast.record.filter.sticker;

import java.util.ArrayList;

public class StickerMetaInfo {
	private String stickerId;
	private String stickerPath;
	private long timestamp;
	/**
	 * Starts at 0 and only grows in addItems; delItems does not lower it.
	 */
	private int maxFaceIndex;
    private int maxFrameCount;

	private boolean segmentationEnabled;
	private int repeat;

    private ArrayList<StickerItemMetaInfo> items;
    private ArrayList<SoundItemMetaInfo> soundItems;

	private boolean released;

	/**
	 * maxFrameCount and repeat are stored as given and are not derived from the items.
	 */
	public StickerMetaInfo(String stickerId, String stickerPath, long timestamp, int maxFrameCount, boolean needSegmentation, int repeat) {
		this.maxFaceIndex = 0;
		this.released = false;

		this.stickerId = stickerId;
		this.stickerPath = stickerPath;
		this.timestamp = timestamp;

		this.maxFrameCount = maxFrameCount;
        this.segmentationEnabled = needSegmentation;
		this.repeat = repeat;

		items = new ArrayList<>();
		soundItems = new ArrayList<>();
	}

	/**
	 * Each item is released before both lists are cleared, so later getItem calls fail with an
	 * index error.
	 */
	protected void release() {
		released = true;

		for(int i = 0; i < items.size(); ++i) {
			items.get(i).release();
		}
		items.clear();

		for(int i = 0; i < soundItems.size(); ++i) {
			soundItems.get(i).release();
		}
		soundItems.clear();
	}

	public void addItems(StickerItemMetaInfo itemMetaInfo) {
		items.add(itemMetaInfo);

		if(itemMetaInfo.getFaceIdx() > maxFaceIndex)
			maxFaceIndex = itemMetaInfo.getFaceIdx();
	}

	public void addSoundItems(SoundItemMetaInfo soundItemMetaInfo) {
		soundItems.add(soundItemMetaInfo);
	}

	public void delItems(int i) {
		items.get(i).release();
		items.remove(i);
	}

	public StickerItemMetaInfo getItem(int i) {
		return items.get(i);
	}

	/**
	 * Returns the live list, so items added through it bypass the maxFaceIndex tracking in
	 * addItems.
	 */
	public final ArrayList<StickerItemMetaInfo> getItemList() { return items; }

	public int getMaxFaceIndex() { return maxFaceIndex; }

	public int getMaxFrameCount() {
	    return maxFrameCount;
    }

    /**
     * Uses each item's loop-aware frame count, e.g. 20 frames at 24 fps give about 833 ms; the
     * result is 0 when there are no items.
     */
    public float getMaxTotalTime() {
        float maxTime = 0;
        for(StickerItemMetaInfo item : getItemList()) {
            final float time = (float)item.getTotalFrameCount() / (float)item.getFps() * 1000f;
            if(maxTime < time) maxTime = time;
        }

        return maxTime;
    }

	/**
	 * Decided only by the items' draw types; the needSegmentation flag given to the constructor is
	 * not read here.
	 */
	public boolean getNeedSegmentationInfo() {
		for(StickerItemMetaInfo item : items) {
			if(item.getDrawType() == StickerItemMetaInfo.DRAW_TYPE.SEGMENTED_CAPTURE_IMAGE) {
				return true;
			}
		}

		return false;
	}

	public int getRepeat() {
	    return repeat;
    }

	public int getSizeOfItems() { return items.size(); }

	public int getSizeOfSoundItems() { return soundItems.size(); }

	public SoundItemMetaInfo getSoundItem(int i) {
		return soundItems.get(i);
	}

	public final ArrayList<SoundItemMetaInfo> getSoundItemList() { return soundItems; }

	public String getStickerId() { return stickerId; }

	public boolean hasSound() { return soundItems.size() > 0; }

    public boolean isBuiltInFilter() {
        for(StickerItemMetaInfo item : items) {
            if(item.getDrawType() == StickerItemMetaInfo.DRAW_TYPE.BUILT_IN) {
                return true;
            }
        }
        return false;
    }

	public boolean isReleased() { return released; }

	/**
	 * Only EYE_BLINK and EYE_BLINK_EXCLUSIVE count.
	 */
	public boolean needEyeTrigger() {
		for(StickerItemMetaInfo item : items) {
			switch (item.getTriggerType()) {
				case EYE_BLINK:
				case EYE_BLINK_EXCLUSIVE:
					return true;
			}
		}
		return false;
	}

	public boolean needFaceDetection() {
		for(StickerItemMetaInfo item : items) {
			if(item.needFaceDetection()) {
				return true;
			}
		}

		return false;
	}

	public boolean needMouthTrigger() {
		for(StickerItemMetaInfo item : items) {
			switch (item.getTriggerType()) {
				case MOUTH_CLOSE:
				case MOUTH_OPEN:
				case MOUTH_OPEN_BEGIN:
				case MOUTH_OPEN_BEGIN_EXCLUSIVE:
					return true;
			}
		}

		return false;
	}
}
