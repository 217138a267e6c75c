/*
 * Holds audio cache settings produced by its Builder. Helpers turn the configured directory name
 * into a File under either the app's primary or secondary cache area. getDir gives the shared
 * cache root and getFile gives one target's subdirectory inside it. Callers can therefore treat
 * the root as the eviction scope and the subdirectory as a single cache instance.
 */
package cache;

import android.content.Context;

import java.io.File;

import app.util3.CacheDirUtils;

/**
 * audio cache 를 담당하는 cache component 에서 사용할 config 정보
 */
public class CacheConfig {
    /**
     * cache 기능이 기본적으로 on / off 되도록 설정할 flag
     */
    private boolean cacheEnabledByDefault;
    /**
     * cache data encryption 설정
     */
    private final boolean encrypt;
    /**
     * external storage 사용 설정
     */
    private final boolean externalStorageEnabled;

    /**
     * 사용하게될 최대 용량
     */
    private final long maxCacheSize;

    /**
     * 파일별 최대 용량
     */
    private final long maxCacheFileSize;

    /**
     * cache 파일이 사용될 경로 (디렉토리)
     */
    private final String cacheDir;

    /**
     * cache 파일 비율
     */
    private final float cacheRatio;


    private String getCacheDirName() {
        return cacheDir;
    }


    private File resolveFile(Context context, String path) {
        // The external-storage flag picks which CacheDirUtils root is used. getDir and getFile
        // both go through here, so a target directory always sits under the directory getDir
        // returns.
        return isExternalStorageEnabled() ? CacheDirUtils.getSecondaryCacheSubdir(context, path) : CacheDirUtils.getCacheSubdir(context, path);
    }

    public File getFile(Context context, String targetId) {
        // With the defaults, targetId "42" resolves the relative path ".np_lib/42".
        return resolveFile(context, getCacheDirName() + '/' + targetId);
    }

    public float getCacheRatio() {
        return cacheRatio;
    }

    public File getDir(Context context) {
        return resolveFile(context, getCacheDirName());
    }

    public long getMaxCacheFileSize() {
        return maxCacheFileSize;
    }

    public long getMaxCacheSize() {
        return maxCacheSize;
    }

    public boolean isCacheEnabledByDefault() {
        return cacheEnabledByDefault;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public boolean isExternalStorageEnabled() {
        return externalStorageEnabled;
    }

    @Override
    public String toString() {
        return "CacheConfig{" +
                "cacheEnabledByDefault=" + cacheEnabledByDefault +
                ", encrypt=" + encrypt +
                ", externalStorageEnabled=" + externalStorageEnabled +
                ", maxCacheSize=" + maxCacheSize +
                ", maxCacheFileSize=" + maxCacheFileSize +
                ", cacheDir='" + cacheDir + '\'' +
                ", cacheRatio=" + cacheRatio +
                '}';
    }

    /**
     * Constructor
     *
     * @param builder {@link Builder} builder
     */
    private CacheConfig(Builder builder) {
        // Copies every Builder field, so later setter calls on the Builder do not change a config
        // already built.
        this.cacheEnabledByDefault = builder.cacheEnabledByDefault;
        this.encrypt = builder.encrypt;
        this.externalStorageEnabled = builder.externalStorageEnabled;
        this.maxCacheSize = builder.maxCacheSize;
        this.maxCacheFileSize = builder.maxCacheFileSize;
        this.cacheDir = builder.cacheDir;
        this.cacheRatio = builder.cacheRatio;
    }

    /**
     * Builder pattern 을 이용한 {@link CacheConfig} 생성자 클래스
     */
    public static final class Builder {
        // optional
        private boolean cacheEnabledByDefault = false;
        /**
         * Only cacheEnabledByDefault, maxCacheSize and maxCacheFileSize have setters. Encryption
         * therefore stays on, external storage off, the directory ".np_lib" and the ratio 1 for
         * every config built here.
         */
        private boolean encrypt = true;
        private boolean externalStorageEnabled = false;
        /**
         * Defaults are 50 MiB in total and 2 MiB per cache file. The setters do not validate, so
         * zero or negative values pass through unchanged.
         */
        private long maxCacheSize = 50 * 1024 * 1024;
        private long maxCacheFileSize = 2 * 1024 * 1024;
        private String cacheDir = ".np_lib";
        private float cacheRatio = 1f;


        /**
         * Each call creates a new config from the Builder's current values, so one Builder can
         * produce several configs.
         */
        public CacheConfig build() {
            return new CacheConfig(this);
        }

        public Builder setCacheEnabledByDefault(boolean cacheEnabledByDefault) {
            this.cacheEnabledByDefault = cacheEnabledByDefault;
            return this;
        }

        public Builder setMaxCacheFileSize(long maxCacheFileSize) {
            this.maxCacheFileSize = maxCacheFileSize;
            return this;
        }

        public Builder setMaxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }
    }
}
