// Stand-in for the HyperSnap SDK's HyperSnapUIConfigUtil (the SDK is not served here): applies the UIConfig in
// force to the views it is given; what the config leaves unset stays as the layout made it.
package co.belrabex.hypersnapsdk.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import co.belrabex.hypersnapsdk.model.UIColors;
import co.belrabex.hypersnapsdk.model.UIConfig;
import co.belrabex.hypersnapsdk.model.UIFont;
import co.belrabex.hypersnapsdk.model.UIFontWeight;

import com.google.android.material.button.MaterialButton;

public final class HyperSnapUIConfigUtil {
  private static UIConfig uiConfig = new UIConfig();

  private HyperSnapUIConfigUtil() {
  }

  public static void setUIConfig(UIConfig config) { uiConfig = config != null ? config : new UIConfig(); }

  public static Typeface getFont(Context context, String font, String fontWeight) {
    return Typeface.create(font, "bold".equalsIgnoreCase(fontWeight) ? Typeface.BOLD : Typeface.NORMAL);
  }

  private static UIColors colors() { return uiConfig.getColors(); }
  private static UIFont font() { return uiConfig.getFont(); }
  private static UIFontWeight weight() { return uiConfig.getFontWeight(); }

  private static ColorStateList colorOf(String hex) { return ColorStateList.valueOf(Color.parseColor(hex)); }

  private static void setTextColor(TextView view, String hex) {
    if (hex != null) view.setTextColor(colorOf(hex));
  }

  private static void setTextSize(TextView view, String element) {
    Float size = uiConfig.getFontSize().get(element);
    if (size != null) view.setTextSize(size);
  }

  private static void setAlignment(TextView view, String element) {
    String alignment = uiConfig.getAlignment().get(element);
    if (alignment != null) {
      view.setGravity("center".equals(alignment) ? Gravity.CENTER_HORIZONTAL
          : "right".equals(alignment) ? Gravity.END : Gravity.START);
    }
  }

  private static void setBackgroundColor(MaterialButton button, String hex) {
    if (hex != null) button.setBackgroundTintList(colorOf(hex));
  }

  private static void setBorderColor(MaterialButton button, String hex) {
    if (hex != null) button.setStrokeColor(colorOf(hex));
  }

  private static void setBorderRadius(MaterialButton button, String element) {
    Float radius = uiConfig.getBorderRadius().get(element);
    if (radius != null) button.setCornerRadius(Math.round(radius * button.getResources().getDisplayMetrics().density));
  }

  private static void setFont(TextView view, Context context, String font, String fontWeight) {
    view.setTypeface(getFont(context, font, fontWeight));
  }

  public static void setTitleTextColor(TextView view) { setTextColor(view, colors().getTitleTextColor()); }
  public static void setTitleTextSize(TextView view) { setTextSize(view, "titleText"); }
  public static void setTitleTextAlignment(TextView view) { setAlignment(view, "titleText"); }
  public static void setTitleTextFont(TextView view, Context context) {
    setFont(view, context, font().getTitleTextFont(), weight().getTitleTextFontWeight());
  }

  public static void setDescTextColor(TextView view) { setTextColor(view, colors().getDescTextColor()); }
  public static void setDescTextSize(TextView view) { setTextSize(view, "descText"); }
  public static void setDescTextAlignment(TextView view) { setAlignment(view, "descText"); }
  public static void setDescTextFont(TextView view, Context context) {
    setFont(view, context, font().getDescTextFont(), weight().getDescTextFontWeight());
  }

  public static void setPrimaryButtonBackgroundColor(MaterialButton button) {
    setBackgroundColor(button, colors().getPrimaryButtonBackgroundColor());
  }
  public static void setPrimaryButtonBorderColor(MaterialButton button) {
    setBorderColor(button, colors().getPrimaryButtonBorderColor());
  }
  public static void setPrimaryButtonTextColor(MaterialButton button) {
    setTextColor(button, colors().getPrimaryButtonTextColor());
  }
  public static void setPrimaryButtonFont(MaterialButton button, Context context) {
    setFont(button, context, font().getPrimaryButtonFont(), weight().getPrimaryButtonFontWeight());
  }
  public static void setPrimaryButtonTextSize(MaterialButton button) { setTextSize(button, "primaryButtonText"); }
  public static void setPrimaryButtonBorderRadius(MaterialButton button) { setBorderRadius(button, "primaryButton"); }

  public static void setSecondaryButtonBackgroundColor(MaterialButton button) {
    setBackgroundColor(button, colors().getSecondaryButtonBackgroundColor());
  }
  public static void setSecondaryButtonBorderColor(MaterialButton button) {
    setBorderColor(button, colors().getSecondaryButtonBorderColor());
  }
  public static void setSecondaryButtonTextColor(MaterialButton button) {
    setTextColor(button, colors().getSecondaryButtonTextColor());
  }
  public static void setSecondaryButtonFont(MaterialButton button, Context context) {
    setFont(button, context, font().getSecondaryButtonFont(), weight().getSecondaryButtonFontWeight());
  }
  public static void setSecondaryButtonTextSize(MaterialButton button) { setTextSize(button, "secondaryButtonText"); }
  public static void setSecondaryButtonBorderRadius(MaterialButton button) { setBorderRadius(button, "secondaryButton"); }
}
