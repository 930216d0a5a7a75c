package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads (data binding's compiler would generate it): hands the
 * bindings on to the app's com.talletia.sports.DataBinderMapperImpl. It is named by its package,
 * so that it is loaded when first asked for.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.talletia.sports");
    }
}
