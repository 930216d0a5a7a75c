package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads (data binding's compiler would generate it): merges the
 * app's mappers. com.talletia.sports's is named by its package, so it joins once it builds.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new cn.dradaria.health.DataBinderMapperImpl());
    addMapper(new com.talletia.sports.databinding.SportBindingMapper());
    addMapper("com.talletia.sports");
  }
}
