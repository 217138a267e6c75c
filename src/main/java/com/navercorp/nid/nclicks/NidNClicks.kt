package com.navercorp.nid.nclicks

import androidx.annotation.Keep

@Keep
object NidNClicks {
  /**
   * Stays null until init, and every send returns false instead of throwing while it is unset.
   */
  private var nClickInterface: INidNClicks? = null

  /**
   * while initialize, register your implementation
   *
   * @param nClickInterface
   */
  @JvmStatic
  @Synchronized
  fun init(nClickInterface: INidNClicks) {
    // Replaces any earlier implementation. It takes the same lock as every send, so the next send
    // sees the new one.
    this.nClickInterface = nClickInterface
  }

  /**
   * send log to server
   *
   * @param serviceCode
   */
  @JvmStatic
  @Synchronized
  fun send(serviceCode: String): Boolean {
    // The delegate call runs while the object lock is held, so sends are serialized and a slow
    // implementation blocks other callers.
    val nclicks = nClickInterface ?: return false

    return nclicks.send(serviceCode)
  }

  /**
   * send log to server
   *
   * @param serviceCode
   * @param parameter
   */
  @JvmStatic
  @Synchronized
  fun sendWithParam(serviceCode: String, parameter: String): Boolean {
    val nclicks = nClickInterface ?: return false

    return nclicks.sendWithParam(serviceCode, parameter)
  }

  /**
   * send log to server
   *
   * @param serviceCode
   * @param parameter
   * @param url
   * @return
   */
  @JvmStatic
  @Synchronized
  fun sendWithParamAndUrl(serviceCode: String, parameter: String, url: String): Boolean {
    val nClickInterface = nClickInterface ?: return false

    return nClickInterface.sendWithParamAndUrl(serviceCode, parameter, url)
  }

  /**
   * send log to server
   *
   * @param serviceCode
   * @param themeId
   * @param themeType
   */
  @JvmStatic
  @Synchronized
  fun sendWithTheme(
    serviceCode: String,
    themeId: String,
    themeType: String,
  ): Boolean {
    val nClickInterface = nClickInterface ?: return false

    return nClickInterface.sendWithTheme(serviceCode, themeId, themeType)
  }

  /**
   * send log to server
   *
   * @param serviceCode
   * @param rank
   */
  @JvmStatic
  @Synchronized
  fun send(
    serviceCode: String,
    rank: Int,
  ): Boolean {
    val nClickInterface = nClickInterface ?: return false

    return nClickInterface.send(serviceCode, rank)
  }

  /**
   * CUT으로 전달할 태깅 정보를 전달.
   * ex ) NidNClicks.send(NClickCode.SIMPLE_LOGIN_MODAL_ID1, "tag1")
   *
   * @param serviceCode
   * @param tag
   * @return boolean
   */
  @JvmStatic
  @Synchronized
  fun send(
    serviceCode: String,
    tag: String,
  ): Boolean {
    // Overload resolution picks this one for a String second argument and the rank version for an
    // Int.
    val nClickInterface = nClickInterface ?: return false

    return nClickInterface.send(serviceCode, tag)
  }
}
