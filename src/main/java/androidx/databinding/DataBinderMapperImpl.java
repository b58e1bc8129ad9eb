package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name: it hands every layout on to the app's own
 * mapper, which also brings in the library mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.garlavio.ezpeerplus.v4.DataBinderMapperImpl());
  }
}
