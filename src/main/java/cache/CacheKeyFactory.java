package cache;

/**
 * cache key 를 생성하는 Factory
 */
public class CacheKeyFactory {

    /**
     * cache key 를 생성한다.
     *
     * @param sourceType source type 정보
     * @param version    cache key 버전
     * @param targetId   cache target id
     * @return cache key
     */
    public static String buildKey(int sourceType, String version, String targetId) {
        // Type 1, version "2", target "abc" gives "v1_1_2_abc".
        return "v1" + '_' + sourceType + '_' + version + '_' + targetId;
    }
}
