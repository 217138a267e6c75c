/*
 * ItemData subtype with no added state; only its type separates it from ValidItemData.
 */
package com.naver.audioeditor.data;

public class InvalidItemData extends ItemData {

    public InvalidItemData(FileData inData) {
        super(inData);
    }
}
