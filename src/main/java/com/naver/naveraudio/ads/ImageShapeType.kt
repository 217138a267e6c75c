package com.naver.naveraudio.ads

/**
 * 이미지 특정 모양 타입
 * @property BANNER_RECTANGLE_SHAPE 배너형 사각형
 * @property CIRCLE_SHAPE 원형
 * @property EDGE_SHAPE 테두리
 * @property RECTANGLE_SHAPE 사각형
 * @property SQUARE_SHAPE 직각
 */
object ImageShapeType {
    /**
     * These are raw string values; the banner one has no underscore.
     */
    const val BANNER_RECTANGLE_SHAPE = "BANNERRECTANGLE"
    const val CIRCLE_SHAPE = "CIRCLE"
    const val EDGE_SHAPE = "EDGE"
    const val RECTANGLE_SHAPE = "RECTANGLE"
    const val SQUARE_SHAPE = "SQUARE"
}
