/*
 * A render pass contract: size it, map one texture id to another, release it.
 */
package com.navercorp.vtech.broadcast.record.filter;

public interface ShaderStage {
	void release();
	void setSize(int width, int height, int param, int mixPercent);
	int render(int textureId);
}
