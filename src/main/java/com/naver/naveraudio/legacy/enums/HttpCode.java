package com.naver.naveraudio.legacy.enums;

import androidx.annotation.NonNull;

import playback.log.Logger2;

/**
 * Holds a coarse status plus a finer error; either may be null until set.
 */
public class HttpCode {
  private Status status;
  private Error error;

  public Error getError() {
    return error;
  }

  public Status getStatus() {
    return status;
  }

  public void setError(Error error) {
    this.error = error;
  }

  public void setStatus(Status status) {
    this.status = status;
  }

  @Override
  public String toString() {
    return "HttpCode{" +
        "status=" + status +
        ", error=" + error +
        '}';
  }

  /**
   * Codes mix HTTP statuses with app values such as 2 and 100. Each code must stay unique because
   * findBy returns the first constant that matches.
   */
  public enum Status {
    NOT_CONNECTED_NETWORK(2)
    ,LIST_EMPTY(100)
    ,BAD_REQUEST(400)
    ,UNAUTHORIZED(401)
    ,INTERNAL_SERVER_ERROR(500)
    ,NOT_FOUND(404)
    ,CONFLICT(409)
    ,UNKNOWN(9000);

    private final int code;

    Status(int code) {
      this.code = code;
    }

    @NonNull
    public static Status findBy(int code) {
      for (Status err : Status.values()) {
        if (err.getCode() == code) return err;
      }

      //서버에서 처리한 에러가 아닌 장치(디비, 네트워크, 소켓 등)에 의해 발생되는 에러
      return UNKNOWN;
    }

    public int getCode() {
      return code;
    }
  }

  /**
   * Codes must stay unique, since lookup stops at the first match. UNKNOWN, UNKNOWN_HOST, TIMEOUT
   * and JSON_PARSE sit in the 9000 range with Status.UNKNOWN.
   */
  public enum Error {
    NOT_CONNECTED_NETWORK(2)
    ,LIST_SUBSCRIBED_CHANNELS_EMPTY(101) //구독 채널 < 마이 그라운드
    ,LIST_CATEGORY_CHANNELS_EMPTY(102) //카테고리로 채널 리스트 요청했을 때 비어있을 경우 < 메인, 탐색
    ,LIST_LIKES_EMPTY(103) //마이 그라운드, 좋아요 리스트 요청했을 때 비어있을 경우 < 마이 그라운드
    ,LIST_NEW_SUBSCRIBED_CLIPS_EMPTY(104) //새 클립(new 포스트) 있는 구독채널 리스트요청했을 때 비어있을 경우 < 메인, 탐색
    ,LIST_MY_CHALLENGE_CLIPS_EMPTY(105) //마이 챌린지 클립 리스트 요청 했을 때 비어있을 경우 < 마이 챌린지, 좋아요
    ,LIST_MY_BOOKMARK_EMPTY(106) //북마크 한 에피소드가 없을 때
    ,ERROR_INVALID_PARAMETER(4001)
    ,BOOKMARK_MAX_EXCEEDED(4005)
    ,UNAUTHORIZED(4010)
    ,NOT_FOUND(4040)
    ,UNKNOWN_COMMAND(4041)
    ,ALREADY_SUBSCRIBED_CHANNEL(4091)
    ,NOT_SUBSCRIBED_CHANNEL(4092)
    ,BOOKMARK_DUPLICATED(4095)
    ,INTERNAL_SERVER_ERROR(5000)
    ,REMOTE_SYSTEM_ERROR(5010)
    ,PUSH_CONFIG_API_ERROR(5020)
    ,COUPON_UNABLE_TO_DOWNLOAD(6101)  // PAY API - 사용가능한 쿠폰이 아닐때 발생.
    ,COUPON_INCORRECT_PACKAGE(6102) // PAY API - 패키지가 일치하지 않는 쿠폰일때 발생.
    ,COUPON_DUPLICATE(6103) // PAY API - 이미 받은 적이 있는 쿠폰일때 발생.
    ,COUPON_QUANTITY_0(6104) // PAY API - 쿠폰 수량이 없을때 발생.
    ,COUPON_DEPLOY_END(6105) // PAY API - 쿠폰 배포가 끝났을때 발생.
    ,UNKNOWN(9000)
    ,UNKNOWN_HOST(9001)
    ,TIMEOUT(9002)
    ,JSON_PARSE(9003);

    private final int code;

    Error(int code) {
      this.code = code;
    }

    @NonNull
    public static Error findBy(int code) {
      for (Error err : Error.values()) {
        if (err.getCode() == code) return err;
      }

      Logger2.log("알 수 없는 에러입니다." + code);

      //서버에서 처리한 에러가 아닌 장치(디비, 네트워크, 소켓 등)에 의해 발생되는 에러
      return UNKNOWN;
    }

    public int getCode() {
      return code;
    }
  }
}
