// The view binding of layout/hk_fragment_form.xml, as view binding makes it.
package co.belrabex.hyperkyc.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import co.belrabex.hyperkyc.R;

import com.google.android.material.button.MaterialButton;

/**
 * Binds the form screen's views once. Every field is looked up in the constructor, so a layout
 * missing any of them fails at bind time.
 */
public final class HkFragmentFormBinding {
  private final LinearLayout rootView;

  public final MaterialButton btnNegative;

  public final MaterialButton btnPositive;

  public final ConstraintLayout clLegacyUI;

  public final HkLayoutBrandingBinding includeBranding;

  public final ImageView ivBack;

  public final LinearLayout llContent;

  public final TextView tvSubTitle;

  public final TextView tvTitle;

  private HkFragmentFormBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.btnNegative = find(rootView, R.id.btnNegative);
    this.btnPositive = find(rootView, R.id.btnPositive);
    this.clLegacyUI = find(rootView, R.id.clLegacyUI);
    // The include's id names the included layout's root, which is handed to
    // HkLayoutBrandingBinding to bind.
    this.includeBranding = HkLayoutBrandingBinding.bind(find(rootView, R.id.includeBranding));
    this.ivBack = find(rootView, R.id.ivBack);
    this.llContent = find(rootView, R.id.llContent);
    this.tvSubTitle = find(rootView, R.id.tvSubTitle);
    this.tvTitle = find(rootView, R.id.tvTitle);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static HkFragmentFormBinding bind(View rootView) {
    // The root must be a LinearLayout, or the cast throws ClassCastException.
    return new HkFragmentFormBinding((LinearLayout) rootView);
  }

  /**
   * T is inferred from the field the view is assigned to, so a view of another class fails with
   * ClassCastException at that assignment. A missing id throws at once, naming the resource.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
