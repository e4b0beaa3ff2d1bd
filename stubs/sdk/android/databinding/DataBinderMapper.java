// Stands in for the data binding runtime library (com.android.databinding:library), which no
// registry serves: the base type of the generated mappers from layout ids and root tags to
// binding classes.
package android.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /** Mappers of the libraries this module's bindings build on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
