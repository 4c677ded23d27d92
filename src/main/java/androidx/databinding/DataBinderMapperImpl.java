package androidx.databinding;

/**
 * Normally generated for the app: DataBindingUtil creates this class by name and asks it for the
 * binding of each layout. It hands on to the app's mapper, which adds the library mappers it
 * depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new lnw.shopmanager.DataBinderMapperImpl());
    }
}
