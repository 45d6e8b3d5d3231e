// Stands in for androidx/android viewbinding's ViewBinding interface from
// com.android.databinding:viewbinding.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
