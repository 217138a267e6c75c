package com.naver.naveraudio.ads

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * 한 개의 버튼이 필요할 때 사용하는 모델
 */
data class SingleButton constructor(@JsonProperty("button")val button: Button)
