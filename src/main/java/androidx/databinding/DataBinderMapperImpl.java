package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: the app's layouts and, through its dependencies, the library's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new org.meldafen.ecdc.DataBinderMapperImpl());
  }
}
