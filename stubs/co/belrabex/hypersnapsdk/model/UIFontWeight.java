// Stand-in for the HyperSnap SDK's UIFontWeight (the SDK is not served here): font weights, "normal" or "bold".
package co.belrabex.hypersnapsdk.model;

public class UIFontWeight {
  private String titleTextFontWeight = "bold";
  private String descTextFontWeight = "normal";
  private String primaryButtonFontWeight = "normal";
  private String secondaryButtonFontWeight = "normal";

  public String getTitleTextFontWeight() { return titleTextFontWeight; }
  public String getDescTextFontWeight() { return descTextFontWeight; }
  public String getPrimaryButtonFontWeight() { return primaryButtonFontWeight; }
  public String getSecondaryButtonFontWeight() { return secondaryButtonFontWeight; }
}
