/*
 * Two screen sizes, Full and Phone, at ordinals 0 and 1.
 */
package fieldCore;

public enum ScreenSize {
  Full, Phone
}
