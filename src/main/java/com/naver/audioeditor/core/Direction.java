/*
 * Gives each direction a fixed int through getValue, independent of ordinal.
 */
package com.naver.audioeditor.core;

enum Direction {
    IN(0),
    OUT(1);

    private int value;

    Direction(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }
}
