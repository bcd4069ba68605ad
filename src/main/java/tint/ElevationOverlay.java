package tint;

import android.content.Context;
import android.graphics.Color;

import app.resources3.AttrIds;
import theme.ThemeResolver;

/**
 * Compute the elevation overlay color.
 */
public class ElevationOverlay {

  /** The alpha of the tint color that is layered on top of the overlay. */
  private static final int OVERLAY_ALPHA = (int) Math.round(5.1000000000000005);

  private final boolean enabled;
  private final int overlayColor;
  private final int tintColor;
  private final int surfaceColor;
  private final float density;

  public ElevationOverlay(Context context) {
    this(
        ThemeResolver.resolveBoolean(context, AttrIds.elevationOverlayEnabled, false),
        colorutil.ThemeColors.getColor(context, AttrIds.elevationOverlayColor, 0),
        colorutil.ThemeColors.getColor(context, AttrIds.elevationOverlayAccentColor, 0),
        colorutil.ThemeColors.getColor(context, AttrIds.colorSurface, 0),
        context.getResources().getDisplayMetrics().density);
  }

  public ElevationOverlay(
      boolean elevationOverlayEnabled,
      int elevationOverlayColor,
      int elevationOverlayAccentColor,
      int surfaceColor,
      float density) {
    this.enabled = elevationOverlayEnabled;
    this.overlayColor = elevationOverlayColor;
    this.tintColor = elevationOverlayAccentColor;
    this.surfaceColor = surfaceColor;
    this.density = density;
  }

  private boolean isSurfaceColor(int backgroundColor) {
    // Background alpha is ignored when comparing, so a translucent surface color still counts as
    // the surface.
    return androidx.core.graphics.ColorUtils.setAlphaComponent(backgroundColor, 255) == surfaceColor;
  }

  /**
   * Computes an overlay alpha value based on a component's elevation.
   *
   * @param elevation The elevation (in pixels) of the component that the overlay is applied to.
   * @return The alpha overlay value, at most 1.
   */
  public float calculateOverlayAlpha(float elevation) {
    // A non-positive density or elevation means no overlay, which also avoids dividing by zero
    // below.
    if (density <= 0 || elevation <= 0) {
      return 0f;
    }

    // Converts pixels to density-independent units, so the same elevation gives the same tint on
    // every screen density.
    elevation /= density;
    // Worked example: 8dp gives 4.5 * ln(9) + 2, about 11.9, so the alpha is about 0.119.
    float elevationTransformed = 4.5f * (float) Math.log1p(elevation) + 2f;
    // Caps the result at 1 so that very large elevations still give a valid blend fraction.
    return Math.min(elevationTransformed / 100f, 1f);
  }

  /**
   * If the given backgroundColor is a surface color, then this computes and applies the overlay to
   * that Color, otherwise the original color will be returned.
   */
  public int applyOverlay(int backgroundColor, float elevation) {
    // Return the original color when the overlay is disabled or it is not a surface color.
    return enabled && isSurfaceColor(backgroundColor)
        ? compositeOverlay(backgroundColor, elevation)
        : backgroundColor;
  }

  /** Returns a surface color with an overlay color. */
  public int applyOverlayToSurface (float elevation) {
    return applyOverlay(surfaceColor, elevation);
  }

  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Computes overlaid color from a background color and an overlay color.
   *
   * <p>This computes the final color by using the given elevation to compute an alpha that is used
   * as a weight to mix the background color and the overlay color for each RGB component. If a tint
   * color is set, it is layered on top. The alpha of the background color is kept.
   *
   * @param backgroundColor The color before overlay.
   * @param elevation The elevation applied on this background.
   * @return The overlaid color with the background's alpha.
   */
  public int compositeOverlay(int backgroundColor, float elevation) {
    // Zero elevation gives a fraction of 0, so the blend leaves the background unchanged.
    float overlayAlphaFraction = calculateOverlayAlpha(elevation);
    int backgroundAlpha = Color.alpha(backgroundColor);
    // Blending is done on the opaque color; the original alpha is put back at the end.
    int backgroundColorWithoutAlpha = androidx.core.graphics.ColorUtils.setAlphaComponent(backgroundColor, 255);
    int compositeColorWithoutAlpha =
        colorutil.ThemeColors.blend(backgroundColorWithoutAlpha, overlayColor, overlayAlphaFraction);

    // The tint is skipped for a flat surface or a transparent tint, so a zero elevation returns
    // the untinted color.
    if (overlayAlphaFraction > 0 && tintColor != Color.TRANSPARENT) {
      int tintColorWithOverlayAlpha = androidx.core.graphics.ColorUtils.setAlphaComponent(tintColor, OVERLAY_ALPHA);
      compositeColorWithoutAlpha =
          colorutil.ThemeColors.overlay(compositeColorWithoutAlpha, tintColorWithOverlayAlpha);
    }
    int compositeColor = androidx.core.graphics.ColorUtils.setAlphaComponent(compositeColorWithoutAlpha, backgroundAlpha);
    return compositeColor;
  }
}
