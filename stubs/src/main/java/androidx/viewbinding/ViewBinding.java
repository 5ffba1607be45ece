// Stand-in for androidx.viewbinding:viewbinding, which the registry does not serve: the interface
// that the generated binding classes in de/torrorex/databinding implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
