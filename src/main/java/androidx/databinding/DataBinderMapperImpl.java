package androidx.databinding;

/**
 * What data binding's compiler would generate: DataBindingUtil's mapper, merging the app's
 * mappers. com.talletia.sports.DataBinderMapperImpl is taken by name, so it joins once it builds.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new cn.dradaria.health.DataBinderMapperImpl());
    addMapper("com.talletia.sports.DataBinderMapperImpl");
  }
}
