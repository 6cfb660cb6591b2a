// Stand-in for the HyperSnap SDK's UIFont (the SDK is not served here): font family names.
package co.belrabex.hypersnapsdk.model;

public class UIFont {
  private String titleTextFont = "sans-serif";
  private String descTextFont = "sans-serif";
  private String primaryButtonFont = "sans-serif";
  private String secondaryButtonFont = "sans-serif";

  public String getTitleTextFont() { return titleTextFont; }
  public String getDescTextFont() { return descTextFont; }
  public String getPrimaryButtonFont() { return primaryButtonFont; }
  public String getSecondaryButtonFont() { return secondaryButtonFont; }
}
