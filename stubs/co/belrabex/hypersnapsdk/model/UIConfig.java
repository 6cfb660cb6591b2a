// Stand-in for the HyperSnap SDK's UIConfig (the SDK is not served here): the colours, fonts, font sizes, text
// alignment and button corner radii of the library's screens. Sizes are keyed by element: "titleText", "descText",
// "primaryButtonText", "secondaryButtonText"; alignment ("left", "center", "right") by "titleText" and "descText";
// corner radii (dp) by "primaryButton" and "secondaryButton".
package co.belrabex.hypersnapsdk.model;

import java.util.HashMap;
import java.util.Map;

public class UIConfig {
  private UIColors colors = new UIColors();
  private UIFont font = new UIFont();
  private UIFontWeight fontWeight = new UIFontWeight();
  private Map<String, Float> fontSize = new HashMap<>();
  private Map<String, String> alignment = new HashMap<>();
  private Map<String, Float> borderRadius = new HashMap<>();

  public UIColors getColors() { return colors; }
  public UIFont getFont() { return font; }
  public UIFontWeight getFontWeight() { return fontWeight; }
  public Map<String, Float> getFontSize() { return fontSize; }
  public Map<String, String> getAlignment() { return alignment; }
  public Map<String, Float> getBorderRadius() { return borderRadius; }
}
