// The view binding of layout/hk_layout_branding.xml, as view binding makes it.
package co.belrabex.hyperkyc.databinding;

import android.view.View;
import android.widget.LinearLayout;

public final class HkLayoutBrandingBinding {
  private final LinearLayout rootView;

  public final LinearLayout llBrandingRoot;

  private HkLayoutBrandingBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // llBrandingRoot is the root view itself, so hiding either one hides the whole branding row.
    this.llBrandingRoot = rootView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static HkLayoutBrandingBinding bind(View rootView) {
    // A root that is not a LinearLayout throws ClassCastException.
    return new HkLayoutBrandingBinding((LinearLayout) rootView);
  }
}
