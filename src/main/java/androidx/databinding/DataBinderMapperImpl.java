package androidx.databinding;

/**
 * The mapper DataBindingUtil loads. The data binding compiler would generate it; here it merges the
 * app's own hand-written mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.galmebex.wj.DataBinderMapperImpl());
  }
}
