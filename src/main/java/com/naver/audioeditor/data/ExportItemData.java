/*
 * Item wrapping a FileData that adds nothing to InvalidItemData except its own type.
 */
package com.naver.audioeditor.data;

public class ExportItemData extends InvalidItemData {

    public ExportItemData(FileData inData) {
        super(inData);
    }
}
