// Stand-in for the HyperSnap SDK's UIColors (the SDK is not served here): hex colours; null leaves a view's own.
package co.belrabex.hypersnapsdk.model;

public class UIColors {
  private String titleTextColor;
  private String descTextColor;
  private String primaryButtonBackgroundColor;
  private String primaryButtonBorderColor;
  private String primaryButtonTextColor;
  private String secondaryButtonBackgroundColor;
  private String secondaryButtonBorderColor;
  private String secondaryButtonTextColor;

  public String getTitleTextColor() { return titleTextColor; }
  public String getDescTextColor() { return descTextColor; }
  public String getPrimaryButtonBackgroundColor() { return primaryButtonBackgroundColor; }
  public String getPrimaryButtonBorderColor() { return primaryButtonBorderColor; }
  public String getPrimaryButtonTextColor() { return primaryButtonTextColor; }
  public String getSecondaryButtonBackgroundColor() { return secondaryButtonBackgroundColor; }
  public String getSecondaryButtonBorderColor() { return secondaryButtonBorderColor; }
  public String getSecondaryButtonTextColor() { return secondaryButtonTextColor; }
}
