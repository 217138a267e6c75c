package com.navercorp.vtech.broadcast.record.gles;

/**
 * Draws a texture over the full viewport with a program and a full rectangle.
 */
public class ProgramDrawer {
    private final Drawable2d geometry = new Drawable2d(Drawable2d.Shape.FULL_RECTANGLE);
    private ShaderProgram2 program;

    public ProgramDrawer(ShaderProgram2 program) {
        this.program = program;
    }

    public ShaderProgram2 getProgram() {
        return program;
    }

    public Drawable2d getGeometry() {
        return geometry;
    }

    /** Releases the program; doEglCleanup false only drops it (its context is already gone). */
    public void release(boolean doEglCleanup) {
        if (program != null) {
            if (doEglCleanup) {
                program.release();
            }
            program = null;
        }
    }

    public void draw(int textureId, float[] texMatrix) {
        program.draw(GlUtil.IDENTITY, geometry.getVertexArray(), 0, geometry.getVertexCount(),
                geometry.getCoordsPerVertex(), geometry.getVertexStride(), texMatrix,
                geometry.getTexCoordArray(), textureId, geometry.getTexCoordStride());
    }
}
