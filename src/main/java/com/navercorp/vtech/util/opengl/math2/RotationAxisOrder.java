package com.navercorp.vtech.util.opengl.math2;

/**
 * The order in which Euler rotations about the three axes are composed.
 */
public enum RotationAxisOrder {
    XYZ, XZY, YXZ, YZX, ZXY, ZYX
}
