package network.client

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

/**
 * API 별 Retrofit 클라이언트의 공통 기반 클래스.
 */
abstract class BaseRetrofitClient {
    /**
     * retrofit 의 객체 선언 부 마다 override 된 함수를 호출.
     * @see createRetrofit
     */
    val retrofit: Retrofit by lazy {
        // Runs once, on first access, so the base URL is read then and kept. Being lazy lets
        // objectMapper, declared later, initialize first; eagerly it would still be null.
        createRetrofit()
    }

    /**
     * 각 class 별 baseUrl 을 할당하는데, 기본적으로 코드 상에서 호출되는 함수는 retrofit 이기 때문에
     * retrofit 호출 마다 지연 초기화가 되도록 baseUrl 을 호출하는 메서드를 override 하도록 하였음.
     */
    protected abstract fun createRetrofit(): Retrofit

    /**
     * 문자열과 JSON(Jackson) 변환기를 사용하는 Retrofit 을 생성함.
     *
     * @see retrofit
     */
    fun createJsonRetrofit(
        baseUrl: String,
        client: OkHttpClient
    ): Retrofit = Retrofit.Builder()
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(JacksonConverterFactory.create(objectMapper))
        .client(client)
        .baseUrl(baseUrl)
        .build()

    /**
     * SimpleXml 변환기를 사용하는 Retrofit 을 생성함.
     */
    fun createXmlRetrofit(
        baseUrl: String,
        client: OkHttpClient
    ): Retrofit = Retrofit.Builder()
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(SimpleXmlConverterFactory.create())
        .client(client)
        .baseUrl(baseUrl)
        .build()

    /**
     * Object Mapping 시에 Retrofit 에서 오브젝트 생성 시 간헐적으로 문제가 될 수 있는 프로퍼티를 예외처리를 해줌
     * jackson 을 이용한 작업 수행 시에는 항상 해당 객체를 이용하도록 함. 불필요한 생성을 방지함.
     */
    private val objectMapper = ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
}
