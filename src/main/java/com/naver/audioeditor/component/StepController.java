/*
 * Empty interface with no methods declared.
 */
package com.naver.audioeditor.component;

public interface StepController {

}
