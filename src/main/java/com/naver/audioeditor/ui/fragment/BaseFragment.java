/*
 * Base for fragments that hold a step controller of a chosen type, set after creation, and that
 * must handle back presses.
 */
package com.naver.audioeditor.ui.fragment;

import androidx.fragment.app.Fragment;

import com.naver.audioeditor.component.StepController;

public abstract class BaseFragment<T extends StepController> extends Fragment {

    protected T stepController;

    public void setStepController(T stepController) {
        this.stepController = stepController;
    }

    abstract public void onBackPressed();
}
