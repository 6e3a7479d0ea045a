/*
 * Its constructor adds the app package's mapper, so every lookup made through this merged mapper
 * can be answered by that mapper.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil asks for a layout's binding: the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.jalberix.wiatag.DataBinderMapperImpl());
    }
}
