/*
 * ItemData subtype with no added state, used as the base of project and recording items.
 */
package com.naver.audioeditor.data;

public class ValidItemData extends ItemData {

    public ValidItemData(FileData inData) {
        super(inData);
    }
}
