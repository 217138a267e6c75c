/*
 * ValidItemData subtype that adds no state; only its type tells it apart from other items.
 */
package com.naver.audioeditor.data;

public class RecordingItemData extends ValidItemData {

    public RecordingItemData(FileData inData) {
        super(inData);
    }

}
