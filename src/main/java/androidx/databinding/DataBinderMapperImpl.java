package androidx.databinding;

/**
 * What the data-binding compiler generates for an app: the mapper DataBindingUtil loads by this
 * name. It hands every layout on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.belvonor.android.DataBinderMapperImpl());
    }
}
