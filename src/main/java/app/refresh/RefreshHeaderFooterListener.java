/*
 * Joins the header and footer start callbacks into one listener type.
 */
package app.refresh;

public interface RefreshHeaderFooterListener extends HeaderEventListener, FooterEventListener {
}
