/*
 * Three kinds of file the data layer tells apart: project, music, or neither.
 */
package com.naver.audioeditor.data;

public enum FileType {
    PRJ,
    MUSIC,
    NONE;
}
