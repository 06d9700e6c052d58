package androidx.databinding;

/**
 * The app's mapper, which DataBindingUtil asks: this module's layouts and those of its
 * dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.pelbedex.ovenstreamencoder.camera.DataBinderMapperImpl());
  }
}
