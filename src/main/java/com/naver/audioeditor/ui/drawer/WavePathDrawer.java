/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.naver.audioeditor.ui.drawer;

public class WavePathDrawer {
}
