package androidx.databinding;

/**
 * The application's mapper, which DataBindingUtil creates on first use: it hands every layout of
 * the app to the app module's mapper, and the publish screen's to its module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.naver.naveraudio.DataBinderMapperImpl());
    addMapper(new app.DataBinderMapperImpl());
  }
}
