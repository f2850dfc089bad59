// Host piece: lets TabHost and TabSpec run their own code under Robolectric, as on a phone. Robolectric's
// ShadowTabHost puts tab indicators beside the TabWidget instead of in it, so getTabWidget().getChildAt(i)
// is null there.
package stubs.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
